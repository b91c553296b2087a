/*
 * Drives login, registration, the open-account guide and logout through the real screens under
 * Robolectric, starting from the launcher as AppHarness does. Each flow clicks views, then follows
 * the activity that click starts and pauses the one beneath it, as a real stack would. SMS codes
 * are read back from the server rule with lastSmsCode. Waits for server answers go through
 * waitFor, which polls until a value is non-null or true. The helpers at the end wrap the repeated
 * steps: reaching the Mine tab, entering a number, typing a code and closing screens back to Main.
 */
package cn.privono.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.personal.NewUserOpenAccountFragment;
import cn.privono.app.ui.fragment.personal.NewUserOpenAccountSuccessFragment;
import cn.privono.app.ui.fragment.personal.RegisterSuccessActivity;
import cn.privono.app.ui.fragment.personal.VerifyCodeActivity;
import unnamed.AppInfo;
import unnamed.FileUploader;
import unnamed.MessageDialog2;
import unnamed.PrefsHelper;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login / registration by SMS code, the open-account guide, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHarness {

    /**
     * NEW is a number the server doesn't know, so it takes the registration path. SEEDED and OTHER
     * are known accounts that get the 登录 screen.
     */
    private static final String NEW = "13912345670";
    private static final String SEEDED = "13800000001";
    private static final String OTHER = "13800000002";

    @Test
    public void newNumberRegistersFromMineTabAndScreensShowTheUser() {
        MainActivity main = openMine();
        assertTrue(main.findViewById(R.id.mine_login).isShown());
        VerifyCodeActivity verify = enterNumber(main, NEW);
        assertEquals("注册送现金礼包", textOf(verify.findViewById(R.id.title)).trim());
        assertTrue(verify.findViewById(R.id.cb_regist).isShown());
        // lastSmsCode is null until a code has been sent, so the wait ends once the server holds
        // one for this number.
        typeCode(verify, waitFor("the SMS code", () -> server.server().lastSmsCode(NEW)));
        RegisterSuccessActivity done = follow(RegisterSuccessActivity.class);
        assertTrue(verify.isFinishing());
        assertEquals(NEW, UserSession.getPhone());
        // the home tab (behind) heard the login: its register link gave way to the logged-in card
        assertEquals(View.GONE, main.findViewById(R.id.tvRegist).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.guideUnderLaying).getVisibility());
        done.findViewById(R.id.complete).performClick();
        assertTrue(done.isFinishing());
        backToMain(main);
        assertFalse(main.findViewById(R.id.mine_login).isShown());
        // The phone is shown masked, keeping the first three and last four digits: 13912345670
        // becomes 139****5670. It is polled rather than read once.
        waitFor("the user on Mine", () -> textOf(main.findViewById(R.id.mine_phone)).contains("139****5670"));
    }

    @Test
    public void existingNumberLogsInBackToMineAndAsksServiceToken() {
        MainActivity main = openMine();
        // Cleared so the log reads below see only entries from this test's login.
        ShadowLog.clear();
        VerifyCodeActivity verify = enterNumber(main, SEEDED);
        assertEquals("登录", textOf(verify.findViewById(R.id.title)).trim());
        typeCode(verify, waitFor("the SMS code", () -> server.server().lastSmsCode(SEEDED)));
        waitFor("the login", verify::isFinishing);
        // An existing number opens no further screen after login, unlike the registration path's
        // success page.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(UserSession.isLoggedIn());
        backToMain(main);
        waitFor("the user on Mine", () -> textOf(main.findViewById(R.id.mine_phone)).contains("138****0001"));
        // The token request went to the stand-in server, which answered with data that
        // CryptoUtil.desDecrypt (placeholder key, as written) can't open: only logged
        String answer = waitFor("the service token answer", () -> log("StoneApp"));
        assertTrue(answer, answer.contains("status=SUCCESS") && answer.contains("\"data\""));
        assertTrue(String.valueOf(log("RongUtil")).contains("Login Failed"));
    }

    @Test
    public void phoneEntryTakesElevenDigitsAndChecksTheNumber() {
        MainActivity main = openMine();
        main.findViewById(R.id.mine_login).performClick();
        Activity login = follow(CommonActivity.class);
        TextView phone = login.findViewById(R.id.scr3_login_phone);
        View next = login.findViewById(R.id.scr3_login_next);
        // Ten digits keep the next button disabled. Eleven digits enable it even for a number that
        // fails the app's check; that number then gets the toast and opens nothing, even after a
        // second of idling.
        phone.setText("1391234567");
        assertFalse(next.isEnabled());
        phone.setText("12912345678");
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void wrongShortCodeAndUntickedAgreementDontLogIn() {
        MainActivity main = openMine();
        VerifyCodeActivity verify = enterNumber(main, NEW);
        String sent = waitFor("the SMS code", () -> server.server().lastSmsCode(NEW));
        View login = verify.findViewById(R.id.login_login);
        ((CheckBox) verify.findViewById(R.id.cb_regist)).performClick();
        assertFalse(login.isEnabled());
        ((CheckBox) verify.findViewById(R.id.cb_regist)).performClick();
        assertTrue(login.isEnabled());
        // Dropping the first character gives a code one character shorter than the one sent.
        typeCode(verify, sent.substring(1));
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Without the reset, the wait below could return the previous toast at once.
        ShadowToast.reset();
        // A wrong code chosen to differ from the one sent: 111111 only when the sent code is
        // 000000. The server's refusal keeps the user logged out and the screen open.
        typeCode(verify, sent.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", waitFor("the server's answer", ShadowToast::getTextOfLatestToast));
        assertFalse(verify.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void codeResendIsLockedForSixtySeconds() {
        MainActivity main = openMine();
        VerifyCodeActivity verify = enterNumber(main, NEW);
        String first = waitFor("the SMS code", () -> server.server().lastSmsCode(NEW));
        TextView resend = verify.findViewById(R.id.login_get_code);
        // The countdown traced: one second after sending it reads 58秒后重发, at 59 s the button is
        // still locked, and by 60.5 s it is enabled again and shows 获取.
        idleFor(1000);
        assertFalse(resend.isEnabled());
        assertEquals("58秒后重发", resend.getText().toString());
        idleFor(58000);
        assertFalse(resend.isEnabled());
        idleFor(1500);
        assertTrue(resend.isEnabled());
        assertEquals("获取", resend.getText().toString());
        resend.performClick();
        // A new lastSmsCode shows that the resend reached the server; the button locks again at
        // once.
        waitFor("a second code", () -> !first.equals(server.server().lastSmsCode(NEW)));
        assertFalse(resend.isEnabled());
    }

    @Test
    public void otherAccountFromTheGestureLockLogsInAndStartsMain() throws Exception {
        logIn(SEEDED);
        // Setting SLIDE_VERSION to the current version code skips the guide. A stored SUDOKO_PWD,
        // the md5 of pattern 14789, makes the launch open the gesture lock.
        PrefsHelper.getInstance().put("SLIDE_VERSION", AppInfo.getInstance().getVersionCode());
        PrefsHelper.getInstance().put("SUDOKO_PWD", FileUploader.md5("14789"));
        launch();
        // Just past the 1 s splash that AppHarness sets for every test.
        idleFor(1100);
        SudokuUnlockActivity lock = follow(SudokuUnlockActivity.class);
        // Another app's login-success broadcast neither clears the pattern nor passes the lock.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("cn.stlc.app.login.success"));
        idle();
        assertFalse(lock.isFinishing());
        // Both the lock screen and the stored pattern are unchanged.
        assertEquals(FileUploader.md5("14789"), PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
        lock.findViewById(R.id.sudoku_logout).performClick();
        Activity login = follow(CommonActivity.class);
        ((TextView) login.findViewById(R.id.scr3_login_phone)).setText(OTHER);
        login.findViewById(R.id.scr3_login_next).performClick();
        VerifyCodeActivity verify = follow(VerifyCodeActivity.class);
        assertEquals("登录", textOf(verify.findViewById(R.id.title)).trim());   // registered, never invested
        typeCode(verify, waitFor("the SMS code", () -> server.server().lastSmsCode(OTHER)));
        follow(MainActivity.class);
        assertTrue(verify.isFinishing());
        assertEquals(OTHER, UserSession.getPhone());
        assertTrue(lock.isFinishing());   // the app's own login broadcast clears the pattern
        assertEquals("", PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
    }

    @Test
    public void registrationGuideOpensNewUserAccountThenSuccessPage() {
        MainActivity main = openMine();
        logInFromMine(main, NEW);
        // guideOverlay returns null until the overlay is the content view's last child, which
        // keeps waitFor polling.
        View overlay = waitFor("the Mine guide", () -> guideOverlay(main));
        // The overlay gets a raw down/up touch pair instead of performClick.
        tap(overlay);
        Activity open = follow(CommonActivity.class);
        assertTrue(((CommonActivity) open).getCurrentFragment() instanceof NewUserOpenAccountFragment);
        TextView phone = open.findViewById(R.id.scr3_open_account_phone);
        View button = open.findViewById(R.id.tv_stock_user_open_account);
        phone.setText("1391234567");
        assertFalse(button.isEnabled());
        phone.setText("12912345678");
        button.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText(NEW);
        button.performClick();
        // Half a second of looper time lets the fragment change run before the check.
        idleFor(500);
        assertTrue(((CommonActivity) open).getCurrentFragment() instanceof NewUserOpenAccountSuccessFragment);
        open.onBackPressed();
        assertTrue(open.isFinishing());
    }

    @Test
    public void logoutFromSettingsReturnsScreensToLoggedOut() throws Exception {
        logIn(SEEDED);
        // Kept so the test can later check that the server dropped this session.
        String token = UserSession.getToken();
        MainActivity main = openMine();
        assertFalse(main.findViewById(R.id.mine_login).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.tvRegist).getVisibility());
        main.findViewById(R.id.mine_messge).performClick();
        Activity settings = follow(CommonActivity.class);
        // Main is paused because settings opens over it, so the resume below runs its return path.
        pause(main);
        settings.findViewById(R.id.setting_exit).performClick();
        MessageDialog2 dialog = (MessageDialog2) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that confirms leaving the account.
        dialog.negativeButton.performClick();
        idle();
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
        // The server's session map, reached by reflection through the rule's store field.
        Map<?, ?> sessions = (Map<?, ?>) get(get(server.server(), "store"), "sessions");
        waitFor("the server to forget the token", () -> !sessions.containsKey(token));
        // the home tab (behind) heard the logout
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvRegist).getVisibility());
        resume(main);
        assertTrue(main.findViewById(R.id.mine_login).isShown());
    }

    // ---- helpers

    /** From the app's start (guide already seen) to the main screen's Mine tab, loaded. */
    private MainActivity openMine() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_mine_layout).performClick();
        // Waits for the tab's requests to end before any assertion on it.
        settle();
        return main;
    }

    /** Mine's login link, the number, next: the code screen, once the server's answer to the code request came. */
    private VerifyCodeActivity enterNumber(MainActivity main, String mobile) {
        main.findViewById(R.id.mine_login).performClick();
        Activity login = follow(CommonActivity.class);
        // Paused because the login page now covers Main; resume undoes this later.
        pause(main);
        ((TextView) login.findViewById(R.id.scr3_login_phone)).setText(mobile);
        login.findViewById(R.id.scr3_login_next).performClick();
        VerifyCodeActivity verify = follow(VerifyCodeActivity.class);
        pause(login);
        // The toast marks the server's answer to the code request, after which lastSmsCode holds
        // the code.
        waitFor("the code sent", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        return verify;
    }

    private void typeCode(VerifyCodeActivity verify, String code) {
        ((TextView) verify.findViewById(R.id.login_account)).setText(code);
        verify.findViewById(R.id.login_login).performClick();
        // idle runs only what the click posted; callers still need waitFor for server answers.
        idle();
    }

    /** The screens over the main screen closed: the login page closes itself, then Main resumes. */
    private void backToMain(MainActivity main) {
        // Newest first: each unfinished CommonActivity is resumed, and the login page must finish
        // itself on resume or the assertion fails. Main resumes last, after resume has destroyed
        // the finished screens.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (a instanceof CommonActivity && !a.isFinishing()) {
                resume(a);
                assertTrue(a.isFinishing());
            }
        }
        resume(main);
    }

    private static View guideOverlay(Activity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // The overlay is recognised by its class-name prefix as the last child added to the
        // content view; null means it isn't there yet.
        return last.getClass().getName().startsWith("unnamed.GuideHighlight") ? last : null;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events at (1, 1) with the same time make a tap at the view's corner.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        // null when the tag has no entries, so waitFor keeps polling; otherwise every message, one
        // per line.
        return sb.length() == 0 ? null : sb.toString();
    }
}
