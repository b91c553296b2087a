/*
 * Calls proxy.h() on every focus change, whether focus is gained or lost, since hasFocus is never
 * checked.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.cb;

public class RefreshOnFocusListener implements View.OnFocusChangeListener {

    final cb proxy;

    public RefreshOnFocusListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        proxy.h();
    }
}
