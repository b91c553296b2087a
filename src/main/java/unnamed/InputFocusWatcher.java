/*
 * After any edit, passes one of three views to aj.a: aj.m when the aj.j view is visible and
 * aj.a(proxy, 6) is true, aj.k when that view is visible otherwise, and aj.l in every other case.
 * It then asks InputMethodManager to toggle the soft keyboard with HIDE_NOT_ALWAYS.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yintong.secure.activityproxy.aj;

public class InputFocusWatcher extends com.yintong.secure.d.f {

    final aj proxy;

    public InputFocusWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (aj.j(proxy).getVisibility() == View.VISIBLE
                && aj.a(proxy, 6)) {
            aj.a(proxy,
                    aj.m(proxy));
        } else if (aj.j(proxy).getVisibility() == View.VISIBLE) {
            aj.a(proxy,
                    aj.k(proxy));
        } else {
            aj.a(proxy, aj.l(proxy));
        }
        InputMethodManager inputManager = (InputMethodManager) proxy.a
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
