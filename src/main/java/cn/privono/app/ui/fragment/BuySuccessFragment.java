/*
 * Shows the screen after a successful purchase: it reads the purchase from the fragment arguments,
 * builds a list with a data-bound header, and asks the InvestConfirmPresenter for the purchase
 * details, which come back through showInvestSuccess or showProject. Until that answer arrives,
 * the header getters fall back from investInfo to the project argument and to values computed by
 * the presenter. loadData drops ten decorative images down the screen, then loads banner ads and
 * in-progress projects, and the adapter shows at most two of those projects. An event-bus
 * subscription keeps the wallet toggle in step with the settings screen, and onDestroyView cancels
 * it and dismisses the reward dialog. Leaving by back or the done button selects a tab in
 * MainActivity and finishes the host activity.
 */
package cn.privono.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.InvestSucInfoBean;
import cn.privono.app.bean.PopupCommentBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.RedEnvelopeBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.net.task.ExecResult;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.base.MvpFragment;
import cn.privono.app.view.XImageView;
import cn.privono.app.view.XListView;
import cn.privono.app.widget.EvaluateDialog;
import cn.privono.app.widget.WalletMessageDialog;

import com.privono.app.R;
import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import unnamed.ActivityLauncher;
import unnamed.BannerAnimation;
import unnamed.BasePresenter;
import unnamed.EventBus;
import unnamed.ImageLoader2;
import unnamed.InvestConfirmPresenter;
import unnamed.InvestConfirmView;
import unnamed.LotteryOperate;
import unnamed.MessageDialog2;
import unnamed.PopupCommentLoader;
import unnamed.RequestTask;
import rx.functions.Action1;
import rx.Subscription;
import unnamed.ServerApi;
import unnamed.ShareDialog;
import unnamed.BasicUtil;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.FragmentPaySuccessHeaderBinding;

/**
 * Acts as the click handler for the title bar and header, the evaluate-dialog callback, the
 * presenter's view and the comment-loader listener, so all of these results land on this one
 * instance.
 */
public class BuySuccessFragment extends MvpFragment implements View.OnClickListener, EvaluateDialog.EvaluateCallback, InvestConfirmView, PopupCommentLoader.Listener {

    private double money;
    private ProjectAdapter adapter;
    private int awardRedPacket = 0;
    /**
     * Ten decorative images are created in onViewReady and animated away in loadData, and each
     * removes itself from the layout when its animation ends.
     */
    private View[] floatViews = new View[10];
    private MessageDialog2 rewardDialog = null;
    private Activity activity2;
    /**
     * Stays -1 when the argument is absent, and any other value triggers a lottery request in
     * onViewReady.
     */
    private int obtained = -1;
    private ProjectBean project;
    private String dataKey;
    private Double addRate;
    private TextView titleView;
    private TextView rightButton;
    private ImageView leftIcon;
    private XListView listView;
    /**
     * Stays null until the presenter returns success data, and showProject sets it back to null;
     * the header getters test it to choose between server data and the arguments.
     */
    private InvestSucInfoBean investInfo;
    private FragmentPaySuccessHeaderBinding headerBinding;
    private TextView walletToggle;
    private XImageView evaluateImage;
    private TextView shareView;
    private Subscription subscription;
    private TextView walletRedEnvelope;
    private Banner banner;
    private List<BannerBean> banners;
    private TextView detailView;
    private TextView interestView;
    private TextView submitComment;
    private TextView returnMoneyTicket;
    private WalletStatusFragment.ProjectAdapter walletCallback;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        // The keys read here are the contract with whoever starts this fragment; newPresenter
        // reads money and addRate, so they must be stored here before the presenter is built.
        obtained = args.getInt("IS_OBTAINED", -1);
        project = (ProjectBean) args.getSerializable("_DATA");
        money = args.getDouble("_MONEY");
        // The cash-back amount arrives as a double and is truncated, so 5.9 is shown as 5.
        awardRedPacket = (int) args.getDouble("_AWARD_RED_PACKET");
        // getDouble returns 0.0 when the key is missing, so the interest shown in getInterestText
        // is then the project's own rate.
        addRate = args.getDouble("_ADD_RATE_MOUNT");
        dataKey = args.getString("_DATA1");

        setTargetResult(NO_REQUEST_CODE, null);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_success, viewGroup, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        activity2 = getActivity();
        listView = (XListView) contentView.findViewById(R.id.xListView);
        titleView = (TextView) contentView.findViewById(R.id.bar_title);
        rightButton = (TextView) contentView.findViewById(R.id.bar_right);
        rightButton.setOnClickListener(this);
        leftIcon = (ImageView) contentView.findViewById(R.id.bar_left);
        // The back icon is hidden but still has a click handler, which routes to
        // interceptBackPress.
        leftIcon.setVisibility(View.INVISIBLE);
        leftIcon.setOnClickListener(this);
        rightButton.setText("完成");
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText("购买成功");

        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);

        // Pull-to-refresh repeats the same success request with the same key and project, and the
        // results stop the refresh indicator in showInvestSuccess or showProject.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                ((InvestConfirmPresenter) presenter).requestInvestSuccess(dataKey, project);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The header is inflated against the list only to get layout params and is not attached
        // here; addHeaderView attaches it below.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_pay_success_header, listView, false);
        View headerView = headerBinding.getRoot();

        // The layout binds to this fragment so its expressions can call the public getters such as
        // getProjectTitle, getMoneyText and hasFootModules.
        headerBinding.setFragment(this);
        walletToggle = (TextView) headerView.findViewById(R.id.personal_to_wallet_toggle);
        shareView = (TextView) headerView.findViewById(R.id.pay_share);
        walletRedEnvelope = (TextView) headerView.findViewById(R.id.xv_walletRedenvelope);
        evaluateImage = (XImageView) headerView.findViewById(R.id.xv_img_evaluate);
        submitComment = (TextView) headerView.findViewById(R.id.tv_submit_comment);

        shareView.setOnClickListener(this);
        interestView = (TextView) headerView.findViewById(R.id.pay_success_interest);
        evaluateImage.setOnClickListener(this);
        headerView.findViewById(R.id.mark_icon).setOnClickListener(this);
        shareView.setOnClickListener(this);
        walletToggle.setOnClickListener(this);
        submitComment.setOnClickListener(this);

        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        listView.addHeaderView(headerView);
        returnMoneyTicket = (TextView) headerView.findViewById(R.id.tv_return_money_tiket);

        adapter = new ProjectAdapter();
        listView.setAdapter(adapter);
        detailView = (TextView) headerView.findViewById(R.id.go_detail);

        int width = ToastUtils.getScreenWidth(context);
        int height = ToastUtils.getScreenHeight(context);
        Random random = new Random();
        // Even indices use the first drawable and odd ones the second, so the ten images
        // alternate.
        for (int i = 0; i < floatViews.length; i++) {
            ImageView imageView = new ImageView(context);
            if (i % 2 == 0) {
                imageView.setImageResource(R.drawable.pay_success_1);
            } else {
                imageView.setImageResource(R.drawable.pay_success_2);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // nextInt(width - 60) + 20 places the left edge between 20 and width - 41 pixels, for
            // example 20 to 1039 on a 1080-pixel screen; the top stays within the top quarter, for
            // example 0 to 479 on a 1920-pixel screen.
            layoutParams.leftMargin = random.nextInt(width - 60) + 20;
            layoutParams.topMargin = random.nextInt(height / 4);
            ((ViewGroup) contentView).addView(imageView, layoutParams);
            floatViews[i] = imageView;
        }
        // The cash-back row is revealed through its parent only when a positive amount was passed;
        // otherwise it keeps its layout visibility.
        if (awardRedPacket > 0) {
            returnMoneyTicket.setText("您已成功使用" + awardRedPacket + "元投资返现券");
            ((ViewGroup) returnMoneyTicket.getParent()).setVisibility(View.VISIBLE);
        }
        if (obtained != -1) {
            LotteryOperate lotteryOperate = new LotteryOperate();
            lotteryOperate.obtainLottery(context, 3);
        }
        ((InvestConfirmPresenter) presenter).requestInvestSuccess(dataKey, project);
        headerBinding.totalIncome.setText(getYieldText());

        // Events from the settings screen arrive here; handleToggle ignores them until investInfo
        // exists, because updateWalletState reads investInfo for the enabled case.
        subscription = EventBus.getInstance().toObservable(SettingFragment.WalletToggleEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleToggle((SettingFragment.WalletToggleEvent) o);
            }

            public void handleToggle(SettingFragment.WalletToggleEvent state) {
                if (BuySuccessFragment.this.investInfo == null) return;
                BuySuccessFragment.this.investInfo.toWallet = state.value;
                updateWalletState(state.value);
            }
        });

        //轮播广告
        banner = (Banner) findView(R.id.banner);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner item is a BannerBean, so banner.update must be fed the list fetched
                // in loadData.
                BannerBean banner = (BannerBean) path;

                ImageLoader2.with(BuySuccessFragment.this.getContext())
                        .load(banner.image)
                        .into(imageView);
            }
        }).setOnBannerListener(pos -> {
            // The click position indexes the stored banners list, which is only filled by the
            // banner request in loadData.
            BannerBean clicked = banners.get(pos);
            String ext = clicked.ext;
            ActionTools.toAction(clicked.action, ext).doAction();
        }).setBannerAnimation(BannerAnimation.DEFAULT);
    }

    /**
     * Builds the message around awardRedPacket with the amount coloured, and keeps the dialog in a
     * field so onDestroyView can dismiss it; it shows nothing when activity2 is null.
     */
    private void showRewardDialog(int number) {
        Spanned text = Html.fromHtml("恭喜您获得" + ToastUtils.fontColor("#EC1316", awardRedPacket + "") + "元现金红包," +
                "现金已存入您的账户余额,请注意查收.");
        if (activity2 != null) {
            rewardDialog = new MessageDialog2(activity2);
            rewardDialog.show();
            rewardDialog.setMessageSpanned(text);
        }
    }


    @Override
    protected void loadData() {
        int height = ToastUtils.getScreenHeight(context);
        // Each image falls by one screen height over 3, 4 or 5 seconds, taken in turn by i % 3, so
        // image 0 takes 3000 ms, image 1 takes 4000 ms, image 2 takes 5000 ms and image 3 takes
        // 3000 ms again.
        for (int i = 0; i < floatViews.length; i++) {
            final int exthat = i;
            ViewPropertyAnimator
                    .animate(floatViews[i]).translationY(height).alpha(3)
                    .setDuration(3000 + i % 3 * 1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removal is posted to a handler so the view hierarchy changes after
                            // the animation callback has returned, not during it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) floatViews[exthat].getParent()).removeView(floatViews[exthat]);
                                }
                            });
                        }
                    });
        }
        ServerApi.getBannerList(new RequestTask<List<BannerBean>>(context), 16, new RequestTask.ResultCallback<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> result) {
                // The list is kept so the banner click listener can look up the tapped item by
                // position.
                banners = result;
                banner.update(banners);
            }
        });
        ServerApi.getInProgressProjects(new RequestTask<List<ProjectCategoryBean>>(getContext()),
                new RequestTask.ResultCallback<List<ProjectCategoryBean>>() {
                    @Override
                    public void onSuccess(List<ProjectCategoryBean> result) {
                        // Flattens the project lists of all categories into one list and skips
                        // categories whose list is null.
                        final List<ProjectBean> projects = new ArrayList<>();
                        SparseArray<String> array = new SparseArray<String>();

                        for (ProjectCategoryBean category : result) {
                            if (category.spList != null) {
                                for (ProjectBean bean : category.spList) {
                                    // Each project is stamped with its category id because the
                                    // adapter's getPriorityTag picks the corner badge from it.
                                    bean.categoryId = category.categoryId;
                                }
                                array.put(category.categoryId, category.categoryName);
                                projects.addAll(category.spList);
                            }
                        }

                        // The listener is installed only after data arrives so it captures this
                        // flattened list.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ActivityLauncher.startWalletOrProjectDetail(parent.getContext(), projects.get(position).id);
                            }
                        });
                        adapter.addAll(projects);
                    }

                    @Override
                    public void onFailure(int errCode, String err) {
                        super.onFailure(errCode, err);
                    }
                });
    }

    @Override
    protected boolean interceptBackPress() {
        // Finds the main activity by its class's simple name; if it is still alive it selects tab
        // 4, and the host activity is then finished whether or not it was found.
        MainActivity mainActivity = ((MainActivity) StoneApp.findActivity(MainActivity.class
                .getSimpleName()));
        if (mainActivity != null) {
            mainActivity.selectTab(4);
        }
        activity.finish();
        // Returning true tells the base fragment that the back press was consumed.
        return true;
    }

    protected InvestConfirmPresenter newPresenter() {
        // Uses the purchase amount and added rate from the arguments, which the presenter uses for
        // the income values returned by getTotalIncome and getInterest.
        return new InvestConfirmPresenter(this, context, money, addRate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog is dismissed with the view so it does not outlive the window it was shown in.
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
            rewardDialog = null;
        }
        // Unsubscribing stops bus events from reaching this fragment after its views are gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left:
                interceptBackPress();
                break;
            case R.id.bar_right:
                showWalletGuideDialog();
                break;
            case R.id.xv_img_evaluate:
                // Expects investInfo with footModules to be loaded, because the page address comes
                // from the server's success data.
                ActivityLauncher.startWebPage(context, investInfo.footModules.redirectUrl);
                break;
            case R.id.tv_submit_comment:
                // The loader fetches comment data for this purchase key and calls onLoaded, which
                // opens the EvaluateDialog, and that dialog reports back through onSubmitResult.
                PopupCommentLoader loader = new PopupCommentLoader(context, dataKey);
                loader.setListener(this);
                loader.load();
                break;
            case R.id.mark_icon:
                WalletMessageDialog dialog = new WalletMessageDialog();
                dialog.show(activity);
                break;
            case R.id.personal_to_wallet_toggle:
                ActivityLauncher.startSetting(context);
                break;
            case R.id.pay_share:
                ShareDialog shareDialog = new ShareDialog(context, 1);
                shareDialog.show();
                break;
        }
    }

    private void showWalletGuideDialog() {
        // The flag defaults to true and is cleared before the dialog is shown, so the wallet
        // prompt appears at most once per install and later taps on the done button exit directly.
        boolean complete = PrefsHelper.getInstance().get("BUYSUCESS_COMPLETE", true);
        // Only offered when the success data says the wallet option is off (toWallet == 0); while
        // the data has not loaded, done simply exits.
        if (complete && investInfo != null && investInfo.toWallet == 0) {
            PrefsHelper.getInstance().put("BUYSUCESS_COMPLETE", false);
            final MessageDialog2 dialog = new MessageDialog2(context);
            dialog.setTitle("温馨提示");
            dialog.setMessageColor("开启到期回款到钱包，产品到期后可享受活期收益，收益不停歇", "#666666");
            // The button labelled cancel only closes the dialog, leaving the user on this screen,
            // and the go-enable button also opens the settings screen.
            dialog.setPositiveButtonWithColor("取消", Color.parseColor("#666666"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButtonWithColor("去开启", Color.parseColor("#4A8EFF"), new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ActivityLauncher.startSetting(context);
                }
            });
            dialog.show();
        } else {
            interceptBackPress();
        }
    }

    @Override
    public void showStatus(Integer status) {

    }

    /**
     * Stores the server data, rebinds the header with invalidateAll so every expression that reads
     * the getters is evaluated again, and then refreshes the parts set in code: the foot image,
     * reward rows, total income and wallet state.
     */
    @Override
    public void showInvestSuccess(final InvestSucInfoBean investSucInfoBean) {
        listView.stopRefresh();
        this.investInfo = investSucInfoBean;

        if (hasFootModules()) {
            evaluateImage.setImageURL(investInfo.footModules.imagesUrl);
        }
        headerBinding.setInfo(investSucInfoBean);
        headerBinding.invalidateAll();
        showRedEnvelopes(investSucInfoBean.redenvelopes);
        headerBinding.totalIncome.setText(getYieldText());
        updateWalletState(investSucInfoBean.toWallet);
        // The detail button gets a listener only after success data arrives, because it needs the
        // investment detail id and recharge number.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startInvestDetailWithData(view.getContext(), investSucInfoBean.investmentDetailId, investSucInfoBean.rechargeNo);
            }
        });
    }

    @Override
    public void showProject(ProjectBean projectBean) {
        listView.stopRefresh();
        // Clears investInfo so the header getters fall back to the project argument, and passes
        // null to hide the reward rows.
        this.investInfo = null;
        headerBinding.invalidateAll();
        showRedEnvelopes((List<RedEnvelopeBean>) null);
        headerBinding.totalIncome.setText(getYieldText());
    }

    @Override
    public void showResult(AsyncResult<ExecResult<Integer>> result) {
        // After each presenter result the total income is rebuilt from the presenter's current
        // value.
        headerBinding.totalIncome.setText(getYieldText());
    }

    private void updateWalletState(int state) {
        // State 0 means the wallet option is off and shows a fixed zero amount; any other value
        // reads investInfo.toWalletRedenvelope, so both callers make sure investInfo is set first.
        if (state == 0) {
            walletToggle.setText("去开启");
            walletToggle.setTextColor(Color.parseColor("#4A8EFF"));
            walletRedEnvelope.setText("0.0元");
        } else {
            walletRedEnvelope.setText(investInfo.toWalletRedenvelope + "元");
            walletToggle.setText("已开启");
            walletToggle.setTextColor(Color.parseColor("#999999"));
        }
    }

    public String getProjectTitle() {
        // Falls back to the project argument's title before the server answers or after
        // showProject.
        return investInfo != null ? investInfo.projectTitle : project.title;
    }

    public Spanned getInterestText() {
        if (investInfo != null) {
            return investInfo.getInterest();
        }
        // The fallback rate is the project rate plus the added rate, so 8.5 and 0.5 give " 9.00%"
        // in grey.
        return Html.fromHtml(String.format(Locale.getDefault(),
                "<FONT COLOR='#666666'> %.2f%%</FONT>", project.userInterest + addRate));
    }


    public Spanned getMoneyText() {
        if (investInfo != null) {
            // The two branches format the same amount differently: formatMoney with a coloured
            // unit once server data exists, and formatAmount inside a red font tag otherwise.
            return Html.fromHtml(ToastUtils.formatMoney(money) + ToastUtils.fontColor("#424751", "元"));
        }
        return Html.fromHtml(String.format(Locale.getDefault(),
                "<FONT COLOR='#F86B6B'>%s</FONT>元", ToastUtils.formatAmount(money)));
    }

    public Spanned getInvestedText() {
        // The expected interest comes from the presenter, not from the server data.
        return Html.fromHtml(ToastUtils.formatMoney(((InvestConfirmPresenter) presenter).getInterest()) +
                ToastUtils.fontColor("#424751", "元"));
    }

    private void showRedEnvelopes(List<RedEnvelopeBean> data) {
        LinearLayout rewardLayout = headerBinding.rewardLayout;
        // Old rows are removed first so repeated refreshes do not stack duplicate reward rows.
        rewardLayout.removeAllViews();
        if (data == null) {
            rewardLayout.setVisibility(View.GONE);
            return;
        }

        // Becomes true only when at least one row is added; when every item is skipped the layout
        // keeps whatever visibility it had before.
        Boolean visible = false;
        for (RedEnvelopeBean item : data) {
            if (item == null || item.amount == null) continue;

            // An amount that cannot be parsed counts as 0 and is skipped like a zero amount.
            // item.title must not be null.
            double amount = BasicUtil.parseDoubleOrDefault(item.amount.trim(), 0);
            // Amounts such as "0.00", or text that fails to parse, land here and are skipped.
            if (BasicUtil.isNearZero(amount)) continue;


            View inflate = LayoutInflater.from(context).inflate(R.layout.pay_success_reward_item, null);
            TextView title = (TextView) inflate.findViewById(R.id.tv_title);
            TextView value = (TextView) inflate.findViewById(R.id.tv_value);
            title.setText(item.title.trim());
            value.setText(ToastUtils.formatMoney(amount) + "元");
            rewardLayout.addView(inflate);
            visible = true;
        }

        if (visible) {
            rewardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always rebuilt from the presenter's current total, for example "¥ " followed by the
     * formatted income.
     */
    public String getYieldText() {
        return "¥ " + ToastUtils.formatMoney(((InvestConfirmPresenter) presenter).getTotalIncome());
    }

    /**
     * Used by the header binding to decide on the invite section; an empty description counts as
     * no invite info.
     */
    public Boolean hasInviteInfo() {
        return investInfo != null && !TextUtils.isEmpty(investInfo.inviteInfoDesc);
    }

    public Boolean hasFootModules() {
        return investInfo != null && investInfo.footModules != null;
    }

    /**
     * Uses the server's button title when the foot module exists, and otherwise the local string
     * resource.
     */
    public String getEvaluateButtonText() {
        if (hasFootModules()) {
            return investInfo.footModules.btnTitle;
        }
        return getResources().getString(R.string.writing_evaluation);
    }

    @Override
    public void onSubmitResult(int status) {
        // Guards against a result arriving when the view was never created.
        if (submitComment == null) return;

        //状态为1表示已评论
        int visibility = status == 1 ? View.GONE : View.VISIBLE;
        submitComment.setVisibility(visibility);
    }

    @Override
    public void onLoaded(PopupCommentBean data) {
        // Opens the evaluation dialog for this purchase key with the loaded content, and its
        // result comes back to onSubmitResult.
        EvaluateDialog dialog = new EvaluateDialog(dataKey, data);
        dialog.setListener(this);
        dialog.showDialog(activity);
    }

    /**
     * Reuses the row layout and view holder of WalletStatusFragment to show in-progress projects,
     * capped at two rows by getCount.
     */
    public static class ProjectAdapter extends InjectAdapter<ProjectBean> {
        private final DecimalFormat amountFormat = new DecimalFormat("#,###");
        private final DecimalFormat interestFormat = new DecimalFormat("#0.00");
        private Context context;

        ProjectAdapter() {
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Stores the parent's context so onItemClick can launch the detail screen; onItemClick
            // therefore relies on at least one row having been drawn first.
            context = parent.getContext();
            WalletStatusFragment.ViewHolder holder;
            // Standard view recycling: a new row is inflated and tagged with its holder only when
            // no recycled view is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_with_wallet, parent, false);
                holder = new WalletStatusFragment.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WalletStatusFragment.ViewHolder) convertView.getTag();
            }
            ProjectBean project = getItem(position);
            holder.root.setClickable(true);
            final View itemView = convertView;
            holder.root.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(itemView.getContext(), project.id));

            final ProjectBean b = mData.get(position);
            holder.title.setText(b.title);

            //年化收益率
            {
                // Formats the rate to two decimals and shrinks only the percent sign, so 8.5 shows
                // as "8.50%" with a smaller "%".
                SpannableString ss = new SpannableString(interestFormat.format(b.userInterest) + "%");
                ss.setSpan(new RelativeSizeSpan(0.6f), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.income.setText(ss);
            }
            //加息
            if (b.userRaiseInterest <= 0.0f) {
                holder.label1.setVisibility(View.GONE);
            } else {
                holder.label1.setVisibility(View.VISIBLE);
                // %s prints the raw number, so a raised rate of 0.5 shows as "已加0.5%".
                holder.label1.setText(String.format("已加%s%%", b.userRaiseInterest));

            }
            //tag
            if (TextUtils.isEmpty(b.giveoutInterestDesc)) {
                holder.label2.setVisibility(View.GONE);
                holder.label3.setVisibility(View.GONE);
            } else {
                holder.label2.setVisibility(View.VISIBLE);
                if (b.giveoutInterestDesc.contains("|")) {
                    // Splits on a literal bar: "A|B" fills both labels, "|B" gives an empty first
                    // label and "B", and "A|" yields one part because split drops trailing empty
                    // strings, so label3 is hidden.
                    String[] ss = b.giveoutInterestDesc.split("\\|");
                    if (ss.length >= 2) {
                        holder.label3.setVisibility(View.VISIBLE);
                        holder.label2.setText(ss[0]);
                        holder.label3.setText(ss[1]);
                    } else {
                        holder.label3.setVisibility(View.GONE);
                        holder.label2.setText(ss.length > 0 ? ss[0] : "");
                    }
                } else {
                    holder.label3.setVisibility(View.GONE);
                    holder.label2.setText(b.giveoutInterestDesc);
                }
            }

            //期限
            SpannableString ss = new SpannableString(b.duration + "天");
            // The unit character is shrunk to 0.8 and the digits are drawn black, so 30 shows as
            // "30天".
            ss.setSpan(new RelativeSizeSpan(0.8f), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.time.setText(ss);
            //金额
            String as = amountFormat.format(b.able);
            SpannableString ass = new SpannableString(as + "元");
            ass.setSpan(new RelativeSizeSpan(0.8f), ass.length() - 1, ass.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ass.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ass.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.money.setText(ass);
            //当前进度
            holder.progressBar.setProgress((int) b.percent);
            //监听
            holder.root.setOnClickListener(v -> ActivityLauncher.startWalletOrProjectDetail(v.getContext(), b.id));

            //标签文字总长超过14时隐藏第三个标签
            if (holder.label3.getVisibility() == View.VISIBLE) {
                // A hidden label1 counts as length 0; for example, lengths 0, 8 and 7 give 15,
                // which is over 14, so label3 is hidden.
                CharSequence seq1 = holder.label1.getVisibility() != View.VISIBLE || holder.label1.getText() == null ? "" : holder.label1.getText();
                CharSequence seq2 = holder.label2.getText() == null ? "" : holder.label2.getText();
                CharSequence seq3 = holder.label3.getText() == null ? "" : holder.label3.getText();
                if (seq1.length() + seq2.length() + seq3.length() > 14) {
                    holder.label3.setVisibility(View.GONE);
                }
            }

            //Priority 1:新手   2:爆款  3：热卖   4：打赏   5：预售
            int priorityTag = getPriorityTag(position);
            // Categories 2 and 3 map to -1 and -2, which fall to the default case and clear the
            // badge; values 6 and 9 also have badges.
            switch (priorityTag) {
                case 1:
                    holder.tag.setImageResource(R.mipmap.home_novicemarkyellow);
                    break;
                case 2:
                    holder.tag.setImageResource(R.mipmap.home_bursting_red);
                    break;
                case 3:
                    holder.tag.setImageResource(R.mipmap.financing_hot);
                    break;
                case 4:
                    holder.tag.setImageResource(R.mipmap.home_reward_red);
                    break;
                case 5:
                    holder.tag.setImageResource(R.mipmap.home_presale_red);
                    break;
                case 6:
                    holder.tag.setImageResource(R.mipmap.home_activity_red);
                    break;
                case 9:
                    holder.tag.setImageResource(R.mipmap.home_privilege_red);
                    break;
                default:
                    holder.tag.setImageBitmap(null);
                    break;
            }
            return convertView;
        }

        /**
         * 分类2返回-1，分类3返回-2，其余返回项目的newPreferential
         */
        private int getPriorityTag(int position) {
            // For example, a project in category 5 with newPreferential 2 gives 2, and the red
            // burst badge is shown.
            int tag = 0;
            switch (mData.get(position).categoryId) {
                case 2:
                    tag = -1;
                    break;
                case 3:
                    tag = -2;
                    break;
                default:
                    tag = mData.get(position).newPreferential;
            }
            return tag;
        }

        @Override
        public void addAll(List<? extends ProjectBean> data) {
            // A null list is replaced with an empty one, so the base addAll always receives a
            // list.
            super.addAll((data == null) ? new ArrayList<ProjectBean>() : data);
        }

        @Override
        public int getCount() {
            if (mData == null) {
                return 0;
            }
            // At most two rows are shown, so five projects still give a count of 2.
            return mData.size() > 2 ? 2 : mData.size();
        }

        @Override
        public void onItemClick(int position) {
            // Uses the context captured in getItemView to open the project's detail screen.
            ProjectBean projectBean = (ProjectBean) getItem(position);
            ActivityLauncher.startWalletOrProjectDetail(context, projectBean.id);
        }

        @Override
        protected int defaultLayoutResId() {
            return R.layout.item_project_with_wallet;
        }
    }
}
