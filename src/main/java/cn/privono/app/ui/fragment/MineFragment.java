/*
 * Drives the account tab: it shows the user's profile, asset totals, message badge and coupon dot,
 * and sends each tap either to login or to the matching screen. MainPresenter fetches the data and
 * calls back showUser, showAppConfig, showMessageCount and showUserDetail, which fill the
 * data-binding object. Reloads come from pull-to-refresh, onResume and onHiddenChanged, the last
 * two through refreshAll. The initialLoad and initialResume flags stop the first resume from
 * repeating the first load. A receiver registered in onArgumentsLoaded and unregistered in
 * onDestroy sets refreshPending, so the next time the tab is shown it scrolls to the top and
 * starts the highlight guide.
 */
package cn.privono.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.base.MvpFragment;

import com.privono.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.PopupTrigger;
import unnamed.ActivityLauncher;
import unnamed.BankCardFragment;
import unnamed.IncomeRecordFragment;
import unnamed.GuideHighlight;
import unnamed.GuideCallbacks;
import unnamed.GuidePositionCallback;
import unnamed.OffsetPositionCallback;
import unnamed.RectHighlightShape;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.BasePresenter;
import unnamed.MainPresenter;
import unnamed.MineView;
import unnamed.SkinResources;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.ServiceDialog;
import unnamed.BankPickerDialog;
import unnamed.AvatarTransformation;
import unnamed.ImageLoader2;
import unnamed.ImageTransformation;
import unnamed.FragmentMineBinding;

public class MineFragment extends MvpFragment implements View.OnClickListener, MineView, SkinResources.SkinListener {

    /**
     * Last config delivered by showAppConfig; it is null until then, and while it is null the
     * invite tap falls back to the login screen.
     */
    private AppConfigBean appConfig;


    /**
     * mineGuide highlights the ticket entry and the project list; its next step opens the new-user
     * account screen and shows projectGuide 1200 ms later.
     */
    private GuideHighlight mineGuide;
    private GuideHighlight projectGuide;
    private TextView investRecordCountView;
    private TextView inviteDescView;
    private TextView riskTestDescView;
    SmartRefreshLayout refreshLayout;
    ImageView messageIcon;
    private ImageView avatarImage;
    /**
     * Created in onArgumentsLoaded and handed straight to PopupTrigger.show.
     */
    private RequestTask<ActivityPopupDetail> popupLoader;
    private FragmentMineBinding binding;
    /**
     * initialLoad is cleared by the first refreshAll and initialResume by the first onResume;
     * onResume refreshes only after both are false.
     */
    private boolean initialLoad = true;
    private boolean initialResume = true;
    private PrefsHelper prefs;
    private TextView bottomDescView;
    /**
     * Stored by showMessageCount and passed to the message center on tap; both stay 0 until the
     * presenter reports a count.
     */
    private int messageType;
    private int messageSubType;
    /**
     * Small dot that mirrors MainActivity's red point: red drawable while there is an unseen
     * coupon, grey otherwise.
     */
    private TextView redDotView;
    private BroadcastReceiver registerReceiver;
    /**
     * Set by the register broadcast and cleared in onHiddenChanged once the guide has been shown,
     * so the guide runs once per broadcast.
     */
    private boolean refreshPending = false;

    public MineFragment() {
        prefs = PrefsHelper.getInstance();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is always a MainPresenter built by onReady; every cast to MainPresenter in
        // this class depends on that.
        return onReady();
    }

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        // popupLoader must exist before PopupTrigger.show receives it.
        popupLoader = new RequestTask<>(context);
        PopupTrigger.show(activity, 4, popupLoader);

        // On the register broadcast the binding is re-enabled and refreshPending is set; the guide
        // itself waits until onHiddenChanged reports the tab as shown.
        registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                binding.setEnabled(true);
                refreshPending = true;
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.privono.app.Register");
        // Registered on getContext(); onDestroy unregisters this same instance, and the two calls
        // must stay paired or the receiver outlives the fragment.
        getContext().registerReceiver(registerReceiver, intentFilter);

        // When the platform flag is exactly "true" the invite entry and its divider line are
        // shown; any other value hides them. An exception from the cast or the view lookup is
        // printed and leaves visibility as it was.
        ServerApi.getPltFlagStatus(context, new RequestTask.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    if (TextUtils.equals((String) o, "true")) {
                        findView(R.id.mine_ivate).setVisibility(View.VISIBLE);
                        findView(R.id.frind_line).setVisibility(View.VISIBLE);
                    } else {
                        findView(R.id.mine_ivate).setVisibility(View.GONE);
                        findView(R.id.frind_line).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onArgumentsLoaded.
        getContext().unregisterReceiver(registerReceiver);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because every later setter, getter and invalidateAll call
        // goes through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onViewReady(View view) {
        // The guides are built first so they exist before onHiddenChanged can call mineGuide.show.
        setupGuides();
        avatarImage = (ImageView) findView(R.id.mine_avatar_img_ticket);
        refreshLayout = (SmartRefreshLayout) binding.getRoot().findViewById(R.id.refreshLayout);
        messageIcon = (ImageView) binding.getRoot().findViewById(R.id.mine_personal_message);
        bottomDescView = (TextView) findView(R.id.desc_bottom);
        SpannableString sp = new SpannableString("注册即送2188红包");
        // Colours characters 4 to 7 (the four digits) red; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // colour from spreading to text inserted at either edge.
        sp.setSpan(new ForegroundColorSpan(0xffe53935), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomDescView.setText(sp);
        redDotView = (TextView) findView(R.id.red_shape_1);
        // Pull-to-refresh reloads presenter data and calls refresh(), then switches MainActivity
        // to a translucent status bar if the activity is still registered; refreshAll switches it
        // back off.
        refreshLayout.setOnRefreshListener(layout -> {
            loadPresenterData();
            refresh();

            MainActivity act = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
            if (act != null) {
                act.setTranslucentStatus(true);
            }
        });
        binding.setClickListener(this);
        ((MainPresenter) presenter).loadAppConfig();
        binding.setEnabled(true);
        investRecordCountView = (TextView) findView(R.id.tv_invest_record_count);
        inviteDescView = (TextView) findView(R.id.tv_invite_desc);
        riskTestDescView = (TextView) findView(R.id.tv_risk_test_desc);
        // The dot's starting colour follows MainActivity's red point: if it is visible the dot
        // turns red, otherwise the dot turns grey and the activity's point is hidden.
        if(((MainActivity)getActivity()).getRedPointView().getVisibility()== View.VISIBLE){
            redDotView.setBackgroundResource(R.drawable.item_red_point_shape);
            ((MainActivity)getActivity()).getRedPointView().setVisibility(View.VISIBLE);
        }else {
            redDotView.setBackgroundResource(R.drawable.item_gary_point_shape);
            ((MainActivity)getActivity()).getRedPointView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        refreshAvatar();
        if (!UserSession.isLoggedIn()) {
            refreshLayout.finishRefresh();
        }
        if(!TextUtils.isEmpty(UserSession.getToken())) {
            ServerApi.queryCouponStatus(getContext(), new RequestTask.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    if(TextUtils.equals("true",(String)o)){
                        if(getRedDotView()!=null) {
                            getRedDotView().setBackgroundResource(R.drawable.item_red_point_shape);
                            ((MainActivity) getActivity()).getRedPointView().setVisibility(View.VISIBLE);
                        }
                    }else {
                        if(getRedDotView()!=null) {
                            getRedDotView().setBackgroundResource(R.drawable.item_gary_point_shape);
                            ((MainActivity) getActivity()).getRedPointView().setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Returns before super so that hide/show events before the view exists trigger neither the
        // refresh nor the guide, which both need views and the binding.
        if (!isViewCreated()) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the tab becomes visible the data is reloaded and the account-state change
            // flag is reset.
            refreshAll();
            AccountManager.getInstance().getAccountState().setChanged(false);

            // Scrolling to the top first keeps the highlighted views where the guide's position
            // callbacks expect them.
            if (refreshPending) {
                findView(R.id.scroll_view).scrollTo(0, 0);

                mineGuide.show();
                refreshPending = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume and while hidden, since onHiddenChanged handles the
        // hidden-to-shown case. Example: on creation initialResume is true, so nothing runs and
        // the flag clears; after returning from another activity with the tab visible, refreshAll
        // runs.
        if (!initialLoad && !initialResume && !isHidden()) {
            refreshAll();
        }
        initialResume = false;
    }

    /**
     * The avatar is always refreshed. When logged in, presenter data is always loaded but
     * refresh() runs only after the first pass. initialLoad clears on the first call whether or
     * not the user is logged in. Finally MainActivity's translucent status bar is turned off.
     */
    private void refreshAll() {
        refreshAvatar();
        if (UserSession.isLoggedIn()) {
            if (!initialLoad) {
                refresh();
            }
            loadPresenterData();
        }
        initialLoad = false;

        MainActivity act = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
        if (act != null) {
            act.setTranslucentStatus(false);
        }

    }

    private void setupGuides() {
        // The guide is not auto-removed and intercepts touches. Once layout is ready it adds two
        // highlights: the ticket entry, offset by 20f, and the project layout with its tip placed
        // above it. Next opens the new-user account screen, advances the guide, then shows
        // projectGuide after 1200 ms.
        mineGuide = new GuideHighlight(getContext()).setAutoRemove(false).setIntercept(true).enableNext()
                .setOnLayoutCallback((GuideCallbacks.OnLayoutReady) () -> {
                    mineGuide.addHighlight(R.id.my_ticket, R.layout.guide_mine, new OffsetPositionCallback(20.0F), new RectHighlightShape())
                            .addHighlight(R.id.main_project_layout, R.layout.guide_list, new GuidePositionCallback() {
                                @Override
                                public void getPosition(float width, float height, RectF r, GuideHighlight.Margins params) {
                                    params.leftMargin = 0;
                                    // Puts the tip above the highlighted rect; for example, height
                                    // 1920 and a rect 200 high give 1920 + 200 + 30 = 2150.
                                    params.bottomMargin = height + r.height() + 30;
                                }
                            }, new RectHighlightShape());
                })
                .setOnNextCallback((GuideCallbacks.OnNextStep) () -> {
                    if (mineGuide.isNext()) {
                        ActivityLauncher.openNewUserAccount(getContext());

                        mineGuide.next();

                        new Handler().postDelayed(() -> {
                            projectGuide.show();
                        }, 1200);
                    }
                });
        // Second guide step: it highlights the project layout again, and its next step selects tab
        // 2 and applies the status bar style. Both casts require the fragment's context to be
        // MainActivity.
        projectGuide = new GuideHighlight(getContext()).setAutoRemove(false).setIntercept(true).enableNext()
                .setOnLayoutCallback((GuideCallbacks.OnLayoutReady) () -> {
                    projectGuide.addHighlight(R.id.main_project_layout, R.layout.guide_list,
                            new GuidePositionCallback() {
                                @Override
                                public void getPosition(float width, float height, RectF r, GuideHighlight.Margins params) {
                                    params.leftMargin = 0;
                                    params.bottomMargin = height + r.height() + 30;
                                }
                            }, new RectHighlightShape());
                })
                .setOnNextCallback((GuideCallbacks.OnNextStep) () -> {
                    if (projectGuide.isNext()) {
                        ((MainActivity) getContext()).selectTab(2);
                        ((MainActivity) getContext()).applyStatusBarStyle();
                        projectGuide.next();
                    }
                });

    }

    /**
     * Config is always requested; user, message count and user detail only when logged in. The
     * results come back through the show* callbacks, not return values.
     */
    private void loadPresenterData() {
        ((MainPresenter) presenter).loadAppConfig();
        if (!UserSession.isLoggedIn()) {
            return;
        }
        ((MainPresenter) presenter).loadUser();
        ((MainPresenter) presenter).loadMessageCount();
        ((MainPresenter) presenter).loadUserDetail();
    }

    /**
     * The config is rebound first. Logged in, the session avatar loads through the avatar
     * transformation with the default placeholder. Logged out, a non-null otherUser is replaced by
     * the static UserBean.bean and the default avatar is shown.
     */
    private void refreshAvatar() {
        bindConfig();
        if (UserSession.isLoggedIn()) {
            ImageLoader2.with(getContext()).load(UserSession.getAvatar()).transform(new ImageTransformation[]{new AvatarTransformation(getContext())}).placeholder(R.drawable.default_avator).into(avatarImage);
        } else {
            if (binding.getOtherUser() != null) {
                binding.setOtherUser(UserBean.bean);
            }
            avatarImage.setImageResource(R.drawable.default_avator);
        }
    }

    private void bindConfig() {
        binding.setAppConfig(appConfig);
        // invalidateAll re-evaluates every binding expression, not only those that read appConfig.
        binding.invalidateAll();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    protected MainPresenter onReady() {
        return new MainPresenter(this, context);
    }

    @Override
    public void showUser(UserBean newUser) {
        binding.setOtherUser(newUser);
        refreshLayout.finishRefresh();
        if (!UserSession.isLoggedIn()) {
            avatarImage.setImageResource(R.drawable.default_avator);
        }
    }

    @Override
    public void showError(String message) {
        // The message is not shown; only the refresh indicator is stopped.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showAppConfig(AppConfigBean appConfig) {
        // Stored for the invite tap and for later bindConfig calls, as well as being bound right
        // away.
        this.appConfig = appConfig;
        binding.setAppConfig(appConfig);
    }

    @Override
    public void showMessageCount(int count, int type, int subType) {
        messageType = type;
        messageSubType = subType;
        // Any count above 0 picks the pc_news1 icon; 0 or below picks pc_news.
        if (count > 0) {
            messageIcon.setImageResource(R.mipmap.pc_news1);
        } else {
            messageIcon.setImageResource(R.mipmap.pc_news);
        }
    }

    @Override
    public void showUserDetail(UserBean bean) {
        // The detail bean feeds the risk-test tap through binding.getUser and is also saved to the
        // session.
        binding.setUser(bean);
        UserSession.saveUser(bean);
    }

    @Override
    public void onSkinChanged() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_login:
                MobclickAgent.onEvent(getContext(), "login");
                ActivityLauncher.startLogin(context, false);
                break;
            case R.id.tv_regist:
                MobclickAgent.onEvent(getContext(), "register");
                ActivityLauncher.startLogin(context, false);
                break;
            case R.id.phone_image:
                if (UserSession.isLoggedIn()) {
                    new ServiceDialog(context).show();
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.mine_avatar_img_ticket:
            case R.id.mine_phone:
                MobclickAgent.onEvent(getContext(), "account_center");
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startPersonal(context);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.mine_total_money:
            case R.id.total_money_desc:
                MobclickAgent.onEvent(getContext(), "total_assets");
                // Opening total assets needs both a login and a loaded otherUser; its five amounts
                // are passed as they stand.
                UserBean bean = binding.getOtherUser();
                if (UserSession.isLoggedIn() && bean != null) {
                    ActivityLauncher.startAllAssets(context, bean.allInterest, bean.dueSumCapital, bean.dueSumInterest, bean.walletTotle, bean.currentWithDraw);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.mine_interest_money:
            case R.id.income_total_desc:
                MobclickAgent.onEvent(getContext(), "amounts_benefit");
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startStoneList(context, "累计收益", IncomeRecordFragment.class, null);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                // This event is recorded whether or not the user is logged in.
                StatisticBean.onEvent("42", "1");
                break;
            case R.id.rl_ticket_have:
            case R.id.my_ticket:
                MobclickAgent.onEvent(getContext(), "coupon");
                // While the activity's red point is visible, the coupon status is queried again
                // first: "false" clears both dots, and on success or failure the tap then
                // continues as usual. Without the red point it navigates straight away.
                if(((MainActivity)getActivity()).getRedPointView().getVisibility()== View.VISIBLE){
                    ServerApi.queryCouponStatus(getContext(), new RequestTask.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            String data = (String) o;
                            if(TextUtils.equals("false",data)){
                                ((MainActivity)getActivity()).getRedPointView().setVisibility(View.GONE);
                                 redDotView.setBackgroundResource(R.drawable.item_gary_point_shape);
                            }
                            if (UserSession.isLoggedIn()) {
                                ActivityLauncher.startFragmentByClass(context, TicketFragment.class);
                            } else {
                                ActivityLauncher.startLogin(context, false);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            if (UserSession.isLoggedIn()) {
                                ActivityLauncher.startFragmentByClass(context, TicketFragment.class);
                            } else {
                                ActivityLauncher.startLogin(context, false);
                            }
                        }
                    },true);
                }else {
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startFragmentByClass(context, TicketFragment.class);
                    } else {
                        ActivityLauncher.startLogin(context, false);
                    }
                }

                break;
            case R.id.layout_click_2:
                Bundle bundle=new Bundle();
                bundle.putInt("back_ground", R.color.color_bank_list_bg);
                bundle.putBoolean("enable_click", false);
                // Opens the detail of the first bound card. An empty list throws on get(0); the
                // exception is printed, so nothing opens. Code 21016 shows the server message as a
                // toast; other failures are ignored because super is not called.
                ServerApi.getBoundBankCards(new RequestTask<List<BankResultBean.BankBean>>(getActivity()), new RequestTask.ResultCallback<List<BankResultBean.BankBean>>() {
                    @Override
                    public void onSuccess(List<BankResultBean.BankBean> userBeanList) {
                        try {
                            Bundle bundle=new Bundle();
                            bundle.putString("BANKID",String.valueOf(userBeanList.get(0).id));
                            ActivityLauncher.startBankCardDetail(getContext(),"我的银行卡",BankCardFragment.class,bundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int resultCode, String result) {
                        if (resultCode == 21016){
                            ToastUtils.show(result);
                        }
                    }
                });
                break;
            case R.id.mine_ivate:
                // The invite page needs both a login and the config loaded by showAppConfig.
                if (UserSession.isLoggedIn() && appConfig != null) {
                    ActivityLauncher.openUrlIfLoggedIn(context, appConfig.investUrl);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.layout_click_5:
                ActivityLauncher.startWebPage(getContext(), "https://mobile-app.example/Public/static_common/web/base/customer_service/normal_problems_index.html");
                break;
            case R.id.mine_messge:
                MobclickAgent.onEvent(getContext(), "system_setting");
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startSetting(context);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.wallet_total:
            case R.id.wallet_total_desc:
                if (UserSession.isLoggedIn()) {
                    MobclickAgent.onEvent(getContext(), "account_balance");
                    ActivityLauncher.startFragment(context, WalletFragment.class, "", null);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.mine_personal_message:
                MobclickAgent.onEvent(getContext(), "system_message");
                if (UserSession.isLoggedIn()) {
                    // Passes the type and subtype stored by showMessageCount.
                    ActivityLauncher.startMessage(context, "消息中心", messageType, messageSubType);
                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.button1:
                // Recharge opens only after the bound-card request succeeds and otherUser is
                // loaded, with the wallet total and request code 2. Code 21016 shows a toast;
                // other failures use the default handling.
                ServerApi.getBoundBankCards(new RequestTask<List<BankResultBean.BankBean>>(activity), new RequestTask.ResultCallback<List<BankResultBean.BankBean>>() {
                    @Override
                    public void onSuccess(List<BankResultBean.BankBean> userBeanList) {
                        if (binding.getOtherUser() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("_TYPE", BankPickerDialog.TYPE_RECHARGE);
                            bundle.putDouble("totalMoney", binding.getOtherUser().walletTotle);
                            ActivityLauncher.startFragmentForResult(context, WalletInOutFragment.class, "", bundle, 2);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String result) {
                        if (resultCode == 21016) {
                            ToastUtils.show(result);
                        } else {
                            super.onFailure(resultCode, result);
                        }
                    }
                });
                break;
            case R.id.button2:
                // Withdraw skips the bank-card check and needs only a loaded otherUser.
                if (binding.getOtherUser() != null) {
                    Bundle bundl = new Bundle();
                    bundl.putInt("_TYPE", BankPickerDialog.TYPE_WITHDRAW);
                    bundl.putDouble("totalMoney", binding.getOtherUser().walletTotle);
                    ActivityLauncher.startFragmentForResult(context, WalletInOutFragment.class, "", bundl, 2);
                }
                break;
            case R.id.invest_record:
            case R.id.rl_invest_records:
                MobclickAgent.onEvent(getContext(), "investment_record");
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startInvestRecord(getContext());

                } else {
                    ActivityLauncher.startLogin(context, false);
                }
                break;
            case R.id.my_bill:
                ActivityLauncher.startBill(getContext());
                break;
            case R.id.ll_risk_test:
                // Uses the detail bean from showUserDetail; nothing happens if it is missing or
                // its URL is empty.
                UserBean bean2 = binding.getUser();
                if (bean2 != null && !TextUtils.isEmpty(bean2.riskEvaluationUrl)) {
                    ActivityLauncher.startWebPage(getContext(), bean2.riskEvaluationUrl);
                }
                break;
        }
    }

    /**
     * Lets the coupon-status callback check for null before recolouring the dot.
     */
    public View getRedDotView() {
        return redDotView;
    }

}
