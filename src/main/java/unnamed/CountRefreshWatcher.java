/*
 * After every text change, whatever the content, posts message 2 to the handler from k.c. The text
 * itself is never read.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.k;
import com.yintong.secure.d.f;

public class CountRefreshWatcher extends f {

    final k proxy;

    public CountRefreshWatcher(k proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        k.c(proxy).obtainMessage(2).sendToTarget();
    }
}
