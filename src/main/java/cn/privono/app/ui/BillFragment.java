/*
 * Shows the user's bills in a pull-to-refresh RecyclerView, with a grid of type filters that the
 * action bar can show and hide. Pull-down, the first automatic refresh and each filter tap fetch
 * page 0 through ServerApi.getMyBilling and replace the list. Pull-up asks for the adapter's page
 * count plus one and appends the result. selectedType is the state they share: the grid writes it
 * and every request sends it, so a chosen filter also applies to later refreshes and loads.
 * setDensity is a separate static helper that rescales display metrics so the screen width is 250
 * dp.
 */
package cn.privono.app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.BillBean;
import cn.privono.app.view.CustomGridView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;

/**
 * 账单、券。
 */
public class BillFragment extends BaseActionbarFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView noDataView;
    private BillAdapter billAdapter;
    private CustomGridView filterGrid;
    private FilterGridAdapter filterAdapter;
    /**
     * Bill type sent with every request. 0 means all types; the values 1 to 6 come from a grid
     * position minus two.
     */
    private int selectedType = 0;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_list, container, false);
    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        noDataView = (ImageView) findView(R.id.noDataView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        billAdapter = new BillAdapter();
        recyclerView.setAdapter(billAdapter);

        filterGrid = (CustomGridView) findView(R.id.gridview);
        filterAdapter = new FilterGridAdapter();
        filterGrid.setAdapter(filterAdapter);

        // The action-bar '筛选' text flips the view_hide container between visible and gone, while
        // the close control wired below only hides it.
        setRightText("筛选", v1 -> {
            if (findView(R.id.view_hide).getVisibility() == View.VISIBLE) {
                findView(R.id.view_hide).setVisibility(View.GONE);
            } else {
                findView(R.id.view_hide).setVisibility(View.VISIBLE);
            }
        });

        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map to request types: 0 stays 0 (全部), and positions 3 to 8 become
                // 1 to 6, so tapping '投资' at position 5 sends type 3. Positions 1 and 2 are the
                // blank cells and leave selectedType unchanged.
                filterAdapter.setSelectedIndex(position);
                // 设置类型
                if (position == 0) {
                    selectedType = position;
                } else if (position > 2) {
                    selectedType = position - 2;
                }

                // 1# 隐藏两个
                if (position == 1 || position == 2) {
                    // A blank cell stops here, so there is no panel toggle and no request.
                    return;
                }

                //   显示收起切换
                if (findView(R.id.view_hide).getVisibility() == View.VISIBLE) {
                    // Each real choice flips view_hide's visibility the same way the action-bar
                    // text does.
                    findView(R.id.view_hide).setVisibility(View.GONE);
                } else {
                    findView(R.id.view_hide).setVisibility(View.VISIBLE);
                }

                // 刷新数据
                ServerApi.getMyBilling(getActivity(), new RequestTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateBills((List<BillBean>) data);
                    }

                    @Override
                    public void onResult(Object result) {
                        handleResult((AsyncResult) result);
                    }

                    public void updateBills(List<BillBean> bills) {
                        if (bills == null || bills.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                        billAdapter.setBills(bills);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        super.handleResult(result);
                        // Stops the refresh header once the base class has handled the result.
                        refreshLayout.finishRefresh();
                    }
                }, 0, selectedType);


            }
        });

        findView(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the filter panel without changing selectedType and without reloading.
                findView(R.id.view_hide).setVisibility(View.GONE);
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // When the host is InvestRecordActivity, its banners reload as well, so one pull
                // refreshes both.
                if (getActivity() instanceof InvestRecordActivity) {
                    ((InvestRecordActivity) getActivity()).loadBanners();
                }
                // Pull-down always asks for page 0 with the current filter, and setBills then
                // resets the adapter's page counter to 0.
                ServerApi.getMyBilling(getActivity(), new RequestTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        updateBills((List<BillBean>) data);
                    }

                    @Override
                    public void onResult(Object result) {
                        handleResult((AsyncResult) result);
                    }

                    public void updateBills(List<BillBean> bills) {
                        if (bills == null || bills.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                        billAdapter.setBills(bills);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        super.handleResult(result);
                        refreshLayout.finishRefresh();
                    }
                }, 0, selectedType);
            }
        });

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Asks for the page after the last one loaded. Right after a refresh the counter
                // is 0, so the first pull-up requests page 1, the next one page 2, and so on.
                ServerApi.getMyBilling(getActivity(), new RequestTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        appendMoreBills((List<BillBean>) data);
                    }

                    @Override
                    public void onResult(Object result) {
                        handleResult((AsyncResult) result);
                    }

                    // A null or empty page only shows a toast and leaves the counter unchanged, so
                    // the next pull-up asks for the same page again.
                    public void appendMoreBills(List<BillBean> bills) {
                        if (bills == null || bills.size() == 0) {
                            ToastUtils.show("已经没有更多数据了");
                            return;
                        }
                        billAdapter.appendBills(bills);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        super.handleResult(result);
                        // finishLoadMore rather than finishRefresh, because this callback ends the
                        // footer's loading state.
                        refreshLayout.finishLoadMore();
                    }
                }, billAdapter.getPageCount() + 1, selectedType);
            }
        });

        // Runs the refresh listener above for the first load, after every listener has been set.
        refreshLayout.autoRefresh();

    }

    // 调整屏幕参数
    public static void setDensity(final Activity activity, final Application application) {
        // Scales the shared application metrics and this activity's metrics so the screen width
        // equals 250 dp, while text keeps the user's font scale on top of that.
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // baseDensity is 0 only before the first call, so the device's original densities are
        // captured once, before they are overwritten below. Later calls reuse them rather than the
        // rescaled values now stored in the metrics.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            // The callback only updates baseScaledDensity when the font scale changes, for the
            // next setDensity call to pick up. It rescales nothing itself.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        //字体变化了则将scaledDensity重新赋值
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }

                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // The width is divided as a float, so the quotient keeps its fraction. A 1080 px wide
        // screen gives 4.32, and densityDpi below becomes (int) (160 * 4.32) = 691.
        float targetDensity = displayMetrics.widthPixels / 250f;
        // Keeps the user's font-scale ratio: with baseDensity 3.0 and baseScaledDensity 3.3, a
        // target density of 4.32 gives a scaled density of 4.752.
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;

        int targetDensityDpi = (int) (160 * targetDensity);

        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        // The activity's metrics get the same three values as the application's.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

    }

    /**
     * Original device density and scaled density. They are static so they last across activities,
     * and they stay 0 until the first setDensity call.
     */
    private static float baseDensity;
    private static float baseScaledDensity;

    /**
     * Nine-cell filter grid: '全部', two blank cells, then six types. It only tracks which cell is
     * highlighted; the fragment maps positions to request types.
     */
    static class FilterGridAdapter extends BaseAdapter {


        String[] labels = {"全部", "", "", "充值", "提现", "投资", "回款", "现金券", "返现券"};

        /**
         * Index of the highlighted cell, starting on '全部'. A value of -1 would skip the highlight
         * styling in getView.
         */
        private int selectedIndex = 0;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Redraws every cell so the old highlight is cleared and the new one applied.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed count, equal to the length of labels.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            FilterItemHolder holder;
            // Reuses the convert view and its tagged holder when the grid supplies one; otherwise
            // it inflates item_textview and tags a new holder onto it.
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, parent, false);
                holder = new FilterItemHolder(v);
                v.setTag(holder);
            } else {
                holder = (FilterItemHolder) v.getTag();
            }

            // The blank cells are made invisible rather than gone, so the grid keeps their slots.
            if (position == 1 || position == 2) {
                holder.label.setVisibility(View.INVISIBLE);
                holder.label.setClickable(false);
            }

            if (selectedIndex != -1) {
                if (selectedIndex == position) {
                    // setBackground exists only from Jelly Bean on, so on older devices only the
                    // text colour changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.label.setBackground(parent.getContext().getResources().getDrawable(R.drawable.button_blue_solid));
                    }
                    holder.label.setTextColor(Color.WHITE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.label.setBackground(parent.getContext().getResources().getDrawable(R.drawable.button_gary_corner));
                    }
                    holder.label.setTextColor(Color.parseColor("#424751"));
                }
            }

            holder.label.setText(labels[position]);
            return v;

        }

        static class FilterItemHolder {

            TextView label;


            FilterItemHolder(View v) {
                this.label = v.findViewById(R.id.textview1);
            }

        }

    }

    /**
     * Holds the four views of one item_bill_list row.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView time;
        private TextView money;

        public BillViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            money = itemView.findViewById(R.id.money);
        }

    }

    /**
     * Holds the loaded bills and the number of pages appended since the last replace.
     */
    static class BillAdapter extends RecyclerView.Adapter {

        private List<BillBean> bills = new ArrayList<>();
        /**
         * Always shows two decimals: 5 becomes '5.00' and 0.5 becomes '0.50'.
         */
        DecimalFormat formatter = new DecimalFormat("#0.00");

        /**
         * Pages appended by load-more since the last setBills; 0 right after a refresh.
         */
        private int pageCount = 0;


        public String formatMoney(double money) {
            return formatter.format(money);
        }

        @NonNull
        @Override
        public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View  view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_list, parent, false);
            return new BillViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return bills.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
            BillViewHolder holder = (BillViewHolder) viewholder;
            // bill is final because the click listener below captures it.
            final BillBean bill = bills.get(position);


            holder.time.setText(bill.getOrderTime());
            holder.title.setText(bill.typeDesc);
            // The plain formatted value is set first, and the switch then overrides text and
            // colour per type.
            holder.money.setText(formatMoney(bill.value));

            // Types 1, 4, 5 and 6 show in red with a '+' prefix. Types 2 and 3 show in blue with
            // the plain value set above. Each case also picks the row icon.
            switch (bill.type) {
                case "1":
                    holder.icon.setImageResource(R.mipmap.mb_recharge);
                    holder.money.setTextColor(Color.parseColor("#FA6A68"));
                    holder.money.setText("+" + formatMoney(bill.value));
                    break;
                case "2":
                    holder.icon.setImageResource(R.mipmap.mb_putforwardputforward);
                    holder.money.setTextColor(Color.parseColor("#4989FE"));
                    break;
                case "3":
                    holder.icon.setImageResource(R.mipmap.mb_investment);
                    holder.money.setTextColor(Color.parseColor("#4989FE"));
                    break;
                case "4":
                    holder.icon.setImageResource(R.mipmap.mb_returnmoney);
                    holder.money.setTextColor(Color.parseColor("#FA6A68"));
                    holder.money.setText("+" + formatMoney(bill.value));
                    break;
                case "5":
                    holder.icon.setImageResource(R.mipmap.mb_cashcoupon);
                    holder.money.setTextColor(Color.parseColor("#FA6A68"));
                    holder.money.setText("+" + formatMoney(bill.value));
                    break;
                case "6":
                    holder.icon.setImageResource(R.mipmap.mb_bpt);
                    holder.money.setTextColor(Color.parseColor("#FA6A68"));
                    holder.money.setText("+" + formatMoney(bill.value));
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bill detail for this row's type and typeId.
                    ActivityLauncher.startBillDetail(v.getContext(), bill.type, bill.typeId);
                }
            });

        }

        /**
         * Replaces the whole list, treating null as empty.
         */
        void setBills(List<BillBean> bills) {
            this.bills.clear();
            if (bills != null) {
                this.bills.addAll(bills);
            }
            notifyDataSetChanged();
            // The counter resets so the next load-more asks for page 1.
            pageCount = 0;
        }

        void appendBills(List<BillBean> bills) {
            this.bills.addAll(bills);
            // The inserted range starts at the old size: 20 existing bills plus 10 new ones gives
            // start 20 and count 10.
            notifyItemRangeInserted(this.bills.size() - bills.size(), bills.size());
            // Counted once per non-empty page, since the caller returns early on empty ones.
            pageCount++;
        }

        int getPageCount() {
            return pageCount;
        }
    }
}
