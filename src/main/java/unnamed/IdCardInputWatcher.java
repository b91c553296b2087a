/*
 * Normalises the ID text in cb.d's field. At exactly 18 characters in the focused field it calls
 * cb.a with cb.f, cb.h or cb.i. Which one it picks depends on whether the views from cb.e and cb.g
 * are visible and on cb.a(proxy, 6). Every change ends by posting message 1 to cb.c's handler.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;
import com.yintong.secure.d.g;
import com.yintong.secure.d.h;

public class IdCardInputWatcher extends f {

    final cb proxy;

    public IdCardInputWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // rs holds the text and cursor from before any rewrite, and all three checks below test
        // this snapshot rather than the rewritten field.
        g.a rs = new g.a(editable.toString(), cb.d(proxy).getSelectionStart());

        // Below 18 characters every lowercase x is stripped; the cursor then goes to the end of
        // the stripped text.
        if (!h.a(rs.a) && rs.a.contains("x")
                && rs.a.length() < 18) {// to delete x
            cb.d(proxy).setText(rs.a.replaceAll("x", ""));
            cb.d(proxy).setSelection(rs.a.replaceAll("x", "").length());
        }
        if (!h.a(rs.a) && rs.a.contains("X") && rs.a.length() == 18) {
            // to change X to x
            cb.d(proxy).setText(rs.a.replace("X", "x"));
            // Replacing X with x keeps the length, so the old cursor position rs.b is still valid.
            cb.d(proxy).setSelection(rs.b);
        }
        // The cb.a call happens only while the field has focus, so a full 18 characters in an
        // unfocused field triggers nothing.
        if (cb.d(proxy).isFocused() && !h.a(rs.a) && (rs.a.length() == 18)) {
            if (cb.e(proxy).getVisibility() == View.VISIBLE && !cb.a(proxy, 6)) {
                cb.a(proxy, cb.f(proxy));
            } else if (cb.g(proxy).getVisibility() == View.VISIBLE && !cb.a(proxy, 6)) {
                cb.a(proxy, cb.h(proxy));
            } else {
                cb.a(proxy, cb.i(proxy));
            }
        }

        cb.c(proxy).obtainMessage(1).sendToTarget();
    }
}
