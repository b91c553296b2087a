/*
 * Lets the user turn a password on or off and reach the modify and forget pages, each by pushing
 * TradePasswordFragment or ForgetPasswordFragment with a _TYPE extra. Each time the screen is
 * shown, onShow2 sets the switch and the two row views from UserSession.isTestMode(). The switch
 * listener then opens a page only when the user moves the switch away from that state.
 */
package cn.privono.app.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.UserSession;

public class ManagerPasswordFragment extends BaseActionbarFragment implements View.OnClickListener {

    private View modifyView;
    private View forgetView;
    private CheckBox passwordSwitch;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_password, container, false);
    }

    @Override
    protected void onShow2() {
        super.onShow2();
        // setChecked here fires the change listener, but the value always agrees with
        // isTestMode(), so neither branch there opens a page. For example, with isTestMode() true,
        // setChecked(true) gives isChecked true and !isTestMode() false, and the else-if needs
        // !isChecked.
        if (UserSession.isTestMode()) {
            passwordSwitch.setChecked(true);
            modifyView.setVisibility(View.VISIBLE);
            forgetView.setVisibility(View.VISIBLE);
        } else {
            passwordSwitch.setChecked(false);
            modifyView.setVisibility(View.GONE);
            forgetView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onViewReady(View view) {
        passwordSwitch = (CheckBox) findView(R.id.manager_password_switch);
        modifyView = findView(R.id.manager_password_modify);
        forgetView = findView(R.id.manager_password_forget);

        modifyView.setOnClickListener(this);
        forgetView.setOnClickListener(this);

        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on while isTestMode() is false pushes type 1, and turning it
                // off while it is true pushes type 3. The switch keeps the user's position until
                // the next onShow2 syncs it back from the session.
                if (isChecked && !UserSession.isTestMode()) {
                    openOpenPasswordPage();
                } else if (!isChecked && UserSession.isTestMode()) {
                    openClosePasswordPage();
                }
            }
        });

    }

    private void openClosePasswordPage() {
        Intent intent = new Intent(context, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 3);
        pushFragmentFromIntent(intent);
    }

    protected void openOpenPasswordPage() {
        Intent intent = new Intent(context, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 1);
        pushFragmentFromIntent(intent);
    }

    @Override
    protected String getTitle() {
        return "管理密码";

    }


    @Override
    public void onClick(View view) {
        // Modify pushes TradePasswordFragment and forget pushes ForgetPasswordFragment, both with
        // _TYPE 2; any other id does nothing.
        switch (view.getId()) {
            case R.id.manager_password_modify:
                Intent intent = new Intent(context, TradePasswordFragment.class);
                intent.putExtra("_TYPE", 2);
                pushFragmentFromIntent(intent);
                break;
            case R.id.manager_password_forget:
                Intent intent2 = new Intent(context, ForgetPasswordFragment.class);
                intent2.putExtra("_TYPE", 2);
                pushFragmentFromIntent(intent2);
                break;
        }
    }
}
