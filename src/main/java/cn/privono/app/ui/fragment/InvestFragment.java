/*
 * Drives the purchase screen for one investment project. It loads the project detail, the user's
 * payment methods and the usable tickets (coupons), and lets the user enter an amount; text
 * watchers normalize and clamp that amount, re-check the chosen ticket and recompute the displayed
 * rate and expected income. Submitting validates the input, fills the account fields from the
 * chosen payment method and calls ServerApi.invest. The result goes to an InvestResultProcessor,
 * which calls back into hideLoading2, onJsonSuccess or onJsonError, and those lead to a web
 * success page, a native success page or a wait page. Most methods share mutable state: project,
 * ticket/lastTicket/ticketId, selectedBank/payMode/payType/useNewCard, and the
 * money/mobile/card/name/id strings captured at submit time.
 */
package cn.privono.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.BankInfoBean;
import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.ContractPath;
import cn.privono.app.bean.GradientHike;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.ui.fragment.base.ActionbarMvpFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.view.CustomListView;

import com.privono.app.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.luki.x.task.AsyncResult;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.BankSelectAdapter2;
import unnamed.AccountManager;
import unnamed.AppInfo;
import unnamed.IntentKeys;
import unnamed.UserSession;
import unnamed.InputValidator;
import unnamed.BasePresenter;
import unnamed.InvestPresenter;
import unnamed.InvestView;
import unnamed.PayParams;
import unnamed.InvestResultProcessor;
import unnamed.InvestCallback;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ScreenUtil;
import unnamed.BankIconUtil;
import unnamed.BasicUtil;
import unnamed.CryptoUtil;
import unnamed.CardNumberFormatWatcher;
import unnamed.CountClickDelegate;
import unnamed.ProjectListAdapter;
import unnamed.ToastUtils;
import unnamed.SupportBankDialog;
import unnamed.BankPickerDialog;
import unnamed.MakeSureDialog;
import unnamed.MessageDialog2;
import unnamed.ReminderDialog;

/**
 * 购买界面
 */
public class InvestFragment extends ActionbarMvpFragment implements OnClickListener, InvestView, InvestCallback, BankPickerDialog.Listener {

    private static final String TAG = "InvestFragment";
    /**
     * Sentinel stored in ticketId when no ticket applies; showLoading2 then sends an empty ticket
     * id string.
     */
    private static final int INVALID_ID = -1;
    private static final String RED_COLOR = "#EC1316";
    /**
     * Each request task is created once in onArgumentsLoaded and reused for every call of its
     * kind, so these are null until arguments have been loaded.
     */
    private RequestTask<InvestResultBean> investRequest;
    private RequestTask<ProjectBean> projectRequest;
    private RequestTask<List<BankResultBean.BankBean>> bankListRequest;
    /**
     * Comes either from the fragment arguments or from loadProject's callback. refreshRateText,
     * refreshExpectedIncome, applyTicket and showLoading2 read it without a null check, so they
     * must only run once it is set.
     */
    private ProjectBean project;
    /**
     * Taken from the "_ID" argument, but replaced by project.id whenever a project object was
     * passed in.
     */
    private long projectId;
    private TextView projectNameView;
    private TextView interestView;
    private TextView durationView;
    private TextView moneyView;
    private EditText moneyEdit;
    /**
     * Stored by showToast2 and sent as the verification code on the next invest request.
     */
    public String verifyCode;
    private EditText cardEdit;
    private EditText nameEdit;
    private EditText idEdit;
    private EditText mobileEdit;
    private TextView submitButton;
    /**
     * These five strings are captured from the inputs by validateInput, partly overwritten from
     * selectedBank in submitInvest, and then reused by the invest request, buildPayParams,
     * trackEvent and the success pages.
     */
    private String money;
    private String mobile;
    private String bankCardNo;
    private String acctName;
    private String idNo;
    /**
     * Empty by default; set from the selected bank's request id in submitInvest or by showMessage,
     * and sent with the invest request.
     */
    public String requestId = "";
    /**
     * 3 when the wallet balance pays and 0 for a card or a new card; the confirm-dialog dismiss
     * listener resets it to 0.
     */
    public int payType;
    private RequestTask.SimpleCallback<ProjectBean> projectCallback;
    private RequestTask mTaskCheckReferenceCode;
    /**
     * Id of the ticket to redeem, or -1 (INVALID_ID); set by applyTicket and cleared when the
     * amount no longer matches the ticket.
     */
    private int ticketId;
    // 身份证号校验返回的错误码
    private int idCheckCode = 0;
    /**
     * Passed unchanged to the result processor in onInvestSuccess and hideLoading2.
     */
    private boolean needAuth;
    private InvestResultProcessor payDialogHelper;
    /**
     * Response of the last successful invest call; its rechargeNo, token and id feed the success,
     * wait and error-dialog paths.
     */
    private InvestResultBean investResult;
    private ImageView checkIconView;
    private CustomListView bankListView;
    private LinearLayout bankLayout;
    private TextView durationPreView;
    private TextView interestPreView;
    /**
     * Payment methods from the server; bindBankCards removes the wallet entry (payChannel 3) from
     * it, and submitInvest/onUseNewCard read the first entry as the bound identity.
     */
    private List<BankResultBean.BankBean> bankList = new ArrayList<BankResultBean.BankBean>();
    /**
     * Payment method chosen in the picker or defaulted to the first list entry; when set,
     * submitInvest takes account name, ID, card number and request id from it instead of the form.
     */
    private BankResultBean.BankBean selectedBank = null;
    private TextView walletBankNameView;
    private TextView walletBalanceView;
    private ImageView walletBankImage;
    private View newCardLayout;
    private View idLineView;
    private View idLineView2;
    private LinearLayout bankBottomLayout;
    private ImageView bankIconView;
    private TextView cardNameView;
    private RequestTask<BankInfoBean> bankInfoRequest;
    private TextView limitTipsView;
    /**
     * Wallet-balance entry (payChannel 3) taken out of bankList in bindBankCards; its walletMoney
     * drives the balance label, the wallet row and the amount clamp for payType 3.
     */
    private BankResultBean.BankBean defaultBank;
    /**
     * Filled by loadData; decides which page the agreement link opens.
     */
    private ContractPath contractPath;
    private TextView loginView;
    private ImageView ticketArrowImage;
    private TextView ticketTextView;
    private TextView selectedTicketView;
    private LinearLayout ticketLayout;
    private View ticketView;
    /**
     * True when the user pays with a card not yet bound; validateInput then checks the typed card
     * number.
     */
    private boolean useNewCard;
    private TextView tvBottom;
    private TextView moneyTailView;
    private TextView rateDescView;
    /**
     * Read from the "from" argument; 'r' chooses the "_quality" analytics event names and any
     * other value the "_financing" ones.
     */
    private char fromChannel;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createTicketPresenter so the same instance is also kept in ticketPresenter
        // for the ticket methods.
        return createTicketPresenter();
    }

    private InvestPresenter ticketPresenter;

    /**
     * ticket is the coupon currently applied; lastTicket is the last one chosen (from arguments or
     * the ticket list) and is applied again whenever the entered amount matches it.
     */
    private TicketDetailBean ticket;
    private TicketDetailBean lastTicket;
    private String captcha;
    /**
     * Extra rate from the project's gradient hike rules for the current amount, recomputed in
     * refreshInterest.
     */
    private double rewardRate = 0;
    /**
     * Cash value of an applied type 2 ticket.
     */
    private double ticketAmount;

    /**
     * Bounds at or below 1e-5 count as "no limit". Example: lower 100 and upper 0 give false for
     * 50 and true for 1,000,000, because the upper bound is ignored.
     */
    public static boolean isTicketUsable(long money, TicketDetailBean bean) {
        double amountLowerLimit = bean.amountLowerLimit;
        double amountUpperLimit = bean.amountUpperLimit;
        if (Math.abs(amountLowerLimit) > 1e-5 && amountLowerLimit > 0) {
            if (money < amountLowerLimit) {
                return false;
            }
        }
        if (Math.abs(amountUpperLimit) > 1e-5 && amountUpperLimit > 0) {
            if (money > amountUpperLimit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hosting activity, which can be null when the fragment is detached.
     */
    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Pro-rates the annual percentage rate by day. Example: userInterest 6, duration 30, amount
     * 10000 gives 6/365*30*10000/100 = 49.315..., formatted as "49.32". It returns "0" before the
     * project is known.
     */
    private String calcInterestText(int amount) {
        if (project == null) {
            return "0";
        }
        return String.format("%.2f", project.userInterest / 365.0 * project.duration * amount / 100.0);
    }

    /**
     * Binds every view, installs the input watchers, sets login-dependent visibility, then loads
     * the project and payment methods. It relies on the request tasks and callbacks that
     * onArgumentsLoaded creates.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onViewReady(View view) {
        loginView = (TextView) findView(R.id.tv_login);
        loginView.setVisibility(View.GONE);

        moneyView = (TextView) findView(R.id.tv_money);

        moneyTailView = (TextView) findView(R.id.tv_money_tail_proj);
        walletBankNameView = (TextView) findView(R.id.wallet_bank_name);
        walletBalanceView = (TextView) findView(R.id.wallet_balance_money);
        walletBankImage = (ImageView) findView(R.id.wallet_bank_img);
        bankLayout = (LinearLayout) findView(R.id.bank_layout);
        bankLayout.setOnClickListener(this);

        loginView.setOnClickListener(this);

        projectNameView = (TextView) findView(R.id.buy_project_name);
        interestView = (TextView) findView(R.id.buy_project_interest);
        ticketTextView = (TextView) findView(R.id.tv_use_ticket);
        durationView = (TextView) findView(R.id.buy_project_duration);
        durationPreView = (TextView) findView(R.id.tv_duration_pre);
        interestPreView = (TextView) findView(R.id.tv_interest_pre);
        TextView protocolView = (TextView) findView(R.id.buy_protocol);
        moneyEdit = (EditText) findView(R.id.buy_money);
        cardEdit = (EditText) findView(R.id.buy_card);
        nameEdit = (EditText) findView(R.id.buy_name);
        idEdit = (EditText) findView(R.id.buy_id);
        submitButton = (TextView) findView(R.id.buy_submit);
        mobileEdit = (EditText) findView(R.id.buy_mobile);
        CheckBox protocolCheck = (CheckBox) findView(R.id.buy_protocol_checkbox);
        newCardLayout = findView(R.id.buy_new_layout_card);
        idLineView = findView(R.id.view_ID_line);
        selectedTicketView = (TextView) findView(R.id.tv_use_selected_ticket);
        idLineView2 = findView(R.id.view_ID_line2);
        ticketArrowImage = (ImageView) findView(R.id.tiecket_arrow_in);
        tvBottom = (TextView) findView(R.id.tv_bottom);
        // The footer text comes from the account configuration rather than from the project.
        tvBottom.setText(AccountManager.getInstance().getConfig().getAccountMonitor());
        ticketView = findView(R.id.view_ticket);
        ticketLayout = (LinearLayout) findView(R.id.linear_ticket);
        rateDescView = (TextView) findView(R.id.tv_buy_amt_rate_desc);

        ticketLayout.setOnClickListener(this);

        // These four views are looked up on the root view directly; the others go through
        // findView.
        bankListView = (CustomListView) view.findViewById(R.id.bank_listview);
        cardNameView = (TextView) view.findViewById(R.id.dialog_card_name);
        bankIconView = (ImageView) view.findViewById(R.id.vImage);
        checkIconView = (ImageView) view.findViewById(R.id.vImage_right);
        limitTipsView = (TextView) findView(R.id.tips);
        bankBottomLayout = (LinearLayout) findView(R.id.bank_bottom);

        // refreshTicketState calls ticketPresenter.hasTickets(), so the presenter from
        // createPresenter must exist by now.
        adjustTextSize();
        refreshTicketState();

        // Submit is enabled only when an amount is present and the agreement box is checked; the
        // money watcher below applies the same rule from the other side.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                try {
                    final String money = moneyEdit.getText().toString();
                    if(money.length() == 0){
                        submitButton.setEnabled(false);
                        return;
                    }
                    submitButton.setEnabled(isChecked);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // Formats the card number while it is typed; validateInput removes the spaces again before
        // validation.
        cardEdit.addTextChangedListener(new CardNumberFormatWatcher(cardEdit));

        // Once the ID reaches 18 characters, every further edit sends a new server check. A
        // failure records its error id in idCheckCode so that validateInput can reject the ID.
        idEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                if (et.length() >= 18) {
                	idCheckCode = 0;
                    String idNo = et.toString().toUpperCase();
                    // onSuccess hands the value to onText, which is empty, so only the failure
                    // path changes state.
                    ServerApi.checkIdNoExists(mTaskCheckReferenceCode, idNo, new RequestTask.SimpleCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onText((String) o);
                        }

                        public void onText(String text) {
                        }

                        @Override
                        public void handleResult(AsyncResult result) {
                            super.handleResult(result);
                        }

                        @Override
                        public void onResult(Object result) {
                            // Generic results are routed through handleResult so that the base
                            // callback dispatches them.
                            handleResult((AsyncResult) result);
                        }

                        @Override
                        public void onFailure(int errorId, String errorMessage) {
                            super.onFailure(errorId, errorMessage);
                            idCheckCode = errorId;
                        }
                        
                    });
                }
            }
        });

        // Normalizes the typed amount, clamps it to what is still available, drops a ticket that
        // no longer fits, and refreshes the ticket row and the income figures on every edit.
        moneyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable money) {
                if (money.length() == 0) {
                    submitButton.setEnabled(false);
                    return;
                } else if (protocolCheck.isChecked()) {
                    submitButton.setEnabled(true);
                }
                // A lone "." is cleared so the parse below never sees it.
                if (money.toString().trim().equals(".")) {
                    money.clear();
                }
                String t = money.toString();
                int pos = t.indexOf(".");
                // A leading zero is removed, so "05" becomes "5".
                if (t.startsWith("0") && t.length() > 0) {
                    money.delete(0, 1);
                }

                // More than two decimals are cut back: "12.345" has pos 2 and 3 decimals, so the
                // character at index 5 is deleted, leaving "12.34".
                if (pos > 0 && t.length() - pos - 1 > 2) {
                    money.delete(pos + 3, pos + 4);
                }
                ToastUtils.formatMoneyInput(money);
                String moneyStr = money.toString().trim();
                double _money = 0;
                // Zero or a negative amount shows a toast and returns before the ticket and income
                // refresh.
                if (moneyStr.length() > 0) {
                    _money = Double.parseDouble(moneyStr);
                    if (!(_money > 0)) {
                        ToastUtils.showToast("输入的金额必须大于0");
                        return;
                    }
                }
                // Setting the text fires this watcher again with the clamped value. Example: able
                // 5000 and input 8000 give "5000"; when paying from the wallet (payType 3) with a
                // balance of 3000, the field becomes "3000".
                if (project != null && _money > project.able) {
                    _money = project.able;// 改变成可继续买的金额
                    moneyEdit.setText(String.valueOf((int) _money));
                    moneyEdit.requestFocus();
                    moneyEdit.setSelection(String.valueOf((int) _money).length());
                    if (payType == 3 && defaultBank.walletMoney < project.able) {
                        moneyEdit.setText(String.valueOf((int) defaultBank.walletMoney));
                    }
                }
                // Only the applied ticket is dropped; lastTicket stays, so refreshTicketState can
                // apply it again once the amount matches.
                if (ticket != null && !ticket.isAmountMatched(_money)) {
                    ticket = null;
                    ticketId = -1;
                }
                if (project != null) {
                    refreshTicketState();
                    refreshMaxIncome();
                }
            }
        });
        submitButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        // Counts taps on the project name; the trigger action is empty.
        projectNameView.setOnClickListener(new CountClickDelegate(projectNameView, new CountClickDelegate.Callback() {

            @Override
            public void onTrigger() {
            }
        }));

        // Visibility is set before refreshProject so that the login state decides which sections
        // show before the data arrives.
        updateViewVisibility();
        refreshProject(true);
        if (ticket != null && project != null) {
            refreshTicketState();
        }
    }

    /**
     * Returns the additional interest of the first hike rule whose hasAdditional accepts the
     * amount, or 0 when no rule matches or there are none. Rule order therefore decides ties.
     */
    private double calcHikeInterest(double money) {
        if (project.hikeRateRules != null && project.hikeRateRules.size() > 0) {
            for (GradientHike gHike : project.hikeRateRules) {
                if (gHike.hasAdditional(money)) {
                    return gHike.additionalInterest;
                }
            }
        }
        return 0;
    }

    /**
     * With a known project the screen is filled and tickets are requested now; otherwise the
     * project callback does both after loading. Payment methods are loaded either way, and
     * showError controls whether their load errors are shown.
     */
    private void refreshProject(boolean showError) {
        if (project != null) {
            fillProjectInfo();
            refreshTicketRequest();
        } else {
            loadProject();
        }
        loadBankCards(showError);
    }

    /**
     * On screens 720 pixels wide or narrower, the duration and rate labels drop to size 12 so they
     * fit.
     */
    private void adjustTextSize() {
        int width = ScreenUtil.getScreenWidth(getActivity());
        if (width <= 720) {
            durationView.setTextSize(12);
            durationPreView.setTextSize(12);
            interestPreView.setTextSize(12);
        }
    }

    /**
     * Logged-in users see the payment, ticket and bank rows; guests see the account form, the
     * new-card form and the login prompt. rateDescView shows only for the newPreferential 3 and
     * projectDuration 13 combination when a bottom tip exists; otherwise it is hidden.
     */
    private void updateViewVisibility() {
        boolean isLogin = UserSession.isLoggedIn();
        bankLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ticketView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findView(R.id.buy_account_layout).setVisibility(isLogin ? View.GONE : View.VISIBLE);
        if (isLogin) {
            idLineView.setVisibility(View.VISIBLE);
            idLineView2.setVisibility(View.GONE);
        } else {
            idLineView.setVisibility(View.GONE);
            idLineView2.setVisibility(View.VISIBLE);
        }
        newCardLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        ticketLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        bankLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ticketView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        loginView.setVisibility(isLogin ? View.GONE : View.VISIBLE);


        if (project != null && project.newPreferential == 3 && project.projectDuration == 13) {
            if (project.product7 != null && project.product7.bottomTip != null) {
                rateDescView.setVisibility(View.VISIBLE);
                rateDescView.setText(project.product7.bottomTip);
            }

        } else {
            rateDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds HTML with the count in red when at least one ticket is usable and in dark grey
     * otherwise.
     */
    private Spanned ticketCountText(int ticketCount) {
        return Html.fromHtml(ticketCount > 0 ? "您有" + ToastUtils.colorText("#F52735", String.valueOf(ticketCount)) + "张券可用" : ToastUtils
                .colorText("#222222", String.valueOf(ticketCount)) + "张券可用");
    }

    /**
     * Applies the current ticket if there is one; otherwise lastTicket if it matches the amount;
     * otherwise it shows the usable-ticket count and the base rate. It then enables the ticket row
     * only when the presenter holds any tickets.
     */
    private void refreshTicketState() {
        // 重新检查选择的券是否可用，刷新预期收益
        String text = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = "0";
        }

        if (ticket != null) {
            applyTicket(text, ticket);
        } else {
            // text is a trimmed non-empty string here, with "0" used for an empty field, so the
            // parse only fails for non-numeric input.
            if (ticket == null && lastTicket != null && lastTicket.isAmountMatched(Double.parseDouble(text))) {
                applyTicket(text, lastTicket);
            } else {
                refreshTicketCount();
                if (project != null) {
                    refreshInterest(text, project.userInterest);
                }
                selectedTicketView.setVisibility(View.GONE);
            }
        }
        if (ticketPresenter.hasTickets()) {
            ticketLayout.setEnabled(true);
            ticketArrowImage.setVisibility(View.VISIBLE);
        } else {
            ticketArrowImage.setVisibility(View.GONE);
            ticketLayout.setEnabled(false);
        }
    }

    /**
     * Type 1 (rate) tickets add their rate to the displayed interest; type 2 (cash) tickets keep
     * the base rate and record ticketAmount. Type 4 clears ticketId. Applying lastTicket this way
     * sets ticketId and the labels but leaves the ticket field itself unchanged.
     */
    private void applyTicket(String text, TicketDetailBean ticket) {//应用选择后的券
        if (ticket == null || ticket.type == 4) {
            this.ticketId = -1;
        } else {
            this.ticketId = ticket.id;
            if (ticket.type == 2) {
                this.ticketAmount = ticket.amount;
            }
        }
        if (ticket.type == 1) {
            refreshInterest(text, project.userInterest + ticket.rate);
        } else if (ticket.type == 2) {
            refreshInterest(text, project.userInterest);
        }
        // The count text is cleared and replaced by the selected-ticket line, which is shown for
        // any ticket type.
        ticketTextView.setTextColor(activity.getResources().getColor(R.color.color_222222));
        ticketTextView.setText("");
        if (ticket.type == 2) {
            selectedTicketView.setText(ticket.title + "——返现券" + (int) ticket.amount + "元");
        } else if (ticket.type == 1) {
            selectedTicketView.setText(ticket.title + "——加息券" + ticket.rate + "%");
        }
        selectedTicketView.setVisibility(View.VISIBLE);
        if (ticket.type == 1) {
            // 加息券
        } else if (ticket.type == 2) {
            // 返现券
        } else if (ticket.type == 3) {
        } else if (ticket.type == 4) {
        }
    }

    /**
     * The value from findTicketIndex for the entered amount is shown as the number of usable
     * tickets. Non-numeric input shows a toast and leaves the label as it was.
     */
    private void refreshTicketCount() {
        if(moneyEdit.getText().length() == 0){
            ticketTextView.setText(ticketCountText(ticketPresenter.findTicketIndex(0.0)));
        }else {
            try {
                double amount = Double.parseDouble(moneyEdit.getText().toString().trim());
                ticketTextView.setText(ticketCountText(ticketPresenter.findTicketIndex(amount)));
            } catch (NumberFormatException e) {
                ToastUtils.showToast("输入的金额必须是数字");
            }
        }
    }

    /**
     * Recomputes the hike reward for the amount, then the rate label, then the income. Because
     * refreshExpectedIncome runs last, the rate label finally shows the rate passed in here, plus
     * any product7 bonus.
     */
    private void refreshInterest(String text, double rate) {
        double money = BasicUtil.parseDoubleOrDefault(text, 0);
        rewardRate = 0;
        rewardRate = calcHikeInterest(money);
        refreshRateText();

        refreshExpectedIncome(rate, money);
    }

    /**
     * The product7 bonus applies only when the typed amount reaches lastAmount; when lastAmount is
     * 0 it always applies. The income is rate/100*money/365*duration rounded half-up: rate 6,
     * money 10000 and duration 30 give 49.32.
     */
    private void refreshExpectedIncome(double rate, double money) {//预期收益
        double dayRate = rate;
        String moneyStr;
        if (project.product7 != null && project.product7.rewardInterest > 0 && project.product7.lastAmount > 0) {
            moneyStr = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(moneyStr)) {
                moneyStr = "0";
            }
            double inputMoney = BasicUtil.parseDoubleOrDefault(moneyStr, 0);
            if (inputMoney >= project.product7.lastAmount) {
                dayRate = rate + project.product7.rewardInterest;
            } else {
                dayRate = rate;
            }
        } else if (project.product7 != null && project.product7.rewardInterest > 0
                && project.product7.lastAmount == 0) {
            // 直接送加息
            dayRate = rate + project.product7.rewardInterest;
        }

        interestView.setText(String.format("%.2f%%", dayRate));
        // BigDecimal is built from the double as it stands; rounding to two places happens after
        // multiplying by the duration, so the daily value is not rounded first.
        BigDecimal bDRate = new BigDecimal(dayRate / 100 * money / 365.0);
        BigDecimal dueBigRate = bDRate.multiply(new BigDecimal(project.duration));

        DecimalFormat df = new DecimalFormat("#0.00");
        //保留两位小数
        double dueRate = dueBigRate.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        double rewardDueRate = 0;
        // The hike reward is computed the same way on rewardRate and shown as a separate "(奖励)"
        // part only when both it and the amount are non-zero.
        if (BasicUtil.isNotZero(rewardRate)) {
            BigDecimal bDR = new BigDecimal(rewardRate / 100 * money / 365.0);
            if (bDR != null) {
                //保留两位小数
                BigDecimal bG = bDR.multiply(new BigDecimal(project.duration));
                rewardDueRate = bG.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }

        if (BasicUtil.isNotZero(rewardRate) && BasicUtil.isNotZero(money)) {
            moneyView.setText(df.format(dueRate) + "+" + df.format(rewardDueRate) + "(奖励)");
        } else {
            moneyView.setText(df.format(dueRate));
        }
    }

    /**
     * Writes the rate label from the base rate, the hike reward and either a rate ticket or the
     * unconditional product7 bonus. The second if/else always runs after the first and sets the
     * text again, so its branch decides what is shown.
     */
    private void refreshRateText() {
        if(!BasicUtil.isNotZero(rewardRate)){
            rewardRate = 0;
        }
        if (ticket != null && ticket.type == 1) {// 如果使用了一张加息券，则预期收益率要加上这张券的加息
            interestView.setText(String.format("%.2f%%", project.userInterest + rewardRate + ticket.rate));
        } else {// 未使用加息券
            interestView.setText(String.format("%.2f%%", project.userInterest + rewardRate));
        }

        if (project.product7 != null && project.product7.rewardInterest > 0 && project.product7.lastAmount == 0) {
            interestView.setText(String.format("%.2f%%", project.userInterest + rewardRate + project.product7.rewardInterest));
        } else {
            interestView.setText(String.format(Locale.getDefault(), "%.2f", (project.userInterest + rewardRate)));
        }
    }

    /**
     * validateInput captures all input first. A selected bank then supplies the name, ID, card
     * number and request id; a new card keeps the typed card number but takes name and ID from the
     * first bound entry. The captcha is cleared on each attempt so only a fresh showDialog value
     * is sent.
     */
    protected void submitInvest() {
        captcha = "";
        if (!validateInput()) {
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            mobile = UserSession.getPhone();
        }
        if (selectedBank != null) {
            acctName = selectedBank.acctName;
            idNo = selectedBank.idNo;
            bankCardNo = selectedBank.bankCardNo;
            requestId = selectedBank.requestid;
        } else if (useNewCard) {
            acctName = bankList.get(0).acctName;
            idNo = bankList.get(0).idNo;
        }
        trackEvent("buy_invest");
        showLoading2();
    }

    /**
     * showToast2, showMessage, showDialog and setStatus are view callbacks that only store values
     * used by the next showLoading2 request.
     */
    @Override
    public void showToast2(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public void showMessage(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void showDialog(String captcha) {
    	this.captcha = captcha;
    }

    @Override
    public void setStatus(int payType) {
        this.payType = payType;
    }

    /**
     * Submit stays disabled until the response arrives; handleResult and onFailure turn it back
     * on. Error 10000 opens the busy dialog, 10086 shows the server message in a reminder dialog,
     * and any other failure shows a toast with a fallback text.
     */
    @Override
    public void showLoading2() {
        submitButton.setEnabled(false);
        String ticketIdText = "";
        double amount = 0;
        if (ticketId != -1) {
            ticketIdText = String.valueOf(ticketId);
            amount = ticketAmount;
        }
        
        ServerApi.invest(investRequest, project.id, UserSession.getToken(), mobile, bankCardNo, acctName, idNo, money,
                requestId, verifyCode, payType, ticketIdText, captcha, new RequestTask.SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    	onInvestSuccess((InvestResultBean) result);
                    }

                    @Override
                    public void onResult(Object result) {
                        handleResult((AsyncResult) result);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        super.handleResult(result);
                        submitButton.setEnabled(true);
                    }
                    
                    // Stores the result before processing, because hideLoading2 and onJsonSuccess
                    // read investResult later.
                    public void onInvestSuccess(InvestResultBean result){
                        InvestFragment.this.investResult = result;
                        payDialogHelper.processResult(result, buildPayParams(), needAuth);
                    }

                    @Override
                    public void onFailure(int errorId, String errorMessage) {
                    	submitButton.setEnabled(true);
                    	if (errorId == 10000) {
                    		showBusyDialog();
						}else if (errorId == 10086) {
							new ReminderDialog(activity, errorMessage).show();
						}else {
							ToastUtils.showToast(TextUtils.isEmpty(errorMessage) ? "支付失败" : errorMessage);
						}
                    }
                    
        });
    }

    /**
     * Shows a notice with a waiting icon that the purchase should be retried later.
     */
    private void showBusyDialog() {
        MessageDialog2 builder = new MessageDialog2(activity);

        // TITLE ICON
        builder.imageView.setVisibility(View.GONE);
        builder.imageView.setImageResource(R.drawable.dengdai);
        builder.imageView.setVisibility(View.VISIBLE);

        // TITLE
        builder.setTitle("当前购买用户较多，请稍后重试...");
        builder.titleView.setTextSize(14);

        builder.positiveButton.setText("知道了");
        builder.show();
    }

    /**
     * Runs only for logged-in users. On success it selects the first entry when a real card exists
     * or shows the new-card form otherwise, then builds the picker adapter.
     */
    private void loadBankCards(final boolean showError) {
        if (UserSession.isLoggedIn()) {
            ServerApi.getPayWayList(bankListRequest, projectId,
                    new RequestTask.SimpleCallback<List<BankResultBean.BankBean>>() {

                        @Override
                        public void onSuccess(List<BankResultBean.BankBean> result) {

                            // bankList and result are the same list object, so removing the wallet
                            // entry in bindBankCards also changes result.
                            bankList = result;

                            if (!hasUsableBanks(bankList)) {
                                showNoBankLayout();
                            } else {
                                InvestFragment.this.onBankSelected(result.get(0));
                            }
                            bindBankCards(result);
                        }

                        // Moves the payChannel 3 entry into defaultBank and removes it from the
                        // list. The minimum purchase passed to the adapter is moneyMin, or the
                        // remaining amount when that is smaller: moneyMin 1000 and able 600 give
                        // 600. The wallet row reads defaultBank.walletMoney, so the list is
                        // expected to contain that entry.
                        private void bindBankCards(List<BankResultBean.BankBean> result) {
                            defaultBank = null;
                            if (bankList != null && bankList.size() > 0) {
                                for (int i = 0; i < bankList.size(); i++) {
                                    if (bankList.get(i).payChannel == 3) {
                                        defaultBank = bankList.get(i);
                                        bankList.remove(i);
                                    }
                                }
                            }

                            long moneyMin = 0;
                            if (project != null) {
                                moneyMin = project.moneyMin;
                            }

                            long money = moneyMin;
                            if (project != null && project.able < project.moneyMin) {
                                money = (long) project.able;
                            }

                            final BankSelectAdapter2 bankListAdapter = new BankSelectAdapter2(getActivity(), bankList,
                                    InvestFragment.this, money);
                            String wText = " (余额:" + ToastUtils.formatDecimal(defaultBank.walletMoney, 2) + "元)";

                            cardNameView.setText("账户余额" + wText);
                            bankIconView.setImageResource(R.mipmap.financing_accountbalance);

                            // With the default mode and a selected card, the adapter marks the
                            // card by its last digits; otherwise by payMode alone.
                            if (payMode == -1 && selectedBank != null) {
                                bankListAdapter.setSelection(payMode, selectedBank.cardLastString());
                            } else {
                                bankListAdapter.setSelection(payMode, "");
                            }
                            bankInfoRequest = new RequestTask<BankInfoBean>(getActivity());
                            // Limit details are fetched for the first remaining entry; error 21016
                            // is passed over silently.
                            ServerApi.getBankCardDetail(bankInfoRequest, "" + result.get(0).id,
                                    new RequestTask.SimpleCallback<BankInfoBean>() {

                                        @Override
                                        public void onSuccess(BankInfoBean result) {
                                            int limitTimes = result.limitTimes;
                                            int limitDay = result.limitDay;
                                            int limitMonth = result.limitMonth;
                                            limitTipsView.setText("单笔限额" + result.limitTimes() + "，" + "单日限额" + result.limitDay());
                                        }

                                        @Override
                                        public void onFailure(int errorId, String errorMessage) {
                                            if (errorId != 21016) {
                                                super.onFailure(errorId, errorMessage);
                                            }
                                        }
                                    });

                            bankListView.setAdapter(bankListAdapter);
                            bankListAdapter.setWalletCheckView(checkIconView);

                            // Tapping the wallet row selects the balance only when the balance,
                            // truncated to whole units, is positive and covers the minimum: a
                            // balance of 999.9 against a minimum of 1000 does nothing.
                            bankBottomLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    long moneyMin = 0;
                                    if (project != null) {
                                        moneyMin = project.moneyMin;
                                    }
                                    long money = moneyMin;
                                    if (project != null && project.able < project.moneyMin) {
                                        money = (long) project.able;
                                    }
                                    // 账户余额
                                    if (hasEnoughWallet(defaultBank, money)) {
                                        bankListAdapter.setWalletChecked(true);
                                        checkIconView.setVisibility(View.VISIBLE);
                                        checkIconView.setImageResource(R.mipmap.financing_checkbox_blue);

                                        onUseWallet(defaultBank);
                                    }
                                }
                            });
                        }

                        private boolean hasEnoughWallet(BankResultBean.BankBean bankBean, long money) {
                            long walletMoney = (long) bankBean.walletMoney;
                            if (walletMoney <= 0 || walletMoney < money) {
                                return false;
                            }
                            return true;
                        }

                        // Error 21016 means no bound card, so the new-card form is shown. Any
                        // other error shows a toast and leaves the screen, with the base message
                        // only when showError is true.
                        @Override
                        public void onFailure(int errorId, String errorMessage) {
                            switch (errorId) {
                                case 21016:
                                    // 无银行卡
                                    bankList = new ArrayList<BankResultBean.BankBean>();
                                    newCardLayout.setVisibility(View.VISIBLE);
                                    bankLayout.setVisibility(View.GONE);
                                    ticketView.setVisibility(View.GONE);
                                    bankBottomLayout.setVisibility(View.GONE);
                                    break;
                                default:
                                    if (showError) {
                                        super.onFailure(errorId, errorMessage);
                                    }
                                    InvestFragment.this.showToast("银行卡列表加载有误，请重试");
                                    InvestFragment.this.goBack2();
                                    break;
                            }
                        }

                        // Logging is suppressed along with error display when showError is false.
                        @Override
                        protected void logMessage(String message) {
                            if (showError) {
                                super.logMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the new-card form while keeping the payment row visible and hiding the ticket and
     * wallet rows.
     */
    private void showNoBankLayout() {
        newCardLayout.setVisibility(View.VISIBLE);
        bankLayout.setVisibility(View.VISIBLE);
        ticketView.setVisibility(View.GONE);
        bankBottomLayout.setVisibility(View.GONE);
    }

    // 支付方式
    private int payMode = -1;

    @Override
    public void onBankSelected(BankResultBean.BankBean bank) {
        payMode = -1;
        useNewCard = false;
        if (bank != null) {
            this.selectedBank = bank;
            bankLayout.setVisibility(View.GONE);
            ticketView.setVisibility(View.VISIBLE);
            walletBalanceView.setVisibility(View.GONE);
            if (this.selectedBank.payChannel == 3) {
                walletBalanceView.setVisibility(View.VISIBLE);
                walletBalanceView.setText(walletBalanceText(this.selectedBank.walletMoney));
                walletBankNameView.setText("账户余额");
                walletBankImage.setImageResource(R.drawable.project_list_wallet_icon);
                this.payType = 3;
            } else if (this.selectedBank.payChannel == 4) {
                walletBankNameView.setText("使用新卡");
                walletBankImage.setImageResource(R.drawable.new_card);
                this.useNewCard = true;
                this.payType = 0;
            } else {
                walletBankImage.setImageResource(BankIconUtil.getLargeLogoRes(bank));
                walletBankNameView.setText(Html.fromHtml(this.selectedBank.cardPayString()));
                this.payType = 0;
            }
            newCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Balance shown with two decimals inside the "余额" suffix.
     */
    private String walletBalanceText(double balance) {
        return " (余额:" + ToastUtils.formatDecimal(balance, 2) + "元)";
    }

    private void refreshLoginView() {
        if (UserSession.isLoggedIn()) {
            loginView.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * More than two entries always count as usable. Otherwise at least one entry must be neither
     * wallet (3) nor new card (4): [wallet, new card] gives false, [wallet, card] gives true, and
     * an empty list gives false.
     */
    private boolean hasUsableBanks(List<BankResultBean.BankBean> bankList) {
        if (bankList.size() > 2) {// 存在银行卡和账户余额两张卡
            return true;
        }
        if (bankList.size() > 0 && bankList.size() <= 2) {
            for (int i = 0; i < bankList.size(); i++) {
                BankResultBean.BankBean bean = bankList.get(i);
                if (bean.payChannel == 3 || bean.payChannel == 4) {
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tickets are requested only with a presenter, a project and a logged-in user; onTicketsLoaded
     * refreshes the ticket row afterwards.
     */
    private void refreshTicketRequest() {
        if (ticketPresenter != null && project != null && UserSession.isLoggedIn()) {
            ticketPresenter.loadTickets(project.id, project.endTime);
        }
    }

    /**
     * Tickets are reloaded on each resume, so coming back from the ticket list or another page
     * picks up changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshTicketRequest();
    }

    /**
     * Swapping in an empty dismiss listener means a dialog closed after destruction no longer
     * resets payType; the presenter reference is then dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payDialogHelper != null) {
            payDialogHelper.setDialogListener(new InvestResultProcessor.DialogListener() {
                @Override
                public void onDismiss(MakeSureDialog sureDialog) {
                }
            });
        }
        if (ticketPresenter != null) {
            ticketPresenter = null;
        }
    }

    /**
     * Takes name and ID from the first bound entry, masks them and locks both fields, because a
     * new card must belong to the same person. Nothing changes when the list is empty.
     */
    @Override
    public void onUseNewCard() {
        // 使用新卡
        payMode = 4;
        if (bankList.size() > 0) {
            BankResultBean.BankBean defaultBank = bankList.get(0);
            nameEdit.setText(ToastUtils.maskName(defaultBank.acctName));
            idEdit.setText(ToastUtils.maskIdNo(defaultBank.idNo));
            nameEdit.setEnabled(false);
            idEdit.setEnabled(false);
            useNewCard = true;
            selectedBank = null;
            walletBalanceView.setVisibility(View.GONE);
            walletBankNameView.setText("使用新卡");
            walletBankImage.setImageResource(R.drawable.new_card);
            newCardLayout.setVisibility(View.VISIBLE);
            this.payType = 0;
        }
    }

    /**
     * Switches to the wallet balance as the payment source; payType 3 also enables the wallet
     * clamp in the money watcher.
     */
    @Override
    public void onUseWallet(BankResultBean.BankBean bank) {
        // 使用余额
        payMode = 3;
        this.selectedBank = bank;
        this.useNewCard = false;
        walletBalanceView.setVisibility(View.VISIBLE);
        walletBalanceView.setText(walletBalanceText(this.selectedBank.walletMoney));
        walletBankNameView.setText("账户余额");
        walletBankImage.setImageResource(R.drawable.project_list_wallet_icon);
        newCardLayout.setVisibility(View.GONE);
        bankLayout.setVisibility(View.GONE);
        ticketView.setVisibility(View.VISIBLE);
        this.payType = 3;
    }

    /**
     * Hands the stored invest result to the processor for the pay step, using the same PayParams
     * as onInvestSuccess.
     */
    @Override
    public void hideLoading2() {
        payDialogHelper.dispatchPay(needAuth, 1, buildPayParams(), investResult);
    }

    /**
     * Placeholder projects are titled as a wallet top-up; other projects use their own title.
     */
    private PayParams buildPayParams() {
        String title = ProjectListAdapter.isPlaceholderBean(project) ? "钱包冲值" : project.title;
        return new PayParams(money, title, acctName, idNo, bankCardNo, mobile);
    }

    /**
     * Reads every field fresh, removing spaces from the card number and upper-casing the ID. The
     * amount is always checked. Logged-in users are checked against the ticket, then against the
     * bind info only when no real card exists, and against the card number only for a new card;
     * guests always need full bind info.
     */
    protected boolean validateInput() {
        money = moneyEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        bankCardNo = BasicUtil.removeSpaces(cardEdit.getText().toString().trim());
        acctName = nameEdit.getText().toString().trim();
        idNo = idEdit.getText().toString().trim().toUpperCase();
        mobile = mobileEdit.getText().toString().trim();

        if (!InputValidator.checkMoney(money, project)) {
            return false;
        }

        if (UserSession.isLoggedIn()) {
            // For logged-in users the session phone replaces the typed mobile.
            mobile = UserSession.getPhone();
            if (!InputValidator.checkTicketUsable(ticket, money)) {
                return false;
            }
            if (!hasUsableBanks(bankList)) {
                if (!InputValidator.validateBindInfo(mobile, bankCardNo, acctName, idNo, idCheckCode)) {
                    return false;
                }
            }
            if (useNewCard && !InputValidator.validateBankCard(bankCardNo)) {
                return false;
            }
        } else {
            if (!InputValidator.validateBindInfo(mobile, bankCardNo, acctName, idNo, idCheckCode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Results arrive in projectCallback, which fills the screen or retries.
     */
    private void loadProject() {
        ServerApi.getProjectDetail(projectRequest, projectId, projectCallback);
    }

    /**
     * The rate is hidden for placeholder projects and types 110, 109 and 104. The hint shows the
     * minimum and a cap of moneyMax (or able when moneyMax is 0), limited by able: moneyMax 20000
     * with able 5000 shows 5000.
     */
    private void fillProjectInfo() {
        if (project != null) {
            projectNameView.setText(project.title);
            if (ProjectListAdapter.isPlaceholderBean(project) || project.type == 110 || project.type == 109 || project.type == 104) {
                interestView.setVisibility(View.INVISIBLE);
            } else {
                interestView.setText(String.format("%.2f%%", project.userInterest + calcHikeInterest(0)));
            }
            if (ProjectListAdapter.isPlaceholderBean(project)) {
                moneyEdit.setHint("建议转入100元以上金额");
                submitButton.setText("确认转入");
            } else {
                if (project.duration >= 0) {
                    durationView.setText(project.duration + "天");
                }
                double moneyMax = project.moneyMax == 0 ? project.able : project.moneyMax;
                moneyMax = Math.min(moneyMax, project.able);
                String str = project.moneyMin + "起购";
                if (project.newPreferential == 1) {
                    str = project.moneyMin + "起购";
                }
                str += ",限额" + ToastUtils.formatMoney(moneyMax);
                moneyEdit.setHint(str);
            }
        }
        if (project != null) {
            // When less than the minimum remains, the field is locked to the rounded remainder:
            // able 600.4 with moneyMin 1000 gives "600". Setting the text also runs the money
            // watcher.
            if (project.able < project.moneyMin) {
                moneyEdit.setEnabled(false);
                moneyTailView.setVisibility(View.VISIBLE);
                moneyTailView.setText("可购买金额低于起投金额时，须一次购买全部剩余金额");
                moneyEdit.setText(String.valueOf(Math.round(project.able)));
            } else {
                moneyTailView.setVisibility(View.GONE);
                moneyEdit.setEnabled(true);
            }
        }
    }

    /**
     * Creates the request tasks, reads the project or its id and any preselected ticket, and
     * builds the project callback and result processor. onViewReady depends on all of these.
     */
    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        fromChannel = args.getChar("from");
        investRequest = new RequestTask<InvestResultBean>(activity, true);
        projectRequest = new RequestTask<ProjectBean>(activity, true);
        bankListRequest = new RequestTask<List<BankResultBean.BankBean>>(activity, true);
        mTaskCheckReferenceCode = new RequestTask<>(activity, true);
        captcha = "";
        project = (ProjectBean) args.getSerializable("_SER_DATA");
        projectId = args.getLong("_ID", 0);
        projectId = project == null ? projectId : project.id;
        ticketId = INVALID_ID;
        ticket = (TicketDetailBean) args.getSerializable("ticketBean");
        ticket = ticket == null ? null : ticket;
        // The preselected ticket also becomes lastTicket so refreshTicketState can apply it again
        // after the amount changes.
        this.lastTicket = ticket;
        trackEvent("buy");
        projectCallback = new RequestTask.SimpleCallback<ProjectBean>() {

            // Counts failures for this callback instance and is never reset, so there are at most
            // four project loads (one plus three retries) before the screen closes.
            private int retryCount;

            @Override
            public void onSuccess(ProjectBean result) {
                if (result == null) {
                    return;
                }
                project = result;
                // A status above 2 closes the screen as sold out; a server time before startTime
                // closes it as not yet on sale.
                if (project.status > 2) {
                    InvestFragment.this.showToast("已售罄");
                    InvestFragment.this.goBack2();
                } else if (project.currentSystemTime < project.startTime) {
                    InvestFragment.this.showToast("该产品还未开售");
                    InvestFragment.this.goBack2();
                } else {
                    fillProjectInfo();
                    refreshTicketRequest();
                }
            }

            @Override
            public void onFailure(int errorId, String errorMessage) {
                if (retryCount < 3) {
                    ++retryCount;
                    loadProject();
                } else {
                    InvestFragment.this.showToast("获取产品详情失败");
                    InvestFragment.this.goBack2();
                }
            }
        };
        // The processor's completion callback re-enables the submit button.
        payDialogHelper = new InvestResultProcessor(this, activity, new InvestResultProcessor.ResultCallback() {

            @Override
            public void run() {
                submitButton.setEnabled(true);
            }
        });
        payDialogHelper.setDialogListener(new InvestResultProcessor.DialogListener() {

            @Override
            public void onDismiss(MakeSureDialog sureDialog) {
                // Closing the confirm dialog resets payType to 0, so a wallet selection must be
                // made again after dismissal.
                payType = 0;
            }
        });
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        // The right-hand icon records a channel-specific event and opens the bank limit page.
        setRightImage(R.drawable.shuoming
                , new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fromChannel == 'r') {
                            MobclickAgent.onEvent(getContext(), "quota_instruction_quality");
                        } else {
                            MobclickAgent.onEvent(getContext(), "quota_instruction_financing");
                        }
                        ActivityLauncher.startWebPage(activity, "https://h5.lender.example/dist/page/bankLimit/index.html");
                    }
                }
        );
    }

    @Override
    protected String getTitle() {
        return "购买";
    }

    @Override
    protected void loadData() {
        // The contract path only affects the agreement link; until it arrives, the default
        // agreement page is used.
        ServerApi.getContractPath(activity, new RequestTask.SimpleCallback<ContractPath>() {
            @Override
            public void onSuccess(ContractPath result) {
                contractPath = result;
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Logs both codes; the labels in the message are swapped relative to the values.
        Log.d("result", "resultCode=" + requestCode + "requestCode=" + resultCode);
        super.onFragmentResult(requestCode, resultCode, data);
        // Results that carry a request code and resultCode 8 show an exception dialog with the
        // order number when known; both buttons leave the screen, and one also dials customer
        // service.
        if (requestCode != NO_REQUEST_CODE) {
            if (resultCode == 8) {
                StatisticBean.onEvent("19", "1");
                final MessageDialog2 builder = new MessageDialog2(activity);
                builder.setMessage((CharSequence) "交易异常，请联系客服");
                if (investResult != null) {
                    builder.setMessage((CharSequence) ("交易异常，请联系客服\n[订单号：" + investResult.rechargeNo + "]"));
                }
                builder.setPositiveButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InvestFragment.this.goBack2();
                        builder.dismiss();
                    }
                });
                builder.setNegativeButton("呼叫客服", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvestFragment.this.goBack2();
                        builder.dismiss();
                        ActivityLauncher.dialServicePhone(activity);
                    }
                });
                builder.show();
            }
        } else {
            // Plain results: 8 leads to the success flow, 7 closes the screen, 32768 refreshes
            // visibility and reloads silently, and 10 applies the ticket chosen in the list.
            switch (resultCode) {
                case 8:
                    StatisticBean.onEvent("19", "1");
                    goToH5Success();
                    break;
                case 7:
                    goBack2();
                    break;
                case 32768:
                	updateViewVisibility();
                    refreshProject(false);
                    break;
                case 10:
                	// The chosen ticket is stored here before setTicket, so refreshTicketState
                	// applies it; case 10 then falls through to the empty default.
                	ticket = (TicketDetailBean) data.getSerializable("ticketBean");
                    setTicket(ticket);
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens only once a payment method has been chosen, using the same
            // minimum-purchase rule as bindBankCards.
            case R.id.bank_layout:
                if (payMode != -1 || selectedBank != null) {
                    long moneyMin = 0;
                    if (project != null) {
                        moneyMin = project.moneyMin;
                    }
                    long money = moneyMin;
                    if (project != null && project.able < project.moneyMin) {
                        money = (long) project.able;
                    }
                    final BankPickerDialog dialog;
                    dialog = new BankPickerDialog(InvestFragment.this, bankList, money);
                    dialog.setMode(BankPickerDialog.MODE_DEFAULT);

                    if (payMode == -1) {
                        dialog.setSelection(payMode, selectedBank.cardLastString());
                    } else {
                        dialog.setSelection(payMode, "");
                    }

                    dialog.show();
                    StatisticBean.onEvent("15", "1");
                }
                break;
            case R.id.buy_submit:
                submitInvest();
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "pay_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "pay_financing");
                }
                break;
            // With a contract path, isOldOrder true opens the agreement in an in-app web fragment
            // and false opens it through ActivityLauncher; a null flag opens nothing. Without a
            // path, a default agreement page is pushed.
            case R.id.buy_protocol:
                if (contractPath != null) {
                    if (contractPath.isOldOrder != null && contractPath.isOldOrder) {
                        Intent intent = new Intent(activity, WebPowerfulFragment.class);
                        intent.putExtra("_TITLE", "服务协议");
                        intent.putExtra("_DATA", contractPath.contractUrl);
                        intent.putExtra("useWebTitle", true);
                        pushFragmentFromIntent(intent);
                    } else if (contractPath.isOldOrder != null && !contractPath.isOldOrder) {
                        ActivityLauncher.openWebPage(StoneApp.getInstance(), "服务协议", contractPath.contractUrl, false);
                    }
                } else {
                    Intent intent = new Intent(activity, WebPowerfulFragment.class);
                    intent.putExtra("_TITLE", "服务协议");
                    intent.putExtra("_DATA", "https://mobile.lender.example/static/personal_center/contract.html");
                    intent.putExtra("useWebTitle", true);
                    pushFragmentFromIntent(intent);
                }
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "service_agreement_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "service_agreement_financing");
                }
                break;
            case R.id.linear_ticket:
                if (fromChannel == 'r') {
                    MobclickAgent.onEvent(getContext(), "use_coupon_quality");
                } else {
                    MobclickAgent.onEvent(getContext(), "use_coupon_financing");
                }
            	openTicketList();
                break;
            case R.id.buy_support_bank:
                new SupportBankDialog(activity).show();
                break;
            case R.id.tv_login:
                ActivityLauncher.startLoginWithData(activity, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Collects the project and the entered values into a parameter map; for "buy_success" it also
     * adds one value string joined with underscores.
     */
    private void trackEvent(String label) {
        Map<String, String> param = new HashMap<String, String>();
        if (project != null) {
            param.put("projectId", "" + project.id);
            param.put("projectName", project.title);
        }
        if (!TextUtils.isEmpty(mobile)) {
            param.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(money)) {
            param.put("money", money);
        }
        if (!TextUtils.isEmpty(acctName)) {
            param.put("name", acctName);
        }
        if ("buy_success".equals(label) && project != null) {
            param.put("value", project.id + "_" + project.title + "_" + mobile + "_" + acctName + "_" + money);
        }
    }

    /**
     * Records a statistic for the back press, then leaves the handling to the base class.
     */
    @Override
    protected boolean interceptBackPress() {
        StatisticBean.onEvent("20", "1");

        return super.interceptBackPress();
    }

    /**
     * When paySucByH5 is 1, it sends name, rate (including a ticket's rate or cash), order data,
     * money and app version as an encrypted payload to a web page, with request code 7. Any
     * exception sets the flag to 0 and calls itself again, which then goes to the native success
     * page, so the recursion ends after one step.
     */
    private void goToH5Success() {
        if (project.paySucByH5 == 1) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", project.title);
                if (ticket != null) {
                    if (ticket.type == 1) {
                        json.put("rate", String.format("%.2f", project.userInterest + ticket.rate));
                    } else if (ticket.type == 2) {
                        json.put("redpacket", ticket.amount);
                        json.put("rate", String.valueOf(project.userInterest));
                    }
                } else {
                    json.put("rate", String.valueOf(project.userInterest));
                }
                if (investResult != null) {
                    json.put("rechargeNo", investResult.rechargeNo);
                    json.put("userId", UserSession.getUserId());
                }
                json.put("money", "" + money);
                json.put("versionName", "" + AppInfo.getInstance().getVersionName());

                Bundle data = new Bundle();
                // The encrypted payload and the session token are joined into the single "_DATA"
                // string the web fragment receives.
                String url = CryptoUtil.desEncrypt(json.toString(), "CHANGEME") + "&data=" + UserSession.getToken();
                data.putString("_DATA", url);
                data.putInt("IS_OBTAINED", 1);
                ActivityLauncher.startFragmentForResult(activity, WebPowerfulFragment.class, null, data, 7);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                project.paySucByH5 = 0;
                goToH5Success();
            }

        } else {
            goToSuccessPage();
        }
    }

    /**
     * Pushes the wait page with the bill id from the response, using request code 8.
     */
    private void goToWaitPage(JSONObject json) {
        Intent intent = new Intent(activity, BuyWaitFragment.class);
        intent.putExtra("_SER_DATA", investResult);
        intent.putExtra("_DATA", json.optString("oid_paybill"));
        intent.putExtra("_ANIM", false);
        pushFragmentFromIntentForResult(intent, 8);
    }

    /**
     * Needs investResult and a numeric money value; the rate passed along is whatever interestView
     * shows at that moment, and ticket details are added by type.
     */
    private void goToSuccessPage() {
        Intent intent = new Intent(activity, BuySuccessFragment.class);
        intent.putExtra("IS_OBTAINED", 1);
        intent.putExtra("_DATA", project);
        intent.putExtra("_DATA1", investResult.rechargeNo);
        intent.putExtra("_ANIM", false);
        intent.putExtra("_MONEY", Double.parseDouble(money));
        intent.putExtra(IntentKeys.EXTRA_RATE, interestView.getText().toString());
        if (ticket != null) {
            if (ticket.type == 2) {
                intent.putExtra("_AWARD_RED_PACKET", ticket.amount);
            } else if (ticket.type == 1) {
                intent.putExtra("_ADD_RATE_MOUNT", ticket.rate);
            }
        }
        pushFragmentFromIntentForResult(intent, 7);
    }

    /**
     * Passes the current or last ticket id, the amount and the presenter's tickets to the list,
     * which returns its choice through request code 10. The amount is -1 when empty or not a whole
     * number, so "100.5" is sent as -1.
     */
    private void openTicketList() {
        if (getView() != null) {
            ToastUtils.hideKeyboard(getView());
        }
        Intent intent = new Intent(activity, TicketListFragment.class);
        if (ticket != null) {
        	intent.putExtra("id", ticket.id);
        }else if (ticket == null && lastTicket != null) {
            intent.putExtra("id", lastTicket.id);
        }
        intent.putExtra("_ANIM", true);
        long money = -1;
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            try {
                money = Long.parseLong(moneyEdit.getText().toString().trim());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        intent.putExtra("_MONEY", money);
        
        List<TicketDetailBean> data = ticketPresenter.getTickets();
        intent.putExtra("_SER_DATA", (Serializable) data);
        pushFragmentFromIntentForResult(intent, 10);
    }

    /**
     * Stores the token, phone and user id from the invest result in the session, so a guest
     * purchase also signs the user in before the success flow.
     */
    @Override
    public void onJsonSuccess(JSONObject json) {
        UserSession.setToken(investResult.token);
        UserSession.setPhone(mobile);
        UserSession.setUserId(investResult.id);
        if (fromChannel == 'r') {
            MobclickAgent.onEvent(getContext(), "pay_success_quality");
        } else {
            MobclickAgent.onEvent(getContext(), "pay_success_financing");
        }
        goToH5Success();
    }

    
    /**
     * Remembers the choice as lastTicket and refreshes the row. A null choice clears ticketId
     * after the refresh; otherwise an analytics event records the rate for type 1 tickets or the
     * amount for other types.
     */
    private void setTicket(TicketDetailBean ticket) {
    	//选择券
    	lastTicket = ticket;
    	//设置选择券的事件统计
    	if (ticket == null) {
			lastTicket = null;
			refreshTicketState();
			ticketId = -1;
		}else {
			refreshTicketState();
			String eventValue = "";
			if (lastTicket != null) {
				if (lastTicket.type == 1) {
					eventValue = lastTicket.formatRate();
				}else {
					eventValue = lastTicket.amount+"";
				}
			}
			if (fromChannel == 'r') {
				MobclickAgent.onEvent(getContext(), "coupon_amount_quality",eventValue);
			} else {
				MobclickAgent.onEvent(getContext(), "coupon_amount_financing",eventValue);
			}
		}
	}
    
    /**
     * Any error response from the processor goes to the wait page with that response.
     */
    @Override
    public void onJsonError(JSONObject json) {
        
        goToWaitPage(json);
    }

    /**
     * Keeps the presenter in a field because the ticket methods call it directly.
     */
    protected InvestPresenter createTicketPresenter() {
        ticketPresenter = new InvestPresenter(this, activity);
        return ticketPresenter;
    }

    /**
     * Loading ends either way; only a successful load refreshes the ticket row.
     */
    @Override
    public void onTicketsLoaded() {
        refreshTicketState();
        hideLoading();
    }

    @Override
    public void onTicketsFailed() {
        hideLoading();
    }

    /**
     * Asks the presenter for the maximum income at the entered amount (0 when empty) and the
     * project duration, and runs it through calcHikeInterest; non-numeric input only shows a
     * toast.
     */
    public void refreshMaxIncome() {
        if (moneyEdit.getText().length() == 0) {
            calcHikeInterest(ticketPresenter.calcMaxIncome(0.0, project.duration));
        } else {
            try {
                double amount = Double.parseDouble(moneyEdit.getText().toString().trim());
                calcHikeInterest(ticketPresenter.calcMaxIncome(amount, project.duration));
            } catch (NumberFormatException e) {
                ToastUtils.showToast("输入的金额必须是数字");
            }
        }
    }
}
