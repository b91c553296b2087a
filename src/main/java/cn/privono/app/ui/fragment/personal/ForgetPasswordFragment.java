package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privono.app.BaseActionbarFragment;

import com.privono.app.R;

import unnamed.ActivityLauncher;

/**
 * "Forgot the trade password", pushed by ManagerPasswordFragment. The server offers no reset of
 * a forgotten trade password, so the page sends the user to customer service (the hotline in
 * service hours, the feedback page outside them).
 */
public class ForgetPasswordFragment extends BaseActionbarFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr4_fragment_forget_password, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        findView(R.id.scr4_forget_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.dialServicePhone(context);
            }
        });
    }

    @Override
    protected String getTitle() {
        return "忘记交易密码";
    }
}
