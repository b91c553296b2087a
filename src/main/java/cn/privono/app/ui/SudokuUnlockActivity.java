/*
 * Gesture-pattern lock screen that records a new pattern, checks the saved one before recording
 * again, unlocks the app, or turns the lock on or off. The integer mode comes from the launch
 * extras or restored state. Every finished drawing reaches the single OnLockFinishListener in
 * setListeners, which runs the pattern string through FileUploader.md5 and compares the result
 * with the value stored under SUDOKO_PWD. The mode field is shared by the draw listener, both
 * text-button handlers, the back key, the login receiver and onResume, so changing it mid-flow
 * changes how all of them behave.
 */
package cn.privono.app.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.privono.app.StoneApp;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.view.SudokuView;
import cn.privono.app.view.XImageView;

import com.privono.app.R;
import com.luki.x.XLog;

import unnamed.ActivityLauncher;
import unnamed.FileUploader;
import unnamed.PrefsHelper;
import unnamed.ScreenUtil;
import unnamed.StatusBarConfig;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * 九宫图解锁界面
 */
public class SudokuUnlockActivity extends AppCompatActivity {
    private static final String TAG = "SetSudokuUnlockActivity";
    private SudokuView sudokuView;
    private TextView hintView;
    private TextView logoutView;
    private TextView managerView;

    /**
     * 是否是重置密码
     */
    private boolean resetMode;

    /**
     * 第一次输入的手势密码
     */
    private String firstDrawPwd;

    /**
     * 第二次输入的手势密码
     */
    private String secondDrawPwd;

    /**
     * 保存的手势密码
     */
    private String savedPassword = "";

    /**
     * 输入错误次数
     */
    private int errorCount = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    private long lastBackPressTime = 0l;

    private PrefsHelper prefs;

    private String userId;

    /**
     * Screen mode. 1 records a new pattern twice. 2 verifies the saved pattern, then switches to
     * 1. 3 and 4 unlock, and 3 also opens the main screen. 5 records a pattern when none is saved,
     * or clears it after a correct draw. Defaults to 4 when the bundle lacks _TYPE.
     */
    private int type;

    /**
     * Static flag set true at the end of onCreate and false in onDestroy, so other code can check
     * whether an instance of this screen exists.
     */
    public static boolean isActive = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the mode lets handleIntent restore it after recreation, including the switch
        // from 2 to 1 made after a correct reset check, instead of rereading the launch extras.
        outState.putInt("_TYPE", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first in onCreate and unregistered in onDestroy, so the receiver lives
        // exactly as long as the activity.
        registerLoginReceiver();
        setContentView(R.layout.activity_sudoku_unlock);

        // The translucent status flag exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        StatusBarConfig statusBarConfig = new StatusBarConfig(this);
        statusBarConfig.setStatusBarTintEnabled(true);
        statusBarConfig.setStatusBarTintResource(android.R.color.transparent);

        userId = UserSession.getPhone();
        prefs = PrefsHelper.getInstance();
        prefs.put("IS_FIRST", false);
        // Must run before setListeners, because handleIntent calls initViews, which looks up the
        // views the listeners are attached to.
        handleIntent(getIntent(), savedInstanceState);

        setListeners();
        isActive = true;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        // Restored state wins over the intent; onNewIntent passes null here so the new intent's
        // extras decide the mode.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = intent.getExtras();
        }
        type = bundle.getInt("_TYPE", 4);
        // Holds the md5 result of a pattern string, or an empty string when no pattern is set.
        savedPassword = prefs.get("SUDOKO_PWD", "");
        if (type == 2) {
            resetMode = true;
        }
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, null);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        sudokuView = (SudokuView) findViewById(R.id.sudoku_unlock);
        hintView = (TextView) findViewById(R.id.sudoku_hint);
        logoutView = (TextView) findViewById(R.id.sudoku_logout);
        managerView = (TextView) findViewById(R.id.sudoku_manager);
        XImageView userIcon = (XImageView) findViewById(R.id.sudoku_icon);
        // The avatar is loaded only for a logged-in session; otherwise the layout's own image
        // stays.
        if (UserSession.isLoggedIn()) {
            userIcon.setImageURL(UserSession.getAvatar());
        }
        // Mode 1 turns the left button into a skip action and blanks the right one until a first
        // pattern is drawn. Modes 2 and 5 hide the left button, whose click handler does nothing
        // for them.
        switch (type) {
            case 1:
                XLog.i(TAG, "第一次启动设置密码");
                hintView.setText(R.string.sudoko_draw_pwd_text1);
                hintView.setVisibility(View.VISIBLE);
                logoutView.setText("跳过");
                logoutView.setVisibility(View.VISIBLE);
                managerView.setText("");
                managerView.setVisibility(View.VISIBLE);

                break;
            case 2:
                hintView.setText(R.string.sudoko_draw_pwd_text3);
                hintView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
                managerView.setText("");
                managerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                hintView.setText(R.string.sudoko_draw_pwd_text1);
                if (TextUtils.isEmpty(userId)) {

                }
                hintView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.VISIBLE);
                managerView.setVisibility(View.VISIBLE);
                break;
            case 4:
                hintView.setText(R.string.sudoko_draw_pwd_text1);
                hintView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.VISIBLE);
                managerView.setVisibility(View.VISIBLE);
                break;
            case 5:
                hintView.setText(R.string.sudoko_draw_pwd_text1);
                hintView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
                managerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        sudokuView.setOnLockFinishListener(new SudokuView.OnLockFinishListener() {
            @Override
            public void onLockFinish(StringBuilder password) {
                // A drawing whose string has three or fewer characters is rejected before any mode
                // logic runs, so four characters is the shortest accepted pattern.
                if (password.toString().length() <= 3) {
                    hintView.setText(R.string.sudoko_draw_pwd_error_less_than_four);
                    sudokuView.clearPattern();
                } else {
                    switch (type) {
                        case 1:
                            // Two-step entry: the first draw is only remembered, and the right
                            // button offers to start over. The second draw must give the same md5
                            // result before it is saved and the main screen opened.
                            if (firstDrawPwd == null) {
                                hintView.setText(R.string.sudoko_draw_pwd_text2);
                                managerView.setText(R.string.sudoko_set_again);
                                firstDrawPwd = FileUploader.md5(password.toString());
                                sudokuView.clearPattern();
                            } else{
                                secondDrawPwd = FileUploader.md5(password.toString());
                                if (secondDrawPwd.equals(firstDrawPwd)) {
                                    hintView.setText(R.string.sudoko_set_pwd_success);
                                    prefs.put("SUDOKO_PWD", firstDrawPwd);
                                    ActivityLauncher.startMain(SudokuUnlockActivity.this);
                                    finish();
                                    sudokuView.clearPattern();

                                } else {
                                    // On a mismatch the first draw is discarded, so the next
                                    // drawing starts the two-step entry over.
                                    firstDrawPwd = null;
                                    hintView.setText(R.string.sudoko_draw_pwd_error_entered_pwd_differ);
                                    sudokuView.showErrorPattern();
                                }
                            }
                            break;
                        case 2:
                            // After a correct check, type becomes 1, so later drawings and button
                            // clicks follow the recording path while the views keep their mode-2
                            // layout.
                            if (!FileUploader.md5(password.toString()).equals(savedPassword)) {
                                hintView.setText(R.string.sudoko_draw_pwd_text4);
                                sudokuView.showErrorPattern();

                            } else {
                                hintView.setText(R.string.sudoko_draw_pwd_text1);
                                type = 1;
                                sudokuView.clearPattern();

                            }
                            break;
                        case 3:
                        case 4:
                            // Modes 3 and 4 differ only on success: 3 opens the main screen before
                            // closing, while 4 just closes this screen.
                            if (!FileUploader.md5(password.toString()).equals(savedPassword)) {
                                hintView.setText(R.string.sudoko_login_error_endhint);
                                errorCount++;
                                sudokuView.showErrorPattern();

                            } else {
                                if (type == 3) {
                                    ActivityLauncher.startMain(SudokuUnlockActivity.this);
                                }
                                finish();
                                sudokuView.clearPattern();
                            }
                            break;
                        case 5:
                            // Mode 5 works as a toggle. With no saved pattern it records one as
                            // mode 1 does, but closes without opening the main screen. With a
                            // saved pattern, a correct draw stores an empty value and opens the
                            // main screen.
                            if (TextUtils.isEmpty(savedPassword)) {
                                if (firstDrawPwd == null) {
                                    hintView.setText(R.string.sudoko_draw_pwd_text2);
                                    managerView.setText(R.string.sudoko_set_again);
                                    firstDrawPwd = FileUploader.md5(password.toString());
                                    sudokuView.clearPattern();
                                } else{
                                    secondDrawPwd = FileUploader.md5(password.toString());
                                    if (secondDrawPwd.equals(firstDrawPwd)) {
                                        hintView.setText(R.string.sudoko_set_pwd_success);
                                        prefs.put("SUDOKO_PWD", firstDrawPwd);
                                        StatisticBean.onEvent("48", "7");
                                        finish();
                                        sudokuView.clearPattern();

                                    } else {
                                        firstDrawPwd = null;
                                        hintView.setText(R.string.sudoko_draw_pwd_error_entered_pwd_differ);
                                        sudokuView.showErrorPattern();
                                    }
                                }

                            } else {
                                if (!FileUploader.md5(password.toString()).equals(savedPassword)) {
                                    hintView.setText(R.string.sudoko_login_error_endhint);
                                    sudokuView.showErrorPattern();

                                } else {
                                    prefs.put("SUDOKO_PWD", "");
                                    ActivityLauncher.startMain(SudokuUnlockActivity.this);
                                    finish();
                                    sudokuView.clearPattern();
                                    StatisticBean.onEvent("48", "8");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In mode 1, skip goes to the main screen without saving a pattern. Modes 3 and 4
                // open login with skip type 1, and loginReceiver handles its success broadcast.
                // Other modes ignore the click.
                switch (type) {
                    case 1:
                        ActivityLauncher.startMain(SudokuUnlockActivity.this);
                        finish();
                        break;
                    case 3:
                    case 4:
                        ActivityLauncher.startLoginWithSkipType(SudokuUnlockActivity.this, 1);
                        break;
                }
            }
        });
        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Modes 1 and 5 restart the two-step entry by forgetting the first draw; modes 3
                // and 4 open the gesture password screen.
                switch (type) {
                    case 1:
                        firstDrawPwd = null;
                        hintView.setText(R.string.sudoko_draw_pwd_text1);
                        managerView.setText("");
                        break;
                    case 3:
                    case 4:
                        ActivityLauncher.startGesturePassword(SudokuUnlockActivity.this);
                        break;
                    case 5:
                        firstDrawPwd = null;
                        hintView.setText(R.string.sudoko_draw_pwd_text1);
                        managerView.setText("");
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In unlock modes the back key never just closes the lock; a second press within 2000 ms
        // exits the app. For example, presses at t=0 and t=1500 exit, but presses at t=0 and
        // t=2500 show the toast again and restart the window.
        if (type == 3 || type == 4) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime >= 2000) {
                ToastUtils.show("再按一次退出应用");
                lastBackPressTime = currentTimeMillis;
            } else {
                StoneApp.exitApp();
            }
        } else {
            XLog.e(TAG, "finish");
            // Backing out of mode 1 is treated like skipping setup, so the main screen is still
            // opened.
            if (type == 1) {
                ActivityLauncher.startMain(this);
            }
            finish();
        }
    }


    /*=================== login receiver ===================*/

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("cn.stlc.app.login.success".equals(action)) {
                // In unlock modes a successful login replaces drawing the pattern: the saved
                // pattern is cleared and the main screen is opened.
                switch (type) {
                    case 3:
                    case 4:
                        ActivityLauncher.startMain(SudokuUnlockActivity.this);
                        prefs.put("SUDOKO_PWD", "");
                        finish();
                        break;
                }
            }
        }
    };

    private void registerLoginReceiver() {
        // Only a sender holding the app's signature permission can unlock through this receiver.
        registerReceiver(loginReceiver, new IntentFilter("cn.stlc.app.login.success"),
                "com.privono.app.permission.LOGIN_SUCCESS", null);
    }

    private void unregisterLoginReceiver() {
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!ScreenUtil.isTrackingDisabled()){
            StoneApp.getInstance().getLifecycleCallbacks().onActivityResumed(SudokuUnlockActivity.this);
        }
        // Rereads the pattern on each resume because it can change while this screen is paused, as
        // loginReceiver does. Unlock modes with no pattern left have nothing to verify, so they go
        // straight to the main screen.
        savedPassword = prefs.get("SUDOKO_PWD", "");
        if ((type == 3 || type == 4)&&TextUtils.isEmpty(savedPassword)) {
            ActivityLauncher.startMain(this);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!ScreenUtil.isTrackingDisabled()){
            StoneApp.getInstance().getLifecycleCallbacks().onActivityPaused(SudokuUnlockActivity.this);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Overwrites the configuration with default values every time resources are requested, so
        // user settings such as font scale are not applied on this screen.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
