/*
 * Takes the phone number for a login or sign-up, asks the server whether that number belongs to a
 * new user, and hands the number on to the code-verification screen together with the page's
 * arguments. A login broadcast sets loggedIn; the page closes at once if it is resumed, or else in
 * onResume, and close() sets closing so that the next back press skips the lock and gesture-lock
 * handling. onArgumentsLoaded runs before onViewReady, because the prefilled number is read from
 * the preferences that it sets up.
 */
package cn.privono.app.ui.fragment.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.ManagerGesturePassword;

import com.privono.app.R;

import unnamed.ActivityLauncher;
import unnamed.InputValidator;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ToastUtils;

/**
 * Login / registration, step one: the phone number. The button is enabled at 11 characters; the
 * number is checked on the tap, the server says whether the user is new (user/isNoviceUser), and
 * VerifyCodeActivity takes over with the number, "_SKIP_TYPE", "_DATA" and isNovice. This page
 * closes once VerifyCodeActivity reports a login.
 */
public class LoginFragment extends BaseActionbarFragment implements View.OnClickListener {

    private EditText phoneInput;
    private TextView nextButton;
    private PrefsHelper preferences;
    /**
     * Built once and reused for every tap on the button.
     */
    private RequestTask<Integer> noviceLoader;
    private BroadcastReceiver loginReceiver;
    /**
     * -1 when the arguments carry no "_SKIP_TYPE"; it is passed on unchanged.
     */
    private int skipType;
    private boolean hasData;
    /**
     * Set by the receiver and cleared by close(), so a login that arrives while another screen is
     * in front still closes this page later.
     */
    private boolean loggedIn;
    /**
     * Once true, interceptBackPress goes straight to the default handling.
     */
    private boolean closing;

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        preferences = PrefsHelper.getInstance();
        skipType = arguments.getInt("_SKIP_TYPE", -1);
        hasData = arguments.getBoolean("_DATA", false);
        // The receiver lives from here until onDestroy, not just while the page is resumed,
        // because the login happens while the verification screen covers this one.
        noviceLoader = new RequestTask<>(context, true);
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedIn = true;
                // A page that is not resumed is closed by onResume instead, through the loggedIn
                // flag.
                if (isResumed()) {
                    close();
                }
            }
        };
        context.registerReceiver(loginReceiver, new IntentFilter("cn.stlc.app.login.success"));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scr3_fragment_login, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        phoneInput = (EditText) findView(R.id.scr3_login_phone);
        nextButton = (TextView) findView(R.id.scr3_login_next);
        nextButton.setOnClickListener(this);
        // The number the last code went to.
        phoneInput.setText(preferences.get("REG_ACCOUNT", ""));
        phoneInput.setSelection(phoneInput.getText().length());
        // Uses the same rule as the watcher, so a stored 11-character number enables the button at
        // once and an empty one leaves it disabled.
        nextButton.setEnabled(phoneInput.getText().length() == 11);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here; the format check waits for the tap, so 11
                // letters enable the button but are rejected in onClick.
                nextButton.setEnabled(s.length() == 11);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a login broadcast that arrived while the page was paused.
        if (loggedIn) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.scr3_login_next) {
            return;
        }
        // Surrounding spaces are trimmed before the number is validated and sent.
        final String phone = phoneInput.getText().toString().trim();
        if (!InputValidator.isMobile(phone)) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        ServerApi.checkNoviceUser(noviceLoader, phone, new RequestTask.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // isNovice is true only when the server answers exactly 1; null or any other value
                // is treated as an existing user.
                ActivityLauncher.startVerifyCode(context, phone, skipType, hasData, result != null && result == 1);
            }
        });
    }

    private void close() {
        // Cleared so that a later onResume does not close the page a second time.
        loggedIn = false;
        closing = true;
        // The page that opened this one (request 32768) learns of the login.
        setTargetResult(NO_REQUEST_CODE, null);
        ToastUtils.hideKeyboard(phoneInput);
        // Goes through interceptBackPress, which now takes the closing branch.
        activity.onBackPressed();
    }

    @Override
    protected boolean interceptBackPress() {
        // After a login the page just closes.
        if (closing) {
            return super.interceptBackPress();
        }
        // While the activity's lock is on, back is consumed and nothing else happens.
        if (((BaseActivity) getActivity()).lockEnabled) {
            // Returning true consumes the back press, so the page stays open.
            return true;
        }
        // Opened from the gesture lock ("other account"): back returns to the lock.
        if (SudokuUnlockActivity.isActive) {
            String code = preferences.get("SUDOKO_PWD", "");
            // The lock screen is reopened only when a gesture code is stored and the
            // gesture-password manager fragment is not present in this fragment manager; either
            // way, back handling then continues as usual.
            if (!TextUtils.isEmpty(code) && getFragmentManager().findFragmentByTag(ManagerGesturePassword.class.getSimpleName()) == null) {
                ActivityLauncher.startSudokuUnlock(context, 3);
            }
        }
        return super.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onArgumentsLoaded.
        context.unregisterReceiver(loginReceiver);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.scr3_login_title);
    }
}
