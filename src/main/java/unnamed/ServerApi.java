/*
 * Static builders for every call this app makes to its backend. Each method picks the response
 * type, fills a map of string form parameters, and hands the URL, parameters, type and callback to
 * a RequestTask. Every method except getKfToken builds its URL from AppConstants.restBaseUrl and
 * sends through requestContent (or requestKey or requestContentFull). The class holds no state of
 * its own. Session data such as the token, user id and phone is read from UserSession at call
 * time, and device data comes from ScreenUtil, AppInfo, JPushInterface and Build. There are two
 * calling styles: most methods take a caller-owned RequestTask, while the later ones take a
 * Context and create a new RequestTask on each call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.ActivityIconUrlInfo;
import cn.privono.app.bean.ActivityPopupDetail;
import cn.privono.app.bean.AdvBean;
import cn.privono.app.bean.AllIncomeBean;
import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.BankInfoBean;
import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.BannerBean;
import cn.privono.app.bean.BillBean;
import cn.privono.app.bean.BillDetialBean;
import cn.privono.app.bean.CityBean;
import cn.privono.app.bean.CommentBean;
import cn.privono.app.bean.CommentLabelBean;
import cn.privono.app.bean.CommentStatusBean;
import cn.privono.app.bean.ContractPath;
import cn.privono.app.bean.ElectronicContractBean;
import cn.privono.app.bean.InvertResultNewBean;
import cn.privono.app.bean.InvestCalendar;
import cn.privono.app.bean.InvestDetailBean;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.InvestLogBean;
import cn.privono.app.bean.InvestRecord;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.InvestSucInfoBean;
import cn.privono.app.bean.Lotter;
import cn.privono.app.bean.MessageResultBean;
import cn.privono.app.bean.Messageinfo;
import cn.privono.app.bean.NewStepBean;
import cn.privono.app.bean.NotifyBean;
import cn.privono.app.bean.PayValidateInfo;
import cn.privono.app.bean.PersonMessage;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.PersonalCoinBean;
import cn.privono.app.bean.PersonalMessageBean;
import cn.privono.app.bean.PopupCommentBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.bean.ProjectSaleMsgBean;
import cn.privono.app.bean.ShareBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.StepBean;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.UserInvitationBean;
import cn.privono.app.bean.UserWithdrawCashListBean;
import cn.privono.app.bean.VersionBean;
import cn.privono.app.bean.WalletBean;
import cn.privono.app.bean.WalletInSucInfoBean;
import cn.privono.app.bean.WithdrawalTipInfo;
import cn.privono.app.net.task.ExecResult;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luki.x.XLog;
import com.luki.x.task.TaskParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and every method is static and returns void. Results reach the caller
 * only through the ResultCallback it passes in. Methods can be called in any order and from any
 * place that can reach UserSession and the application instance, because each call reads those
 * afresh rather than caching them.
 */
public class ServerApi {

    /**
     * 发送验证码
     *
     * @param mobile  手机号
     */
    public static void requestSmsCode(RequestTask<String> task, String mobile, RequestTask.ResultCallback<String> listener) {

        // The anonymous TypeToken subclass keeps the full generic type ExecResult<String> at
        // runtime. A plain class literal would lose the type argument to erasure, and the wrapped
        // payload could not be parsed into the right class. Every method below repeats this idiom
        // with its own payload type.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);

        // This is the only method that sends through requestKey; the others use requestContent,
        // requestContentFull or execute. No token is sent, because the request carries only the
        // mobile number the code is sent for.
        task.requestKey(AppConstants.restBaseUrl + "user/getSmsCode.json", params, type, listener);
    }

    /**
     * APP登陆
     *
     * @param mobile         手机号
     * @param mobileAuthCode 验证码
     */
    public static void login(RequestTask<UserBean> task, String mobile, String mobileAuthCode, String token, RequestTask.ResultCallback<UserBean> listener) {
        // login is the one method whose token comes from the caller instead of UserSession.
        // Because of that, it can run before UserSession holds any session.
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // Parameter keys here are snake_case, such as mobile_auth_code and device_serial_id.
        // invest sends the same kind of device data under camelCase keys, so copy key names
        // exactly per endpoint rather than sharing a helper.
        params.put("mobile", mobile);
        params.put("mobile_auth_code", mobileAuthCode);
        // Device identifiers are taken from the application instance, not an Activity, so this
        // call needs no UI context. The serial comes from ScreenUtil and the push registration id
        // comes from JPushInterface.
        params.put("device_serial_id", ScreenUtil.getDeviceSerialId(StoneApp.getInstance()));
        // deviceType is sent as the literal "2", the same value that activateApp's inline comment
        // marks as Android and that several other methods send.
        params.put("device_type", "2");
        // The key is present with an empty string rather than being left out of the map.
        params.put("supper_user_id", "");
        params.put("channel", AppInfo.getInstance().getUmengChannel());
        params.put("registration_id", JPushInterface.getRegistrationID(StoneApp.getInstance()));
        //当前手机android版本号
        String versionRelease = "" + Build.VERSION.RELEASE;
        params.put("phone_system_version", versionRelease);
        // The token parameter is whatever the caller passes, even null, since there is no
        // emptiness check here.
        params.put("token", token);
        task.requestContent(AppConstants.restBaseUrl + "user/login.json", params, type, listener);
    }

    /**
     * 精品推荐
     */
    public static void getRecommendProjects(RequestTask<ProjectBean> task, RequestTask.ResultCallback<ProjectBean> listener) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // Only null is checked, so an empty-string token is still sent. getMessages and
        // getProjectInvestLog use TextUtils.isEmpty instead, which also drops "".
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
        }

        task.requestContent(AppConstants.restBaseUrl + "project/queryRecommendProjectV3.json", params, type, listener);
    }

    /**
     * 投资中项目列表
     */
    public static void getInProgressProjects(RequestTask<List<ProjectCategoryBean>> task, RequestTask.ResultCallback<List<ProjectCategoryBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<ProjectCategoryBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The same null-only check as getRecommendProjects: a logged-out user (null token) gets
        // the list without a token key.
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
        }

        task.requestContent(AppConstants.restBaseUrl + "project/queryInProgressProjectV3.json", params, type, listener);
    }

    /**
     * 获取项目列表banner
     */
    public static void getProjectBanners(RequestTask<List<ProjectBean>> task, RequestTask.ResultCallback<List<ProjectBean>> listener) {
        // The payload type is ArrayList inside the token, while the callback is typed as List. The
        // ArrayList is assignable to List, so the callback receives it directly.
        Type type = new TypeToken<ExecResult<ArrayList<ProjectBean>>>() {
        }.getType();

        // The map is left empty: the banner request carries no token or paging.
        Map<String, String> params = new HashMap<String, String>();

        task.requestContent(AppConstants.restBaseUrl + "project/listProjectBanner.json", params, type, listener);
    }

    /**
     * 项目详情
     */
    public static void getProjectDetail(RequestTask<ProjectBean> task, long projectId,
                                        RequestTask.ResultCallback<ProjectBean> listener) {
        Type type = new TypeToken<ExecResult<ProjectBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The long id becomes decimal text through concatenation, for example 42 gives "42".
        params.put("id", "" + projectId);

        task.requestContent(AppConstants.restBaseUrl + "project/detailV2.json", params, type, listener);
    }


    /**
     * 项目投资
     */
    public static void invest(RequestTask<InvestResultBean> task, long projectId, String token, String mobile, String bankCardNo, String realName, String cardNo,
                              String investAmount, String requestId, String validateCode, int payWay, String userCouponId,
                              String rechargeNo, RequestTask.ResultCallback<InvestResultBean> listener) {
        // invest sends everything needed to pay for one project in a single request: project id,
        // amount, payer identity and card, pay-way, the validation code and request id from a
        // prior step, an optional coupon, and device data.
        Type type = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + projectId);
        // payWay is an int and is converted to text, for example 1 gives "1".
        params.put("payWay", "" + payWay);
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("bankCardNo", bankCardNo);
        params.put("realName", realName);
        params.put("cardNo", cardNo);
        params.put("amount", investAmount);
        // supperUserId is always sent as an empty string, just like supper_user_id in login.
        params.put("supperUserId", "");

        //支付请求的序号
        params.put("requestid", requestId);
        // rechargeNo is also the key that getPayValidateCode, notifyPaySuccess and checkPayWait
        // send, so the same value can be used across those calls.
        params.put("rechargeNo", rechargeNo);
        //支付验证码
        params.put("validatecode", validateCode);
        // Device data is gathered again here under camelCase keys (deviceSerialId,
        // phoneSystemVersion, deviceType, channel, registrationId). The values come from the same
        // sources login uses.
        params.put("deviceSerialId", ScreenUtil.getDeviceSerialId(StoneApp.getInstance()));
        //当前手机android版本号
        String versionRelease = "" + Build.VERSION.RELEASE;
        params.put("phoneSystemVersion", versionRelease);
        params.put("deviceType", "2");
        params.put("channel", AppInfo.getInstance().getUmengChannel());
        params.put("registrationId", JPushInterface.getRegistrationID(StoneApp.getInstance()));

        // userCouponId goes in as given. HashMap accepts a null value, so no-coupon callers can
        // pass null without an exception at this point.
        params.put("userCouponId", userCouponId);
        task.requestContent(AppConstants.restBaseUrl + "project/investV2.json", params, type, listener);
    }

    /**
     * 登出
     */
    public static void logout(RequestTask<String> task, RequestTask.ResultCallback<String> listener) {
        // logout returns no parsed payload beyond a String; the callback mainly signals success or
        // failure.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The token is read with no null check. If no session exists, the map stores a null value
        // under "token".
        params.put("token", UserSession.getToken());

        task.requestContent(AppConstants.restBaseUrl + "user/logout.json", params, type, listener);

    }

    /**
     * 已绑定银行卡列表
     */
    public static void getBoundBankCards(RequestTask<List<BankResultBean.BankBean>> task, RequestTask.ResultCallback<List<BankResultBean.BankBean>> listener) {
        // The element type is the nested BankResultBean.BankBean, the same type getPayWayList
        // returns. The same adapter code can show both lists.
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());

        task.requestContent(AppConstants.restBaseUrl + "user/queryBindBankCard.json", params, type, listener);
    }

    /**
     * Fetches one bank card's details for the current session. The idCard argument is sent under
     * the key "id".
     */
    public static void getBankCardDetail(RequestTask<BankInfoBean> task, String idCard, RequestTask.ResultCallback<BankInfoBean> listener) {
        Type type = new TypeToken<ExecResult<BankInfoBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("id", idCard);

        task.requestContent(AppConstants.restBaseUrl + "user/queryBankCardDetail.json", params, type, listener);
    }

    /**
     * 获取支付方式列表
     */
    public static void getPayWayList(RequestTask<List<BankResultBean.BankBean>> task, long projectId, RequestTask.ResultCallback<List<BankResultBean.BankBean>> listener) {
        // This uses the same element type as getBoundBankCards, but the result depends on the
        // project, so projectId is included.
        Type type = new TypeToken<ExecResult<ArrayList<BankResultBean.BankBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("projectId", "" + projectId);

        task.requestContent(AppConstants.restBaseUrl + "user/payWayList.json", params, type, listener);
    }

    /**
     * 设置支付密码
     */
    public static void setPayPassword(RequestTask<UserBean> task, String newPassword, RequestTask.ResultCallback<UserBean> listener) {
        // The server replies with a UserBean, so the caller can refresh its user data from the
        // response.
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("payPassword", newPassword);

        task.requestContent(AppConstants.restBaseUrl + "user/setPayPasswrod.json", params, type, listener);
    }

    /**
     * 校验用户支付密码
     */
    public static void verifyPayPassword(RequestTask<Object> task, String payPassword, RequestTask.ResultCallback<Object> listener) {
        // The Object payload means the caller gets no typed data. Whether the password matched is
        // read from the callback's success or failure path.
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("payPassword", payPassword);

        task.requestContent(AppConstants.restBaseUrl + "user/verifyPayPassword.json", params, type, listener);
    }

    /**
     * 修改用户支付密码
     */
    public static void modifyPayPassword(RequestTask<UserBean> task, String newPassword, String oldPassword, RequestTask.ResultCallback<UserBean> listener) {
        // Modifying needs both the new and the old value; the old one is sent under the short key
        // "old".
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("newPassword", newPassword);
        params.put("old", oldPassword);

        task.requestContent(AppConstants.restBaseUrl + "user/modifyPayPasswrod.json", params, type, listener);
    }

    /**
     * 投资成功交易明细
     */
    public static void getInvestDetailList(RequestTask<List<InvestListBean>> task, int pageNo, RequestTask.ResultCallback<List<InvestListBean>> listener) {
        // Passing "" as currentDay makes getInvestDetailByDay leave the day filter out entirely,
        // because that method skips empty strings.
        getInvestDetailByDay(task, pageNo, "", listener);
    }


    /**
     * 投资成功交易明细
     */
    public static void getInvestDetailByDay(RequestTask<List<InvestListBean>> task, int pageNo, String currentDay, RequestTask.ResultCallback<List<InvestListBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // Page numbers are clamped at zero: -3 or 0 both send "0", while 2 sends "2".
        if (pageNo <= 0) {
            params.put("pageNo", String.valueOf(0));
        } else {
            params.put("pageNo", String.valueOf(pageNo));
        }

        // TextUtils.isEmpty is true for both null and "", so either value means "no day filter"
        // and the key is omitted.
        if (!TextUtils.isEmpty(currentDay)) {
            params.put("currentDay", currentDay);
        }

        task.requestContent(AppConstants.restBaseUrl + "user/queryInvestDetailV2.json", params, type, listener);
    }

    /**
     * 全部交易明细
     */
    public static void getAllInvestDetails(RequestTask<List<InvestListBean>> task, int pageNo, RequestTask.ResultCallback<List<InvestListBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestListBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // No clamping here, unlike getInvestDetailByDay: a pageNo of -1 is sent as "-1".
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/queryAllInvestDetail.json", params, type, listener);
    }

    /**
     * 回款详情
     */
    public static void getDueDetail(RequestTask<InvestDetailBean> task, long investDetailId, RequestTask.ResultCallback<InvestDetailBean> listener) {
        // The id is a long, concatenated to text like the project ids above.
        Type type = new TypeToken<ExecResult<InvestDetailBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("investDetailId", "" + investDetailId);

        task.requestContent(AppConstants.restBaseUrl + "user/dueDetail.json", params, type, listener);
    }

    /**
     * getUserInfo
     */
    public static void getUserInfo(RequestTask<UserBean> task, RequestTask.ResultCallback<UserBean> listener) {
        // Only the token is sent; which user is returned is decided by that token alone.
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());

        task.requestContent(AppConstants.restBaseUrl + "user/userInfo.json", params, type, listener);
    }

    /**
     * 获取系统消息和公告
     */
    public static void getMessages(RequestTask<List<MessageResultBean>> task, int messageType, String discoveryStatus, int pageNo, RequestTask.ResultCallback<List<MessageResultBean>> listener) {
        // The result is a list of MessageResultBean, each of which can hold nested MessageBean
        // items. getMessageDetail returns a single MessageBean.
        Type type = new TypeToken<ExecResult<ArrayList<MessageResultBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // Messages can be fetched without a session. The token is added only when it is neither
        // null nor empty.
        if(!TextUtils.isEmpty(UserSession.getToken())){
            params.put("token", UserSession.getToken());
        }
        params.put("type", messageType + "");
        params.put("pageNo", "" + pageNo);
        // discoveryStatus is stored even when null, since no check guards it.
        params.put("discoveryStatus", discoveryStatus);

        task.requestContent(AppConstants.restBaseUrl + "message/getMessage.json", params, type, listener);
    }

    /**
     * 理财日历
     */
    public static void getFinancialCalendar(RequestTask<InvestCalendar> task, String currentMonth, RequestTask.ResultCallback<InvestCalendar> listener) {
        Type type = new TypeToken<ExecResult<InvestCalendar>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // As in getMessages, a missing or empty token simply leaves the key out.
        if(!TextUtils.isEmpty(UserSession.getToken())){
            params.put("token", UserSession.getToken());
        }
        // currentMonth is passed through as given; its format is whatever the caller builds.
        params.put("currentMonth", currentMonth);

        task.requestContent(AppConstants.restBaseUrl + "message/financialCalendar.json", params, type, listener);
    }

    /**
     * checkToken
     */
    public static void checkToken(RequestTask<String> task, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // checkToken sends only the token, read without a null check.
        params.put("token", UserSession.getToken());

        task.requestContent(AppConstants.restBaseUrl + "user/checkToken.json", params, type, listener);
    }

    /**
     * checkVersion
     */
    public static void checkVersion(RequestTask<VersionBean> task, RequestTask.ResultCallback<VersionBean> listener) {
        Type type = new TypeToken<ExecResult<VersionBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The installed version code is sent as text, for example 37 gives "37". The server
        // compares it to decide what VersionBean to return.
        params.put("versionCode", "" + AppInfo.getInstance().getVersionCode());
        //当前市场信息
        params.put("channel", AppInfo.getInstance().getUmengChannel());
        task.requestContent(AppConstants.restBaseUrl + "user/checkVersion.json", params, type, listener);
    }

    /**
     * 意见反馈
     */
    public static void reportSuggestion(RequestTask<Object> task, String content, String contactWay, RequestTask.ResultCallback<Object> listener) {
        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The token is read unconditionally, so feedback sent without a session carries a null
        // token value.
        params.put("token", UserSession.getToken());
        params.put("content", content);
        params.put("contactWay", contactWay);
        //设备类型
        params.put("deviceType", "2");
        task.requestContent(AppConstants.restBaseUrl + "user/reportSuggest.json", params, type, listener);
    }

    /**
     * 投资成功分享
     */

    public static void notifyPaySuccess(RequestTask<InvestSucInfoBean> task, long userId, String rechargeNo,
                                        String tradeNo, RequestTask.ResultCallback<InvestSucInfoBean> listener) {

        // The payment result is identified by userId, rechargeNo and tradeNo alone; no token is
        // sent.
        Type type = new TypeToken<ExecResult<InvestSucInfoBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The long userId becomes decimal text, for example 1005 gives "1005".
        params.put("userId", "" + userId);
        params.put("rechargeNo", rechargeNo);
        params.put("tradeNo", tradeNo);
        task.requestContent(AppConstants.restBaseUrl + "user/paySuccess.json", params, type, listener);

    }

    /**
     * 充值成功分享
     */

    public static void notifyWalletPaySuccess(RequestTask<WalletInSucInfoBean> task, long userId, String rechargeNo,
                                              String tradeNo, RequestTask.ResultCallback<WalletInSucInfoBean> listener) {

        // This has the same three-key shape as notifyPaySuccess but targets the wallet endpoint
        // and parses a WalletInSucInfoBean instead.
        Type type = new TypeToken<ExecResult<WalletInSucInfoBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        params.put("rechargeNo", rechargeNo);
        params.put("tradeNo", tradeNo);
        task.requestContent(AppConstants.restBaseUrl + "user/walletPaySuccess.json", params, type, listener);

    }

    /**
     * 重新查询用户支付结果
     *
     * @param userId     用户Id
     */
    public static void checkPayWait(RequestTask<String> task, long userId, String rechargeNo,
                                    String tradeNo, RequestTask.ResultCallback<String> listener) {

        // The same three identifiers as notifyPaySuccess are used, but the reply is only a String.
        // It serves to query a result that has not yet settled.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        params.put("rechargeNo", rechargeNo);
        params.put("tradeNo", tradeNo);
        task.requestContent(AppConstants.restBaseUrl + "user/payWait.json", params, type, listener);

    }

    /**
     * 获取分享内容
     *
     * @param type         分享类型
     */
    public static void getShareParade(RequestTask<ShareBean> task, String type, RequestTask.ResultCallback<ShareBean> listener
    ) {

        // The local is named type1 because the method's String parameter already uses the name
        // type.
        Type type1 = new TypeToken<ExecResult<ShareBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();

        // The share request carries token, deviceType and paradeType; the String parameter is what
        // selects the share content.
        params.put("token", UserSession.getToken());
        params.put("deviceType", "2");
        params.put("paradeType", type);
        task.requestContent(AppConstants.restBaseUrl + "user/showParade.json", params, type1, listener);

    }

    /**
     * 记录用户在app中的行为
     */

    public static void uploadBehaviorStatistics(RequestTask<String> task, List<StatisticBean> list,
                                                RequestTask.ResultCallback<String> listener) {
        // With a null or empty list nothing is sent and the callback is never called, so callers
        // must not wait on it in that case.
        if (list != null && !list.isEmpty()) {
            Type type = new TypeToken<ExecResult<String>>() {
            }.getType();

            Map<String, String> params = new HashMap<String, String>();
            JSONObject json = new JSONObject();
            JSONArray JsonArray = new JSONArray();
            try {
                // Each StatisticBean's toString() must produce JSON object text. The first item
                // that does not makes new JSONObject throw, which ends the loop before json.put
                // runs.
                for (StatisticBean item : list) {
                    JsonArray.put(new JSONObject(item.toString()));
                }
                // On success the body is {"result":[...]} holding one object per bean. After a
                // JSONException the trace is printed and json stays empty, so sjson is sent as
                // "{}".
                json.put("result", JsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("sjson", json.toString());
            params.put("token", UserSession.getToken());
            // The request is still sent after a parse failure, carrying the empty object and the
            // token.
            task.requestContent(AppConstants.restBaseUrl + "user/userBehaviorStatistic.json", params, type, listener);

        }

    }

    /**
     * 启动页
     */
    public static void getStartupPage(RequestTask<AdvBean> task, RequestTask.ResultCallback<AdvBean> listener) {

        Type type = new TypeToken<ExecResult<AdvBean>>() {
        }.getType();
        // The startup page is requested with no parameters, so it does not depend on a session.
        Map<String, String> params = new HashMap<String, String>();

        task.requestContent(AppConstants.restBaseUrl + "message/getStartupPage.json", params, type, listener);
    }

    /**
     * 评论
     *
     * @param msgId    消息ID
     * @param content  评论内容
     */
    public static void postComment(RequestTask<Object> task, String msgId, String content, RequestTask.ResultCallback<Object> listener) {

        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("msgId", msgId);
        params.put("content", content);
        // The client IP is looked up from the task's own context, so the RequestTask passed in
        // must have been built with a Context.
        params.put("ip", ToastUtils.getIpAddress(task.getContext()));

        task.requestContent(AppConstants.restBaseUrl + "user/mComment.json", params, type, listener);
    }

    /**
     * 评论列表
     */
    public static void getCommentList(RequestTask<List<CommentBean>> task, String msgId, int pageNo, RequestTask.ResultCallback<List<CommentBean>> listener) {

        Type type = new TypeToken<ExecResult<ArrayList<CommentBean>>>() {
        }.getType();
        // Comment lists are public: only msgId and page are sent, with no token.
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", msgId);
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/commentList.json", params, type, listener);
    }

    /**
     * 点赞
     */
    public static void praise(RequestTask<Object> task, String msgId, RequestTask.ResultCallback<Object> listener) {

        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        // A like needs both the session token and the message id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("msgId", msgId);

        task.requestContent(AppConstants.restBaseUrl + "user/mPraise.json", params, type, listener);
    }


    /**
     * 绑卡输入开户银行时获取对应银行的支行接口
     */
    public static void bindBranchBank(RequestTask<Object> task, String bankName, String createBankName, String ProvinceId, String cityId, RequestTask.ResultCallback<Object> listener) {

        Type type = new TypeToken<ExecResult<Object>>() {
        }.getType();
        // All four location and bank fields are sent as given. cityId + "" turns a null into
        // "null" rather than a missing key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("bankCardNo", bankName);
        params.put("bankAddress", createBankName);
        params.put("area", ProvinceId);
        params.put("areaId", cityId + "");

        task.requestContent(AppConstants.restBaseUrl + "user/bindBranchBankName.json", params, type, listener);
    }


    /**
     * 更多项目
     */
    public static void getMoreProjects(RequestTask<List<ProjectBean>> task, int status,
                                       int pageNo, RequestTask.ResultCallback<List<ProjectBean>> listener) {

        Type type = new TypeToken<ExecResult<ArrayList<ProjectBean>>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("termType ", null);
        // status and pageNo are ints concatenated to decimal text, for example status 2 and page 1
        // give "2" and "1".
        params.put("status", "" + status);
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "project/moreProject.json", params, type, listener);
    }

    /**
     * 获取消息详情
     */
    public static void getMessageDetail(RequestTask<MessageResultBean.MessageBean> task, long messageId, RequestTask.ResultCallback<MessageResultBean.MessageBean> listener) {

        // The payload is the nested MessageResultBean.MessageBean, a single message rather than
        // the list getMessages returns.
        Type type = new TypeToken<ExecResult<MessageResultBean.MessageBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("id", "" + messageId);

        task.requestContent(AppConstants.restBaseUrl + "message/detail.json", params, type, listener);
    }

    /**
     * 轮播图
     *
     * @param position 位置
     */
    public static void getBannerList(RequestTask<List<BannerBean>> task, int position, RequestTask.ResultCallback<List<BannerBean>> listener) {

        Type type = new TypeToken<ExecResult<ArrayList<BannerBean>>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // Only the position selects which carousel is returned; no token is sent.
        params.put("position", "" + position);

        task.requestContent(AppConstants.restBaseUrl + "message/bannerList.json", params, type, listener);
    }

    /**
     * Fetches the red-dot indicator status for the current session as a plain String; only the
     * token is sent.
     */
    public static void getRedPointStatus(RequestTask<String> task, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        task.requestContent(AppConstants.restBaseUrl + "user/redPoint.json", params, type, listener);
    }


    /**
     * 订阅项目
     */
    public static void subscribeProject(RequestTask<String> task, long projectId, RequestTask.ResultCallback<String> listener) {
        // subscribeProject and setProjectRemind build identical maps (token and projectId) and
        // differ only in endpoint.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("projectId", "" + projectId);

        task.requestContent(AppConstants.restBaseUrl + "user/subscribeProject.json", params, type, listener);
    }

    /**
     * 设置项目提醒
     */
    public static void setProjectRemind(RequestTask<String> task, long projectId, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("projectId", "" + projectId);

        task.requestContent(AppConstants.restBaseUrl + "user/cwspRemind.json", params, type, listener);
    }

    /**
     * 获取城市列表
     *
     * @param parentId 小于0时不传
     */
    public static void getAddressByParentId(RequestTask<List<CityBean>> task, long parentId,
                                            RequestTask.ResultCallback<List<CityBean>> listener) {

        Type type = new TypeToken<ExecResult<ArrayList<CityBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // A negative parentId leaves the key out. Zero is still sent as "0", so 0 and -1 produce
        // different requests.
        if (parentId >= 0) {
            params.put("parentId", String.valueOf(parentId));
        }
        // This is the only call through requestContentFull. It passes two extra arguments, a long
        // value and false, that no other method here supplies.
        task.requestContentFull(AppConstants.restBaseUrl + "user/getAddressByParentId.json", params, type,
                15552000000L, false, listener);
    }
    /**
     * 判断支行名称获取银行网点名称
     */
    public static void getBankAddress(RequestTask<BankResultBean.BankBean> task, String bankNo,
                                      RequestTask.ResultCallback<BankResultBean.BankBean> listener) {

        Type type = new TypeToken<ExecResult<BankResultBean.BankBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // String.valueOf on a String argument turns null into "null", so the key is always
        // present.
        params.put("bankCardNo", String.valueOf(bankNo));
        task.requestContent(AppConstants.restBaseUrl + "user/getBankAddress.json", params, type, listener);
    }

    /**
     * app 激活上报
     */
    public static void activateApp(RequestTask<String> task, RequestTask.ResultCallback<String> listener)
    {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // deviceSerialId here comes from AppInfo's advertising id. login and invest take their
        // device serial from ScreenUtil instead.
        params.put("deviceSerialId", AppInfo.getInstance().getAdvertisingId());
        params.put("deviceType", "2");// Android
        params.put("channel", AppInfo.getInstance().getUmengChannel());
        // deviceUniqueId carries Build.SERIAL, despite the local's name.
        String versionRelease = Build.SERIAL;
        params.put("deviceUniqueId", versionRelease);
        // activation sends no token, so it can run before any login.
        task.requestContent(AppConstants.restBaseUrl + "user/appActivation.json", params, type, listener);
    }

    /**
     *  消息中心
     */
    public static void getPersonalMessages(RequestTask<List<PersonalMessageBean>> task, int pageNo, RequestTask.ResultCallback<List<PersonalMessageBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<PersonalMessageBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // All the paged lists here send pageNo as raw decimal text with no clamping, for example 0
        // gives "0".
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/personalMessage.json", params, type, listener);
    }

    /**
     *  我的石头币列表
     */
    public static void getStoneMoneyDetails(RequestTask<List<PersonalCoinBean>> task,
                                                   int pageNo, RequestTask.ResultCallback<List<PersonalCoinBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<PersonalCoinBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // This has the same token and page shape as getPersonalMessages but targets the
        // coin-detail endpoint.
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/userStoneMoneyDetail.json", params, type, listener);
    }

    /**
     * 我的邀请好友
     */
    public static void getUserInvitations(RequestTask<List<UserInvitationBean>> task, int pageNo, RequestTask.ResultCallback<List<UserInvitationBean>> listener) {

        Type type = new TypeToken<ExecResult<ArrayList<UserInvitationBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // Invitation paging follows the same token and pageNo pattern.
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/userInvitation.json", params, type, listener);
    }

    /**
     *  钱包首页，提现页面
     */
    public static void getMyWallet(RequestTask<WalletBean> task, RequestTask.ResultCallback<WalletBean> listener) {
        Type type = new TypeToken<ExecResult<WalletBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The wallet summary is keyed only by the session token.
        params.put("token", UserSession.getToken());

        task.requestContent(AppConstants.restBaseUrl + "user/myWallet.json", params, type, listener);
    }

    /**
     * 消息中心详情
     */
    public static void getPersonalMessageDetail(RequestTask<PersonalMessageBean> task, int mid, RequestTask.ResultCallback<PersonalMessageBean> listener) {
        Type type = new TypeToken<ExecResult<PersonalMessageBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // The int mid is concatenated to text and identifies a single personal message.
        params.put("mid", "" + mid);

        task.requestContent(AppConstants.restBaseUrl + "user/personalMessageDetail.json", params, type, listener);
    }

    /**
     *  消息中心删除
     */
    public static void deletePersonalMessage(RequestTask<String> task, int mid, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // Deletion uses the same token and mid pair as getPersonalMessageDetail; only the endpoint
        // differs.
        params.put("mid", "" + mid);

        task.requestContent(AppConstants.restBaseUrl + "user/deletePersonalMessage.json", params, type, listener);
    }


    /**
     *  获取可提现金额  走的是 WalletBean
     */
    public static void getPreWithdrawal(RequestTask<WalletBean> task, long bankId, RequestTask.ResultCallback<WalletBean> listener) {
        // The pre-withdrawal amount comes back in the same WalletBean type as getMyWallet. The
        // caller reads different fields of one shared bean.
        Type type = new TypeToken<ExecResult<WalletBean>>()
        {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("bankId", "" + bankId);

        task.requestContent(AppConstants.restBaseUrl + "user/preWithdrawal.json", params, type, listener);
    }

    /**
     * 输入验证码，提现
     */
    public static void walletWithdraw(RequestTask<InvertResultNewBean> task, String amount, long bankId, RequestTask.ResultCallback<InvertResultNewBean> listener) {
        Type type = new TypeToken<ExecResult<InvertResultNewBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        // "" + amount turns a null String into "null". A value like "100.50" is passed through
        // unchanged.
        params.put("amount", "" + amount);
        params.put("bankId", "" + bankId);

        task.requestContent(AppConstants.restBaseUrl + "user/walletWithdrawal.json", params, type, listener);
    }

    /**
     * 钱包明细
     *
     * @param type     为3时查询利息明细
     */
    public static void getWalletDetails(RequestTask<List<WalletBean>> task, int type, int pageNo,
                                        RequestTask.ResultCallback<List<WalletBean>> listener) {
        // The local is named dataType because the int parameter already uses the name type.
        Type dataType = new TypeToken<ExecResult<ArrayList<WalletBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("pageNo", "" + pageNo);
        params.put("type", "" + type);

        String reuqestHttp = AppConstants.restBaseUrl + "user/walletDetail.json";
        // Type 3 swaps the endpoint to the interest-detail URL, while "type" is still sent as "3".
        // Any other value, for example 1, stays on walletDetail.json.
        if (type == 3) {
            reuqestHttp = AppConstants.restBaseUrl + "user/walletInterestDetail.json";
        }

        task.requestContent(reuqestHttp, params, dataType, listener);
    }


    /**
     *  判断是否升级到用戶升级到含钱包的版本
     */
    public static void checkToWallet(RequestTask<Integer> task, String none, RequestTask.ResultCallback<Integer> listener) {
        // Only the token is sent, and the reply is parsed as an Integer flag.
        Type type = new TypeToken<ExecResult<Integer>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());


        task.requestContent(AppConstants.restBaseUrl + "user/toWallet.json", params, type, listener);
    }

    /**
     *  get账户资产
     */
    public static void getUserAccount(RequestTask<UserBean> task, RequestTask.ResultCallback<UserBean> listener) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The account request sends only the token; the asset figures come back inside a UserBean.
        params.put("token", UserSession.getToken());


        task.requestContent(AppConstants.restBaseUrl + "user/userAccountV2.json", params, type, listener);
    }

    /**
     * 支付状态通知
     *
     * @param rechargeNo 充值流水号
     * @param status      支付状态
     * @param type        充值类型
     */

    public static void notifyPayStatus(RequestTask<String> task, String rechargeNo,
                                       String status, int type, RequestTask.ResultCallback<String> listener) {
        // The local is named dataType because the int parameter already uses the name type.
        Type dataType = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("rechargeNo", rechargeNo);
        params.put("status", status);
        // String.valueOf turns the int type into text, for example 2 gives "2".
        params.put("type", String.valueOf(type));


        task.requestContent(AppConstants.restBaseUrl + "user/payStatusNotify.json", params, dataType, listener);
    }

    /**
     * 充值
     *
     */

    public static void walletRecharge(RequestTask<InvestResultBean> task,
                                      String rechargeAmount,
                                      String BankCardNo,
                                      String mobile,
                                      String cardNo,
                                      String realName,
                                      int payWay,
                                      String requestId,
                                      String validateCode,
                                      String rechargeNo,
                                      RequestTask.ResultCallback<InvestResultBean> listener) {

        // walletRecharge sends the same card, identity, pay-way and validation fields as invest.
        // It does not send the project id, coupon or device data, and it targets the wallet
        // endpoint.
        Type type = new TypeToken<ExecResult<InvestResultBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        params.put("amount", rechargeAmount);
        params.put("bankCardNo", BankCardNo);
        params.put("mobile", mobile);
        params.put("cardNo", cardNo);
        params.put("realName", realName);
        params.put("payWay", "" + payWay);

        //支付请求的序号
        params.put("requestid", requestId);
        //支付验证码
        params.put("validatecode", validateCode);

        params.put("rechargeNo", rechargeNo);

        task.requestContent(AppConstants.restBaseUrl + "user/walletRecharge.json", params, type, listener);

    }


    /**
     *  全部利息
     */
    public static void getAllInterestDetails(RequestTask<AllIncomeBean> task, int pageNo,
                                             RequestTask.ResultCallback<AllIncomeBean> listener) {

        Type type = new TypeToken<ExecResult<AllIncomeBean>>() {
        }.getType();

        // This has the same token and page shape as the other paged lists; the whole interest
        // summary comes back in one AllIncomeBean.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("pageNo", "" + pageNo);
        task.requestContent(AppConstants.restBaseUrl + "user/allInterestDetail.json", params, type, listener);
    }

    /**
     * uid
     * uname
     * debug 0正式，1=>测试
     * ds 设备id
     * versionCode
     * versionName
     * timestamp 秒级时间戳
     * sign = md5(ds+uid+uname+timestamp+密钥)
     */
    public static void getKfToken(RequestTask<String> task, RequestTask.ResultCallback<String> listener) {

        // This builds a signed request in which every value that goes into the signature is placed
        // in the map first. The string is then built from those same map entries, so both sides
        // hash the exact text that is sent.
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + UserSession.getUserId());
        // uname is the real name followed by the phone in brackets, for example name "A" and phone
        // "B" give "A(B)". A null name becomes "null(B)" through string concatenation.
        params.put("uname", UserSession.getRealName() + "(" + UserSession.getPhone() + ")");
        params.put("ds", ScreenUtil.getDeviceSerialId(StoneApp.getInstance()));
        params.put("versionCode", "" + AppInfo.getInstance().getVersionCode());
        params.put("versionName", "" + AppInfo.getInstance().getVersionName());
        params.put("deviceType", "2");
        params.put("channel", AppInfo.getInstance().getUmengChannel());
        // debug is fixed at "0", which the method's own doc marks as the production setting.
        params.put("debug", "0");

        // The timestamp is in whole seconds: integer division drops milliseconds, so 12345678 ms
        // gives "12345".
        String timestamp = "" + System.currentTimeMillis() / 1000;
        params.put("timestamp", timestamp);

        // The order is ds, uid, uname, timestamp, then a fixed trailing string. Changing this
        // order or any of these values without matching the server would make the sign check fail.
        String signStr = params.get("ds") + params.get("uid") + params.get("uname") + timestamp + "<SIGN_SALT>";

        // The MD5 digest is lowercased with the default locale before being sent as "sign".
        params.put("sign", FileUploader.md5(signStr).toLowerCase(Locale.getDefault()));


        XLog.w("", "AsyncResult    before=" + UserSession.getUserId() + UserSession.getPhone() + timestamp + "    after=" + params.get("sign"));

        // This request bypasses requestContent. It goes to serverHost() plus a fixed path instead
        // of restBaseUrl, and expects a plain String type rather than an ExecResult wrapper. It
        // also sets disAllowLoadCache, parallel(false) and parse(false) on the TaskParams builder.
        task.execute(new TaskParams.Builder(AppConstants.serverHost() + "/api/rcloud/kfToken").listener(listener)
                .params(params).type(new TypeToken<String>() {
                }.getType()).disAllowLoadCache().parallel(false).parse(false).build());
    }

    /**
     * 获取项目出借记录
     */
    public static void getProjectInvestLog(RequestTask<List<InvestLogBean>> task, long projectId, int pageNo,
                                           RequestTask.ResultCallback<List<InvestLogBean>> listener) {
        Type type = new TypeToken<ExecResult<ArrayList<InvestLogBean>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The investment log can be read logged out; the token is included only when non-empty.
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            params.put("token", UserSession.getToken());
        }

        params.put("projectId", "" + projectId);
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "user/projectInvestLog.json", params, type, listener);
    }


    /**
     * Changes the repayment option for one due-detail entry identified by dueDetailId, using the
     * session token.
     */
    public static void changeRepaymentWay(RequestTask<String> task, long dueDetailId, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("dueDetailId", "" + dueDetailId);

        task.requestContent(AppConstants.restBaseUrl + "user/changeRepaymentWay.json", params, type, listener);
    }

    /**
     * Sends an ID number with the session token to exitIdNo.json and receives a String reply.
     */
    public static void checkIdNoExists(RequestTask<String> task, String idNo, RequestTask.ResultCallback<String> listener) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserSession.getToken());
        params.put("idNo", idNo);

        task.requestContent(AppConstants.restBaseUrl + "user/exitIdNo.json", params, type, listener);
    }

    /**
     * get user Coupon list.
     */
    public static void getUserCouponList(RequestTask<List<TicketDetailBean>> task, String projectId, String pageNo, String type, String status, String projectEndTime, String investAmount,
                                         RequestTask.ResultCallback<List<TicketDetailBean>> listener) {

        Type t = new TypeToken<ExecResult<ArrayList<TicketDetailBean>>>() {
        }.getType();
        // Each optional filter is added only when set. Note that the checks differ: some test
        // emptiness and others test only null.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            params.put("token", UserSession.getToken());
        }
        // A null or empty type leaves the key out, so getAvailableTickets, which passes null,
        // sends no type filter.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        // pageNo and status are always stored, even when null, since nothing checks them.
        params.put("pageNo", pageNo);
        params.put("status", status);
        //	需要根据项目进行筛选的
        if (projectId != null && projectId.length() > 0) {
            params.put("projectId", projectId);
        }

        // Only null is excluded here, so an empty string would still be sent as projectEndTime.
        if (projectEndTime != null) {
            params.put("projectEndTime", projectEndTime);
        }

        // getAvailableTickets passes null, so this key is absent when listing tickets for an
        // investment.
        if (investAmount != null) {
            params.put("investAmount", investAmount);
        }

        task.requestContent(AppConstants.restBaseUrl + "user/queryUserCouponList.json", params, t, listener);
    }

    /**
     * 投资时可用的券（第一页，可用状态）
     *
     * @param projectId      项目id
     * @param projectEndTime 项目结束时间
     */
    public static void getAvailableTickets(RequestTask<List<TicketDetailBean>> task, long projectId, long projectEndTime,
                                           RequestTask.ResultCallback<List<TicketDetailBean>> listener) {
        // The fixed arguments are page "1" and status "1", with type and investAmount both null.
        // Both long values become non-empty text, so the request carries projectId and
        // projectEndTime but no type or amount.
        getUserCouponList(task, String.valueOf(projectId), "1", null, "1", String.valueOf(projectEndTime), null, listener);
    }

    /**
     * Get user Coupon list detail.
     *
     * @param id id of coupon
     */
    public static void getUserCouponDetail(RequestTask<TicketDetailBean> task, int id, RequestTask.ResultCallback<TicketDetailBean> listener) {

        Type t = new TypeToken<ExecResult<TicketDetailBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // A null check only, so an empty token would still be sent; this differs from the isEmpty
        // checks used elsewhere.
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
        }
        params.put("id", String.valueOf(id));

        task.requestContent(AppConstants.restBaseUrl + "user/queryUserCouponDetail.json", params, t, listener);
    }

    /**
     * Get app configs.
     */
    public static void getAppConfig(RequestTask<AppConfigBean> task, RequestTask.ResultCallback<AppConfigBean> listener) {

        Type t = new TypeToken<ExecResult<AppConfigBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // App config can load before login: without a token the map is sent empty.
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
        }

        task.requestContent(AppConstants.restBaseUrl + "message/queryAppConfig.json", params, t, listener);
    }

    /**
     * 抽奖
     *
     * @param sceneType 抽奖场景
     */
    public static void drawLottery(RequestTask<Lotter> task, int sceneType, RequestTask.ResultCallback<Lotter> listener) {

        Type t = new TypeToken<ExecResult<Lotter>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // All three keys depend on the token. With no session the lottery request goes out with an
        // empty map, dropping sceneType and mobile as well.
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
            params.put("lotterySceneType", "" + sceneType);
            // "" + getPhone() makes a null phone the text "null".
            params.put("mobile", "" + UserSession.getPhone());//手机号
        }

        task.requestContent(AppConstants.restBaseUrl + "user/lottery.json", params, t, listener);
    }

    /**
     * 获取消息中心，活动弹框
     */
    public static void getActivityPopupMessage(RequestTask<ActivityPopupDetail> task, int id, RequestTask.ResultCallback<ActivityPopupDetail> listener) {

        Type t = new TypeToken<ExecResult<ActivityPopupDetail>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        if (UserSession.getToken() != null) {
            params.put("token", UserSession.getToken());
        }
        // The int id is sent under messageId, not id as in getMessageDetail.
        params.put("messageId", String.valueOf(id));

        task.requestContent(AppConstants.restBaseUrl + "message/activityPopupMessage.json", params, t, listener);
    }

    /**
     * 投资公告
     */
    public static void getAnnouncement(RequestTask<ActivityPopupDetail> task, RequestTask.ResultCallback<ActivityPopupDetail> listener) {

        Type t = new TypeToken<ExecResult<ActivityPopupDetail>>() {
        }.getType();
        // The announcement request carries no parameters and shares the ActivityPopupDetail type
        // with the popup and icon calls.
        Map<String, String> params = new HashMap<String, String>();

        task.requestContent(AppConstants.restBaseUrl + "message/announcement.json", params, t, listener);
    }

    /**
     * 充值获取验证码
     *
     * @param payWay      支付方式
     * @param phoneNumber 预留手机号码
     */
    public static void getPayValidateCode(RequestTask<PayValidateInfo> task, int payWay,
                                          String rechargeNo, String phoneNumber, RequestTask.ResultCallback<PayValidateInfo> listener) {
        Type type = new TypeToken<ExecResult<PayValidateInfo>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();

        // No token is sent; the validation code is tied to rechargeNo and the reserved mobile
        // number.
        params.put("payWay", String.valueOf(payWay));
        params.put("rechargeNo", rechargeNo);
        params.put("mobile", phoneNumber);

        task.requestContent(AppConstants.restBaseUrl + "project/getPayValidateCode.json", params, type, listener);
    }

    /**
     * 获取消息中心首页的活动图标
     */
    public static void getActivityIcon(RequestTask<ActivityPopupDetail> task, RequestTask.ResultCallback<ActivityPopupDetail> listener) {
        Type type = new TypeToken<ExecResult<ActivityPopupDetail>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();

        task.requestContent(AppConstants.restBaseUrl + "message/activityIcon.json", params, type, listener);
    }

    /**
     * 获取入口图标及其url地址；未登录时token传空
     *
     * @param position   入口位置
     */
    public static void getActivityIconUrls(RequestTask<List<ActivityIconUrlInfo>> task,
                                           int position, RequestTask.ResultCallback<List<ActivityIconUrlInfo>> listener) {
        // The token uses List rather than ArrayList; the same callback type works either way.
        Type type = new TypeToken<ExecResult<List<ActivityIconUrlInfo>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();

        // The key is always present: the real token when logged in, otherwise "", which the
        // method's doc says the server treats as logged out.
        if (UserSession.isLoggedIn()) {
            params.put("token", UserSession.getToken());
        } else {
            params.put("token", "");
        }

        params.put("position", String.valueOf(position));
        task.requestContent(AppConstants.restBaseUrl + "message/activityIconUrl.json", params, type, listener);
    }

    /**
     * 提现前提示信息
     */

    public static void getPreWithdrawalTip(RequestTask<WithdrawalTipInfo> task, RequestTask.ResultCallback<WithdrawalTipInfo> listener) {
        Type type = new TypeToken<ExecResult<WithdrawalTipInfo>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // As in getActivityIconUrls, the token key is always sent, empty when logged out.
        if (UserSession.isLoggedIn()) {
            params.put("token", UserSession.getToken());
        } else {
            params.put("token", "");
        }
        task.requestContent(AppConstants.restBaseUrl + "user/preWithdrawalTip.json", params, type, listener);
    }

    /**
     * 判断用户是否存管标示
     */
    public static void getToWalletInfo(RequestTask<UserBean> task, RequestTask.ResultCallback<UserBean> listener) {
        Type type = new TypeToken<ExecResult<UserBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // Only the token is sent; the custody flag comes back inside a UserBean.
        params.put("token", UserSession.getToken());


        task.requestContent(AppConstants.restBaseUrl + "user/getToWallet.json", params, type, listener);
    }

    /**
     * 获取消息中心列表
     *
     * @param pageNo      小于等于0时按0传
     * @param messageType 消息类型
     */
    public static void getPersonMessages(RequestTask<List<PersonMessage>> task, int pageNo, int limit, String messageType, RequestTask.ResultCallback<List<PersonMessage>> listener) {
        Type type = new TypeToken<ExecResult<List<PersonMessage>>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The same zero clamp as getInvestDetailByDay: -1 becomes "0" and 3 stays "3".
        if (pageNo <= 0) {
            params.put("pageNo", String.valueOf(0));
        } else {
            params.put("pageNo", String.valueOf(pageNo));
        }
        params.put("token", UserSession.getToken());
        params.put("messageType", messageType);
        // limit sets the page size and is sent as decimal text, for example 20 gives "20".
        params.put("limit", String.valueOf(limit));
        task.requestContent(AppConstants.restBaseUrl + "message/getMessageV2.json", params, type, listener);
    }

    /**
     * 查看消息详情
     *
     * @param messageId   消息id
     */
    public static void readMessage(RequestTask<Messageinfo> task, int messageId, String messageType, RequestTask.ResultCallback<Messageinfo> listener) {
        Type type = new TypeToken<ExecResult<Messageinfo>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // messageType is required alongside the id, so the same numeric id can refer to messages
        // of different types.
        params.put("messageId", String.valueOf(messageId));
        params.put("messageType", messageType);
        params.put("token", UserSession.getToken());
        task.requestContent(AppConstants.restBaseUrl + "message/readMessage.json", params, type, listener);
    }

    /**
     * 查询未读消息数量
     */
    public static void getUnreadMessageCount(RequestTask<PersonMessageMount> task, RequestTask.ResultCallback<PersonMessageMount> listener) {
        Type type = new TypeToken<ExecResult<PersonMessageMount>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        // The unread count depends only on the session token.
        params.put("token", UserSession.getToken());
        task.requestContent(AppConstants.restBaseUrl + "message/getUnreadMsgCnt.json", params, type, listener);
    }


    /**
     * 获取首页菜单栏活动图标，不传token
     */
    public static void getActivityMenuIcon(RequestTask<ActivityPopupDetail> task, RequestTask.ResultCallback<ActivityPopupDetail> listener) {
        Type type = new TypeToken<ExecResult<ActivityPopupDetail>>() {
        }.getType();
        // The empty map matches the doc above: the menu icon request sends no token.
        Map<String, String> params = new HashMap<String, String>();

        task.requestContent(AppConstants.restBaseUrl + "message/activityMenuIcon.json", params, type, listener);
    }

    /**
     * 分享回调
     *
     * @param status        分享状态
     * @param sharePlatform   分享平台
     * @param info          分享内容
     */
    public static void reportShareCallback(RequestTask<String> task,
                                           WebPowerfulFragment.ShareInfo info, String status, String sharePlatform, String aims) {
        // reportShareCallback takes no callback, so its caller has nothing to observe. It only
        // reports a share outcome.
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();

        params.put("status", status);
        //分享中的目标参数
        params.put("originDataUrl", aims); //分享的目标地址（h5）
        // Five fields are read straight from info, so a null info throws a NullPointerException
        // before any request is built.
        params.put("label", info.extraOne); //活动标识
        params.put("shareDataUrl", info.imageUrl); //分享的图片地址
        params.put("shareTitle", info.title); //分享标题
        params.put("shareDesc", info.content); //分享描述
        params.put("sharePic", info.url); //分享url
        // shareDataType is always "0" for reports sent through this method.
        params.put("shareDataType", "0");
        params.put("sharePlatform", sharePlatform);
        // The callback argument is null, so any reply is not delivered to the caller of this
        // method.
        task.requestContent(AppConstants.restBaseUrl + "message/shareCallback.json", params, type, null);
    }
    /**
     * 获取评论
     *
     * @param type        业务类型
     */
    public static void getComment(int type, String rechargeNo, RequestTask<PopupCommentBean> task, RequestTask.ResultCallback<PopupCommentBean> responseHandler) {
        Type t = new TypeToken<ExecResult<PopupCommentBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // No token is sent; the comment prompt is looked up by rechargeNo and business type.
        params.put("rechargeNo", rechargeNo);
        params.put("type", "" + type);
        task.requestContent(AppConstants.restBaseUrl + "message/getComment.json", params, t, responseHandler);
    }

    /**
     * 提交评论内容
     */
    public static void submitComment(String rechargeNo, float star, List<CommentLabelBean> comments
            , RequestTask<CommentStatusBean> task, RequestTask.ResultCallback<CommentStatusBean> responseHandler) {
        Type t = new TypeToken<ExecResult<CommentStatusBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        // Gson serializes the whole label list into one JSON string under "comments", since the
        // form parameters are flat string pairs.
        params.put("comments", new Gson().toJson(comments));
        params.put("rechargeNo", rechargeNo);
        // The float star becomes text through concatenation, for example 4.5f gives "4.5" and 4f
        // gives "4.0".
        params.put("star", "" + star);
        task.requestContent(AppConstants.restBaseUrl + "message/comment.json", params, t, responseHandler);
    }

    /**
     * Lists projects that a given user coupon can be applied to, paged by pageNo. No token is
     * sent; the coupon id alone selects the results.
     */
    public static void getUserCouponProjects(String userCouponId, int pageNo, RequestTask<ProjectCategoryBean> task, RequestTask.ResultCallback<ProjectCategoryBean> responseHandler) {
        Type type = new TypeToken<ExecResult<ProjectCategoryBean>>() {
        }.getType();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userCouponId", userCouponId);
        params.put("pageNo", "" + pageNo);

        task.requestContent(AppConstants.restBaseUrl + "project/userCouponProject.json", params, type, responseHandler);
    }

    /**
     * 修改用户头像信息
     */
    public static void updateUserAvatar(Context context, String avatar, RequestTask.ResultCallback<Object> listener) {
        Type t = new TypeToken<ExecResult<Object>>() {
        }.getType();
        // From here on, methods taking a Context build a fresh raw RequestTask on each call.
        // Repeated calls share no task instance, and the caller holds no handle to cancel them.
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        params.put("avatar", avatar);

        requestTask.requestContent(AppConstants.restBaseUrl + "user/updateUserAvatar.json", params, t, listener);
    }

    /**
     * 根据行为获取banner列表
     */
    public static void getBannerListByAction(Context context, int action, RequestTask.ResultCallback<List<BannerBean>> listener) {
        Type t = new TypeToken<ExecResult<List<BannerBean>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        // action is an int concatenated to text, for example 3 gives "3".
        params.put("action", action + "");

        requestTask.requestContent(AppConstants.restBaseUrl + "message/getBannerListByAction.json", params, t, listener);
    }

    /**
     * 获取 新手步骤
     */
    public static void getNewUserStrategyStep(Context context, RequestTask.ResultCallback<StepBean> listener) {
        Type t = new TypeToken<ExecResult<StepBean>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());

        // These newer endpoints have no .json suffix, unlike the earlier ones, so copy paths
        // exactly when adding calls.
        requestTask.requestContent(AppConstants.restBaseUrl + "user/getNewUserStrategyStep", params, t, listener);
    }


    /**
     * 关闭新手步骤
     */
    public static void closeNewUserStrategyStep(Context context, RequestTask.ResultCallback<Object> listener) {
        Type t = new TypeToken<ExecResult<Object>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // Closing the steps sends only the token; the Object payload means the callback only
        // signals success or failure.
        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "user/closeNewUserStrategyStep", params, t, listener);
    }

    /**
     * 使用体验券
     */
    public static void consumeCoupon(Context context, int userCouponId, RequestTask.ResultCallback<Object> listener) {
        Type t = new TypeToken<ExecResult<Object>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        params.put("userCouponId", userCouponId + "");
        // versionName is a fixed literal here, not AppInfo's version name as getKfToken sends.
        params.put("versionName", "2.3.0");

        requestTask.requestContent(AppConstants.restBaseUrl + "user/consumeCoupon", params, t, listener);
    }

    /**
     * 获取最新的出借记录
     */
    public static void listInvestments(Context context, int pageNo, int limit, RequestTask.ResultCallback<List<InvestRecord>> listener) {
        Type t = new TypeToken<ExecResult<List<InvestRecord>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        // pageNo is concatenated to text like the other paged calls.
        params.put("pageNo", pageNo + "");
        params.put("type", limit + "");
        requestTask.requestContent(AppConstants.restBaseUrl + "invest/listInvestment", params, t, listener);
    }

    /**
     *  获取首页轮播
     *
     * @param type 轮播位置
     */
    public static void getHomeBanners(Context context, int type, RequestTask.ResultCallback<List<BannerBean>> callback) {
        Type t = new TypeToken<ExecResult<List<BannerBean>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());
        // The int position is sent as text and selects which home carousel is returned.
        params.put("position", type + "");

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/listBanner", params, t, callback);
    }

    /**
     *  获取首页图标
     */

    public static void getHomeIcons(Context context, RequestTask.ResultCallback<List<ActivityIconUrlInfo>> callback) {
        Type t = new TypeToken<ExecResult<List<ActivityIconUrlInfo>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // The home icon list is keyed only by the token; getHomeIconsV2 differs only in endpoint.
        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/listIcon", params, t, callback);
    }
    /**
     * Same request as getHomeIcons, sent to listIconV2. The map and callback type are identical.
     */
    public static void getHomeIconsV2(Context context, RequestTask.ResultCallback<List<ActivityIconUrlInfo>> callback) {
        Type t = new TypeToken<ExecResult<List<ActivityIconUrlInfo>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/listIconV2", params, t, callback);
    }

    //APP 首页获取推荐项目
    public static void getHomeRecommendProjects(Context context, RequestTask.ResultCallback<List<ProjectBean>> callback) {
        Type t = new TypeToken<ExecResult<List<ProjectBean>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // Only the token is sent; the V2 variant below differs only in endpoint.
        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/listRecommendProject", params, t, callback);
    }
    /**
     * Same request as getHomeRecommendProjects, sent to listRecommendProjectV2.
     */
    public static void getHomeRecommendProjectsV2(Context context, RequestTask.ResultCallback<List<ProjectBean>> callback) {
        Type t = new TypeToken<ExecResult<List<ProjectBean>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/listRecommendProjectV2", params, t, callback);
    }
    //获取新手步骤的红包信息

    public static void getNoviceStrategyStep(Context context, RequestTask.ResultCallback<NewStepBean> callback) {
        Type t = new TypeToken<ExecResult<NewStepBean>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // The novice step data is fetched with only the token and parsed as NewStepBean, a
        // different type from getNewUserStrategyStep's StepBean.
        params.put("token", UserSession.getToken());

        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/getNoviceStrategyStep", params, t, callback);
    }

    /**
     *  获取 滚动通知
     */
    public static void getNotifications(Context context, RequestTask.ResultCallback<List<NotifyBean>> callback) {
        Type t = new TypeToken<ExecResult<List<NotifyBean>>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // The scrolling notifications request sends no parameters at all.
        requestTask.requestContent(AppConstants.restBaseUrl + "homePage/notifying", params, t, callback);
    }

    /**
     * 判断用户是否是新手用户
     */

    public static void checkNoviceUser(Context context, String mobile, RequestTask.ResultCallback<Integer> callback) {
        // This overload creates its own RequestTask from the Context. The overload below reuses a
        // caller-owned task, so the caller can manage that task itself.
        Type t = new TypeToken<ExecResult<Integer>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobile", mobile);

        requestTask.requestContent(AppConstants.restBaseUrl + "user/isNoviceUser", params, t, callback);
    }
    /**
     * Same request as the Context overload above (mobile only, no token), but sent through the
     * caller's RequestTask.
     */
    public static void checkNoviceUser(RequestTask<Integer> requestTask, String mobile, RequestTask.ResultCallback<Integer> listener) {
        Type t = new TypeToken<ExecResult<Integer>>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();

        params.put("mobile", mobile);

        requestTask.requestContent(AppConstants.restBaseUrl + "user/isNoviceUser", params, t, listener);
    }
    /**
     * 获取 轮播图 公告 已出售部分
     */

    public static void getRepaymentAndSellOutInfo(Context context, RequestTask.ResultCallback<ProjectSaleMsgBean> callback) {
        Type t = new TypeToken<ExecResult<ProjectSaleMsgBean>>() {
        }.getType();
        RequestTask requestTask = new RequestTask(context);
        Map<String, String> params = new HashMap<String, String>();

        // The sale and repayment summary is requested with no parameters.
        requestTask.requestContent(AppConstants.restBaseUrl + "project/getRepaymentAndSellOutInfo", params, t, callback);
    }
    /**
     * 获取电子合同
     */
    public static void getElectronicContract(String orderNo, long projectId, RequestTask<ElectronicContractBean> task, RequestTask.ResultCallback<ElectronicContractBean> finishCallback) {
        Type type = new TypeToken<ExecResult<ElectronicContractBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();

        // The long projectId goes under "id", with orderNo naming the specific contract.
        params.put("id", String.valueOf(projectId));
        params.put("orderNo", orderNo);
        task.requestContent(AppConstants.restBaseUrl + "project/oosFilePath", params, type, finishCallback);
    }



    /**
     *  查询券弹窗状态	/user/queryCouponStatus
     */

    public static void queryCouponStatus(Context context,RequestTask.ResultCallback<String> finishCallback ) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // This overload always sends "false"; it is equivalent to calling the three-argument
        // overload with isClicked set to false.
        params.put("clicked", "false");

        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/queryCouponStatus", params, type, finishCallback);
    }

    public static void queryCouponStatus(Context context,RequestTask.ResultCallback<String> finishCallback , boolean isClicked) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // The boolean becomes "true" or "false" through concatenation.
        params.put("clicked", "" + isClicked);

        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/queryCouponStatus", params, type, finishCallback);
    }

    /**
     * 充值记录
     */
    public static void getUserRechargeList(Context context, RequestTask.ResultCallback<List<UserWithdrawCashListBean>> callBack, int pageNum) {
        Type type = new TypeToken<ExecResult<List<UserWithdrawCashListBean>>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();

        // No token is sent; only the page number, as decimal text.
        params.put("pageNo", "" + pageNum);

        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/getUserRechargeList", params, type, callBack);
    }

    /**
     * 提现记录
     */
    public static void getUserWithdrawCashList(Context context, RequestTask.ResultCallback<List<UserWithdrawCashListBean>> callBack, int pageNum) {
        Type type = new TypeToken<ExecResult<List<UserWithdrawCashListBean>>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();

        // This has the same shape as getUserRechargeList and the same result type, sent to the
        // withdrawal endpoint.
        params.put("pageNo", "" + pageNum);
        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/getUserWithdrawCashList", params, type, callBack);
    }


    /**
     * 账单流水
     */
    public static void getMyBilling(Context context, RequestTask.ResultCallback<List<BillBean>> callback, int pageNum,
                                    int billOrigin) {
        Type type = new TypeToken<ExecResult<List<BillBean>>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();

        params.put("pageNo", "" + pageNum);
        // billOrigin is sent under "type" as decimal text, alongside the page.
        params.put("type", "" + billOrigin);
        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/myBilling", params, type, callback);
    }

    /**
     * 获取记录详情
     */
    public static void getBillingDetail(Context context, RequestTask.ResultCallback<BillDetialBean> callback,
                                        String billType, String id) {
        Type type = new TypeToken<ExecResult<BillDetialBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();

        params.put("typeId", "" + billType);
        params.put("type", "" + id);
        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "user/billingDetail", params, type, callback);
    }


    /**
     * 获取 协议的 url
     */
    public static void getContractPath(Context context, RequestTask.ResultCallback<ContractPath> callback) {
        Type type = new TypeToken<ExecResult<ContractPath>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // The contract path request has no parameters.
        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "project/getContractPath", params, type, callback);
    }

    /**
     * 获取 邀请好友 开关状态
     */

    public static void getPltFlagStatus(Context context, RequestTask.ResultCallback<String> callback) {
        Type type = new TypeToken<ExecResult<String>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        // The flag name is fixed to inviteFriends, so this method only ever queries that one
        // switch.
        params.put("pltName", "inviteFriends");
        new RequestTask(context).requestContent(AppConstants.restBaseUrl + "homePage/getPltFlagStatus", params, type, callback);
    }

}
