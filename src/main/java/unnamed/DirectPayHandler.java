/*
 * Treats the result as paid at once: calls onJsonSuccess(null) on the callback set by init, if
 * any.
 */
package unnamed;

import cn.privono.app.bean.InvestResultBean;

class DirectPayHandler extends PayHandler {
    @Override
    public void handleResult(PayParams payParams, InvestResultBean result) {
        if (callback != null) {
            callback.onJsonSuccess(null);
        }
    }
}
