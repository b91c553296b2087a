package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;

/**
 * On any text change, calls cb.a with cb.j, cb.h or cb.i and then toggles the soft keyboard. The
 * choice is cb.j when cb.g's view is visible and cb.a(proxy, 6) holds, cb.h when that view is only
 * visible, and cb.i otherwise.
 */
public class NextFieldWatcher extends f {

    final cb proxy;

    public NextFieldWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (cb.g(proxy).getVisibility() == View.VISIBLE && cb.a(proxy, 6)) {
            cb.a(proxy, cb.j(proxy));
        } else if (cb.g(proxy).getVisibility() == View.VISIBLE) {
            cb.a(proxy, cb.h(proxy));
        } else {
            cb.a(proxy, cb.i(proxy));
        }
        InputMethodManager ipt = (InputMethodManager) proxy.
                a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The second argument, 2, equals InputMethodManager.HIDE_NOT_ALWAYS. The call shows the
        // keyboard if it is hidden and hides it if it is shown.
        ipt.toggleSoftInput(0, 2);
    }
}
