/*
 * Lists investment records of one type, passed in through the fragment's arguments, in a
 * pull-to-refresh RecyclerView. setupList wires the list: pull-down and the automatic refresh at
 * its end fetch page 1 from ServerApi.listInvestments and replace the list, while pull-up asks for
 * the adapter's page count plus one and appends. The record type is read once and sent with every
 * request, and it also picks the colour scheme in RecordAdapter. RecordAdapter turns each record's
 * status, reward and seven-day tip into row text and colours.
 */
package cn.privono.app.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.bean.InvestRecord;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;

public class FinancialRecordFragment extends Fragment {

    /**
     * Argument key for the record type; newInstance stores it and setupList reads it.
     */
    public static final String TYPE_KEY = "type_key";

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView noDataView;
    private RecordAdapter adapter;
    private int recordType = 0;

    /**
     * Create the fragment through this method so that setupList finds its arguments.
     */
    public static FinancialRecordFragment newInstance(int recordType) {
        FinancialRecordFragment fragment = new FinancialRecordFragment();
        Bundle arg = new Bundle();
        arg.putInt(TYPE_KEY, recordType);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_refresh_list, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        noDataView = v.findViewById(R.id.noDataView);
        // setupList uses the three views found just above, so they must be assigned before this
        // call.
        setupList();
        return v;
    }

    protected void setupList() {

        // Needs the arguments set by newInstance: with none, getArguments() returns null and this
        // line throws. A bundle without the key gives -1.
        recordType = getArguments().getInt(TYPE_KEY, -1);

        // 布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        adapter = new RecordAdapter(recordType);

        // 填充数据
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(layout -> {
            // Banners of a host InvestRecordActivity reload together with the list.
            if (getActivity() instanceof InvestRecordActivity) {
                ((InvestRecordActivity) getActivity()).loadBanners();
            }
            // Refresh always fetches page 1, and setRecords then sets the page counter to 1, so
            // the next pull-up asks for page 2.
            ServerApi.listInvestments(getContext(), 1, recordType, new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    List<InvestRecord> records = (List<InvestRecord>) data;
                    updateRecords(records);
                }

                @Override
                public void onResult(Object result) {
                    // 刷新结束
                    handleResult((AsyncResult) result);


                }

                public void updateRecords(List<InvestRecord> records) {
                    // A null or empty page shows the no-data image. The list is replaced with the
                    // page either way.
                    if (records == null || records.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setRecords(records);
                }

                @Override
                public void handleResult(AsyncResult result) {
                    super.handleResult(result);
                    // Ends the refresh header once the base class has handled the result.
                    refreshLayout.finishRefresh();
                }

            });
        });

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

                // Requests the page after the last one loaded, with the same record type.
                ServerApi.listInvestments(getContext(), adapter.getPageCount() + 1, recordType, new RequestTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List<InvestRecord> records = (List<InvestRecord>) data;
                        appendMoreRecords(records);
                    }

                    @Override
                    public void onResult(Object result) {
                        // 刷新结束
                        handleResult((AsyncResult) result);
                    }

                    public void appendMoreRecords(List<InvestRecord> records) {
                        // A null or empty page only shows a toast and leaves the counter
                        // unchanged, so the next pull-up retries the same page.
                        if (records == null || records.size() == 0) {
                            ToastUtils.show("已经没有更多数据了");
                            return;
                        }
                        adapter.appendRecords(records);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        super.handleResult(result);
                        // Ends the footer's loading state.
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });

        // Triggers the refresh listener to load the first page as soon as the list is wired.
        refreshLayout.autoRefresh();

    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView description;
        TextView money;
        TextView income;
        TextView time;
        TextView timeLabel;
        TextView incomeLabel;
        TextView sevenDaysInterest;
        LinearLayout sevenDaysLayout;
        View spaceView;

        /**
         * The parameter is the inflated item_record row, and each field is looked up in it once.
         */
        RecordViewHolder(View density) {
            super(density);
            name = density.findViewById(R.id.record_name);
            description = density.findViewById(R.id.record_dec);
            money = density.findViewById(R.id.record_money);
            income = density.findViewById(R.id.record_income);
            time = density.findViewById(R.id.record_time);
            timeLabel = density.findViewById(R.id.record_time_dec);
            incomeLabel = density.findViewById(R.id.record_income_dec);
            sevenDaysInterest = density.findViewById(R.id.record_seven_days_interest);
            sevenDaysLayout = density.findViewById(R.id.ll_record_seven_days_interest);
            spaceView = density.findViewById(R.id.view_record_space);
        }
    }

    /**
     * Holds row data and the page counter used by load-more; type chooses which amount is shown in
     * ding_red.
     */
    public static class RecordAdapter extends RecyclerView.Adapter {

        private SimpleDateFormat dateFormat;
        private DecimalFormat formatter;
        private List<InvestRecord> records;
        private int pageCount = 0;
        private int type;

        /**
         * Starts from a given list with type 1, so money shows in color_333333 and income in
         * ding_red.
         */
        RecordAdapter(List<InvestRecord> records) {
            this(1);
            this.records.addAll(records);
        }

        RecordAdapter(int type) {
            this.type = type;
            // Dates show as year-month-day digits.
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            this.formatter = new DecimalFormat("#0.00");
            this.records = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((RecordViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @NonNull
        public RecordViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
            return new RecordViewHolder(view);
        }

        /**
         * Fills a row from status, reward, type and the seven-day tip; invTotal is always shown
         * with two decimals.
         */
        public void bindHolder(@NonNull RecordViewHolder holder, int position) {
            final InvestRecord record = records.get(position);
            holder.name.setText(record.projectTitle);
            holder.money.setText(formatter.format(record.invTotal));

            // Status sets the status text, its colour and the time label. Statuses 2 and 5 show
            // addTime as the purchase time, and status 4 shows showTime as the return time. Status
            // 2 with expireDayNum 7 reads '(7天后到期)', and with 0 it reads '(回款中)'.
            switch (record.status) {
                case 2:
                    if (record.expireDayNum == 0) {
                        holder.description.setText("(回款中)");
                    } else {
                        holder.description.setText("(" + record.expireDayNum + "天后到期)");
                    }
                    holder.timeLabel.setText("购买时间");
                    holder.description.setTextColor(0xFF4582F0);
                    holder.incomeLabel.setText("待收利息");
                    holder.time.setText(dateFormat.format(record.addTime));
                    break;
                case 4: // 回款
                    holder.description.setText("(已回款)");
                    holder.timeLabel.setText("回款时间");
                    holder.description.setTextColor(0xFFFDBF34);
                    holder.incomeLabel.setText("已收利息");
                    holder.time.setText(dateFormat.format(record.showTime));
                    break;
                case 5:
                    holder.description.setText("(回款中)");
                    holder.timeLabel.setText("购买时间");
                    holder.description.setTextColor(0xFF4E91FF);
                    holder.incomeLabel.setText("待收利息");
                    holder.time.setText(dateFormat.format(record.addTime));
                    break;
            }
            // With a reward, the income shows dueInterest and rewardAmount joined by '+' without
            // the money formatter, and the label gains '+奖励(元)'; otherwise it shows only the
            // interest and '(元)'. The append relies on the status switch above having just set the
            // label text.
            if (record.rewardAmount > 0) {
                holder.income.setText(String.valueOf(record.dueInterest) + "+" + record.rewardAmount);
                holder.incomeLabel.append("+奖励(元)");
            } else {
                holder.income.setText(String.valueOf(record.dueInterest));
                holder.incomeLabel.append("(元)");
            }

            Resources res = holder.itemView.getContext().getResources();
            // Type 2 shows the invested amount in ding_red and the income in color_333333, and
            // every other type swaps the two.
            if (type == 2) {
                holder.income.setTextColor(res.getColor(R.color.color_333333));
                holder.money.setTextColor(res.getColor(R.color.ding_red));
            } else {
                holder.money.setTextColor(res.getColor(R.color.color_333333));
                holder.income.setTextColor(res.getColor(R.color.ding_red));
            }
            // Tapping a row opens the investment detail with the record's id and rechargeNo.
            holder.itemView.setOnClickListener(v -> ActivityLauncher.startInvestDetailWithData(v.getContext(), record.id, record.rechargeNo));

            // A non-null tip shows the seven-day row with the tip's last five characters in red.
            // The tip needs at least five characters, or the negative start index makes setSpan
            // throw. A null tip hides the row, its spacer and the text.
            if (record.product7Tip != null) { //如果为七天计划项目，不为空
                SpannableString span = new SpannableString(record.product7Tip);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")), span.length() - 5, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体颜色变化
                holder.sevenDaysLayout.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.sevenDaysInterest.setVisibility(View.VISIBLE);
                holder.sevenDaysInterest.setText(span);
            } else {
                holder.sevenDaysLayout.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                holder.sevenDaysInterest.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Replaces the list, treating null as empty, and marks page 1 as loaded to match the page
         * the refresh asked for.
         */
        void setRecords(List<InvestRecord> records) {
            this.records.clear();
            if (records != null) {
                this.records.addAll(records);
            }
            notifyDataSetChanged();
            pageCount = 1;
        }

        void appendRecords(List<InvestRecord> records) {
            this.records.addAll(records);
            // The inserted range starts at the old size: 15 rows plus 15 new ones gives start 15
            // and count 15.
            notifyItemRangeInserted(this.records.size() - records.size(), records.size());
            // Counts one more page per non-empty append.
            pageCount++;
        }

        int getPageCount() {
            return pageCount;
        }
    }
}
