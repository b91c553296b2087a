/*
 * NewCardPayCallback gives this listener to CompletePayInfoDialog, and it reads the proxy, the
 * request f and the card from that owner. Cancel passes "0" to aj.d. Completion starts
 * SendSmsTimeCount counter 3, dismisses the dialog from aj.w if it is showing, then stores and
 * shows a new PaySmsDialogPreCard with complete status "1". Last, it passes "1" to aj.d.
 */
package unnamed;

import com.yintong.secure.activityproxy.aj;
import com.yintong.secure.widget.SendSmsTimeCount;
import com.yintong.secure.widget.dialog.CompletePayInfoDialog;
import com.yintong.secure.widget.dialog.PaySmsDialogPreCard;

class CompletePayListener implements CompletePayInfoDialog.CompleteSuccessListener {
    final NewCardPayCallback owner;

    CompletePayListener(NewCardPayCallback pay_by_new) {
        owner = pay_by_new;
    }

    @Override
    public void onCancel() {
        aj.d(owner.proxy, "0");
    }

    @Override
    public void onComplete() {
        SendSmsTimeCount.getTimeCount(3).start();
        if (aj.w(owner.proxy) != null
                && aj.w(owner.proxy).isShowing()) {
            aj.w(owner.proxy).dismiss();
        }

        aj.a(owner.proxy, new PaySmsDialogPreCard(owner.proxy.a,
                owner.f, owner.bankCard, owner.f.b().t,
                "", owner.proxy.b));
        aj.w(owner.proxy).setCompleteStatus("1");
        aj.w(owner.proxy).show();

        aj.d(owner.proxy, "1");
    }

}
