/*
 * Mutable holder pairing a long amount with an int count. Fields are public and also have getters
 * and setters, and the no-argument constructor leaves both at zero.
 */
package unnamed;

public class LongIntPair {
    public long amount;
    public int count;

    public LongIntPair(long amount, int count) {
        this.amount = amount;
        this.count = count;
    }

    public LongIntPair() {
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
