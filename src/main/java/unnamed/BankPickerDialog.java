package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.privono.app.bean.BankResultBean;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for choosing how to pay (InvestFragment's payment row): the given payment ways
 * (BankSelectAdapter2) and, in MODE_DEFAULT, a last "使用新卡" row. A choice goes to the listener
 * and closes the dialog. The TYPE_* values are the wallet screen's page types (WalletInOutFragment
 * "_TYPE"): TYPE_IN is the recharge, TYPE_OUT the withdrawal.
 */
public class BankPickerDialog extends Dialog {

    public static final int TYPE_RECHARGE = 1;
    public static final int TYPE_WITHDRAW = 2;
    public static final int TYPE_IN = TYPE_RECHARGE;
    public static final int TYPE_OUT = TYPE_WITHDRAW;
    /** The page ActionTools' recharge/withdraw action opens. */
    public static int walletType = TYPE_RECHARGE;

    public static final int MODE_DEFAULT = 0;

    /**
     * The screen that receives the choice.
     */
    public interface Listener {
        Activity getHostActivity();

        default void onBankSelected(BankResultBean.BankBean bank) {
        }

        default void onBankDeselected(BankResultBean.BankBean bank) {
        }

        default void showNewCard() {
        }

        default void onUseNewCard() {
        }

        default void onUseWallet(BankResultBean.BankBean bank) {
        }
    }

    private final Listener listener;
    private final List<BankResultBean.BankBean> banks;
    private final long money;
    private int mode = MODE_DEFAULT;
    private int payMode = BankSelectAdapter2.MODE_CARD;
    private String cardLast = "";

    public BankPickerDialog(Listener listener, List<BankResultBean.BankBean> banks, long money) {
        super(listener.getHostActivity(), R.style.Dialog);
        this.listener = listener;
        this.banks = banks;
        this.money = money;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The way checked when the dialog opens: -1 the card ending with cardLast, 3 the wallet, 4 a
     * new card.
     */
    public void setSelection(int payMode, String cardLast) {
        this.payMode = payMode;
        this.cardLast = cardLast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr2_dialog_list);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.scr2_dialog_title)).setText(R.string.scr2_pick_pay_way);

        List<BankResultBean.BankBean> entries = new ArrayList<>();
        boolean hasNewCard = false;
        if (banks != null) {
            for (BankResultBean.BankBean bank : banks) {
                entries.add(bank);
                hasNewCard |= bank.payChannel == 4;
            }
        }
        if (mode == MODE_DEFAULT && !hasNewCard) {
            BankResultBean.BankBean newCard = new BankResultBean.BankBean();
            newCard.payChannel = 4;
            entries.add(newCard);
        }
        final BankSelectAdapter2 adapter = new BankSelectAdapter2(getContext(), entries, listener, money) {
            @Override
            boolean choose(int position) {
                boolean chosen = super.choose(position);
                if (chosen) {
                    dismiss();
                }
                return chosen;
            }
        };
        adapter.setSelection(payMode, cardLast);
        ((ListView) findViewById(R.id.scr2_dialog_list)).setAdapter(adapter);
        findViewById(R.id.scr2_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
