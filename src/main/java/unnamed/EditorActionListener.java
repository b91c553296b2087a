/*
 * Done and Next IME actions both call aj.c on the proxy. Done returns true to consume the action.
 * Next returns false, so the editor's default Next handling still runs. Any other action is left
 * alone.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yintong.secure.activityproxy.aj;

public class EditorActionListener implements TextView.OnEditorActionListener {

    final aj proxy;

    public EditorActionListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            aj.c(proxy);
            return true;
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            aj.c(proxy);
            return false;
        }

        return false;
    }

}
