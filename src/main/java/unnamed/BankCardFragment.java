/*
 * Loads one bound card's detail by the "BANKID" argument and shows it as the list's only row, with
 * its logo, name, card number text and three limit texts. Load-more is off because the whole
 * result is one item. A success hands page 1 to onPageLoaded, and a failure goes through the base
 * callback and then onLoadFailed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.bean.BankInfoBean;

import com.privono.app.R;

import java.util.Collections;

/**
 * 我的银行卡: the bound card of argument "BANKID" with its limits (user/queryBankCardDetail), one
 * row, for BankCardDetailFragment.
 */
@Tagged("我的银行卡")
public class BankCardFragment extends ObservableListAdapter<BankInfoBean> {

    public BankCardFragment() {
    }

    @Override
    public boolean isPullLoadEnable() {
        return false;
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // pageIndex is ignored and the detail always fills page 1. A null result is passed on as
        // null rather than as an empty list.
        ServerApi.getBankCardDetail(this.<BankInfoBean>createTask(), arguments.getString("BANKID"),
                new RequestTask.ResultCallback<BankInfoBean>() {
                    @Override
                    public void onSuccess(BankInfoBean result) {
                        onPageLoaded(1, result == null ? null : Collections.singletonList(result));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base callback's failure handling runs first, and only then is the
                        // adapter told the load failed.
                        super.onFailure(code, msg);
                        onLoadFailed();
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, so inflation happens only for a new row. Every field below is set each
        // time, so nothing from a recycled row's card remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scr3_item_bank_card_detail, parent, false);
        }
        BankInfoBean bank = getItem(position);
        ((ImageView) convertView.findViewById(R.id.scr3_bank_icon)).setImageResource(bank.cardRes());
        ((TextView) convertView.findViewById(R.id.scr3_bank_name)).setText(bank.bankName);
        ((TextView) convertView.findViewById(R.id.scr3_bank_card_no)).setText(bank.cardLastString());
        ((TextView) convertView.findViewById(R.id.scr3_bank_limit_times)).setText(bank.limitTimes());
        ((TextView) convertView.findViewById(R.id.scr3_bank_limit_day)).setText(bank.limitDay());
        ((TextView) convertView.findViewById(R.id.scr3_bank_limit_month)).setText(bank.limitMonth());
        return convertView;
    }
}
