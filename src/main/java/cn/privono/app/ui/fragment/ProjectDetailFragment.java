/*
 * Shows one investment project's detail page: a pull-to-refresh list whose header holds the rate,
 * progress, sale figures, comments and activity, plus a buy button whose state follows the
 * project's sale status. The project bean comes first from the fragment arguments and is then
 * replaced by each server response in loadData. Each bind step and refreshBuyState read that bean
 * to fill the views, and refreshBuyState also drives the countdown, the sale-reminder view and a
 * local subscription lookup. Clicks are routed by view id to analytics events, login, web pages,
 * the purchase-record list or the invest page, and returning from the invest page triggers a
 * reload.
 */
package cn.privono.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.CommentLabelBean;
import cn.privono.app.bean.MessageResultBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.RateLineBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.model.entities.SubscribeBean;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.IncreaseProgressBar;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XListView;
import cn.privono.app.widget.FlowLayout;
import cn.privono.app.widget.RatingBar;

import com.privono.app.R;
import com.privono.app.greendao.SubscribeBeanDao;
import com.luki.x.simple.SimpleAdapter;
import com.luki.x.task.AsyncResult;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityLauncher;
import unnamed.DaoManager;
import unnamed.BuyRecordFragment;
import unnamed.SubscribeEvent;
import rx.Subscription;
import unnamed.AndroidSchedulers;
import rx.functions.Action1;
import unnamed.EventBus;
import unnamed.UserSession;
import unnamed.TagViewAdder;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.TimeUtils;
import unnamed.ProjectListAdapter;
import unnamed.ServiceFactory;
import unnamed.ToastUtils;
import unnamed.SaleRemindDialog;
import cn.privono.app.net.task.ExecResult;

public class ProjectDetailFragment extends BaseActionbarFragment implements View.OnClickListener {

    /**
     * Sent as the "_LOADING_COLOR" argument of the web fragment built in refreshBuyState.
     */
    private static final int LOADING_COLOR = -1;
    /**
     * Switch label in bindProgress for a percent whose string form has exactly one digit after the
     * dot.
     */
    private static final int ONE_DECIMAL_DIGIT = 1;
    /**
     * Taken from the argument bean when present, else from the "_ID" argument with 0 as default;
     * every detail request uses it.
     */
    private long projectId;
    private String projectTitle;
    private View calcView;
    private CountDownView buyCountDownView;
    /**
     * Null until the arguments carry a bean or the first request succeeds; most methods return
     * early or skip work while it is null.
     */
    private ProjectBean project;
    /**
     * Starts from the "_TYPE" argument and is overwritten with project.type on each
     * refreshBuyState call.
     */
    private int projectType;
    private TextView rateView;
    private TextView unitView;
    private TextView rateTitleView;
    private TextView reduceDayView;
    private TextView amountView;
    private TextView leaveView;
    private TextView rateDescView;
    private TextView percentView;
    private TextView minLimitView;
    private TextView startTimeView;
    private TextView startTimeMountView;
    private TextView endTimeView;
    private TextView endTimeMountView;

    private TextView backTypeView;
    private TextView backTypeTitleView;
    private TextView repaymentSourceView;
    private TextView investDirectionView;
    private TextView activityContentView;
    private TextView buyCountView;
    private XImageView finishedImage;
    private IncreaseProgressBar progressBar;
    private View evaluationLayout;
    private View topLayout;
    private View centerInfoLayout;
    private View bottomInfoLayout;
    private RatingBar ratingBar;
    private TextView phoneView;
    private RatingBar smallRatingBar;
    private TextView moreView;
    private FlowLayout tagFlowLayout;
    private View directionView, fromView, countLayoutDivider;
    private ViewGroup buyCountLayout;
    private LinearLayout rateLayout;

    private RelativeLayout centerLayout;
    private RelativeLayout bottomLayout;

    /**
     * Set once the project reaches a status above 2; after that, successful reloads no longer call
     * refreshBuyState, so the sold-out or repaid button state stays.
     */
    private boolean finished;
    /**
     * Read from the "from" argument; the value 'r' picks the first of each pair of analytics event
     * names in onClick and is passed on to the invest page.
     */
    private char fromChannel;
    /**
     * Replaced on every successful load and cancelled first, so only one countdown runs per
     * fragment.
     */
    private CountDownView.CountDownTask countDownTask;
    private XListView listView;

    /**
     * The first request uses firstLoadTask and later refreshes use reloadTask, chosen by the
     * firstLoad flag.
     */
    private RequestTask<ProjectBean> firstLoadTask, reloadTask;
    private RequestTask<String> stringTask, reloadStringTask;

    private boolean firstLoad = true;
    private boolean loaded;
    private TextView addMonthRateView;

    private TextView startSaleView;

    /**
     * Pending local lookup of a sale-reminder record; kept so loadData and onDestroy can cancel it
     * before it marks the view.
     */
    private Subscription dbSubscription;
    private TextView addRateDetailView;
    private LinearLayout sevenDaysTipsLayout;
    private TextView feature1View;
    private TextView feature2View;
    private View sevenDaysSpaceView;

    @Override
    protected void onArgumentsLoaded(Bundle data) {
        // Runs before onViewReady, so the bean and title set here are what the first bindDetails
        // and refreshBuyState calls see.
        super.onArgumentsLoaded(data);
        fromChannel = data.getChar("from");
        // The loading state stays until the first request finishes, when handleResult in loadData
        // hides it.
        showLoading();
        firstLoadTask = new RequestTask<ProjectBean>(context);
        reloadTask = new RequestTask<ProjectBean>(context);
        stringTask = new RequestTask<String>(context);
        reloadStringTask = new RequestTask<String>(context);

        project = (ProjectBean) data.getSerializable("_SER_DATA");
        projectId = project != null ? project.id : data.getLong("_ID", 0);
        projectType = data.getInt("_TYPE", 0);

        // An explicit "_TITLE" argument wins over the bean's title; with neither, the title is
        // empty and loadData fills it from the server bean.
        projectTitle = data.containsKey("_TITLE") ? data.getString("_TITLE") :
                project == null ? "" : project.title;
    }

    @Override
    protected void onShow2() {
        super.onShow2();
    }

    @Override
    protected String getTitle() {
        return projectTitle;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_detail, container, false);
        return view;
    }

    @Override
    protected void onViewReady(View contentView) {

        // Only pull-to-refresh is enabled; the list's own adapter is empty, so all content lives
        // in the header view added below.
        listView = (XListView) findView(R.id.xListView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        calcView = (View) findView(R.id.project_detail_calc1);
        buyCountDownView = (CountDownView) findView(R.id.project_detail_right_now);
        startSaleView = (TextView) findView(R.id.tv_start_sale);
        rateDescView = (TextView) findView(R.id.tv_buy_amt_rate_desc);
        // When the pre-sale countdown ends, the button switches to the normal purchase look and
        // the related entries are re-enabled, so the page becomes buyable without a reload.
        buyCountDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView view) {

                buyCountDownView.setBackgroundResource(R.drawable.button_selector5);
                buyCountDownView.setVisibility(View.VISIBLE);
                buyCountDownView.setEnabled(true);
                fromView.setEnabled(true);
                buyCountLayout.setEnabled(true);
                directionView.setEnabled(true);

                buyCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                buyCountDownView.setText("立即购买");
                // 已登录但不可购买时显示不可购买的说明
                if (UserSession.isLoggedIn()) {
                    // For a logged-in user on a project marked notCanBuy, a non-empty explanation
                    // replaces the default purchase label; an empty one leaves the default.
                    if (project != null && project.notCanBuy == 1) {
                        if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
                            buyCountDownView.setText(project.notCanBuyDesc);
                        }
                    }
                }
            }
        });
        // The reminder view hides once the countdown view reports its centre status changed.
        buyCountDownView.setOnCenterStatusListener(new CountDownView.OnCenterStatusListener() {
            @Override
            public void onCenterStatusChanged() {
                startSaleView.setVisibility(View.GONE);
            }
        });
        addMonthRateView = (TextView) findView(R.id.tv_add_month_rate);

        LayoutInflater myInflater = LayoutInflater.from(context);
        View headerView = myInflater.inflate(R.layout.fragment_project_detail_header, listView, false);
        listView.addHeaderView(headerView);

        listView.setAdapter(new SimpleAdapter(context));
        listView.setSelector(new ColorDrawable(0));

        rateLayout = (LinearLayout) headerView.findViewById(R.id.ll_had_sad);
        rateView = (TextView) headerView.findViewById(R.id.project_detail_rate);
        unitView = (TextView) headerView.findViewById(R.id.xv_unit);
        rateTitleView = (TextView) headerView.findViewById(R.id.project_detail_rate_title);
        reduceDayView = (TextView) headerView.findViewById(R.id.project_detail_reduce_day);
        progressBar = (IncreaseProgressBar) headerView.findViewById(R.id.project_detail_process);
        leaveView = (TextView) headerView.findViewById(R.id.project_detail_leave);
        percentView = (TextView) headerView.findViewById(R.id.project_detail_percent);
        minLimitView = (TextView) headerView.findViewById(R.id.project_detail_min_limit);
        amountView = (TextView) headerView.findViewById(R.id.project_detail_amount);

        centerLayout = (RelativeLayout) headerView.findViewById(R.id.re_center);
        bottomLayout = (RelativeLayout) headerView.findViewById(R.id.re_bottom);
        startTimeView = (TextView) headerView.findViewById(R.id.project_detail_start_time);
        startTimeMountView = (TextView) headerView.findViewById(R.id.project_detail_start_time_mount);
        endTimeView = (TextView) headerView.findViewById(R.id.project_detail_end_time);
        endTimeMountView = (TextView) headerView.findViewById(R.id.project_detail_end_time_mount);
        backTypeTitleView = (TextView) headerView.findViewById(R.id.project_detail_back_type_title);
        backTypeView = (TextView) headerView.findViewById(R.id.project_detail_back_type);
        repaymentSourceView = (TextView) headerView.findViewById(R.id.project_detail_repayment_source);
        investDirectionView = (TextView) headerView.findViewById(R.id.project_detail_invest_direction);

        activityContentView = (TextView) headerView.findViewById(R.id.project_detail_activity_content);
        finishedImage = (XImageView) headerView.findViewById(R.id.project_detail_finished);
        int w = ToastUtils.getScreenWidth(context);
        // The finished stamp is made screen-wide here; the shrink animation in refreshBuyState
        // derives its scale offsets from this width.
        finishedImage.getLayoutParams().width = w;

        directionView = headerView.findViewById(R.id.project_detail_direction);
        fromView = headerView.findViewById(R.id.project_detail_from);

        countLayoutDivider = headerView.findViewById(R.id.project_detail_count_layout_divider);

        topLayout = headerView.findViewById(R.id.project_detail_top_layout);
        centerInfoLayout = headerView.findViewById(R.id.project_detail_center_layout);
        bottomInfoLayout = headerView.findViewById(R.id.project_detail_bottom_layout);
        buyCountView = (TextView) headerView.findViewById(R.id.project_detail_buy_count);
        buyCountLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_buy_count_layout);
        addRateDetailView = (TextView) headerView.findViewById(R.id.tv_add_rate_detial);
        sevenDaysTipsLayout = (LinearLayout) headerView.findViewById(R.id.ll_seven_days_project_tips);
        feature1View = (TextView) headerView.findViewById(R.id.project_detail_feature1);
        feature2View = (TextView) headerView.findViewById(R.id.project_detail_feature2);
        sevenDaysSpaceView = headerView.findViewById(R.id.seven_days_project_space);


        ((View) activityContentView.getParent()).setVisibility(View.GONE);

        // Each pull-to-refresh records a statistics event and reloads through loadData; load-more
        // is disabled above, so its callback is empty.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("6", "3");
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        //各种评价ui
        evaluationLayout = headerView.findViewById(R.id.evaluation_layout);
        tagFlowLayout = (FlowLayout) headerView.findViewById(R.id.flowlayout);
        ratingBar = (RatingBar) headerView.findViewById(R.id.ratingbarId);
        phoneView = (TextView) headerView.findViewById(R.id.tv_phone);
        smallRatingBar = (RatingBar) headerView.findViewById(R.id.small_ratingbarId);
        moreView = (TextView) headerView.findViewById(R.id.tv_more);

        // Both rating bars only display the comment's star values.
        ratingBar.setClickable(false);
        smallRatingBar.setClickable(false);
        moreView.setOnClickListener(this);

        // Only binds when the arguments already carried a bean; otherwise the placeholders below
        // stay until loadData succeeds, since bindDetails calls them only when project is set.
        bindDetails();

        amountView.setText("融资金额 --元");
        leaveView.setText("剩余总额  --元");

        calcView.setOnClickListener(this);

        buyCountDownView.setOnClickListener(this);
        directionView.setOnClickListener(this);
        fromView.setOnClickListener(this);

        buyCountLayout.setOnClickListener(this);
        startSaleView.setOnClickListener(this);
        sevenDaysTipsLayout.setOnClickListener(this);
        // Called last because it expects the click listeners, formatter target and views found
        // above to be in place.
        refreshBuyState();
    }

    private void refreshBuyState() {
        if (project == null) {
            return;
        }

        // Resets projectType from the bean so the later type checks follow the latest server data
        // rather than the argument.
        projectType = project.type;
        // Types 104, 109 and 110 hide the calculator entry and the divider next to the buy count.
        if (109 == projectType || 110 == projectType || 104 == projectType) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 5;
            lp.rightMargin = 5;

            if (109 == projectType || 110 == projectType) {
                WebPowerfulFragment loadWeb = new WebPowerfulFragment();
                Bundle b = new Bundle();
                b.putString("_DATA", project.id + "");
                b.putInt("_LOADING_COLOR", LOADING_COLOR);
                loadWeb.setArguments(b);

            }
            countLayoutDivider.setVisibility(View.GONE);
            calcView.setVisibility(View.GONE);

        }

        // 预售状态
        if (ProjectListAdapter.isPreSale(project)) {
            // Pre-sale: the countdown view is bound to the task started in loadData, which may be
            // null when the bean came only from the arguments.
            buyCountDownView.bindTask(countDownTask, false);
            // 开售提醒
            if (project.canSubscribe == 1 && TimeUtils.isMoreThanFiveMinutesAhead(project.startTime)) {
                buyCountDownView.setOnLessThanTwentyFourHourListener(new CountDownView.OnLessThanTwentyFourHourListener() {
                    @Override
                    public void onLessThanTwentyFourHours() {
                        startSaleView.setVisibility(View.VISIBLE);
                    }
                });
                buyCountDownView.setCanNotify(true);
                // Already within a day, so the reminder shows at once and the local database is
                // checked for an existing subscription to this project.
                if (TimeUtils.isWithinOneDayAhead(project.startTime)) {
                    startSaleView.setVisibility(View.VISIBLE);

                    // 显示 '已订阅'
                    dbSubscription = DaoManager.getInstance().getDaoSession()
                        .getSubscribeBeanDao()
                        .queryBuilder()
                        .where(SubscribeBeanDao.Properties.ProjectId.eq(project
                                .id))
                        .rx()
                        .unique()
                        .subscribeOn(ServiceFactory.defaultExecutor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                checkSubscribed((SubscribeBean) o);
                            }

                            public void checkSubscribed(SubscribeBean result) {
                                // A record counts as subscribed unless its canSubscribe is -1;
                                // with no record the reminder stays enabled.
                                if (result != null && result.canSubscribe != -1) {

                                    markSubscribed(startSaleView);
                                }
                            }
                        });

                }
            } else {
                startSaleView.setVisibility(View.GONE);
            }
            buyCountDownView.setEnabled(true);
            buyCountDownView.setBackgroundResource(R.drawable.button_bg_blue);
            buyCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            buyCountDownView.setTextFormatter(new CountDownView.TextFormatter() {
                @Override
                public CharSequence format(long time) {
                    // Each tick shows the remaining time with its units in white HTML, followed by
                    // the on-sale suffix.
                    return Html.fromHtml(TimeUtils.formatCountdownHmsUnits("FFFFFF",
                            time) + "后开售");
                }
            });
            fromView.setEnabled(true);
            directionView.setEnabled(true);
            buyCountLayout.setEnabled(true);
        } else if (project.status > 2) {
            startSaleView.setVisibility(View.GONE);
            finished = true;
            finishedImage.setVisibility(View.VISIBLE);
            buyCountDownView.setEnabled(false);
            if (project.status == 5) {
                buyCountDownView.setText("已还款");
                finishedImage.setImageResource(R.drawable.project_detail_repayment);
            } else {
                buyCountDownView.setText("已售罄");
            }
            // Posted so it runs after layout; the stamp is scaled to a quarter and moved up and
            // right. Example: a 1080 px screen gives w = 270, h = 324, so it shifts 405 px right
            // and 324 px up.
            finishedImage.post(new Runnable() {
                @Override
                public void run() {
                    float w = finishedImage.getLayoutParams().width * 1f / 4;
                    float h = w * 1.2f;

                    ViewPropertyAnimator.animate(finishedImage).scaleY(0.25f).scaleX(0.25f).translationY(-h).translationX(w * 1.5f).setDuration(1000);
                }
            });
        } else {
            // On sale: a logged-in user blocked by notCanBuy sees the server explanation on the
            // alternative background, otherwise the default purchase label is shown.
            buyCountDownView.setEnabled(true);
            if (UserSession.isLoggedIn()) {
                if (project != null && project.notCanBuy == 1) {
                    if (!TextUtils.isEmpty(project.notCanBuyDesc)) {
                        buyCountDownView.setText(project.notCanBuyDesc);
                        buyCountDownView.setBackgroundResource(R.drawable.button_selector6);
                    }
                } else {
                    buyCountDownView.setText("立即购买");
                }
            } else {
                buyCountDownView.setText("立即购买");
            }
        }

        // The seven-day tips apply only when newPreferential is 3 and projectDuration is 13;
        // inside that branch they appear only if product7 and its bottom tip exist, otherwise
        // their visibility is left as is.
        if (project != null && project.newPreferential == 3 && project.projectDuration == 13) {

            if (project.product7 != null && project.product7.bottomTip != null) {
                sevenDaysTipsLayout.setVisibility(View.VISIBLE);
                rateDescView.setVisibility(View.VISIBLE);
                sevenDaysSpaceView.setVisibility(View.VISIBLE);
                highlightNumbers(feature1View, project.product7.featrue1);
                highlightNumbers(feature2View, project.product7.featrue2);
                highlightNumbers(rateDescView, project.product7.bottomTip);
            }
        } else {

            rateDescView.setVisibility(View.GONE);
            sevenDaysTipsLayout.setVisibility(View.GONE);
            sevenDaysSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Colours every number in str red and sets the result on textView; an empty or null string
     * leaves the view untouched.
     */
    private void highlightNumbers(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Matches an integer with an optional decimal part and an optional percent sign. Example:
        // "earn 8.5% on 100" gets spans on "8.5%" and "100".
        final String regexStr = "\\d+(\\.\\d+)?%?";

        Pattern p = Pattern.compile(regexStr, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        String digit;
        SpannableString spanStr = new SpannableString(str);
        while (m.find()) {
            digit = m.group();
            // Each span's position comes from the matcher, the place this match occurs in str.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#E53935")),
                    m.start(),
                    m.start() + digit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanStr);
    }


    /**
     * Static so it can be called with just the reminder view: it turns the view into a disabled,
     * already-subscribed badge and posts a Subscribed event on the default EventBus.
     */
    public static void markSubscribed(TextView startSaleView) {
        startSaleView.setVisibility(View.VISIBLE);
        startSaleView.setEnabled(false);
        startSaleView.setTextColor(0xffffffff);
        startSaleView.setText("已订阅");
        startSaleView.setBackgroundResource(R.drawable.tuo_yuan_button3);
        EventBus.getDefault().post(new SubscribeEvent.Subscribed());
    }

    /**
     * Every bind step reads project directly, so the null check here covers them all; the order
     * only affects which views are updated first.
     */
    private void bindDetails() {

        if (project == null) {
            return;
        }

        // 各种评价ui
        bindComments();

        // 进度
        bindProgress();
        //详情信息
        bindInfo();
        // 加息
        bindHikeRate();

    }

    private void bindComments() {
        // 评论区域：没有评论或评论标签时隐藏
        if (project.userComment == null || project.userComment.sCommentTags == null) {
            evaluationLayout.setVisibility(View.GONE);
        } else {
            evaluationLayout.setVisibility(View.VISIBLE);
            moreView.setText(String.valueOf("更多(" + project.userComment.systemCommentCount + ")条"));

            if (!TextUtils.isEmpty(project.userComment.mobile)) {
                phoneView.setText(project.userComment.mobile);
            }
            smallRatingBar.setStar(project.userComment.star);
            ratingBar.setStar(project.userComment.systemStar);
            // Clearing first keeps tags from piling up when a reload binds the same comment again;
            // only tags with selected equal to 1 are added.
            tagFlowLayout.removeAllViews();
            for (CommentLabelBean labelBean : project.userComment.sCommentTags) {
                if (labelBean.selected == 1) {
                    new TagViewAdder(context).addTag(tagFlowLayout, labelBean.title);
                }
            }
        }
    }

    private void bindHikeRate() {
        if (TextUtils.isEmpty(project.hikeRateText)) {
            addMonthRateView.setVisibility(View.GONE);
        } else {
            addMonthRateView.setVisibility(View.VISIBLE);
            addMonthRateView.setText(project.hikeRateText);
        }
    }

    private void bindInfo() {
        // A positive extra rate shows a badge with that rate; zero or negative hides it.
        if (project.userRaiseInterest > 0) {
            addRateDetailView.setVisibility(View.VISIBLE);
            addRateDetailView.setText(String.valueOf("已加" + project.userRaiseInterest + "%"));
            addRateDetailView.setTextColor(0xFFE62022);
            addRateDetailView.setBackgroundResource(R.drawable.addrate);
        } else {
            addRateDetailView.setVisibility(View.GONE);
        }

        // Two decimals in the default locale, e.g. 8.5 becomes "8.50".
        rateView.setText(String.format("%.2f", project.userInterest));
        Typeface mtypeface = Typeface.createFromAsset(getContext().getAssets(), "alternate.ttf");
        rateView.setTypeface(mtypeface);
        unitView.setTypeface(mtypeface);
        rateTitleView.setText(project.interestDesc);

        reduceDayView.setText(project.duration + "天");
        minLimitView.setText(Html.fromHtml(String.format("<font color='#ffffff'>%s</font>元", project.moneyMin)));

        // Groups thousands with commas, e.g. 1234567 becomes "1,234,567".
        DecimalFormat df = new DecimalFormat("#,###");
        amountView.setText(Html.fromHtml(String.format("融资金额 <font color='#ffffff'>%s</font>元", df.format(project.amount))));
        leaveView.setText(Html.fromHtml(String.format("剩余总额 <font color='#ffffff'>%s</font>元", df.format(project.able))));
        // Finished projects jump straight to their percent; live ones animate to it.
        if (project.status > 2) {
            progressBar.setProgressWithOutAnim(project.percent);
        } else {
            progressBar.setProgress(project.percent);
        }
        investDirectionView.setText(project.investDirectionTitle);
        repaymentSourceView.setText(project.repaymentSourceTitle);

        // 活动
        if (project.pmList == null || project.pmList.isEmpty()) {
            ((View) activityContentView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) activityContentView.getParent()).setVisibility(View.VISIBLE);
            activityContentView.setText(String.format("　　%s", project.pmList.get(0).summary));
            activityContentView.setOnClickListener(this);
        }

        // Types 104, 109 and 110 show only the top block; all others also show the centre and
        // bottom info blocks.
        if (110 == project.type || 109 == project.type || 104 == project.type) {
            centerInfoLayout.setVisibility(View.GONE);
            bottomInfoLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            centerInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);

        }
        bottomLayout.setBackgroundColor(0);
        centerLayout.setBackgroundColor(0);

        rateLayout.setVisibility(View.VISIBLE);

        // Server-provided text wins; when empty, the bean computes the interest type, and the
        // repayment type below uses the same fallback.
        CharSequence ret = TextUtils.isEmpty(project.countInterestTypeText) ?
                project.getInterestType() : project.countInterestTypeText;
        startTimeView.setText("起息时间");
        startTimeMountView.setText(String.format("%s", ret));

        endTimeView.setText("到期时间");
        endTimeMountView.setText(String.format("%s", project.getEndTime()));

        if (TextUtils.isEmpty(project.repaymentTypeText)) {
            ret = project.getRepaymentType();
        } else {
            ret = project.repaymentTypeText;
        }

        backTypeView.setText(ret);
        backTypeTitleView.setText("还款方式");


    }


    /**
     * Positions the percent label above the progress bar. Below 88 it sits at the same fraction of
     * the rate row's width, e.g. 45.5 on 600 px gives a 273 px left margin; from 88 to 100 it is
     * pinned near the right edge, and values outside 0 to 100 keep the previous margin.
     */
    private void bindProgress() {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) percentView.getLayoutParams();
        int w = rateLayout.getWidth();
        double percent = project.percent;
        int offset = ToastUtils.dpToPx(context, 110);

        // Counts digits after the dot in the double's string form; whole values such as 100 render
        // as "100.0", so one digit. Two digits, e.g. 95.25, pull the label 40 dp from the edge
        // instead of 35 dp.
        String str = String.valueOf(percent);
        int dotIndex = str.indexOf(".");
        int length = str.length();
        int unusefulCount = length - dotIndex - 1;
        switch (unusefulCount) {
            case ONE_DECIMAL_DIGIT:
                offset = w - ToastUtils.dpToPx(context, 35);
                break;
            case 2:
                offset = w - ToastUtils.dpToPx(context, 40);
                break;
            default:
                offset = w - ToastUtils.dpToPx(context, 35);
                break;
        }

        if (percent >= 88 && percent <= 100) {
            lp.leftMargin = offset;
        } else if (percent >= 0 && percent < 88) {
            lp.leftMargin = (int) (w * percent / 100);
        }
        if (percent == 0) {
            percentView.setTextColor(getResources().getColor(R.color.color_FF999999));   //灰色
        } else {
            percentView.setTextColor(getResources().getColor(R.color.color_FFF52735));  //正常红色
        }
        percentView.setText(String.format("%s%%", ToastUtils.formatPercent(percent)));
    }

    @Override
    protected void loadData() {

        // Cancels any pending subscription lookup so a result from the previous bean cannot mark
        // the reminder while new data loads.
        if (dbSubscription != null && !dbSubscription.isUnsubscribed()) {
            dbSubscription.unsubscribe();
            dbSubscription = null;
        }

        ServerApi.getProjectDetail(firstLoad ? firstLoadTask : reloadTask, projectId, new RequestTask.ResultCallback<ProjectBean>() {
            @Override
            public void handleResult(AsyncResult<ExecResult<ProjectBean>> result) {
                // Runs on success and failure alike, so the loading state and the refresh spinner
                // always end.
                super.handleResult(result);
                hideLoading();
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(ProjectBean data) {
                if (data == null) {
                    return;
                }
                // The old countdown is cancelled before a new one starts; a new task starts only
                // when the start time is still ahead of the server's current time.
                if (countDownTask != null) {
                    countDownTask.cancel(true);
                }

                if (data != null) {
                    if (data.startTime > data.currentSystemTime) {
                        countDownTask = new CountDownView.CountDownTask();
                        countDownTask.execute(data);
                    }
                }
                project = data;
                // Fills the action bar title from the server when no title came with the
                // arguments.
                if (TextUtils.isEmpty(projectTitle)) {
                    projectTitle = project.title;
                    setTitle(projectTitle);
                }
                bindDetails();
                // Once a project is finished, refreshBuyState is skipped so the sold-out animation
                // does not run again.
                if (!finished) {
                    refreshBuyState();
                }
                loaded = true;
                onShow2();

                // 购买人数
                if (110 != project.type && 109 != project.type && 104 != project.type) {
                    if (ProjectListAdapter.isPlaceholderBean(project)) {
                        // 占位数据不显示购买人数

                    } else {
                        buyCountLayout.setVisibility(View.VISIBLE);
                        if (project.localTop > 0 && !TextUtils.isEmpty(project.firstInvestTip)) {
                            buyCountView.setText(TextUtils.concat(Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "</FONT>" + "人"),
                                    "(" + project.firstInvestTip + ")"));
                        } else {
                            buyCountView.setText(Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "</FONT>" + "人"));
                        }
                    }
                }

            }

            @Override
            public void onFailure(int code, String reason) {
                super.onFailure(code, reason);
                showLoadFailed(null);
            }
        });
        // Set right after issuing the request, so every later call, including pull-to-refresh,
        // uses reloadTask.
        firstLoad = false;
    }

    @Override
    protected boolean interceptBackPress() {
        return super.interceptBackPress();
    }

    @Override
    public void onClick(View view) {

        // Clicks before any bean is available do nothing.
        if (project == null) {
            return;
        }

        switch (view.getId()) {
            //用户评论全部
            case R.id.tv_more:
                // This view is visible only when bindComments found a comment object, so
                // userComment is set here.
                if (!TextUtils.isEmpty(project.userComment.redirectUrl)) {
                    ActivityLauncher.startWebPage(context, project.userComment.redirectUrl);
                }
                break;
            //我要计算
            case R.id.project_detail_calc1:
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "calculate_earnings_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "calculate_earnings_financing");
                }
                break;
            //购买
            case R.id.project_detail_right_now:
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "buy_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "buy_financing");
                }
                //预售
                if (ProjectListAdapter.isPreSale(project)) {
                    if (!UserSession.isLoggedIn()) {
                        ActivityLauncher.startLogin(context, false);
                    }
                }
                //不可购买
                else if (project.notCanBuy == 1) {
                    if (!UserSession.isLoggedIn()) {
                        ActivityLauncher.startLogin(context, false);
                    } else {
                        if (!TextUtils.isEmpty(project.jumpUrl)) {
                            ActivityLauncher.startWebPage(getContext(), project.jumpUrl);
                        }
                    }
                }

                //可购买，跳转到投资页面
                else if (project.notCanBuy == 0) {
                    //用户未登录跳转到登录
                    if (!UserSession.isLoggedIn()) {
                        ActivityLauncher.startLogin(context, false);
                    } else {
                        openInvestPage();
                    }
                }
                StatisticBean.onEvent("11", "1", project.id);
                break;

            case R.id.tv_start_sale: //开始销售提醒
                SaleRemindDialog saleRemindDialog = new SaleRemindDialog(context, project, startSaleView);
                saleRemindDialog.show();
                break;
            //活动内容
            case R.id.project_detail_activity_content:
                StatisticBean.onEvent("9", "1", project.id);
                if (project.pmList != null) {
                    MessageResultBean.MessageBean bean = project.pmList.get(0);
                    // A url of "javascript:;" means no page is opened; otherwise the url is
                    // passed, or the item id when the url is empty.
                    if (!"javascript:;".equals(bean.url)) {
                        Intent intent;
                        intent = new Intent(context, WebPowerfulFragment.class);
                        intent.putExtra("_TITLE", bean.title);
                        intent.putExtra("_DATA",
                                TextUtils.isEmpty(bean.url) ? bean.id + "" : bean.url);
                        pushFragmentFromIntent(intent);
                    }
                }
                break;

            case R.id.ll_seven_days_project_tips://七天活动详情

                ActivityLauncher.startWebPage(getContext(), project.product7.activityUrl);
                break;
            //购买记录
            case R.id.project_detail_buy_count_layout:
                // The purchase-record list receives only the project id under "_ID".
                Bundle b = new Bundle();
                b.putLong("_ID", project.id);
                ActivityLauncher.startStoneList(context, "购买记录", BuyRecordFragment.class, b);

                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "view_boughten_people_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "view_boughten_people_financing");
                }

                break;
            //投资方向
            case R.id.project_detail_direction:
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "view_investment_direction_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "view_investment_direction_financing");
                }
                Intent intent = new Intent(context, WebPowerfulFragment.class);
                intent.putExtra("_TITLE", "投资方向");

                intent.putExtra("_DATA", "https://mobile-app.example/Protocol/investmentDirection?projectid="
                        + project.id);
                pushFragmentFromIntent(intent);
                break;

            //还款来源
            case R.id.project_detail_from:
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "view_repayment_source_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "view_repayment_source_financing");
                }
                // The repayment-source page gets both the project id and the current user id as
                // query parameters.
                intent = new Intent(context, WebPowerfulFragment.class);
                intent.putExtra("_TITLE", "还款来源");
                intent.putExtra("_DATA", "https://mobile-app.example//Protocol/repaymentSource.html?projectid="
                        + project.id + "&userid=" + UserSession.getUserId());
                pushFragmentFromIntent(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the whole bean and the source channel on, with request code 2, so returning lands in
     * onFragmentResult.
     */
    private void openInvestPage() {
        Bundle data = new Bundle();
        data.putSerializable("_SER_DATA", project);
        ActivityLauncher.startFragmentForResultFrom(context, InvestFragment.class, "", data, 2, fromChannel);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Result 2 reloads unless the bean is placeholder data; result 32768 always reloads.
        if (resultCode == 2) {
            // 刷新详情页倒计时状态
            if (!ProjectListAdapter.isPlaceholderBean(project)) {
                loadData();
            }
        } else if (resultCode == 32768) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the countdown view, then drops the pending subscription lookup so it cannot touch
        // views after destruction.
        buyCountDownView.hide();

        if (dbSubscription != null && !dbSubscription.isUnsubscribed()) {
            dbSubscription.unsubscribe();
        }
    }

    public List<RateLineBean> rateLines;

}
