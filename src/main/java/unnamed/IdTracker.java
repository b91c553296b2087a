/*
 * Tracks one identifier for one appKey: a subclass supplies the raw value through fetchId, and
 * updateIfChanged normalizes it and, when it differs from the value held in usageInfo, stores it
 * and appends a record to a history capped at maxHistory entries. loadFrom restores usageInfo and
 * the matching history from a stored object, so calling it before updateIfChanged makes the first
 * comparison use the stored value instead of treating any valid value as new.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import u.aly.bk;
import u.aly.bl;
import u.aly.bm;

public abstract class IdTracker {

    private final int maxHistory = 10;
    private final int maxRecordAge = 20;
    private final String appKey;

    private bl usageInfo;
    private List<bk> histories;

    public IdTracker(String appKey) {
        this.appKey = appKey;
    }

    public abstract String fetchId();

    public boolean updateIfChanged() {
        boolean idChanged = recordChange();
        return idChanged;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * True when no usage info exists yet or usageInfo.i() is at most maxRecordAge, 20.
     */
    public boolean isWithinLimit() {
        return ((usageInfo == null) || (usageInfo.i() <= maxRecordAge));
    }

    // Returns whether or not the acceptable value has changed
    private boolean recordChange() {
        String originId;
        int receivedCount;
        bl info = usageInfo;

        if (info == null) {
            originId = null;
        } else {
            originId = info.c();
        }
        if (info == null) {
            receivedCount = 0;
        } else {
            receivedCount = info.i();
        }

        // Fetch the raw object and determine if it's acceptable.
        String newId = normalizeId(fetchId());
        // An unacceptable value never overwrites the stored one, and an unchanged value adds no
        // history record.
        if ((newId == null) || newId.equals(originId)) {
            return false;
        }

        // In this case, either we transitioned from invalid to valid or the
        // value changed. Handle the change.
        if (info == null) {
            info = new bl();
        }
        info.a(newId);
        info.a(System.currentTimeMillis());
        // The count read from the previous info is passed on incremented, starting from 0 when
        // there was none.
        info.a(receivedCount + 1);

        bk historyRecord = new bk();
        historyRecord.a(appKey);
        historyRecord.c(newId);
        // originId is null for the first accepted value.
        historyRecord.b(originId);
        historyRecord.a(info.f());

        if (histories == null) {
            histories = new ArrayList<>(2);
        }
        histories.add(historyRecord);
        // Keeps at most maxHistory records by dropping the oldest, one per change.
        if (histories.size() > maxHistory) {
            histories.remove(0);
        }

        usageInfo = info;
        return true;
    }

    public bl getUsageInfo() {
        return usageInfo;
    }

    public void setUsageInfo(bl uinfo) {
        usageInfo = uinfo;
    }

    public List<bk> getHistories() {
        return histories;
    }

    public void setHistories(List<bk> histories) {
        this.histories = histories;
    }

    // Returns null if not an acceptable ID value
    public String normalizeId(String newId) {
        if (newId == null) {
            return null;
        }
        newId = newId.trim();
        if (newId.length() == 0) {
            return null;
        }

        // " Unknown " is trimmed to "Unknown", which lower-cases to "unknown" and is rejected; "0"
        // is rejected only as the whole trimmed value.
        if ("0".equals(newId)) {
            return null;
        }

        if ("unknown".equals(newId.toLowerCase(Locale.US))) {
            return null;
        }

        return newId;
    }

    public void loadFrom(bm storedObject) {
        // Replaces usageInfo with the entry looked up under appKey, which may be null.
        usageInfo = storedObject.d().get(appKey);

        List<bk> history = storedObject.i();
        if ((history != null) && (history.size() > 0)) {
            if (histories == null) {
                histories = new ArrayList<>();
            }

            for (bk historyRecord : history) {
                // Records for other keys are skipped, and matches are appended to any history
                // already held.
                if (appKey.equals(historyRecord.a)) {
                    histories.add(historyRecord);
                }
            }
        }
    }
}
