/*
 * Keeps the shown year, month and selected day in fields, and sends every change through refresh.
 * loadData asks the presenter either for the selected day's sum, coupons and due investments, or,
 * when no day is selected, for the month's marks. The presenter answers through the
 * InvestCalendarView callbacks below, which fill the texts, the grid and the list. DayAdapter
 * turns grid positions into days using the month's first weekday and its length, and
 * RepaymentAdapter holds a copy of the day's investments.
 */
package cn.privono.app.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.privono.app.bean.InvestCalendar;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.ui.fragment.base.ActionbarMvpFragment;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.FragmentProjectCalendarBinding;
import unnamed.InvestCalendarPresenter;
import unnamed.InvestCalendarView;
import unnamed.ToastUtils;

/**
 * 回款日历 (ActivityLauncher.startCalendar): a month grid whose days are marked with repayments
 * and usable coupons (InvestCalendarPresenter, message/financialCalendar). A tapped day shows its
 * repayment sum, its coupon count and the investments due that day (user/queryInvestDetailV2 with
 * currentDay); an investment opens its detail.
 */
public class CalendarFragment extends ActionbarMvpFragment<InvestCalendarPresenter> implements InvestCalendarView {

    /**
     * Sunday-first labels for the grid's top row; their count of 7 also shifts every day position
     * in DayAdapter.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private TextView monthText;
    private TextView advText;
    private TextView repaymentText;
    private TextView ticketText;
    private TextView emptyText;
    private ListView repaymentListView;
    private final DayAdapter dayAdapter = new DayAdapter();
    private final RepaymentAdapter repaymentAdapter = new RepaymentAdapter();
    /**
     * Shown year; it stays 0 until onViewReady sets it, and loadData uses that to skip loading
     * early.
     */
    private int year;
    /**
     * Shown month, 1 to 12, unlike the 0-based month of Calendar.
     */
    private int month;
    /**
     * Selected day of the shown month; 0 means no day is selected, which makes loadData ask for
     * the month's marks instead.
     */
    private int selectedDay;

    @Override
    protected InvestCalendarPresenter createPresenter() {
        // The presenter reports back to this fragment through the InvestCalendarView methods.
        return new InvestCalendarPresenter(this, context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the root of the binding is kept; the views are looked up by id in onViewReady.
        return FragmentProjectCalendarBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        monthText = (TextView) contentView.findViewById(R.id.scr3_calendar_month);
        advText = (TextView) contentView.findViewById(R.id.scr3_calendar_adv);
        repaymentText = (TextView) contentView.findViewById(R.id.scr3_calendar_repayment);
        ticketText = (TextView) contentView.findViewById(R.id.scr3_calendar_tickets);
        emptyText = (TextView) contentView.findViewById(R.id.scr3_calendar_empty);
        repaymentListView = (ListView) contentView.findViewById(R.id.scr3_calendar_list);
        repaymentListView.setAdapter(repaymentAdapter);
        repaymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the position indexes the adapter directly.
                ActivityLauncher.startInvestDetail(context, repaymentAdapter.getItem(position));
            }
        });
        GridView grid = (GridView) contentView.findViewById(R.id.scr3_calendar_grid);
        grid.setAdapter(dayAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels and the blanks before the 1st give 0 and are ignored.
                int day = dayAdapter.getDay(position);
                if (day > 0) {
                    selectDay(day);
                }
            }
        });
        contentView.findViewById(R.id.scr3_calendar_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        contentView.findViewById(R.id.scr3_calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // Starts on today's month with today selected, so the first load asks for today's figures
        // and list.
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        showMonth();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a presenter, or before onViewReady has set the date (year still 0), nothing is
        // queried.
        if (presenter3 == null || year == 0) {
            return;
        }
        // A selected day loads that day's sum and coupons and its due investments as two queries;
        // otherwise only the month's day marks are requested.
        if (selectedDay > 0) {
            presenter3.queryCalendarDay(year, month, selectedDay);
            presenter3.queryRepaymentList(year, month, selectedDay);
        } else {
            presenter3.queryCalendar(year, month);
        }
    }

    private void changeMonth(int delta) {
        // Wraps across year ends: from month 1 a step of -1 gives 0, which becomes month 12 of the
        // previous year; from 12 a step of +1 becomes month 1 of the next year.
        month += delta;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        // Dropping the selection makes the reload query the new month's marks rather than a day.
        selectedDay = 0;
        showMonth();
        // The previous day's sum, coupon text, empty note and list are cleared so they don't stay
        // under the new month.
        repaymentText.setText("");
        ticketText.setText("");
        emptyText.setVisibility(View.GONE);
        repaymentAdapter.setItems(null);
        refresh();
    }

    private void selectDay(int day) {
        selectedDay = day;
        // Redraws the grid so getView moves the highlight to the new day.
        dayAdapter.notifyDataSetChanged();
        refresh();
    }

    private void showMonth() {
        // The month is zero-padded, so month 3 prints as 03.
        monthText.setText(String.format("%d年%02d月", year, month));
        // Rebuilds the grid for the month with no marks until showMarks delivers them.
        dayAdapter.setMonth(year, month, null);
    }

    @Override
    public void showMarks(int year, int month, SparseArray<Integer> marks) {
        // An answer for a month the user has already left is dropped, so it can't mark the wrong
        // grid.
        if (year == this.year && month == this.month) {
            dayAdapter.setMonth(year, month, marks);
        }
    }

    @Override
    public void showRepayment(InvestCalendar.RepaymentBean repayment) {
        // A null repayment clears the line instead of leaving a stale sum.
        repaymentText.setText(repayment == null ? "" : "当日回款：" + repayment.getSumStr());
    }

    @Override
    public void showAdvertisements(List<InvestCalendar.AdvertisementsBean> mAdvs) {
        // With no advertisement the banner is hidden; otherwise only the first one is shown, and
        // tapping it opens its url.
        if (mAdvs == null || mAdvs.isEmpty()) {
            advText.setVisibility(View.GONE);
            return;
        }
        final InvestCalendar.AdvertisementsBean adv = mAdvs.get(0);
        advText.setVisibility(View.VISIBLE);
        advText.setText(adv.title);
        advText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWebPage(context, adv.url);
            }
        });
    }

    @Override
    public void showEmptyState(boolean showCurrentPage) {
        emptyText.setVisibility(showCurrentPage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRepaymentList(List<InvestListBean> repaymentList) {
        repaymentAdapter.setItems(repaymentList);
    }

    @Override
    public void showTicketCount(int size) {
        // The text and the tap target exist only when there are coupons; a null listener removes
        // the one set for an earlier day.
        ticketText.setText(size > 0 ? "当日有" + size + "张优惠券可用" : "");
        ticketText.setOnClickListener(size > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startTicket(context);
            }
        } : null);
    }

    @Override
    public void onCalendarError() {
        // A failed month query leaves the grid unmarked rather than showing old marks.
        dayAdapter.setMonth(year, month, null);
    }

    @Override
    public void onRepaymentError() {
        repaymentAdapter.setItems(null);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.scr3_calendar_title);
    }

    /** The week-day labels, the blanks before the 1st, then the days of the month. */
    private class DayAdapter extends BaseAdapter {
        /**
         * Number of blank cells before the 1st: 0 for a Sunday start, up to 6 for a Saturday
         * start.
         */
        private int offset;
        /**
         * Length of the shown month, 28 to 31.
         */
        private int days;
        /**
         * Maps day of month to presenter mark; it is never null, so getView reads it without a
         * check.
         */
        private SparseArray<Integer> marks = new SparseArray<>();

        void setMonth(int year, int month, SparseArray<Integer> marks) {
            Calendar first = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1; the 1st fixes the weekday the grid
            // starts from.
            first.set(year, month - 1, 1);
            // DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on a Wednesday (4) gets 3
            // blanks, lining up with the Sunday-first labels.
            offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A null mark set becomes an empty one, which is how callers clear the marks.
            this.marks = marks == null ? new SparseArray<Integer>() : marks;
            notifyDataSetChanged();
        }

        /** The day of month at a cell, 0 for a label or a blank. */
        int getDay(int position) {
            // Example: with offset 3, position 10 gives 10 - 7 - 3 + 1 = 1, the 1st; positions 7
            // to 9 give 0 or less and are blanks.
            int day = position - WEEK_DAYS.length - offset + 1;
            return day >= 1 && day <= days ? day : 0;
        }

        @Override
        public int getCount() {
            // Labels, then blanks, then days: a 31-day month with offset 3 gives 7 + 3 + 31 = 41
            // cells.
            return WEEK_DAYS.length + offset + days;
        }

        @Override
        public Object getItem(int position) {
            return getDay(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return getDay(position) > 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is created below as a plain TextView, so a recycled view can be cast
            // back.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                // Each cell is 40dp high and fills its column width.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ToastUtils.dpToPx(parent.getContext(), 40)));
            }
            int color = getResources().getColor(R.color.color_333333);
            // A color of 0 is fully transparent, so unselected cells have no background.
            int background = 0;
            if (position < WEEK_DAYS.length) {
                cell.setText(WEEK_DAYS[position]);
                color = getResources().getColor(R.color.gray);
            } else {
                int day = getDay(position);
                cell.setText(day > 0 ? String.valueOf(day) : "");
                Integer mark = marks.get(day);
                // DAY_BOTH is checked first; other marks, or none, keep the default text color.
                if (mark != null && mark == InvestCalendarPresenter.DAY_BOTH) {
                    color = getResources().getColor(R.color.scr3_calendar_both);
                } else if (mark != null && mark == InvestCalendarPresenter.DAY_REPAYMENT) {
                    color = getResources().getColor(R.color.scr3_calendar_repayment);
                } else if (mark != null && mark == InvestCalendarPresenter.DAY_TICKET) {
                    color = getResources().getColor(R.color.scr3_calendar_ticket);
                }
                // The day > 0 check keeps blanks from being highlighted; this comparison with
                // selectedDay is why selectDay redraws the grid.
                if (day > 0 && day == selectedDay) {
                    background = getResources().getColor(R.color.scr3_calendar_selected);
                }
            }
            cell.setTextColor(color);
            cell.setBackgroundColor(background);
            return cell;
        }
    }

    /** The investments due on the selected day, as income rows. */
    private static class RepaymentAdapter extends BaseAdapter {
        /**
         * Holds its own copy of the passed list; setItems replaces it as a whole.
         */
        private final List<InvestListBean> items = new ArrayList<>();

        /**
         * null empties the list, which changeMonth and onRepaymentError rely on.
         */
        void setItems(List<InvestListBean> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public InvestListBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_income_item, parent, false);
            }
            // The row is a data-binding layout; the item is set as variable 5 and bound at once,
            // so a recycled row shows the new item immediately.
            ViewDataBinding binding = DataBindingUtil.bind(convertView);
            binding.setVariable(5, getItem(position));
            binding.executePendingBindings();
            return convertView;
        }
    }
}
