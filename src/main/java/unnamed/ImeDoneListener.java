package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yintong.secure.activityproxy.cb;

/**
 * Calls cb.a for both the Done and the Next keyboard action. Only Done returns true and marks the
 * action as handled. For Next, false lets the framework still run its default action.
 */
public class ImeDoneListener implements TextView.OnEditorActionListener {

    final cb proxy;

    public ImeDoneListener(cb proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            cb.a(proxy);
            return true;
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {
            cb.a(proxy);
        }
        return false;
    }
}
