/*
 * Shows the shared list layout under a fixed income and expense detail title, with no data loading
 * or view setup of its own.
 */
package cn.privono.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

public class WalletListFragmet extends BaseActionbarFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    protected String getTitle() {
        return "收支明细";
    }
}
