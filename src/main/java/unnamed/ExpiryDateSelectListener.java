/*
 * Takes a year and month chosen in DateSelectDialog and writes them into cb.f's field using the
 * format ae.j.J. A choice earlier than the current month is replaced by the current month and
 * year, read from the calendar cb.s returns.
 */
package unnamed;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.widget.dialog.DateSelectDialog;

import java.util.Calendar;
import java.util.Locale;

public class ExpiryDateSelectListener implements DateSelectDialog.SelectListener {

    final cb proxy;

    public ExpiryDateSelectListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onSelect(int year, int month) {

        // The month is zero-padded to two digits so that year plus month forms a six-digit yyyyMM
        // number that sorts correctly, e.g. month 7 becomes "07".
        String str_month = month < 10 ? "0" + month : "" + month;
        String str_year = year + "";
        // Calendar.MONTH is zero-based, hence the +1 before padding.
        String cur_month = (cb.s(proxy).get(Calendar.MONTH) + 1) < 10 ?
                "0" + (cb.s(proxy).get(Calendar.MONTH) + 1)
                : "" + (cb.s(proxy).get(Calendar.MONTH) + 1);
        String cur_ym = cb.s(proxy).get(Calendar.YEAR) + cur_month;

        // Comparing the concatenated integers orders by year first and then by month.
        if (Integer.parseInt(str_year + str_month) < Integer.parseInt(cur_ym)) {
            cb.f(proxy).setText(String.format(Locale.getDefault(),
                    com.yintong.secure.c.ae.j.J, cur_month, cb.s(proxy).get(Calendar.YEAR)));
        } else {
            cb.f(proxy).setText(String.format(Locale.getDefault(),
                    com.yintong.secure.c.ae.j.J, str_month, str_year));
        }
    }
}
