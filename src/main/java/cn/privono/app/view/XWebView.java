package cn.privono.app.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.privono.app.extra.JSConfirm;
import unnamed.AppInfo;
import unnamed.UserSession;

/**
 * The app's WebView: JavaScript on, and the page gets the app's bridge {@link JSConfirm} as
 * window.{@value #JS_BRIDGE_NAME}. Links with a non-web scheme (tel:, mailto:...) or to another host
 * open outside.
 */
public class XWebView extends WebView {

    public static final String JS_BRIDGE_NAME = "JSConfirm";

    private final JSConfirm jsConfirm;
    private boolean clearHistoryFlag;

    public XWebView(Context context) {
        super(context);
        jsConfirm = new JSConfirm(context);
        init();
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jsConfirm = new JSConfirm(context);
        init();
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        jsConfirm = new JSConfirm(context);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new XWebViewClient(this));
        setWebChromeClient(new XWebChromeClient(this));
        addJavascriptInterface(jsConfirm, JS_BRIDGE_NAME);
    }

    /**
     * The screen that hears the page's share / save results.
     */
    public void setH5ActionCallBack(JSConfirm.H5ActionCallback callBack) {
        jsConfirm.setH5ActionCallBack(callBack);
    }

    /**
     * With true, the history is cleared once the next page has loaded, so back does not return
     * to the pages before it (used when reloading after a login).
     */
    public void setClearHistoryFlag(boolean clearHistoryFlag) {
        this.clearHistoryFlag = clearHistoryFlag;
    }

    /**
     * Runs a "javascript:..." call in the page, on the UI thread.
     */
    public void loadJsCallBack(final String js) {
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null);
                } else {
                    loadUrl(js);
                }
            }
        });
    }

    /**
     * The url with the logged-in user's token added as "token" (unchanged when logged out).
     */
    public static String getUrlWithToken(String url) {
        if (TextUtils.isEmpty(url) || !UserSession.isLoggedIn() || TextUtils.isEmpty(UserSession.getToken())) {
            return url;
        }
        return appendParam(url, "token", UserSession.getToken());
    }

    /**
     * The url with the app's version name added as "version".
     */
    public static String getUrlWithVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return appendParam(url, "version", AppInfo.getInstance().getVersionName());
    }

    private static String appendParam(String url, String name, String value) {
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + name + "=" + Uri.encode(value == null ? "" : value) + fragment;
    }

    public static class XWebViewClient extends WebViewClient {

        protected final XWebView webView;

        public XWebViewClient(XWebView webView) {
            this.webView = webView;
        }

        /**
         * A web link stays in the view, with the bridge, only on the host of the page the app
         * opened; one to another host opens outside, as other schemes do.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri link = Uri.parse(url);
            String scheme = link.getScheme();
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && TextUtils.equals(link.getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, link);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView.clearHistoryFlag) {
                webView.clearHistoryFlag = false;
                view.clearHistory();
            }
        }
    }

    public static class XWebChromeClient extends WebChromeClient {

        protected final XWebView webView;

        public XWebChromeClient(XWebView webView) {
            this.webView = webView;
        }
    }
}
