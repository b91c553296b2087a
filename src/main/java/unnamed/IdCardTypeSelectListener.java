/*
 * Takes a two-element array from the ID type dialog: the first element goes to cb.c and the second
 * becomes the text of cb.u's view.
 */
package unnamed;

import com.yintong.secure.activityproxy.cb;
import com.yintong.secure.widget.dialog.IDCardTypeSelectDialog;

public class IdCardTypeSelectListener implements IDCardTypeSelectDialog.IDCardTypeSelectListener {

    final cb proxy;

    public IdCardTypeSelectListener(cb proxy) {
        this.proxy=proxy;
    }

    @Override
    public void onSelect(String[] strings) {
        cb.c(proxy, strings[0]);
        cb.u(proxy).setText(strings[1]);
    }
}
