/*
 * Mutable holder for four int values, each with a plain getter and setter; all start at 0 and no
 * setter checks its value.
 */
package unnamed;

/**
 * 四个int的持有者
 */
public class FourIntHolder {
    /**
     * The four fields are independent; no setter reads or changes another field.
     */
    private int first;
    private int second;
    private int third;
    private int fourth;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
