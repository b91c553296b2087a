/*
 * Hosts the app's four bottom tabs and swaps their fragments inside content_frame. selectTab does
 * the switching. It refreshes the re-buy tip, highlights the tab and hides every tab fragment. It
 * then adds or shows the chosen fragment and recolours the status bar. Callers are intent deep
 * links (onCreate, onNewIntent), tab clicks and onResume, which reselects the saved tab or tab 1.
 * Flags pair onPause with onResume for network toasts and fragment hidden callbacks, skin events
 * from EventBus recolour the tab icons and labels, and the activity registers in StoneApp's list
 * so initWindow can tell whether one exists.
 */
package cn.privono.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActivity;
import cn.privono.app.BaseFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.receiver.NetWorkStatusChangeReceiver;
import cn.privono.app.ui.fragment.MineFragment;
import cn.privono.app.ui.two.NewRecommendFragment;
import cn.privono.app.ui.two.find.NewFindFragment;
import cn.privono.app.ui.two.list.NewProjectListFragment;
import cn.privono.app.view.XImageView;

import com.privono.app.R;
import com.luki.x.XLog;
import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.util.NetStatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import unnamed.AccountManager;
import unnamed.AndroidSchedulers;
import unnamed.DeviceUtils;
import unnamed.EventBus;
import unnamed.PopupBannerController;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import rx.functions.Action1;
import rx.Subscription;
import unnamed.ServerApi;
import unnamed.ServiceFactory;
import unnamed.SkinResources;
import unnamed.ToastUtils;
import unnamed.ToggleState;
import unnamed.UserSession;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        NetWorkStatusChangeReceiver.NetWorkStatusListener, SkinResources.SkinListener {

    public static final String TAG = "MainActivity";

    /**
     * Each tab fragment is created lazily on its first selection in selectTab, then kept and only
     * shown or hidden, never replaced.
     */
    private NewRecommendFragment recommendFragment;
    private NewProjectListFragment projectFragment;
    private MineFragment mineFragment;
    private NewFindFragment findFragment;
    /**
     * The fragment last shown by selectTab; while it is null, selectTab never takes its early
     * return.
     */
    private Fragment currentFragment;

    private LinearLayout recommendLayout, projectLayout, mineLayout, findLayout;

    private LinearLayout centerMenuLayout, bottomLayout;
    // 底部tab图标
    private ImageView recommendIcon, projectIcon, mineIcon, findIcon;
    // 中间菜单的ImageView
    private XImageView centerMenuIcon;
    // tab文字
    private TextView recommendText, projectText, mineText, findText;
    ImageView guideImage;
    private ImageView rebuyFrameImage;

    /**
     * Holds one of the TAB_ constants (1 to 4), or 0 before any tab is chosen. onResume turns 0
     * into tab 1, and onSaveInstanceState carries the value across recreation.
     */
    private int selectedTab = 0;

    public static final int TAB_RECOMMEND = 0x01;
    public static final int TAB_PROJECT = 0x02;
    public static final int TAB_FIND = 0x03;
    public static final int TAB_MINE = 0x04;

    /**
     * True between an onPause that told the current fragment it was hidden and the onResume that
     * tells it it is shown again.
     */
    private boolean fragmentHiddenPending = false;

    private NetWorkStatusChangeReceiver networkReceiver;
    private PopupBannerController centerMenuAnimator;

    private Subscription eventSubscription;
    private static final  DBHelper dbHelper = XParser.INSTANCE.getDBHelper();

    /**
     * These two gate the no-network toast in selectTab for the find and project tabs. onPause
     * clears both, and onResume re-arms only the one it toasted for.
     */
    private boolean findTabActive;
    private boolean projectTabActive;

    private ImageView redPointImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLocked(true);
        setContentLayout(R.layout.activity_main, noActionBarLayoutId);

        // Restores the tab saved by onSaveInstanceState; the onResume that follows reselects it.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("selected_tab");
        }

        StoneApp.addActivity(this);

        // Must run before the PopupBannerController is built and before onSkinChanged, since both
        // use views and redPointHelper set here.
        bindViews();



        // Registered here and unregistered in onDestroy; the receiver reports back through
        // onNetworkConnected and onNetworkDisconnected.
        networkReceiver = new NetWorkStatusChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));

        Uri data = getIntent().getData();
        // For a deep link the index query is taken as the tab constant itself, so index=2 opens
        // the project tab and a missing index opens tab 1. onNewIntent reads the same query as
        // zero-based instead.
        if (data != null) {
            String index = data.getQueryParameter("index");

            if (!TextUtils.isEmpty(index)) {
                selectTab(Integer.parseInt(index));
            } else {
                selectTab(1);
            }

        }

        //判断用户是否需要显示复购弹框
        refreshRebuyTip();

        // Runs any ActionTools action carried in the _DATA extra.
        handleIntent(getIntent());

        findTabActive = true;
        projectTabActive = true;

        centerMenuAnimator = new PopupBannerController(centerMenuIcon,
                this, centerMenuLayout);

        // Called only after centerMenuAnimator exists, because setTranslucentStatus forwards
        // straight to it.
        setTranslucentStatus(false);

        // requestSkin(false) followed at once by onSkinChanged paints the tabs with the current
        // skin. Later ToggleState events repaint them through the subscription below, which
        // onDestroy cancels.
        AccountManager.getInstance().getSkinManager().requestSkin(false);
        onSkinChanged();

        eventSubscription = EventBus.getInstance().toObservable(ToggleState.class).subscribe(new Action1<ToggleState>() {
            @Override
            public void call(ToggleState toggleState) {
                    onSkinChanged();
            }
        });
    }

    public void setTranslucentStatus(boolean translucent) {
        centerMenuAnimator.showIfDue(translucent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The re-buy tip is re-evaluated and both guide states are hidden before the new intent is
        // handled.
        refreshRebuyTip();
        hideGuide(1);
        hideGuide(2);

        handleIntent(intent);
        setIntent(intent);
        // The index extra is zero-based ("0" to "3"). When it is absent, a deep-link index query
        // is shifted to the same scale: index=3 becomes "2" (find tab), and a missing, empty or
        // non-positive value falls back to "0".
        String index = intent.getStringExtra("index");
        Uri data = intent.getData();
        if (data != null && TextUtils.isEmpty(index)) {
            String otherIndex = data.getQueryParameter("index");
            if (!TextUtils.isEmpty(otherIndex) && Integer.parseInt(otherIndex) > 0) {
                index = String.valueOf(Integer.parseInt(otherIndex) - 1);
            } else {
                index = String.valueOf(0);
            }
        }
        if (!TextUtils.isEmpty(index)) {
            System.out.println(index);
            // Each case maps the zero-based index to the TAB_ constant one higher and logs its
            // statistic event only when that tab is not already selected; any other string selects
            // nothing.
            switch (index) {
                case "0":
                    if (selectedTab != 1) {
                        StatisticBean.onEvent("22", "1");
                    }
                    selectTab(TAB_RECOMMEND);// 精选
                    break;
                case "1":
                    if (selectedTab != 2) {
                        StatisticBean.onEvent("23", "1");
                    }
                    selectTab(TAB_PROJECT);// 理财
                    break;
                case "2":
                    if (selectedTab != 3) {
                        StatisticBean.onEvent("24", "1");
                    }
                    selectTab(TAB_FIND);// 发现
                    break;
                case "3":
                    if (selectedTab != 4) {
                        StatisticBean.onEvent("25", "1");
                    }
                    selectTab(TAB_MINE);// 我的
                    break;
            }
        }

    }

    /**
     * StoneApp.setActive(this, false) is called before the action runs.
     */
    private void handleIntent(Intent intent) {
        ActionTools action = (ActionTools) intent
                .getSerializableExtra("_DATA");
        if (action != null) {
            StoneApp.setActive(this, false);
            action.doAction();
        }
    }

    private void bindViews() {
        centerMenuLayout = (LinearLayout) findViewById(R.id.main_center_Menu);
        bottomLayout = (LinearLayout) findViewById(R.id.main_layout_bottom);
        recommendLayout = (LinearLayout) findViewById(R.id.main_recommend_layout);
        projectLayout = (LinearLayout) findViewById(R.id.main_project_layout);
        mineLayout = (LinearLayout) findViewById(R.id.main_mine_layout);
        findLayout = (LinearLayout) findViewById(R.id.main_find_layout);


        recommendIcon = (ImageView) findViewById(R.id.main_recommend_iv);
        projectIcon = (ImageView) findViewById(R.id.main_project_iv);
        mineIcon = (ImageView) findViewById(R.id.main_mine_iv);
        findIcon = (ImageView) findViewById(R.id.main_find_iv);
        centerMenuIcon = (XImageView) findViewById(R.id.main_iv_center_Menu);

        recommendText = (TextView) findViewById(R.id.main_recommend_tv);
        projectText = (TextView) findViewById(R.id.main_project_tv);
        mineText = (TextView) findViewById(R.id.main_mine_tv);
        findText = (TextView) findViewById(R.id.main_find_tv);


        guideImage = (ImageView) findViewById(R.id.guide1);
        rebuyFrameImage = (ImageView) findViewById(R.id.img_re_buy_frame);


        // 显示图示的点击事件
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag records the second guide step. A first click sets tag 2 and switches to
                // guide2 through createActionBarView; the next click sees tag 2, hides the guide
                // and clears the tag.
                if (guideImage.getTag() != null
                        && (int) guideImage.getTag() == 2) {
                    hideGuide(2);
                    guideImage.setTag(null);
                    return;
                }

                guideImage.setTag(2);
                createActionBarView(2);
            }
        });

        recommendLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        redPointImage = (ImageView) findViewById(R.id.red_point);
        // Skin resources from the account's skin manager; onSkinChanged reads the label colours
        // and tab drawables from them.
        redPointHelper = AccountManager.getInstance().getSkinManager().getSkinResources();
    }

    /**
     * 切换到"我的"页面并显示图示
     *
     * @param guideType
     */
    public void createActionBarView(int guideType) {
        // Always lands on the mine tab first. Type 1 sets guide1 and makes the view visible. Type
        // 2 only swaps the picture to guide2, so it shows only if the view is already visible.
        // Other types change nothing further.
        selectTab(TAB_MINE);

        switch (guideType) {
            case 1:
                guideImage.setImageResource(R.mipmap.guide1);
                guideImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                guideImage.setImageResource(R.mipmap.guide2);
                break;
        }

    }


    /**
     * 隐藏图示
     *
     * @param guideType
     */
    public void hideGuide(int guideType) {
        // Both types hide the same single guide view.
        switch (guideType) {
            case 1:
                guideImage.setVisibility(View.GONE);
                break;
            case 2:
                guideImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_net_help:
                // Opens the system settings screen.
                Intent mIntent = new Intent("android.settings.SETTINGS");
                startActivity(mIntent);
                break;
            case R.id.main_recommend_layout:
                // A tab click logs its statistic event only when it changes the tab, then selects
                // the tab and sends the Umeng event on every click, repeats included.
                if (selectedTab != 1) {
                    StatisticBean.onEvent("22", "1");
                }
                selectTab(TAB_RECOMMEND);
                MobclickAgent.onEvent(MainActivity.this, "quality");

                break;
            case R.id.main_project_layout:
                if (selectedTab != 2) {
                    StatisticBean.onEvent("23", "1");
                }

                selectTab(TAB_PROJECT);
                MobclickAgent.onEvent(MainActivity.this, "financing");
                break;
            case R.id.main_find_layout:
                if (selectedTab != 3) {
                    StatisticBean.onEvent("24", "1");
                }

                selectTab(TAB_FIND);
                MobclickAgent.onEvent(MainActivity.this, "discovery");
                break;
            case R.id.main_mine_layout:
                if (selectedTab != 4) {
                    StatisticBean.onEvent("25", "1");
                }

                selectTab(TAB_MINE);
                MobclickAgent.onEvent(MainActivity.this, "mine");
                // The mine tab also sets the title text.
                setTitle2("我");
                break;
        }

    }

    /**
     * Clears the selected state of all four icons and labels before marking the given pair, so
     * exactly one tab appears selected.
     */
    private void setTabSelected(ImageView imageView, TextView textView) {
        recommendIcon.setSelected(false);
        projectIcon.setSelected(false);
        mineIcon.setSelected(false);
        findIcon.setSelected(false);

        recommendText.setSelected(false);
        projectText.setSelected(false);
        mineText.setSelected(false);
        findText.setSelected(false);

        imageView.setSelected(true);
        textView.setSelected(true);
    }

    /**
     * 设置底部tab的状态，选中固定的一个，其他状态不变
     *
     * @param tabIndex
     */
    @SuppressLint("RestrictedApi")
    public void selectTab(int tabIndex) {

        refreshRebuyTip();

        // A repeated selection is ignored, but only once a fragment is showing. Right after
        // creation or restore currentFragment is null, so the tab is built even if selectedTab
        // already matches.
        if (selectedTab == tabIndex && currentFragment != null) {
            return;
        }

        // Assigned even for a value outside 1 to 4. Such a value matches no case, so the
        // transaction hides every fragment and shows none, and onResume later treats 0 as tab 1.
        selectedTab = tabIndex;

        switch (tabIndex) {
            case TAB_RECOMMEND:
                setTabSelected(recommendIcon, recommendText);
                break;
            case TAB_PROJECT:
                setTabSelected(projectIcon, projectText);
                // The toast appears only while projectTabActive is set; onPause clears it, and
                // setProjectRefreshing or onResume sets it.
                if (projectTabActive && !NetStatusUtils.isNetworkConnected()) {
                    ToastUtils.show(getString(R.string.network_error));
                }

                break;
            case TAB_MINE:
                setTabSelected(mineIcon, mineText);
                break;
            case TAB_FIND:
                setTabSelected(findIcon, findText);
                if (findTabActive && !NetStatusUtils.isNetworkConnected()) {
                    ToastUtils.show(getString(R.string.network_error));
                }
                break;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        try {
            // Hides every tab fragment the FragmentManager holds, not only those in the fields, so
            // fragments the system restored after recreation stay hidden too. The fields are then
            // hidden as well. An exception here is printed and the selection goes on.
            if (fragmentManager.getFragments() != null) {
                for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                    Fragment frag = fragmentManager.getFragments().get(i);
                    if (frag instanceof NewRecommendFragment
                            || frag instanceof NewProjectListFragment
                            || frag instanceof NewFindFragment
                            || frag instanceof MineFragment) {
                        transaction.hide(frag);
                    }
                }
            }
            hideAllFragments(transaction);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (tabIndex) {
            case TAB_RECOMMEND:
                if (recommendFragment == null) {
                    recommendFragment = new NewRecommendFragment();
                    transaction.add(R.id.content_frame, recommendFragment);

                } else {
                    transaction.show(recommendFragment);

                }
                currentFragment = recommendFragment;

                // The recommend, project and find tabs get a grey bar where
                // DeviceUtils.isLightStatusBarUnsupported reports true and white otherwise; the
                // mine tab always gets #4989FE.
                if (DeviceUtils.isLightStatusBarUnsupported()) {
                    setStatusBarColor2("#888888");
                } else {
                    setStatusBarColor2("#ffffff");
                }
                break;
            case TAB_PROJECT:
                if (projectFragment == null) {
                    projectFragment = new NewProjectListFragment();
                    transaction.add(R.id.content_frame, projectFragment);
                } else {
                    transaction.show(projectFragment);
                }
                currentFragment = projectFragment;
                if (DeviceUtils.isLightStatusBarUnsupported()) {
                    setStatusBarColor2("#888888");
                } else {
                    setStatusBarColor2("#ffffff");
                }
                break;
            case TAB_FIND:
                if (findFragment == null) {
                    findFragment = new NewFindFragment();
                    transaction.add(R.id.content_frame, findFragment);

                } else {
                    transaction.show(findFragment);

                }

                currentFragment = findFragment;

                if (DeviceUtils.isLightStatusBarUnsupported()) {
                    setStatusBarColor2("#888888");
                } else {
                    setStatusBarColor2("#ffffff");
                }

                break;
            case TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.content_frame, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                currentFragment = mineFragment;

                setStatusBarColor2("#4989FE");

                break;
        }

        // Committing with allowed state loss keeps a selection made after onSaveInstanceState,
        // such as from onNewIntent while stopped, from throwing. Such a change can be lost if the
        // activity is then recreated.
        transaction.commitAllowingStateLoss();
    }


    /*改变 android 5.0以上手机状态栏背景色值
     */
    private void setStatusBarColor2(String color) {
        // Below Lollipop this does nothing, as Window.setStatusBarColor exists from API 21; the
        // colour must be a string Color.parseColor accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    public void applyStatusBarStyle() {
        // Needs the project tab to have been selected at least once, because projectFragment is
        // created only there.
        projectFragment.markNeedsRefresh();
    }

    /** The project tab's list is loading: selecting the tab without a network then tells so. */
    public void setProjectRefreshing(boolean refreshing) {
        projectTabActive = refreshing;
    }

    /**
     * Null fields are skipped because those fragments have not been created yet.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }

        if (projectFragment != null) {
            transaction.hide(projectFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        if (findFragment != null) {
            transaction.hide(findFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", selectedTab);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume reselects the current tab, or tab 1 when none is set. For an unchanged tab
        // with a fragment showing, this only refreshes the re-buy tip.
        if (selectedTab != 0) {
            selectTab(selectedTab);
        } else {
            selectTab(1);
        }

        // The project and find tabs toast here because onPause cleared the flags that would let
        // selectTab do it. The flag of the tab shown is set again for later selections.
        if (selectedTab == 2 || selectedTab == 3) {
            if (!NetStatusUtils.isNetworkConnected()) {
                ToastUtils.show(getString(R.string.network_error));

                if (selectedTab == 2) {
                    projectTabActive = true;
                } else {
                    findTabActive = true;
                }
            }
        }

        if (backExitEnabled) {
            // Undoes the onHiddenChanged(true) sent in onPause, once per pause.
            if (fragmentHiddenPending && currentFragment != null) {
                currentFragment.onHiddenChanged(false);
                fragmentHiddenPending = false;
            }
        }


        // With a token, the coupon state is queried again; without one, the red point is hidden at
        // once.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            // 用户已登录，重新查询
            refreshRedPoint();

        } else {
            //用户登出就隐藏小红点
            redPointImage.setVisibility(View.GONE);
        }
    }


    /**
     * 是否需要提示 复购量达到7个标的弹框
     */
    private void refreshRebuyTip() {
        // The tip shows only when the preference flag is true and the user is logged in; the
        // preference defaults to false.
        Boolean hasFrame = PrefsHelper.getInstance().get("IS_HAVE_RE_BUY_SEVEN_PROJECT_TIP", Boolean.valueOf(false));
        XLog.d(TAG, String.valueOf(hasFrame));
        if (hasFrame && UserSession.isLoggedIn()) {
            rebuyFrameImage.setVisibility(View.VISIBLE);
        } else {
            rebuyFrameImage.setVisibility(View.GONE);
        }
    }






    @Override
    protected void onPause() {
        super.onPause();
        // Clearing both flags keeps selectTab from toasting until onResume or setProjectRefreshing
        // sets them again.
        projectTabActive = false;
        findTabActive = false;

        if (backExitEnabled) {
            if (currentFragment != null) {
                // Tells the showing fragment it is hidden while the activity is paused;
                // fragmentHiddenPending lets onResume reverse it.
                currentFragment.onHiddenChanged(true);
                fragmentHiddenPending = true;
            }
        }
    }




    @Override
    protected void onSwipeFromLeft() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so its share and login flows receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 首页是否出现
     */
    public static boolean initWindow() {
        // Scans StoneApp's activity list, which onCreate adds to and onDestroy removes from. It
        // returns true while some MainActivity lies between those two calls.
        StoneApp.getInstance();
        boolean isHaveWindow = false;
        for (Activity activity : StoneApp.getActivities()) {
            if (activity instanceof MainActivity) {
                isHaveWindow = true;
                break;
            }
        }
        return isHaveWindow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy the current fragment gets a final hidden notice, without setting the pending
        // flag.
        if (backExitEnabled) {
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(true);
            }
        }

        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
            eventSubscription = null;
        }

        // Pairs with registerReceiver in onCreate; afterwards EventBus is cleared and the activity
        // leaves StoneApp's list.
        unregisterReceiver(networkReceiver);
        EventBus.getInstance().clear();
        StoneApp.removeActivity(this);
    }

    @Override
    public void onNetworkConnected(int networkType) {
        // On reconnection only the fragment on screen is refreshed, and only when it extends
        // BaseFragment.
        if (currentFragment != null
                && (currentFragment instanceof BaseFragment)) {
            ((BaseFragment) currentFragment).refresh();
        }
    }

    @Override
    public void onNetworkDisconnected() {

    }

    public void refreshRedPoint() {
        // Only the exact reply "true" turns the red point on and gives the mine fragment's dot the
        // red shape. Any other reply hides the point and gives the dot the grey shape. The dot is
        // skipped while the mine fragment or its view is null.
        ServerApi.queryCouponStatus(this, new RequestTask.ResultCallback<String>(
        ) {
            @Override
            public void onSuccess(String val) {
                if (TextUtils.equals("true", val)) {
                    redPointImage.setVisibility(View.VISIBLE);
                    if (mineFragment != null && mineFragment.getRedDotView() != null) {
                        mineFragment.getRedDotView()
                                .setBackgroundResource(R.drawable.item_red_point_shape);
                    }
                } else {
                    if (mineFragment != null && mineFragment.getRedDotView() != null) {
                        mineFragment.getRedDotView()
                                .setBackgroundResource(R.drawable.item_gary_point_shape);
                    }
                    redPointImage.setVisibility(View.GONE);
                    redPointImage.getVisibility();
                }
            }
        });

    }

    public View getRedPointView() {
        return redPointImage;
    }

    /**
     * Assigned in bindViews, which onCreate runs before the first onSkinChanged.
     */
    private SkinResources redPointHelper;

    /** The four tabs take the skin's label colours and icons (the stock ones without a skin). */
    @Override
    public void onSkinChanged() {
        // The three arrays are parallel by index in the order recommend, project, find, mine, so
        // each label, icon and skin tab constant must keep the same position.
        ImageView[] icons = {recommendIcon, projectIcon, findIcon, mineIcon};
        TextView[] texts = {recommendText, projectText, findText, mineText};
        int[] tabs = {SkinResources.TAB_FINE, SkinResources.TAB_FINANCIAL, SkinResources.TAB_FOUND, SkinResources.TAB_MY};
        ColorStateList textColor = redPointHelper.getTextColor();
        for (int i = 0; i < tabs.length; i++) {
            texts[i].setTextColor(textColor);
            // Each drawable is loaded on ServiceFactory.defaultExecutor and set on the main
            // thread, while label colours are applied at once.
            redPointHelper.observeStateDrawable(tabs[i]).subscribeOn(ServiceFactory.defaultExecutor)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(icons[i]::setImageDrawable);
        }
    }
}
