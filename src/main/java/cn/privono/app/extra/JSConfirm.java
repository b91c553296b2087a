/*
 * Bridges JavaScript running in a WebView to native screens. Most @JavascriptInterface methods
 * pack their arguments into a Bundle on a Message and send it to the single Handler field, whose
 * handleMessage switches on msg.what to show dialogs, launch screens or post share data. The
 * Handler uses the no-argument constructor, so it runs on the Looper of the thread that built this
 * object, not on the thread WebView uses for bridge calls. Of the bridge methods, only getData
 * answers without going through the Handler. Every message carries the constructor's Context as
 * msg.obj, and many destinations open the login screen when UserSession reports no logged-in user.
 */
package cn.privono.app.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.privono.app.BaseActivity;
import cn.privono.app.CommonActivity;
import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.WalletFragment;
import cn.privono.app.ui.fragment.WalletInOutFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.widget.AlbumShowDialog;

import com.luki.x.XLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.EventBus;
import unnamed.BankPickerDialog;
import unnamed.ImageSaver;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ServiceDialog;
import unnamed.ShareDialog;
import unnamed.IncomeRecordFragment;
import unnamed.BasicUtil;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class JSConfirm implements Serializable {

    private static final String TAG = "JSConfirm";
    /**
     * The TO_ and GO_ constants are msg.what codes shared between the bridge methods that send
     * messages and the switch in handleMessage, so each value must match between sender and case.
     */
    private static final int TO_OPEN = 0;
    private static final int TO_BUY = 1;
    public static final int TO_SHARE = 2;

    private static final int TO_TOAST = 3;
    private static final int TO_LOGIN_PAGE_INDEX = 4;
    private static final int TO_MAIN = 4;
    private static final int TO_PROJECT_DETAIL = 5;
    private static final int TO_BROWSER = 6;
    private static final int TO_TICKET_LIST = 7;
    private static final int TO_USERCENTER = 8;
    private static final int TO_QRCODE = 9;
    private static final int TO_RISK = 10;
    private static final int TO_SET_SHARE_CONTENT = 11;
    public static final int TO_SAVE_PIC = 12;//保存到手机相册

    private static final int GO_BACK = 22;//返回

    public static final int TO_RECORD_UMENG_SIMPLE_EVENT = 13;// umeng简单事件
    public static final int TO_RECORD_UMENG_MAP_EVENT = 14;// umeng map事件
    public static final int TO_WALLET_IN_OUT = 15;// 钱包界面

    public static final int TO_SHARE_WEIXIN = 16;

    private static final int TO_INVESTMENT = 17;
    private static final int TO_ACCUMULATED_EARN = 18;// 累计收益
    private static final int TO_FUNDS_TUN_OUT = 19;// 资金转出
    private static final int TO_LOGIN = 20;// 登录
    private static final int TO_TOTAL_ASSET = 21;// 总资产

    public static final int TO_SHARE_WEIXIN_MIN_APP = 23;
    private static final String FIELD_TO_RECORD_EVENT_ID = "to_record_eventid";
    private static final String FIELD_TO_RECORD_DESCRIPTION = "to_record_description";
    private static final String FIELD_TO_RECORD_JSON = "to_record_JSON";

    /**
     * Sent as msg.obj on every message and cast to BaseActivity in handleMessage, so it must be a
     * BaseActivity or the handler throws ClassCastException on the Looper thread.
     */
    private Context context;
    private GoBackCallback goBackHandler;
    /**
     * Handed to ShareDialog and ImageSaver when they are created; this class never calls
     * onH5Action itself, so it may still be null if setH5ActionCallBack was never called.
     */
    private H5ActionCallback h5ActionCallBack;

    /**
     * set h5 action callback
     *
     * @param callBack {@link H5ActionCallback}
     */
    public void setH5ActionCallBack(H5ActionCallback callBack) {
        h5ActionCallBack = callBack;
    }

    public JSConfirm(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void open(String url) {
        // The URL goes under "_DATA" and the handler wraps it in a one-element list, so
        // AlbumShowDialog shows exactly one image.
        Message msg = handler.obtainMessage(TO_OPEN, context);
        Bundle bundle = new Bundle();
        bundle.putString("_DATA", url);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void buy(long projectId) {
        final Message msg = handler.obtainMessage(TO_BUY, context);
        final Bundle bundle = new Bundle();
        bundle.putLong("_ID", projectId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void share(String shareInfo) {
        final Message msg = handler.obtainMessage(TO_SHARE, context);
        sendData(shareInfo, msg);
    }

    /**
     * Builds the share message from fixed Chinese text and a link ending in the given code, using
     * the user's avatar as the image, then takes the same TO_SHARE path as share().
     */
    @JavascriptInterface
    public void shareForInvite(String code) {
        try {
            final Message msg = handler.obtainMessage(TO_SHARE, context);
            final Bundle bundle = new Bundle();
            bundle.putString("dis", "我是示例平台的老用户啦！8.5-14%的年化收益，期限短，提现快，快来加入一起赚钱吧！");
            bundle.putString("url", "https://h5.example/Invite/login?uid=" + code);
            bundle.putString("title", "送你一个红包，点击领取");
            bundle.putString("label", "label");
            bundle.putString("imageUrl", UserSession.getAvatar());
            msg.setData(bundle);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareToWx(String shareInfo) {
        final Message msg = handler.obtainMessage(TO_SHARE_WEIXIN, context);
        sendData(shareInfo, msg);
    }

    @JavascriptInterface
    public void shareMinAppToWx(String shareInfo) {
        final Message msg = handler.obtainMessage(TO_SHARE_WEIXIN_MIN_APP, context);
        sendData(shareInfo, msg);
    }

    /**
     * Parses the JS JSON into the Bundle keys the share case reads. "content", "url" and "title"
     * are required: if any is missing, getString throws JSONException, the catch logs it and no
     * message is sent. The other keys are optional and absent ones read back as null in the
     * handler.
     */
    private void sendData(String shareInfo, Message msg) {
        try {
            JSONObject shareObj = new JSONObject(shareInfo);
            Bundle bundle = new Bundle();
            bundle.putString("dis", shareObj.getString("content"));
            bundle.putString("url", shareObj.getString("url"));
            bundle.putString("title", shareObj.getString("title"));
            if (shareObj.has("label")) {
                bundle.putString("label", shareObj.getString("label"));
            }
            if (shareObj.has("userName")) {
                bundle.putString("userName", shareObj.getString("userName"));
            }
            if (shareObj.has("path")) {
                bundle.putString("path", shareObj.getString("path"));
            }
            if (shareObj.has("imageUrl")) {
                bundle.putString("imageUrl", shareObj.getString("imageUrl"));
            }
            // Runs after the imageUrl check, so any "header" key replaces an explicit imageUrl
            // with the user's avatar; for example {"imageUrl":"a","header":1} shares the avatar,
            // not "a".
            if (shareObj.has("header")) {
                bundle.putString("imageUrl", UserSession.getAvatar());
            }
            msg.setData(bundle);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every sender set obj to the context field, so this cast assumes that context is a
            // BaseActivity.
            final BaseActivity activity = (BaseActivity) msg.obj;
            Bundle data = msg.getData();
            switch (msg.what) {
                case TO_PROJECT_DETAIL:
                    System.out.println("WebPowerfulFragment5");
                    ActivityLauncher.startWalletOrProjectDetail(activity,
                            ((Integer) msg.getData().get("id")).longValue());
                    break;
                case TO_OPEN:
                    List<String> list = new ArrayList<>();
                    list.add(msg.getData().getString("_DATA"));
                    Bundle bundle = new Bundle();
                    // AlbumShowDialog expects a Serializable list under "_DATA", so the single URL
                    // is wrapped in an ArrayList rather than passed as a string.
                    bundle.putSerializable("_DATA", (Serializable) list);
                    AlbumShowDialog dialog = new AlbumShowDialog();
                    dialog.setArguments(bundle);
                    FragmentTransaction transaction = activity.createTransaction(true);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    dialog.show(transaction, "AlbumShowDialog");
                    break;

                case TO_BUY:
                    ActivityLauncher.startInvestById(activity, msg.getData().getLong("_ID"));
                    break;

                case TO_SHARE:
                case TO_SHARE_WEIXIN_MIN_APP:
                // All three share entry points build the same ShareInfo; only the layout choice
                // below differs.
                case TO_SHARE_WEIXIN: {
                    WebPowerfulFragment.ShareInfo shareInfo = new WebPowerfulFragment.ShareInfo();
                    shareInfo.content = msg.getData().getString("dis");
                    shareInfo.url = msg.getData().getString("url");
                    shareInfo.imageUrl = msg.getData().getString("imageUrl");
                    shareInfo.title = msg.getData().getString("title");
                    shareInfo.extraOne = msg.getData().getString("label");
                    shareInfo.extraTwo = msg.getData().getString("userName");
                    shareInfo.extraThree = msg.getData().getString("path");
                    ShareDialog sharePop = new ShareDialog(activity, -1, h5ActionCallBack);
                    sharePop.setShareContent(shareInfo.content);
                    sharePop.setShareUrl(shareInfo.url);
                    sharePop.setShareTitle(shareInfo.title);
                    sharePop.setShareImageUrl(shareInfo.imageUrl);
                    // The layout depends on userName first and msg.what second. For example,
                    // shareMinAppToWx without userName gets layout 1, shareToWx without it gets 2,
                    // and share() with a userName gets 23 plus share type 23.
                    if (!TextUtils.isEmpty(shareInfo.extraTwo)) {
                        sharePop.setMiniProgramUserName(shareInfo.extraTwo);
                        sharePop.setMiniProgramPath(shareInfo.extraThree);
                        sharePop.setLayout2(23);
                        sharePop.setShareType(23);
                    } else if (msg.what == TO_SHARE_WEIXIN) {
                        sharePop.setLayout2(2);
                    } else {
                        sharePop.setLayout2(1);
                    }
                    // The ShareInfo is posted on the EventBus before the dialog opens, so
                    // subscribers get the same content the dialog shares.
                    EventBus.getDefault().post(shareInfo);
                    sharePop.show();
                    break;
                }

                case TO_TOAST:
                    int type = msg.getData().getInt("type", 0);
                    String show = msg.getData().getString("msg");
                    // toast() always stores the JSON "type", so 0 takes showDefault and any other
                    // number takes show.
                    if (type == 0) {
                        ToastUtils.showDefault(show);
                    } else {
                        ToastUtils.show(show);
                    }
                    break;

                case TO_LOGIN_PAGE_INDEX:
                    // Fed by toMain and its wrappers home (0), fiance (1), find (2) and mine (3).
                    // Index 4 does not switch tabs: it opens login only when logged out and
                    // otherwise does nothing.
                    int index = (int) data.get("index");
                    if (index != 4) {
                        ActivityLauncher.startMainAtIndex(activity, index);
                    } else {
                        if (!UserSession.isLoggedIn()) {
                            ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                        }
                    }
                    break;

                case TO_BROWSER:
                    String url = (String) msg.getData().get("url");
                    ActivityLauncher.openUri(activity, url);
                    break;

                case TO_TICKET_LIST:
                    // Logged-out users go to the login variant that takes a skip type of 0, unlike
                    // the other gated cases, which call startLoginWithData(activity, false, true).
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startFragmentByClass(activity, TicketFragment.class);
                    } else {
                        ActivityLauncher.startLoginWithSkipType(activity, 0);
                    }
                    break;

                case TO_USERCENTER:
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startPersonal(activity);
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;

                case TO_QRCODE:
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startShare(activity);
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;
                case TO_SET_SHARE_CONTENT:
                    // Unlike the share case, this only posts the content on the EventBus and shows
                    // no dialog; setShareContent has already replaced missing keys with empty
                    // strings.
                    WebPowerfulFragment.ShareInfo share = new WebPowerfulFragment.ShareInfo();
                    share.title = msg.getData().getString("title");
                    share.content = msg.getData().getString("dis");
                    share.url = msg.getData().getString("url");
                    share.imageUrl = msg.getData().getString("imageUrl");
                    EventBus.getDefault().post(share);
                    break;
                case TO_SAVE_PIC:
                    final String picUrl = (String) msg.getData().get("url");
                    // An empty or null URL is ignored, so savePicInPhone(null) has no effect.
                    if (!TextUtils.isEmpty(picUrl)) {
                        ImageSaver.savePicture(activity, picUrl, h5ActionCallBack);
                    }
                    break;

                case TO_RECORD_UMENG_SIMPLE_EVENT:
                    data.getString(FIELD_TO_RECORD_EVENT_ID);
                    data.getString(FIELD_TO_RECORD_DESCRIPTION);

                    break;
                case TO_RECORD_UMENG_MAP_EVENT:
                    data.getString(FIELD_TO_RECORD_EVENT_ID);
                    String json = data.getString(FIELD_TO_RECORD_JSON);
                    Map<String, String> map = BasicUtil.jsonToMap(json);
                    if (map.isEmpty()) {
                        XLog.w(TAG, "not to record umeng event since map from json is empty");
                    }

                    break;
                case TO_WALLET_IN_OUT:
                    // Login-gated cases from here on share one shape: go to the destination when
                    // logged in, otherwise open login with (false, true) and drop the request.
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startFragment(activity, WalletFragment.class, "", null);
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;
                case TO_INVESTMENT:
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startInvestRecord(activity);
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;

                case TO_ACCUMULATED_EARN:
                    if (UserSession.isLoggedIn()) {
                        ActivityLauncher.startStoneList(activity, "累计收益", IncomeRecordFragment.class, null);//收益列表
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;

                case TO_FUNDS_TUN_OUT:
                    if (UserSession.isLoggedIn()) {
                        Bundle args = new Bundle();
                        args.putInt("_TYPE", BankPickerDialog.TYPE_WITHDRAW);
                        ActivityLauncher.startFragment(activity, WalletInOutFragment.class, "提现", args);// 资金转出（提现）界面
                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;

                case TO_LOGIN:
                    if (!UserSession.isLoggedIn()) {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    } else {
                        ToastUtils.show("您已登录");
                    }
                    break;

                case TO_TOTAL_ASSET:
                    if (UserSession.isLoggedIn()) {
                        // The account is fetched first and the asset screen opens only from
                        // onSuccess with five fields of the returned UserBean; if the request does
                        // not succeed, this code opens nothing.
                        ServerApi.getUserAccount(new RequestTask<UserBean>(activity, true),
                                new RequestTask.OnSuccessListener<UserBean>() {
                                    @Override
                                    public void onSuccess(UserBean data) {
                                        ActivityLauncher.startAllAssets(activity,
                                                data.allInterest,
                                                data.dueSumCapital,
                                                data.dueSumInterest,
                                                data.walletTotle,
                                                data.currentWithDraw);
                                    }
                                });

                    } else {
                        ActivityLauncher.startLoginWithData(activity, false, true); // 登录
                    }
                    break;
                case GO_BACK:
                    // Only a CommonActivity is told to go back; for any other BaseActivity the
                    // message is ignored.
                    if (activity instanceof CommonActivity) {
                        ((CommonActivity) activity).onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @JavascriptInterface
    public void login(String... nouse) {
        try {
            handler.obtainMessage(TO_LOGIN, context).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void login() {
        login("");
    }

    @JavascriptInterface
    public void call() {
        // Posts a Runnable instead of a Message, so it skips the switch but still shows the dialog
        // on the Handler's thread.
        handler.post(() -> new ServiceDialog(context).show());
    }

    /**
     * Expects JSON such as {"type":0,"msg":"..."}; a missing key or bad JSON throws before any
     * message is sent, and the exception propagates to the bridge caller.
     */
    @JavascriptInterface
    public void toast(String message) throws Exception {
        /* {"type": type, "msg"} */
        JSONObject object = new JSONObject(message);

        final Message msg = handler.obtainMessage(TO_TOAST, context);
        Bundle bundle = new Bundle();
        bundle.putString("msg", object.getString("msg"));
        bundle.putInt("type", object.getInt("type"));
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public String getData() {
        return UserSession.getToken();
    }

    @JavascriptInterface
    public void toMain(int index) {
        final Message msg = handler.obtainMessage(TO_LOGIN_PAGE_INDEX, context);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        msg.setData(bundle);
        msg.sendToTarget();
        Log.i("WebPowerfullFragment", index + "toMain");
    }

    @JavascriptInterface
    public void toProjectDetail(int id) {

        final Message msg = handler.obtainMessage(TO_PROJECT_DETAIL, context);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        msg.setData(bundle);
        msg.sendToTarget();
        Log.i("WebPowerfullFragment", id + "toProject");
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        final Message msg = handler.obtainMessage(TO_BROWSER, context);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toTicketList() {
        handler.obtainMessage(TO_TICKET_LIST, context).sendToTarget();
    }

    @JavascriptInterface
    public void toUserCenter() {
        handler.obtainMessage(TO_USERCENTER, context).sendToTarget();
    }

    @JavascriptInterface
    public void toRisk() {
        handler.obtainMessage(TO_RISK, context).sendToTarget();
    }

    @JavascriptInterface
    public void toQrcode() {
        handler.obtainMessage(TO_QRCODE, context).sendToTarget();
    }

    /**
     * 设置分享链接内容
     *
     * @param shareContent 内容
     * @throws Exception 异常
     */
    @JavascriptInterface
    public void setShareContent(final String shareContent) throws Exception {
        // An empty or null argument returns early, because new JSONObject would otherwise throw on
        // it.
        if (TextUtils.isEmpty(shareContent)) {
            return;
        }
        final JSONObject object = new JSONObject(shareContent);
        final Message msg = handler.obtainMessage(TO_SET_SHARE_CONTENT, context);
        Bundle bundle = new Bundle();
        // Missing keys become empty strings rather than nulls, so the ShareInfo posted by the
        // handler never has null fields.
        bundle.putString("title", object.has("title") ? object.getString("title") : "");
        bundle.putString("dis", object.has("content") ? object.getString("content") : "");
        bundle.putString("url", object.has("url") ? object.getString("url") : "");
        bundle.putString("imageUrl", object.has("imageUrl") ? object.getString("imageUrl") : "");
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * 保存到手机相册
     */
    @JavascriptInterface
    public void savePicInPhone(final String picUrl) {
        final Message msg = handler.obtainMessage(TO_SAVE_PIC, context);
        Bundle bundle = new Bundle();
        bundle.putString("url", picUrl);
        msg.setData(bundle);
        msg.sendToTarget();
    }


    @JavascriptInterface
    public void sendUMengEvent(final String eventId, final String labelString) {

        final Message msg = handler.obtainMessage(TO_RECORD_UMENG_SIMPLE_EVENT, context);
        Bundle bundle = new Bundle();
        bundle.putString(FIELD_TO_RECORD_EVENT_ID, eventId);
        bundle.putString(FIELD_TO_RECORD_DESCRIPTION, labelString);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * 跳转钱包
     */
    @JavascriptInterface
    public void toWallet() {
        handler.obtainMessage(TO_WALLET_IN_OUT, context).sendToTarget();
    }

    /**
     * 记录UMENG MAP事件
     *
     * @param eventId 事件ID
     * @param json    json string for map
     */
    @JavascriptInterface
    public void sendUMengMapEvent(final String eventId, final String json) {
        final Message msg = handler.obtainMessage(TO_RECORD_UMENG_MAP_EVENT, context);
        Bundle bundle = new Bundle();
        bundle.putString(FIELD_TO_RECORD_EVENT_ID, eventId);
        bundle.putString(FIELD_TO_RECORD_JSON, json);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void home(String... nouse) {
        toMain(0);
    }

    @JavascriptInterface
    public void fiance(String... nouse) {
        toMain(1);
    }

    @JavascriptInterface
    public void find(String... nouse) {
        toMain(2);
    }

    @JavascriptInterface
    public void mine(String... nouse) {
        toMain(3);
    }


    /**
     * Parses {"project_id": n} and hands off to buy(long); malformed JSON or a missing key is
     * logged and nothing is sent.
     */
    @JavascriptInterface
    public void buy(String json) {
        Log.d(TAG, "buy: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int projectId = jsonObject.getInt("project_id");
            buy(projectId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void productDetail(String json) {
        Log.d(TAG, "productDetail: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int projectId = jsonObject.getInt("project_id");
            toProjectDetail(projectId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toAccountCenter(String... noUse) {
        toUserCenter();
    }

    @JavascriptInterface
    public void toShareAPP(String... noUse) {
        toQrcode();
    }

    @JavascriptInterface
    public void toAllTickets(String... noUse) {
        toTicketList();
    }

    @JavascriptInterface
    public void toWallet(String... noUse) {
        toWallet();
    }

    @JavascriptInterface
    public void toInvestment(String... noUse) {
        // An empty Bundle is attached even though the TO_INVESTMENT case reads no data from it.
        Message msg = handler.obtainMessage(TO_INVESTMENT, context);
        msg.setData(new Bundle());
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toAccumulateEarn(String... noUse) {
        Message msg = handler.obtainMessage(TO_ACCUMULATED_EARN, context);
        msg.setData(new Bundle());
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toFundsTunOut(String... noUse) {
        Message msg = handler.obtainMessage(TO_FUNDS_TUN_OUT, context);
        msg.setData(new Bundle());
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toTotalAsset(String... noUse) {
        Message msg = handler.obtainMessage(TO_TOTAL_ASSET, context);
        msg.setData(new Bundle());
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void toLogin(String... noUse) {
        login();
    }

    @JavascriptInterface
    public void goBack() {
        // Builds the message without obj and sets it afterwards, with the same result as
        // obtainMessage(code, context) in the other methods.
        Message msg = handler.obtainMessage(GO_BACK);
        msg.obj = context;
        msg.sendToTarget();
    }

    @JavascriptInterface
    public void goBack(String... noUse) {
        goBack();
    }

    public void setGoBackHandler(GoBackCallback goBackHandler) {
        this.goBackHandler = goBackHandler;
    }


    /**
     * Passed to ShareDialog and ImageSaver so they can report results; the meaning of the four
     * arguments lies with those callers.
     */
    public interface H5ActionCallback {
        void onH5Action(int actionType, boolean phoneNumberVerified, int totalTicket, String id);
    }

    public interface GoBackCallback {
        void onGoBack();
    }
}
