/*
 * Shows the detail screen for a wallet-type project: its rate, a description, one info row, and
 * calculator and invest buttons. The project comes from the arguments, either as a whole object or
 * only as an id. loadData then fetches fresh details from the server. A successful fetch replaces
 * the project, fills in a missing title, and rebinds the header and the invest button. The list
 * view holds only a header, and pull-to-refresh calls loadData again. The click handler does
 * nothing until a project is present.
 */
package cn.privono.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.RateLineBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.LinearLayoutForListView;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.simple.SimpleAdapter;
import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ProjectInterestDialog;
import unnamed.ProjectListAdapter;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 钱包详情
 */
public class WalletDetailFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Only read in bindProject. While it is null the chart layout is shown; otherwise the chart is
     * hidden.
     */
    public List<RateLineBean> rateLines;
    private LinearLayout topLayout;
    private TextView rateText,rateTitleText, startTimeText;

    private XListView listView;
    private LinearLayoutForListView itemsListView;

    private ViewGroup chartLayout;
    private CountDownView investButton;

    private ProjectBean project;
    private long projectId;
    private String title3;

    private RequestTask<List<RateLineBean>>rateLoader;
    /**
     * firstLoader serves the first fetch and refreshLoader serves every later fetch. loadData
     * chooses between them.
     */
    private RequestTask<ProjectBean> firstLoader;
    private RequestTask<ProjectBean> refreshLoader;

    private View calcButton;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        // The loading state shown here is cleared in handleResult once the first request
        // completes.
        showLoading();
        rateLoader = new RequestTask<>(context);
        firstLoader = new RequestTask<>(context);
        refreshLoader = new RequestTask<>(context);
        project = (ProjectBean) args.getSerializable("_SER_DATA");
        // The project's own id takes priority. If no project object was passed, "_ID" is used, and
        // the id falls back to 0 when neither is present.
        projectId = project != null ? project.id : args.getLong("_ID", 0L);
        // A "_TITLE" argument wins, even if its value is null. Otherwise the project's title is
        // used, or an empty string when there is no project. A null or empty title is filled in
        // after the first successful load.
        title3 = args.containsKey("_TITLE") ? args.getString("_TITLE") : (project == null ? "" : project.title);
    }

    @Override
    protected String getTitle() {
        return title3;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_detail, container, false);
    }

    @Override
    protected void onViewReady(View root) {
        listView = (XListView) findView(R.id.xListView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);


        calcButton = findView(R.id.project_detail_calc1);
        investButton = (CountDownView) findView(R.id.project_detail_right_now);
        // When the countdown ends, the button becomes a red, enabled, 18sp "立即购买" button.
        // updateInvestButton later replaces this text with "立即投资".
        investButton.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView view) {
                investButton.setBackgroundResource(R.drawable.button_bg_red);
                investButton.setVisibility(View.VISIBLE);
                investButton.setEnabled(true);
                investButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                investButton.setText("立即购买");
            }
        });

        calcButton.setOnClickListener(this);
        investButton.setOnClickListener(this);

        // The header is inflated with the list as its parent so it gets the right layout params,
        // but it is not attached until addHeaderView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_wallet_detail, listView, false);

        listView.addHeaderView(headerView);
        // The adapter contributes no rows of its own, so the header is the only visible content.
        listView.setAdapter(new SimpleAdapter(context));
        // A transparent selector, so touching the header shows no highlight.
        listView.setSelector(new ColorDrawable(0));

        // header
        topLayout = (LinearLayout)headerView.findViewById(R.id.ll_top);
        rateText = (TextView) headerView.findViewById(R.id.project_detail_rate);
        rateTitleText = (TextView) headerView.findViewById(R.id.project_detail_rate_title);
        startTimeText = (TextView) headerView.findViewById(R.id.project_detail_start_time);
        itemsListView = (LinearLayoutForListView) headerView.findViewById(R.id.project_detail_linear_layout_for_list_view);
        chartLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_chart_progress_layout);
        View addRateText = headerView.findViewById(R.id.tv_add_rate_detial);

        addRateText.setVisibility(View.GONE);


        // On pull-to-refresh, onRefresh logs a statistic and reloads. onLoadMore is empty because load-more is
        // disabled above.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("6", "3");
                loadData();// 刷新
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Binds whatever project came from the arguments before any network data arrives.
        // bindProject returns early if the project is null.
        bindProject();
        updateInvestButton();
    }

    /**
     * Acts only for a placeholder project: it opens the transfer screen with "_DATA" set to true
     * and "_TYPE" set to 1. For any other project it does nothing.
     */
    private void goToInvest() {
        if(ProjectListAdapter.isPlaceholderBean(project)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("_DATA", true);
            bundle.putInt("_TYPE", 1);
            ActivityLauncher.startFragment(context, WalletInOutFragment.class, "", bundle);
        }
    }

    /**
     * Always re-enables the button and resets its text, which overrides any text set by the
     * countdown.
     */
    private void updateInvestButton() {
        investButton.setEnabled(true);
        investButton.setText("立即投资");
    }

    private void bindProject() {
        if(project == null) return;

        // Shows two decimals; for example, a userInterest of 4.5 is shown as "4.50".
        rateText.setText(String.format("%.2f", project.userInterest));// 收益率
        rateTitleText.setText(project.interestDesc);
        // The top layout, the start-time text, the info row and the chart toggle are all set only
        // for placeholder projects.
        if (ProjectListAdapter.isPlaceholderBean(project)) {// 站位信息
            topLayout.setVisibility(View.VISIBLE);
            startTimeText.setText(project.countInterestTypeText);
            startTimeText.setTextSize(12);
            startTimeText.setLineSpacing(ToastUtils.dpToPx(context,14),1f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;

            // One row holds the wallet name and description. It has no click listener, so tapping
            // the row does nothing.
            List<ItemInfo> items = new ArrayList<>();
            ItemInfo infoD = new ItemInfo();
            infoD.title = project.walletName;
            infoD.desc = project.walletDesc;
            items.add(infoD);

            RateItemAdapter itemsAdapter = new RateItemAdapter(items);
            itemsListView.setAdapter(itemsAdapter);

            if (rateLines == null) {
                chartLayout.setVisibility(View.VISIBLE);
            } else {
                chartLayout.setVisibility(View.GONE);
            }
        }
    }
    private boolean firstLoad = true;
    @Override
    protected void loadData() {
        // On success the fetched project is rebound. handleResult hides the loading state and
        // stops the refresh spinner, and a failure shows the load-failed state.
        ServerApi.getProjectDetail(firstLoad ? firstLoader : refreshLoader, projectId, new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                handleProject((ProjectBean)data);
            }
            @Override
            public void onResult(Object result) {
                handleResult((AsyncResult)result);
            }
            public void handleProject(ProjectBean data) {
                project = data;
                // Fills the title from the server only when no usable title came from the
                // arguments.
                if(TextUtils.isEmpty(title3)) {
                    title3 = project.title;
                    setTitle(title3);
                }

                bindProject();
                updateInvestButton();
                // onShow2 runs again after rebinding, so anything it sets up reflects the new
                // project.
                onShow2();
            }
            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                hideLoading();
                listView.stopRefresh();
            }
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLoadFailed(null);
            }
        });
        // Cleared as soon as the request is dispatched, not when it finishes. Even after a failed
        // first load, a pull-to-refresh therefore uses refreshLoader.
        firstLoad = false;
    }

    @Override
    protected boolean interceptBackPress() {
        return super.interceptBackPress();
    }

    @Override
    public void onClick(View v) {
        // Ignores both buttons until a project is available, because both depend on its fields.
        if(project==null) return;
        switch (v.getId()) {
            case R.id.project_detail_calc1:// 收益计算器
                // The calculator dialog gets the project's rate and its able flag, along with the
                // fixed arguments 1 and true.
                ProjectInterestDialog projectInterestDialog = new ProjectInterestDialog(context,project.userInterest,  1, true,project.able);
                projectInterestDialog.show();
                break;
            case R.id.project_detail_right_now: {

                // For a pre-sale project, a logged-out user is sent to login and a logged-in user
                // gets no action here. Other projects go to goToInvest.
                if(ProjectListAdapter.isPreSale(project)) {// 预售
                    if(!UserSession.isLoggedIn()) {
                        // 未登陆 需要登陆
                        ActivityLauncher.startLogin(context, false);
                    }
                }else{//  非 预售
                    goToInvest();
                }
                // The invest-click event is logged in both branches, with the project id attached.
                StatisticBean.onEvent("11", "1",project.id);
            }
            break;
        }
    }

    /**
     * Data for one header row: the title, the description, and an optional click listener. The
     * private constructor limits creation to code inside the enclosing class.
     */
    static class ItemInfo {
        String title;
        CharSequence desc;
        View.OnClickListener clickListener;

        private ItemInfo() {
        }
    }

    /**
     * Adapts a fixed list of ItemInfo rows into the header's linear list view, reusing row views
     * through a ViewHolder tag.
     */
    class RateItemAdapter extends BaseAdapter {

        private final List<ItemInfo> items;

        RateItemAdapter(List<ItemInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getRateItem(position);
        }

        public ItemInfo getRateItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and tagged with its holder. A recycled row returns its
            // holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_project_detail_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.titleView = (TextView) convertView.findViewById(R.id.project_detail_item_title);
                holder.descView = (TextView) convertView.findViewById(R.id.project_detail_item_desc);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(getRateItem(position).title);
            holder.descView.setText(getRateItem(position).desc);
            // Setting a null listener here also clears any listener left on a recycled row.
            convertView.setOnClickListener(getRateItem(position).clickListener);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;
        }
    }
}
