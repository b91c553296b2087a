/*
 * Statistics event record that is saved to a local versioned table and later rendered as JSON.
 * Callers use the public varargs onEvent, which packs the extra arguments into a JSON string and
 * hands it to the private onEvent. That method drops events with no action type, fetches the DB
 * helper once, and saves a new bean filled from the current session, device id and clock. toString
 * renames the fields to camelCase keys.
 */
package cn.privono.app.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.db.annotation.TableVersion;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.UserSession;

/**
 * 统计数据模型<BR>
 */

@TableVersion(1)
public class StatisticBean extends BaseBean {

    private static final long serialVersionUID = -3264110394335132442L;
    public String username;
    public String user_id;
    public String ident_id;
    public String device_serial_id;
    /**
     * Set for every instance, including ones built by the no-argument constructor.
     */
    public String device_type = "2";
    public String action_type;
    public String ext;
    public long timestamp;
    /**
     * Fetched on the first saved event and then reused by every later call.
     */
    private static DBHelper dbHelper;

    public StatisticBean() {

    }

    private StatisticBean(String event_id, String action_type, String ext) {
        super();
        String phone = UserSession.getPhone();
        this.username = TextUtils.isEmpty(phone) ? "" : phone;
        this.user_id = UserSession.getUserId() + "";
        this.device_serial_id = AppInfo.getInstance().getAdvertisingId();
        // Stored in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.ident_id = event_id;
        this.action_type = action_type;
        this.ext = ext;
    }

    /**
     * 记录事件
     */
    private static void onEvent(String eventId, String actionType, String ext) {
        // TextUtils.isEmpty treats null and "" alike, so either one drops the event without
        // saving.
        if (TextUtils.isEmpty(actionType))
            return;
        if (dbHelper == null) {
            dbHelper = XParser.INSTANCE.getDBHelper();
        }
        dbHelper.save(new StatisticBean(eventId, actionType, ext));
    }

    /**
     * Outside this class, a call with one String extra reaches this overload, because the String
     * overload is private.
     */
    public static void onEvent(String eventId, String actionType, Object... exts) {
        JsonObject json = new JsonObject();
        if (exts != null) {
            // Two or more extras are read as key, value pairs, so the count must be even and no
            // element may be null. For example, ("pid", 5) gives {"pid":"5"}. A single extra
            // becomes "id", and no extras or a null array give {}.
            if (exts.length > 1) {// 多个参数按键值对处理
                for (int i = 0; i < exts.length; i += 2) {
                    json.addProperty(exts[i].toString(), exts[i + 1].toString());
                }
            } else if (exts.length == 1) {// 是一个参数默认id
                json.addProperty("id", exts[0].toString());
            }
        }
        onEvent(eventId, actionType, json.toString());
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", device_type);
            // The device id is read from AppInfo when toString runs, not from the stored
            // device_serial_id.
            object.put("deviceSerialId", AppInfo.getInstance().getAdvertisingId());
            object.put("userId", user_id);
            object.put("username", username);
            object.put("identId", ident_id);
            object.put("actionType", action_type);
            object.put("ext", ext);
            object.put("actionTime", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
