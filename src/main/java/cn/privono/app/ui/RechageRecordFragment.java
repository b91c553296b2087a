/*
 * Lists the user's recharge records in a pull-to-refresh list with paged loading. A refresh
 * requests page 0 and replaces the adapter's contents, and it shows the empty-state image when
 * nothing comes back. A load-more requests the adapter's page number plus one and appends the
 * result. The adapter owns the records and a page counter: replacing resets it to 0 and each
 * non-empty append adds 1, so the next load-more asks for the following page. Each callback stops
 * its refresh or load-more animation in handleResult, after the superclass's handling.
 */
package cn.privono.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.UserWithdrawCashListBean;
import cn.privono.app.net.task.ExecResult;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.BankIconUtil;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;

public class RechageRecordFragment extends BaseActionbarFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView noDataView;

    private int pageIndex = 0;
    private RecordAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_list, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        noDataView = (ImageView) findView(R.id.noDataView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        // When the host is InvestRecordActivity, a pull also reloads that activity's banners
        // before page 0 is requested.
        refreshLayout.setOnRefreshListener(layout -> {
            if(getActivity() instanceof InvestRecordActivity){
                ((InvestRecordActivity)getActivity()).loadBanners();
            }

            ServerApi.getUserRechargeList(getActivity(),
                    new RequestTask.SimpleCallback<List<UserWithdrawCashListBean>>() {
                        @Override
                        public void onSuccess(List<UserWithdrawCashListBean> bean) {
                            showRecords(bean);
                        }

                        public void showRecords(List<UserWithdrawCashListBean> records) {
                            // A null or empty first page shows the empty-state image.
                            // replaceRecords also accepts null and just clears the list.
                            if(records == null || records.size() == 0){
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            else {
                                noDataView.setVisibility(View.GONE);
                            }
                            adapter.replaceRecords(records);
                        }

                        @Override
                        public void handleResult(AsyncResult<ExecResult<List<UserWithdrawCashListBean>>> result) {
                            super.handleResult(result);
                            refreshLayout.finishRefresh();
                        }
                    }, 0);
        });
        // Load-more pages are numbered from the adapter's counter, not from pageIndex.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                ServerApi.getUserRechargeList(getActivity(),
                        new RequestTask.SimpleCallback<List<UserWithdrawCashListBean>>() {
                            @Override
                            public void onSuccess(List<UserWithdrawCashListBean> bean) {
                                addRecords(bean);
                            }

                            public void addRecords(List<UserWithdrawCashListBean> records) {
                                // An empty page only shows a toast, so the counter is not raised
                                // and the next load-more asks for the same page again.
                                if (records == null || records.size() == 0) {
                                    ToastUtils.showToast("已经没有更多数据了");
                                    return;
                                }
                                adapter.appendRecords(records);
                            }

                            @Override
                            public void handleResult(AsyncResult<ExecResult<List<UserWithdrawCashListBean>>> result) {
                                super.handleResult(result);
                                refreshLayout.finishLoadMore();
                            }
                        }, adapter.getPageNumber() + 1);
            }
        });
        // Starts a refresh at once, which runs the refresh listener above and loads the first page
        // without a pull.
        refreshLayout.autoRefresh();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView timeView;
        private TextView moneyView;
        private TextView stateView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            moneyView = itemView.findViewById(R.id.money);
            stateView = itemView.findViewById(R.id.state);
        }
    }

    /**
     * A raw adapter type, so onBindViewHolder casts to RecordViewHolder. The cast holds because
     * createHolder is the only place holders are made.
     */
    static class RecordAdapter extends RecyclerView.Adapter {

        private List<UserWithdrawCashListBean> records = new ArrayList<>();
        /**
         * Two fixed decimals with at least one integer digit and no grouping: 5 gives "5.00", 0.5
         * gives "0.50", and 1234.5 gives "1234.50".
         */
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        private int pageNumber = 0;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRecord((RecordViewHolder) holder, position);
        }

        public String formatAmount(double amount) {
            return decimalFormat.format(amount);
        }

        @NonNull
        public RecordViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_rechage_record, parent, false);
            return new RecordViewHolder(viewItem);
        }

        public void bindRecord(@NonNull RecordViewHolder holder, int position) {
            // Any exception, such as a null bank name reaching length(), is printed, and the row
            // keeps whatever its recycled views already showed for the remaining fields.
            try {
                UserWithdrawCashListBean record = records.get(position);
                holder.timeView.setText(record.getOrderTime());
                holder.titleView.setText(record.bankName);
                // Every amount is shown with a leading "+" in the same fixed red colour, whatever
                // the record's status.
                holder.moneyView.setText("+" + formatAmount(record.recordsAmount));
                holder.moneyView.setTextColor(Color.parseColor("#F86B6B"));
                // Names of four or more characters look up their first four; shorter names get
                // the default logo.
                if(record.bankName.length() >= 4) {
                    holder.iconView.setImageResource(BankIconUtil.getLargeLogoResByName(record.bankName.substring(0, 4)));
                } else {
                    holder.iconView.setImageResource(R.drawable.bank_default);
                }
                holder.stateView.setText(record.status);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return this.records.size();
        }

        void replaceRecords(List<UserWithdrawCashListBean> records) {
            this.records.clear();
            if (records != null) {
                this.records.addAll(records);
            }
            // Every row is redrawn, and the counter restarts at 0 to match the fresh first page.
            notifyDataSetChanged();
            pageNumber = 0;
        }

        void appendRecords(List<UserWithdrawCashListBean> records) {
            this.records.addAll(records);
            // The insert starts at the old size. For example, 20 rows plus 10 new ones gives a
            // size of 30, so rows from index 20 for a count of 10 are announced. The list passed
            // in must be non-null; addRecords checks this before calling.
            notifyItemRangeInserted(this.records.size() - records.size(), records.size());
            pageNumber += 1;
        }

        int getPageNumber() {
            return pageNumber;
        }
    }

}
