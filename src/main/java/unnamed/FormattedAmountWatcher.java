/*
 * Rewrites the text and cursor of cb.b's field through g.a after each change, then calls proxy.g()
 * once the field holds the rewritten text.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.d.f;
import com.yintong.secure.d.g;

public class FormattedAmountWatcher extends f {

    final cb proxy;

    public FormattedAmountWatcher(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Detaching first stops the setText below from calling this watcher again; it is
        // reattached after the cursor is placed.
        cb.b(proxy).removeTextChangedListener(this);
        g.a rs = new g.a(editable.toString(), cb.b(proxy).getSelectionStart());
        g.a(rs);
        cb.b(proxy).setText(rs.a);
        cb.b(proxy).setSelection(rs.b);
        cb.b(proxy).addTextChangedListener(this);
        proxy.g();
    }
}
