/*
 * Shows the account-opened result with a recharge button and a right-bar done action. Recharge
 * starts WalletInOutFragment for a result with request code 2 and _TYPE set to
 * BankPickerDialog.TYPE_RECHARGE. Any back press that reaches interceptBackPress switches
 * MainActivity, when found, to tab 4 and finishes the host activity.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.WalletInOutFragment;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.BankPickerDialog;

/**
 * 开户结果页，说明已开户成功
 */

public class NewUserOpenAccountSuccessFragment extends BaseActionbarFragment {
    private TextView rechargeButton;

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_user_open_account_success, container, false);
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        // Done goes through the activity's back handling rather than finishing the screen
        // directly.
        setRightText("完成", v -> getActivity().onBackPressed());
    }


    @Override
    protected void onViewReady(View view) {
        rechargeButton = (TextView) findView(R.id.tv_new_user_open_account_success_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("_TYPE", BankPickerDialog.TYPE_RECHARGE);
                ActivityLauncher.startFragmentForResult(context, WalletInOutFragment.class, "", bundle, 2);
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The recharge screen's result reaches this method, but nothing here acts on it beyond the
        // base class call.
        super.onFragmentResult(requestCode, resultCode, data);

    }


    @Override
    protected boolean interceptBackPress() {
        // The base class result is ignored: after the tab switch and the finish, returning true
        // always marks the back press as handled here.
        super.interceptBackPress();
        MainActivity mainActivity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
        if (mainActivity != null)
            mainActivity.selectTab(4);

        activity.finish();
        return true;
    }
}
