package unnamed;

import android.content.Intent;
import android.view.View;

import com.yintong.secure.activity.BaseActivity;
import com.yintong.secure.activityproxy.b;
import com.yintong.secure.d.h;

/**
 * Each click passes b.a's value to h.b. It then launches BaseActivity for a result with the
 * ModifyPhoneNum proxy name and b.b's a field as the bank card extra.
 */
public class ModifyPhoneNumClickListener implements View.OnClickListener {

    final b proxy;

    public ModifyPhoneNumClickListener(b proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View view) {
        h.b(b.a(proxy));
        Intent intent = new Intent(proxy.a, BaseActivity.class);
        intent.putExtra("activity_proxy", "ModifyPhoneNum");
        intent.putExtra("intent_extra_bank_card", b.b(proxy).a);
        // The request code 6 is how proxy.a tells this result apart when it returns.
        proxy.a.startActivityForResult(intent, 6);
    }
}
