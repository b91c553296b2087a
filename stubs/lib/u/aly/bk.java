// Stand-in for the old Umeng analytics id history entry (u.aly.bk): the key (field a), old id,
// new id and the time of the change.
package u.aly;

public class bk {
    public String a;
    private String oldId;
    private String newId;
    private long time;

    public void a(String key) {
        this.a = key;
    }

    public void b(String oldId) {
        this.oldId = oldId;
    }

    public void c(String newId) {
        this.newId = newId;
    }

    public void a(long time) {
        this.time = time;
    }
}
