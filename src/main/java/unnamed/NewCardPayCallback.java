/*
 * Callback for a payment with a new card on an aj proxy. The superclass receives bankCard, but
 * this class keeps choiceCard, and choiceCard is the card given to every dialog it opens. A
 * failure opens BaseActivity with the "PayFailure" proxy. Error code "700315" goes to aj.c with
 * its message, and other codes go to the parent. b() starts counter 3 and shows a PaySmsDialog,
 * while b(JSONObject) shows a CompletePayInfoDialog whose CompletePayListener continues the flow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yintong.secure.activity.BaseActivity;
import com.yintong.secure.activityproxy.aj;
import com.yintong.secure.model.BankCard;
import com.yintong.secure.model.PayResult;
import com.yintong.secure.widget.SendSmsTimeCount;
import com.yintong.secure.widget.dialog.CompletePayInfoDialog;
import com.yintong.secure.widget.dialog.PaySmsDialog;

import org.json.JSONObject;

public class NewCardPayCallback extends com.yintong.secure.e.g {

    final aj proxy;
    /**
     * Set from choiceCard, not from the bankCard argument. CompletePayListener also reads this
     * field.
     */
    final BankCard bankCard;

    public NewCardPayCallback(aj proxy, Context context, com.yintong.secure.model.e payRequest,
                    BankCard bankCard, String tempGuid, BankCard choiceCard) {
        super(context, payRequest, bankCard, tempGuid);
        this.proxy = proxy;
        this.bankCard = choiceCard;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(PayResult payResult) {
        f.a(payResult);
    }

    @Override
    public void a(PayResult payResult, String retCode,
                                  String retMessage) {
        Intent intent = new Intent(proxy.a, BaseActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        // The message extra is read from payResult.c().
        intent.putExtra("PAY_RESULT_RETMSG", payResult.c());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(extras);
        proxy.a(intent);
    }

    @Override
    public void a(String msg) {
    }

    @Override
    public void a(JSONObject jsonObject, String errorCode, String msg) {
        if ("700315".equals(errorCode)) {
            aj.c(proxy, msg);
            return;
        }

        super.a(jsonObject, errorCode, msg);
    }


    @Override
    public void b() {
        SendSmsTimeCount.getTimeCount(3).start();
        aj.a(proxy, new PaySmsDialog(proxy.a, f,
                bankCard, f.b().t, "", proxy.b));
        aj.u(proxy).show();
    }

    @Override
    public void b(JSONObject jsonObject) {
        aj.a(proxy, new CompletePayInfoDialog(g, f,
                bankCard, f.b().t, "", jsonObject.optString("add_pay_para")));
        aj.v(proxy).show();
        aj.v(proxy).setExitSDK(true);
        aj.v(proxy).setCompleteListner(new CompletePayListener(this));

    }

}
