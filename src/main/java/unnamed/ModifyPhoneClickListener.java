/*
 * On click, calls d.h.b with aj.o, then starts BaseActivity from proxy.a with the "ModifyPhoneNum"
 * proxy name and the card from proxy.h(). Request code 6 lets proxy.a tell this result apart when
 * it comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.yintong.secure.activity.BaseActivity;
import com.yintong.secure.activityproxy.aj;

public class ModifyPhoneClickListener implements View.OnClickListener {
    final aj proxy;

    public ModifyPhoneClickListener(aj proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        com.yintong.secure.d.h.b(aj.o(proxy));
        Intent intent = new Intent(proxy.a,
                BaseActivity.class);
        intent.putExtra("activity_proxy", "ModifyPhoneNum");
        intent.putExtra("intent_extra_bank_card",
                proxy.h());
        proxy.a.startActivityForResult(intent, 6);
    }

}
