package cn.privono.app.ui.fragment.personal;

import android.view.View;
import android.widget.BaseAdapter;

import cn.privono.app.ui.fragment.base.StoneListFragment;

import com.privono.app.R;

import unnamed.ListAdapterMarker;

/**
 * A bank card's page (ActivityLauncher.startBankCardDetail): the list of the "LIST_ADAPTER" class
 * under its own title bar, on the bank-list background.
 */
public class BankCardDetailFragment<T extends BaseAdapter & ListAdapterMarker> extends StoneListFragment<T> {

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        if (customActionBar != null) {
            customActionBar.setVisibility(View.VISIBLE);
        }
        contentView.setBackgroundResource(R.color.color_bank_list_bg);
    }
}
