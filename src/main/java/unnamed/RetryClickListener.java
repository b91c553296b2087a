/*
 * Each click passes the value cb.t returns for its proxy to h.b and does nothing further.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.h;

public class RetryClickListener implements View.OnClickListener {

    final cb proxy;

    public RetryClickListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        h.b(cb.t(proxy));
    }
}
