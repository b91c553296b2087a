// Stand-in for the old Umeng analytics stored id state (u.aly.bm): id records by key and the
// change history.
package u.aly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class bm {
    private final Map<String, bl> records = new HashMap<>();
    private final List<bk> history = new ArrayList<>();

    public Map<String, bl> d() {
        return records;
    }

    public List<bk> i() {
        return history;
    }
}
