/*
 * Starts an external payment through PayUtils.pay with the user's name, id card, phone, card and
 * bank details from PayParams and the order fields from the result. A PayCallBack built from the
 * recharge number, request id and callback is passed as the listener.
 */
package unnamed;

import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.utils.StonePayUtils;

import com.yintong.pay.utils.PayUtils;

class YintongPayHandler extends PayHandler {
    @Override
    public void handleResult(PayParams payParams, InvestResultBean result) {
        StonePayUtils.PayCallBack back =
                new StonePayUtils.PayCallBack(context, result.rechargeNo, result.requestid, callback);
        long uid;
        // A zero id falls back to the logged-in session's user id.
        if (result.id == 0) {
            uid = UserSession.getUserId();
        } else {
            uid = result.id;
        }
        PayUtils.pay(activity,
                payParams.getUserName(), result.rechargeNo,
                "10", String.valueOf(uid),
                payParams.getIdCard(), payParams.getPhone(),
                payParams.getCardNo(), payParams.getBankCode(),
                "", payParams.getRemark(), result.addTime,
                back);
    }
}
