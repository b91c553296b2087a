/*
 * Collects stateless static helpers for string cleanup, quiet stream closing, lenient number
 * parsing, time formatting, comparison against zero, JSON flattening and URL prefixing. Each
 * method stands alone, except joinUrl, which relies on isHttpUrl to decide whether to add the
 * prefix.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luki.x.XLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BasicUtil {
    private static final String TAG = "BasicUtil";

    public static void handleException(Exception e) {
    }

    /**
     * Drops only the ASCII space character, so tabs, newlines and full-width spaces stay in the
     * result. A null text throws NullPointerException.
     */
    public static String removeSpaces(String text) {
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (c != ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Posts rather than runs, so the runnable executes later on the main looper even when this is
     * called from the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null, empty and unparsable text all return defaultValue. For example, "12" gives 12, but
     * "12.5" or " 12" gives defaultValue, because Integer.parseInt rejects decimals and spaces.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Unlike the int version, Double.parseDouble trims surrounding whitespace, so " 2.5 " gives
     * 2.5.
     */
    public static double parseDoubleOrDefault(String text, double defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe. The
        // output uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    public static boolean isNearZero(double value) {
        return Math.abs(value) < 0.00001;
    }

    /**
     * Uses the same 0.00001 threshold as isNearZero, so a value of exactly 0.00001 makes both
     * methods return false.
     */
    public static boolean isNotZero(double value) {
        return Math.abs(value) > 0.00001;
    }

    /**
     * Returns an immutable empty map for null or empty input, and a mutable HashMap otherwise. On
     * malformed JSON the error is logged and any keys copied so far are returned. Nested values
     * come back as their JSON text.
     */
    public static Map<String, String> jsonToMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(jsonString);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = object.getString(key);
                params.put(key, value);
            }
        } catch (Exception e) {
            XLog.d(TAG, "failed to execute jsonStr2HashMap" + e.getMessage());
        }
        return params;
    }

    public static boolean isHttpUrl(String url) {
        url = url.trim().toLowerCase();
        return url.startsWith("https://") || url.startsWith("http://");
    }

    public static String joinUrl(String url, String prefix) {
        url = url.trim();
        return isHttpUrl(url) ? url : (prefix + url);
    }
}
