/*
 * Shows in-progress projects as one flat list grouped by category, with a tab row that follows the
 * scroll position, a pager of banner projects and an announcement bar the user can close. loadData
 * sends the requests: the sale message goes to the adapter, the categories become tabs plus the
 * flat item list, the banners go to BannerPagerAdapter, and a popup is triggered.
 * loadTopAnnouncement reuses the popupLoader that loadData creates, so it only works after
 * loadData has run. categoryPositions links each category id to its tab, and the scroll listener
 * reads it to highlight that tab. A guide overlay appears once the fragment becomes visible after
 * scrollToTopOnShow sets needScrollToTop.
 */
package cn.privono.app.ui.two.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.ProjectSaleMsgBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.ui.two.LabelItemDecoration;

import com.privono.app.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PopupTrigger;
import unnamed.ActivityLauncher;
import unnamed.GuideHighlight;
import unnamed.GuideCallbacks;
import unnamed.GuideTopPosition;
import unnamed.RectHighlightShape;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;

public class NewListFragment extends Fragment implements View.OnClickListener {

    public static int TYPE_DEFAULT = 0;
    public static int TYPE_TOP = 1;
    public static int TYPE_HOT = 2;

    private LinearLayout tabLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NewListAdapter adapter;
    private BannerPagerAdapter bannerAdapter;
    private ViewPager viewPager;
    private GuideHighlight guideView;
    private static final PrefsHelper preferences = PrefsHelper.getInstance();

    /**
     * Keyed by category id (5, 4 or 1). The value is the 1-based index of that category's tab in
     * tabLayout, or 0 when the last response gave that category no tab. The scroll listener
     * subtracts 1 to get the child index.
     */
    private SparseIntArray categoryPositions;
    private int currentCategory = 0;
    /**
     * Set by scrollToTopOnShow. Whichever of onHiddenChanged or the guide's layout callback sees
     * it first scrolls to the top, shows the guide and resets it to false, so the guide is shown
     * once per request.
     */
    private boolean needScrollToTop = false;

    private LinearLayout topProject;
    private TextView topContent;
    private ImageView closeRight;
    /**
     * Id of the announcement shown in the bar, or -1 until one loads. Closing the bar saves this
     * value to preferences.
     */
    private int announcementId = -1;
    /**
     * JSON text from the announcement. onClick parses it into ActionTools to get the page url.
     */
    private String topExt;
    /**
     * Created anew by each loadData call and reused by every loadTopAnnouncement call. Null before
     * the first loadData.
     */
    private RequestTask<ActivityPopupDetail> popupLoader;

    private TabLayout.Tab tabDefault;
    private TabLayout.Tab tabRecommend;
    private TabLayout.Tab tabSecond;
    private TabLayout.Tab tabThird;
    /**
     * Index in the flat list where category 4's items begin. It is -1 until a response contains
     * category 4.
     */
    int saleTabPosition = -1;
    /**
     * Number of projects in category 5 from the latest category response.
     */
    private int spCount;



    /**
     * Inflates the layout, then loads the list and the announcement, builds the guide overlay and
     * registers the broadcast receiver. loadData must run before loadTopAnnouncement, because
     * loadTopAnnouncement returns at once while popupLoader is still null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, container, false);
        // Created before initViews and loadData, because the scroll listener and the category
        // callback both read and write it.
        categoryPositions = new SparseIntArray(3);
        initViews(view);
        loadData();
        loadTopAnnouncement();
        IntentFilter filter = new IntentFilter("com.privono.app.Register");
        filter.addAction("cn.stlc.app.login.success");
        filter.addAction("com.dinglc.app.logout");
        // Register, login and logout broadcasts each call refreshLayout.autoRefresh(). The receiver
        // is registered on the context here and removed in onDestroy.
        if (loginReceiver != null) getContext().unregisterReceiver(loginReceiver);
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshLayout.autoRefresh();
            }
        };

        // Holds two highlights on guide_list_item. The first uses guide_list_item_none; its right
        // margin comes from the callback's first argument and its top margin matches the top of
        // the highlighted rect. The second uses guide_list_item, placed by GuideTopPosition(20f).
        // With auto-remove off, the guide moves forward only through the next() calls in the click
        // handlers below.
        guideView = new GuideHighlight(getContext())
                .setAutoRemove(false)
                .setOnLayoutCallback((GuideCallbacks.OnLayoutReady) () -> {
                    guideView.addHighlight(R.id.guide_list_item, R.layout.guide_list_item_none,
                            (boundInfo, index, boundRect, highlightView) -> {
                                highlightView.rightMargin = boundInfo;
                                highlightView.topMargin = boundRect.top;
                            }, new RectHighlightShape())
                            .addHighlight(R.id.guide_list_item, R.layout.guide_list_item,
                                    new GuideTopPosition(20f), new RectHighlightShape());
                    // Covers the case where scrollToTopOnShow ran before the guide's layout was
                    // ready. Clearing the flag stops onHiddenChanged from scrolling and showing
                    // the guide a second time.
                    if (needScrollToTop) {
                        recyclerView.smoothScrollToPosition(0);
                        guideView.show();
                        needScrollToTop = false;
                    }
                }).setOnShowListener(highlightView -> guideView.getGuideView()
                        .findViewById(R.layout.guide_list_item_none)
                        .setOnClickListener(v1 -> {
                            // Tapping the first highlight opens the detail of the first list item
                            // when the adapter has one. Either way it moves the guide to its next
                            // step.
                            ProjectBean item = adapter.getItem(0);
                            if (item != null)
                                ActivityLauncher.startWalletOrProjectDetail(v1.getContext(), item.id);
                            guideView.next();
                        }))
                .setOnOverlayClickListener((GuideCallbacks.ClickListener) () -> {
                    // A tap on the overlay advances the guide only while the guide is showing.
                    if (guideView.isShowing()) {
                        guideView.next();
                    }
                });
        // Registered only after the receiver object is built. onDestroy unregisters the same
        // field.
        getContext().registerReceiver(loginReceiver, filter);
        return view;
    }

    BroadcastReceiver loginReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(loginReceiver);
    }

    /**
     * Looks up the views and wires up pull-to-refresh, the banner pager and the list. It also adds
     * the scroll listener that keeps the tab highlight in step with the list.
     */
    private void initViews(@NonNull View view) {
        topProject = (LinearLayout) view.findViewById(R.id.top_project);
        topContent = (TextView) view.findViewById(R.id.tv_top_content);
        closeRight = (ImageView) view.findViewById(R.id.iv_close_right);
        topProject.setOnClickListener(this);
        closeRight.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // A refresh first runs loadData, which replaces popupLoader, and then reloads the
        // announcement with that new loader.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
                loadTopAnnouncement();
            }
        });

        // Uses the child fragment manager, so the banner pages are nested in this fragment and
        // follow its lifecycle.
        bannerAdapter = new BannerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(bannerAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NewListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LabelItemDecoration(adapter));

        // On every scroll it picks one reference item: the last visible item while the content
        // moves up (dy > 0), otherwise the first visible item. It then colors only the tab of that
        // item's category. Example: tabs built for categories 5, 4 and 1 get indices 1, 2 and 3.
        // If the reference item is in category 4, child 1 turns red and the other tabs are
        // cleared.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int count = tabLayout.getChildCount();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItem = 0;
                    if (dy > 0) { // 上滑
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else {  // 下滑
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    // When nothing is visible the position is -1 (RecyclerView.NO_POSITION). That
                    // matches neither branch, so the tab colors stay as they are.
                    if (lastVisibleItem > 0) {
                        ProjectBean item = adapter.getItem(lastVisibleItem);
                        // SparseIntArray.get returns 0 for a key it does not hold. The check below
                        // treats 0 as "no tab", so the colors are left unchanged.
                        int position = categoryPositions.get(item.categoryId);
                        currentCategory = position;
                        if (currentCategory > 0) {
                            for (int i = 0; i < count; i++) {
                                // categoryPositions holds 1-based tab indices, while tabLayout
                                // children are 0-based, hence the - 1.
                                if (currentCategory - 1 == i) {
                                    tabLayout.getChildAt(i).findViewById(R.id.view_bg)
                                            .setBackgroundColor(getResources().getColor(R.color.ding_red));
                                } else {
                                    tabLayout.getChildAt(i).findViewById(R.id.view_bg)
                                            .setBackgroundColor(0);
                                }
                            }
                        }
                    } else if (lastVisibleItem == 0) {
                        // At the very top of the list, the first tab is highlighted no matter
                        // which category item 0 belongs to.
                        for (int i = 0; i < count; i++) {
                            if (i == 0){
                                tabLayout.getChildAt(i).findViewById(R.id.view_bg)
                                        .setBackgroundColor(getResources().getColor(R.color.ding_red));

                            }else{
                                tabLayout.getChildAt(i).findViewById(R.id.view_bg)
                                        .setBackgroundColor(0);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends four separate requests, and each callback updates only its own part: the sale message,
     * the category list and tabs, the banners, and the popup. It also replaces popupLoader, which
     * loadTopAnnouncement uses next.
     */
    private void loadData() {
        popupLoader = new RequestTask<ActivityPopupDetail>(getContext());
        ServerApi.getRepaymentAndSellOutInfo(getContext(), new RequestTask.ResultCallback<ProjectSaleMsgBean>() {
            @Override
            public void onSuccess(ProjectSaleMsgBean result) {
                adapter.setSaleMsg(result);
            }
        });

        // Ends the refresh spinner, rebuilds the tab row from scratch and flattens the categories,
        // in response order, into one list for the adapter.
        ServerApi.getInProgressProjects(new RequestTask<List<ProjectCategoryBean>>(getContext()), new RequestTask.ResultCallback<List<ProjectCategoryBean>>() {
            @Override
            public void onSuccess(List<ProjectCategoryBean> result) {
                refreshLayout.finishRefresh();
                tabLayout.removeAllViews();
                int tabSize = 0;
                List<ProjectBean> list = new ArrayList<>();
                // Resets the three tab entries to 0, so a category missing from this response does
                // not keep the tab index from an earlier load.
                categoryPositions.put(5,0);
                categoryPositions.put(4,0);
                categoryPositions.put(1,0);
                for (ProjectCategoryBean category : result) {
                    // Categories other than 5, 4 and 1 that pass this check add items but no tab.
                    // Example: category 5 with 3 items, 4 with 2 and 1 with 4 give tabs 1 to 3,
                    // saleTabPosition 3 and a list of 9 items.
                    if (category.categoryId != 2 && category.categoryId != 3){ //分类2、3不展示

                        if (category.categoryId == 5){
                            spCount = category.spList.size();
                            tabSize++;
                            View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabLayout, false);
                            TextView tvTabName = (TextView) tabItem.findViewById(R.id.tv_tab_name);
                            tvTabName.setText(category.categoryName);
                            tabLayout.addView(tabItem);
                            tabItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The category 5 tab always scrolls to position 0, the top of
                                    // the list.
                                    recyclerView.smoothScrollToPosition(0);
                                }
                            });

                            // tabSize has already been incremented, so the value stored is a
                            // 1-based tab index.
                            categoryPositions.put(5,tabSize);
                        }
                        if (category.categoryId == 4){
                            // Read before this category's items are appended below, so it is the
                            // index of category 4's first item.
                            saleTabPosition = list.size();
                            tabSize ++;
                            View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabLayout, false);
                            TextView tvTabName = (TextView) tabItem.findViewById(R.id.tv_tab_name);
                            tvTabName.setText(category.categoryName);
                            tabLayout.addView(tabItem);
                            tabItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the field when clicked, so it uses the value from the
                                    // most recent response.
                                    recyclerView.smoothScrollToPosition(saleTabPosition);
                                }
                            });
                            categoryPositions.put(4,tabSize);
                        }
                        if (category.categoryId == 1){
                            tabSize ++;
                            View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabLayout, false);
                            TextView tvTabName = (TextView) tabItem.findViewById(R.id.tv_tab_name);
                            tvTabName.setText(category.categoryName);
                            tabLayout.addView(tabItem);
                            tabItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                                }
                            });
                            categoryPositions.put(1,tabSize);
                        }
                        // Each item is tagged with its category id, which the scroll listener uses
                        // to find the matching tab.
                        for (ProjectBean project : category.spList) {
                            project.categoryId = category.categoryId;
                            list.add(project);
                        }
                    }
                }
                // Highlights the first tab as the starting state, because the tab row was just
                // rebuilt.
                if (tabLayout.getChildCount() > 0) {
                    tabLayout.getChildAt(0).findViewById(R.id.view_bg)
                            .setBackgroundColor(getResources().getColor(R.color.ding_red));
                }

                // The items go to the adapter only after the tabs and categoryPositions are
                // complete for this response.
                adapter.setItems(list);
            }
        });

        ServerApi.getProjectBanners(new RequestTask<List<ProjectBean>>(getContext()), new RequestTask.ResultCallback<List<ProjectBean>>() {
            @Override
            public void onSuccess(List<ProjectBean> result) {
                bannerAdapter.setProjects(result);
            }
        });

        // BannerFragment.onCreate makes the same call with the same arguments.
        PopupTrigger.show(getActivity(), 2, new RequestTask<ActivityPopupDetail>(getContext()));
    }

    /**
     * Reloads the announcement every time the fragment is shown again. Both operands are plain
     * booleans, so & gives the same result as && here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadTopAnnouncement();
        }
        if (!hidden & needScrollToTop) {
            recyclerView.smoothScrollToPosition(0);
            guideView.show();
            needScrollToTop = false;
        }
    }

    /**
     * Only sets the flag. The scroll to the top and the guide happen when the fragment is next
     * shown or when the guide's layout callback runs.
     */
    public void scrollToTopOnShow() {
        this.needScrollToTop = true;
    }

    /**
     * Shows the bar unless the server's announcement id equals the id stored when the user last
     * closed the bar. Example: stored 7 and server 7 hides the bar; server 8 shows it, and closing
     * it then stores 8. A failed request hides the bar.
     */
    private void loadTopAnnouncement() {
        if (popupLoader == null)
            return;
        ServerApi.getAnnouncement(popupLoader, new RequestTask.ResultCallback<ActivityPopupDetail>() {
            @Override
            public void onSuccess(ActivityPopupDetail result) {
                // This local variable hides the field of the same name. The field is set from
                // result.id two lines below.
                int announcementId = preferences.get("announcement_id", -1);
                topContent.setText(result.title);
                NewListFragment.this.announcementId = result.id;
                NewListFragment.this.topExt = result.ext;
                if (result.id == announcementId) {
                    topProject.setVisibility(View.GONE);
                } else {
                    topProject.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                topProject.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tapping the bar parses topExt as JSON into ActionTools and opens its url as a web page
     * titled "公告". Any exception along the way is printed and ignored. Tapping the close icon
     * hides the bar and saves its id, so the same announcement stays hidden on later loads.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_project) {
            try {
                String s = topExt;
                // Gson returns null for a null string. actionTools.url then throws, and the catch
                // below handles it, so nothing opens.
                ActionTools actionTools = new Gson().fromJson(s, new TypeToken<ActionTools>() {
                }.getType());
                ActivityLauncher.startWebPageWithTitle(getContext(), actionTools.url, "公告");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.iv_close_right) {
            topProject.setVisibility(View.GONE);
            preferences.put("announcement_id", announcementId);
        }
    }

    /**
     * Keeps its own list of banner projects. Returning POSITION_NONE makes the pager drop and
     * re-add every page on each notifyDataSetChanged.
     */
    static class BannerPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        List<ProjectBean> projects;

        BannerPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            projects = new ArrayList<>();
        }

        /**
         * Copies the given elements into the adapter's own list, so later changes to the caller's
         * list do not affect the pager.
         */
        void setProjects(List<ProjectBean> projects) {
            this.projects.clear();
            this.projects.addAll(projects);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return BannerFragment.newInstance(projects.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment it finds by tag instead of calling getItem
            // again. Setting the project here lets the reused fragment bind the current data when
            // its view is built again.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof BannerFragment) {
                ((BannerFragment) obj).setProject(projects.get(position));
            }
            return obj;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so the pager updates after setProjects even when the
            // page count stays the same.
            return POSITION_NONE;
        }
    }

    /**
     * Renders one banner project: background and status tag, interest text, labels, duration,
     * remaining amount, progress and a corner tag. Tapping the card opens the project's detail.
     */
    public static class BannerFragment extends Fragment {

        private ConstraintLayout layoutView;
        private TextView titleView;
        private TextView incomeView;
        private TextView incomeDescView;
        private TextView label1View;
        private TextView label2View;
        private TextView label3View;
        private TextView timeDescView;
        private TextView moneyDescView;
        private TextView timeView;
        private TextView moneyView;
        private ProgressBar progressBar;
        private ImageView tagView, tagRepaymentView;

        Typeface typeface;

        private ProjectBean project;

        /**
         * Stores the project in the arguments under "data", so it survives the fragment being
         * recreated. onCreate reads it back.
         */
        static BannerFragment newInstance(ProjectBean project) {
            BannerFragment fragment = new BannerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", project);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            // Assumes the arguments exist, which holds for fragments built by newInstance.
            project = (ProjectBean) arguments.getSerializable("data");
            PopupTrigger.show(getActivity(), 2, new RequestTask<ActivityPopupDetail>(getContext()));
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_banner, container, false);
            // The font is loaded before initViews, because initViews applies it to the income,
            // time and money views.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "alternate.ttf");
            initViews(root);
            // Runs after initViews, because it writes to the views found there.
            bindProject(project);
            // Reads the project field when clicked, so a project set later through setProject is
            // the one opened.
            root.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(v.getContext(), project.id));
            return root;
        }

        /**
         * Does nothing for a null project. Status 5 or 3 gives a grey background, and any other
         * status gives red. Only statuses 3 and 5 set the repayment tag image.
         */
        public void bindProject(ProjectBean project) {
            if (project == null)
                return;

            //Background
            if (project.status == 5 || project.status == 3) {  //5 已还款  3  已售罄
                layoutView.setBackgroundResource(R.mipmap.list_bg_grey);
            } else {
                layoutView.setBackgroundResource(R.mipmap.list_bg_red);
            }

            if (project.status == 3) {
                tagRepaymentView.setImageResource(R.mipmap.list_soldout);
            }
            if (project.status == 5) { // 已还款
                tagRepaymentView.setImageResource(R.mipmap.list_repayment);
            }
            //Text
            titleView.setText(project.title);
            SpannableString income;
            // Example: a userInterest of 8.5 formats as "8.50". With newPreferential 3 and
            // projectDuration 13, the text "8.50%-" plus the formatted gift description goes to
            // ToastUtils.createSizedText with 0.6f. Otherwise only the trailing "%" is shrunk to
            // 0.6.
            if (project.newPreferential == 3 && project.projectDuration == 13) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                income = ToastUtils.createSizedText(decimalFormat.format(project.userInterest) + "%-" +
                        ToastUtils.formatDesc(project.giveoutInterestDesc), 0.6f);
                incomeView.setText(income);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                income = new SpannableString(decimalFormat.format(project.userInterest) + "%");
                // The span covers only the last character, the "%".
                income.setSpan(new RelativeSizeSpan(0.6f), income.length() - 1, income.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                incomeView.setText(income);
            }

            // 已加X%利息

            if (project.userRaiseInterest <= 0.0) {
                // A raise of zero or less hides label1. Any positive value is shown after "已加" and
                // followed by "%".
                label1View.setVisibility(View.GONE);
            } else {
                label1View.setVisibility(View.VISIBLE);
                label1View.setText("已加" + project.userRaiseInterest + "%");
            }

            if (TextUtils.isEmpty(project.giveoutInterestDesc)) {     // 赠送利息字段
                label2View.setVisibility(View.GONE);
                label3View.setVisibility(View.GONE);
            } else {
                label2View.setVisibility(View.VISIBLE);
                if (project.giveoutInterestDesc.contains("|")) {
                    // split takes a regex, so the bar is escaped. "A|B" puts A in label2 and B in
                    // label3, and any further parts are ignored. "A|" splits to one part, because
                    // the trailing empty part is dropped, so label2 shows that part alone.
                    String[] interest = project.giveoutInterestDesc.split("\\|");
                    if (interest.length >= 2) {                      //至少两段时显示第三个标签
                        label3View.setVisibility(View.VISIBLE);
                        label2View.setText(interest[0]);
                        label3View.setText(interest[1]);
                    } else {
                        label3View.setVisibility(View.GONE);
                        // A description of only "|" splits into an empty array, because trailing
                        // empty parts are dropped. The guard then leaves label2 with an empty
                        // string.
                        label2View.setText(interest.length > 0 ? interest[0] : "");
                    }
                } else {
                    label3View.setVisibility(View.GONE);
                    label2View.setText(project.giveoutInterestDesc);
                }
            }

            // Hides label3 when the three label texts together are longer than 14 characters.
            // Example: texts of 6, 5 and 4 characters total 15, so label3 is hidden.
            if (label3View.getVisibility() == View.VISIBLE) {
                CharSequence info1 = label1View.getText() == null ? "" : label1View.getText();
                CharSequence info2 = label2View.getText() == null ? "" : label2View.getText();
                CharSequence info3 = label3View.getText() == null ? "" : label3View.getText();
                int count = info1.length() + info2.length() + info3.length();
                if (count > 14) {                                     // >14 不显示第三个标签
                    label3View.setVisibility(View.GONE);
                }
            }

            // Shows the duration with the trailing "天" at 0.8 size.
            SpannableString duration = new SpannableString(project.duration + "天");
            duration.setSpan(new RelativeSizeSpan(0.8f), duration.length() - 1, duration.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(duration);
            // Groups thousands and drops the fraction using DecimalFormat's half-even rounding.
            // Example: 100000 gives "100,000" and 1234.5 gives "1,234", then "元" is appended at
            // 0.8 size.
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            String m = decimalFormat.format(project.able);
            SpannableString rmb = new SpannableString(m + "元");
            rmb.setSpan(new RelativeSizeSpan(0.8f), rmb.length() - 1, rmb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyView.setText(rmb);
            // The cast truncates, so a percent of 99.9 shows as 99.
            progressBar.setProgress((int) project.percent);

            //Icon
            int tagType = getTagType(project);
            // Values with no case, including -1 and -2 from getTagType, leave tagView's image
            // unchanged.
            switch (tagType) {
                case 9:
                    tagView.setImageResource(R.mipmap.list_subscript_privilege_black);
                    break;

                case 1:
                    tagView.setImageResource(R.mipmap.list_subscript_new_black);
                    break;
                case 2:
                    tagView.setImageResource(R.mipmap.list_subscript_explosions_black);
                    break;
                case 3:
                    tagView.setImageResource(R.mipmap.list_subscript_hot_black);
                    break;
                case 4:
                    tagView.setImageResource(R.mipmap.list_subscript_reward_black);
                    break;
                case 5:
                    tagView.setImageResource(R.mipmap.list_subscript_presale_black);
                    break;
                case 6:
                    tagView.setImageResource(R.mipmap.list_subscript_activity_black);
                    break;
            }
        }

        /**
         * Categories 2 and 3 map to -1 and -2, which no case in the switch matches. Any other
         * category uses its newPreferential value as the tag type.
         */
        private int getTagType(ProjectBean bean) {
            if (bean.categoryId == 2) {
                return -1;
            } else if (bean.categoryId == 3) {
                return -2;
            } else {
                return bean.newPreferential;
            }

        }

        /**
         * Applies the typeface, so it expects onCreateView to have loaded typeface first.
         */
        private void initViews(@NonNull View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            layoutView = (ConstraintLayout) view.findViewById(R.id.layout);
            incomeView = (TextView) view.findViewById(R.id.income);
            incomeDescView = (TextView) view.findViewById(R.id.incomeDesc);
            timeDescView = (TextView) view.findViewById(R.id.timeDesc);
            label1View = (TextView) view.findViewById(R.id.label1);
            label2View = (TextView) view.findViewById(R.id.label2);
            label3View = (TextView) view.findViewById(R.id.label3);
            moneyDescView = (TextView) view.findViewById(R.id.moneyDesc);
            timeView = (TextView) view.findViewById(R.id.time);
            moneyView = (TextView) view.findViewById(R.id.money);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tagView = (ImageView) view.findViewById(R.id.tag);
            tagRepaymentView = (ImageView) view.findViewById(R.id.tag_repayment);
            incomeView.setTypeface(typeface);
            timeView.setTypeface(typeface);
            moneyView.setTypeface(typeface);
        }

        /**
         * Only replaces the field and does not rebind. The new project appears when onCreateView
         * next calls bindProject, and the click handler uses it at once.
         */
        public void setProject(ProjectBean project) {
            this.project = project;
        }
    }

}
