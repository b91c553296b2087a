/*
 * Robolectric tests that drive the settings, bank-card, about, share, feedback, version-check,
 * trade-password and gesture-pattern screens through real clicks, then check hints, toasts, stored
 * preferences and what the server returns. The private helpers at the end chain inherited harness
 * calls into routes such as Mine then Settings, or push then card page, and most tests begin with
 * one of them. The gesture pattern is kept as an md5 digest under SUDOKO_PWD, and the lock
 * screen's mode comes from its _TYPE extra; types 1, 3, 4 and 5 appear here. ShareAction's test
 * switch is static, so an @After method turns it off again after every test.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.privono.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.UserBean;
import cn.privono.app.bean.VersionBean;
import cn.privono.app.receiver.MyJPushReceiver;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.fragment.AboutFragment;
import cn.privono.app.ui.fragment.BuySuccessFragment;
import cn.privono.app.ui.fragment.FeedbackFragment;
import cn.privono.app.ui.fragment.ManagerGesturePassword;
import cn.privono.app.ui.fragment.SettingFragment;
import cn.privono.app.ui.fragment.ShareFragment;
import cn.privono.app.ui.fragment.VersionHistoryFragment;
import cn.privono.app.ui.fragment.personal.BankCardDetailFragment;
import cn.privono.app.ui.fragment.personal.ForgetPasswordFragment;
import cn.privono.app.ui.fragment.personal.ManagerCardFragment;
import cn.privono.app.ui.fragment.personal.ManagerPasswordFragment;
import cn.privono.app.ui.fragment.personal.ModifyBankInfoFragment;
import cn.privono.app.ui.fragment.personal.PersonalAddCardFragment;
import cn.privono.app.ui.fragment.personal.PersonalAddCardInfoFragment;
import cn.privono.app.view.XListView;
import com.umeng.socialize.ShareAction;
import unnamed.ActivityLauncher;
import unnamed.AppInfo;
import unnamed.BankCardFragment;
import unnamed.CityPickerDialog;
import unnamed.DownloadDialog;
import unnamed.FileUploader;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.ShareDialog;
import unnamed.SupportBankDialog;
import unnamed.UpdateDialog;
import unnamed.UserSession;
import unnamed.VersionUpdateHandler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards, settings, about, share, feedback, upgrade and the gesture password. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCardJobsTest extends AppHarness {

    /** Seeded: two cards, wallet returns on (toWallet 1). */
    private static final String RICH = "13800000001";

    // ------------------------------------------------------------------ gesture password

    @Test
    public void patternSetInSettingsIsAskedForAtTheNextLaunch() {
        // Opened as the seeded user with two cards.
        CommonActivity settings = openSettings();
        CheckBox box = settings.findViewById(R.id.personal_gesture_pwd);
        // No pattern is saved yet, so the switch starts off.
        assertFalse(box.isChecked());
        // Turning the switch on opens the lock screen in setting mode, type 5, instead of flipping
        // the box directly.
        box.performClick();
        SudokuUnlockActivity lock = follow(SudokuUnlockActivity.class);
        assertEquals(5, lock.getIntent().getIntExtra("_TYPE", 0));
        // The first draw is only held; the hint changes to text2 to ask for the same pattern
        // again.
        draw(lock, "1235");
        assertEquals(lock.getString(R.string.sudoko_draw_pwd_text2), hint(lock));
        // A second matching draw finishes the lock screen and saves the pattern.
        draw(lock, "1235");
        assertTrue(lock.isFinishing());
        // The pattern is stored as FileUploader.md5 of its point digits, not as the digits, so
        // both sides must hash "1235" the same way.
        assertEquals(FileUploader.md5("1235"), PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
        // The box reads checked only after settings resumes, so the test expects settings to
        // refresh its switch on resume.
        backTo(settings);
        assertTrue(box.isChecked());

        // A fresh launch with a saved pattern; idleFor(1100) lets the start screen's delay run out
        // before the lock screen, type 3, is expected.
        launch();
        idleFor(1100);
        assertEquals(3, follow(SudokuUnlockActivity.class).getIntent().getIntExtra("_TYPE", 0));
    }

    @Test
    public void patternNeedsFourPointsTwiceTheSameAndClearsOnlyWithTheSavedOne() {
        // Same route as the first test, but each wrong draw is checked against its hint.
        CommonActivity settings = openSettings();
        settings.findViewById(R.id.personal_gesture_pwd).performClick();
        SudokuUnlockActivity lock = follow(SudokuUnlockActivity.class);
        // Three points are refused with the fewer-than-four hint, and nothing is held as a first
        // draw.
        draw(lock, "123");
        assertEquals(lock.getString(R.string.sudoko_draw_pwd_error_less_than_four), hint(lock));
        draw(lock, "1235");
        // "1235" was the first draw, so "1236" mismatches and gets the differ hint.
        draw(lock, "1236");
        assertEquals(lock.getString(R.string.sudoko_draw_pwd_error_entered_pwd_differ), hint(lock));
        // After a mismatch the first draw is dropped, so this "1236" counts as a new first draw
        // and the hint goes back to text2.
        draw(lock, "1236");
        assertEquals("the first draw was forgotten", lock.getString(R.string.sudoko_draw_pwd_text2), hint(lock));
        // The manager button restarts setting from scratch, shown by the text1 hint.
        lock.findViewById(R.id.sudoku_manager).performClick();   // 重新设置
        assertEquals(lock.getString(R.string.sudoko_draw_pwd_text1), hint(lock));
        draw(lock, "14789");
        draw(lock, "14789");
        assertTrue(lock.isFinishing());
        assertEquals(FileUploader.md5("14789"), PrefsHelper.getInstance().get("SUDOKO_PWD", ""));

        backTo(settings);
        // With a pattern saved, the same switch now opens the lock screen to clear it.
        settings.findViewById(R.id.personal_gesture_pwd).performClick();
        SudokuUnlockActivity clear = follow(SudokuUnlockActivity.class);
        // A wrong pattern shows the end hint and leaves the lock screen open for another try.
        draw(clear, "12369");
        assertEquals(clear.getString(R.string.sudoko_login_error_endhint), hint(clear));
        assertFalse(clear.isFinishing());
        // The saved pattern clears the stored value to an empty string.
        draw(clear, "14789");
        assertEquals("", PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
        // Clearing also starts MainActivity; follow takes it off the queue before settings is
        // brought back.
        follow(MainActivity.class);
        backTo(settings);
        assertFalse(((CheckBox) settings.findViewById(R.id.personal_gesture_pwd)).isChecked());
    }

    @Test
    public void managerOnTheLockScreenChangesThePatternAfterTheOldOne() {
        // Saved before launching so the start leads to the lock screen.
        PrefsHelper.getInstance().put("SUDOKO_PWD", FileUploader.md5("14789"));
        SudokuUnlockActivity lock = launchLocked();
        // The manager button on the lock screen opens the gesture-manager page inside
        // CommonActivity.
        lock.findViewById(R.id.sudoku_manager).performClick();
        CommonActivity manager = follow(CommonActivity.class);
        assertTrue(manager.getCurrentFragment() instanceof ManagerGesturePassword);
        // The switch mirrors the saved pattern, so it starts on.
        assertTrue(((CheckBox) manager.findViewById(R.id.scr4_gesture_switch)).isChecked());
        manager.findViewById(R.id.scr4_gesture_modify).performClick();
        SudokuUnlockActivity modify = follow(SudokuUnlockActivity.class);
        // Changing the pattern first asks for the old one, with the text3 hint.
        assertEquals(modify.getString(R.string.sudoko_draw_pwd_text3), hint(modify));
        draw(modify, "1235");
        // "1235" is not the saved "14789", so the screen stays on the old-pattern step with the
        // text4 hint.
        assertEquals(modify.getString(R.string.sudoko_draw_pwd_text4), hint(modify));
        // The right old pattern, then the new one drawn twice.
        draw(modify, "14789");
        draw(modify, "3578");
        draw(modify, "3578");
        // Only the new pattern's digest remains stored.
        assertEquals(FileUploader.md5("3578"), PrefsHelper.getInstance().get("SUDOKO_PWD", ""));
        follow(MainActivity.class);

        // Turning the switch off here opens the lock screen in type 5, the same mode that settings
        // uses.
        manager.findViewById(R.id.scr4_gesture_switch).performClick();
        assertEquals(5, follow(SudokuUnlockActivity.class).getIntent().getIntExtra("_TYPE", 0));
    }

    @Test
    public void firstSetUpMaySkipAndPlainUnlockReturnsWithoutMain() {
        // Type 1 is first-time setup, started directly rather than through settings.
        SudokuUnlockActivity first = (SudokuUnlockActivity) start(lockIntent(1));
        // In this mode the logout button reads 跳过 and skips setup.
        assertEquals("跳过", ((TextView) first.findViewById(R.id.sudoku_logout)).getText().toString());
        // Skipping opens the main screen and finishes the lock screen.
        first.findViewById(R.id.sudoku_logout).performClick();
        follow(MainActivity.class);
        assertTrue(first.isFinishing());

        SudokuUnlockActivity set = (SudokuUnlockActivity) start(lockIntent(1));
        // Setting "1478" in type 1 also ends on the main screen.
        draw(set, "1478");
        draw(set, "1478");
        follow(MainActivity.class);

        // Type 4 is a plain unlock checked against the pattern just saved.
        SudokuUnlockActivity unlock = (SudokuUnlockActivity) start(lockIntent(4));
        draw(unlock, "1478");
        assertTrue(unlock.isFinishing());
        // A plain unlock only finishes; the earlier main screens were already taken by follow, so
        // any new start would show here.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void comingBackFromTheBackgroundAsksForThePatternAndReturnsToTheOpenScreen() {
        MainActivity main = startMain();
        // Saved after the main screen is up, so only the return from the background can ask for
        // it.
        PrefsHelper.getInstance().put("SUDOKO_PWD", FileUploader.md5("14789"));
        // The pattern is asked for on the way back, not at pause time.
        pause(main);    // the app goes to the background
        resume(main);   // and comes back
        SudokuUnlockActivity lock = follow(SudokuUnlockActivity.class);
        // Type 4 is the plain unlock, the same mode as the direct unlock in the test above.
        assertEquals(4, lock.getIntent().getIntExtra("_TYPE", 0));
        draw(lock, "14789");
        assertTrue(lock.isFinishing());
        backTo(main);
        // Unlocking returns to the screen that was already open instead of starting a new main
        // screen.
        assertNull("the open screen, no new one", shadowOf(app).peekNextStartedActivity());
    }

    // ------------------------------------------------------------------ bank cards

    @Test
    public void mineCardRowOpensTheFirstCardWithItsLimitsOrSaysThereIsNone() {
        MainActivity main = openMine(RICH);
        // The Mine card row opens the detail page for the first card.
        main.findViewById(R.id.layout_click_2).performClick();
        CommonActivity a = follow(CommonActivity.class);
        BankCardDetailFragment<?> detail = (BankCardDetailFragment<?>) a.getCurrentFragment();
        // BankCardDetailFragment is generic over its adapter, and here the adapter is
        // BankCardFragment.
        assertTrue(detail.getAdapter() instanceof BankCardFragment);
        assertEquals("我的银行卡", detail.getArguments().getString("_TITLE"));
        // The card loads asynchronously, so the test polls until the bank name shows.
        waitFor("the card", () -> textOf(detail.getListView()).contains("工商银行"));
        String row = textOf(detail.getListView());
        // The row text joins the last four digits with each limit label and value, one per line;
        // 50 000 per payment and per day show as 5万元.
        assertTrue(row, row.contains("0001\n单笔限额\n5万元\n每日限额\n5万元\n每月限额\n100万元"));

        // The second seeded user has no cards.
        UserSession.logout();
        logIn("13800000002");
        main.findViewById(R.id.layout_click_2).performClick();
        // For that user the server's answer is only a toast.
        waitFor("the server's answer", () -> "您还未绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity also consumes the queue, so a null proves the row opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cardInfoFromAPushAsksForCityAndBranchThenSavesThem() {
        toMain(RICH);
        // Card info is opened the way a push would open it, action 9 with the card number.
        CommonActivity a = openModifyBankInfo("6227000000000002");
        TextView city = a.findViewById(R.id.modify_bank_info_city);
        TextView branch = a.findViewById(R.id.modify_bank_info_zhihang);
        // Waits for the card before submitting, so the first check is the city.
        waitFor("the card", () -> textOf(a.findViewById(R.id.modify_bank_info_bank)).contains("0002"));
        a.findViewById(R.id.modify_bank_info_submit).performClick();
        // The city is checked before the branch, and the page stays open after each refusal.
        assertEquals("请输入省/市", ShadowToast.getTextOfLatestToast());

        pickPlace(a, "广东", "深圳");
        // The row joins the picks with suffixes: 广东 plus 省 and 深圳 plus 市 give 广东省深圳市.
        assertEquals("广东省深圳市", city.getText().toString());
        a.findViewById(R.id.modify_bank_info_submit).performClick();
        assertEquals("请输入支行", ShadowToast.getTextOfLatestToast());
        branch.setText("深圳分行");
        a.findViewById(R.id.modify_bank_info_submit).performClick();
        // The save runs on the server, so the test waits for its toast; success also closes the
        // page.
        waitFor("the answer", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // The saved branch, area text and area id are read back from the server, proving they were
        // sent and not only shown.
        Answer<BankResultBean.BankBean> card = call((t, cb) -> ServerApi.getBankAddress(t, "6227000000000002", cb));
        assertEquals("深圳分行|广东省深圳市|32", card.result.bankAddress + "|" + card.result.area + "|" + card.result.areaId);
    }

    @Test
    public void provincesAndCitiesPickedOnceAreReadFromThePhone() {
        toMain(RICH);
        CommonActivity a = openModifyBankInfo("6222020200000001");
        // One full pick sets CITY_COMPLETE_3, the flag that the lists are stored on the phone.
        pickPlace(a, "广东", "广州");
        assertTrue(PrefsHelper.getInstance().get("CITY_COMPLETE_3", false));
        a.onBackPressed();
        // Drives the finished page through pause, stop and destroy so the next push opens a fresh
        // page.
        closed(a);
        // Adds a suffix to every city name on the server; a page that asked the server again would
        // list 深圳(新), not 深圳.
        for (JsonElement c : server.server().seed().getAsJsonArray("cities")) {
            JsonObject o = c.getAsJsonObject();
            o.addProperty("name", o.get("name").getAsString() + "(新)");
        }
        CommonActivity again = openModifyBankInfo("6222020200000001");
        pickPlace(again, "广东", "深圳");
        // The plain 深圳 still resolves, so the second page read the cities saved on the phone.
        assertEquals("广东省深圳市", textOf(again.findViewById(R.id.modify_bank_info_city)).trim());
    }

    @Test
    public void cardManagerAndAddCardPagesOpenThroughCommonActivity() {
        MainActivity main = toMain(RICH);
        // The card manager opens by fragment class through CommonActivity.
        ActivityLauncher.startFragmentByClass(main, ManagerCardFragment.class);
        CommonActivity cards = follow(CommonActivity.class);
        XListView list = cards.findViewById(R.id.xListView);
        // The list fills asynchronously; the two seeded cards give a count of at least 2.
        waitFor("the cards", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertFalse(cards.findViewById(R.id.manager_card_empty).isShown());

        // The add-card page starts a second CommonActivity from the same main screen.
        ActivityLauncher.startFragmentByClass(main, PersonalAddCardFragment.class);
        CommonActivity add = follow(CommonActivity.class);
        ((TextView) add.findViewById(R.id.add_card_name)).setText("张三");
        ((TextView) add.findViewById(R.id.add_card_number)).setText("6222020200000009");
        // A submit with name and number moves to the info step inside the same activity.
        add.findViewById(R.id.buy_submit).performClick();
        BaseFragment info = top(add);
        assertTrue(info instanceof PersonalAddCardInfoFragment);
        // The info step receives the name and card number as _NAME and _CARD arguments.
        assertEquals("张三/6222020200000009", info.getArguments().getString("_NAME") + "/" + info.getArguments().getString("_CARD"));

        UserSession.logout();
        logIn("13800000002");
        ActivityLauncher.startFragmentByClass(main, ManagerCardFragment.class);
        CommonActivity none = follow(CommonActivity.class);
        // A user with no cards gets the empty view once the load ends.
        waitFor("the empty view", () -> none.findViewById(R.id.manager_card_empty).isShown());
        none.findViewById(R.id.manager_card_goto_buy).performClick();
        // The empty view's buy button closes the manager and selects the project tab on the main
        // screen.
        assertTrue(none.isFinishing());
        assertTrue(main.findViewById(R.id.main_project_iv).isSelected());
    }

    @Test
    public void supportedBanksDialogListsTheBanksAndCloses() {
        // Logged out; the dialog needs only an activity.
        MainActivity main = toMain(null);
        SupportBankDialog dialog = new SupportBankDialog(main);
        dialog.show();
        ListView banks = dialog.findViewById(R.id.scr2_dialog_list);
        // One row for each entry in the supported-banks string array.
        assertEquals(main.getResources().getStringArray(R.array.scr2_support_banks).length, banks.getAdapter().getCount());
        // Builds the first row directly to check it renders some text.
        assertTrue(textOf(banks.getAdapter().getView(0, null, banks)).length() > 0);
        dialog.findViewById(R.id.scr2_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ settings and what it opens

    @Test
    public void settingsShowTheVersionAndSwitchWalletReturnsOnTheServer() {
        CommonActivity settings = openSettings();
        // The version row shows the same name as AppInfo.
        assertEquals(AppInfo.getInstance().getVersionName(), textOf(settings.findViewById(R.id.setting_version)).trim());
        CheckBox wallet = settings.findViewById(R.id.personal_to_wallet_toggle);
        // The toggle is read from the server; the test waits until it is both on and enabled
        // before clicking.
        waitFor("the wallet setting", () -> wallet.isChecked() && wallet.isEnabled());
        wallet.performClick();
        // Clicking waits for the toggle to be enabled again and off, the value the server kept.
        waitFor("the server's value", () -> !wallet.isChecked() && wallet.isEnabled());
        Answer<UserBean> user = call((t, cb) -> ServerApi.getToWalletInfo(t, cb));
        // The server now holds toWallet 0.
        assertEquals(0, user.result.toWallet);
        wallet.performClick();
        // A second click brings it back on, so the server setting returns to its seed.
        waitFor("on again", () -> wallet.isChecked() && wallet.isEnabled());
    }

    @Test
    public void aboutShowsTheVersionAndItsPage() {
        CommonActivity settings = openSettings();
        settings.findViewById(R.id.setting_about).performClick();
        // The about page is pushed on top of settings in the same activity.
        BaseFragment about = top(settings);
        assertTrue(about instanceof AboutFragment);
        // The version row joins a fixed app name and " V" with AppInfo's version name.
        assertEquals("云帆金服 V" + AppInfo.getInstance().getVersionName(), textOf(about.getView().findViewById(R.id.about_version)).trim());
        WebView web = about.getView().findViewById(R.id.webView);
        assertEquals("https://h5.app.example/dist/page/media/about.html", shadowOf(web).getLastLoadedUrl());
        // Back pops the about page and leaves settings on top.
        settings.onBackPressed();
        assertTrue(top(settings) instanceof SettingFragment);
    }

    @Test
    public void sharedAppDrawsTheLotteryAndAFailedShareDoesNot() throws Exception {
        CommonActivity settings = openSettings();
        settings.findViewById(R.id.setting_share).performClick();
        BaseFragment share = top(settings);
        assertTrue(share instanceof ShareFragment);
        share.getView().findViewById(R.id.share_button).performClick();
        // With the test switch off, a share to the first platform fails with the not-installed
        // toast.
        shareTo(0);
        assertEquals("未安装对应平台", ShadowToast.getTextOfLatestToast());
        // Gives a lottery time to appear if a failed share started one.
        idleFor(1000);
        assertFalse(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜"));

        // Makes shares succeed; the @After method turns this off again.
        ShareAction.setTestShared(true);
        share.getView().findViewById(R.id.share_button).performClick();
        shareTo(1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share leads to the lottery dialog, which is awaited.
        waitFor("the lottery", () -> textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得5元现金券"));
    }

    @Test
    public void buySuccessShareTakesItsLinkFromTheServer() {
        toMain(RICH);
        // Action 7 with a project id opens the buy page.
        push("{\"action\":7,\"id\":102}");
        CommonActivity a = follow(CommonActivity.class);
        // Returns the page view only once the project name is filled and the pay ways include
        // 账户余额, the wallet; null keeps the wait going.
        View buy = waitFor("the project and its pay ways", () -> {
            View v = a.getCurrentFragment().getView();
            return v != null && ((TextView) v.findViewById(R.id.buy_project_name)).length() > 0 && textOf(v).contains("账户余额") ? v : null;
        });
        ((EditText) buy.findViewById(R.id.buy_money)).setText("1000");
        // Picks the wallet as the pay way before buying.
        buy.findViewById(R.id.bank_bottom).performClick();   // wallet
        buy.findViewById(R.id.buy_submit).performClick();
        // Polls until the success fragment has replaced the buy page.
        BaseFragment success = waitFor("the success page", () -> a.getCurrentFragment() instanceof BuySuccessFragment ? a.getCurrentFragment() : null);
        success.getView().findViewById(R.id.pay_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        // shareUrl is read from the dialog's field, and the wait lasts until the server's link has
        // been set.
        String link = waitFor("the link", () -> (String) get(dialog, "shareUrl"));
        // The link is built from the server root with the user's id and type 1.
        assertEquals(server.getRootUrl() + "/h5/share?uid=1001&type=1", link);
    }

    @Test
    public void feedbackOutsideServiceHoursSendsTheSuggestion() {
        MainActivity main = openMine(RICH);
        // The phone icon on Mine opens the customer-service dialog.
        main.findViewById(R.id.phone_image).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        // Clicks call at 22:30, outside service hours, so it opens feedback instead; at returns
        // the intent this produces.
        Intent opened = at(22, 30, () -> service.findViewById(R.id.scr3_service_call).performClick());
        assertEquals(FeedbackFragment.class, opened.getSerializableExtra("_CLASS"));
        // The intent is started by hand, since it was only captured.
        CommonActivity a = (CommonActivity) start(opened);
        // Contact is filled in with the logged-in mobile.
        assertEquals(RICH, textOf(a.findViewById(R.id.scr4_feedback_contact)).trim());
        a.findViewById(R.id.scr4_feedback_submit).performClick();
        // Empty content is refused before anything is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.scr4_feedback_content)).setText("希望增加夜间客服");
        a.findViewById(R.id.scr4_feedback_submit).performClick();
        waitFor("the server's thanks", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The server's thanks also closes the page.
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsVersionCheckSaysUpToDateOrOffersAndDownloadsTheNewVersion() throws Exception {
        CommonActivity settings = openSettings();
        settings.findViewById(R.id.setting_update_layout).performClick();   // Bugly's own check: no service here
        // The page's own loader and callback are taken from private fields and run by hand, so the
        // check goes to the test server.
        BaseFragment page = settings.getCurrentFragment();
        RequestTask<VersionBean> loader = (RequestTask<VersionBean>) get(page, "mVersionLoader");
        VersionUpdateHandler handler = (VersionUpdateHandler) get(page, "mVersionCallback");
        ServerApi.checkVersion(loader, handler);
        // The server's version matches the app, so the answer is the up-to-date toast.
        waitFor("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising versionCode to 2 on the server makes the same check offer an update.
        server.server().seed().getAsJsonObject("config").getAsJsonObject("version").addProperty("versionCode", 2);
        ServerApi.checkVersion(loader, handler);
        // Polls until the offer dialog is the latest dialog.
        Dialog update = waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog ? ShadowDialog.getLatestDialog() : null);
        String text = textOf(update.getWindow().getDecorView());
        // The dialog shows the fixed offer line and the server's release notes.
        assertTrue(text, text.contains("有新版本可以升级!") && text.contains("修复已知问题"));
        // Update now replaces the offer with the download dialog.
        update.findViewById(R.id.scr4_update_second).performClick();   // 立即更新
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // When the download ends, the installer is started with the package MIME type.
        Intent install = waitFor("the installer", () -> shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The saved update.apk holds the server's reply body, which includes the raised
        // versionCode.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("\"versionCode\":2"));
    }

    @Test
    public void versionHistoryAndTradePasswordPagesOpenThroughCommonActivity() {
        MainActivity main = toMain(RICH);
        ActivityLauncher.startFragmentByClass(main, VersionHistoryFragment.class);
        assertEquals("最新版本：V " + AppInfo.getInstance().getVersionName(),
                textOf(follow(CommonActivity.class).findViewById(R.id.version_history_app_version)).trim());

        ActivityLauncher.startFragmentByClass(main, ManagerPasswordFragment.class);
        CommonActivity a = follow(CommonActivity.class);
        CheckBox on = a.findViewById(R.id.manager_password_switch);
        // No trade password yet: the switch is off and modify is hidden.
        assertFalse(on.isChecked() || a.findViewById(R.id.manager_password_modify).isShown());
        // Turning it on opens the setting form with no old-password field filled.
        on.performClick();
        tradePassword(a, null, "123456", "654321");
        // The mismatch is caught on the page, so its toast is checked without waiting.
        assertEquals("两次输入的交易密码不一致", ShadowToast.getTextOfLatestToast());
        tradePassword(a, null, "123456", "123456");
        // A matching pair is sent and the server confirms it.
        waitFor("set", () -> "交易密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        top(a);
        // After setting, the switch is on and modify is shown.
        assertTrue(on.isChecked() && a.findViewById(R.id.manager_password_modify).isShown());

        a.findViewById(R.id.manager_password_modify).performClick();
        tradePassword(a, "111111", "888888", "888888");
        // The server checks the old password and refuses the wrong one.
        waitFor("refused", () -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right old password lets the same new pair through.
        tradePassword(a, "123456", "888888", "888888");
        waitFor("changed", () -> "交易密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        top(a);
        a.findViewById(R.id.manager_password_forget).performClick();
        // Forgot password opens a further page in the same activity.
        assertTrue(top(a) instanceof ForgetPasswordFragment);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, starts the app past the splash (guide already seen) and opens Mine's 设置 row. */
    private CommonActivity openSettings() {
        MainActivity main = openMine(RICH);
        // The mine_messge row opens settings in a CommonActivity.
        main.findViewById(R.id.mine_messge).performClick();
        return follow(CommonActivity.class);
    }

    private MainActivity openMine(String mobile) {
        MainActivity main = toMain(mobile);
        // Switches the main screen to the Mine tab, and settle lets the tab's loading finish.
        main.findViewById(R.id.main_mine_layout).performClick();
        settle();
        return main;
    }

    /** A push notification opened: the main screen runs its action. */
    private void push(String action) {
        // Builds the opened-notification intent whose extra holds the action JSON, then hands it
        // to the receiver with the application context.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", action);
        new MyJPushReceiver().onReceive(app, push);
        // The receiver starts the main screen, which runs the action.
        follow(MainActivity.class);
    }

    /** A push's action 9: complete a card's info, once the card has come. */
    private CommonActivity openModifyBankInfo(String cardNo) {
        push("{\"action\":9,\"cardNo\":\"" + cardNo + "\"}");
        CommonActivity a = follow(CommonActivity.class);
        // Action 9 lands on the card-info page.
        assertTrue(a.getCurrentFragment() instanceof ModifyBankInfoFragment);
        // The private bankInfo field stays null until the card arrives from the server.
        waitFor("the card", () -> get(a.getCurrentFragment(), "bankInfo") != null);
        return a;
    }

    /** Picks the province in the picker that the city row opens, then the city in the one that follows. */
    private void pickPlace(CommonActivity a, String province, String city) {
        // a tap before the page's own load of the provinces only reloads them (the user taps again)
        waitFor("the provinces", () -> get(a.getCurrentFragment(), "provinceList") != null);
        // One click opens the province list; the city list follows the province pick.
        a.findViewById(R.id.modify_bank_info_city).performClick();
        choose(province);
        choose(city);
    }

    private void choose(String place) {
        waitFor(place, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing CityPickerDialog counts, so a closing picker or another dialog keeps
            // the wait going.
            ListView list = d instanceof CityPickerDialog && d.isShowing() ? d.findViewById(R.id.scr4_city_picker_list) : null;
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (place.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    // Clicking the matching row returns a non-null result, which ends the wait.
                    return list.performItemClick(null, i, i);
                }
            }
            // No match yet, so the wait goes on.
            return null;
        });
        // Lets the pick's dialog change finish before the next choose.
        idle();
    }

    /** A share to the platform at the position in the share dialog. */
    private void shareTo(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        // Platforms sit in the dialog's grid; position 0 and 1 are the first two.
        GridView grid = dialog.findViewById(R.id.dialog_share_grid);
        grid.performItemClick(null, position, position);
        idle();
    }

    /** The stand-in server has a share of the user's from today (as a web page's share reports it). */
    /** Fills the trade-password page on top (fields left null stay as they are) and submits it. */
    private void tradePassword(CommonActivity a, String old, String password, String again) {
        View page = top(a).getView();
        // Old, new and confirm values line up with their field ids by index.
        String[] values = {old, password, again};
        int[] ids = {R.id.scr4_trade_old, R.id.scr4_trade_new, R.id.scr4_trade_confirm};
        for (int i = 0; i < ids.length; i++) {
            // Null skips a field, so the set form's absent old-password field is never touched.
            if (values[i] != null) {
                ((TextView) page.findViewById(ids[i])).setText(values[i]);
            }
        }
        // Idles after submitting so checks on the page's own validation toast need no wait.
        page.findViewById(R.id.scr4_trade_submit).performClick();
        idle();
    }

    @After
    public void shareStandInFailsAgain() {
        // The switch is static, so leaving it on would make shares succeed in later tests.
        ShareAction.setTestShared(false);
    }

    private MainActivity toMain(String mobile) {
        // Null keeps the session logged out.
        if (mobile != null) {
            logIn(mobile);
        }
        return startMain();
    }

    /** The app's start with a saved pattern: the lock screen, type 3. */
    private SudokuUnlockActivity launchLocked() {
        // Storing the current version code under SLIDE_VERSION lets the launch pass the intro and
        // reach the lock screen.
        PrefsHelper.getInstance().put("SLIDE_VERSION", AppInfo.getInstance().getVersionCode());
        launch();
        // Same wait as the first test, past the start screen's delay.
        idleFor(1100);
        return follow(SudokuUnlockActivity.class);
    }

    private Intent lockIntent(int type) {
        // Type 1 is setup, 3 is launch, 4 is unlock and 5 is set or clear from the switch.
        return new Intent(app, SudokuUnlockActivity.class).putExtra("_TYPE", type);
    }

    private static String hint(Activity lock) {
        // The hint line is where each step's prompt and error show.
        return ((TextView) lock.findViewById(R.id.sudoku_hint)).getText().toString();
    }

    /** The activity finished itself: the system pauses and destroys it. */
    private void closed(Activity activity) {
        // Only an activity that finished itself can be closed this way.
        assertTrue(activity.isFinishing());
        // Finds the controller that started the activity so its lifecycle can be driven.
        for (ActivityController<?> c : controllers) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                idle();
                return;
            }
        }
        // The activity must have been started through the harness controllers.
        fail("not started here: " + activity);
    }

    /**
     * The screens above the activity closed: it comes to the front again (it paused as they opened,
     * they pause as they close, it resumes).
     */
    private void backTo(Activity activity) {
        // Pausing first keeps the lifecycle order valid, so the resume runs the screen's return
        // checks.
        pause(activity);
        resume(activity);
    }
}
