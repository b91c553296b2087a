/*
 * When the field reaches exactly three characters, calls proxy.i() if aj.a(proxy, 6) is true, or
 * else passes aj.l to aj.a. Every edit then sends message 1 to the handler from aj.f.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.aj;

/**
 * 三位数文本监听者
 */
public class ThreeDigitWatcher extends com.yintong.secure.d.f {

    final aj proxy;

    public ThreeDigitWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if (!com.yintong.secure.d.h.a(arg0.toString())
                && arg0.length() == 3) {
            if (aj.a(proxy, 6)) {
                proxy.i();
            } else {
                aj.a(proxy, aj.l(proxy));
            }
        }

        aj.f(proxy).obtainMessage(1)
                .sendToTarget();

    }

}
