/*
 * Starts the phone number submission. The card number is k.f's value if that is non-empty,
 * otherwise the f field of k.e's object. The phone is k.b's text with spaces removed. Both go
 * through a PhoneNumberSubmitCallback built with k.g's request. Nothing happens when k.e returns
 * null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.yintong.secure.activityproxy.k;

public class SubmitClickListener implements View.OnClickListener {

    final k proxy;

    public SubmitClickListener(k proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        if (k.e(proxy) == null) {
            return;
        }

        String bankCardNumber = k.e(proxy).f;
        if (!TextUtils.isEmpty(k.f(proxy))) {
            bankCardNumber = k.f(proxy);
        }
        String phoneNumber = k.b(proxy).getText().toString().replace(" ", "");

        PhoneNumberSubmitCallback callback =
                new PhoneNumberSubmitCallback(this, proxy.a, k.g(proxy));
        // The array order is card number first, phone number second.
        callback.c(new String[]{bankCardNumber, phoneNumber});
    }
}
