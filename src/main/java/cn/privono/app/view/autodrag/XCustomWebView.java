package cn.privono.app.view.autodrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.privono.app.view.XWebView;

/**
 * The app's WebView for pages embedded in a scrolling or dragging parent (the project detail's
 * info tabs): it keeps the touch while it can scroll further, and lets the parent take a pull
 * down once the page is at its top.
 */
public class XCustomWebView extends XWebView {

    private float lastY;

    public XCustomWebView(Context context) {
        super(context);
    }

    public XCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs a "javascript:..." call in the page as it is.
     */
    public void loadUrlDirect(String url) {
        loadJsCallBack(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pullingDown = event.getY() > lastY;
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(!(pullingDown && getScrollY() == 0));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public static class CustomWebViewClient extends XWebViewClient {
        public CustomWebViewClient(XCustomWebView webView) {
            super(webView);
        }
    }

    public static class CustomChromeClient extends XWebChromeClient {
        public CustomChromeClient(XCustomWebView webView) {
            super(webView);
        }
    }
}
