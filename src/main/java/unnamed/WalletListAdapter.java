package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.bean.WalletBean;

import com.privono.app.R;

import java.util.List;

/**
 * One tab of the wallet's 收支明细 pager: the rows of argument "_TYPE" (1 in, 2 out, 3 income)
 * page by page from user/walletDetail (income: user/walletInterestDetail), for StoneListFragment.
 */
@Tagged("收支明细")
public class WalletListAdapter extends ObservableListAdapter<WalletBean> {

    public WalletListAdapter() {
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        ServerApi.getWalletDetails(this.<List<WalletBean>>createTask(), arguments.getInt("_TYPE"), pageIndex,
                pageCallback(pageIndex));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wallet_item, parent, false);
        }
        ViewDataBinding binding = DataBindingUtil.bind(convertView);
        binding.setVariable(21, getItem(position));
        binding.executePendingBindings();
        return convertView;
    }
}
