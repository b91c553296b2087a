/*
 * Each click passes cb.v's value to h.b and then calls finish on what cb.x returns, in that order.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.h;

public class CancelClickListener implements View.OnClickListener {

    final cb proxy;

    public CancelClickListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        h.b(cb.v(proxy));
        cb.x(proxy).finish();
    }
}
