/*
 * Settings screen: builds its request tasks when arguments arrive, binds views and one shared
 * click listener in onViewReady, then reads toggle states in onResume and loadData. onResume
 * re-derives the gesture-password checkbox from stored preferences, while loadData asks the server
 * for the wallet toggle state. One switch routes clicks to navigation, the upgrade check, the
 * logout dialog, or a wallet request that disables the toggle until its result arrives. onResume
 * and loadData use views assigned in onViewReady and loaders built in onArgumentsLoaded, so the
 * base class must call those first.
 */
package cn.privono.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.VersionBean;
import cn.privono.app.net.task.ExecResult;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.tencent.bugly.beta.Beta;

import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.EventBus;
import unnamed.MessageDialog2;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;
import unnamed.VersionUpdateHandler;

public class SettingFragment extends BaseActionbarFragment implements View.OnClickListener {

    private RequestTask<VersionBean> mVersionLoader;
    private RequestTask.ResultCallback<VersionBean> mVersionCallback;
    /**
     * Sends the wallet toggle change from onClick; it is built once per argument load and reused
     * for each toggle tap.
     */
    private RequestTask<Integer> mWalletToggleLoader;
    /**
     * Fetches the user's current wallet toggle state in loadData.
     */
    private RequestTask<UserBean> mUserLoader;

    private TextView mVersionText;
    private Button btn_banner;
    private EditText et_input;
    private LinearLayout ll_response;
    private View mShareView, mAboutView, mServiceView, mUpdateLayout, mExitView;
    private CheckBox mGesturePwdBox, mWalletToggle;
    private PrefsHelper mPrefs;

    @Override
    protected void onArgumentsLoaded(Bundle args) {
        super.onArgumentsLoaded(args);
        mVersionCallback = new VersionUpdateHandler(false) {
            @Override
            public void handleResult(AsyncResult<ExecResult<VersionBean>> result) {
                super.handleResult(result);
            }

            @Override
            public void onUpdateFinished() {

            }
        };
        mVersionLoader = new RequestTask<>(context, "正在检查更新...", true);
        mWalletToggleLoader = new RequestTask<>(context);
        mUserLoader = new RequestTask<>(context);
        mPrefs = PrefsHelper.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty stored gesture password checks the box, and a missing key falls back to
        // the empty default and unchecks it. Clicking the box only opens the unlock screen, so
        // recomputing the state on return replaces whatever tick the click left with the real
        // stored state.
        String pwd = mPrefs.get("SUDOKO_PWD", "");
        if(!TextUtils.isEmpty(pwd)) {
            mGesturePwdBox.setChecked(true);
        }
        else {
            mGesturePwdBox.setChecked(false);
        }
    }

    @Override
    protected void loadData() {
        ServerApi.getToWalletInfo(mUserLoader, new RequestTask.ResultCallback<UserBean>() {
            @Override
            public void handleResult(AsyncResult<ExecResult<UserBean>> result) {
                // Runs for every result, successful or not, so the toggle becomes usable once the
                // request finishes; the toggle-click request below follows the same pattern.
                super.handleResult(result);
                mWalletToggle.setEnabled(true);
            }

            @Override
            public void onSuccess(UserBean user) {
                // Only 0 and 1 change the checkbox; any other value leaves its current state.
                if(user.toWallet == 0) {
                    mWalletToggle.setChecked(false);
                }
                else if(user.toWallet == 1) {
                    mWalletToggle.setChecked(true);
                }
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void onViewReady(View contentView) {
        mGesturePwdBox = (CheckBox) findView(R.id.personal_gesture_pwd);
        mServiceView = findView(R.id.setting_service);
        mAboutView = findView(R.id.setting_about);
        mExitView = findView(R.id.setting_exit);
        mShareView = findView(R.id.setting_share);
        mVersionText = (TextView) findView(R.id.setting_version);
        mUpdateLayout = findView(R.id.setting_update_layout);
        mWalletToggle = (CheckBox) findView(R.id.personal_to_wallet_toggle);

        // The test entry in the layout is always hidden on this screen.
        findView(R.id.setting_test).setVisibility(View.GONE);

        mGesturePwdBox.setOnClickListener(this);
        mWalletToggle.setOnClickListener(this);

        mServiceView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mExitView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);

        // Logged-out users get no exit row, so the logout dialog can only be opened with an active
        // session.
        if(!UserSession.isLoggedIn()) {
            mExitView.setVisibility(View.GONE);
        }

        mVersionText.setText(AppInfo.getInstance().getVersionName() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_service:
                openService();
                StatisticBean.onEvent("54", "1");
                break;
            case R.id.personal_gesture_pwd:
                ActivityLauncher.startSudokuUnlock(context, 5);
                break;
            case R.id.setting_about:
                pushFragmentFromIntent(new Intent(context, AboutFragment.class));
                StatisticBean.onEvent("55", "1");
                break;
            case R.id.setting_update_layout:
                // Hands the version check to the Bugly upgrade module.
                Beta.checkUpgrade(true,false);
                StatisticBean.onEvent("56", "1");
                break;
            case R.id.setting_exit:
                // Logout sits on the negative button; the positive button carries the cancel label
                // and has no listener of its own.
                final MessageDialog2 dialog = new MessageDialog2(context);
                dialog.setMessage((CharSequence) "你确定要退出吗?");
                dialog.setPositiveButton("取消", (View.OnClickListener) null);
                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticBean.onEvent("57", "1");
                        // The session is cleared before the screen goes back and before the logout
                        // broadcast is sent, so any receiver of that broadcast already sees a
                        // logged-out session.
                        UserSession.logout();
                        goBack2();
                        getContext().sendBroadcast(new Intent("com.dinglc.app.logout"));
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.setting_share:
                pushFragmentFromIntent(new Intent(context, ShareFragment.class));
                StatisticBean.onEvent("69", "1");
                break;
            case R.id.personal_to_wallet_toggle:
                // Disabled while the request is in flight so repeated taps cannot send overlapping
                // changes; handleResult re-enables it whatever the outcome.
                mWalletToggle.setEnabled(false);
                ServerApi.checkToWallet(mWalletToggleLoader, "", new RequestTask.ResultCallback<Integer>() {
                    @Override
                    public void handleResult(AsyncResult<ExecResult<Integer>> result) {
                        super.handleResult(result);
                        mWalletToggle.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // The server's reply, not the local click, decides the final state: 0
                        // unchecks, any other number checks.
                        if(integer == 0) {
                            mWalletToggle.setChecked(false);
                        }
                        else {
                            mWalletToggle.setChecked(true);
                        }
                        // Other screens learn the new value through the event bus, as a
                        // WalletToggleEvent carrying the same integer.
                        EventBus.getInstance().post(new WalletToggleEvent(integer));
                    }
                });
                break;
            default:
                break;
        }
    }

    public void openService() {
    }

    @Override
    protected boolean interceptBackPress() {
        // Records the back-press statistic, then leaves the decision to the base class.
        StatisticBean.onEvent("58", "1");
        return super.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getTitle() {
        return "系统设置";
    }

    /**
     * Payload posted after a successful wallet toggle request; value holds the integer the server
     * returned. As a non-static inner class, each instance also holds a reference to this
     * fragment.
     */
    class WalletToggleEvent {
        public int value;

        public WalletToggleEvent(int value) {
            this.value = value;
        }
    }
}
