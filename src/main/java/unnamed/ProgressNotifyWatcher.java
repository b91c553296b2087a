/*
 * Ignores the text entirely. Every change posts message 1 to the handler from cb.c, which decides
 * any reaction.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;

public class ProgressNotifyWatcher extends f {

    final cb proxy;

    public ProgressNotifyWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        cb.c(proxy).obtainMessage(1).sendToTarget();
    }
}
