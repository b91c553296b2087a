/*
 * On a successful response, removes a card from the list held in b.d's b field and then calls b.e.
 * The card removed is the first whose f field equals that of the card given at construction.
 * Nothing happens if b.d's object or its list is null, or if no card matches.
 */
package unnamed;

import android.content.Context;

import com.yintong.secure.e.h;
import com.yintong.secure.model.BankCard;

import java.util.List;

import org.json.JSONObject;

public class RemoveCardCallback extends h {

    final com.yintong.secure.activityproxy.b proxy;

    final BankCard card;

    public RemoveCardCallback(com.yintong.secure.activityproxy.b proxy, Context context,
                              com.yintong.secure.model.e req, String mSign, BankCard card) {
        super(context, req, mSign);
        this.proxy = proxy;
        this.card = card;
    }

    @Override
    public void a(JSONObject jsonObject) {
        // remove data store
        if (com.yintong.secure.activityproxy.b.d(proxy) != null
                && com.yintong.secure.activityproxy.b.d(proxy).b != null) {
            List<BankCard> cards = com.yintong.secure.activityproxy.b.d(proxy).b;
            for (int i = 0; i < cards.size(); i++) {
                BankCard bankCard = cards.get(i);
                if (bankCard.f.equals(card.f)) {
                    // Breaking right after the removal means only the first match is removed and
                    // b.e runs once. It also means the loop never reads the shifted indexes.
                    com.yintong.secure.activityproxy.b.d(proxy).b.remove(i);
                    com.yintong.secure.activityproxy.b.e(proxy);
                    break;
                }
            }
        }
    }
}
