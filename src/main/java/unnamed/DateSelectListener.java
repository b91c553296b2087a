/*
 * Takes the year and month chosen in DateSelectDialog and writes a formatted expiry into the text
 * view from aj.i. The value written is never earlier than the current month of the Calendar from
 * aj.F.
 */
package unnamed;

import com.yintong.secure.activityproxy.aj;
import com.yintong.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

public class DateSelectListener implements DateSelectDialog.SelectListener {

    final aj proxy;

    public DateSelectListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onSelect(int year, int month) {

        String mon, that_year, now_mon, now_year;
        // Months are padded to two digits, so month 3 becomes "03" and year plus month join into a
        // six-digit number that compares in order.
        if (month < 10) {
            mon = "0" + month;
        } else {
            mon = month + "";
        }
        that_year = year + "";

        // Calendar.MONTH counts from zero, so 1 is added before padding.
        if (aj.F(proxy).get(Calendar.MONTH) + 1 < 10) {
            now_mon = "0"
                    + (aj.F(proxy).get(Calendar.MONTH) + 1);
        } else {
            now_mon = aj.F(proxy)
                    .get(Calendar.MONTH) + 1 + "";
        }
        now_year = aj.F(proxy).get(Calendar.YEAR)
                + "";

        // 判断选择信息是否过期
        String time_choice = that_year + mon;
        String time_now = now_year + now_mon;
        // A choice earlier than the current month is replaced with the current month and year.
        // Choosing the current month itself is kept as is.
        if (Integer.parseInt(time_choice) < Integer.parseInt(time_now)) {
            aj.i(proxy).setText(
                    String.format(Locale.getDefault(), com.yintong.secure.c.ae.j.J,
                            now_mon, aj.F(proxy)
                                    .get(Calendar.YEAR)));
        } else {
            aj.i(proxy).setText(
                    String.format(Locale.getDefault(), com.yintong.secure.c.ae.j.J,
                            mon, that_year));
        }
    }

}
