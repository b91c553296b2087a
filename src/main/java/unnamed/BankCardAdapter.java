package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.BankResultBean;

import com.privono.app.R;

import java.util.List;

/**
 * The user's bound bank cards (user/queryBindBankCard) for StoneListFragment, opened by
 * ActivityLauncher.startBankCardList. The server gives the whole list at once, so there is one
 * page and no load-more. Rows are the bank-card rows of the bank chooser (item_bank).
 */
@Tagged("银行卡列表")
public class BankCardAdapter extends ObservableListAdapter<BankResultBean.BankBean> {

    public BankCardAdapter() {
    }

    @Override
    public boolean isPullLoadEnable() {
        return false;
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        ServerApi.getBoundBankCards(this.<List<BankResultBean.BankBean>>createTask(),
                pageCallback(1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false);
        }
        BankResultBean.BankBean bank = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(bank.bankName);
        ((TextView) convertView.findViewById(R.id.tv_bank_num_tail)).setText(bank.cardLastString());
        ((TextView) convertView.findViewById(R.id.tv_pay_way)).setText(bank.cardType());
        ((ImageView) convertView.findViewById(R.id.iv_bank)).setImageResource(BankIconUtil.getLargeLogoRes(bank));
        convertView.findViewById(R.id.card_bank).setBackgroundResource(BankIconUtil.getBackgroundRes(bank));
        convertView.findViewById(R.id.iv_pay_way).setBackgroundResource(BankIconUtil.getQuickPayIconRes(bank));
        return convertView;
    }
}
