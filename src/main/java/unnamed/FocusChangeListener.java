/*
 * Calls proxy.i() on every focus change, whether focus is gained or lost, and ignores which view
 * changed.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.aj;

public class FocusChangeListener implements View.OnFocusChangeListener {
    final aj proxy;

    public FocusChangeListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        proxy.i();

    }

}
