/*
 * Shows the app version above an embedded web page that is loaded with caching disabled. The web
 * view is kept in a field so that onDestroy can release it and interceptBackPress can query its
 * history.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.view.XWebView;

import com.privono.app.R;

import unnamed.AppInfo;

/**
 * 关于页面
 */
public class AboutFragment extends BaseActionbarFragment {
    private XWebView webView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        TextView appVersion = (TextView) findView(R.id.about_version);
        appVersion.setText("云帆金服 V" + AppInfo.getInstance().getVersionName());

        webView = (XWebView) findView(R.id.webView);
        // LOAD_NO_CACHE fetches the page from the network on every visit instead of reusing a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("https://h5.app.example/dist/page/media/about.html");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the web view frees its resources, and clearing the field makes
        // interceptBackPress fall through to the base behaviour afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected boolean interceptBackPress() {
        // Returning true consumes the back key, so the screen is left only once the page has no
        // history to go back through.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.interceptBackPress();
    }

    @Override
    protected String getTitle() {
        return "关于云帆";
    }

}
