package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.BankResultBean;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment ways to choose from on the buy screen (and in BankPickerDialog): bound cards, and
 * where the list holds them, the wallet (payChannel 3) and a new card (payChannel 4). One way is
 * checked at a time; the wallet's own check mark outside the list (setWalletCheckView) follows it.
 * A tap tells the listener (onBankSelected, onUseWallet, onUseNewCard). The wallet can be chosen
 * only when its balance covers money, the amount a payment way must cover.
 */
public class BankSelectAdapter2 extends BaseAdapter {

    public static final int MODE_CARD = -1;
    public static final int MODE_WALLET = 3;
    public static final int MODE_NEW_CARD = 4;
    private static final int MODE_NONE = -2;

    private final Context context;
    private final List<BankResultBean.BankBean> banks;
    private final BankPickerDialog.Listener listener;
    private final long money;
    private int mode = MODE_NONE;
    private String cardLast = "";
    private ImageView walletCheckView;

    public BankSelectAdapter2(Context context, List<BankResultBean.BankBean> banks, BankPickerDialog.Listener listener,
                              long money) {
        this.context = context;
        this.banks = banks == null ? new ArrayList<BankResultBean.BankBean>() : banks;
        this.listener = listener;
        this.money = money;
    }

    /**
     * payMode -1 checks the card whose number ends with cardLast, 3 the wallet, 4 a new card.
     */
    public void setSelection(int payMode, String cardLast) {
        this.mode = payMode;
        this.cardLast = cardLast == null ? "" : cardLast;
        refresh();
    }

    public void setWalletCheckView(ImageView walletCheckView) {
        this.walletCheckView = walletCheckView;
        refresh();
    }

    public void setWalletChecked(boolean checked) {
        if (checked) {
            mode = MODE_WALLET;
        } else if (mode == MODE_WALLET) {
            mode = MODE_NONE;
        }
        refresh();
    }

    private void refresh() {
        if (walletCheckView != null) {
            walletCheckView.setImageResource(mode == MODE_WALLET
                    ? R.mipmap.financing_checkbox_blue : R.mipmap.financing_checkbox_grey);
        }
        notifyDataSetChanged();
    }

    boolean isChecked(BankResultBean.BankBean bank) {
        if (bank.payChannel == 3) {
            return mode == MODE_WALLET;
        }
        if (bank.payChannel == 4) {
            return mode == MODE_NEW_CARD;
        }
        return mode == MODE_CARD && cardLast.equals(bank.cardLastString());
    }

    boolean isEnabled(BankResultBean.BankBean bank) {
        return bank.payChannel != 3 || (bank.walletMoney > 0 && (long) bank.walletMoney >= money);
    }

    /**
     * Chooses the payment way at position and tells the listener; false when it can't be chosen.
     */
    boolean choose(int position) {
        BankResultBean.BankBean bank = getItem(position);
        if (!isEnabled(bank)) {
            ToastUtils.showToast("账户余额不足");
            return false;
        }
        if (bank.payChannel == 3) {
            setWalletChecked(true);
            listener.onUseWallet(bank);
        } else if (bank.payChannel == 4) {
            setSelection(MODE_NEW_CARD, "");
            listener.onUseNewCard();
        } else {
            setSelection(MODE_CARD, bank.cardLastString());
            listener.onBankSelected(bank);
        }
        return true;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public BankResultBean.BankBean getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scr2_item_bank_choice, parent, false);
        }
        BankResultBean.BankBean bank = getItem(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.scr2_bank_logo);
        TextView name = (TextView) convertView.findViewById(R.id.scr2_bank_name);
        if (bank.payChannel == 3) {
            logo.setImageResource(R.mipmap.financing_accountbalance);
            name.setText(context.getString(R.string.scr2_wallet) + " (余额:" + ToastUtils.formatDecimal(bank.walletMoney, 2) + "元)");
        } else if (bank.payChannel == 4) {
            logo.setImageResource(R.drawable.new_card);
            name.setText(R.string.scr2_new_card);
        } else {
            logo.setImageResource(BankIconUtil.getLargeLogoRes(bank));
            name.setText(Html.fromHtml(bank.cardPayString()));
        }
        name.setEnabled(isEnabled(bank));
        ((ImageView) convertView.findViewById(R.id.scr2_bank_check)).setImageResource(isChecked(bank)
                ? R.mipmap.financing_checkbox_blue : R.mipmap.financing_checkbox_grey);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(position);
            }
        });
        return convertView;
    }
}
