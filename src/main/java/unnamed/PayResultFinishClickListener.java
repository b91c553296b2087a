/*
 * Each click passes cb.v's value to h.b. If cb.w returns an object, it delivers the JSON captured
 * at construction to that object as a PayResult. Then it finishes what cb.x returns.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.h;
import com.yintong.secure.model.PayResult;

import org.json.JSONObject;

public class PayResultFinishClickListener implements View.OnClickListener {

    final cb proxy;

    /**
     * The object is serialised only when clicked, so changes made to it after construction appear
     * in the delivered result.
     */
    final JSONObject payJson;

    public PayResultFinishClickListener(cb proxy, JSONObject payJson) {
        this.proxy = proxy;
        this.payJson = payJson;
    }

    @Override
    public void onClick(View v) {
        h.b(cb.v(proxy));
        if (cb.w(proxy) != null) {
            // call payResult
            cb.w(proxy).a(new PayResult(payJson.toString()));
        }

        cb.x(proxy).finish();
    }
}
