/*
 * Supplies shared activity behavior. It reads a lock flag from the intent or from fragment
 * arguments, and it builds a vertical root that can put a title bar above the content. Each time
 * content is set, it restyles the status bar and installs an edge-swipe gesture detector. Fragment
 * helpers add, replace or remove BaseFragment instances, and the add and replace helpers read the
 * lock flag again from each fragment's arguments. While the lock flag is set, back exits the app
 * only on a second press within two seconds. Lifecycle, result and permission callbacks are
 * forwarded to a plugin interface, the app's lifecycle callbacks and per-request permission
 * handlers.
 */
package cn.privono.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import cn.privono.app.ui.MainActivity;
import cn.jpush.android.api.JPluginPlatformInterface;

import com.privono.app.R;
import com.luki.x.XLog;

import unnamed.BasicUtil;
import unnamed.DialogHelper;
import unnamed.GlobalConstants;
import unnamed.PermissionHandler;
import unnamed.ScreenUtil;
import unnamed.StatusBarConfig;
import unnamed.ToastUtils;

public class BaseActivity extends FragmentActivity implements GlobalConstants {
    /**
     * These are sentinel values compared against the layout argument of createActionBarView. 0
     * selects the built-in title bar, 1 selects no bar, and any other value is inflated as a
     * custom bar layout.
     */
    protected static int noActionBarLayoutId = 1;
    protected static int actionBarLayoutId = 0;
    protected FragmentManager fragmentManager;
    /**
     * The width is measured once, when the class loads, so later width changes such as rotation
     * are not reflected. edgeWidth is a quarter of it; for example, 1080 px gives 270 px.
     */
    private static final int screenWidth = ToastUtils.getScreenWidth(StoneApp.getInstance());
    private static final int edgeWidth = screenWidth / 4;
    private GestureDetector gestureDetector;
    private JPluginPlatformInterface pluginInterface;
    protected BaseActivity activity;
    public int statusBarHeight;
    public int navigationBarHeight;
    private LayoutInflater inflater;
    private LinearLayout rootLayout;
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView rightText;
    protected View rightLayout;
    protected ImageView leftImage;
    protected ImageView rightImage;
    private View actionBarView;
    private View actionBarLine;
    /**
     * Set by setLocked, and by readLockState from the boolean extra IS_LOCK (false when absent).
     * While true, onBackPressed uses the double-press exit.
     */
    public boolean lockEnabled;
    private boolean pendingFlag;
    private long lastBackPressTime = 0;
    protected boolean backExitEnabled = true;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        // readLockState runs before super.onCreate. Overrides of onArgumentsChanged are therefore
        // called before activity, inflater and fragmentManager are set, and must not use them.
        Bundle intent = getIntent().getExtras();
        readLockState(intent);
        super.onCreate(savedInstanceState);
        activity = this;
        inflater = LayoutInflater.from(activity);
        initWindow();
        fragmentManager = getSupportFragmentManager();
        pluginInterface = new JPluginPlatformInterface(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces the lock flag, and extras without IS_LOCK reset it to false.
        readLockState(intent.getExtras());
    }

    /**
     * 创建ActionBar的视图
     */
    private View createActionBarView(int layoutRes) {
        // Only the built-in bar fills the title-bar fields. With a custom layout they keep earlier
        // values or stay null, and the null-checking setters below then do nothing.
        if (actionBarLayoutId == layoutRes) {
            // Inflating with a null root drops the layout's own root params, so
            // setContentWithActionBar supplies new ones.
            View view = inflater.inflate(R.layout.actionbar_title_main, null);
            actionBarView = view.findViewById(R.id.custom_action_bar);
            actionBarLine = view.findViewById(R.id.action_bar_line);
            titleView = (TextView) view.findViewById(R.id.bar_title);
            subTitleView = (TextView) view.findViewById(R.id.bar_sub_title);
            rightLayout = (View) view.findViewById(R.id.bar_right_layout);
            rightText = (TextView) view.findViewById(R.id.bar_right);
            rightImage = (ImageView) view.findViewById(R.id.bar_right_img);
            leftImage = (ImageView) view.findViewById(R.id.bar_left);
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            return view;
        } else if (noActionBarLayoutId == layoutRes) {
            return null;
        } else {
            return inflater.inflate(layoutRes, null);
        }
    }

    /**
     * @param view               内容布局
     * @param actionBarLayoutRes 标题 布局
     */
    protected void setContentWithActionBar(View view, int actionBarLayoutRes) {
        rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundResource(R.color.white);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        View actionBarView = createActionBarView(actionBarLayoutRes);
        if (actionBarView != null) {
            // The bar has a fixed height of 50dp converted to pixels. The content added below it
            // as MATCH_PARENT in the vertical layout takes the remaining height.
            rootLayout.addView(actionBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ToastUtils.dpToPx(activity, 50)));
        }
        rootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
    }

    /**
     * 根据自定义标题 设置Activity根目录
     *
     * @param view      activity主体
     * @param titleView 标题 布局
     */
    protected void setContentWithTitleView(View view, View titleView) {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The titleView parameter shadows the titleView field, so this method does not set up the
        // title-bar fields. The given view is used as is, with wrap-content height, and the root
        // gets no background.
        if (titleView != null) {
            rootLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        rootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
    }

    /**
     * 设置内容布局 根据资源ID来设置内容布局
     *
     * @param layoutRes          内容布局 资源Id
     * @param actionBarLayoutRes 标题 资源Id
     */
    protected void setContentLayout(int layoutRes, int actionBarLayoutRes) {
        View view = inflater.inflate(layoutRes, null);
        setContentWithActionBar(view, actionBarLayoutRes);
    }

    /**
     * 判断应用锁定状态
     */
    private void readLockState(Bundle bundle) {
        // A missing bundle is replaced with an empty one, so the lock flag defaults to false and
        // onArgumentsChanged still runs.
        if (bundle == null) {
            bundle = new Bundle();
        }
        lockEnabled = bundle.getBoolean("IS_LOCK", false);
        onArgumentsChanged();
    }

    /**
     * 设置应用锁定状态
     */
    protected void setLocked(boolean locked) {
        this.lockEnabled = locked;
    }

    private void initWindow() {
    }

    /**
     * 设置默认的Activity主体
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload restyles the status bar after the content is attached. This is also the
        // only place gestureDetector is created, so one of these overloads must run before touch
        // events reach dispatchTouchEvent.
        applyStatusBarStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyStatusBarStyle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyStatusBarStyle();
    }

    /**
     * 是否支持侧滑菜单
     */
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The detector only observes events; its return value is ignored and normal dispatch
        // continues.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    //修改状态栏字体颜色为深色
    public void setStatusBarDarkMode(boolean darkMode, Activity activity) {

        Class<?> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            // The vendor window class and its flag are looked up by reflection. Where the class
            // does not exist, Class.forName throws, the trace is printed and nothing changes.
            // setExtraFlags takes a value and a mask, so true sets the flag and false clears it.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyStatusBarStyle() {
        int sdkInt = Build.VERSION.SDK_INT;
        StatusBarConfig config = new StatusBarConfig(this);
        // 沉浸式状态栏
        config.setImmersive(true);
        setStatusBarDarkMode(true, this);
        // Below API 23 the status bar color comes from StatusBarConfig. From API 23 the window
        // draws its own white status bar.
        if (sdkInt < Build.VERSION_CODES.M) {
            // 暗色模式
            config.setStatusBarColorRes(R.color.color_222222);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // setSystemUiVisibility replaces the flags rather than adding to them. The later call
            // after the color is set therefore leaves only LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR
            // in effect, giving dark status-bar icons on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            // light mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // These heights are refreshed on every setContentView call and stay 0 until the first one.
        statusBarHeight = config.getConfig().getStatusBarHeight();
        navigationBarHeight = config.getConfig().getNavigationBarHeight();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }

                // A fling counts as an edge swipe when it starts within the outer quarter of the
                // screen and travels more than half the width. For example, on a 1080 px screen a
                // fling from x 100 to x 700 starts inside 270 and covers 600, which is more than
                // 540, so onSwipeFromLeft runs. The distance uses abs, so the direction of travel
                // is not checked.
                float distance = Math.abs(e2.getRawX() - e1.getRawX());
                if (e1.getRawX() < edgeWidth && distance > screenWidth / 2) {
                    onSwipeFromLeft();
                } else if (e1.getRawX() > screenWidth - edgeWidth && distance > screenWidth / 2) {
                    onSwipeFromRight();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    // 从左边滑入
    protected void onSwipeFromLeft() {

    }

    // 从右边滑入
    protected void onSwipeFromRight() {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared; the other window flags keep their
        // values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 参数改变时才调用
     */
    protected void onArgumentsChanged() {
    }


    /**
     * 是否有自定义标题栏
     */
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Only the home/up item is handled here. It behaves like the back key, including the
        // double press in lock mode.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    boolean isMainRunning() {
        return isActivityRunning(MainActivity.class);
    }

    //activity 是否在运行状态
    boolean isActivityRunning(Class<?> cls) {
        boolean isActivityRunning = false;
        // resolveActivity returns null when the class is not a declared activity of the package,
        // and the result is then false.
        ComponentName componentName = new Intent(this, cls).resolveActivity(getPackageManager());

        if (componentName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 running tasks are checked. A match needs the class to be a task's base
            // (root) activity, not just somewhere in its stack.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.equals(componentName)) {
                    isActivityRunning = true;
                    break;
                }
            }
        }
        return isActivityRunning;
    }


    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. For example, a
        // press at 10000 ms is stored; a second press at 11500 ms comes 1500 ms later and exits
        // the app, while one at 12500 ms shows the toast again.
        if (lockEnabled) {
            long currentTime = System.currentTimeMillis();
            // 当前系统时间与上一次点击间隔大于2000ms，提示再按一次退出程序
            if (currentTime - lastBackPressTime >= 2000) {
                ToastUtils.showToast("再按一次退出应用");
                lastBackPressTime = currentTime;
                return;
            } else {
                // 退出当前应用
                StoneApp.exitApp();
                return;
            }
        }

        // Without the lock flag the default back handling runs, which includes popping the
        // fragment back stack.
        super.onBackPressed();
    }

    public void setTitle2(String titleString) {
        if (titleView != null) {
            titleView.setText(titleString);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftVisible(boolean isVisible) {
        if (leftImage == null) {
            return;
        }
        if (isVisible) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }

    public void setRightLayoutVisible(boolean isVisible) {
        if (rightLayout == null) {
            return;
        }
        if (isVisible) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        showProgress("加载中...");
    }

    public void showProgress(String message) {
        hideProgress();
        DialogHelper.showProgressDialog(this, message, false);
    }

    public void hideProgress() {
        DialogHelper.dismissProgressDialog();
    }

    protected void onPageLoad() {

    }

    protected void onPageUnload() {

    }


    public void setRightText(String buttonText, View.OnClickListener onClickListener2) {
        setRight(buttonText, 0, onClickListener2);
    }

    public void setRightImage(int res, View.OnClickListener onClickListener2) {
        setRight("", res, onClickListener2);
    }

    public void setRight(String buttonText, int res, View.OnClickListener onClickListener2) {
        if (rightText == null) {
            return;
        }

        // The rules match BaseActionbarFragment.setRight: a positive image id wins over text, and
        // res 0 with empty text changes nothing. Only rightText is null-checked;
        // createActionBarView sets rightImage at the same time.
        if (res > 0) {
            rightText.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(res);
            rightImage.setOnClickListener(onClickListener2);
            setRightLayoutVisible(true);
        } else if (!TextUtils.isEmpty(buttonText)) {
            rightText.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setText(buttonText);
            rightText.setOnClickListener(onClickListener2);
            setRightLayoutVisible(true);
        }
    }


    public void setLeftImage(int res, View.OnClickListener onClickListener2) {
        if (leftImage == null) {
            return;
        }

        if (res > 0) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(res);
            leftImage.setOnClickListener(onClickListener2);
        } else {
            leftImage.setVisibility(View.GONE);
        }
    }


    public void setRightEnabled(boolean enabled) {
        // Only the text button is toggled, so an image set through setRightImage still responds.
        if (rightText == null) {
            return;
        }
        rightText.setEnabled(enabled);
    }

    /**
     * 设置标题条背景颜色
     */
    public void setActionBarColor(int color) {
        if (actionBarView != null) {
            // color is a color resource id, looked up through the getResources override below,
            // which applies a default configuration first.
            actionBarView.setBackgroundColor(activity.getResources().getColor(color));
        }
    }


    /**
     * 设置下部分的线的显示状态, 传入 true 时隐藏
     */
    public void setActionBarLineVisible(boolean isVisible) {
        if (actionBarLine != null) {
            if (isVisible) {
                actionBarLine.setVisibility(View.GONE);
            } else {
                actionBarLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置标题条字体颜色
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(activity.getResources().getColor(color));
        }
    }


    protected BaseFragment addFragment(int containerViewId, BaseFragment fragment, boolean useAnimation) {
        // The right control is hidden before each add, so the added fragment has to set its own.
        setRightLayoutVisible(false);
        // Every fragment added here gets the empty tag, which is also its back-stack entry name,
        // so the entries cannot be told apart by tag.
        fragment.setFragmentTag("");
        // The fragment's arguments overwrite the activity's lock flag, so a fragment without
        // IS_LOCK turns the double-press exit off.
        readLockState(fragment.getArguments());
        try {
            createTransaction(useAnimation).add(containerViewId, fragment, fragment.getFragmentTag())
                    .addToBackStack(fragment.getFragmentTag()).commit();
        } catch (Exception e) {
            BasicUtil.handleException(e);
            createTransaction(useAnimation).add(containerViewId, fragment, fragment.getFragmentTag())
                    .addToBackStack(fragment.getFragmentTag()).commitAllowingStateLoss();
        }
        return fragment;
    }

    protected BaseFragment addFragmentWithTag(int containerViewId,String tag, BaseFragment fragment, boolean useAnimation) {
        setRightLayoutVisible(false);
        // A non-empty tag is prefixed to the class's simple name; for example, "home" with
        // ProfileFragment gives "homeProfileFragment". A null or empty tag becomes "". Unlike
        // addFragment, this method adds nothing to the back stack.
        tag = TextUtils.isEmpty(tag) ? "" : tag + fragment.getClass().getSimpleName();
        fragment.setFragmentTag(tag);
        readLockState(fragment.getArguments());
        try {
            createTransaction(useAnimation).add(containerViewId, fragment, fragment.getFragmentTag()).commit();
        } catch (Exception e) {
            BasicUtil.handleException(e);
            createTransaction(useAnimation).add(containerViewId, fragment, fragment.getFragmentTag()).commitAllowingStateLoss();
        }
        return fragment;
    }

    public BaseFragment removeFragment(BaseFragment fragment) {
        try {
            // State loss is always allowed here and failures are only printed. The same fragment
            // is returned either way.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public BaseFragment replaceFragment(int containerViewId, BaseFragment fragment) {
        fragment.setFragmentTag("");
        readLockState(fragment.getArguments());
        // The replace uses no animation, adds no back-stack entry and allows state loss, so a back
        // press does not bring the replaced fragment back. The right control is left as it is.
        createTransaction(false).replace(containerViewId, fragment, fragment.getFragmentTag())
                .commitAllowingStateLoss();
        return fragment;
    }

    public FragmentTransaction createTransaction(boolean useAnimation) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (useAnimation) {
            // The animations are given in the order enter, exit, pop-enter, pop-exit: moving
            // forward slides in from the right, and popping slides back in from the left.
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return transaction;
    }

    @Override
    protected void onStart() {
        super.onStart();
        pluginInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app lifecycle callbacks are notified only while ScreenUtil.isFullScreen() returns
        // false; onPause applies the same check.
        if (!ScreenUtil.isFullScreen()) {
            StoneApp.getInstance().getLifecycleCallbacks().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!ScreenUtil.isFullScreen()) {
            StoneApp.getInstance().getLifecycleCallbacks().onActivityPaused(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pluginInterface.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is passed to the plugin interface; other results go no further
        // than super.
        if (requestCode == 10001) {
            pluginInterface.onActivityResult(this, requestCode, resultCode, data);
        }

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default Configuration is applied on every call, so user settings such as font
        // scale are reset to their defaults before any resource is read.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Handlers are looked up by request code. super is not called, so results with no
        // registered handler are only logged.
        PermissionHandler handler = PermissionHandler.getHandler(requestCode);
        if (handler != null) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            XLog.w(getClass().getSimpleName(), "handler is null");
        }
    }
}
