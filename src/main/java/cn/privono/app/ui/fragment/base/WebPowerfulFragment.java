/*
 * Full-screen counterpart of WebCustomFragment with an action bar. It loads "_DATA" the same way,
 * as a URL through XWebView.getUrlWithToken or otherwise as inline HTML, and reloads it after a
 * login broadcast or a fragment result with code 32768. On top of that it manages the bar: a share
 * button for activity pages, hidden bar sides when data is present, a close button whose behaviour
 * depends on the "useWebTitle" argument, and a title that may follow the page. Arguments are read
 * in onArgumentsLoaded, the bar is configured in onShow2 and the web view in onViewReady.
 * ShareInfo carries the share fields that both fragments receive from their subscription.
 */
package cn.privono.app.ui.fragment.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.XWebView;

import com.privono.app.R;
import com.luki.x.XLog;

import unnamed.LotteryOperate;
import unnamed.RequestTask;
import rx.Subscription;
import unnamed.ServerApi;
import unnamed.ServiceFactory;
import unnamed.ShareDialog;
import unnamed.ToastUtils;

/**
 * 显示网页详情Fragment
 */
public class WebPowerfulFragment extends BaseActionbarFragment implements JSConfirm.H5ActionCallback {

    private XWebView webView;
    private View progressView;
    private String pageTitle;
    private String data;
    private ShareInfo shareInfo;
    /**
     * Set by the default close-button listener so the next handleBack leaves the page instead of
     * stepping back in web history; cleared on every handleBack path.
     */
    private boolean backPressedFlag;
    private int loadingColor;
    private int obtainedCode;
    private boolean showComplete = true;
    private boolean isActivities;
    /**
     * When true, the bar title follows every title the page reports, and the close button calls
     * goBack2 instead of onBackPressed.
     */
    private boolean useWebTitleFlag = false;
    /**
     * Argument key read into useWebTitleFlag.
     */
    public static final String USE_WEB_TITLE = "useWebTitle";
    /**
     * Set by the close button in web-title mode and consumed once by interceptBackPress.
     */
    private boolean titleClicked;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        registerLoginReceiver();
        showComplete = args.getBoolean("isShowComplete");
        // A missing key gives false, so title-following is off by default; showComplete likewise
        // reads false when its key is absent, despite its field default.
        useWebTitleFlag = args.getBoolean(USE_WEB_TITLE);
        pageTitle = args.getString("_TITLE");
        isActivities = args.getBoolean("_IS_ACTIVITIES");
        pageTitle = TextUtils.isEmpty(pageTitle) ? "" : pageTitle;
        loadingColor = args.getInt("_LOADING_COLOR", getResources().getColor(R.color
                .main_color));
        obtainedCode = args.getInt("IS_OBTAINED", -1);
        data = args.getString("_DATA");
        if(hasData()){
            setTargetResult(NO_REQUEST_CODE, (Bundle) null);
        }

        // Every emission replaces shareInfo, so the share dialog uses whichever one arrived last.
        Subscription rxSubscription = ServiceFactory.createService(ShareInfo.class)
                .subscribe(info -> shareInfo = info);
        presenter.add(rxSubscription);
    }

    private boolean hasData(){
        return data != null && data.contains("");
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        if (isActivities) {
            setRightImage(R.drawable.bar_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog dialog = new ShareDialog(v.getContext(), 3);
                    // Server-supplied share fields win. Without them, the dialog shares the
                    // project "_ID" when it is positive, else the raw data, with pageTitle as both
                    // title and content. E.g. _ID 42 gives project id "42", while _ID 0 or a
                    // missing key shares data.
                    if (shareInfo != null) {
                        dialog.setShareTitle(shareInfo.title);
                        dialog.setShareContent(shareInfo.content);
                        dialog.setShareImageUrl(shareInfo.imageUrl);
                        dialog.setShareUrl(shareInfo.url);
                    } else {
                        long index = WebPowerfulFragment.this.getArguments().getLong("_ID");
                        if (index > 0) {
                            dialog.setProjectId(String.valueOf(index));
                        } else {
                            dialog.setShareUrl(data);
                        }
                        dialog.setShareTitle(pageTitle);
                        dialog.setShareContent(pageTitle);
                    }
                    dialog.show();
                }
            });
        }
        if(hasData()){
            setLeftVisible(false);
            setRightLayoutVisible(false);
        }
        // Marks the press so that handleBack leaves the page instead of stepping back through web
        // history.
        if(closeLayout != null){
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPressedFlag = true;
                    if(activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }
        // The listener set here replaces the one set just above. The title container is moved 80dp
        // to the right; a failed cast or null is only logged, leaving the bar as it was.
        if(useWebTitleFlag){
            try {
                leftImage.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.VISIBLE);
                closeLayout.setOnClickListener(v -> {
                    titleClicked = true;
                    goBack2();
                });
                ((RelativeLayout.LayoutParams) ((LinearLayout) titleView.getParent())
                        .getLayoutParams()).leftMargin = ToastUtils.dip2px(activity, 80.0F);
            }catch (Exception e){
                e.printStackTrace();
                XLog.d("X-LOG-WEB", "setTitle set failed");
            }
        }
    }

    @Override
    protected String getTitle() {
        return pageTitle;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewReady(View v) {
        webView = (XWebView) findView(R.id.webView);
        webView.setH5ActionCallBack(this);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Hides the overlay when a page finishes and, in web-title mode, sets the bar title to the
        // view's current title.
        webView.setWebViewClient(new XWebView.XWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
                if(useWebTitleFlag){
                    WebPowerfulFragment.this.setTitle(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new XWebView.XWebChromeClient(webView) {

            // In web-title mode every received title is shown. Otherwise only the first is kept in
            // pageTitle, and it is shown now only if the fragment is not hidden; otherwise
            // getTitle supplies it later.
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                if(useWebTitleFlag){
                    WebPowerfulFragment.this.setTitle(webTitle);
                }else{
                    if (TextUtils.isEmpty(pageTitle)) {
                        pageTitle = webTitle;
                        if (!isHidden()) {
                            WebPowerfulFragment.this.setTitle(webTitle);
                        }
                    }
                }
            }
        });

        // Same scheme test as WebCustomFragment: http and https values load through
        // getUrlWithToken, anything else loads as HTML with the overlay hidden at once.
        String scheme = Uri.parse(data).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            XLog.i(getTag(), data);
            webView.loadUrl(XWebView.getUrlWithToken(data));
        } else {
            webView.loadDataWithBaseURL(null, wrapHtml(data), "text/html", "utf-8", null);
            progressView.setVisibility(View.GONE);
        }
        // Any "IS_OBTAINED" value other than -1 triggers obtainLottery once per view creation.
        if (obtainedCode != -1) {
            new LotteryOperate().obtainLottery(context, 3);
        }
        backPressedFlag = false;
    }

    /**
     * Stretches images to the view width, e.g. "<img src=a>" becomes "<style>
     * img{width:100%;}</style><img src=a>".
     */
    private String wrapHtml(String data) {
        return "<style> img{width:100%;}</style>" + data;
    }

    /**
     * Same three outcomes as in WebCustomFragment, but it also toggles the close button. The
     * button is shown after stepping back in web history and hidden before handing over to the
     * base handling. With data present, it selects tab 4 of a running MainActivity and finishes
     * the host activity.
     */
    protected boolean handleBack() {
        if(hasData()){
            MainActivity activity = (MainActivity) StoneApp.getActivity(MainActivity.class.getSimpleName());
            if(activity != null){
                activity.selectTab(4);
            }
            WebPowerfulFragment.this.activity.finish();
            backPressedFlag = false;
            return true;
        }
        if (!backPressedFlag && webView != null && webView.canGoBack()) {
            webView.goBack();
            setCloseVisible(true);
            backPressedFlag = false;
            return true;
        }
        setCloseVisible(false);
        backPressedFlag = false;
        return super.interceptBackPress();
    }

    /**
     * Reloads from data, after setting the clear-history flag, only for NO_REQUEST_CODE with
     * result 32768, while the view exists and data is non-empty.
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if(requestCode == NO_REQUEST_CODE && resultCode == 32768
                && webView != null && !TextUtils.isEmpty(this.data)) {
            webView.setClearHistoryFlag(true);
            webView.loadUrl(XWebView.getUrlWithToken(this.data));
        }
    }

    /**
     * Unregisters the receiver registered in onArgumentsLoaded, then destroys the view; the null
     * checks in the callbacks rely on webView being nulled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected boolean interceptBackPress() {
        // A close tap in web-title mode skips the web history for exactly one back press.
        if (titleClicked) {
            titleClicked = false;
            return super.interceptBackPress();
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.interceptBackPress();
    }

    /**
     * Same actions as WebCustomFragment, but answered through loadJsCallBack. Code 2 reports the
     * share and then, for channel 5, runs "javascript:getFromAndroid('5')". Code 12 runs
     * "javascript:isSaved('false')" when save is false.
     */
    @Override
    public void onH5Action(int actionCode, boolean save, int channel, String error) {
        if (webView == null) {
            return;
        }
        if (2 == actionCode) {
            shareToChannel(shareInfo, channel, error, XWebView.getUrlWithToken(data));
            webView.loadJsCallBack("javascript:getFromAndroid('" + channel + "')");
        } else if (12 == actionCode) {
            webView.loadJsCallBack("javascript:isSaved('" + save + "')");
        }
    }

    /**
     * shareInfo may still be null here if no emission has arrived yet.
     */
    private void shareToChannel(ShareInfo shareInfo, int channel, String error, String url) {
        ServerApi.reportShareCallback(new RequestTask<String>(StoneApp.getInstance().getApplicationContext()),
                shareInfo, String.valueOf(channel), error, url);
    }

    /**
     * Must use the same action string that onReceive compares.
     */
    private void registerLoginReceiver() {
        getContext().registerReceiver(loginReceiver, new IntentFilter("cn.stlc.app.login.success"));
    }

    private void unregisterLoginReceiver() {
        getContext().unregisterReceiver(loginReceiver);
    }

    // 登录成功后清空缓存与历史，带新token重新加载页面
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "cn.stlc.app.login.success".equals(intent.getAction())) {
                if (webView != null && !TextUtils.isEmpty(data)) {
                    webView.setClearHistoryFlag(true);
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.loadUrl(XWebView.getUrlWithToken(data));
                }
            }
        }
    };

    /**
     * Plain holder of share fields; title, content, imageUrl and url fill the share dialog, and
     * the whole object is sent with share reports.
     */
    public static class ShareInfo {
        public String title;
        public String content;
        public String imageUrl;
        public String url;
        public String extraOne;
        public String extraTwo;
        public String extraThree;
    }
}
