/*
 * Reformats the phone text in k.a's field through g.b. It calls k.a with k.b when the text is 13
 * characters long, and posts message 1 to k.c's handler.
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.k;
import com.yintong.secure.d.f;
import com.yintong.secure.d.g;
import com.yintong.secure.d.h;

public class PhoneNumberWatcher2 extends f {

    final k proxy;

    public PhoneNumberWatcher2(k proxy) {
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        String str = editable.toString();
        int offset = 0;
        // Only text longer than 11 is cleaned of spaces and dashes. For example, 13 characters
        // that include two spaces clean down to 11, so the offset is 2 and the cursor passed to
        // g.b moves back by those 2.
        if (str.length() > 11) {
            int length = str.length();
            str = str.replaceAll(" ", "").replaceAll("-", "");
            offset = length - str.length();
            // If the text is still over 11 characters after cleaning, the method returns early.
            // The text stays as typed, and no message is posted.
            if (str.length() > 11)
                return;
        }

        // Detached during setText so the rewrite does not call this watcher again.
        k.a(proxy).removeTextChangedListener(this);
        g.a rs = new g.a(str, k.a(proxy).getSelectionStart() - offset);
        g.b(rs);
        k.a(proxy).setText(rs.a);
        k.a(proxy).setSelection(rs.b);
        k.a(proxy).addTextChangedListener(this);

        String content = editable.toString();
        if (!h.a(content) && 13 == editable.length()) {
            k.a(proxy, k.b(proxy));
        }

        k.c(proxy).obtainMessage(1).sendToTarget();
    }
}
