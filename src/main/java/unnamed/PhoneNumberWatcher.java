/*
 * Reformats a phone number of up to 11 digits in the field from aj.l while keeping the cursor in
 * place. Once the text is 13 characters long, it picks the next view.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.aj;

public class PhoneNumberWatcher extends com.yintong.secure.d.f {

    final aj proxy;

    public PhoneNumberWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String sNumber = s.toString();
        int moveCount = 0;
        // Text longer than 11 characters has its spaces and dashes stripped; for example "138 1234
        // 5678" (13 characters) becomes 11 digits with moveCount 2. If more than 11 remain, the
        // method returns with no formatting and no message.
        if (sNumber.length() > 11) {
            int originalLength = sNumber.length();
            sNumber = sNumber.replaceAll(" ", "").replaceAll("-", "");
            moveCount = originalLength - sNumber.length();
            if (sNumber.length() > 11) {
                return;
            }
        }

        aj.l(proxy).removeTextChangedListener(this);
        aj.a(proxy, s.toString());
        aj.a(proxy, System.currentTimeMillis());
        // The cursor moves back by the number of separators removed, so it indexes the stripped
        // string.
        com.yintong.secure.d.g.a temp = new com.yintong.secure.d.g.a(
                sNumber,
                aj.l(proxy).getSelectionStart()
                        - moveCount);
        com.yintong.secure.d.g.b(temp);
        aj.l(proxy).setText(temp.a);
        aj.l(proxy).setSelection(temp.b);

        aj.l(proxy).addTextChangedListener(this);
        // A 13-character s, such as 11 digits plus two separators, chooses the view passed to
        // aj.a: aj.k when aj.a(proxy, 5) is true, aj.n when aj.a(proxy, 1) is true, and aj.m
        // otherwise.
        if (!com.yintong.secure.d.h.a(s.toString())
                && s.length() == 13) {
            if (aj.a(proxy, 5)) {
                aj.a(proxy,
                        aj.k(proxy));
            } else if (aj.a(proxy, 1)) {
                aj.a(proxy, aj.n(proxy));
            } else {
                aj.a(proxy, aj.m(proxy));
            }
        }

        aj.f(proxy).obtainMessage(1)
                .sendToTarget();
    }
}
