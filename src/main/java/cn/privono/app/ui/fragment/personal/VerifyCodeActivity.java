/*
 * Second step of phone sign-in: it shows the masked phone number, sends an SMS code as soon as the
 * screen opens, and submits the six-character code to log the user in or register them. Intent
 * extras set the novice flag, the post-login jump type and whether to return a result. They are
 * read before the views are built because the view setup branches on the novice flag. A one-minute
 * CountDownTimer is shared by the code request, its error callback and onDestroy, and keeps the
 * resend button disabled while it runs. After a successful login, the server's loginType chooses
 * between the normal post-login navigation and the registration-success screen.
 */
package cn.privono.app.ui.fragment.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseActivity;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.AppConfigBean;
import cn.privono.app.bean.StatisticBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.MainActivity;

import com.privono.app.R;
import com.luki.x.task.AsyncResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityLauncher;
import unnamed.AccountManager;
import unnamed.UserSession;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.RongLoginHelper;
import unnamed.PrefsHelper;
import unnamed.StatusBarConfig;
import unnamed.ToastUtils;
import unnamed.ServiceDialog;
import unnamed.ColorClickableSpan;
import unnamed.ImageLoader2;
import cn.privono.app.net.task.ExecResult;

public class VerifyCodeActivity extends BaseActivity {

    ImageView showImage;
    TextView serviceText;
    TextView titleText;
    TextView getCodeButton;
    TextView noticeText;
    TextView phoneTip;
    TextView codeInput;
    /**
     * Raw number from the "Phone" extra; it is masked for display but sent unchanged with both the
     * SMS request and the login call.
     */
    String phone;
    TextView loginButton;
    /**
     * Assigned in onCreate before initViews, which matters because initViews fires a code request
     * whose success callback writes the send time and account here.
     */
    private PrefsHelper cacheStore;
    /**
     * From the "isNovice" extra, default false; selects the registration variant of the title,
     * agreement links, checkbox, notice text and submit-button label.
     */
    private boolean isNovice;

    /**
     * From "_SKIP_TYPE": 0 switches an already open main screen to tab 4, 1 launches the main
     * screen, and the default -1 or any other value only closes this screen after login.
     */
    private int skipType;     // 跳转类型

    /**
     * When true, navigateAfterLogin sets RESULT_OK with an empty Intent before finishing; defaults
     * to false when the extra is absent.
     */
    private boolean hasData;     // "_DATA"参数

    //注册页面的文案提示
    private TextView registTipsText, registTipsThree, registTipsTwo;
    /**
     * Its checked state alone decides whether the submit button is enabled.
     */
    private CheckBox agreeCheckBox;    //协议勾选框
    ImageView logoImage;
    ImageView bannerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_verify_code);
        cacheStore = PrefsHelper.getInstance();

        // Extras are read before initViews because that method tests isNovice in several places;
        // reading them later would build the non-novice variant for every caller.
        skipType = getIntent().getIntExtra("_SKIP_TYPE", -1);
        hasData = getIntent().getBooleanExtra("_DATA", false);

        isNovice = getIntent().getBooleanExtra("isNovice", false);

        initViews();

        setTranslucentStatus(true);

        if (isNovice) {
            titleText.setText("注册送现金礼包");
        } else {
            titleText.setText("登录");
        }

        // The title-bar back control only finishes, so it also goes through the finish override
        // below.
        findViewById(R.id.bar_left).setOnClickListener(view -> finish());
    }


    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        phone = getIntent().getStringExtra("Phone");
        phoneTip = (TextView) findViewById(R.id.tv_phone);

        showImage = (ImageView) findViewById(R.id.showImg);

        // Keeps the first three and last four characters, e.g. "13800001234" becomes
        // "138****1234"; the phone extra must be non-null and at least four characters long, or
        // this throws.
        String tip = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        phoneTip.setText(String.format("请输入%s收到的验证码", tip));

        serviceText = (TextView) findViewById(R.id.login_service);

        // The dial control opens the customer service dialog, using the activity reference held by
        // the base class.
        findViewById(R.id.dial).setOnClickListener(view -> new ServiceDialog(activity).show());

        if (isNovice) {
            serviceText.setVisibility(View.GONE);
            showImage.setVisibility(View.GONE);
        } else {
            serviceText.setVisibility(View.GONE);
            showImage.setVisibility(View.GONE);
        }


        codeInput = (TextView) findViewById(R.id.login_account);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_regist);
        // Fires only on changes, so until the box is toggled the submit button keeps whatever
        // enabled state the layout gives it.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        registTipsText = (TextView) findViewById(R.id.regist_tips);
        registTipsThree = (TextView) findViewById(R.id.regist_tips_3);
        registTipsTwo = (TextView) findViewById(R.id.regist_tips_2);

        getCodeButton = (TextView) findViewById(R.id.login_get_code);
        getCodeButton.setOnClickListener(view -> requestVerifyCode());

        noticeText = (TextView) findViewById(R.id.tv_login_notice);

        loginButton = (TextView) findViewById(R.id.login_login);
        // Triggers the first SMS request automatically. It comes after getCodeButton and
        // loginButton are bound because the request and the timer it starts update those views.
        getCodeButton.performClick();

        loginButton.setOnClickListener(view -> login());

        //解析注册，处理超链接
        if (isNovice) {
            registTipsText.setVisibility(View.VISIBLE);
            agreeCheckBox.setVisibility(View.VISIBLE);
            // The first seven characters are the lead-in phrase, so the blue color starts at the
            // first opening title bracket and stops one character short of the end, leaving the
            // final full stop uncolored.
            final SpannableString spannableString = new SpannableString("注册即视为同意《示例金服注册协议书》、《风险提示书》及 《反洗钱告知书》。");
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#4989FE")),
                    7,
                    spannableString.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            registTipsText.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 更改TextView点击后的背景色为透明色
            // addLinkSpan finds each link inside the srcText argument with indexOf, so that text
            // must match the SpannableString's contents exactly, or the clickable ranges land on
            // the wrong characters.
            addLinkSpan(spannableString, view -> ActivityLauncher.startWebPage(StoneApp.getContext(), "https://mobile-app.lendplatform.example/Public/static_common/app_web/base/login/register_agreement.html"), "注册即视为同意《示例金服注册协议书》、《风险提示书》及 《反洗钱告知书》。", "《示例金服注册协议书》、");

            addLinkSpan(spannableString, view -> ActivityLauncher.startWebPage(StoneApp.getContext(), "https://mobile-app.lendplatform.example/Public/static_common/app_web/base/login/risk_warning.html"), "注册即视为同意《示例金服注册协议书》、《风险提示书》及 《反洗钱告知书》。", "《风险提示书》");

            addLinkSpan(spannableString, view -> ActivityLauncher.startWebPage(StoneApp.getContext(), "https://h5.lendplatform.example/dist/page/media/fxq.html"), "注册即视为同意《示例金服注册协议书》、《风险提示书》及 《反洗钱告知书》。", "《反洗钱告知书》。");
            registTipsText.setText(spannableString);
            registTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // Starts a config fetch only when none is cached; the callback does not touch any view.
        if (AccountManager.getInstance().getConfig().getConfig() == null) {
            RequestTask task = new RequestTask(StoneApp.getContext());
            // 预加载配置
            AccountManager.getInstance().getConfig().fetchConfig(task, (success, result) -> {
                AppConfigBean config = result;
                if (success) {
                    if (config.registerBanner.image != null) {
                        String url = config.registerBanner.image;
                    }
                }
            });
        }

        // Reads whatever config is cached at this point. If it is still null, the service text,
        // button label and platform notice keep their layout values.
        AppConfigBean config = AccountManager.getInstance().getConfig().getConfig();
        if (config != null) {
            if (!TextUtils.isEmpty(config.accountMonitor)) {
                serviceText.setText(config.accountMonitor);
            }
            if (!TextUtils.isEmpty(config.registerRewardAmountInfo)) {
                //注册页面登录按钮文本
                if (isNovice) {
                    // For example, a reward info of "88元" gives a button label of "领取88元红包".
                    loginButton.setText("领取" + config.registerRewardAmountInfo + "红包");
                }
            }
        }
        if (isNovice) {
            //注册页面+文案提示
            noticeText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // All three link ranges below are counted back from the end of this resource string,
            // so changing its wording or length moves the clickable regions.
            String oldText = getResources().getString(R.string.login_notice_new);
            int len = oldText.length();
            final SpannableString _spannableString = new SpannableString(oldText);

            // Covers the last 8 characters, [len-8, len).
            _spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.startWebPage(StoneApp.getContext(), "https://h5.lendplatform.example/dist/page/media/fxq.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(229, 57, 53));
                }

            }, len - 8, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers [len-17, len-9); with len = 40 that is characters 23 to 30, leaving one
            // character between this link and the last one.
            _spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.startWebPage(StoneApp.getContext(), "https://mobile-app.lendplatform.example/Public/static_common/app_web/base/login/risk_warning.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(229, 57, 53));
                }
            }, len - 7 - 9 - 1, len - 8 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers [len-29, len-18); with len = 40 that is characters 11 to 21, again one
            // character before the middle link.
            _spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.startWebPage(StoneApp.getContext(), "https://mobile-app.lendplatform.example/Public/static_common/app_web/base/login/register_agreement.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(229, 57, 53));
                }
            }, len - 11 - 7 - 1 - 9 - 1, len - 8 - 9 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            noticeText.setText(_spannableString);
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (config != null && !TextUtils.isEmpty(config.platformMonitorInfoV2)) {
            noticeText.setText(config.platformMonitorInfoV2);
        }
        // SHOW_FORCED asks for the keyboard on the code field as soon as the screen is built,
        // without waiting for a tap.
        InputMethodManager mgr = (InputMethodManager) StoneApp.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //立即弹出输入键盘
        mgr.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Chooses the banner by mode: novice uses loginRewardBanner with the gift image as
     * placeholder, others use loginBanner with the login background. The local drawable is shown
     * directly when the configured banner or its image URL is null.
     */
    private void loadBanner(AppConfigBean config) {
        if (isNovice) {
            bannerImage.setVisibility(View.VISIBLE);
            showImage.setVisibility(View.GONE);
            if (config.loginRewardBanner != null && config.loginRewardBanner.image != null) {
                ImageLoader2.with(StoneApp.getContext())
                        .load(config.loginRewardBanner.image)
                        .placeholder(R.mipmap.register_gift)
                        .into(bannerImage);
            } else {
                bannerImage.setImageResource(R.mipmap.register_gift);
            }
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            if (config.loginBanner != null && config.loginBanner.image != null) {
                ImageLoader2.with(StoneApp.getContext())
                        .load(config.loginBanner.image)
                        .placeholder(R.mipmap.login_bg)
                        .into(bannerImage);
            } else {
                bannerImage.setImageResource(R.mipmap.login_bg);
            }
        }
    }


    private void login() {
        final String code = codeInput.getText().toString().trim();
        // Checks only the trimmed length, so any six characters pass locally and the server
        // decides whether the code is valid.
        if (code.length() != 6) {
            ToastUtils.show("请输入正确的验证码");
            return;
        }

        ServerApi.login(new RequestTask<UserBean>(StoneApp.getContext()),
                phone, code, "", new RequestTask.ResultCallback<UserBean>() {
                    @Override
                    public void onSuccess(final UserBean loginResult) {
                        // The user is saved before the broadcast and navigation, so receivers and
                        // the next screen see the new session.
                        UserSession.saveUser(loginResult);

                        RongLoginHelper.enabled = false;
                        RongLoginHelper.login(StoneApp.getContext(), null);
                        // Sent on every successful sign-in, before the branch on loginType, so
                        // listeners hear it for both logins and registrations.
                        sendBroadcast(new Intent("cn.stlc.app.login.success"));
                        StatisticBean.onEvent("63", "9");
                        ToastUtils.show(loginResult.loginTypeTip);

                        // A loginType of 1 takes the login path. Every other value is treated as a
                        // new registration, logged as such, and sent to the success screen.
                        if (1 == loginResult.loginType) {
                            MobclickAgent.onEvent(VerifyCodeActivity.this, "login_success");
                            //跳转逻辑
                            navigateAfterLogin();
                        } else {
                            sendBroadcast(new Intent("com.privono.app.Register"));
                            MobclickAgent.onEvent(VerifyCodeActivity.this, "register_success");

                            Intent intent = new Intent(VerifyCodeActivity.this, RegisterSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        // 设置用户Id
                        CrashReport.setUserId(loginResult.mobile);
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        // The server message is shown and logged as-is; the failed code stays in
                        // the field for editing.
                        ToastUtils.showError(message);
                        StatisticBean.onEvent("63", "10", "msg", message);
                    }

                    @Override
                    protected void logMessage(String str) {
                    }
                });
    }

    /**
     * 请求跳转
     */
    private void navigateAfterLogin() {
        // The Bundle built here is not attached to the result Intent.
        if (hasData) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();

            setResult(Activity.RESULT_OK, intent);
        }

        // Branch 0 casts the result of the activity lookup and calls it directly, so it expects a
        // MainActivity instance to be registered.
        if (skipType == 0) {
            MainActivity activity = (MainActivity) StoneApp.findActivity(MainActivity.class.getSimpleName());
            activity.selectTab(4);
        } else if (skipType == 1) {
            ActivityLauncher.startMain(activity);
        }
        finish();
    }

    @Override
    public void finish() {
        // Dismisses the toast tied to titleText before closing, for every finish path, including
        // the back button and post-login navigation.
        ToastUtils.dismiss(titleText);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so onTick does not update views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void requestVerifyCode() {
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send a second request while the first is pending.
        getCodeButton.setEnabled(false);
        countDownTimer.start();
        ServerApi.requestSmsCode(new RequestTask<String>(StoneApp.getContext()), phone, new RequestTask.ResultCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                showSendSuccess(result);
            }
            @Override
            public void onResult(AsyncResult<ExecResult<String>> result) {
                super.onResult(result);
            }

            public void showSendSuccess(String result) {
                Log.d("result", result);
                ToastUtils.show("验证码已发送，请注意查收");
                // Stores the send time in epoch milliseconds along with the number the code went
                // to.
                cacheStore.put("REG_TIME", System.currentTimeMillis());
                cacheStore.put("REG_ACCOUNT", phone);
                codeInput.requestFocus();
                StatisticBean.onEvent("61", "9");
            }

            @Override
            public void logMessage(String str) {
                // CountDownTimer.cancel does not run onFinish, so onFinish is called directly here
                // to re-enable the button and restore its label at once.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                ToastUtils.showError(str);
                StatisticBean.onEvent("61", "10", "msg", str);
            }
        });
    }

    /**
     * Lasts 60 seconds and ticks once per second. It is created with the instance, so it exists
     * before onCreate, but its callbacks need getCodeButton to be bound first.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, e.g. 59,990 ms shows as 59.
            getCodeButton.setText(getString(R.string.count_down_verify_code, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取");
        }
    };

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus(boolean on) {
        // Callers here pass on = true. On API 21 and above, only the window-level calls further
        // down take effect, since winParams is never written back in that branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }

            // Together with the transparent status-bar color and the layout flags, this lets the
            // content and window background draw behind the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The window background carries the full-screen image that shows through the
            // transparent status bar.
            Drawable background = getResources().getDrawable(R.mipmap.loginregister_bg2x);
            window.setBackgroundDrawable(background);
        } else {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // Below API 21 the translucent flag reaches the window through setAttributes, and
            // StatusBarConfig then sets the status and navigation bar colors.
            window.setAttributes(winParams);
            StatusBarConfig config = new StatusBarConfig(this);
            config.setStatusBarColorRes(R.color.color_4989FE);
            config.setStatusBarColor(Color.parseColor("#4989FE"));
            //系统栏（导航栏）设置背景色
            config.setNavigationBarColor(Color.parseColor("#4989FE"));
            //设置状态栏黑色图标
            config.setLightStatusBar(true);
        }

    }

    /**
     * 添加超链接点击事件
     *
     * @param spannableString 第一个参数合法字符串
     * @param listener        点击事件
     * @param srcText         原始字符串
     * @param linkText        链接文本（srcText的子串）
     */
    private SpannableString addLinkSpan(SpannableString spannableString, View.OnClickListener listener, String srcText, String linkText) {
        // Links only the first occurrence of linkText. If it is absent, indexOf returns -1 and
        // setSpan rejects the range with an exception.
        spannableString.setSpan(new ColorClickableSpan(Color.parseColor("#4989FE"), listener), srcText.indexOf(linkText), srcText.indexOf(linkText) + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
