// Stand-in for the old Umeng analytics id record (u.aly.bl): the current id, when it was seen and
// how many times it changed.
package u.aly;

public class bl {
    private String id;
    private long time;
    private int count;

    public String c() {
        return id;
    }

    public int i() {
        return count;
    }

    public long f() {
        return time;
    }

    public void a(String id) {
        this.id = id;
    }

    public void a(long time) {
        this.time = time;
    }

    public void a(int count) {
        this.count = count;
    }
}
