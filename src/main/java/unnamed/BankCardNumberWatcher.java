package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;
import com.yintong.secure.d.g;
import com.yintong.secure.d.h;

/**
 * Watches the card field returned by cb.i. Each change rewrites that field's text and cursor
 * through g.b. At exactly 13 characters it calls cb.a with cb.h, cb.k or cb.j. Every change then
 * posts message 1 to the handler from cb.c.
 */
public class BankCardNumberWatcher extends f {

    final cb proxy;

    public BankCardNumberWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached while the text is rewritten and reattached after setSelection,
        // so its own setText does not run this method again.
        cb.i(proxy).removeTextChangedListener(this);
        g.a rs = new g.a(editable.toString(), cb.i(proxy).getSelectionStart());
        g.b(rs);
        cb.i(proxy).setText(rs.a);
        cb.i(proxy).setSelection(rs.b);
        cb.i(proxy).addTextChangedListener(this);

        String str = editable.toString();
        if (!h.a(str) && str.length() == 13) {
            // cb.a(proxy, 5) is tested first and cb.a(proxy, 1) second. Which one holds picks the
            // value passed on; cb.j is the fallback.
            if (cb.a(proxy, 5)) {
                cb.a(proxy, cb.h(proxy));
            } else if (cb.a(proxy, 1)) {
                cb.a(proxy, cb.k(proxy));
            } else {
                cb.a(proxy, cb.j(proxy));
            }
        }

        cb.c(proxy).obtainMessage(1).sendToTarget();

    }
}
