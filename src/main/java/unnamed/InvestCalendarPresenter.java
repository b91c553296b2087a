/*
 * Drives an investment calendar screen. It fetches one month's calendar from the server, caches it
 * with the year and month it was fetched for, and pushes day marks, advertisements and
 * selected-day repayment, ticket and empty-state details to the view. queryCalendarDay first
 * redraws from whatever calendar is cached, fetches only when that month is not the cached one,
 * and redraws again on success. Per-day repayment lists come from a separate request and reach the
 * view only through showRepaymentList.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import cn.privono.app.bean.InvestCalendar;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.TicketDetailBean;

import com.luki.x.XLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestCalendarPresenter extends BasePresenter<InvestCalendarView> {
    /**
     * Mark values stored by buildDayMarks; DAY_BOTH is a day with both a repayment and a ticket.
     */
    public static final int DAY_NONE = 0;
    public static final int DAY_TICKET = 1;
    public static final int DAY_REPAYMENT = 2;
    public static final int DAY_BOTH = 3;
    private static final String TAG = "InvestCalendarPresenter";
    /**
     * Two loaders for the same calendar request: the one built with the extra true argument is
     * used while no calendar is cached, and the plain one for later month switches.
     */
    private RequestTask<InvestCalendar> calendarLoader;
    private RequestTask<InvestCalendar> refreshCalendarLoader;
    private RequestTask<List<InvestListBean>> listLoader;
    private Context context;
    private InvestCalendar calendar;
    /**
     * Year and month of the cached calendar; 0 until the first non-null fetch.
     */
    private int queriedYear;
    private int queriedMonth;
    private List<InvestListBean> investList;

    public InvestCalendarPresenter(InvestCalendarView view, Context context) {
        super(view);
        this.context = context;
        queriedYear = 0;
        queriedMonth = 0;
        calendarLoader = new RequestTask<InvestCalendar>(this.context);
        refreshCalendarLoader = new RequestTask<InvestCalendar>(this.context, true);

        listLoader = new RequestTask<>(this.context, true);
    }

    public void queryCalendar(int year, int month) {
        // Day 0 means no selected day, so updateView shows marks and advertisements but skips the
        // per-day details.
        queryCalendarDay(year, month, 0);
    }

    public void queryCalendarDay(final int year, final int month, final int day) {
        XLog.d(TAG, String.format(
                "start queryInvestCalendarInfo, year:%d,month:%02d,day:%02d", year, month, day));
        // Draws at once from any cached calendar; does nothing when none is cached.
        updateView(year, month, day);

        // Skips the request only when this exact month is cached. For example, moving from day 5
        // to day 9 of the cached month redraws without a request.
        if (queriedYear == year && queriedMonth == month && calendar != null) {
            XLog.d(TAG, "ignore query since already queried");
            return;
        }

        // Month key with a zero-padded month, so month 7 becomes "07".
        String curTime = String.format("%d-%02d", year, month);
        ServerApi.getFinancialCalendar(
                calendar != null ? calendarLoader : refreshCalendarLoader, curTime,
                new RequestTask.ResultCallback<InvestCalendar>() {
                    @Override
                    public void onSuccess(InvestCalendar data) {
                        // The result replaces the cache even when null, so a null reply also drops
                        // the previously cached month.
                        calendar = data;
                        if (calendar == null) {
                            XLog.d(TAG, "getInvestCalendar, no data");
                            if (view != null) {
                                view.onCalendarError();
                            }
                            return;
                        }

                        // Recorded only after a non-null result, so after an empty reply the same
                        // month is fetched again.
                        queriedYear = year;
                        queriedMonth = month;
                        XLog.i(TAG, "----calendar info:" + calendar.toString());
                        updateView(year, month, day);
                    }

                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        super.onFailure(errCode, errMessage);
                        XLog.w(TAG, "failed to getInvestCalendar");
                        if (view != null) {
                            view.onCalendarError();
                        }
                        // Clearing the cache makes the next query use the first-load loader and
                        // fetch again.
                        calendar = null;
                    }
                });
    }

    /**
     * Results reach the view asynchronously through showRepaymentList, with null data replaced by
     * an empty list; the returned value is the new empty list built on the next line.
     */
    public List<InvestListBean> queryRepaymentList(int year, int month, int day) {
        List<InvestListBean> listInfo = new ArrayList<>();
        String time = String.format("%d-%02d-%02d", year, month, day);
        ServerApi.getInvestDetailByDay(listLoader, 0, time,
                new RequestTask.ResultCallback<List<InvestListBean>>() {
                    @Override
                    public void onSuccess(List<InvestListBean> data) {
                        investList = data;

                        if (investList == null) {
                            investList = new ArrayList<>();
                        }

                        if (null != view) {
                            view.showRepaymentList(investList);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        super.onFailure(errCode, errMessage);
                        XLog.w(TAG, "failed to queryRepaymentInfo");
                        // On failure the cached list becomes null, not empty.
                        investList = null;
                        if (null != view) {
                            view.onRepaymentError();
                        }
                    }
                });

        return listInfo;
    }

    public List<TicketDetailBean> getDayTickets(int year, int month, int day) {
        if (calendar == null)
            return Collections.emptyList();
        return calendar.getDayTicketDetailBeanList(year, month, day);
    }

    /**
     * A day has events if it has a repayment, or if it has not passed and has a ticket. Repayments
     * are checked before the date, so past repayment days still count while past ticket days do
     * not.
     */
    private boolean hasDayEvents(int year, int month, int day) {
        if (calendar == null)
            return false;

        List<Integer> repaymentList = calendar.getHasRepaymentDayList(year,
                month);
        if (repaymentList.contains(day)) {
            return true;
        }

        if (TimeUtils.isDatePassed(year, month, day)) {
            return false;
        }

        List<Integer> ticketList = calendar.getHasTicketDayList(year, month);
        return ticketList.contains(day);
    }

    /**
     * Needs a cached calendar. Marks and advertisements are always shown; repayment, empty state
     * and ticket count are shown only for day > 0. The ticket count is 0 for past days, matching
     * hasDayEvents, which ignores their tickets.
     */
    private void updateView(int year, int month, int day) {
        if (calendar == null)
            return;
        if (view != null) {
            SparseArray<Integer> marks = buildDayMarks(year, month);
            view.showMarks(year, month, marks);

            List<InvestCalendar.AdvertisementsBean> advertisementsList = calendar.getAdvList();
            view.showAdvertisements(advertisementsList);

            if (day > 0) {
                InvestCalendar.RepaymentBean repayment = calendar.getDayRepayment(year, month,
                        day);
                view.showRepayment(repayment);
            } else {
                return;
            }

            view.showEmptyState(!hasDayEvents(year, month, day));

            if (!TimeUtils.isDatePassed(year, month, day)) {
                List<TicketDetailBean> ticketList = calendar
                        .getDayTicketDetailBeanList(year, month, day);
                view.showTicketCount(ticketList.size());
            } else {
                view.showTicketCount(0);
            }
        }
    }

    /**
     * Checks days 1 through 31 for any month. Days in neither list get no entry, so a missing key
     * means DAY_NONE; for example, day 12 in both lists maps to DAY_BOTH (3).
     */
    private SparseArray<Integer> buildDayMarks(int year, int month) {
        if (calendar == null)
            return new SparseArray<Integer>(0);

        List<Integer> repaymentList = calendar.getHasRepaymentDayList(year,
                month);
        List<Integer> ticketList = calendar.getHasTicketDayList(year, month);
        SparseArray<Integer> marks = new SparseArray<>();
        for (int day = 1; day < 32; ++day) {
            boolean hasRepayment = repaymentList.contains(day);
            boolean hasTicket = ticketList.contains(day);
            int state = DAY_NONE;
            if (hasRepayment && hasTicket) {
                state = DAY_BOTH;
            } else if (hasRepayment) {
                state = DAY_REPAYMENT;
            } else if (hasTicket) {
                state = DAY_TICKET;
            }
            if (state != DAY_NONE)
                marks.put(day, state);
        }
        return marks;
    }
}
