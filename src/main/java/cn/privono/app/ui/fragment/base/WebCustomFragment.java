/*
 * Shows the page named by the "_DATA" argument in an XCustomWebView. An http or https value loads
 * as a URL passed through XWebView.getUrlWithToken, and any other value is rendered as inline
 * HTML. onArgumentsLoaded must run first: it reads data, loadingColor and obtainedCode, which
 * onViewReady uses, and it registers the login receiver that onDestroy unregisters. The page is
 * reloaded from data when the login broadcast arrives, or when a fragment result with
 * NO_REQUEST_CODE and result 32768 comes back. Page actions reach onH5Action, which reports shares
 * to ServerApi and answers the page through JavaScript calls.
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

import cn.privono.app.BaseFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.extra.JSConfirm;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.view.XWebView;
import cn.privono.app.view.autodrag.XCustomWebView;

import com.privono.app.R;
import com.luki.x.XLog;

import unnamed.LotteryOperate;
import unnamed.RequestTask;
import rx.Subscription;
import unnamed.ServerApi;
import unnamed.ServiceFactory;

/**
 * 网页详情底部Fragment
 */
public class WebCustomFragment extends BaseFragment implements JSConfirm.H5ActionCallback {

    private XCustomWebView webView;
    private View progressView;
    private String pageTitle;
    private String data;
    private int obtainedCode;
    /**
     * Latest ShareInfo emitted by the subscription in onArgumentsLoaded; it stays null until one
     * arrives and is then passed on as is to the share report.
     */
    private WebPowerfulFragment.ShareInfo shareInfo;
    /**
     * Reset to false at view setup and after every handleBack path; while true, handleBack does
     * not step back through web history.
     */
    private boolean backPressedFlag;
    private int loadingColor;
    private boolean showComplete = true;
    private boolean isActivities;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        // Registered here and unregistered in onDestroy, so the receiver spans the fragment's
        // lifetime rather than the view's.
        registerLoginReceiver();
        showComplete = args.getBoolean("isShowComplete");
        pageTitle = args.getString("_TITLE");
        isActivities = args.getBoolean("_IS_ACTIVITIES");
        pageTitle = TextUtils.isEmpty(pageTitle) ? "" : pageTitle;
        loadingColor = args.getInt("_LOADING_COLOR", getResources().getColor
                (R.color.main_color));
        // -1 means the key is absent; any other number makes onViewReady call obtainLottery once.
        obtainedCode = args.getInt("IS_OBTAINED", -1);
        data = args.getString("_DATA");
        if(hasData()){
            setTargetResult(BaseFragment.NO_REQUEST_CODE, null);
        }

        // Each emission replaces shareInfo; the subscription is handed to presenter to hold.
        Subscription rxSubscription = ServiceFactory.createService(WebPowerfulFragment.ShareInfo.class)
                .subscribe(info -> shareInfo = info);
        presenter.add(rxSubscription);
    }

    private boolean hasData(){
        return data != null && data.contains("");
    }

    @Override
    protected String getTitle() {
        return pageTitle;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_detail_bottom, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewReady(View v) {
        webView = (XCustomWebView) findView(R.id.webView);
        webView.setH5ActionCallBack(this);
        // Pages are fetched without the WebView cache, and from Lollipop on, http resources inside
        // https pages are blocked.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);

        }
        // The progress overlay stays over the view until a page finishes loading.
        webView.setWebViewClient(new XCustomWebView.CustomWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new XCustomWebView.CustomChromeClient(webView) {

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // The page's title is adopted only when no "_TITLE" argument was given, and only
                // the first one received, because pageTitle is no longer empty after that.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = webTitle;
                }
            }
        });

        String scheme = Uri.parse(data).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            XLog.i(getTag(), data);
            webView.loadUrl(XWebView.getUrlWithToken(data));
        } else {
            webView.loadDataWithBaseURL(null, wrapHtml(data), "text/html", "utf-8", null);
            progressView.setVisibility(View.GONE);
        }
        if (obtainedCode != -1) {
            new LotteryOperate().obtainLottery(context, 3);
        }
        backPressedFlag = false;
    }

    /**
     * Prepends a style that stretches every image to the view width, e.g. "<p>x</p>" becomes
     * "<style> img{width:100%;}</style><p>x</p>".
     */
    private String wrapHtml(String data) {
        return "<style> img{width:100%;}</style>" + data;
    }

    /**
     * Three outcomes. With data present, it selects tab 4 of a running MainActivity and finishes
     * the host activity. Otherwise it steps back in web history unless backPressedFlag is set.
     * Failing both, it falls back to the base back handling. Every path clears backPressedFlag.
     */
    protected boolean handleBack() {
        if(hasData()){
            MainActivity activity = (MainActivity) StoneApp.getActivity(MainActivity.class.getSimpleName());
            if(activity != null){
                activity.selectTab(4);
            }
            WebCustomFragment.this.activity.finish();
            backPressedFlag = false;
            return true;
        }
        if (!backPressedFlag && webView != null && webView.canGoBack()) {
            webView.goBack();
            backPressedFlag = false;
            return true;
        }
        backPressedFlag = false;
        return super.interceptBackPress();
    }

    /**
     * Reloads the page from data only for NO_REQUEST_CODE with result 32768, after setting the
     * view's clear-history flag; a destroyed view or empty data leaves the page as it is.
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if(requestCode == BaseFragment.NO_REQUEST_CODE && resultCode == 32768
                && webView != null && !TextUtils.isEmpty(this.data)) {
            webView.setClearHistoryFlag(true);
            webView.loadUrl(XWebView.getUrlWithToken(this.data));
        }
    }

    /**
     * The view is destroyed and nulled here, which is why onH5Action, the receiver and
     * onFragmentResult all check webView for null.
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

    /**
     * Consumes the back press while the web view has history to return to.
     */
    @Override
    protected boolean interceptBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.interceptBackPress();
    }

    /**
     * Action 2 reports the share for the channel and then calls getFromAndroid, e.g. channel 3
     * runs "javascript:getFromAndroid('3')". Action 12 passes the save flag, e.g.
     * "javascript:isSaved('true')". Other codes are ignored.
     */
    @Override
    public void onH5Action(int actionCode, boolean save, int channel, String error) {
        if (webView == null) {
            return;
        }
        if (2 == actionCode) {
            shareToChannel(shareInfo, channel, error, XWebView.getUrlWithToken(data));
            webView.loadUrlDirect("javascript:getFromAndroid('" + channel + "')");
        } else if (12 == actionCode) {
            webView.loadUrlDirect("javascript:isSaved('" + save + "')");
        }
    }

    /**
     * Sends shareInfo, the channel as text, the error and the token URL to
     * ServerApi.reportShareCallback; shareInfo may still be null if nothing has been emitted yet.
     */
    private void shareToChannel(WebPowerfulFragment.ShareInfo shareInfo, int channel, String error, String url) {
        ServerApi.reportShareCallback(new RequestTask<String>(StoneApp.getInstance().getApplicationContext()),
                shareInfo, String.valueOf(channel), error, url);
    }

    /**
     * The action string must match the one compared in loginReceiver.onReceive.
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
}
