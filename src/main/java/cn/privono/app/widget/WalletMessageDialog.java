/*
 * A dialog fragment that shows the wallet-repayment explanation layout and closes when its close
 * view is tapped.
 */
package cn.privono.app.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseDialogFragment;

import com.privono.app.R;

/**
 * Explains "到期回款到钱包" (the mark next to the wallet row of the purchase-success page).
 */
public class WalletMessageDialog extends BaseDialogFragment {

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public WalletMessageDialog() {
    }

    /**
     * Lets callers show the dialog with only the activity, through the base class's showDialog.
     */
    public void show(FragmentActivity activity) {
        showDialog(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call runs only for its side effects; its returned view is not used.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.scr2_dialog_wallet_message, container, false);
        view.findViewById(R.id.scr2_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
