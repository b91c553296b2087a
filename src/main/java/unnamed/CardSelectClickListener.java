/*
 * Each click passes b.a's value to h.b. It then hands the a field of b.b's object to b.a, but only
 * when that field is non-null.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.b;
import com.yintong.secure.d.h;

public class CardSelectClickListener implements View.OnClickListener {

    final b proxy;

    public CardSelectClickListener(b proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View view) {
        h.b(b.a(proxy));
        if (b.b(proxy).a != null) {
            b.a(proxy, b.b(proxy).a);
        }
    }
}
