/*
 * Callbacks the calendar presenter uses to draw marks, advertisements, day details, repayment
 * lists and errors.
 */
package unnamed;

import android.util.SparseArray;

import cn.privono.app.bean.InvestCalendar;
import cn.privono.app.bean.InvestListBean;

import java.util.List;

public interface InvestCalendarView {
    /**
     * marks maps a day of the month to a DAY_ constant; days without events are absent.
     */
    void showMarks(int year, int month, SparseArray<Integer> marks);

    void showRepayment(InvestCalendar.RepaymentBean repayment);

    void showAdvertisements(List<InvestCalendar.AdvertisementsBean> mAdvs);

    void showEmptyState(boolean showCurrentPage);

    void showRepaymentList(List<InvestListBean> repaymentList);

    void showTicketCount(int size);

    void onCalendarError();

    void onRepaymentError();
}
