package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yintong.secure.widget.dialog.MessageDialog;

import org.json.JSONObject;

/**
 * Handles the response to the phone submit started by SubmitClickListener. On success it stores
 * the phone number in the g field of k.e's object and passes that object to d.c.a. It then returns
 * the number to proxy.a as RESULT_OK and calls proxy.e(). On failure it finishes k.h's object if
 * needed and shows a MessageDialog with the server message, titled ae.j.M.
 */
class PhoneNumberSubmitCallback extends com.yintong.secure.e.q {

    final SubmitClickListener parent;

    PhoneNumberSubmitCallback(SubmitClickListener submitClickListener, Context context,
                              com.yintong.secure.model.e req) {
        super(context, req);
        parent = submitClickListener;
    }

    @Override
    public void a(JSONObject jsonObject) {
        // The number is read from k.a's field again, with spaces removed, so the stored and
        // returned values carry no spaces.
        String phoneNumber = com.yintong.secure.activityproxy.k.a(parent.proxy).getText().toString().replace(" ", "");
        com.yintong.secure.d.h.a(parent.proxy.a, com.yintong.secure.c.ae.j.bx, 1);
        com.yintong.secure.activityproxy.k.e(parent.proxy).g = phoneNumber;
        com.yintong.secure.d.c.a(f.b().b, com.yintong.secure.activityproxy.k.e(parent.proxy));

        Intent intent = new Intent();
        intent.putExtra("intent_extra_phone_num", phoneNumber);
        parent.proxy.a.setResult(Activity.RESULT_OK, intent);
        parent.proxy.e();
    }

    @Override
    public void a(JSONObject jsonObject, String retCode, String retMsg) {
        // isFinish is checked first so finish is called at most once.
        if (!com.yintong.secure.activityproxy.k.h(parent.proxy).isFinish()) {
            com.yintong.secure.activityproxy.k.h(parent.proxy).finish();
        }
        com.yintong.secure.d.h.b(com.yintong.secure.activityproxy.k.i(parent.proxy));
        com.yintong.secure.activityproxy.k.a(parent.proxy, MessageDialog.show(parent.proxy.a,
                retMsg, null, new SubmitFailureDialogListener(this)));
        com.yintong.secure.activityproxy.k.i(parent.proxy).title(com.yintong.secure.c.ae.j.M);
    }


}
