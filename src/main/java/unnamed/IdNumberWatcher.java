/*
 * Handles edits to an 18-character field from aj.g. It first calls aj.a(proxy, false) when aj.e is
 * true, or else records the text and the time. It then adjusts x and X, picks the next view once
 * the field is full and focused, and finally sends message 1 to the handler from aj.f.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.yintong.secure.activityproxy.aj;

public class IdNumberWatcher extends com.yintong.secure.d.f {

    final aj proxy;

    public IdNumberWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (aj.e(proxy)) {
            aj.a(proxy, false);
        } else {
            aj.a(proxy, s.toString());
            aj.a(proxy, System.currentTimeMillis());
        }
        com.yintong.secure.d.g.a temp = new com.yintong.secure.d.g.a(s.toString(),
                aj.g(proxy).getSelectionStart());
        // Below 18 characters, every lowercase x is removed. The cursor goes to the end of the
        // shortened text.
        if (!com.yintong.secure.d.h.a(temp.a)
                && temp.a.contains("x")
                && temp.a.length() < 18) {
            aj.g(proxy).setText(
                    temp.a.replaceAll("x", ""));
            aj.g(proxy).setSelection(
                    temp.a.replaceAll("x", "").length());
        }
        // At exactly 18 characters, an uppercase X becomes lowercase and the cursor keeps its
        // earlier position.
        if (!com.yintong.secure.d.h.a(temp.a)
                && temp.a.contains("X")
                && temp.a.length() == 18) {
            // The watcher stays attached, so this setText runs afterTextChanged again with the
            // lowercase text. At length 18 that text fails both checks.
            aj.g(proxy).setText(
                    temp.a.replace("X", "x"));
            aj.g(proxy).setSelection(temp.b);
        }

        // When the focused field holds 18 characters, the view passed to aj.a depends on whether
        // the aj.h or aj.j view is visible and aj.a(proxy, 6) is false. If neither case applies,
        // aj.l is used.
        if (aj.g(proxy).isFocused()
                && !com.yintong.secure.d.h.a(temp.a)
                && temp.a.length() == 18) {
            if (aj.h(proxy).getVisibility() == View.VISIBLE
                    && !aj.a(proxy, 6)) {
                aj.a(proxy, aj.i(proxy));
            } else if (aj.j(proxy).getVisibility() == View.VISIBLE
                    && !aj.a(proxy, 6)) {
                aj.a(proxy, aj.k(proxy));
            } else {
                aj.a(proxy, aj.l(proxy));
            }
        }
        aj.f(proxy).obtainMessage(1)
                .sendToTarget();
    }

}
