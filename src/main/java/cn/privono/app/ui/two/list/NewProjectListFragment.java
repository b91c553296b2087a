/*
 * Shows in-progress projects grouped by category in a sticky-header list, with a banner pager
 * above it, a footer with sold-out and repaid counts, an announcement bar, a floating activity
 * button and two tab strips that jump between categories. loadData starts several independent
 * server requests: the category request fills the adapter and tabs through bindCategories and
 * stops the pull-to-refresh spinner, and the announcement request sets the bar and then builds the
 * guide overlay through setupGuide. A broadcast receiver, registered when the content view is
 * created and unregistered in onDestroyView, sets loginChanged and calls refresh on register,
 * login or logout actions. markNeedsRefresh sets needsRefresh, which makes the next unhide or
 * guide layout scroll to the top and show the guide.
 */
package cn.privono.app.ui.two.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.ProjectSaleMsgBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.XListView;
import cn.privono.app.view.floating.FloatButton;

import com.privono.app.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActivityLauncher;
import unnamed.ServerApi;
import unnamed.GuideHighlight;
import unnamed.RectHighlightShape;
import unnamed.GuideTopPosition;
import unnamed.ImageLoader2;
import unnamed.PopupTrigger;
import unnamed.PrefsHelper;
import unnamed.ProjectAdapter;
import unnamed.ProjectStatusListFragment;
import unnamed.RequestTask;
import unnamed.SegmentTabSelectListener;
import unnamed.ToastUtils;

public class NewProjectListFragment extends BaseActionbarFragment {

    private StickyListHeadersListView stickyList;
    private ProjectAdapter listAdapter;
    private XListView xListView;
    private ListBannerPagerAdapter bannerAdapter;
    private TextView sellOutText;
    private TextView repaymentText;
    private ImageView closeIcon;
    private RelativeLayout desc1Layout;
    private RelativeLayout desc2Layout;
    private FloatButton floatButton;
    private LinearLayout topProjectLayout;
    private TextView topContentText;
    /**
     * Set only by markNeedsRefresh and cleared only at the points where the guide is shown, so a
     * request stays pending until the guide exists.
     */
    private boolean needsRefresh = false;
    private TabLayout tabLayout;
    private SegmentTabLayout segmentTabLayout;
    /**
     * Shared static preferences; the only key used here is "announcement_id", holding the id of
     * the announcement the user last closed.
     */
    private static final PrefsHelper settings = PrefsHelper.getInstance();
    private GuideHighlight guide;
    /**
     * Set by the broadcast receiver; loadData reads it and then resets it, so only the next load
     * after an account change skips startRefreshDelayed.
     */
    private boolean loginChanged = false;
    private BroadcastReceiver receiver;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every createContentView and unregistered in onDestroyView, so the
        // receiver's life matches the view's.
        IntentFilter filter = new IntentFilter("com.privono.app.Register");
        filter.addAction("cn.stlc.app.login.success");
        filter.addAction("com.dinglc.app.logout");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginChanged = true;
                refresh();
            }
        };
        getContext().registerReceiver(receiver, filter);
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset stop a second unregister, which Android rejects with
        // IllegalArgumentException for a receiver that is not registered.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is cleared only once the guide exists. A request made before setupGuide stays
        // pending and is picked up by the guide's layout callback.
        if (!hidden & needsRefresh) {
            // Scrolls back to the first row so the guide highlight, and the guide's click that
            // opens adapter item 0, refer to the top project.
            stickyList.setSelection(0);
            if (guide != null) {
                guide.show();
                needsRefresh = false;
            }
        }
    }

    @Override
    protected void onViewReady(View contentView) {
        hideCustomActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        floatButton = (FloatButton) view.findViewById(R.id.fb_list);
        stickyList = (StickyListHeadersListView) view.findViewById(R.id.sticky_list);
        stickyList.setVerticalFadingEdgeEnabled(false);
        stickyList.setVerticalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        View headerView = new View(getContext());
        headerView.setMinimumHeight(ToastUtils.dpToPx(getContext(), 10));
        View top = new View(getContext());
        top.setMinimumHeight(ToastUtils.dpToPx(getContext(), 15));
        top.setBackgroundResource(R.color.separator_block);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.view_pager, null);
        ViewPager viewPager = (ViewPager) bannerView.findViewById(R.id.view_pager);
        bannerAdapter = new ListBannerPagerAdapter();
        viewPager.setAdapter(bannerAdapter);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_project_footer, null);
        sellOutText = (TextView) footerView.findViewById(R.id.desc1);
        repaymentText = (TextView) footerView.findViewById(R.id.desc2);
        desc1Layout = (RelativeLayout) footerView.findViewById(R.id.rl_desc1);
        desc2Layout = (RelativeLayout) footerView.findViewById(R.id.rl_desc2);
        stickyList.setDividerHeight(ToastUtils.dpToPx(activity, 1));
        // Headers are added in order, so the banner is the first header row and the empty
        // LinearLayout the second.
        stickyList.addFooterView(footerView);
        stickyList.addHeaderView(bannerView);
        stickyList.addHeaderView(linearLayout);
        listAdapter = new ProjectAdapter();
        stickyList.setAdapter(listAdapter);

        // Pull-to-refresh runs through the inner XListView; load-more is disabled, and onLoadMore
        // only stops the loader if it is ever triggered.
        xListView = stickyList.getXListView();
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
            @Override
            public void onLoadMore() {
                xListView.stopLoadMore();
            }
        });
        setTitle("理财");
        topProjectLayout = (LinearLayout) view.findViewById(R.id.top_project);
        topContentText = (TextView) view.findViewById(R.id.tv_top_content);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close_right);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        segmentTabLayout = (SegmentTabLayout) view.findViewById(R.id.tl_1);
    }

    /**
     * The early return builds the guide only once, even though every announcement result calls
     * this method. With setAutoRemove(false) the guide stays until remove is called, either from
     * the item click or from an overlay click while it is showing.
     */
    private void setupGuide() {
        if (guide != null) return;
        guide = new GuideHighlight(getContext())
                .setAutoRemove(false)
                .setOnLayoutCallback(() -> {
                    // shift the highlight down while the announcement bar is visible
                    guide.addHighlight(R.id.guide_list_item, R.layout.guide_list_item_none,
                            (direction, ignored, rectF, holder) -> {
                                holder.rightMargin = direction;
                                // The first highlight's top margin is the target rect's top plus
                                // dpToPx(30) while the announcement bar is visible, or plus
                                // dpToPx(0) when it is hidden, so the highlight moves with the
                                // list under the bar.
                                holder.topMargin = rectF.top + ToastUtils.dpToPx(activity,
                                        topProjectLayout.getVisibility() == View.VISIBLE ? 30 : 0);
                            }, new RectHighlightShape())
                            .addHighlight(R.id.guide_list_item, R.layout.guide_list_item, new GuideTopPosition(20), new RectHighlightShape());
                    // A markNeedsRefresh call made before the guide existed is served here, once
                    // the guide has laid out its highlights.
                    if (needsRefresh) {
                        stickyList.setSelection(0);
                        guide.show();
                        needsRefresh = false;
                    }
                })
                .setOnShowListener(view -> guide.getGuideView()
                        .findViewById(R.layout.guide_list_item_none)
                        .setOnClickListener(ignored -> {
                            // Opens the detail of the first adapter item, if there is one, then
                            // removes the guide whether or not a detail was opened.
                            ProjectBean bean = (ProjectBean) listAdapter.getItem(0);
                            if (bean != null) {
                                ActivityLauncher.startWalletOrProjectDetail(ignored.getContext(), bean.id);
                            }
                            guide.remove();
                        }))
                .setOnOverlayClickListener(() -> {
                    if (guide.isShowing()) {
                        guide.remove();
                    }
                });
    }

    @Override
    protected void loadData() {
        // The spinner is started only for ordinary loads; loginChanged is then reset
        // unconditionally.
        if(!loginChanged) {
            startRefreshDelayed(0);
        }
        loginChanged = false;
        // Both success and failure stop the spinner, so a failed request does not leave it
        // running. The stop is posted through handler, so it runs after the current message even
        // with a delay of 0.
        ServerApi.getInProgressProjects(new RequestTask<List<ProjectCategoryBean>>(getContext()), new RequestTask.SimpleCallback<List<ProjectCategoryBean>>() {
            @Override
            public void onSuccess(List<ProjectCategoryBean> data) {
                bindCategories(data);
                stopRefreshDelayed(0);
                stickyList.setSelection(0);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                stopRefreshDelayed(0);
            }
        });
        ServerApi.getProjectBanners(new RequestTask<List<ProjectBean>>(getContext()), new RequestTask.SimpleCallback<List<ProjectBean>>() {
            @Override
            public void onSuccess(List<ProjectBean> data) {
                bannerAdapter.setProjects(data);
            }
        });

        ServerApi.getRepaymentAndSellOutInfo(getContext(), new RequestTask.SimpleCallback<ProjectSaleMsgBean>() {
            @Override
            public void onSuccess(ProjectSaleMsgBean d) {
                // The counts are shown as plain numbers. The click listeners are set again on each
                // successful load and open the status list with "_TYPE" 3 for sold out and 5 for
                // repaid.
                repaymentText.setText(d.repaymentCount + "");
                sellOutText.setText(d.sellOutCount + "");
                desc1Layout.setOnClickListener(v -> {
                    Bundle extras = new Bundle();
                    extras.putInt("_TYPE", 3);
                    ActivityLauncher.startStoneList(v.getContext(), "已售罄", ProjectStatusListFragment.class, extras);
                });
                desc2Layout.setOnClickListener(v -> {
                    Bundle extras = new Bundle();
                    extras.putInt("_TYPE", 5);
                    ActivityLauncher.startStoneList(v.getContext(), "已还款", ProjectStatusListFragment.class, extras);
                });
            }
        });
        ServerApi.getAnnouncement(new RequestTask<>(activity), new RequestTask.SimpleCallback<ActivityPopupDetail>() {
            @Override
            public void onSuccess(ActivityPopupDetail data) {
                // hide the bar if this announcement was already closed by the user
                int id = settings.get("announcement_id", -1);
                topContentText.setText(data.title);
                if (data.id == id) {
                    topProjectLayout.setVisibility(View.GONE);
                } else {
                    topProjectLayout.setVisibility(View.VISIBLE);
                }
                topContentText.setOnClickListener(v -> {
                    try {
                        // ext is parsed as JSON into ActionTools: malformed JSON is caught and
                        // only printed, and a null result opens nothing.
                        ActionTools tools = new Gson().fromJson(data.ext, new TypeToken<ActionTools>() {
                        }.getType());
                        if (tools != null) ActivityLauncher.startWebPageWithTitle(getContext(), tools.url, "公告");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                });
                closeIcon.setOnClickListener(v -> {
                    topProjectLayout.setVisibility(View.GONE);
                    // Storing the id keeps the bar hidden on later loads until the server sends an
                    // announcement with another id.
                    settings.put("announcement_id", data.id);
                });
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                // The guide is built here, after the base class has handled the result, rather
                // than in onSuccess.
                setupGuide();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                topProjectLayout.setVisibility(View.GONE);
            }
        });
        PopupTrigger.show(getActivity(), 2, new RequestTask<ActivityPopupDetail>(getContext()));
        ServerApi.getActivityIcon(new RequestTask<>(getContext()), new RequestTask.SimpleCallback<ActivityPopupDetail>() {
            @Override
            public void onSuccess(ActivityPopupDetail data) {
                ImageLoader2.with(getContext()).load(data.image).into(floatButton);
                floatButton.setVisibility(View.VISIBLE);
                floatButton.setMagneto(FloatButton.Magneto.Horizontal);
                floatButton.setOnClickListener(view -> {
                    // Clicks with an empty ext do nothing; otherwise the action and ext build an
                    // ActionTools that runs.
                    if (!TextUtils.isEmpty(data.ext)) {
                        ActionTools.toAction(data.action, data.ext).doAction();
                    }
                });
            }

            @Override
            public void handleResult(AsyncResult result) {
                // The button is hidden before the base handling, so it becomes visible again only
                // when onSuccess sets it visible for this response.
                floatButton.setVisibility(View.GONE);
                super.handleResult(result);
            }
        });
    }

    /**
     * Created with the looper of the thread that constructs the fragment; posted tasks run in
     * order after the current message, even with a delay of 0.
     */
    Handler handler = new Handler();

    private void stopRefreshDelayed(long delay) {
        handler.postDelayed(() -> xListView.stopRefresh(), delay);
    }

    private void startRefreshDelayed(long delay) {
        handler.postDelayed(() -> xListView.startRefresh(), delay);
    }

    public void markNeedsRefresh() {
        this.needsRefresh = true;
    }

    /**
     * Flattens every category's projects into one list for the adapter, then rebuilds both tab
     * strips and records, per category, the list position its tab scrolls to. The list must be
     * non-null, since the first loop iterates it before the null check below.
     */
    private void bindCategories(List<ProjectCategoryBean> projectCategoryBeans) {
        ArrayList<ProjectBean> projects = new ArrayList<>();
        SparseArray<String> categoryNames = new SparseArray<>();
        for (ProjectCategoryBean bean : projectCategoryBeans) {
            // A category with a null spList adds no rows and no name to the adapter, but it still
            // gets a tab in the loop below.
            if (bean.spList == null) continue;
            for (ProjectBean projectBean : bean.spList) {
                // Each project is stamped with its category id so the adapter can group rows and
                // look up the header text in categoryNames; a repeated categoryId overwrites the
                // earlier name.
                projectBean.categoryId = bean.categoryId;
            }
            categoryNames.put(bean.categoryId, bean.categoryName);
            projects.addAll(bean.spList);
        }
        listAdapter.setData(projects, categoryNames);

        // Old tabs are removed so repeated loads do not append duplicates.
        tabLayout.removeAllTabs();
        List<Integer> positions = new ArrayList<>();
        List<String> listTitles = new ArrayList<>();
        if (projectCategoryBeans != null && projectCategoryBeans.size() > 0) {
            for (int i = 0; i < projectCategoryBeans.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(projectCategoryBeans.get(i).categoryName);
                listTitles.add(projectCategoryBeans.get(i).categoryName);
                tabLayout.addTab(tab);
                // list position of this category: all items of the previous categories plus one
                int position = 0;
                // Example: categories of sizes 3, null and 2 give positions 1, 4 and 4, because a
                // null list adds nothing to the running sum.
                for (int j = 1; j < i + 1; j++) {
                    if (projectCategoryBeans.get(j - 1).spList != null) {
                        position += projectCategoryBeans.get(j - 1).spList.size();
                    }
                }
                position++;
                positions.add(position);
            }
        }
        stickyList.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (int i = 0; i < positions.size(); i++) {
                   // The loop does not break, so when several categories share a position the last
                   // matching tab wins; with positions 1, 4, 4 a first visible item of 4 selects
                   // tab 2.
                   if (positions.get(i) == firstVisibleItem) {
                       segmentTabLayout.setCurrentTab(i);
                   }
                }

            }

            @Override
            public void onScrollStarted(View view) {

            }
        });
        // The segment titles are in category order, so tab index i matches positions.get(i).
        segmentTabLayout.setTabData(listTitles.toArray(new String[listTitles.size()]));

        segmentTabLayout.setOnTabSelectListener(new SegmentTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a segment scrolls the list to that category's recorded position.
                stickyList.setSelection(positions.get(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Old listeners are cleared so repeated binds do not stack them; the new listener scrolls
        // only when the first tab is selected.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               if (tab.getPosition() == 0) {
                   stickyList.setSelection(positions.get(tab.getPosition()));
               }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
