/*
 * Handles responses to a request made for an aj proxy, built from a context, a payRequest and a
 * request sequence number. a(Object) casts the response to JSONObject and passes it to a_, which
 * runs the parent's handling and then calls aj.a with null. The no-argument a() and a(List,
 * String) each return early when e() is true. Otherwise both record a bin string through aj.f, and
 * they end by setting proxy.c_3, to true in the first and to false in the second.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yintong.secure.activityproxy.aj;
import com.yintong.secure.model.BankItem;

import java.util.List;

import org.json.JSONObject;

public class BankItemListCallback extends com.yintong.secure.e.i {

    final aj proxy;

    public BankItemListCallback(aj proxy, Context context,
                                     com.yintong.secure.model.e payRequest, int requestSeq) {
        super(context, payRequest, requestSeq);
        this.proxy = proxy;
    }

    @Override
    protected void a_(JSONObject jsonObject) {
        super.a_(jsonObject);
        aj.a(proxy, (com.yintong.secure.e.i) null);
    }

    @Override
    protected void a(Object resp) {
        // The cast throws ClassCastException when resp is not a JSONObject.
        JSONObject jsonObject = (JSONObject) resp;
        a_(jsonObject);
    }

    @Override
    public void a() {
        if (e()) {
            return;
        }

        // When aj.z(proxy).D equals "2", only a long toast with ae.j.bo is shown, so c_3 keeps its
        // earlier value.
        if (aj.z(proxy).D.equals("2")) {
            Toast.makeText(proxy.a, com.yintong.secure.c.ae.j.bo,
                    Toast.LENGTH_LONG).show();
            return;
        }

        aj.f(proxy, b_4);
        // The two views are switched only when b_4 matches the value aj.x returns.
        if (b_4.equals(aj.x(proxy))) {
            aj.y(proxy).setVisibility(View.VISIBLE);
            aj.B(proxy).setVisibility(View.GONE);
        }

        proxy.c_3 = true;

    }

    @Override
    public void a(List bankList, String requestBin) {
        if (e()) {
            return;
        }

        aj.f(proxy, requestBin);

        // A response whose bin no longer matches aj.x, or a null list, changes no views and only
        // resets c_3.
        if (requestBin.equals(aj.x(proxy))
                && bankList != null) {
            // The list is matched only when it has exactly one item, using the card field's length
            // with spaces stripped; for example "6222 0212" gives 8.
            if (1 == bankList.size()) {
                BankItem bankItem = com.yintong.secure.d.d.a(bankList,
                        aj.d(proxy).getText().toString()
                                .replace(" ", "").length());
                if (bankItem != null) {
                    aj.g(proxy, bankItem.c);
                    aj.a(proxy, bankItem, 1);
                    aj.y(proxy).setVisibility(View.GONE);
                    aj.h(proxy,bankItem.l);
                }
            }

            // This runs whenever the bin matches and the list is non-null, even when the list had
            // several items or the one-item lookup returned null.
            aj.b(proxy, bankList);
            if (!com.yintong.secure.d.h.a(aj.z(proxy).x)) {
                aj.c(proxy);
            } else {
                aj.A(proxy);
            }
        }

        proxy.c_3 = false;
    }

}
