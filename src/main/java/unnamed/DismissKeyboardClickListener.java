/*
 * Each click passes the value cb.t returns for its proxy to h.b; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.h;

public class DismissKeyboardClickListener implements View.OnClickListener {

    final cb proxy;

    public DismissKeyboardClickListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        h.b(cb.t(proxy));
    }
}
