/*
 * Shows the user's withdrawal records in a pull-to-refresh list with load-more paging. A refresh
 * requests page 0 and replaces the adapter's contents. Load-more requests page getPageCount() + 1
 * and appends the results. The adapter counts how many pages were appended since the last replace:
 * after a refresh it is 0, so the first load-more asks for page 1, and a non-empty reply raises
 * the count to 1, so the next asks for page 2. An empty reply leaves the count unchanged, so
 * retrying asks for the same page again.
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

public class WithdrawRecordFragment extends BaseActionbarFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WithdrawRecordAdapter adapter;
    private ImageView noDataView;
    private int pageNo = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        noDataView = (ImageView) findView(R.id.noDataView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WithdrawRecordAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> {
            // When hosted by InvestRecordActivity, each refresh also reloads that activity's
            // banners.
            if (getActivity() instanceof InvestRecordActivity) {
                ((InvestRecordActivity) getActivity()).loadBanners();
            }
            ServerApi.getUserWithdrawCashList(getActivity(), new RequestTask.ResultCallback<List<UserWithdrawCashListBean>>() {
                @Override
                public void onSuccess(List<UserWithdrawCashListBean> data) {
                    // An empty or null reply shows the placeholder image; setData still runs, so a
                    // null list clears the rows.
                    if (data == null || data.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    adapter.setData(data);
                }

                @Override
                public void onFinish(AsyncResult result) {
                    super.onFinish(result);
                    // Ends the refresh indicator once the request finishes, whatever onSuccess
                    // did.
                    refreshLayout.finishRefresh();
                }
            }, 0);
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Asks for the page after the last one appended, starting at page 1 after a
                // refresh.
                ServerApi.getUserWithdrawCashList(getActivity(), new RequestTask.ResultCallback<List<UserWithdrawCashListBean>>() {
                    @Override
                    public void onSuccess(List<UserWithdrawCashListBean> data) {
                        // Returning before appendData keeps pageCount unchanged, so the next
                        // load-more requests the same page.
                        if (data == null || data.size() == 0) {
                            ToastUtils.show("已经没有更多数据了");
                            return;
                        }
                        adapter.appendData(data);
                    }

                    @Override
                    public void onFinish(AsyncResult result) {
                        super.onFinish(result);
                        refreshLayout.finishLoadMore();
                    }
                }, adapter.getPageCount() + 1);
            }
        });
        // Starts the first load through the refresh listener above.
        refreshLayout.autoRefresh();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView timeView;
        private TextView moneyView;
        private TextView stateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            moneyView = itemView.findViewById(R.id.money);
            stateView = itemView.findViewById(R.id.state);
        }
    }

    /**
     * Keeps the loaded records in order and tracks how many load-more pages have been appended
     * since the last setData.
     */
    static class WithdrawRecordAdapter extends RecyclerView.Adapter {
        private List<UserWithdrawCashListBean> records = new ArrayList<>();
        /**
         * Always two decimals with at least one integer digit: 5 gives "5.00", 0.5 gives "0.50",
         * 1234.5 gives "1234.50".
         */
        DecimalFormat amountFormat = new DecimalFormat("#0.00");
        private int pageCount = 0;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public String formatAmount(double amount) {
            return amountFormat.format(amount);
        }

        @NonNull
        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rechage_record, parent, false);
            return new ItemViewHolder(holder);
        }

        public void bindItem(@NonNull ItemViewHolder holder, int pos) {
            // Any exception while binding, such as a null bankName reaching length(), is printed,
            // and the row keeps whatever was set before it.
            try {

                UserWithdrawCashListBean data = records.get(pos);
                holder.timeView.setText(data.getOrderTime());
                holder.titleView.setText(data.bankName);
                holder.moneyView.setText(formatAmount(data.recordsAmount));
                holder.moneyView.setTextColor(Color.parseColor("#4989FE"));
                // The logo lookup uses the first four characters of the bank name; shorter names
                // get the default bank icon.
                if(data.bankName.length()>=4)
                holder.iconView.setImageResource(BankIconUtil.getLargeLogoResByName(data.bankName.substring(0, 4)));
                else
                holder.iconView.setImageResource(R.drawable.bank_default);
                holder.stateView.setText(data.status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Replaces all rows, treats null as an empty list, and resets the page counter so
         * load-more starts again at page 1.
         */
        void setData(List<UserWithdrawCashListBean> records) {
            this.records.clear();
            if (records != null) {
                this.records.addAll(records);
            }
            this.notifyDataSetChanged();
            pageCount = 0;
        }

        void appendData(List<UserWithdrawCashListBean> records) {
            this.records.addAll(records);
            // The inserted range starts at the size before appending: with 10 rows and 5 new ones,
            // size becomes 15 and rows 10 to 14 are announced. The list must not be null.
            this.notifyItemRangeInserted(this.records.size() - records.size(), records.size());
            pageCount += 1;

        }

        int getPageCount() {
            return pageCount;
        }
    }
}
