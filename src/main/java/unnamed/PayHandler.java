/*
 * Base for payment handlers. init stores the activity (also kept as a Context) and the callback,
 * which handleResult then uses, so init must be called first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.privono.app.bean.InvestResultBean;

public abstract class PayHandler {

    protected Activity activity;
    protected Context context;
    protected InvestCallback callback;

    public PayHandler() {

    }

    public void init(Activity context, InvestCallback callback) {
        activity = context;
        this.context = activity;
        this.callback = callback;
    }

    public abstract void handleResult(PayParams payParams, InvestResultBean result);
}
