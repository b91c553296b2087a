/*
 * Drives the home recommendation screen: it binds one featured product, a banner carousel, a
 * floating activity icon and a new-user step strip into a list header, and routes taps to detail,
 * purchase, login or web pages. onArgumentsLoaded builds the request tasks and reads the last
 * saved product from the local database. onViewReady wires the header and binds that saved
 * product, then loadData fetches the product, banners and step state, saves the fetched product
 * and rebinds it through bindProject. loadData and onReady run again on pull-to-refresh and
 * whenever onHiddenChanged shows the fragment again. The counting flag, set by bindProject and
 * cleared when the countdown ends, decides whether a buy tap opens an info dialog or goes on to
 * purchase.
 */
package cn.privono.app.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActivity;
import cn.privono.app.BaseFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.StepBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.net.task.ExecResult;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.BannerView;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.FloatBackGroundRelativeLayout;
import cn.privono.app.view.MoveableImageView;
import cn.privono.app.view.RecomendView;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XListView;

import com.privono.app.R;
import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.WidgetUtils;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.PopupTrigger;
import unnamed.ActivityLauncher;
import unnamed.AccountManager;
import unnamed.AppInfo;
import unnamed.UserSession;
import unnamed.SkinResources;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.TimeUtils;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.InfoDialog;
import unnamed.NewsGuideDialog;
import unnamed.ImageLoader2;

public class RecommendFragment extends BaseFragment implements View.OnClickListener, SkinResources.SkinListener {

    /**
     * Container for the floating activity icon; onReady shows it only when the fetched popup
     * detail has a non-empty image, and hides it on failure or an empty result.
     */
    private FloatBackGroundRelativeLayout popupLayout;
    private MoveableImageView moveIcon;
    private RequestTask<ActivityPopupDetail> popupDetailLoader;
    private RequestTask<ActivityPopupDetail> popupLoader;
    /**
     * Last popup detail that had an image, set by onReady and read by the icon tap in onClick; it
     * stays null until such a result arrives, so the tap does nothing before then.
     */
    private ActivityPopupDetail popupDetail;

    private TextView bottomText;
    private XListView listView;
    private BannerView banner;
    private RecomendView recommendView;
    /**
     * cachedProject is an empty bean used as the lookup and delete template for the local
     * database. currentProject is the product on screen; it is null when nothing was saved and no
     * fetch has succeeded, and then bindProject and onClick do nothing.
     */
    private ProjectBean cachedProject, currentProject;
    private ImageView bannerBgImage;
    /**
     * Countdown for a product whose start time is still ahead; bindProject cancels it before every
     * rebind so an earlier product's countdown cannot keep driving the button.
     */
    private CountDownView.CountDownTask countDownTask;
    private RequestTask<List<BannerBean>> bannerLoader;
    private DBHelper dbHelper;
    /**
     * refreshProjectLoader is built with an extra true flag and serves only the first product
     * fetch; every later fetch goes through projectLoader.
     */
    private RequestTask<ProjectBean> refreshProjectLoader, projectLoader;
    /**
     * True until the first loadData call issues its product request, then false for the rest of
     * the fragment's life.
     */
    private boolean initialLoad = true;
    /**
     * True while a countdown to the product's start time is running; onClick reads it to show an
     * info dialog instead of starting a purchase.
     */
    private boolean counting = false;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);

        // The template is created before the lookup so the same instance can later be passed to
        // delete when a fetched product replaces the saved one.
        this.cachedProject = new ProjectBean();
        this.popupDetailLoader = new RequestTask<>(this.context);
        this.refreshProjectLoader = new RequestTask<>(this.context, true);
        this.projectLoader = new RequestTask<>(this.context);
        this.bannerLoader = new RequestTask<>(this.context);
        dbHelper = XParser.INSTANCE.getDBHelper();
        // May be null on a first run with nothing saved; bindProject then returns early until
        // loadData supplies a product.
        this.currentProject = dbHelper.findByBean(cachedProject);

        this.popupLoader = new RequestTask<>(this.context);
        // The popup request starts here, before any view exists, since it needs only the activity
        // and its own request task.
        PopupTrigger.show(this.activity, 1, this.popupLoader);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recomend, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // a newer app version shows its guide dialog first and checks for upgrades once it is dismissed
        boolean isFirstStart = (int) PrefsHelper.getInstance().get("SLIDE_VERSION", 0) < AppInfo.getInstance().getVersionCode();
        if (isFirstStart) {
            View viewDialog = LayoutInflater.from(getContext()).inflate(R.layout.new_666_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setView(viewDialog)
                    .create();
            // A transparent window background leaves only the inflated layout visible instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            viewDialog.findViewById(R.id.image).setOnClickListener(view1 -> {
                dialog.dismiss();
                ActivityLauncher.startWalletOrProjectDetail(view1.getContext(), 0);
            });
            viewDialog.findViewById(R.id.close).setOnClickListener(view1 -> dialog.dismiss());
            dialog.show();
            // The listener is attached after show; the upgrade check runs once the dialog closes,
            // whether through the image, the close button or any other dismissal.
            dialog.setOnDismissListener(dialog1 -> {
                Beta.checkUpgrade(false, false);
            });
        } else {
            Beta.checkUpgrade(false, false);
        }

        popupLayout = (FloatBackGroundRelativeLayout) view.findViewById(R.id.mov_icon_re);
        moveIcon = (MoveableImageView) view.findViewById(R.id.move_icon);
        moveIcon.setOnClickListener(this);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setRecommendPull(true);
        // Pull-to-refresh repeats the same fetches as showing the fragment: product, banners and
        // steps via loadData, then the floating icon via onReady.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("3", "3");
                // loadData sets the main activity's translucent status to false; the call at the
                // end of this method sets it back to true, so after a pull-to-refresh the last
                // value written is true.
                loadData();
                onReady();
                // Passes true here, whereas showing the fragment again through onHiddenChanged
                // passes false.
                AccountManager.getInstance().getUserInfo().refresh(true);
                MainActivity mainActivity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
                if (mainActivity != null) {
                    mainActivity.setTranslucentStatus(true);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Every product, countdown and step widget lives in this header rather than in list rows;
        // the list itself only gets an InjectAdapter constructed with no data.
        View header = LayoutInflater.from(this.context).inflate(R.layout.fragment_recomend_list_header, listView, false);
        listView.addHeaderView(header);
        this.recommendView = (RecomendView) header.findViewById(R.id.recommend_center);
        this.banner = (BannerView) header.findViewById(R.id.recommend_banner);
        this.bannerBgImage = (ImageView) header.findViewById(R.id.iv_banner_bg);
        tagImage = (ImageView) header.findViewById(R.id.recommend_tag);
        addRateText = (TextView) header.findViewById(R.id.tv_add_rate_recommd);
        centerLayout = (LinearLayout) header.findViewById(R.id.layout_center);
        addIncomeText = (TextView) header.findViewById(R.id.tv_add_income);
        this.nameText = (TextView) header.findViewById(R.id.recommend_name);
        this.rateText = (TextView) header.findViewById(R.id.recommend_rate);
        this.limitText = (TextView) header.findViewById(R.id.recommend_limit);
        this.firstInfoText = (TextView) header.findViewById(R.id.recommend_text1);
        this.secondInfoText = (TextView) header.findViewById(R.id.recommend_text2);
        this.thirdInfoText = (TextView) header.findViewById(R.id.recommend_text3);
        this.detailView = header.findViewById(R.id.recommend_detail);
        this.bottomText = (TextView) header.findViewById(R.id.tv_bottom);
        // The footer slogan comes from preferences under the key accountMonitor and falls back to
        // the built-in text when nothing is stored.
        String bottomTextStr = PrefsHelper.getInstance().get("accountMonitor", "短期理财领跑者");
        bottomText.setText(bottomTextStr);
        this.safeImage = (XImageView) header.findViewById(R.id.iv_safe);
        this.countDownView = (CountDownView) header.findViewById(R.id.tv_right_now);
        this.centerLayout.setOnClickListener(this);
        this.countDownView.setOnClickListener(this);
        this.detailView.setOnClickListener(this);
        // Each tick passes the remaining milliseconds and the color argument FFFFFF to TimeUtils,
        // appends a fixed suffix, and parses the result as HTML so any markup is applied rather
        // than shown as text.
        this.countDownView.setTextFormatter(new CountDownView.TextFormatter() {
            @Override
            public CharSequence format(long millis) {
                return Html.fromHtml(TimeUtils.formatCountdownHmsUnits("FFFFFF", millis) + "后开售");
            }
        });
        this.countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView countDownView) {
                // Clearing counting here sends the next buy tap down the purchase path instead of
                // the info dialog.
                counting = false;
                RecommendFragment.this.countDownView.setText("立即投资");
            }
        });
        listView.setAdapter(new InjectAdapter());
        // Binds the product read from the database so the header has content before the network
        // fetch returns.
        this.bindProject();
        // preDrawDone limits the body to the first pre-draw pass; returning true lets every draw
        // go ahead.
        this.rateText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!preDrawDone) {
                    int[] position = new int[2];
                    rateText.getLocationOnScreen(position);
                    final int left = position[0];
                    final int top = position[1];
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    preDrawDone = true;
                }

                return true;
            }
        });
        onSkinChanged();
        this.closeImage = (ImageView) header.findViewById(R.id.iv_close);
        this.step1Image = (ImageView) header.findViewById(R.id.iv_step1);
        this.step2Image = (ImageView) header.findViewById(R.id.iv_step2);
        this.step3Image = (ImageView) header.findViewById(R.id.iv_step3);
        this.step1Text = (TextView) header.findViewById(R.id.text_step1);
        this.step2Text = (TextView) header.findViewById(R.id.text_step2);
        this.step3Text = (TextView) header.findViewById(R.id.text_step3);
        this.stepButton = (LinearLayout) header.findViewById(R.id.btn_step);
        this.leftStepText = (TextView) header.findViewById(R.id.stepLeftText);
        this.rightStepText = (TextView) header.findViewById(R.id.stepRightText);
        this.stepDivider = header.findViewById(R.id.stepDiv);
        this.stepLayout = header.findViewById(R.id.stepLayout);
        // Hiding the step strip waits for the server: the views are hidden only when the close
        // request returns an ExecResult with code 0, so any other code leaves the strip visible.
        this.closeImage.setOnClickListener(v ->
                ServerApi.closeNewUserStrategyStep(getContext(), new RequestTask.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void handleResult(AsyncResult asyncResult) {
                        super.handleResult(asyncResult);
                        if (((ExecResult) asyncResult.t).code == 0) {
                            stepDivider.setVisibility(View.GONE);
                            stepLayout.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Shows the guide dialog at the given screen coordinates, and only for a logged-in user,
     * passing the default display width to the dialog.
     */
    private void showPositionDialog(int left, int top) {
        if(AccountManager.isLogin()) {
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            NewsGuideDialog dialog = new NewsGuideDialog(context, width, R.style.Transparent, left, top);
            dialog.show();
        }
    }

    /**
     * Requests the floating activity icon and then refreshes the centre recommend view; it runs on
     * pull-to-refresh and each time the fragment is shown again.
     */
    private void onReady() {
        // The loader is created in onArgumentsLoaded, so a call before that point returns without
        // requesting anything.
        if (popupDetailLoader == null) {
            return;
        }
        ServerApi.getActivityIcon(this.popupDetailLoader, new RequestTask.ResultCallback<ActivityPopupDetail>() {
            @Override
            public void onSuccess(ActivityPopupDetail result) {
                this.showPopup(result);
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                super.handleResult(asyncResult);
            }

            // A null result or an empty image hides the icon; otherwise the image loads with a
            // placeholder and the detail is kept for the icon tap.
            public void showPopup(ActivityPopupDetail result) {
                if (result == null || TextUtils.isEmpty(result.image)) {
                    popupLayout.setVisibility(View.GONE);
                } else {
                    popupLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.with(context).load(result.image).placeholder(R.drawable.move_image).into(moveIcon);
                    popupDetail = result;
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                popupLayout.setVisibility(View.GONE);
            }
        });
        this.recommendView.refresh(9);
    }

    /**
     * Sets up a title-only bar with the right and back areas hidden. The status bar spacer takes
     * the activity's status bar height only from KitKat on, where translucent status bars exist,
     * and is zero below that.
     */
    private void initTitleBar() {
        View statusBar = findView(R.id.actionbar_virtual_statusbar);
        View actionBar = findView(R.id.actionbar_virtual_actionbar);
        final TextView title = (TextView) actionBar.findViewById(R.id.bar_title);
        View rightLayout = actionBar.findViewById(R.id.bar_right_layout);
        View backView = actionBar.findViewById(R.id.bar_left);
        title.setText("推荐");
        rightLayout.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
        BaseActivity activity = (BaseActivity) getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.getLayoutParams().height = activity.statusBarHeight;
            actionBar.getLayoutParams().height = activity.navigationBarHeight;
        } else {
            statusBar.getLayoutParams().height = 0;
            actionBar.getLayoutParams().height = activity.navigationBarHeight;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Returns before calling super while the view is not yet created, because the body touches
        // banner and header views that exist only after onViewReady.
        if (!isViewCreated())
            return;
        super.onHiddenChanged(hidden);
        // Becoming visible re-fetches the product, banners and steps, restarts banner auto-play
        // and requests the floating icon again; hiding only stops auto-play.
        if (!hidden) {
            loadData();
            AccountManager.getInstance().getUserInfo().refresh(false);
        }
        if (hidden) {
            this.banner.stopAutoPlay();
        } else {
            this.banner.startAutoPlay();
            this.onReady();
        }
    }

    /**
     * Writes currentProject into the header widgets and decides the buy button state; it returns
     * at once when no product is bound, so the header keeps whatever it showed before.
     */
    private void bindProject() {
        if (this.currentProject == null)
            return;
        // A positive boost shows a badge, e.g. userRaiseInterest 1.5 gives 已加1.5%; zero or less
        // hides it.
        if (this.currentProject.userRaiseInterest > 0) {
            addRateText.setText("已加" + this.currentProject.userRaiseInterest + "%");
            addRateText.setTextColor(0xFFE62022);
            addRateText.setVisibility(View.VISIBLE);
            addRateText.setBackgroundResource(R.drawable.addrate);
        } else {
            addRateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.currentProject.giveoutInterestDesc)) {
            addIncomeText.setText(this.currentProject.giveoutInterestDesc);
            addIncomeText.setVisibility(View.VISIBLE);
        } else {
            addIncomeText.setVisibility(View.GONE);
        }
        this.nameText.setText(this.currentProject.title);
        // The rate shows two decimals, e.g. 7.5 becomes 7.50, and the minimum amount is formatted
        // with %d as a whole number.
        this.rateText.setText(String.format("%.2f", this.currentProject.userInterest));
        this.limitText.setText(String.format("%d元起购", this.currentProject.moneyMin));
        // Types 104 and 109 share one set of labels and 110 gets another. Every other type shows
        // an interest-start label chosen by countInterestType being 1 or not. All branches show
        // the duration the same way, e.g. 30 gives 预期30天.
        switch (this.currentProject.type) {
            case 104:
            case 109:
                this.firstInfoText.setText("浮动利率");
                this.firstInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.secondInfoText.setText("收益稳健");
                this.secondInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.thirdInfoText.setText(String.format("预期%d天", this.currentProject.duration));
                break;
            case 110:
                this.firstInfoText.setText("高收益");
                this.firstInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.secondInfoText.setText("高风险");
                this.secondInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.thirdInfoText.setText(String.format("预期%d天", this.currentProject.duration));
                break;
            default:
                if (this.currentProject.countInterestType == 1) {
                    this.firstInfoText.setText("今日起息");
                } else {
                    this.firstInfoText.setText("次日起息");
                }
                this.firstInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.secondInfoText.setText("收益稳健");
                this.secondInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.second_interest, 0, 0, 0);
                this.thirdInfoText.setText(String.format("预期%d天", this.currentProject.duration));
                break;
        }
        this.nameText.setText(this.currentProject.title);
        // A positive newPreferential picks a drawable by name, e.g. 2 gives tag_2, with
        // R.drawable.trans passed alongside; zero or less hides the tag.
        if (this.currentProject.newPreferential > 0) {
            this.tagImage.setImageResource(WidgetUtils.getRes(this.context, R.drawable.trans, "tag_" + this.currentProject.newPreferential, WidgetUtils.ResType.DRAWABLE));
            this.tagImage.setVisibility(View.VISIBLE);
        } else {
            this.tagImage.setVisibility(View.GONE);
        }

        // Cancelling first ensures that at most one countdown task from this fragment updates the
        // button, whichever branch follows.
        if (this.countDownTask != null) {
            this.countDownTask.cancel(true);
        }
        // statuses above 2 are sold out
        if (this.currentProject.status > 2) {
            this.countDownView.setText("已售罄");
        } else if (this.currentProject.currentSystemTime < this.currentProject.startTime) {
            this.counting = true;
            this.countDownTask = new CountDownView.CountDownTask();
            this.countDownTask.execute(this.currentProject);
            this.countDownView.bindTask(this.countDownTask, false);
            this.countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // If the button still shows a final label from an earlier bind, it switches to a
            // placeholder until the first tick replaces it.
            if ("立即抢购".equals(this.countDownView.getText()) || "已售罄".equals(this.countDownView.getText())) {
                this.countDownView.setText("--");
            }
        } else {
            // Both times are present or past and the product is not sold out, so the button offers
            // an immediate purchase and counting is cleared.
            this.counting = false;
            this.countDownView.setText("立即抢购");
        }

    }


    @Override
    protected void loadData() {
        // The first call uses the loader built with the extra flag; later calls switch to
        // projectLoader, because initialLoad is cleared below.
        ServerApi.getRecommendProjects(this.initialLoad ? refreshProjectLoader : projectLoader, new RequestTask.ResultCallback<ProjectBean>() {

            @Override
            public void onSuccess(ProjectBean result) {
                this.updateProject(result);
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                super.handleResult(asyncResult);
                // Stops the list's refresh indicator once the base result handling has run.
                listView.stopRefresh();
            }

            // The fetched product replaces the one on screen and the saved copy in the database,
            // so a later start can bind it before any network call; the banner is shown and its
            // background image hidden.
            void updateProject(ProjectBean result) {
                banner.setVisibility(View.VISIBLE);
                bannerBgImage.setVisibility(View.GONE);
                currentProject = result;
                dbHelper.delete(cachedProject);
                dbHelper.save(result);
                bindProject();
            }

        });
        // Requests the banner list with the argument 3 and hands the items straight to the banner.
        ServerApi.getBannerList(bannerLoader, 3, new RequestTask.ResultCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> items) {
                banner.setData(items);
                int padding = ToastUtils.dp2px(context, 5.0f);
                // Without banners the detail area gets the larger recommend_padding_top dimension;
                // with banners it gets only 5 dp of top padding.
                if (items == null || items.isEmpty()) {
                    detailView.setPadding(0, (int) getResources().getDimension(R.dimen.recommend_padding_top), 0, 0);
                } else {
                    detailView.setPadding(0, padding, 0, 0);
                }
            }
        });
        // Cleared as soon as the requests are issued, not when they complete, so even a failed
        // first fetch sends later calls through projectLoader.
        initialLoad = false;
        MainActivity mainActivity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
        if (mainActivity != null) {
            mainActivity.setTranslucentStatus(false);
        }

        // Fetches the new-user step state and sets up the three-step strip, its button and its
        // close icon to match it.
        ServerApi.getNewUserStrategyStep(getContext(), new RequestTask.ResultCallback<StepBean>() {
            @Override
            public void onSuccess(StepBean result) {
                final StepBean bean = result;
                // Steps 0 to 3 each set labels, icons, colors and click targets; any other value
                // leaves the strip as it was, though the closed check below still applies.
                switch (result.step) {
                    case 0:
                        rightStepText.setText("立即注册");
                        step1Image.setImageResource(R.mipmap.step1);
                        step2Image.setImageResource(R.mipmap.step2);
                        step3Image.setImageResource(R.mipmap.step3);
                        closeImage.setVisibility(View.INVISIBLE);
                        step1Text.setTextColor(0xFF999999);
                        step2Text.setTextColor(0xFF999999);
                        step3Text.setTextColor(0xFF999999);
                        stepButton.setBackgroundResource(R.mipmap.step1_bg);
                        // Each step falls back to built-in text when its server text is empty.
                        if (!TextUtils.isEmpty(result.homePageRegisterRewardTextInfo)) {
                            leftStepText.setText("注册送" + result.homePageRegisterRewardTextInfo);
                        } else {
                            leftStepText.setText("注册送超级大礼包");
                        }
                        step1Image.setOnClickListener(v ->
                                ActivityLauncher.startLogin(getContext(), false));
                        stepButton.setOnClickListener(v ->
                                ActivityLauncher.startLogin(getContext(), false));
                        break;
                    case 1:
                        rightStepText.setText("立即投资");
                        step1Image.setImageResource(R.mipmap.step1_s);
                        step2Image.setImageResource(R.mipmap.step2);
                        step3Image.setImageResource(R.mipmap.step3);
                        closeImage.setVisibility(View.INVISIBLE);
                        step1Text.setTextColor(0xFFFFAA74);
                        step2Text.setTextColor(0xFF999999);
                        stepButton.setBackgroundResource(R.mipmap.step2_bg);
                        step3Text.setTextColor(0xFF999999);

                        if (!TextUtils.isEmpty(result.highInterestTextInfo)) {
                            leftStepText.setText("购买新手标" + result.highInterestTextInfo);
                        } else {
                            leftStepText.setText("购买新手标享高收益");
                        }

                        // Step 1 opens the activity URL when one is present and otherwise opens
                        // the high-interest product by id; the button and the second icon follow
                        // the same rule.
                        stepButton.setOnClickListener(v -> {
                            if (TextUtils.isEmpty(bean.newUserActivityUrl)) {
                                ActivityLauncher.startWalletOrProjectDetail(getContext(), bean.highInterestProjectId);
                            } else {
                                ActivityLauncher.startWebPage(getContext(), bean.newUserActivityUrl);
                            }
                        });
                        step2Image.setOnClickListener(v -> {
                            if (TextUtils.isEmpty(bean.newUserActivityUrl)) {
                                ActivityLauncher.startWalletOrProjectDetail(getContext(), bean.highInterestProjectId);
                            } else {
                                ActivityLauncher.startWebPage(getContext(), bean.newUserActivityUrl);
                            }
                        });
                        break;
                    // Steps 2 and 3 both send the user to investUserUrl and show the close icon;
                    // they differ only in whether the third icon and label are marked done.
                    case 2:
                        rightStepText.setText("立即邀请");
                        stepButton.setBackgroundResource(R.mipmap.step3_bg);
                        step1Image.setImageResource(R.mipmap.step1_s);
                        step2Image.setImageResource(R.mipmap.step2_s);
                        step3Image.setImageResource(R.mipmap.step3);
                        closeImage.setVisibility(View.VISIBLE);
                        step1Text.setTextColor(0xFFFFAA74);
                        step2Text.setTextColor(0xFFFFAA74);
                        step3Text.setTextColor(0xFF999999);
                        if (!TextUtils.isEmpty(result.investRewardTextInfo)) {
                            leftStepText.setText("邀请好友" + result.investRewardTextInfo);
                        } else {
                            leftStepText.setText("邀请好友享超级福利");
                        }
                        stepButton.setOnClickListener(v ->
                                ActivityLauncher.startWebPage(getContext(), result.investUserUrl));
                        step3Image.setOnClickListener(v ->
                                ActivityLauncher.startWebPage(getContext(), result.investUserUrl));
                        break;
                    case 3:
                        rightStepText.setText("立即邀请");
                        stepButton.setBackgroundResource(R.mipmap.step3_bg);
                        step1Image.setImageResource(R.mipmap.step1_s);
                        step2Image.setImageResource(R.mipmap.step2_s);
                        step3Image.setImageResource(R.mipmap.step3_s);
                        closeImage.setVisibility(View.VISIBLE);
                        step1Text.setTextColor(0xFFFFAA74);
                        step2Text.setTextColor(0xFFFFAA74);
                        step3Text.setTextColor(0xFFFFAA74);
                        if (!TextUtils.isEmpty(result.investRewardTextInfo)) {
                            leftStepText.setText("邀请好友" + result.investRewardTextInfo);
                        } else {
                            leftStepText.setText("邀请好友享超级福利");
                        }
                        stepButton.setOnClickListener(v ->
                                ActivityLauncher.startWebPage(getContext(), result.investUserUrl));
                        step3Image.setOnClickListener(v ->
                                ActivityLauncher.startWebPage(getContext(), result.investUserUrl));
                        break;
                }
                if (result.closed == 1) { //关闭了就不显示了
                    stepDivider.setVisibility(View.GONE);
                    stepLayout.setVisibility(View.GONE);
                } else {
                    stepDivider.setVisibility(View.VISIBLE);
                    stepLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        this.onSkinChanged();
    }

    @Override
    public void onClick(View v) {
        // With no product bound, every tap handled here is ignored, including the floating icon.
        if (this.currentProject == null)
            return;
        switch (v.getId()) {
            case R.id.recommend_detail:
            case R.id.layout_center:
                ActivityLauncher.openProject(context,this.currentProject,'r');
                MobclickAgent.onEvent(this.getContext(), "view_quality");
                break;
            case R.id.tv_right_now:
                MobclickAgent.onEvent(this.getContext(), "snap_up_quality");
                // The purchasable amount is moneyMax capped by able, with a moneyMax of 0 meaning
                // no cap. For example, moneyMax 0 and able 5000 gives 5000; moneyMax 1000 and able
                // 500 gives 500; able 0 always gives 0, which ends here with the sold-out toast.
                double sold = this.currentProject.moneyMax == 0 ? this.currentProject.able : this.currentProject.moneyMax;
                sold = Math.min(sold, this.currentProject.able);
                if (sold == 0) {
                    ToastUtils.showLongToast("该产品已售罄");
                    break;
                }

                // Checks run in order: sold-out status, then a running countdown, then the
                // product's own purchase block, then login.
                if (currentProject.status > 2) {
                    ToastUtils.showToast("已售罄");
                } else if (this.counting) {
                    InfoDialog infoDialog = new InfoDialog(context);
                    infoDialog.show();
                } else {
                    // A product flagged notCanBuy shows its own description and stops before the
                    // login check.
                    if (currentProject.notCanBuy == 1) {
                        ToastUtils.showToast(currentProject.notCanBuyDesc);
                        return;
                    }

                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startInvest(this.context, this.currentProject);
                    } else {
                        ActivityLauncher.startLogin(this.context, false);
                    }
                }
                break;
            case R.id.move_icon:
                // The stored popup detail runs its action only when its ext value is non-empty.
                if (popupDetail != null && !TextUtils.isEmpty(popupDetail.ext)) {
                    ActionTools.toAction(popupDetail.action, popupDetail.ext).doAction();
                }
                break;
        }
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Opens the view's tag as a web page when it is a non-empty string; the cast expects the tag
     * to have been set as a String.
     */
    private void openTagLink(XImageView classicImageView) {
        String tag = (String) classicImageView.getTag();
        if (!TextUtils.isEmpty(tag))
            ActivityLauncher.startWebPage(this.context, tag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSkinChanged() {

    }

    public void setRefreshEnabled(boolean enabled) {
    }

    /**
     * Product header widgets, assigned in onViewReady and written by bindProject.
     */
    private TextView nameText, rateText, limitText, firstInfoText, secondInfoText, thirdInfoText, addRateText, addIncomeText;
    private ImageView tagImage;
    private View detailView;
    private CountDownView countDownView;
    private LinearLayout centerLayout;
    /**
     * Step strip widgets, assigned in onViewReady and updated by the step callback in loadData and
     * by the close icon's request.
     */
    ImageView closeImage;
    ImageView step1Image;
    ImageView step2Image;
    ImageView step3Image;
    TextView step1Text;
    TextView step2Text;
    TextView step3Text;
    LinearLayout stepButton;
    TextView leftStepText;
    TextView rightStepText;
    View stepDivider;
    View stepLayout;
    private XImageView safeImage;
    /**
     * Set after the first pre-draw pass of the rate text so that pass's body runs only once.
     */
    boolean preDrawDone = false;


}
