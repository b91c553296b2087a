/*
 * When the SMS request answers, stores the returned smsSequence in field d of the object from
 * bj.d, then calls bj.e. The field is set before bj.e runs.
 */
package unnamed;

import android.content.Context;

import com.yintong.secure.activityproxy.bj;

public class PaySmsCallback extends com.yintong.secure.e.r {

    final bj activityProxy;

    public PaySmsCallback(bj activityProxy, Context context,
                               com.yintong.secure.model.e payRequest) {
        super(context, payRequest);
        this.activityProxy = activityProxy;
    }

    @Override
    public void a(String smsSequence) {
        bj.d(activityProxy).d = smsSequence;
        bj.e(activityProxy);
    }
}
