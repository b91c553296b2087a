package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import cn.privono.app.StoneApp;

/**
 * Toasts, plus the small text, number and size helpers the screens share: dp to px, screen size,
 * money/number/time formats, masked personal data and coloured or sized text.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The toast on screen; a new one replaces it. */
    private static Toast currentToast;

    // ---- toasts

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showText(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showDefault(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(final String msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, duration);
                }
            });
            return;
        }
        cancelToast();
        currentToast = Toast.makeText(StoneApp.getInstance(), msg, duration);
        currentToast.show();
    }

    private static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * Takes down the toast still showing when the screen holding this view goes away.
     */
    public static void dismiss(View view) {
        cancelToast();
    }

    /**
     * Unhooks the drawables of a view tree that is going away, so they no longer hold its views.
     */
    public static void releaseView(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ((ImageView) view).getDrawable().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseView(group.getChildAt(i));
            }
        }
    }

    // ---- sizes

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * The text size handed to TextView.setTextSize: the given size in dp, converted to px.
     */
    public static float toTextSize(Context context, float size) {
        return size * context.getResources().getDisplayMetrics().density;
    }

    public static float scaleTextSize(Context context, int size) {
        return toTextSize(context, size);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---- numbers and times

    /** Money with thousands separators and two decimals: 12345.6 gives "12,345.60". */
    public static String formatMoney(double money) {
        return new DecimalFormat("#,##0.00").format(money);
    }

    /** Two decimals: 8.5 gives "8.50". */
    public static String formatAmount(double amount) {
        return formatAmount(amount, 2);
    }

    /** The given number of decimals: (1.5, 4) gives "1.5000". */
    public static String formatAmount(double amount, int decimals) {
        return String.format(Locale.getDefault(), "%." + decimals + "f", amount);
    }

    /** At most two decimals, trailing zeros dropped: 5.0 gives "5", 0.25 gives "0.25". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatDecimal(double value, int decimals) {
        return formatAmount(value, decimals);
    }

    public static String formatPercent(double percent) {
        return new DecimalFormat("#0.00").format(percent);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatText(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * The giveout-interest description shown after the rate: its first part when it holds
     * several parts separated by "|".
     */
    public static String formatDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        int end = desc.indexOf('|');
        return end < 0 ? desc : desc.substring(0, end);
    }

    public static String formatGiveoutInterest(String desc) {
        return formatDesc(desc);
    }

    /**
     * Cleans a money entry as it is typed: a lone "." is cleared, a leading zero before another
     * digit is dropped and only two decimals are kept. Running it again changes nothing.
     */
    public static void formatInput(Editable s) {
        String text = s.toString();
        if (text.equals(".")) {
            s.clear();
            return;
        }
        if (text.length() > 1 && text.charAt(0) == '0' && Character.isDigit(text.charAt(1))) {
            s.delete(0, 1);
            text = s.toString();
        }
        int point = text.indexOf('.');
        if (point >= 0 && text.length() - point - 1 > 2) {
            s.delete(point + 3, text.length());
        }
    }

    public static void formatMoneyInput(Editable s) {
        formatInput(s);
    }

    // ---- masked personal data

    /** 13812345678 gives "138****5678". */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String maskMobile(String mobile) {
        return maskPhone(mobile);
    }

    public static String maskAccount(String account) {
        return maskPhone(account);
    }

    public static String formatAccount(Object account) {
        return account == null ? "" : maskPhone(String.valueOf(account));
    }

    /** Every character but the last becomes "*": "张三" gives "*三". */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    public static String formatName(String name) {
        return maskName(name);
    }

    /** The first four and last four characters stay: "110101199001011234" gives "1101**********1234". */
    public static String maskIdNo(String idNo) {
        if (idNo == null || idNo.length() <= 8) {
            return idNo;
        }
        StringBuilder sb = new StringBuilder(idNo.substring(0, 4));
        for (int i = 8; i < idNo.length(); i++) {
            sb.append('*');
        }
        return sb.append(idNo.substring(idNo.length() - 4)).toString();
    }

    public static String formatIdNumber(String idNo) {
        return maskIdNo(idNo);
    }

    // ---- coloured and sized text

    /** HTML for text in the given colour, "#F52735" or "F52735". */
    public static String colorText(String color, String text) {
        return "<font color='" + (color.startsWith("#") ? color : "#" + color) + "'>" + text + "</font>";
    }

    public static String fontColor(String color, String text) {
        return colorText(color, text);
    }

    public static String coloredHtml(String color, String text) {
        return colorText(color, text);
    }

    public static Spanned toHtml(String html) {
        return Html.fromHtml(html);
    }

    public static SpannableString toSpannable(String text) {
        return new SpannableString(text);
    }

    /** The whole text at the given proportion of the view's text size. */
    public static SpannableString toSpannable(String text, float proportion) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(proportion), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString createSizedText(String text, float proportion) {
        return toSpannable(text, proportion);
    }

    public static SpannableString sizeSpan(String text, float proportion) {
        return toSpannable(text, proportion);
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    // ---- device

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
