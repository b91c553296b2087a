/*
 * Shows one investment project's detail page. It takes the project, or only its id, from the
 * arguments, finds and wires the views, then fills them from a ProjectBean. loadData fetches the
 * project from the server, and its callback restarts the countdown task, stores the bean in
 * project, and rebinds through bindAllViews and, unless the sale has ended, bindProject. showTab
 * keeps three child pages in one container and shows one of them. The buy button runs onBuyClick,
 * then checkRiskAndBuy, then openInvest, and a result from the invest screen triggers loadData
 * again.
 */
package cn.privono.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.CommentLabelBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.RateLineBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.model.entities.SubscribeBean;
import cn.privono.app.ui.fragment.base.WebCustomFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.HorizontalProgressBarWithNumber;
import cn.privono.app.view.IncreaseProgressBar;
import cn.privono.app.view.ProjectProgressView;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XTextView;
import cn.privono.app.view.autodrag.AutoDragLayout;
import cn.privono.app.widget.BaseReminderDialog;
import cn.privono.app.widget.FlowLayout;
import cn.privono.app.widget.RatingBar;

import com.privono.app.R;
import com.privono.app.greendao.SubscribeBeanDao;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.NetStatusUtils;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.ActivityLauncher;
import unnamed.DaoManager;
import org.greenrobot.greendao.query.WhereCondition;
import unnamed.BuyRecordFragment;
import unnamed.ProjectEvents;
import rx.Subscription;
import unnamed.AndroidSchedulers;
import unnamed.EventBus;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.TagViewAdder;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.TimeUtils;
import unnamed.ProjectListAdapter;
import unnamed.ServiceFactory;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.SaleRemindDialog;
import unnamed.SaleRemindNewDialog;
import unnamed.ProjectInterestDialog;
import unnamed.ImageLoader2;

public class NewProjectDetailFragment
        extends BaseActionbarFragment implements View.OnClickListener {

	private static final int INVALID_ID = -1;
	private static final int DEFAULT_VALUE = 1;
	private TextView rateText;
	private TextView reduceDayText;
	private TextView leaveText;
	private TextView percentText;
	private TextView minLimitText;
	private TextView amountText;
	private TextView rateTitleText;
	private TextView backTypeTitleText;
	private TextView backTypeText;
	private TextView activityContentText;
	private RatingBar ratingBar;
	private TextView phoneText;
	private RatingBar smallRatingBar ;
	private TextView moreText;
	private TextView buyAmtRateDescText;
	private TextView unitText;
	private LinearLayout hadSadLayout;
	private LinearLayout sevenDaysTipsLayout;
	private RelativeLayout reBottomLayout;
	private TextView feature1Text;
	private TextView feature2Text;
	private SmartRefreshLayout refreshLayout;
	private ProjectProgressView progressView;
	private AutoDragLayout autoDragLayout;
	public List<RateLineBean> rateLines;

	private boolean pendingFlag;
	/**
	 * Set to true in bindProject once status is above 2; after that, onProjectLoaded no longer
	 * calls bindProject, so the sold-out or repaid state stays on screen.
	 */
	private boolean saleEnded;
	/**
	 * Chooses which RequestTask loadData passes to getProjectDetail: firstProjectRequest on the
	 * first call and refreshProjectRequest on every later call.
	 */
	private boolean firstLoad = true;
	/**
	 * Background countdown for a project whose start time is still ahead. onProjectLoaded cancels
	 * the old task and creates a new one, and bindProject attaches it to countDownView for presale
	 * projects.
	 */
	private CountDownView.CountDownTask countDownTask;
	private View evaluationLayout;
	private FlowLayout tagFlowLayout;

	private boolean dataLoaded;
	/**
	 * Handle of the local subscribe-record query started in bindProject; loadData and onDestroy
	 * cancel it while it is still active.
	 */
	private Subscription subscription;
	private GestureDetector gestureDetector;
	private IncreaseProgressBar increaseProgressBar;

	private View notifyLayout;

	private TextView startSaleText;

	private ImageView remindImage;
	/**
	 * Read from the "from" argument. The value 'r' selects the "quality" analytics event names,
	 * and any other value selects the "financing" ones.
	 */
	private char channel;
	private XImageView finishedImage;

	private HorizontalProgressBarWithNumber progressBar;

	private BaseReminderDialog riskDialog;

	private BaseReminderDialog riskTestDialog;

	private RelativeLayout projectDetailLayout;

	private TabLayout tabLayout;
	/**
	 * Index passed to showTab: 0 shows the investment-direction page, 1 the repayment-source page
	 * and 2 the buyer list.
	 */
	int currentTab = 0;
	private long projectId;
	private TabLayout.OnTabSelectedListener tabSelectedListener;
	private WebCustomFragment repaymentSourceFragment;
	private WebCustomFragment investDirectionFragment;

	private TextView addRateDetailText;

	private RelativeLayout buyNumberLayout;
	private NewDetailBottomFragment bottomFragment;
	private XTextView buyNumberText;

	/**
	 * Current project bean, read by every bind and click method. It stays null until the arguments
	 * or the first successful load supply it, and the bind methods and onClick return early while
	 * it is null.
	 */
	private ProjectBean project;
	private String pageTitle;
	private LinearLayout ableDetailLayout;
	private TextView ableAmountText;
	private TextView ableExpiredText;
	private View centerLayout;
	private View topLayout;
	private View calcView;
	private View countDividerView;

	/**
	 * A separate request object for the first load and one for refreshes, both created in
	 * onArgumentsLoaded.
	 */
	private RequestTask<ProjectBean> firstProjectRequest;
	private RequestTask<ProjectBean> refreshProjectRequest;

	private TextView tailTitleText;
	private TextView tailDescText;
	private RelativeLayout tailLayout;
	private View tailDividerView;

	private RelativeLayout riskLayout;
	private RelativeLayout safeLevelLayout;
	private ImageView safeLevelImage;

	private LinearLayout bottomIndicator;
	private TextView bottomHintText;
	private ImageView bottomHintImage;
	private int type ;
	private AppConfigBean appConfig;
	private TextView addMonthRateText;
	private RequestTask<String> messageRequest;
	private RequestTask<String> messageRefreshRequest;

	private CountDownView countDownView;

	/**
	 * Runs before the view exists. It creates the four request objects, then reads the channel,
	 * the optional serialized project, the id, the type and the title from the arguments.
	 */
	@Override
	protected void onArgumentsLoaded(Bundle arguments) {
		super.onArgumentsLoaded(arguments);
		channel = arguments.getChar("from");
		showLoading();
		firstProjectRequest = new RequestTask<>(context);
		refreshProjectRequest = new RequestTask<>(context);
		messageRequest = new RequestTask<>(context);
		messageRefreshRequest = new RequestTask<>(context);
		project = (ProjectBean) arguments.getSerializable("_SER_DATA");
		// The serialized bean's id wins; without a bean, "_ID" is used and defaults to 0.
		projectId = project != null ? project.id : arguments.getLong("_ID", 0);
		type = arguments.getInt("_TYPE", 0);
		// An explicit "_TITLE" argument is used first, then the bean's title, then an empty
		// string; with an empty title, onProjectLoaded sets the title from the loaded project.
		if (arguments.containsKey("_TITLE")) {
			pageTitle = arguments.getString("_TITLE");

		} else {
			pageTitle = project == null ? "" : project.title;
		}

	}


	@Override
	protected String getTitle() {
		return pageTitle;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
	                                 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_detail_new, container, false);
	}

	/**
	 * Every hide or show of this fragment refreshes the cached user, so the login-dependent labels
	 * use current data on the next bind.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		refreshUserInfo();
	}

	/**
	 * Looks up and wires all views, shows the default tab and binds whatever project arrived with
	 * the arguments. bindAllViews is called in the middle because every view it touches is already
	 * found by then; views found after it are used only by bindProject at the end.
	 */
	@Override
	protected void onViewReady(View contentView) {

		progressView = (ProjectProgressView) findView(R.id.project_progress);
		
		refreshLayout = (SmartRefreshLayout) findView(R.id.base_refresh_layout);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setEnableRefresh(true);
		progressBar = (HorizontalProgressBarWithNumber) findView(R.id.progress);
		calcView = findView(R.id.project_detail_calc1);
		countDownView = (CountDownView) findView(R.id.project_detail_right_now);
		startSaleText = (TextView) findView(R.id.tv_start_sale);
		buyAmtRateDescText = (TextView) findView(R.id.tv_buy_amt_rate_desc);
		remindImage = (ImageView) findView(R.id.iv_remind);

		// When the countdown ends, the button switches to the enabled white buy-now style. If a
		// logged-in user may not buy this project and a reason text is present, that text replaces
		// the label.
		countDownView.setOnCountDownListener(v -> {
			countDownView.setBackgroundResource(R.drawable.button_selector5);
			countDownView.setVisibility(View.VISIBLE);
			countDownView.setEnabled(true);
			countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			countDownView.setText("立即购买");
			countDownView.setTextColor(Color.WHITE);
			remindImage.setVisibility(View.GONE);
			if (UserSession.isLoggedIn()&&project != null && project.notCanBuy == 1 && !TextUtils.isEmpty(project.notCanBuyDesc)) {
				countDownView.setText(project.notCanBuyDesc);
			}
		});
		// Whenever the countdown view changes its centre status, the reminder icon is hidden.
		countDownView.setOnCenterStatusListener(new CountDownView.OnCenterStatusListener() {
			@Override
			public void onCenterStatusChanged() {
				remindImage.setVisibility(View.GONE);
			}
		});
		addMonthRateText = (TextView) findView(R.id.tv_add_month_rate);
		hadSadLayout = (LinearLayout) findView(R.id.ll_had_sad);
		rateText = (TextView) findView(R.id.project_detail_rate);
		unitText = (TextView) findView(R.id.xv_unit);
		rateTitleText = (TextView) findView(R.id.project_detail_rate_title);
		reduceDayText = (TextView) findView(R.id.project_detail_reduce_day);
		increaseProgressBar = (IncreaseProgressBar) findView(R.id.project_detail_process);
		leaveText = (TextView) findView(R.id.project_detail_leave);
		percentText = (TextView) findView(R.id.project_detail_percent);
		minLimitText = (TextView) findView(R.id.project_detail_min_limit);
		amountText = (TextView) findView(R.id.project_detail_amount);
		reBottomLayout = (RelativeLayout) findView(R.id.re_bottom);
		backTypeTitleText = (TextView) findView(R.id.project_detail_back_type_title);
		backTypeText = (TextView) findView(R.id.project_detail_back_type);
		activityContentText = (TextView) findView(R.id.project_detail_activity_content);
		notifyLayout = findView(R.id.ll_notify);
		finishedImage = (XImageView) findView(R.id.project_detail_finished);
		// The finished stamp is sized to the screen width; the shrink animation in bindProject
		// computes its scale and offsets from this width.
		finishedImage.getLayoutParams().width = ToastUtils.getScreenWidth(context);
		countDividerView = findView(R.id.project_detail_count_layout_divider);
		topLayout = findView(R.id.project_detail_top_layout);
		centerLayout = findView(R.id.project_detail_center_layout);
		addRateDetailText = (TextView) findView(R.id.tv_add_rate_detial);
		sevenDaysTipsLayout = (LinearLayout) findView(R.id.ll_seven_days_project_tips);
		feature1Text = (TextView) findView(R.id.project_detail_feature1);
		feature2Text = (TextView) findView(R.id.project_detail_feature2);

		notifyLayout.setVisibility(View.GONE);
		evaluationLayout = findView(R.id.evaluation_layout);
		tagFlowLayout = (FlowLayout) findView(R.id.flowlayout);
		ratingBar = (RatingBar) findView(R.id.ratingbarId);
		phoneText = (TextView) findView(R.id.tv_phone);
		smallRatingBar = (RatingBar) findView(R.id.small_ratingbarId);
		moreText = (TextView) findView(R.id.tv_more);
		ratingBar.setClickable(false);
		smallRatingBar.setClickable(false);
		moreText.setOnClickListener(this);
		bindAllViews();
		// These placeholders are set after bindAllViews, so they stay on screen until a successful
		// load calls bindAllViews again.
		amountText.setText("融资金额 --元");
		leaveText.setText("剩余总额  --元");


		calcView.setOnClickListener(this);
		countDownView.setOnClickListener(this);
		startSaleText.setOnClickListener(this);
		sevenDaysTipsLayout.setOnClickListener(this);

		// Pull-to-refresh logs a statistic event and reloads the project; loadData's callback ends
		// the refresh animation.
		refreshLayout.setOnRefreshListener(layout -> {
			StatisticBean.onEvent("6", "3");
			loadData();
		});
		ableDetailLayout = (LinearLayout) findView(R.id.able_detail_layout);
		ableAmountText = (TextView) findView(R.id.tv_able_amount_num);
		ableExpiredText = (TextView) findView(R.id.tv_able_expired_time_date);

		riskLayout = (RelativeLayout) findView(R.id.prj_risk_layout);
		riskLayout.setOnClickListener(this);
		safeLevelLayout = (RelativeLayout) findView(R.id.prj_safe_level_layout);
		safeLevelImage = (ImageView) findView(R.id.iv_safe_level);
		safeLevelLayout.setOnClickListener(this);

		bottomIndicator = (LinearLayout) findView(R.id.ll_bottom_indicator);
		bottomHintText = (TextView) findView(R.id.tv_bottom_hint);
		bottomHintImage = (ImageView) findView(R.id.iv_bottom_hint);

		tailLayout = (RelativeLayout) findView(R.id.prj_tail_layout);
		tailLayout.setOnClickListener(this);
		tailTitleText = (TextView) findView(R.id.prj_tail_title);
		tailDescText = (TextView) findView(R.id.prj_tail_desc);
		tailDividerView = findView(R.id.divider_below_proj_tail_reward);
		buyNumberText = (XTextView) findView(R.id.prj_buy_number);
		buyNumberLayout = (RelativeLayout) findView(R.id.buy_number_layout);
		projectDetailLayout = (RelativeLayout) findView(R.id.project_detail_layout);

		// The tab is shown before binding because showTab also installs the listeners for the
		// buyer-count and detail rows.
		showTab(currentTab);
		bindProject();
	}

	/**
	 * Creates each child page only once, adds it hidden to the shared container, hides every
	 * BaseFragment already held by the child manager, then shows and commits the page for the
	 * index. An index outside 0 to 2 matches no case, so the transaction is never committed. The
	 * two row click listeners are set again on each call.
	 */
	@SuppressLint("RestrictedApi")
	private void showTab(int currentTab) {

		FragmentTransaction trx = getChildFragmentManager().beginTransaction();
		if (null == bottomFragment) {
			bottomFragment = NewDetailBottomFragment.newInstance2(project == null ? projectId : project.id);
			trx.add(R.id.ll_fragment_container, bottomFragment).hide(bottomFragment);
		}

		if (null == repaymentSourceFragment) {
			Bundle args = new Bundle();
			// The URL starts with whatever UserSession.getCardAuthStatus() returns and carries the
			// bean's id, or projectId if there is no bean.
			args.putString("_DATA", UserSession.getCardAuthStatus() + "Protocol/repaymentSource.html?projectid=" + (project == null ? projectId : project.id));
			repaymentSourceFragment = new WebCustomFragment();
			repaymentSourceFragment.setArguments(args);
			trx.add(R.id.ll_fragment_container, repaymentSourceFragment).hide(repaymentSourceFragment);
		}
		if (null == investDirectionFragment) {
			investDirectionFragment = new WebCustomFragment();
			Bundle args = new Bundle();
			args.putString("_DATA", UserSession.getCardAuthStatus() + "Protocol/investmentDirection?projectid=" + (project == null ? projectId : project.id));
			investDirectionFragment.setArguments(args);
			trx.add(R.id.ll_fragment_container, investDirectionFragment).hide(investDirectionFragment);
		}
		// Errors while hiding existing children are only printed, so the switch below still shows
		// and commits the chosen page.
		try {
			FragmentManager fm = getChildFragmentManager();
			if (fm.getFragments() != null) {
				for (int i = 0; i < fm.getFragments().size(); i++) {
					Fragment f = fm.getFragments().get(i);
					if (f instanceof BaseFragment) {
						trx.hide(f);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (currentTab) {

			case 0: {
				trx.show(investDirectionFragment).commit();
				break;
			}
			case 1: {
				trx.show(repaymentSourceFragment).commit();
				break;
			}
			case 2: {
				trx.show(bottomFragment).commit();
				break;
			}
		}
		// Opens the buyer list as its own page, passing the bean's id or projectId under
		// "project_id".
		buyNumberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				if (project == null) {
					args.putLong("project_id", projectId);
				} else {

					args.putLong("project_id", project.id);
				}
				ActivityLauncher.startFragment(getContext(), NewDetailBottomFragment.class,
						"购买人数", args);
			}
		});
		// Opens the web detail page with a query built from the id; for id 42 the "_DATA" value is
		// "?projectid=42".
		projectDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args1 = new Bundle();
				if (project == null) {
					args1.putString("_DATA", "?"+"projectid=" + projectId);
				} else {
					args1.putString("_DATA", "?"+"projectid=" + project.id);
				}
				ActivityLauncher.startFragment(getContext(), ProjectDetialWebDataFragment.class, "项目详情", args1);
			}
		});
	}

	/**
	 * Applies the parts of the page that depend on the project's state: the notice bar,
	 * type-specific hiding, the countdown or buy button, the first-invest row, the seven-day rate,
	 * the rookie quota, the buyer count, the timeline and the security image. It does nothing
	 * while project is null.
	 */
	private void bindProject() {
		if (project == null) return;
		if (project != null && project.noticeContent != null &&
				!TextUtils.isEmpty(project.noticeContent)) {
			notifyLayout.setVisibility(View.VISIBLE);
			activityContentText.setText(Html.fromHtml(project.noticeContent));
			activityContentText.setOnClickListener(this);
		} else {
			notifyLayout.setVisibility(View.GONE);
		}
		// Overwrites the type read from "_TYPE" with the bean's own type.
		type = project.type;
		// Types 110, 109 and 104 lose the calculator entry and its divider; bindAmounts hides the
		// centre layout for the same three types.
		if (110 == type || 109 == type || 104 == type) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			if (110 == type || 109 == type) {
				WebPowerfulFragment webPowerfulFragment = new WebPowerfulFragment();
				Bundle msg = new Bundle();
				msg.putString("_DATA", "" + project.id);
				msg.putInt("_LOADING_COLOR", Color.WHITE);
				webPowerfulFragment.setArguments(msg);
			}
			countDividerView.setVisibility(View.GONE);
			calcView.setVisibility(View.GONE);
		}

		// Presale branch: the countdown view is bound to the current countDownTask and styled as a
		// grey countdown.
		if (ProjectListAdapter.isPreSale(project)) {
			// 项目预售
			countDownView.bindTask(countDownTask, false);
			// Only for subscribable projects that open more than five minutes from now: the icon
			// appears once the countdown drops under 24 hours, and notify mode is enabled.
			if (project.canSubscribe == 1 && TimeUtils.isMoreThanFiveMinutesAhead(project.startTime)) {
				countDownView.setOnLessThanTwentyFourHourListener(new CountDownView.OnLessThanTwentyFourHourListener() {
					@Override
					public void onLessThanTwentyFourHours() {
						remindImage.setVisibility(View.VISIBLE);
					}
				});
				countDownView.setCanNotify(true);
				// 判断可以预约的项目距离开售不到24小时
				if (TimeUtils.isWithinOneDayAhead(project.startTime)) {
					// Within one day of opening, the icon is hidden, and the local SubscribeBean
					// for this project id is read on ServiceFactory.defaultExecutor and delivered
					// on the main thread.
					remindImage.setVisibility(View.GONE);
					// 查询本地的预约记录
					subscription = DaoManager.getInstance().getDaoSession().getSubscribeBeanDao()
							.queryBuilder().where(SubscribeBeanDao.Properties.ProjectId.eq(project.id), new WhereCondition[0])
							.rx()
							.unique()
							.subscribeOn(ServiceFactory.defaultExecutor)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe((SubscribeBean subscribeBean) -> {
								if (subscribeBean != null) {
									int canSubscribe = subscribeBean.canSubscribe;
								}
							});
				}
			} else {
				remindImage.setVisibility(View.GONE);
			}
			countDownView.setEnabled(true);
			countDownView.setBackgroundResource(R.drawable.button_bg_gary);
			countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			// Each tick renders a grey label followed by the remaining time formatted by TimeUtils
			// in the highlight colour; the returned value is the Html result.
			countDownView.setTextFormatter(new CountDownView.TextFormatter() {
				@Override
				public CharSequence format(long remainingTimeMillis) {
					String text = "倒计时" + TimeUtils.formatCountdownHmsColon("#F86B6B", remainingTimeMillis);
					SpannableString ss = new SpannableString(text);
					ss.setSpan(new ForegroundColorSpan(0x999999), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					return Html.fromHtml("<font color='#999999'>倒计时</font> " + TimeUtils.formatCountdownHmsColon("#F86B6B", remainingTimeMillis));
				}
			});
			countDownView.setTextColor(Color.parseColor("#F86B6B"));
			// 判断是否可以预约并且是否已经预约
			if (project.canSubscribe == 1 && TimeUtils.isMoreThanFiveMinutesAhead(project.startTime)) {
				// This runs after the within-one-day check, so the icon ends up visible whenever
				// the project is subscribable and more than five minutes ahead.
				remindImage.setVisibility(View.VISIBLE);
			}
			// The reminder flag is stored per project under "key" plus the id, for example "key42"
			// for project 42. If it is already set, the icon shows the reminding state and gets no
			// click listener.
			if (PrefsHelper.getInstance().get("key" + project.id, false)) {
				remindImage.setImageResource(R.mipmap.reminding);
			} else {
				remindImage.setImageResource(R.mipmap.remindme);
				// The first tap stores the flag, sets an alarm at startTime with the project's
				// remindText or the default text, and shows the reminder dialog. It then removes
				// its own listener, so later taps do nothing.
				remindImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						remindImage.setImageResource(R.mipmap.reminding);
						PrefsHelper.getInstance().put("key" + project.id, true);
						TimeUtils.setAlarm(context, TextUtils.isEmpty(project.remindText) ? "【示例财富】您预约的爆款标，即将开售啦！" : project.remindText, project.startTime);
						new SaleRemindNewDialog(context, project).show();
						remindImage.setOnClickListener(null);
					}
				});
			}
			// A project that cannot be subscribed never shows the reminder icon, whatever the
			// checks above decided.
			if (project.canSubscribe == 0) {
				remindImage.setVisibility(View.GONE);
			}
		} else if (project.status > 2) {
			// 项目售罄,还款
			startSaleText.setVisibility(View.GONE);
			// Status above 2 means the sale is over: the button is disabled, the finished stamp is
			// shown and saleEnded stops later loads from rebinding this state.
			saleEnded = true;
			finishedImage.setVisibility(View.VISIBLE);
			countDownView.setEnabled(false);
			// Status 5 shows the repaid label and image; any other status above 2 shows the
			// sold-out label with the stamp's existing image.
			if (project.status == 5) {
				countDownView.setText("已还款");
				finishedImage.setImageResource(R.drawable.project_detail_repayment);
			} else {
				countDownView.setText("已售罄");
			}
			// Posted so that it runs after layout. For a 1080 px width the stamp scales to 0.25
			// and moves by 405 px on x and by -324 px on y over 1000 ms.
			finishedImage.post(new Runnable() {
				@Override
				public void run() {
					float w = finishedImage.getLayoutParams().width * 1.0f;
					float scale = 1 / 4f;
					ViewPropertyAnimator.animate(finishedImage).scaleY(scale).scaleX(scale).translationY(-w * scale * 1.2f).translationX(w * scale * 1.5f).setDuration(1000);
				}
			});
		} else {
			// 项目正在销售,立即购买
			countDownView.setEnabled(true);
			// On-sale branch: a logged-in user who may not buy sees the reason text and the
			// alternate background only when the text is non-empty; otherwise the label is left
			// unchanged.
			if (UserSession.isLoggedIn()&&project != null && project.notCanBuy == 1) {
				if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
					countDownView.setText(project.notCanBuyDesc);

					// 设置颜色
					countDownView.setBackgroundResource(R.drawable.button_selector6);
				}

			} else {
				// Logged-out users, or users who may buy, see the buy-now label.
				countDownView.setText("立即购买");

			}
		}
		//首投返现文案
		if (project != null && !TextUtils.isEmpty(project.firstInvestTitle)) {
			// The first-invest reward row and its divider are shown only when the bean has a
			// first-invest title.
			tailLayout.setVisibility(View.VISIBLE);
			tailDescText.setText(project.firstInvestTip);
			tailTitleText.setText(project.firstInvestTitle);
			tailDescText.setText(project.firstInvestTip);
			tailDividerView.setVisibility(View.VISIBLE);
		} else {
			tailLayout.setVisibility(View.GONE);
			tailDividerView.setVisibility(View.GONE);
		}

		//7天项目
		//先判断是否满足7天项目的条件
		if (project != null && project.newPreferential == 3 && project.projectDuration == 13) {
			// Applies to seven-day projects (newPreferential 3 and projectDuration 13). If
			// product7 or its bottomTip is null, nothing in this block runs, so the rate set by
			// bindAmounts stays and the tips layout keeps its previous visibility.
			if (project.product7 != null && project.product7.bottomTip != null) {
				sevenDaysTipsLayout.setVisibility(View.VISIBLE);
				buyAmtRateDescText.setVisibility(View.VISIBLE);
				// 1.设置项目特色
				ToastUtils.setTextOrHide(feature1Text, project.product7.featrue1);
				// setTextOrHide fills each of the two feature labels and the bottom tip.
				ToastUtils.setTextOrHide(feature2Text, project.product7.featrue2);
				ToastUtils.setTextOrHide(buyAmtRateDescText, project.product7.bottomTip);
				// The reward is added to the displayed rate only while rewardInterest is positive
				// and lastAmount is 0; for example, 8.5 plus 1.2 displays as "9.70".
				if (project.product7.rewardInterest > 0 && project.product7.lastAmount == 0) {
					// 奖励利息计入显示利率
					rateText.setText(String.format(Locale.getDefault(), "%.2f", project.userInterest + project.product7.rewardInterest));
				} else {
					rateText.setText(String.format(Locale.getDefault(), "%.2f", project.userInterest));
				}
			}
		} else {
			// Other projects show the plain rate with two decimals, and the seven-day views are
			// hidden.
			rateText.setText(String.format(Locale.getDefault(), "%.2f", project.userInterest));
			buyAmtRateDescText.setVisibility(View.GONE);
			sevenDaysTipsLayout.setVisibility(View.GONE);
		}

		//新手项目
		if (project != null && !TextUtils.isEmpty(project.rookieQuota) && !TextUtils.isEmpty(project.rookieExpire)) {
			// The rookie quota row needs both a quota and an expiry; the currency suffix is
			// appended only for logged-in users.
			ableDetailLayout.setVisibility(View.VISIBLE);
			if (UserSession.isLoggedIn()) {
				ableAmountText.setText(project.rookieQuota + "元");
			} else {
				ableAmountText.setText(project.rookieQuota);
			}
			ableExpiredText.setText(project.rookieExpire);
		} else {
			ableDetailLayout.setVisibility(View.GONE);
		}
		// For example, an investTimes value of 35 displays as "35人".
		buyNumberText.setText(project.investTimes + "人");

		// The timeline has three steps and starts at step 0; each step's text comes from the
		// bean's tender, interest and repayment getters.
		progressView.setProgress(0, 3, new String[]{"投资时间", "开始计息", "回款当天计息"},
				new String[]{String.format("%s", project.getTenderTime()), String.format("%s", project.getInterestType()), String.format("%s", project.getRepaymentTime())});
		ImageLoader2.with(getContext()).load(project.securePictureUrl).into(safeLevelImage);

	}

	/**
	 * Turns any TextView into a disabled white "subscribed" label with its own background, then
	 * posts ProjectEvents.Subscribed on the EventBus.
	 */
	public static void markSubscribed(TextView view) {
		view.setVisibility(View.VISIBLE);
		view.setEnabled(false);
		view.setTextColor(Color.WHITE);
		view.setText("已订阅");
		view.setBackgroundResource(R.drawable.tuo_yuan_button3);
		EventBus.getInstance().post(new ProjectEvents.Subscribed());
	}

	/**
	 * Binds the parts that depend only on the bean's fields, in order: comments, percent, amounts
	 * and hike rate. It does nothing while project is null. onProjectLoaded calls bindProject
	 * after this, so the seven-day rate can overwrite the rate set in bindAmounts.
	 */
	private void bindAllViews() {
		if (project == null) return;
		bindComments();
		bindPercent();
		bindAmounts();
		bindHikeRate();
	}

	/**
	 * The evaluation block is hidden when there is no comment or no tag list. Otherwise the count
	 * label reads, for 12 comments, "更多(12)条"; an empty mobile keeps the previous phone text; and
	 * only tags with selected equal to 1 are added after the old ones are cleared.
	 */
	private void bindComments() {
		if (project.userComment == null || project.userComment.sCommentTags == null) {
			evaluationLayout.setVisibility(View.GONE);
		} else {
			evaluationLayout.setVisibility(View.VISIBLE);
			moreText.setText(String.valueOf("更多(" + project.userComment.systemCommentCount + ")条"));
			if (!TextUtils.isEmpty(project.userComment.mobile)) {
				phoneText.setText(project.userComment.mobile);
			}
			smallRatingBar.setStar(project.userComment.star);
			ratingBar.setStar(project.userComment.systemStar);
			tagFlowLayout.removeAllViews();
			for (CommentLabelBean tagBean : project.userComment.sCommentTags) {
				if (tagBean.selected == 1) {
					new TagViewAdder(context).addTag(tagFlowLayout, tagBean.title);
				}
			}
		}
	}

	/**
	 * The extra monthly rate label is visible only when hikeRateText is non-empty.
	 */
	private void bindHikeRate() {
		if (TextUtils.isEmpty(project.hikeRateText)) {
			addMonthRateText.setVisibility(View.GONE);
		} else {
			addMonthRateText.setVisibility(View.VISIBLE);
			addMonthRateText.setText(project.hikeRateText);
		}
	}

	/**
	 * Fills the rate, duration, minimum, total and remaining amounts and the progress bars. A
	 * positive userRaiseInterest shows a badge; for 0.5 it reads "已加0.5%".
	 */
	private void bindAmounts() {
		if (project.userRaiseInterest > 0) {
			addRateDetailText.setVisibility(View.VISIBLE);
			addRateDetailText.setText(String.valueOf("已加" + project.userRaiseInterest + "%"));
			addRateDetailText.setTextColor(0xFFE62022);
			addRateDetailText.setBackgroundResource(R.drawable.addrate);
		} else {
			addRateDetailText.setVisibility(View.GONE);
		}
		// The rate uses the default locale, so the decimal separator follows the device setting.
		rateText.setText(String.format(Locale.getDefault(), "%.2f", project.userInterest));
		//设置数字样式
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "alternate.ttf");
		// The same asset font is applied to the rate and its unit; it is loaded from assets on
		// every call.
		rateText.setTypeface(typeface);
		unitText.setTypeface(typeface);

		rateTitleText.setText(project.interestDesc);
		reduceDayText.setText(String.format(Locale.getDefault(), "%d天", project.duration));
		minLimitText.setText(Html.fromHtml(String.format("<font color='#FFffff'>%s</font>元", project.moneyMin)));
		// The "#,###" pattern groups thousands and drops decimals, so an amount of 1234567
		// displays as "1,234,567".
		DecimalFormat df = new DecimalFormat("#,###");
		amountText.setText(Html.fromHtml(String.format("融资金额 <font color='#ffffff'>%s</font>元", df
		.format(project.amount))));

		leaveText.setText(Html.fromHtml(String.format("剩余总额 <font color='#ffffff'>%s</font>元", df
		.format(project.able))));

		// Ended projects (status above 2) set the progress without animation, and others animate
		// it. The horizontal bar receives the percent truncated to an int, so 66.7 becomes 66. Any
		// exception is swallowed so that the rest of the binding still runs.
		try {
			if (project.status > 2) {
				increaseProgressBar.setProgressWithOutAnim(project.percent);
				progressBar.setProgress(new Double(project.percent).intValue());
			} else {
				increaseProgressBar.setProgress(project.percent);
				progressBar.setProgress(new Double(project.percent).intValue());
			}
		} catch (Exception e) {

		}

		// Types 110, 109 and 104 hide the centre layout; the top layout is visible for all types.
		if (110 == project.type || 109 == project.type || 104 == project.type) {
			centerLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.VISIBLE);
		} else {
			centerLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}

		// A colour of 0 makes the bottom layout fully transparent.
		reBottomLayout.setBackgroundColor(0);
		hadSadLayout.setVisibility(View.VISIBLE);

		// The repayment method text is fixed and does not come from the bean.
		backTypeText.setText("一次性到期还本付息");
		backTypeTitleText.setText("还款方式");
	}

	/**
	 * The percent text is grey when the percent is exactly 0 and red otherwise. The "%%" in the
	 * format string adds a literal percent sign after ToastUtils.formatPercent's output.
	 */
	private void bindPercent() {
		double percent = project.percent;
		if (percent == 0) {
			percentText.setTextColor(getResources().getColor(R.color.color_FF999999));
		} else {
			percentText.setTextColor(getResources().getColor(R.color.color_FFF52735));
		}
		percentText.setText(String.format("%s%%", ToastUtils.formatPercent(percent)));
	}


	@Override
	protected void loadData() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;

		}
		AccountManager.getInstance().getConfig().fetchConfig(new RequestTask<AppConfigBean>(getActivity()), (success, config) -> {
			if (success) {
				appConfig = config;
			}
		});
		// The first call uses firstProjectRequest; later calls, including refreshes and reloads
		// after an investment, use refreshProjectRequest.
		ServerApi.getProjectDetail(firstLoad ? firstProjectRequest : refreshProjectRequest, projectId, new RequestTask
		.SimpleCallback<ProjectBean>() {
			@Override
			public void onSuccess(ProjectBean data) {
				onProjectLoaded(data);
			}

			@Override
			public void onResult(AsyncResult result) {
				handleResult(result);
			}

			// Runs for every result: it hides the loading view and ends the pull-to-refresh
			// animation after a 300 ms delay.
			@Override
			public void handleResult(AsyncResult result) {
				super.handleResult(result);
				hideLoading();
				refreshLayout.finishRefresh(300);
			}

			// On failure, the load-failed view is shown instead of the page.
			@Override
			public void onFailure(int errCode, String errMsg) {
				super.onFailure(errCode, errMsg);
				showLoadFailed(null);
			}

			// Ignores a null bean. It cancels the old countdown and starts a new one only while
			// startTime is later than the server's currentSystemTime. It then stores the bean,
			// takes the title if none was given, rebinds, sets dataLoaded and calls onShow2.
			public void onProjectLoaded(ProjectBean bean) {
				if (bean == null) {
					return;
				}
				if (countDownTask != null) countDownTask.cancel(true);
				if (bean != null && bean.startTime > bean.currentSystemTime) {
					countDownTask = new CountDownView.CountDownTask();
					countDownTask.execute(bean);
				}
				project = bean;
				if (TextUtils.isEmpty(pageTitle)) {
					pageTitle = project.title;
					setTitle(pageTitle);
				}
				bindAllViews();
				// After saleEnded is set, bindProject is skipped, so the presale and on-sale
				// button states are not applied again.
				if (!saleEnded) {
					bindProject();
				}
				dataLoaded = true;
				onShow2();
			}
		});
		firstLoad = false;
	}


	/**
	 * Runs only when the user is logged in and the network is connected; a successful fetch
	 * replaces the stored user, and a failure leaves it unchanged.
	 */
	private void refreshUserInfo() {
		if (UserSession.isLoggedIn() && NetStatusUtils.isNetworkConnected()) {
			ServerApi.getUserInfo(new RequestTask<UserBean>(context), new RequestTask.SimpleCallback<UserBean>() {
				@Override
				public void onSuccess(UserBean data) {
					UserSession.saveUser(data);
				}
			});
		}
	}

	@Override
	protected boolean interceptBackPress() {
		if (super.interceptBackPress()) return true;
		return false;
	}


	@Override
	public void onClick(View view) {
		if (project == null)
			return;
		switch (view.getId()) {
			case R.id.tv_more:
				// The comment list page opens only when the comment has a non-empty redirect URL.
				if (!TextUtils.isEmpty(project.userComment.redirectUrl)) {
					ActivityLauncher.startWebPage(context, project.userComment.redirectUrl);

				}
				break;
			case R.id.project_detail_calc1:
				new ProjectInterestDialog(this, project).show();
				if (channel == 'r') {
					MobclickAgent.onEvent(getContext(), "calculate_earnings_quality");
				} else {
					MobclickAgent.onEvent(getContext(), "calculate_earnings_financing");

				}

				break;
			case R.id.project_detail_right_now:
				onBuyClick();
				break;
			case R.id.tv_start_sale:
				new SaleRemindDialog(context, project, startSaleText).show();
				break;
			case R.id.project_detail_activity_content:
				// The notice opens only when the notice URL is non-empty and is not the
				// "javascript:;" placeholder.
				StatisticBean.onEvent("9", "1", project.id);
				if (project != null && project.noticeContent != null && !TextUtils.isEmpty(
						project.noticeUrl) && !"javascript:;".equals(project.noticeUrl)) {
					Intent intent1 = new Intent(context, WebPowerfulFragment.class);
					intent1.putExtra("_DATA", project.noticeUrl);
					pushFragmentFromIntent(intent1);
				}
				break;
			case R.id.ll_seven_days_project_tips:
				// Opens the seven-day product's activity page; this row is visible only when
				// product7 was present at bind time.
				ActivityLauncher.startWebPage(getContext(), project.product7.activityUrl);

				break;
			// Opens the buy records list for the project's id, then logs the view event for the
			// channel.
			case R.id.project_detail_buy_count_layout: {
				Bundle val = new Bundle();
				val.putLong("_ID", project.id);
				ActivityLauncher.startStoneList(context, "购买记录", BuyRecordFragment.class, val);
				if (channel == 'r') {
					MobclickAgent.onEvent(getContext(), "view_boughten_people_quality");
				} else {
					MobclickAgent.onEvent(getContext(), "view_boughten_people_financing");
				}
				break;
			}

			case R.id.project_detail_direction:
				if (channel == 'r') {
					MobclickAgent.onEvent(getContext(), "view_investment_direction_quality");
				} else {
					MobclickAgent.onEvent(getContext(), "view_investment_direction_financing");
				}
				//投资方向
				Intent intent1 = new Intent(context, WebPowerfulFragment.class);
				intent1.putExtra("_TITLE", "投资方向");
				// The page is pushed with a fixed title and the project id in the query.
				intent1.putExtra("_DATA", "https://mobile-app.example/Protocol/investmentDirection?projectid=" + project.id);
				pushFragmentFromIntent(intent1);
				break;
			case R.id.project_detail_from:
				if (channel == 'r') {
					MobclickAgent.onEvent(getContext(), "view_repayment_source_quality");
				} else {
					MobclickAgent.onEvent(getContext(), "view_repayment_source_financing");
				}
				MobclickAgent.onEvent(getContext(), "view_repayment_source_financing");
				//还款来源
				Intent intent3 = new Intent(context, WebPowerfulFragment.class);
				intent3.putExtra("_TITLE", "还款来源");
				// The repayment-source URL carries both the project id and the current user id.
				intent3.putExtra("_DATA", "https://mobile-app.example//Protocol/repaymentSource.html?projectid=" + project.id + "&userid=" + UserSession.getUserId());
				pushFragmentFromIntent(intent3);
				break;
			case R.id.prj_tail_layout:

				ActivityLauncher.startWebPage(StoneApp.getInstance(), project.firstInvestUrl);
				break;
			case R.id.prj_safe_level_layout:
				ActivityLauncher.startWebPage(StoneApp.getInstance(), project.secureUrl);
				break;
			case R.id.prj_risk_layout:
				ActivityLauncher.startWebPage(StoneApp.getInstance(), project.riskTipUrl);
				break;
		}
	}

	/**
	 * Logs the buy event for the channel, then branches. In presale, it only sends logged-out
	 * users to login. When notCanBuy is 1, a logged-in user is sent to jumpUrl if one is present.
	 * When notCanBuy is 0, a logged-in user goes on to the risk check. Any other notCanBuy value
	 * only logs the statistic at the end, which is logged on every path.
	 */
	public void onBuyClick() {
		if (channel == 'r') {
			MobclickAgent.onEvent(getContext(), "buy_quality");
		} else {
			MobclickAgent.onEvent(getContext(), "buy_financing");
		}

		if (ProjectListAdapter.isPreSale(project)) {
			// 预售 未登录,去登录
			if (!UserSession.isLoggedIn()) {
				ActivityLauncher.startLogin(context, false);
			}
		} else {
			if (project.notCanBuy == 1) {
				if (!UserSession.isLoggedIn()) {
					ActivityLauncher.startLogin(context, false);
				} else {
					if (!TextUtils.isEmpty(project.jumpUrl))
					{
						ActivityLauncher.startWebPage(getContext(), project.jumpUrl);
					}
				}
			} else if (project.notCanBuy == 0) {
				if (!UserSession.isLoggedIn()) {
					ActivityLauncher.startLogin(context, false);
				} else {
					checkRiskAndBuy();
				}
			}
		}
		StatisticBean.onEvent("11", "1", project.id);
	}

	/**
	 * Builds a reminder dialog depending on the risk-test state. A user who passed the test and
	 * has the reminder flag gets a dialog with their risk type and limit whose confirm opens the
	 * invest screen. A user who passed without the flag goes straight to the invest screen. A user
	 * who has not passed gets a dialog whose confirm opens the stored risk-test URL.
	 */
	private void checkRiskAndBuy() {

		if (UserSession.isRiskTestPassed()) {
			if (UserSession.isRiskReminderShown()) {
				riskDialog = new BaseReminderDialog.Builder(activity)
						.setTitle("温馨提示")
						.setDescription(ToastUtils.formatText("根据评测结果,您属于%s投资人,\n建议此类理财产品持有金额在%s万以下为宜。", UserSession.getRiskReminderType(), UserSession.getRiskReminderLimit()))
						.setConfirmText("知道了,继续投资")
						.setBottomHint(String.format("(%s)", getString(R.string.tip_invest)))
						.setConfirmClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openInvest();
								riskDialog.dismiss();
							}
						})
						.build();
			} else {
				openInvest();
			}
		} else {
			// The view-created hook recolours the bottom hint text after the dialog's view exists.
			riskTestDialog = new BaseReminderDialog.Builder(activity)
					.setTitle("温馨提示")
					.setDescription("您还没有完成风险承受能力测评，应监管合规要求，您需要先完成测评才能购买相关产品。")
					.setConfirmText("开始评测")
					.setBottomHint(ToastUtils.toHtml(String.format("(%s)", UserSession.getRiskTestText())))
					.setConfirmClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							String risk_test_protocol_url = PrefsHelper.getInstance().get("risk_Test_Url", "");

							ActivityLauncher.startWebPage(StoneApp.getInstance(), risk_test_protocol_url);
							riskTestDialog.dismiss();
						}
					})
					.setOnViewCreated(new Function1<View, Unit>() {
						@Override
						public Unit invoke(View view) {
							((TextView)view.findViewById(R.id.tv_bottom_hint)).setTextColor(getResources().getColor(R.color.black_263238));
							return null;
						}
					})
					.build();
		}
	}

	/**
	 * Opens the invest screen for a result with request code 2, passing the current bean as
	 * "_SER_DATA" and the channel.
	 */
	private void openInvest() {
		Bundle val = new Bundle();
		val.putSerializable("_SER_DATA", project);
		ActivityLauncher.startFragmentForResultFrom(context, InvestFragment.class, "", val, 2, channel);
	}


	@Override
	protected void onFragmentResult(int reqCode, int msgCode, Bundle msg) {
		if (msgCode == 2) {
			// 不是无效项目
			if (!ProjectListAdapter.isPlaceholderBean(project)) {
				loadData();
			}
		} else if (msgCode == 32768) {
			loadData();
		}
	}


	/**
	 * Hides the countdown view and cancels the local subscribe query if it is still active, so its
	 * callback cannot touch the views after destruction.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		countDownView.hide();
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
}
