/*
 * Sends message code 1 to aj.C and code 2 to aj.D on the proxy and ignores any other code. The
 * no-argument Handler constructor binds it to the Looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yintong.secure.activityproxy.aj;

public class CountdownHandler extends Handler {
    final aj proxy;

    public CountdownHandler(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            aj.C(proxy);
        } else if (msg.what == 2) {
            aj.D(proxy);
        }
    }
}
