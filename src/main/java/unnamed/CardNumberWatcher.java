/*
 * After each edit, calls aj.a(proxy, false) when aj.e(proxy) is true, and otherwise passes the new
 * text and the current time to aj.a. In both cases it then sends message 1 to the handler from
 * aj.f.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.aj;

public class CardNumberWatcher extends com.yintong.secure.d.f {
    final aj proxy;

    public CardNumberWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (aj.e(proxy)) {
            aj.a(proxy, false);
        } else {
            aj.a(proxy, s.toString());
            aj.a(proxy, System.currentTimeMillis());
        }
        aj.f(proxy).obtainMessage(1)
                .sendToTarget();
    }

}
