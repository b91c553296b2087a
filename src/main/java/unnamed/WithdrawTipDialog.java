/*
 * Builds a withdrawal tip dialog once, in the constructor, from a WithdrawalTipInfo: the tip text,
 * then the coupons joined one per line. Both buttons are routed to the single onClick.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.bean.WithdrawalTipInfo;

import com.privono.app.R;

/**
 * Before a withdrawal: the server's tip and the coupons the user still holds (one line each).
 * 我知道了 closes it; 去投资 opens the project list tab.
 */
public class WithdrawTipDialog extends DialogHelper.BaseDialog implements View.OnClickListener {

    private final Context context;

    public WithdrawTipDialog(Context context, WithdrawalTipInfo info) {
        super(context);
        this.context = context;
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.scr3_dialog_withdraw_tip);
        ((TextView) findViewById(R.id.scr3_withdraw_tip_message)).setText(info.tip);
        StringBuilder coupons = new StringBuilder();
        if (info.coupons != null) {
            // For example, coupon A with expireText "x" and coupon B with no expireText give "A
            // x\nB"; the newline goes before every line but the first.
            for (TicketDetailBean coupon : info.coupons) {
                if (coupons.length() > 0) {
                    coupons.append('\n');
                }
                coupons.append(coupon.title);
                if (!TextUtils.isEmpty(coupon.expireText)) {
                    coupons.append("  ").append(coupon.expireText);
                }
            }
        }
        TextView couponsText = (TextView) findViewById(R.id.scr3_withdraw_tip_coupons);
        couponsText.setText(coupons);
        // A null or empty coupon list leaves the text empty, so the coupon view is hidden instead
        // of showing a blank line.
        couponsText.setVisibility(coupons.length() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.scr3_withdraw_tip_close).setOnClickListener(this);
        findViewById(R.id.scr3_withdraw_tip_invest).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog before any launch, so it does not stay over the main
        // screen.
        dismiss();
        if (v.getId() == R.id.scr3_withdraw_tip_invest) {
            ActivityLauncher.startMainAtIndex(context, 1);
        }
    }
}
