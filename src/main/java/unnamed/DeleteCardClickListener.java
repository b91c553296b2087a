/*
 * Holds one card fixed at construction. Each click passes the proxy and that card to b.b first,
 * then passes b.c's value to h.b.
 */
package unnamed;

import android.view.View;

import com.yintong.secure.activityproxy.b;
import com.yintong.secure.d.h;
import com.yintong.secure.model.BankCard;

public class DeleteCardClickListener implements View.OnClickListener {

    final b proxy;

    final BankCard card;

    public DeleteCardClickListener(b proxy, BankCard card) {
        this.proxy = proxy;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        b.b(proxy, card);
        h.b(b.c(proxy));
    }
}
