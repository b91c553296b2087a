/*
 * On any click, passes the view from aj.o to d.h.b, no matter which view was clicked.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.aj;

public class KeyboardHideClickListener implements View.OnClickListener {

    final aj proxy;

    public KeyboardHideClickListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        com.yintong.secure.d.h.b(aj.o(proxy));
    }

}
