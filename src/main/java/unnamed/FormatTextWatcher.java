/*
 * After each edit of the field from aj.d, stores the raw text and the time, reformats the text
 * through d.g.a, writes back the text and cursor, then calls proxy.g().
 */
package unnamed;

import android.text.Editable;

import com.yintong.secure.activityproxy.aj;

public class FormatTextWatcher extends com.yintong.secure.d.f {

    final aj proxy;

    public FormatTextWatcher(aj proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The watcher detaches itself before setText, so its own rewrite does not run
        // afterTextChanged again. It re-attaches after the cursor is placed.
        aj.d(proxy).removeTextChangedListener(this);
        aj.a(proxy, s.toString());
        aj.a(proxy, System.currentTimeMillis());
        com.yintong.secure.d.g.a temp = new com.yintong.secure.d.g.a(s.toString(),
                aj.d(proxy).getSelectionStart());
        com.yintong.secure.d.g.a(temp);
        aj.d(proxy).setText(temp.a);
        aj.d(proxy).setSelection(temp.b);
        aj.d(proxy).addTextChangedListener(this);

        proxy.g();
    }

}
