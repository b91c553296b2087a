/*
 * Builds a home recommendation screen whose content depends on whether a session token exists. The
 * typeface is created before initViews, which applies it, and initViews sets the refresh listener
 * that autoRefresh then fires. loadData2 sends five independent server requests, and each callback
 * fills its own part of the screen: the top banner, the icon rows, the product list with the first
 * project's guide card, the notice strip, and the floating button. A broadcast receiver for
 * register, login and logout reloads the page, and on login it also saves fresh user info.
 * updateLoginViews switches between the logged-out layout (register prompt and product list) and
 * the logged-in guide card.
 */
package cn.privono.app.ui.two;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseDialogFragment;
import cn.privono.app.BaseFragment;
import cn.privono.app.adapter.ListIconAdapter;
import cn.privono.app.bean.ActivityIconUrlInfo;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.NotifyBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.view.ArrowLine;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.FullyLinearLayoutManager;
import cn.privono.app.view.floating.FloatButton;
import cn.privono.app.widget.RedEnvelopeDialog;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.bugly.beta.Beta;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PopupTrigger;
import unnamed.ActivityLauncher;
import unnamed.UserSession;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.TimeUtils;
import unnamed.ProjectListAdapter;
import unnamed.PrefsHelper;
import unnamed.SaleRemindNewDialog;
import unnamed.ImageLoader2;

public class NewRecommendFragment extends BaseFragment {

    public static boolean initialized = false;

    private TextView topTitleView;
    private Banner topBanner;
    private LinearLayout iconContainer;
    private TextView step1Icon;
    private TextView step1Text;
    private TextView step2Icon;
    private TextView step2Text;
    private TextView step3Icon;
    private TextView step3Text;
    private LinearLayout stepContainer;
    private RecyclerView productRecycler;
    private Banner bottomBanner;
    private VerticalTextview noticeView;
    private SmartRefreshLayout refreshLayout;
    private TextView placeholderText1;
    private TextView placeholderText2;
    private TextView placeholderText3;
    private TextView placeholderText4;
    TextView placeholderText5;
    TextView placeholderText6;
    private RelativeLayout step1Layout;
    private RelativeLayout step2Layout;
    private RelativeLayout step3Layout;
    private NestedScrollView scrollView;
    private Button stepButton;

    /**
     * Holds the banners last received, so a click position can be mapped back to the bean that was
     * shown.
     */
    private List<BannerBean> banners;
    /**
     * The notice strip's texts, kept across refreshes. Whether it is empty also tells the notice
     * callback if the strip has been started yet.
     */
    private ArrayList<String> stringList;
    private List<BannerBean> bannerList;
    private FloatButton floatButton;
    BroadcastReceiver loginReceiver;
    private ImageView step1Image;
    private ImageView step2Image;
    private ImageView step3Image;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private ImageView redPacketImage;
    private TextView registText;
    private ConstraintLayout guideLayout;
    private TextView titleText;
    TextView guideTitle;
    TextView guideIncome;
    TextView guideIncomeDesc;
    TextView guideDesc;
    TextView guideLabel1;
    private TextView limitTimeText;
    private TextView limitMoneyText;
    TextView guideLabel2;
    TextView guideLabel3;
    LinearLayout secondDescContainer;
    private MainPageAdapter mainAdapter;
    private ArrowLine arrowLine;
    private TextView investText;
    private CountDownView countDownView;
    private LinearLayout countDownLayout;
    private RecyclerView horizontalRecycler;
    private ImageView remindImage;
    private ImageView tagImage;
    private View dividerLine;

    /**
     * A single static helper shared by all instances. The login receiver writes through it, while
     * other methods call getInstance directly.
     */
    private static final PrefsHelper preferences = PrefsHelper.getInstance();

    Typeface typeface;

    @Override
    @Nullable
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_recommend, container, false);

        //显示更新标题,版本更新相关操作
        Beta.checkUpgrade(false, false);

        //图标字体
        typeface = Typeface.createFromAsset(getContext().getAssets(), "alternate.ttf");

        // Must run after the typeface is created, because initViews applies it to the three step
        // icons; called earlier it would apply a null typeface.
        initViews(view);


        // This triggers the refresh listener set in initViews, so the first loadData2 runs here,
        // with the pull indicator showing.
        refreshLayout.autoRefresh();

        // One filter covers the register, login-success and logout actions. Only login-success has
        // extra handling; all three end in a reload.
        IntentFilter filter = new IntentFilter("com.privono.app.Register");
        filter.addAction("cn.stlc.app.login.success");
        filter.addAction("com.dinglc.app.logout");
        // If the content view is created again, the old receiver is unregistered before it is
        // replaced, so only one stays registered.
        if (loginReceiver != null) {
            getContext().unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.stlc.app.login.success".equals(intent.getAction())) {
                    // After a login broadcast the profile is fetched again. The current session
                    // token is copied onto the returned bean before saving, so the saved user
                    // keeps that token.
                    ServerApi.getUserInfo(new RequestTask<UserBean>(getContext()), new RequestTask.ResultCallback<UserBean>() {
                        @Override
                        public void onSuccess(UserBean userBean) {
                            userBean.token = UserSession.getToken();
                            UserSession.saveUser(userBean);
                            // The bean's product7Tip value is stored as a separate preference
                            // under this key for other screens to read.
                            preferences
                                    .put("IS_HAVE_RE_BUY_SEVEN_PROJECT_TIP", userBean.product7Tip);
                        }
                    });
                }

                // The reload starts at once for every action and does not wait for the user-info
                // request, so it may run before the new user is saved.
                refreshLayout.autoRefresh();
            }
        };
        getContext().registerReceiver(loginReceiver, filter);

        PopupTrigger.show(getActivity(), 1, new RequestTask<ActivityPopupDetail>(getContext()));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in createContentView, so it gets no broadcasts after
        // the fragment is gone.
        getContext().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both flags default to true, so a fresh install counts as the first visit. The dialog
        // shows only if the user is also logged out. If the first visit happens while logged in,
        // the flag stays true and the dialog can appear on a later resume after logout.
        if (PrefsHelper.getInstance().get("IS_FIRST_TO_MAIN_RECOMMEND", true)
                && !UserSession.isLoggedIn()) {
            PrefsHelper.getInstance().put("IS_FIRST_SHOW_RED_ENVELOPE", true);
            BaseDialogFragment.showFragment(getActivity(), RedEnvelopeDialog.class, new Bundle());
            // Cleared after showing, so later resumes skip the dialog.
            PrefsHelper.getInstance().put("IS_FIRST_TO_MAIN_RECOMMEND", false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh indicator when the fragment leaves the foreground, in case no
        // finishing callback has arrived yet.
        refreshLayout.finishRefresh();
    }

    /**
     * Looks up every view, configures the two recyclers, the banner loader and click handler, and
     * the notice strip. Must run before any other method, because they all use the fields set
     * here.
     */
    private void initViews(@NonNull View view) {
        topTitleView = view.findViewById(R.id.topTitle);
        topBanner = view.findViewById(R.id.banner);
        iconContainer = view.findViewById(R.id.icon);

        step1Icon = view.findViewById(R.id.ivStep1);
        step1Text = view.findViewById(R.id.tv1Step1);
        step1Layout = view.findViewById(R.id.layoutStep1);

        step2Icon = view.findViewById(R.id.ivStep2);
        step2Text = view.findViewById(R.id.tv1Step2);
        step2Layout = view.findViewById(R.id.layoutStep2);

        step3Icon = view.findViewById(R.id.ivStep3);
        step3Text = view.findViewById(R.id.tv1Step3);
        step3Layout = view.findViewById(R.id.layoutStep3);

        stepContainer = view.findViewById(R.id.step);
        productRecycler = view.findViewById(R.id.recyclerView);
        bottomBanner = view.findViewById(R.id.bannerBottom);
        noticeView = view.findViewById(R.id.notice);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        stepButton = view.findViewById(R.id.stepBtn);

        scrollView = view.findViewById(R.id.scrollView);
        // Starts the page scrolled to the top.
        scrollView.fullScroll(View.FOCUS_UP);

        floatButton = view.findViewById(R.id.fb_recommend);

        step1Icon.setTypeface(typeface);
        step2Icon.setTypeface(typeface);
        step3Icon.setTypeface(typeface);

        step1Image = view.findViewById(R.id.img_step1);
        step2Image = view.findViewById(R.id.img_step2);
        step3Image = view.findViewById(R.id.img_step3);

        content1View = view.findViewById(R.id.content1);
        content2View = view.findViewById(R.id.content2);
        content3View = view.findViewById(R.id.content3);

        redPacketImage = view.findViewById(R.id.red_packet);

        registText = view.findViewById(R.id.tvRegist);

        titleText = view.findViewById(R.id.tvtitle);

        arrowLine = view.findViewById(R.id.arrowline);

        // The guide card's children are looked up inside guideLayout, so generic ids such as title
        // and label1 resolve within the card.
        guideLayout = view.findViewById(R.id.guideUnderLaying);
        guideTitle = guideLayout.findViewById(R.id.title);
        guideIncome = guideLayout.findViewById(R.id.income);
        guideIncomeDesc = guideLayout.findViewById(R.id.incomeDesc);
        guideDesc = guideLayout.findViewById(R.id.desc);
        guideLabel1 = guideLayout.findViewById(R.id.label1);
        limitTimeText = guideLayout.findViewById(R.id.tvLimitTime);
        limitMoneyText = guideLayout.findViewById(R.id.tvLimitMoney);
        guideLabel2 = guideLayout.findViewById(R.id.label2);
        guideLabel3 = guideLayout.findViewById(R.id.label3);
        secondDescContainer = guideLayout.findViewById(R.id.secondDescLayout);
        investText = guideLayout.findViewById(R.id.tvInvest);
        countDownView = guideLayout.findViewById(R.id.cdvCountDown);
        remindImage = guideLayout.findViewById(R.id.remindme);
        countDownLayout = guideLayout.findViewById(R.id.llCountDown);

        horizontalRecycler = view.findViewById(R.id.rvHorz);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(linearLayoutManager);
        horizontalRecycler.setNestedScrollingEnabled(true);

        tagImage = guideLayout.findViewById(R.id.ivTag);

        dividerLine = view.findViewById(R.id.vLine);

        // Sets the first visibility from the token before any data arrives. loadData2 applies it
        // again on each refresh.
        updateLoginViews();

        // A pull-to-refresh, an autoRefresh call and every broadcast all reach loadData2 through
        // this listener.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData2());
        productRecycler.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view scrolls the page.
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setLayoutManager(new FullyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mainAdapter = new MainPageAdapter();
        productRecycler.setAdapter(mainAdapter);

        // Decorations draw in the order they are added, so the label decoration is drawn before
        // the divider.
        productRecycler.addItemDecoration(new LabelItemDecoration(mainAdapter));
        productRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        topBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Items arrive through topBanner.update(bannerList), so each path is a BannerBean
                // and the cast holds.
                BannerBean bannerBean = (BannerBean) path;
                ImageLoader2.with(getContext())
                        .load(bannerBean.image)
                        .into(imageView);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks do nothing while logged out. The position indexes bannerList, which is
                // set in the same callback that updates the banner, so the index matches the item
                // shown.
                if (UserSession.isLoggedIn()) {
                    BannerBean bean = bannerList.get(position);

                    String params = bean.ext;

                    ActionTools.toAction(bean.action, params).doAction();
                }
            }
        });

        stringList = new ArrayList<>();

        noticeView.setText(12, 5, 0xff676f73);//设置属性
        noticeView.setTextStillTime(3000);//设置停留时长间隔
        noticeView.setAnimTime(300);//设置进入和退出的时间间隔
    }

    private void updateBannerLayout() {
        if (UserSession.isLoggedIn()) {
            topTitleView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = topBanner.getLayoutParams();
            params.height = (int) (65 * getResources().getDisplayMetrics().density);
            topBanner.updateBannerStyle(0);
            topBanner.setLayoutParams(params);
        } else {
            topTitleView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = topBanner.getLayoutParams();
            params.height = (int) (175 * getResources().getDisplayMetrics().density);
            topBanner.updateBannerStyle(0);
            topBanner.setLayoutParams(params);
        }

        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * The five requests are independent, and their callbacks run in whatever order the responses
     * come back. Both the banner and the project callbacks call finishRefresh, so the indicator
     * stops at whichever of the two arrives first.
     */
    private void loadData2() {
        ServerApi.getHomeBanners(getContext(), 19, new RequestTask.ResultCallback<List<BannerBean>>() {

            @Override
            public void onSuccess(List<BannerBean> bannerBeans) {
                bannerList = bannerBeans;
                topBanner.update(bannerList);
                refreshLayout.finishRefresh();
            }
        });

        ServerApi.getHomeIconsV2(getContext(), new RequestTask.ResultCallback<List<ActivityIconUrlInfo>>() {
            @Override
            public void onSuccess(List<ActivityIconUrlInfo> urlInfos) {
                // The same icon list feeds both the horizontal recycler, through a new adapter on
                // each refresh, and the rows built below in iconContainer.
                ListIconAdapter listIconAdapter = new ListIconAdapter();
                listIconAdapter.setIcons(urlInfos);
                horizontalRecycler.setAdapter(listIconAdapter);
                // Old rows are removed first, so repeated refreshes replace the icons instead of
                // adding copies.
                iconContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for ( final    ActivityIconUrlInfo urlInfo : urlInfos) {
                    // Login state is checked for each item. Logged-in users get the compact
                    // item_icon layout with a title only; logged-out users get page_icon with a
                    // title and a summary.
                    if (UserSession.isLoggedIn()) {
                        View view = inflater.inflate(R.layout.item_icon, iconContainer, false);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                        TextView textView = (TextView) view.findViewById(R.id.text);
                        ImageLoader2.with(getContext()).load(urlInfo.image)
                                .into(imageView);
                        textView.setText(urlInfo.title);
                        view.setOnClickListener(view1 -> {
                            String url = urlInfo.url;
                            // An icon with an empty url ignores the click instead of opening a
                            // blank web page.
                            if(TextUtils.isEmpty(url)) return;
                            ActivityLauncher.startWebPage(getContext(), url);
                        });

                        iconContainer.addView(view);
                    } else {
                        View view = inflater.inflate(R.layout.page_icon, iconContainer, false);
                        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                        TextView textView1 = (TextView) view.findViewById(R.id.text1);
                        TextView textView2 = (TextView) view.findViewById(R.id.text2);
                        ImageLoader2.with(getContext()).load(urlInfo.image)
                                .into(imageView);
                        textView1.setText(urlInfo.title);
                        textView2.setText(urlInfo.summary);

                        view.setOnClickListener(view1 -> {
                            String url = urlInfo.url;
                            if(TextUtils.isEmpty(url)) return;
                            ActivityLauncher.startWebPage(getContext(), url);
                        });

                        iconContainer.addView(view);
                    }

                }
            }
        });

        ServerApi.getHomeRecommendProjectsV2(getContext(), new RequestTask.ResultCallback<List<ProjectBean>>() {
            @Override
            public void onSuccess(List<ProjectBean> projectBeanList) {

                // The adapter gets the whole list, while bindProjectInfo uses only the first
                // project for the guide card.
                mainAdapter.setProjects(projectBeanList);
                bindProjectInfo(projectBeanList);
                refreshLayout.finishRefresh();
            }
        });

        ServerApi.getNotifications(getContext(), new RequestTask.ResultCallback<List<NotifyBean>>() {
            @Override
            public void onSuccess(List<NotifyBean> notices) {
                // the strip's switching goes on once started: it starts with the first texts
                boolean started = !stringList.isEmpty();
                // The old texts are cleared so a refresh replaces them. Edge case: if the first
                // response has no notices, the strip is started with an empty list, and the next
                // response calls start again because the list is still empty.
                stringList.clear();
                for (NotifyBean notice : notices) {
                    stringList.add(notice.content);
                }
                noticeView.setTextList(stringList);
                if (!started) {
                    noticeView.start();
                }
            }
        });

        ServerApi.getActivityMenuIcon(new RequestTask<ActivityPopupDetail>(getContext()), new RequestTask.ResultCallback<ActivityPopupDetail>() {

            @Override
            public void onSuccess(final ActivityPopupDetail detail) {
                // On success the menu image is loaded into the floating button, which is made
                // visible and set to snap horizontally.
                ImageLoader2.with(getContext())
                        .load(detail.image)
                        .into(floatButton);
                floatButton.setVisibility(View.VISIBLE);
                floatButton.setMagneto(FloatButton.Magneto.Horizontal);
                floatButton.setOnClickListener(v ->
                {
                    // An empty ext means the button has no action, so the click is ignored.
                    if (TextUtils.isEmpty(detail.ext)) return;
                    ActionTools.toAction(detail.action, detail.ext).doAction();
                });
            }

            @Override
            public void handleResult(AsyncResult result) {
                // The button is hidden each time handleResult runs; only onSuccess makes it
                // visible again.
                floatButton.setVisibility(View.GONE);
                super.handleResult(result);
            }
        });
        // Runs as soon as the requests are sent, not after their responses, so the visibility
        // reflects the login state at refresh time.
        updateLoginViews();
    }



    /**
     * Fills the guide card from the first project only. A null or empty list leaves the card
     * exactly as the previous bind left it.
     */
    private void bindProjectInfo(List<ProjectBean> projectBeanList) {

        if (null != projectBeanList && projectBeanList.size() > 0) {
            final ProjectBean projectBean = projectBeanList.get(0);

            // Always shows two decimals: 8.5 becomes "8.50", 12 becomes "12.00" and 0.456 becomes
            // "0.46".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");

            limitTimeText.setText(projectBean.duration + "天期限");
            guideIncome.setText(decimalFormat.format(projectBean.userInterest) + "%");
            limitMoneyText.setText("起投" + projectBean.moneyMin + "元");
            guideTitle.setText(projectBean.title);

            // A raise of zero or less hides label1. For example, 0.5 shows label1 with 0.5 inside
            // the fixed text.
            if (projectBean.userRaiseInterest <= 0) {
                guideLabel1.setVisibility(View.GONE);
            } else {
                guideLabel1.setVisibility(View.VISIBLE);
                guideLabel1.setText("已加" + projectBean.userRaiseInterest + "%");
            }
            //如有赠送, 把字段拆分后分别展示
            if (TextUtils.isEmpty(projectBean.giveoutInterestDesc)) {
                guideLabel2.setVisibility(View.GONE);
                guideLabel3.setVisibility(View.GONE);
            } else {

                guideLabel2.setVisibility(View.VISIBLE);

                if (projectBean.giveoutInterestDesc.contains("|")) {
                    // split takes a regex, so the bar is escaped. Trailing empty parts are
                    // dropped: "A|B" gives two labels, "A|" gives ["A"], and "|" gives an empty
                    // array, which the length check below turns into an empty label2. With "A|B|C"
                    // the third part is ignored.
                    String[] labels = projectBean.giveoutInterestDesc.split("\\|");

                    if (labels.length >= 2) {
                        guideLabel3.setVisibility(View.VISIBLE);

                        guideLabel2.setText(labels[0]);
                        guideLabel3.setText(labels[1]);
                    } else {
                        guideLabel3.setVisibility(View.GONE);
                        guideLabel2.setText(labels.length > 0 ? labels[0] : "");
                    }
                } else {
                    guideLabel3.setVisibility(View.GONE);
                    guideLabel2.setText(projectBean.giveoutInterestDesc);
                }
            }

            //三个标签总长度超过14时隐藏第三个标签
            if (guideLabel3.getVisibility() == View.VISIBLE) {
                CharSequence c1 = guideLabel1.getVisibility() != View.VISIBLE || guideLabel1.getText() == null ? "" : guideLabel1.getText();
                CharSequence c2 = guideLabel2.getText() == null ? "" : guideLabel2.getText();
                CharSequence c3 = guideLabel3.getText() == null ? "" : guideLabel3.getText();

                // A hidden label1 counts as empty, so text from an earlier bind cannot push the
                // total over. Example: 6 + 5 + 4 = 15 characters hides label3,
                // while 6 + 4 + 4 = 14 keeps it.
                if (c1.length() + c2.length() + c3.length() > 14) {
                    guideLabel3.setVisibility(View.GONE);
                }
            }

            // Each known newPreferential code picks a tag image. Codes 7 and 8, and any other
            // value, clear the image so a tag from an earlier bind does not stay.
            switch (projectBean.newPreferential) {
                case 1:
                    tagImage.setImageResource(R.mipmap.home_novicemarkyellow);
                    break;
                case 2:
                    tagImage.setImageResource(R.mipmap.home_bursting_red);
                    break;
                case 3:
                    tagImage.setImageResource(R.mipmap.financing_hot);
                    break;
                case 4:
                    tagImage.setImageResource(R.mipmap.home_reward_red);
                    break;
                case 5:
                    tagImage.setImageResource(R.mipmap.home_presale_red);
                    break;
                case 6:
                    tagImage.setImageResource(R.mipmap.home_activity_red);
                    break;
                case 9:
                    tagImage.setImageResource(R.mipmap.home_privilege_red);
                    break;

                default:
                    tagImage.setImageBitmap(null);
            }

            //预售标判断
            if (ProjectListAdapter.isPreSale(projectBean)) {
                countDownLayout.setVisibility(View.VISIBLE);
                investText.setVisibility(View.GONE);

                final CountDownView.CountDownTask countDownTask = new CountDownView.CountDownTask();
                // The countdown task is started with the project, then bound to the view, which
                // displays its remaining time.
                countDownTask.execute(projectBean);

                //预售标在判断标状态后开启倒计时
                countDownView.bindTask(countDownTask, false);
                countDownView.setTextFormatter(millis -> Html.fromHtml(TimeUtils.formatCountdownHmsColon("#F86B6B", millis)));
                countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                //预售标在判断标状态后开启倒计时
                countDownView.bindTask(countDownTask, false);
                countDownView.setOnCenterStatusListener(() -> remindImage.setVisibility(View.GONE));
                //倒计时结束  显示文字
                countDownView.setOnCountDownListener(v -> {
                    countDownLayout.setVisibility(View.GONE);
                    investText.setVisibility(View.VISIBLE);
                });
                countDownView.setTextFormatter(millis -> Html.fromHtml("<font color='#999999'>倒计时 </font> " + TimeUtils.formatCountdownHmsColon("#F86B6B", millis)));
                countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                countDownView.setCanNotify(true);

                // The reminded flag is stored per project under "key" plus the project id. Once it
                // is true, any earlier click listener is cleared.
                boolean reminded = PrefsHelper.getInstance().get("key" + projectBean.id, false);

                if (reminded) {
                    remindImage.setImageResource(R.mipmap.reminding);
                    remindImage.setOnClickListener(null);
                } else {

                    remindImage.setImageResource(R.mipmap.remindme);
                    // The first click marks the project as reminded, sets an alarm at startTime
                    // using remindText (or the fixed fallback text when remindText is empty), and
                    // shows the confirmation dialog. It then clears its own listener so it cannot
                    // run twice.
                    remindImage.setOnClickListener(v -> {
                        remindImage.setImageResource(R.mipmap.reminding);
                        PrefsHelper.getInstance().put("key" + projectBean.id, true);
                        TimeUtils.setAlarm(context,
                                TextUtils.isEmpty(projectBean.remindText) ? "【示例金服】您预约的爆款标，即将开售啦！" : projectBean.remindText,
                                projectBean.startTime);
                        SaleRemindNewDialog dialog = new SaleRemindNewDialog(context, projectBean);
                        dialog.show();
                        //只弹一次
                        remindImage.setOnClickListener(null);
                    });
                }

                // canSubscribe 0 hides the remind icon and 1 shows it while the start is more than
                // five minutes ahead. Any other value leaves the visibility set by the previous bind.
                if (projectBean.canSubscribe == 0) {
                    remindImage.setVisibility(View.GONE);
                } else if (projectBean.canSubscribe == 1) {
                    remindImage.setVisibility(TimeUtils.isMoreThanFiveMinutesAhead(projectBean.startTime) ? View.VISIBLE : View.GONE);
                }

            } else {
                // The remind icon's visibility is not changed on this path.
                countDownLayout.setVisibility(View.GONE);
                investText.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind, so a click always opens the project bound
            // most recently.
            guideLayout.setOnClickListener((View view) -> {
                ActivityLauncher.startWalletOrProjectDetail(view.getContext(), projectBean.id);
            });
        }

    }

    /**
     * Chooses by whether the token is empty, not by isLoggedIn. Without a token the register
     * prompt, section title, arrow, divider and product list are shown; with one, the guide card
     * replaces them. The horizontal icon recycler is visible in both branches.
     */
    private void updateLoginViews() {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            redPacketImage.setVisibility(View.VISIBLE);
            registText.setVisibility(View.VISIBLE);
            horizontalRecycler.setVisibility(View.VISIBLE);
            // The register text opens the login screen, passing false as the second argument.
            registText.setOnClickListener(view -> ActivityLauncher.startLogin(getContext(), false));
            guideLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            productRecycler.setVisibility(View.VISIBLE);
            arrowLine.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            horizontalRecycler.setVisibility(View.VISIBLE);
            redPacketImage.setVisibility(View.GONE);
            registText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            productRecycler.setVisibility(View.GONE);
            arrowLine.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);

        }

    }
}
