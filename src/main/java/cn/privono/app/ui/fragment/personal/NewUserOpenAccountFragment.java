/*
 * Collects a phone number for account opening. The open button is enabled only while the field
 * holds exactly 11 characters, and a click checks the trimmed number against a mobile-number
 * pattern before launching NewUserOpenAccountSuccessFragment. Back presses are blocked while the
 * host activity's lockEnabled is set. Otherwise an event is logged and, when
 * SudokuUnlockActivity.isActive is true and a SUDOKO_PWD value is stored, the gesture unlock
 * screen is started before the default back handling.
 */
package cn.privono.app.ui.fragment.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.BaseActivity;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.ManagerGesturePassword;

import com.privono.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityLauncher;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;

public class NewUserOpenAccountFragment extends BaseActionbarFragment implements View.OnClickListener {
    private TextView openAccountView;
    private EditText phoneInput;
    private PrefsHelper preferences;
    private String phoneNumber;
    private PrefsHelper sharedPrefs = PrefsHelper.getInstance();
    private String savedPhone;

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        preferences = PrefsHelper.getInstance();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_user_open_account, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        savedPhone = sharedPrefs.get("phone_number_image", "");
        openAccountView = (TextView) findView(R.id.tv_stock_user_open_account);
        phoneInput = (EditText) findView(R.id.scr3_open_account_phone);
        openAccountView.setOnClickListener(this);

        // The initial check covers text already in the field when the view is ready, since the
        // watcher only reacts to later edits.
        if (phoneInput.getText().toString().length() == 11) {
            openAccountView.setEnabled(true);
        } else {
            openAccountView.setEnabled(false);
        }

        //设置光标位置
        phoneInput.setSelection(phoneInput.getText().length());
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts every character, including spaces, so an 11-character entry can
                // enable the button and still fail isValidPhone after trimming.
                if (s.length() == 11) {
                    openAccountView.setEnabled(true);
                } else {
                    openAccountView.setEnabled(false);
                }
            }


        });
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_stock_user_open_account:
                phoneNumber = phoneInput.getText().toString().trim();
                // An invalid number shows a toast and keeps the user on this screen.
                if (!isValidPhone(phoneNumber)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                ActivityLauncher.startFragmentByClass(context, NewUserOpenAccountSuccessFragment.class);
                break;
        }
    }

    /**
     * 利用正则表达式判断手机号是否可用
     *
     * @param phoneNumber:用户填入的手机号码
     * @return boolean ：是否符合电话号码的规则
     */

    private boolean isValidPhone(String phoneNumber) {
        // Needs a three-digit start (13x, 15x, 17x, 18x, or 147, 145, 149) followed by exactly
        // eight digits, 11 digits in all, with nothing before or after. A number starting 139 and
        // followed by eight digits passes, while one starting 120 fails.
        String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9])|(147)|(145)|(149))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(phoneNumber);
        return matcher.matches();
    }


    @Override
    protected boolean interceptBackPress() {
        // With the lock enabled, back is consumed before the event is logged or anything else
        // runs.
        if (((BaseActivity) getActivity()).lockEnabled) {
            return true;
        }
        StatisticBean.onEvent("64", "1");
        //跳转手势密码页
        if (SudokuUnlockActivity.isActive) {
            String code = preferences.get("SUDOKO_PWD", "");

            // The unlock screen is skipped when no gesture code is stored or when a fragment
            // tagged with ManagerGesturePassword's simple class name is already present.
            if (!TextUtils.isEmpty(code) && getFragmentManager().findFragmentByTag(ManagerGesturePassword.class.getSimpleName()) == null) {
                ActivityLauncher.startSudokuUnlock(context, 3);
            }
        }
        return super.interceptBackPress();
    }

    @Override
    protected String getTitle() {
        return "开户";
    }
}
