/*
 * Runs the wallet top-up or withdrawal screen, chosen by the "_TYPE" argument, from showing the
 * bound bank card through sending the request to opening a status page. onArgumentsLoaded creates
 * the request tasks and an InvestResultProcessor, onViewReady binds the views and listeners and
 * requests banners, and loadData fetches the bound cards and the scrolling notices. showBankCard
 * copies the chosen card into shared fields such as bankCardNo, acctName, idNo and requestId. For
 * withdrawals it also fetches the pre-withdrawal count and cap, and for top-ups the card's limits.
 * submit must run validateInput before showLoading2, because validation fills moneyText and the
 * card, name, id and phone fields that the request reads. The fragment passes itself to the
 * processor, and its callback overrides store the order number, request id, remark and status that
 * the next top-up sends, or open the success or failure status page.
 */
package cn.privono.app.ui.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseFragment;
import cn.privono.app.adapter.BankSelectAdapter;
import cn.privono.app.bean.BankInfoBean;
import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.InvertResultNewBean;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.NotifyBean;
import cn.privono.app.bean.WalletBean;
import cn.privono.app.extra.ActionTools;
import cn.privono.app.ui.two.VerticalTextview;
import cn.privono.app.utils.StonePayUtils;
import cn.privono.app.view.XTextView;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.luki.x.text.BankCardTextWatcher;
import com.luki.x.text.NumberDecimalTextWatcher;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.BannerAnimation;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.InputValidator;
import unnamed.PayParams;
import unnamed.InvestResultProcessor;
import unnamed.InvestCallback;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.BankIconUtil;
import unnamed.BasicUtil;
import unnamed.CountClickDelegate;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.BankPickerDialog;
import unnamed.MessageDialog2;
import unnamed.ReminderDialog;
import unnamed.ImageLoader2;

/**
 * Acts as the click listener for the login, card row and submit views, as the callback object
 * handed to InvestResultProcessor, and as the listener for bank picker choices.
 */
public class WalletInOutFragment extends BaseActionbarFragment
        implements View.OnClickListener,
        InvestCallback,
        BankPickerDialog.Listener {
    /**
     * Request code used when opening the card-list screen from the bank row. onFragmentResult also
     * compares an incoming resultCode against this value to pick up a chosen card.
     */
    public static final int REQUEST_CODE_BANK_SELECT = 100;

    /**
     * Gives the hosting activity to code that holds this fragment only through the callback
     * interface. The value is null while the fragment is not attached.
     */
    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Returns the amount as normalised by the last validateInput call. It stays null until a
     * submit gets past the empty-input check.
     */
    public String getMoney() {
        return moneyText;
    }

    /**
     * Pre-withdrawal answer for the selected card. Only the withdraw branch of showBankCard sets
     * it, so it stays null on top-up pages. The amount watcher and showLoading2 both check it for
     * null before reading the cap or the remaining count.
     */
    protected WalletBean walletBean;
    /**
     * Reads the launch arguments and builds every request task and the payment processor before
     * any view exists, so later callbacks can use them. pageType falls back to TYPE_RECHARGE when
     * "_TYPE" is absent. obtainedFlag records whether the user was logged in on entry, and
     * openResultPage adds IS_OBTAINED to a top-up result when that flag is false.
     */
    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        fromSource = args.getChar("from");
        totalMoney = args.getDouble("totalMoney");
        remark = "";
        pageType = args.getInt("_TYPE", BankPickerDialog.TYPE_RECHARGE);
        fromData = args.getBoolean("_DATA", false);
        // walletTask1 serves getPreWithdrawal and is the only task built here with the
        // one-argument constructor.
        walletTask1 = new RequestTask<>(context);
        invertTask = new RequestTask<>(context, true);
        bankListTask = new RequestTask<>(context, true);
        investTask = new RequestTask<>(context, true);
        walletTask = new RequestTask<>(context, true);
        obtainedFlag = UserSession.isLoggedIn();
        // The processor's result callback re-enables the submit button, which showLoading2
        // disables before sending.
        payFlow =
                new InvestResultProcessor(
                        this,
                        activity,
                        new InvestResultProcessor.ResultCallback() {
                            @Override
                            public void run() {
                                submitButton.setEnabled(true);
                            }
                        });
        // Clearing errorCode here means the next walletRecharge call sends status 0 again once the
        // processor's dialog listener has fired.
        payFlow.setDialogListener(
                value -> {
                    errorCode = 0;
                });
    }

    @Override
    protected String getTitle() {
        return pageType == BankPickerDialog.TYPE_RECHARGE ? "" : "";
    }

    @Override
    protected void onShow2() {
        super.onShow2();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_in, container, false);
    }

    TextView withdrawTipText;

    Banner banner;
    List<BannerBean> bannerList;
    /**
     * Binds every view field that the request callbacks write to later, attaches the input
     * watchers and click listeners, starts the banner request for the page type and writes the
     * balance line.
     */
    @Override
    protected void onViewReady(final View view) {
        // The monitor text from the account config replaces the bottom label only when it is
        // non-empty. Otherwise the layout's own text stays.
        String service = AccountManager.getInstance().getConfig().getAccountMonitor();
        if(!TextUtils.isEmpty(service)){
            TextView tv_bottom = (TextView) findView(R.id.tv_bottom);
            tv_bottom.setText(service);
        }

        banner = (Banner) findView(R.id.banner);
        // Each banner item is a BannerBean whose image field is loaded into the slot.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                BannerBean banner = (BannerBean) o;
                ImageLoader2.with(getContext()).load(banner.image).into(imageView);
            }
        }).setOnBannerListener(position -> {
            // A tap maps the position back into bannerList and runs that bean's action. bannerList
            // is set only in the banner success callback, from the same list passed to
            // banner.update, so positions line up.
            BannerBean bannerBean = bannerList.get(position);
            ActionTools.toAction(bannerBean.action, bannerBean.ext).doAction();
        }).setBannerAnimation(BannerAnimation.DEFAULT);

        loginButton = (TextView) findView(R.id.tv_login);

        bankCardTip = (TextView) findView(R.id.bankCardTip);
        String maxLimitBankName = PrefsHelper.getInstance().get("maxLimitDayBankName", "");
        String text = getString(R.string.bankcard_tip_v2);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan1 =
                new ForegroundColorSpan(0xfff86b6b);
        ForegroundColorSpan colorSpan2 =
                new ForegroundColorSpan(0xff4989fe);
        // The first five characters and the last four of the tip get separate colour spans.
        // setSpan throws when an index falls outside the text, so the string resource must be at
        // least five characters long.
        spannableString.setSpan(colorSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankCardTip.setText(spannableString);
        // The tip and the limit row further down both open the same bank-limit web page.
        bankCardTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWebPage(context, "https://h5.app.example/dist/page/bankLimit/index.html");
            }
        });

        // Hidden only for now; refreshLoginVisibility near the end of this method sets the real
        // state from the session.
        loginButton.setVisibility(GONE);

        moneyLabel = (TextView) findView(R.id.money_lable);
        walletBankLayout = findView(R.id.wallet_bank_layout);
        walletBankLayout.setOnClickListener(this);
        walletBankName = (TextView) findView(R.id.wallet_bank_name);
        walletBankType = (TextView) findView(R.id.wallet_bank_type);
        moneyInput = (EditText) findView(R.id.wallet_money);
        submitButton = (TextView) findView(R.id.wallet_submit);
        walletCountText = (TextView) findView(R.id.wallet_count);
        bankImage = (ImageView) findView(R.id.wallet_bank_img);
        newCardLayout = findView(R.id.wallet_new_layout_card);
        walletNameText = (TextView) findView(R.id.wallet_name);
        cardInput = (EditText) findView(R.id.wallet_card);
        walletIdText = (TextView) findView(R.id.wallet_id);
        walletMobileText = (TextView) findView(R.id.wallet_mobile);
        withdrawTipText = (TextView) findView(R.id.tv_tip_withdraw);
        walletCountOutText = (TextView) findView(R.id.wallet_count_out);
        walletMoneyLayout = (LinearLayout) findView(R.id.ll_wallet_money);

        divider = findView(R.id.line);
        bankLayout = (LinearLayout) findView(R.id.bank_layout);
        cardBgLayout = (LinearLayout) findView(R.id.ll_card_bg);
        View llBackgroundDesc = findView(R.id.ll_background_desc);
        TextView outTips = (TextView) findView(R.id.out_tips);

        limitLayout = (RelativeLayout) findView(R.id.ll_limit);
        dlLine = findView(R.id.dl_line);
        limitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityLauncher.startWebPage(context, "https://h5.app.example/dist/page/bankLimit/index.html");
            }
        });
        limitTipsText = (TextView) findView(R.id.tips);
        // Withdraw pages put the withdraw tip into outTips and hide the background description,
        // and top-up pages do the reverse. withdrawTipText is hidden on both branches, though on
        // withdraw it still receives the tip text.
        if (pageType == BankPickerDialog.TYPE_WITHDRAW) {
            withdrawTipText.setVisibility(GONE);
            withdrawTipText.setText(UserSession.getWithdrawTip());
            llBackgroundDesc.setVisibility(GONE);
            outTips.setVisibility(VISIBLE);
            outTips.setText(UserSession.getWithdrawTip());
        } else {
            withdrawTipText.setVisibility(GONE);
            llBackgroundDesc.setVisibility(VISIBLE);
            outTips.setVisibility(GONE);
        }
        View arrowIn = findView(R.id.arrow_in);
        arrowIn.setVisibility(GONE);
        notifyView = (VerticalTextview) findView(R.id.tv_notify);
        notifyView.setText(12.0F, 5, 0xff676f73);
        notifyView.setTextStillTime(3000);  // 文字停留时间是3s
        notifyView.setAnimTime(300); // 文字动画时间为0.3s
        notifyLayout = (LinearLayout) findView(R.id.ll_notify);
        // The close icon collapses the notice bar through the height animation in hideNotify
        // rather than hiding it at once.
        closeNotifyIcon = (ImageView) findView(R.id.iv_close_notify);
        closeNotifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNotify();
            }
        });
        remainingText = (TextView) findView(R.id.tv_wallet_remaining);
        dailyLimitText = (XTextView) findView(R.id.tv_daily_limit);

        loginButton.setOnClickListener(this);

        // The card field is reformatted as the user types through BankCardTextWatcher. That is why
        // resolveBankInfo strips spaces before using the number.
        cardInput.addTextChangedListener(new BankCardTextWatcher(cardInput));
        // Runs after the decimal watcher's own handling. An empty field disables submit, and any
        // other text enables it. Text that Double.parseDouble rejects is caught and only printed,
        // so submit stays enabled.
        moneyInput.addTextChangedListener(
                new NumberDecimalTextWatcher(moneyInput) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        try {
                            if (s.length() == 0){
                                submitButton.setEnabled(false);
                            }else {
                                submitButton.setEnabled(true);
                                double input = Double.parseDouble(s.toString());

                                // Once walletBean is loaded, amounts above mostWithdrawal are
                                // replaced by that cap and the cursor is moved to the end. For
                                // example, a cap of 500.0 and typed text 600 gives 500.0. setText
                                // re-enters this watcher, but the second pass sees 500.0, which is
                                // not above the cap, so the loop stops there.
                                if (walletBean != null && walletBean.mostWithdrawal < input){
                                    moneyInput.setText("" + walletBean.mostWithdrawal);
                                    moneyInput.setSelection(moneyInput.getText().length());
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        walletIdText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every change that leaves 18 or more characters sends a fresh existence
                        // check for the identity number. errorCodeSavedValue is cleared before
                        // each request.
                        if (s.length() >= 18) {
                            String idCard = s.toString();
                            errorCodeSavedValue = 0;
                            ServerApi.checkIdNoExists(
                                    walletTask,
                                    idCard,
                                    new RequestTask.ResultCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            String idCard = (String) result;
                                            onMessage(idCard);
                                        }

                                        @Override
                                        public void onResult(Object result) {
                                            handleResult((AsyncResult) result);
                                        }

                                        public void onMessage(String result) {
                                            errorCodeSavedValue = 0;
                                        }

                                        @Override
                                        public void handleResult(AsyncResult result) {
                                            super.handleResult(result);

                                        }

                                        @Override
                                        public void onFailure(int errorCode, String message) {
                                            super.onFailure(errorCode, message);
                                            // A failed check stores its code in
                                            // errorCodeSavedValue, and validateInput passes that
                                            // to InputValidator.validateRechargeForm. A success or
                                            // a message resets it to 0.
                                            errorCodeSavedValue = errorCode;
                                        }
                                    });
                        }
                    }
                });
        submitButton.setOnClickListener(this);

        // Top-up pages set an amount hint and attach a CountClickDelegate whose onCount does
        // nothing. Withdraw pages fill the count label later, from the pre-withdrawal answer in
        // showBankCard.
        if (pageType == BankPickerDialog.TYPE_RECHARGE) {
            moneyInput.setHint("建议转入100元以上金额");
            submitButton.setText("");
            walletCountText.setText("");
            walletCountText.setOnClickListener(new CountClickDelegate(walletCountText, new CountClickDelegate.Callback() {
                @Override
                public void onCount() {
                }
            }));
        }else {
            submitButton.setText("");
        }

        refreshLoginVisibility();

        // Top-up pages request banners through taskBanner with the argument 18 and banner style 1.
        // Withdraw pages call getHomeBanners with 25 and style 0. In both cases the list is kept
        // in bannerList for the tap handler.
        RequestTask<List<BannerBean>> taskBanner = new RequestTask<>(getContext());
        if(pageType == BankPickerDialog.TYPE_RECHARGE){
            ServerApi.getBannerList(
                    taskBanner,
                    18, new RequestTask.ResultCallback<List<BannerBean>>() {
                        @Override
                        public void onSuccess(List<BannerBean> result) {
                            bannerList = result;
                            banner.update(bannerList);
                            ViewGroup.LayoutParams params = banner.getLayoutParams();
                            banner.updateBannerStyle(1);
                        }
                    });
        }else {
            ServerApi.getHomeBanners(
                    getContext(),
                    25, new RequestTask.ResultCallback<List<BannerBean>>() {
                        @Override
                        public void onSuccess(List<BannerBean> result) {
                            bannerList = result;
                            banner.update(bannerList);
                            ViewGroup.LayoutParams params = banner.getLayoutParams();
                            banner.updateBannerStyle(0);
                        }
                    });
        }

        // Formats totalMoney with grouping and two decimals, so 12345.6 becomes 12,345.60. The
        // colour span starts at index 9, which is the length of the nine-character prefix, and
        // covers exactly the formatted amount.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String remaining = df.format(totalMoney);
        StringBuilder sb = new StringBuilder("我的钱包账户余额:");
        sb.append(remaining).append("");
        SpannableString ssBuilder = new SpannableString(sb.toString());
        ForegroundColorSpan fontSize = new ForegroundColorSpan(getResources().getColor(R.color.color_F86B6B));
        ssBuilder.setSpan(fontSize, 9, 9 + remaining.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        remainingText.setText(ssBuilder);
    }

    /**
     * Shrinks the notice bar from its measured height to 0 by writing each animated value into its
     * LinearLayout params and requesting layout. When the value reaches 0 the bar is set GONE so
     * it takes no space. If reading the value or the params throws, i stays 0 and the bar is
     * hidden on that frame.
     */
    private void hideNotify() {
        if (notifyLayout == null) {
            return;
        }

        ValueAnimator vAnimator2 = ValueAnimator.ofInt(notifyLayout.getMeasuredHeight(), 0); /////设置对象动画数值变换范围
        vAnimator2.setDuration(600); ///////////持续时间
        vAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = 0;
                try {
                    i = (int) animation.getAnimatedValue();
                    System.out.println("height = " + i);
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) notifyLayout.getLayoutParams();
                    para.height = i;
                    notifyLayout.requestLayout();
                } catch (Exception e) {
                }
                if (i <= 0) {
                    notifyLayout.setVisibility(GONE);
                }
            }
        });
        vAnimator2.start();
    }

    /**
     * Withdraw pages never show the notice bar. On other pages the bar grows from 0 to 35 dp over
     * 600 ms and is made visible on the first frame.
     */
    private void showNotify() {
        if (notifyLayout == null) {
            return;
        }
        if(pageType ==  BankPickerDialog.TYPE_WITHDRAW){
            notifyLayout.setVisibility(GONE);
            return;
        }
        int startHeight = 0;

        final int endHeight = ToastUtils.dpToPxInt(activity, 35);
        ValueAnimator vAnimator2 = ValueAnimator.ofInt(startHeight, endHeight); /////设置对象动画数值变换范围
        vAnimator2.setDuration(600); ///////////持续时间
        vAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = 0;
                try {
                    i = (int) animation.getAnimatedValue();
                    System.out.println("height = " + i);
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) notifyLayout.getLayoutParams();
                    para.height = i;
                    notifyLayout.requestLayout();
                    if (notifyLayout.getVisibility() == GONE) {
                        notifyLayout.setVisibility(VISIBLE);
                    }

                    // On the final frame the height switches to WRAP_CONTENT, so after the
                    // animation the bar sizes itself to its text instead of staying at 35 dp.
                    if (i >= endHeight) {
                        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } catch (Exception e) {
                }

            }
        });
        vAnimator2.start();
    }

    /**
     * Starts the bound-card load and the notice load side by side. Neither waits for the other.
     */
    @Override
    protected void loadData() {
        loadBankCards();
        loadNotices();
    }

    /**
     * On success the notice texts go into the vertical switcher at once, while the reveal
     * animation and scrolling start one second later through runDelayed. On failure the bar is
     * hidden before the default failure handling runs.
     */
    private void loadNotices() {
        ServerApi.getNotifications(
                activity,
                new RequestTask.ResultCallback<List<NotifyBean>>() {
                    @Override
                    public void onSuccess(List<NotifyBean> result) {
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNotify();
                                notifyView.start();
                            }
                        }, 1000);


                        ArrayList<String> notifyList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            notifyList.add(result.get(i).content);
                        }
                        notifyView.setTextList(notifyList);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        notifyLayout.setVisibility(GONE);
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stops the scrolling notices. Within this fragment scrolling starts again only after
     * loadNotices succeeds; onResume does not restart it.
     */
    @Override
    public void onPause() {
        notifyView.stop();
        super.onPause();
    }

    /**
     * Logged-in users get their bound cards from the server, and users who are not logged in go
     * straight to the new-card form. After a successful load, bankList is what resolveBankInfo,
     * the card row click and interceptBackPress rely on.
     */
    private void loadBankCards() {
        if (UserSession.isLoggedIn()) {
            ServerApi.getBoundBankCards(
                    bankListTask,
                    new RequestTask.ResultCallback<List<BankResultBean.BankBean>>() {
                        @Override
                        public void onSuccess(List<BankResultBean.BankBean> result) {
                            bankList = result;
                            // The first card in the returned list becomes the selection. Its
                            // limits are loaded, and a records icon for the page type goes into
                            // the action bar.
                            BankResultBean.BankBean selectBank = result.get(0);
                            showBankCard(selectBank);
                            loadBankLimit(selectBank);
                            if (pageType == BankPickerDialog.TYPE_WITHDRAW) {
                                setRightImage(
                                        R.mipmap.withdrawrecord,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityLauncher.openWithdrawRecords(context);
                                            }
                                        });
                            } else if (pageType == BankPickerDialog.TYPE_RECHARGE) {
                                setRightImage(
                                        R.mipmap.rechagerecord,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityLauncher.openRechargeRecords(context);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // Failure code 21016 on a top-up page switches to the new-card form
                            // and gives the amount label a fixed 70 dp width with margins. On a
                            // withdraw page the same code is dropped without any message. Any
                            // other code gets the default failure handling.
                            if (errorCode == 21016) {
                                if (pageType == BankPickerDialog.TYPE_RECHARGE) {
                                    showNewCard();
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(
                                                    ToastUtils.dpToPx(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.leftMargin = ToastUtils.dpToPx(context, 20);
                                    layoutParams.rightMargin = ToastUtils.dpToPx(context, 10);
                                    moneyLabel.setTextSize(ToastUtils.dpToPxInt(activity, 6));
                                    moneyLabel.setLayoutParams(layoutParams);
                                }
                            } else {
                                super.onFailure(errorCode, message);
                            }
                        }
                    });
        } else {
            showNewCard();
        }
    }

    /**
     * Fetches the card's details and writes its daily limit into dailyLimitText. A null card
     * returns early, and each call builds a fresh request task.
     */
    private void loadBankLimit(BankResultBean.BankBean selectBank) {
        if (selectBank == null) {
            return;
        }
        ServerApi.getBankCardDetail(
                new RequestTask<BankInfoBean>(activity),
                String.valueOf(selectBank.id),
                new RequestTask.ResultCallback<BankInfoBean>() {
                    @Override
                    public void onSuccess(BankInfoBean result) {
                        // The pattern has no zero before the decimal point, so 50000 gives
                        // 50,000.00 and 0 gives .00.
                        DecimalFormat df = new DecimalFormat("#,###.00");
                        String dirgalLimit = df.format(result.limitDay);
                        dailyLimitText.setText(getString(R.string.bankcard_tip_limit, dirgalLimit));
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        dailyLimitText.setText(getText(R.string.bankcard_tip_v2));
                    }
                });
    }

    /**
     * Called from onViewReady and again when onFragmentResult reloads the cards for resultCode
     * 32768.
     */
    private void refreshLoginVisibility() {
        loginButton.setVisibility(UserSession.isLoggedIn() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                ActivityLauncher.startLoginWithData(context, false, true);
                break;
            // The card picker opens only after the bound-card list has loaded. The list is passed
            // as "_DATA" through a cast to Serializable, so the list instance must be
            // serializable.
            case R.id.wallet_bank_layout:
                if (bankList == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("_DATA", (Serializable) bankList);
                ActivityLauncher.startRecyclerView(activity,
                        "",
                        WalletInOutFragment.class,
                        BankSelectAdapter.class,
                        bundle,
                        REQUEST_CODE_BANK_SELECT);
                break;

            // The analytics event is tagged by entry source, 'a' or anything else, and is sent
            // before validation. It therefore counts taps that fail validation as well.
            case R.id.wallet_submit:
                if (fromSource == 'a') {
                    MobclickAgent.onEvent(getContext(), "pay_wallet2", "total_assets");
                } else {
                    MobclickAgent.onEvent(getContext(), "pay_wallet2", "mine");
                }
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * Clears the remark, validates the form and then calls showLoading2 directly to send the
     * request. Validation must come first because it fills moneyText and the card, name, id and
     * phone fields that showLoading2 reads.
     */
    private void submit() {
        remark = "";
        if (!validateInput()) {
            return;
        }
        showLoading2();
    }

    /**
     * Empty input shows a toast and stops here. The amount goes through a double and then
     * BigDecimal.valueOf, so moneyText takes the Double.toString form: 100 becomes 100.0, and 0.1
     * stays 0.1. Text that Double.parseDouble rejects throws out of this method.
     */
    protected boolean validateInput() {
        String inputMoney = moneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputMoney)) {
            ToastUtils.toast("");
            return false;
        }
        BigDecimal money = BigDecimal.valueOf(Double.parseDouble(inputMoney));
        moneyText = money.toString();

        // Logged-in users always send their session phone, which replaces any phone
        // resolveBankInfo took from the form.
        resolveBankInfo();
        if (UserSession.isLoggedIn()) {
            mobileNo = UserSession.getPhone();
        }
        return InputValidator.validateRechargeForm(
                mobileNo, money, pageType, bankCardNo, acctName, idNo, errorCodeSavedValue);
    }

    /**
     * With bound cards, the card number comes from the typed field in new-card mode. Otherwise it
     * comes from the current selection, falling back to the first card when none is set. In both
     * of those cases the name and id are taken from bankList.get(0). Without bound cards, every
     * value comes from the form fields, with spaces removed from the card number.
     */
    private void resolveBankInfo() {
        if (bankList != null && !bankList.isEmpty()) {
            if (isNewCard) {
                bankCardNo = BasicUtil.removeSpaces(cardInput.getText().toString().trim());
            } else if (TextUtils.isEmpty(bankCardNo)) {
                bankCardNo = bankList.get(0).bankCardNo;
            }
            acctName = bankList.get(0).acctName;
            idNo = bankList.get(0).idNo;
        } else {
            bankCardNo = BasicUtil.removeSpaces(cardInput.getText().toString().trim());
            acctName = walletNameText.getText().toString().trim();
            idNo = walletIdText.getText().toString().trim();
            mobileNo = walletMobileText.getText().toString().trim();
        }
    }

    /**
     * Bundles the fields that validateInput filled in. It is built both when dispatching the
     * payment and when handing a top-up result to payFlow, so both steps see the same values.
     */
    private PayParams buildPayRequest() {
        return new PayParams(moneyText, "", acctName, idNo, bankCardNo, mobileNo);
    }

    /**
     * Callback override that hands the current request and the last top-up result to
     * payFlow.dispatchPay. Nothing in this class assigns hasPassword, so it passes the field's
     * default.
     */
    @Override
    public void hideLoading2() {
        payFlow.dispatchPay(hasPassword, 1, buildPayRequest(), investResult);
    }

    /**
     * The flag means "show the new-card form". True hides the bound-card row, bank layout and
     * divider and shows the new-card layout; false does the reverse.
     */
    private void setBankViewsVisible(boolean show) {
        walletBankLayout.setVisibility(show ? GONE : VISIBLE);
        bankLayout.setVisibility(show ? GONE : VISIBLE);
        newCardLayout.setVisibility(show ? VISIBLE : GONE);
        divider.setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * Switches back to the bound-card view for the chosen card and reloads its limit. It also
     * clears errorCode and empties the amount field.
     */
    @Override
    public void onBankSelected(BankResultBean.BankBean bank) {
        setBankViewsVisible(false);
        showBankCard(bank);
        loadBankLimit(bank);
        errorCode = 0;
        if (moneyInput != null) {
            moneyInput.setText("");
        }
    }

    @Override
    public void onBankDeselected(BankResultBean.BankBean bank) {
    }

    /**
     * Enters new-card mode, in which isNewCard makes resolveBankInfo read the typed card number.
     * The phone row is hidden for logged-in users, since validateInput uses their session phone
     * anyway.
     */
    @Override
    public void showNewCard() {
        isNewCard = true;
        setBankViewsVisible(true);
        errorCode = 0;
        if (moneyInput != null) {
            moneyInput.setText("");
        }
        if (walletMobileText != null && UserSession.isLoggedIn()) {
            ((View) walletMobileText.getParent()).setVisibility(GONE);
        } else if (walletMobileText != null) {
            ((View) walletMobileText.getParent()).setVisibility(VISIBLE);

        }
    }

    /**
     * Copies the card into the shared request fields, namely bankId, bankCardNo, requestId,
     * acctName, idNo and selectedBank. It shows the masked name and id in disabled fields.
     */
    private void showBankCard(BankResultBean.BankBean bank) {
        setBankViewsVisible(false);
        isNewCard = false;
        bankId = bank.id;
        bankCardNo = bank.bankCardNo;
        requestId = bank.requestid;
        walletBankName.setText(bank.bankName);
        walletBankType.setText("" + bank.cardLastString() + ")");
        bankImage.setImageResource(BankIconUtil.getLargeLogoRes(bank));
        BankInfoBean bankBean = new BankInfoBean();
        bankBean.bankName = bank.bankName;
        acctName = bank.acctName;
        walletNameText.setText(ToastUtils.maskName(acctName));
        walletNameText.setEnabled(false);
        idNo = bank.idNo;
        walletIdText.setText(ToastUtils.maskIdNo(idNo));
        walletIdText.setEnabled(false);
        this.selectedBank = bank;
        // Withdraw pages fetch the pre-withdrawal state. A remaining count of 0 disables the
        // amount and submit and shows the out-of-count label. Any other count puts mostWithdrawal
        // into the hint and the count into the label. Top-up pages instead show the limit row and
        // load the card's limits through loadBankDetail.
        if (pageType == BankPickerDialog.TYPE_WITHDRAW) {
            ServerApi.getPreWithdrawal(
                    walletTask1, bankId, new RequestTask.ResultCallback<WalletBean>() {
                        @Override
                        public void onSuccess(WalletBean result) {
                            walletBean = result;
                            if (walletBean.withdrawalCount == 0) {
                                walletCountText.setText("今日提现次数已用完，请次日申请提现");
                                walletCountText.setVisibility(View.INVISIBLE);
                                walletCountOutText.setVisibility(VISIBLE);
                                submitButton.setEnabled(false);
                                moneyInput.setEnabled(false);
                            } else {
                                moneyInput.setHint("本次最多转出" + walletBean.mostWithdrawal + "");
                                walletCountText.setText(Html.fromHtml(
                                        "今天还可以转出" + ToastUtils.coloredHtml("", String.valueOf(walletBean.withdrawalCount)) + ""));
                            }
                        }
                    });
        } else {
            dlLine.setVisibility(VISIBLE);
            limitLayout.setVisibility(VISIBLE);
            loadBankDetail(bank.id);
        }
    }

    /**
     * In new-card mode with bound cards on hand, back returns to the first bound card instead of
     * leaving the page. After a status result has set fromCallback, or outside new-card mode, back
     * gets the default handling.
     */
    @Override
    protected boolean interceptBackPress() {
        if (fromCallback || !isNewCard || bankList == null || bankList.isEmpty()) {
            return super.interceptBackPress();
        }
        onBankSelected(bankList.get(0));
        return true;
    }

    /**
     * Callback override that only records the value as orderNo, which showLoading2 sends with the
     * next top-up.
     */
    @Override
    public void showToast2(String arg) {
        orderNo = arg;
    }

    /**
     * Callback override that overwrites requestId, the value the next top-up sends in place of the
     * one copied from the card.
     */
    @Override
    public void showMessage(String arg) {
        requestId = arg;
    }

    /**
     * Callback override that stores the remark for the next top-up. submit clears it again before
     * each new attempt.
     */
    @Override
    public void showDialog(String arg) {
        remark = arg;
    }

    /**
     * Callback override that sets the status value walletRecharge sends as errorCode.
     */
    @Override
    public void setStatus(int arg) {
        errorCode = arg;
    }

    /**
     * Disables submit, then sends. A top-up passes the amount, card and form fields together with
     * the status, request id, order number and remark collected from the callbacks. On success it
     * stores the result and hands it to payFlow; on failure it shows a dialog and re-enables
     * submit.
     */
    @Override
    public void showLoading2() {
        submitButton.setEnabled(false);
        if (pageType == BankPickerDialog.TYPE_RECHARGE) {
            ServerApi.walletRecharge(
                    investTask,
                    moneyText,
                    bankCardNo,
                    mobileNo,
                    idNo,
                    acctName,
                    errorCode,
                    requestId,
                    orderNo,
                    remark,
                    new RequestTask.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            InvestResultBean investResultBean = (InvestResultBean) result;
                            onSuccessful(investResultBean);
                        }

                        @Override
                        public void onResult(Object result) {
                            handleResult((AsyncResult) result);
                        }

                        public void onSuccessful(InvestResultBean resp) {
                            investResult = resp;
                            payFlow.processResult(investResult, buildPayRequest(), hasPassword);
                        }

                        @Override
                        public void handleResult(AsyncResult result) {
                            super.handleResult(result);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            String message2;
                            // Failure code -10 with an empty message is shown as the network-error
                            // string, and any other failure shows the server's message as it is.
                            if (errorCode == -10 && TextUtils.isEmpty(message)) {
                                Resources res = getResources();
                                message2 = res.getString(R.string.network_error);
                            } else {
                                message2 = message;
                            }
                            new ReminderDialog(WalletInOutFragment.this.context, message2).show();
                            submitButton.setEnabled(true);
                        }
                    });
        } else {
            // Without the pre-withdrawal answer the count is unknown and the server decides.
            if (walletBean != null && walletBean.withdrawalCount == 0) {
                ToastUtils.toast("超出可提现次数");
            } else {
                // A withdrawal sends only the amount and the card id. On success it toasts the
                // server's withdrawal text and opens the countdown dialog; a failure gets the
                // default handling only.
                ServerApi.walletWithdraw(
                        invertTask,
                        moneyText,
                        bankId,
                        new RequestTask.ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                InvertResultNewBean tmp = (InvertResultNewBean) result;
                                onSuccessful(tmp);
                            }

                            @Override
                            public void onResult(Object result) {
                                handleResult((AsyncResult) result);
                            }

                            public void onSuccessful(InvertResultNewBean result) {
                                if (result != null) {
                                    showToast(result.withdrawalResult);
                                    showCountdownDialog(result);
                                }
                            }

                            @Override
                            public void handleResult(AsyncResult result) {
                                super.handleResult(result);
                            }

                            @Override
                            protected void logMessage(String message) {
                                super.logMessage(message);
                                System.out.println(message);
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                super.onFailure(errorCode, message);
                            }
                        });
            }
        }
    }

    /**
     * Seconds left on the withdrawal confirm dialog. It starts at 5, is only ever decremented, and
     * is changed on the scheduler thread but read on the UI thread.
     */
    private int countdownSeconds = 5;

    /**
     * WITHDRAWALS_TIPS_CONFIRM is split on "::" into a title and a message. Fewer than two parts
     * skips the dialog and opens the result page straight away. Tapping the button shuts the
     * scheduler down and opens the page at once.
     */
    private void showCountdownDialog(InvertResultNewBean result) {
        if (result == null) {
            return;
        }
        try {
            String[] ss = result.WITHDRAWALS_TIPS_CONFIRM.split("::");
            if (ss.length < 2) {
                openResultPage();
                return;
            }
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

            MessageDialog2 dialog = new MessageDialog2(getActivity());
            dialog.setTitle(ss[0]);
            dialog.setMessage((CharSequence) ss[1]);
            dialog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scheduler.shutdown();
                    dialog.dismiss();
                    openResultPage();
                }
            });
            dialog.show();
            // Ticks once a second, starting one second after the dialog shows, and each tick posts
            // its label update to the UI thread. Traced from 5, the button shows 4, 3, 2 and 1,
            // then the fifth tick reaches 0, dismisses the dialog and opens the result page. A
            // sixth tick drops the count to -1, shuts the scheduler down and still posts one last
            // label update.
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    if (countdownSeconds < 0) {
                        scheduler.shutdown();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdownSeconds == 0) {
                                dialog.setPositiveText("");
                                dialog.dismiss();
                                openResultPage();
                            } else {
                                dialog.setPositiveText("" + countdownSeconds + "");
                            }
                        }
                    });


                }
            }, 1, 1, TimeUnit.SECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the status page arguments from the amount, balance, page type, a success flag and the
     * incoming _DATA flag. The page opens with request code 7.
     */
    private void openResultPage() {
        Bundle cmd = new Bundle();
        cmd.putBoolean("_ANIM", false);
        cmd.putString("_MONEY", moneyText);
        cmd.putDouble("totalMoney", totalMoney);
        cmd.putInt("_TYPE", pageType);
        cmd.putBoolean("_SUCCESS", true);
        cmd.putBoolean("_DATA", fromData);
        // Top-ups add the recharge number when a result is stored. They also add IS_OBTAINED when
        // the user was not logged in on entry.
        if (pageType == BankPickerDialog.TYPE_RECHARGE && investResult != null) {
            cmd.putString("_DATA1", investResult.rechargeNo);
        }
        if (pageType == BankPickerDialog.TYPE_RECHARGE && !obtainedFlag) {
            cmd.putInt("IS_OBTAINED", 1);
        }
        if (selectedBank != null) {
                // With a selected card, the label is the bank name followed by cardLastString in
                // parentheses, so name X and digits 1234 give X(1234).
                String bankName = walletBankName.getText().toString() + "(" + selectedBank.cardLastString() + ")";
                if (TextUtils.isEmpty(bankName)) {
                    String bankCard = cardInput.getText().toString().replace(" ", "");
                    if (bankCard.length() > 4) {
                        bankName = "(" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")";
                    }
                }
                cmd.putString("bankName", bankName);
        } else {
            String bankName = walletBankName.getText().toString().replace("", "");
            if (TextUtils.isEmpty(bankName)) {
                // Without a selected card and with an empty name, a typed number longer than four
                // characters after removing spaces supplies its last four. For example, 1111 2222
                // 3333 gives (3333).
                String bankCard = cardInput.getText().toString().replace(" ", "");
                if (bankCard.length() > 4) {
                    bankName = "(" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")";
                }
            }
            cmd.putString("bankName", bankName);
        }
        // Resets the result this fragment returns to NO_REQUEST_CODE with no data before opening
        // the status page. onFragmentResult sets a status later if one comes back.
        setTargetResult(BaseFragment.NO_REQUEST_CODE, (Bundle) null);
        ActivityLauncher.startFragmentForResult(this.context,
                WalletStatusFragment.class,
                pageType == BankPickerDialog.TYPE_RECHARGE ? "" : "",
                cmd,
                7);
    }

    /**
     * Uses the same arguments as the success page, with _SUCCESS false and no recharge number. The
     * bank label is built from the name and type text views, and the page opens with request code
     * 8.
     */
    private void openFailurePage() {
        Bundle cmd = new Bundle();
        cmd.putBoolean("_ANIM", false);
        cmd.putString("_MONEY", moneyText);
        cmd.putInt("_TYPE", pageType);
        cmd.putDouble("totalMoney", totalMoney);
        cmd.putBoolean("_SUCCESS", false);
        cmd.putBoolean("_DATA", fromData);
        setTargetResult(BaseFragment.NO_REQUEST_CODE, (Bundle) null);
        cmd.putString(
                "bankName",
                (walletBankName.getText().toString() + walletBankType.getText().toString())
                        .replace("", ""));
        ActivityLauncher.startFragmentForResult(this.context,
                WalletStatusFragment.class,
                pageType == BankPickerDialog.TYPE_RECHARGE ? "" : "",
                cmd,
                8);
    }

    /**
     * Under NO_REQUEST_CODE the branch depends on resultCode. 32768 refreshes the login state and
     * reloads the cards, and REQUEST_CODE_BANK_SELECT selects the card stored under "_CHOOSE". 7
     * and 8 pass the page type and a matching _STATUS back to the caller and close this page.
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == BaseFragment.NO_REQUEST_CODE) {
            if (resultCode == 32768) {
                refreshLoginVisibility();
                loadBankCards();
            } else if (resultCode == REQUEST_CODE_BANK_SELECT) {
                BankResultBean.BankBean bankBean = (BankResultBean.BankBean) data.getSerializable("_CHOOSE");
                onBankSelected(bankBean);
            } else if (resultCode == 7){
                // The close for status 7 runs 100 ms later through runDelayed, while status 8
                // closes at once.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle newData = new Bundle();
                        newData.putInt("_TYPE", pageType);
                        newData.putInt("_STATUS", 7);
                        setTargetResult(BaseFragment.NO_REQUEST_CODE, newData);
                        // fromCallback makes interceptBackPress fall through to default handling
                        // instead of switching back to a bound card.
                        fromCallback = true;
                        goBack2();
                    }
                }, 100);
            } else if (resultCode == 8) {
                Bundle newData = new Bundle();
                newData.putInt("_TYPE", pageType);
                newData.putInt("_STATUS", 8);
                setTargetResult(BaseFragment.NO_REQUEST_CODE, newData);
                fromCallback = true;
                goBack2();
            }
        } else if (resultCode == 8) {
            // Any other request code with resultCode 8 shows a dialog, including the recharge
            // number when one is stored. Both buttons close this page, and the negative one also
            // dials the service phone.
            final MessageDialog2 dialog = new MessageDialog2(context);
            dialog.setMessage((CharSequence) "");
            if (investResult != null) {
                dialog.setMessage((CharSequence) ("" + investResult.rechargeNo + "]"));
            }
            dialog.setPositiveButton(
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack2();
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton(
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack2();
                            dialog.dismiss();
                            ActivityLauncher.dialServicePhone(context);
                        }
                    });
            dialog.show();
        }
    }

    private boolean fromCallback;
    TextView bankCardTip;
    private LinearLayout notifyLayout;
    private VerticalTextview notifyView;
    private ImageView closeNotifyIcon;
    private LinearLayout bankLayout;
    private View walletBankLayout;
    private TextView walletCountText;
    private TextView walletCountOutText;
    private TextView walletBankName;
    private TextView walletBankType;
    private EditText moneyInput;
    private TextView submitButton;
    private ImageView bankImage;
    private View newCardLayout;
    private LinearLayout cardBgLayout;
    private TextView walletNameText;
    private EditText cardInput;
    private TextView walletIdText;
    private TextView walletMobileText;
    private LinearLayout walletMoneyLayout;
    private TextView remainingText;
    private XTextView dailyLimitText;
    /**
     * Holds BankPickerDialog.TYPE_RECHARGE or TYPE_WITHDRAW. It chooses the title, banners, tips,
     * request type and status page labels throughout the class.
     */
    private int pageType;
    private boolean fromData;
    private InvestResultProcessor payFlow;
    private View divider;

    private List<BankResultBean.BankBean> bankList;
    private BankResultBean.BankBean selectedBank;
    private TextView moneyLabel;
    private String moneyText;
    /**
     * Id of the selected bound card. The withdrawal request sends it, and loadBankDetail uses it
     * to look up limits.
     */
    private long bankId;
    private String bankCardNo;
    /**
     * Copied from the selected card's requestid and overwritten by the showMessage callback. It is
     * sent with each top-up.
     */
    private String requestId;
    private String orderNo;
    /**
     * Status sent with each top-up and set through setStatus. Card changes, new-card mode and the
     * processor's dialog listener reset it to 0.
     */
    private int errorCode;

    /**
     * True in new-card mode, where the typed card number is used. showBankCard clears it, and
     * interceptBackPress reads it.
     */
    private boolean isNewCard;
    private RequestTask<WalletBean> walletTask1;
    private RequestTask<InvertResultNewBean> invertTask;
    private RequestTask<List<BankResultBean.BankBean>> bankListTask;
    private RequestTask<InvestResultBean> investTask;
    private RequestTask walletTask;
    private String remark;
    private boolean obtainedFlag;
    /**
     * Replaced by a new task on every loadBankDetail call.
     */
    private RequestTask<BankInfoBean> bankInfoTask;
    private String acctName;
    private String idNo;
    private RelativeLayout limitLayout;
    private TextView limitTipsText;
    private View dlLine;
    private TextView loginButton;
    private String mobileNo;

    private InvestResultBean investResult;
    private StonePayUtils.PayCallBack payCallBack;
    private boolean hasPassword;

    /**
     * Outcome of the latest identity-number check: 0 after a success or before a request,
     * otherwise the failure code.
     */
    private int errorCodeSavedValue = 0;
    /**
     * Entry source from the "from" argument. Only 'a' is told apart from everything else, in the
     * analytics events.
     */
    private char fromSource;
    /**
     * Balance passed in by the caller. It is shown in the balance line and passed on to both
     * status pages.
     */
    double totalMoney;

    /**
     * Shows the per-transaction and daily limits from the card details in limitTipsText. Failure
     * code 21016 is dropped silently, and other codes get the default handling.
     */
    private void loadBankDetail(long bankId) {
        bankInfoTask = new RequestTask<BankInfoBean>(getActivity());
        ServerApi.getBankCardDetail(
                bankInfoTask,
                "" + bankId,
                new RequestTask.ResultCallback<BankInfoBean>() {
                    @Override
                    public void onSuccess(BankInfoBean result) {
                        int totalLimit = result.limitTimes;
                        int dayLimit = result.limitDay;
                        int monthLimit = result.limitMonth;

                        limitTipsText.setText(
                                "" + result.limitTimes() + "" + result.limitDay());
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (errorCode != 21016) {
                            super.onFailure(errorCode, message);
                        }
                    }
                });
    }

    /**
     * Callback for a confirmed payment that stores the phone used and the result's user id in the
     * session, logs a success event by entry source and opens the result page. It reads
     * investResult.id, so it relies on showLoading2's success path having stored a top-up result
     * first.
     */
    @Override
    public void onJsonSuccess(JSONObject json) {
        UserSession.setPhone(mobileNo);
        UserSession.setUserId(investResult.id);
        if (fromSource == 'a') {
            MobclickAgent.onEvent(getContext(), "pay_success_wallet2", "total_assets");
        } else {
            MobclickAgent.onEvent(getContext(), "pay_success_wallet2", "mine");
        }
        openResultPage();
    }

    /**
     * Callback for a failed payment, which opens the status page in failure mode.
     */
    @Override
    public void onJsonError(JSONObject json) {
        openFailurePage();
    }
}
