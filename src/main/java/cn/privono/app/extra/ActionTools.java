/*
 * Describes one navigation target, usually parsed from JSON, and carries it out from the current
 * screen. toAction builds an instance from a JSON string and falls back to a default action code
 * when the string is empty, unparsable or sets no action. doAction then switches on that code and
 * launches the matching page from the top activity. Codes 1 to 4 select a tab of the main
 * activity; the rest open pages, several only when the user is logged in or only when logged out.
 * id, url, title, type and cardNo are read only by the cases that need them.
 */
package cn.privono.app.extra;

import android.os.Bundle;
import android.text.TextUtils;

import cn.privono.app.BaseActivity;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.BaseBean;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.WalletInOutFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luki.x.XLog;

import unnamed.ActivityLauncher;
import unnamed.IncomeRecordFragment;
import unnamed.PersonalMessageFragment;
import unnamed.UserSession;
import unnamed.PrefsHelper;
import unnamed.BankPickerDialog;

/**
 * 跳转工具类，根据action进行页面跳转
 * 
 */
public class ActionTools extends BaseBean {

    private static final long serialVersionUID = 8805305776465357035L;

    private static final String TAG = "ActionTools";

    /**
     * 理财页
     */
    public static final int ACTION_RECOMMEND = 1;
    /**
     * 产品列表页
     */
    public static final int ACTION_PROJECT_LIST = 2;
    /**
     * 发现
     */
    public static final int ACTION_FIND = 3;
    /**
     * 我的
     */
    public static final int ACTION_MINE = 4;
    /** 普通网页 */
    public static final int ACTION_WEB = 5;
    /** 产品的详情页 */
    public static final int ACTION_PROJECT_DETAIL = 6;
    /** 跳转到购买页面 */
    public static final int ACTION_BUY = 7;
    /** 进入到个人信息页面 */
    public static final int ACTION_PERSONAL = 8;
    /** 进入到修改银行卡信息 */
    public static final int ACTION_MODIFY_BANK = 9;
    /** 进入到钱包管理 */
    public static final int ACTION_WALLET = 10;
    /** 跳转到邀请好友页面 */
    public static final int ACTION_INVITE = 11;
    /** 跳转到个人消息页 */
    public static final int ACTION_PERSONAL_MESSAGE = 12;
    /** 可以分享的网页 */
    public static final int ACTION_WEB_WITH_SHARE = 13;
    /** 券列表 */
    public static final int ACTION_COUPONS_LIST = 14;
    /** 登录或注册 */
    public static final int ACTION_LOGIN_AND_REGIST = 15;
    /** 累计收益 */
    public static final int ACTION_ACCUMULATED_INCOME = 16;
    /** 充值提现 */
    public static final int ACTION_WAILET_OUT_IN = 17;
    /** 购买详情页 */
    public static final int ACTION_BUY_DETAILS = 18;
    /** 跳转到登录 */
    public static final int ACTION_TO_LOGIN = 19;

    /** 跳转的类型 */
    public int action;
    /** id */
    public long id;
    /** 银行卡号 */
    public String cardNo;
    /** 标题 */
    public String title;
    /** 内容 */
    public String content;
    /** 网址 */
    public String url;
    /** 产品类型 */
    public int type;

    public int soundType;

    /** 显示的文本 */
    public String text;

    /** 将json转换为跳转地址 */
    public static ActionTools toAction(int actionDef, String input) {
        ActionTools action;
        // A null or empty string skips parsing and starts from a blank instance, so its action
        // stays 0 and is replaced by actionDef below.
        if (TextUtils.isEmpty(input)) {
            action = new ActionTools();
        } else {
            try {
                Gson gson = new Gson();
                action = gson.fromJson(input,
                        new TypeToken<ActionTools>() {
                        }.getType());
            } catch (Exception e) {
                // Any parse failure is swallowed and replaced by a blank instance, so this method
                // never throws on bad input.
                action = new ActionTools();
            }
        }
        // Gson returns null for input such as the JSON literal null; this guard keeps the result
        // non-null.
        if (action == null) {
            action = new ActionTools();
        }
        // A parsed action wins unless it is 0. For example, toAction(5, "{\"url\":\"x\"}") gives
        // action 5, while input "{\"action\":12}" keeps 12 whatever actionDef is.
        action.action = action.action != 0 ? action.action : actionDef;
        return action;
    }

    /** 进行跳转 */
    public void doAction() {
        // An action of 0 means no target, either unset or passed as the default to toAction, so
        // nothing happens.
        if (action == 0) {
            return;
        }

        // The main activity is looked up by its simple class name and may be null when it is not
        // alive. The foreground activity is the launch context for every case.
        MainActivity mainActivity = (MainActivity) StoneApp
                .getActivity(MainActivity.class.getSimpleName());
        BaseActivity activity = (BaseActivity) StoneApp.getTopActivity();

        // Codes outside 1 to 19 match no case and have no effect.
        switch (action) {
            case ACTION_RECOMMEND:
                // When the main activity is not on top it is started first; the tab is then
                // selected on the instance found above, and this step is skipped if none was
                // found.
                if (mainActivity != activity) {
                    ActivityLauncher.startMain(activity);
                }
                if (mainActivity != null) {
                    mainActivity.selectTab(1);
                }
                break;
            case ACTION_PROJECT_LIST:
                if (mainActivity != activity) {
                    ActivityLauncher.startMain(activity);
                }
                if (mainActivity != null) {
                    mainActivity.selectTab(2);
                }
                break;
            case ACTION_FIND:
                if (mainActivity != activity) {
                    ActivityLauncher.startMain(activity);
                }
                if (mainActivity != null) {
                    mainActivity.selectTab(3);
                }
                break;
            case ACTION_MINE:
                if (mainActivity != activity) {
                    ActivityLauncher.startMain(activity);
                }
                if (mainActivity != null) {
                    mainActivity.selectTab(4);
                }
                break;
            case ACTION_WEB:
                if (!TextUtils.isEmpty(url)) {
                    ActivityLauncher.startWebPage(activity, url);
                } else {
                    XLog.w(TAG, "ACTION_WEB url为空");
                }
                break;
            case ACTION_PROJECT_DETAIL:
                ActivityLauncher.startProjectDetail(activity, title, id, type, '-');
                break;
            case ACTION_BUY:
                ActivityLauncher.startInvestById(activity, id);
                break;
            case ACTION_PERSONAL:
                ActivityLauncher.startPersonal(activity);
                break;
            case ACTION_MODIFY_BANK:
                ActivityLauncher.startModifyBankInfo(activity, cardNo);
                break;
            case ACTION_WALLET:
                ActivityLauncher.openWallet(activity, id);
                break;
            case ACTION_INVITE:
                ActivityLauncher.openUrlIfLoggedIn(activity,
                        PrefsHelper.getInstance().get("invest_Url", ""));
                break;
            case ACTION_PERSONAL_MESSAGE:
                // A logged-out user gets no page and no prompt here; the same holds for the other
                // login-gated cases.
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startStoneList(activity, "个人消息",
                            PersonalMessageFragment.class, null);
                }
                break;
            case ACTION_WEB_WITH_SHARE:
                if (!TextUtils.isEmpty(url)) {
                    ActivityLauncher.startWebPageWithId(activity, url, id);
                } else {
                    XLog.w(TAG, "ACTION_WEB_WITH_SHARE url为空");
                }
                break;
            case ACTION_COUPONS_LIST:
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startFragmentByClass(activity,
                            TicketFragment.class);
                }
                break;
            case ACTION_LOGIN_AND_REGIST:
                // The two login cases run only when the user is logged out, the reverse of the
                // gated ones; this one passes false and ACTION_TO_LOGIN passes a skip type of 0.
                if (!UserSession.isLoggedIn()) {
                    ActivityLauncher.startLogin(activity, false);
                }
                break;
            case ACTION_ACCUMULATED_INCOME:
                if (UserSession.isLoggedIn()) {
                    ActivityLauncher.startStoneList(activity, "累计收益",
                            IncomeRecordFragment.class, null);
                }
                break;
            case ACTION_WAILET_OUT_IN:
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    // The wallet page gets its mode through the "_TYPE" extra, read from the
                    // static walletType field at the moment of the jump.
                    bundle.putInt("_TYPE",
                            BankPickerDialog.walletType);
                    ActivityLauncher.startFragment(activity,
                            WalletInOutFragment.class, "", bundle);
                }
                break;
            case ACTION_BUY_DETAILS:
                if (UserSession.isLoggedIn()) {
                    // An id of 0 returns without a jump, because the detail page is opened by id.
                    if (id == 0) {
                        return;
                    }
                    ActivityLauncher.startInvestDetailById(activity, id);
                }
                break;
            case ACTION_TO_LOGIN:
                if (!UserSession.isLoggedIn()) {
                    ActivityLauncher.startLoginWithSkipType(activity, 0);
                }
                break;
        }
    }
}
