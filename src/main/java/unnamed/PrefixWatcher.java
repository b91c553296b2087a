/*
 * Once the text is exactly three characters, calls proxy.h() if cb.a(proxy, 6) holds and otherwise
 * cb.a with cb.i. Every change, at any length, posts message 1 to cb.c's handler.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;
import com.yintong.secure.d.h;

public class PrefixWatcher extends f {

    final cb proxy;

    public PrefixWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        String str = editable.toString();
        if (!h.a(str) && str.length() == 3) {
            if (cb.a(proxy, 6)) {
                proxy.h();
            } else {
                cb.a(proxy, cb.i(proxy));
            }
        }
        cb.c(proxy).obtainMessage(1).sendToTarget();
    }
}
