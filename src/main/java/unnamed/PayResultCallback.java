/*
 * Handles responses for a bj proxy. On success it runs the parent handling and passes the response
 * to the object from bj.a(activityProxy). It then stores a new model.d through bj.a, copies the
 * response's d and f into a and s of the object bj.b returns, hands that object to the same
 * receiver and calls bj.c. On error it wraps the raw JSON text in a PayResult.
 */
package unnamed;

import android.content.Context;

import com.yintong.secure.activityproxy.bj;
import com.yintong.secure.model.PayResult;

import org.json.JSONObject;

public class PayResultCallback extends com.yintong.secure.e.n {

    final bj activityProxy;

    public PayResultCallback(bj activityProxy, Context context,
                                  com.yintong.secure.model.f payRequest, String page) {
        super(context, payRequest, page);
        this.activityProxy = activityProxy;
    }

    @Override
    public void a(com.yintong.secure.model.h baseResp) {
        super.a(baseResp);

        bj.a(activityProxy).a(baseResp);
        bj.a(activityProxy, new com.yintong.secure.model.d());
        bj.b(activityProxy).a = baseResp.d;
        bj.b(activityProxy).s = baseResp.f;

        bj.a(activityProxy).a(bj.b(activityProxy));
        bj.c(activityProxy);
    }

    @Override
    public void a(JSONObject response, String resCode, String errorMessage) {
        bj.a(activityProxy).a(
                new PayResult(response.toString()));
    }
}
