/*
 * Each click calls the static k.d with the proxy and nothing else; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.k;

public class RequestSendClickListener implements View.OnClickListener {

    final k proxy;

    public RequestSendClickListener(k proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        k.d(proxy);
    }
}
