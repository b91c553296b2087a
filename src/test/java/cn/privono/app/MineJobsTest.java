/*
 * Robolectric tests of the Mine tab of MainActivity and of the pages it opens: account figures,
 * redirects to login when logged out, the unread-message icon, the new-user guide, the account
 * centre, total assets, income, investment records, web pages, customer service, coins and the
 * calendar. openMine logs in, starts the app, selects the tab and waits until its binding holds
 * the config and the user. Server state is changed through direct ServerApi calls (buyFromWallet,
 * a withdrawal), and reopenMine makes the tab reload it. Pages open as CommonActivity intents
 * whose _CLASS extra names the fragment and whose _DATA extra holds a web page's URL.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.privono.app.bean.InvestDetailBean;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.InvestResultBean;
import cn.privono.app.bean.InvertResultNewBean;
import cn.privono.app.bean.PersonMessageMount;
import cn.privono.app.bean.UserBean;
import cn.privono.app.ui.InvestRecordActivity;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.fragment.AllAssetsFragment;
import cn.privono.app.ui.fragment.FeedbackFragment;
import cn.privono.app.ui.fragment.MineFragment;
import cn.privono.app.ui.fragment.WalletFragment;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.ui.fragment.personal.InvestDetailFragment;
import cn.privono.app.ui.fragment.personal.LoginFragment;
import cn.privono.app.ui.fragment.personal.NewUserOpenAccountFragment;
import cn.privono.app.ui.fragment.personal.PersonServiceActivity;
import cn.privono.app.ui.fragment.personal.PersonalFragment;
import cn.privono.app.ui.two.list.NewProjectListFragment;
import unnamed.ActivityLauncher;
import unnamed.DaoManager;
import unnamed.FragmentMineBinding;
import unnamed.GuideHighlight;
import unnamed.LongIntPair;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Mine, the personal centre tab, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppHarness {

    /** Seeded: 12000 in the wallet, two cards, coupons, one held (102) and one repaid (106) investment. */
    private static final String RICH = "13800000001";

    // ------------------------------------------------------------------ Mine tab

    @Test
    public void mineShowsTheAccountAndWhatAPurchaseChanged() {
        MainActivity main = openMine(RICH);
        String text = textOf(mine(main).getView());
        // Seeded figures: the total assets include the expected income, so buying 1000 adds its
        // 6.16 interest, taking 19,033.12 to 19,039.28 while the wallet drops from 14,002.30 to
        // 13,002.30.
        for (String s : new String[]{"138****0001", "19,033.12", "2.30", "14,002.30", "我的卡券\n3", "投资记录\n2",
                "风险测评\n稳健型", "邀请好友注册，双方各得现金券"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // mine_login is hidden when logged in.
        assertFalse(mine(main).getView().findViewById(R.id.mine_login).isShown());

        // The purchase goes through ServerApi rather than the UI; only Mine's reload is being
        // tested.
        assertTrue(buyFromWallet(102, "1000").ok());
        reopenMine(main);
        waitFor("the new balance, record count and total", () -> {
            String t = textOf(mine(main).getView());
            // The purchase must show as 1000 less in the wallet, a third record and a total raised
            // by 6.16.
            return t.contains("13,002.30") && t.contains("投资记录\n3") && t.contains("19,039.28");
        });
    }

    @Test
    public void loggedOutMineShowsNoAccountAndSendsEveryEntryToLogin() {
        MainActivity main = openMine(null);
        View page = mine(main).getView();
        assertTrue(page.findViewById(R.id.mine_login).isShown());
        // Logged out, the wallet shows 0.00.
        assertEquals("0.00", textOf(page.findViewById(R.id.wallet_total)).trim());
        // Each of these entries must open LoginFragment.
        for (int id : new int[]{R.id.mine_login, R.id.mine_total_money, R.id.invest_record, R.id.phone_image}) {
            page.findViewById(id).performClick();
            assertEquals(LoginFragment.class, opened().getSerializableExtra("_CLASS"));
        }
        page.findViewById(R.id.ll_risk_test).performClick();
        // The risk test entry starts nothing when logged out.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreadCountLeavesOutTheSystemMessagesKeptOnThePhone() {
        MainActivity main = openMine(RICH);
        Answer<PersonMessageMount> unread = call((t, cb) -> ServerApi.getUnreadMessageCount(t, cb));
        int personal = unread.result.personMessageCount;
        // The server must count more than one personal message, so a known number of local entries
        // can cancel all of them.
        assertTrue(personal > 1);
        waitFor("the server's unread messages", () -> messageIcon(main) == R.mipmap.pc_news1);
        // as many kept system messages (type 1, above the top one) as the server counts: none left
        for (int i = 1; i <= personal; i++) {
            // Kept system messages of type 1 with ids 1 to personal: one for each message the
            // server counts.
            DaoManager.getInstance().getDaoSession().getMessageBeanDao().insert(new LongIntPair(i, 1));
        }
        // An entry of another type, which the count must leave alone for the icon to turn plain.
        DaoManager.getInstance().getDaoSession().getMessageBeanDao().insert(new LongIntPair(personal + 1, 2));
        reopenMine(main);
        waitFor("none unread", () -> messageIcon(main) == R.mipmap.pc_news);
        // one at or below the top message counts no more
        PrefsHelper.getInstance().put("system_top_message", 1);
        reopenMine(main);
        waitFor("one unread", () -> messageIcon(main) == R.mipmap.pc_news1);
    }

    @Test
    public void newUserGuideShowsOnceAfterRegistrationAndLeadsToTheProjects() {
        MainActivity main = openMine(RICH);
        assertNull("no guide before a registration", guide(main));
        // The registration broadcast arms the guide, which shows the next time Mine is shown.
        app.sendBroadcast(new Intent("com.privono.app.Register"));
        reopenMine(main);
        // The guide's step is found by its layout's resource id inside the overlay.
        assertNotNull("the coupon step", guide(main).findViewById(R.layout.guide_mine));
        // Touching the coupon step opens the account page; the project step follows after a delay,
        // hence idleFor.
        touch(guide(main));
        assertEquals(NewUserOpenAccountFragment.class, opened().getSerializableExtra("_CLASS"));
        idleFor(1300);
        assertNotNull("the project step", guide(main).findViewById(R.layout.guide_list));
        touch(guide(main));
        // The last Mine step switches to the project tab, which brings its own guide steps.
        assertFalse("the project tab", projectTab(main).isHidden());
        settle();   // the projects, whose guide comes with them

        // Up to five touches, 1300 ms apart, to go through the project tab's steps; the loop stops
        // once no overlay is left.
        for (int i = 0; i < 5 && guide(main) != null; i++) {
            touch(guide(main));
            idleFor(1300);
        }
        assertNull(guide(main));
        reopenMine(main);
        // After the guide is done it must not come back on a later reload.
        assertNull("shown once", guide(main));
    }

    @Test
    public void accountCentreShowsTheUserAndItsCardsAndUploadsANewAvatar() {
        // The avatar entry opens PersonalFragment, whose user fields load after the page is
        // created.
        CommonActivity a = openFromMine(openMine(RICH), R.id.mine_avatar_img_ticket);
        assertTrue(a.getCurrentFragment() instanceof PersonalFragment);
        waitFor("the user", () -> textOf(a.findViewById(R.id.personal_name)).contains("*三"));
        String text = textOf(a.getWindow().getDecorView());
        for (String s : new String[]{"138****0001", "1101**********1234", "2张", "稳健型"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }

        // The avatar chooser's first item starts the camera for a result; a 40×40 bitmap in the
        // "data" extra is fed back as its photo.
        a.findViewById(R.id.personal_avatar_layout).performClick();
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0);
        idle();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor("the upload", () -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must now hold an avatar for the user.
        Answer<UserBean> user = call((t, cb) -> ServerApi.getUserInfo(t, cb));
        assertNotNull(user.result.avatar);

        // The card manager pushes the bank-card list titled 银行卡列表, which loads the user's cards.
        a.findViewById(R.id.mine_card_manager).performClick();
        BaseFragment cards = top(a);
        assertEquals("银行卡列表", cards.getArguments().getString("_TITLE"));
        waitFor("the cards", () -> textOf(cards.getView()).contains("建设银行"));
    }

    @Test
    public void aUserWithoutCardsGetsNoCardPages() {
        MainActivity main = openMine("13800000002");
        CommonActivity a = openFromMine(main, R.id.mine_phone);
        waitFor("the user", () -> textOf(a.findViewById(R.id.personal_name)).contains("*四"));
        // With no cards the count reads 0张, and the card manager opens nothing, leaving
        // PersonalFragment on top.
        assertEquals("0张", textOf(a.findViewById(R.id.card_count)).trim());
        a.findViewById(R.id.mine_card_manager).performClick();
        assertTrue(top(a) instanceof PersonalFragment);
    }

    // ------------------------------------------------------------------ total assets

    @Test
    public void totalAssetsShowTheAccountsPartsAndOpenHeldProjectsAndTheWallet() {
        MainActivity main = openMine(RICH);
        assertTrue(buyFromWallet(102, "1000").ok());
        // Withdraws 100 from the wallet to the first bound card after the 1000 purchase.
        long card = call(ServerApi::getBoundBankCards).result.get(0).id;
        assertTrue(call((RequestTask<InvertResultNewBean> t, RequestTask.ResultCallback<InvertResultNewBean> cb) ->
                ServerApi.walletWithdraw(t, "100", card, cb)).ok());
        reopenMine(main);
        // Wallet after both: 14,002.30 − 1000 − 100 = 12,902.30.
        waitFor("the new balance", () -> textOf(mine(main).getView()).contains("12,902.30"));
        // The total is unchanged by the withdrawal, since money still being withdrawn is counted
        // in it.
        assertEquals("19,039.28", textOf(main.findViewById(R.id.mine_total_money)).trim());
        CommonActivity a = openFromMine(main, R.id.mine_total_money);
        assertTrue(a.getCurrentFragment() instanceof AllAssetsFragment);
        // The parts add up to the total: 12902.30 + 6000.00 + 36.98 + 100.00 = 19039.28, where
        // 6000.00 is the held 5000 plus the new 1000, and 36.98 is 30.82 plus 6.16 of expected
        // interest.
        assertEquals("19039.28元", textOf(a.findViewById(R.id.tvTotle)).trim());
        assertEquals("6000.00元", textOf(a.findViewById(R.id.tvProdcuts)).trim());
        assertEquals("36.98元", textOf(a.findViewById(R.id.tvIncome)).trim());
        assertEquals("12902.30元", textOf(a.findViewById(R.id.tvWallet)).trim());
        assertEquals("100.00元", textOf(a.findViewById(R.id.tvWithDraw)).trim());   // the withdrawal in process

        // The products row opens the held list titled 持有定期, which must list both the new 1000 and
        // the seeded 5000.
        a.findViewById(R.id.layout_prodcuts).performClick();
        BaseFragment held = top(a);
        assertEquals("持有定期", held.getArguments().getString("_TITLE"));
        waitFor("the held projects", () -> textOf(held.getView()).contains("1000.00"));
        assertTrue(textOf(held.getView()).contains("5000.00"));
        // Back returns to the assets page, whose wallet row opens WalletFragment.
        a.onBackPressed();
        a.findViewById(R.id.layout_wallet).performClick();
        assertTrue(top(a) instanceof WalletFragment);
    }

    // ------------------------------------------------------------------ accumulated income

    @Test
    public void accumulatedIncomeListsTheRepaidInvestmentsAndOpensTheirDetail() {
        server.server().advanceTime(24 * 3600 * 1000L);   // a day of wallet interest on 14002.30
        MainActivity main = openMine(RICH);
        // The day's wallet interest makes up the accumulated income shown on Mine.
        assertEquals("3.26", textOf(main.findViewById(R.id.mine_interest_money)).trim());
        CommonActivity a = openFromMine(main, R.id.mine_interest_money);
        // The income entry opens a StoneListFragment titled 累计收益 that lists the repaid investment.
        StoneListFragment<?> list = (StoneListFragment<?>) a.getCurrentFragment();
        assertEquals("累计收益", list.getArguments().getString("_TITLE"));
        waitFor("the income", () -> textOf(list.getView()).contains("灵活宝7天-0098"));
        String text = textOf(list.getView());
        assertTrue(text, text.contains("累计收益(元)\n3.26") && text.contains("已回款"));
        // rowWith searches only the laid-out rows; tapping the repaid one opens its
        // InvestDetailFragment.
        rowWith(list.getListView(), "灵活宝7天-0098").performClick();
        BaseFragment detail = top(a);
        assertTrue(detail instanceof InvestDetailFragment);
        waitFor("the due detail", () -> textOf(detail.getView()).contains("已回款"));
    }

    // ------------------------------------------------------------------ investment records

    @Test
    public void investRecordsShowHeldAndRepaidAndTheDetailSwitchesTheRepaymentWay() {
        MainActivity main = openMine(RICH);
        assertTrue(buyFromWallet(102, "1000").ok());
        mine(main).getView().findViewById(R.id.invest_record).performClick();
        InvestRecordActivity records = follow(InvestRecordActivity.class);
        RecyclerView held = tabList(records, 0);
        // The held tab holds the seeded investment and the new one, with the new 1000 first.
        assertEquals(2, held.getAdapter().getItemCount());
        assertTrue(textOf(held.getChildAt(0)).contains("1000.00"));
        // The repaid tab lists the repaid project marked as repaid.
        assertTrue(textOf(tabList(records, 1)).contains("灵活宝7天-0098\n(已回款)"));

        tabList(records, 0).getChildAt(0).performClick();
        CommonActivity a = follow(CommonActivity.class);
        TextView way = a.findViewById(R.id.scr3_invest_detail_way);
        // The detail is loaded once it shows the amount due, 1000 plus 6.16 interest.
        waitFor("the due detail", () -> textOf(a.getCurrentFragment().getView()).contains("1006.16"));
        assertEquals("回款至账户余额", way.getText().toString());
        // The change button switches the return from the wallet to the bank card and confirms it
        // with a toast.
        a.findViewById(R.id.scr3_invest_detail_change).performClick();
        waitFor("the new way", () -> "回款至银行卡".contentEquals(way.getText()));
        assertEquals("已改为回款至银行卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void investRecordsLoadTheNextPageAndTheBannerOpensItsPage() {
        // This account has more records than one page: ten load first.
        MainActivity main = openMine("13800000003");
        mine(main).getView().findViewById(R.id.rl_invest_records).performClick();
        InvestRecordActivity records = follow(InvestRecordActivity.class);
        RecyclerView held = tabList(records, 0);
        settle();
        assertEquals(10, held.getAdapter().getItemCount());
        // Scrolling to the last row and pulling the list's parent up by 600 pixels asks for the
        // next page, which adds the eleventh record.
        held.scrollToPosition(9);
        idle();
        pull((View) held.getParent(), -600);
        waitFor("the next page", () -> held.getAdapter().getItemCount() == 11);

        View banner = records.findViewById(R.id.banner);
        // The banner's image arrives after loading, and tapping it opens its H5 page by URL.
        waitFor("the banner", () -> find(banner, ImageView.class) != null);
        find(banner, ImageView.class).performClick();
        assertEquals(server.getRootUrl() + "/h5/activity/2", webPage(opened()));
    }

    // ------------------------------------------------------------------ web pages

    @Test
    public void riskEvaluationOpensTheUsersEvaluationPage() {
        MainActivity main = openMine(RICH);
        mine(main).getView().findViewById(R.id.ll_risk_test).performClick();
        // The evaluation page's URL carries the user's id.
        assertEquals(server.getRootUrl() + "/h5/risk?uid=1001", webPage(opened()));
    }

    @Test
    public void inviteFriendsShowsWhenTheServerFlagsItAndOpensTheConfigsPage() {
        MainActivity main = openMine(RICH);
        View invite = mine(main).getView().findViewById(R.id.mine_ivate);
        // Visible because the server config flags invitations; the tap opens the config's invite
        // page.
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        assertEquals(server.getRootUrl() + "/h5/invest", webPage(opened()));
    }

    // ------------------------------------------------------------------ customer service

    @Test
    public void serviceDialogCallsTheConfigsHotlineAndTheFaqOpens() {
        MainActivity main = openMine(RICH);
        mine(main).getView().findViewById(R.id.phone_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("400-000-0000\n服务时间 09:00-21:00"));
        // at runs the tap with the clock at 10:00, inside service hours, and returns the intent it
        // started: a dial of the config's hotline.
        Intent call = at(10, 0, () -> dialog.findViewById(R.id.scr3_service_call).performClick());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        // Dialling also closes the dialog.
        assertFalse(dialog.isShowing());

        mine(main).getView().findViewById(R.id.layout_click_5).performClick();
        assertTrue(webPage(opened()).endsWith("/customer_service/normal_problems_index.html"));
    }

    @Test
    public void hotlineDialsFromNineToNineElseOpensFeedback() {
        MainActivity main = startMain();
        // 9:00 and 21:00 both dial, so the hours are inclusive; 21:01 and 8:59 open the feedback
        // page instead.
        assertEquals(Intent.ACTION_DIAL, at(9, 0, () -> ActivityLauncher.dialServicePhone(main)).getAction());
        assertEquals(Intent.ACTION_DIAL, at(21, 0, () -> ActivityLauncher.dialServicePhone(main)).getAction());
        assertEquals(FeedbackFragment.class, at(21, 1, () -> ActivityLauncher.dialServicePhone(main)).getSerializableExtra("_CLASS"));
        assertEquals(FeedbackFragment.class, at(8, 59, () -> ActivityLauncher.dialServicePhone(main)).getSerializableExtra("_CLASS"));
    }

    @Test
    public void personServicePageOffersTheHotlineTheFaqAndFeedback() {
        startMain();
        // Started directly, after startMain has set up the app.
        Activity a = start(new Intent(app, PersonServiceActivity.class));
        a.findViewById(R.id.dial_service).performClick();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("400-000-0000"));
        a.findViewById(R.id.common_question).performClick();
        assertTrue(webPage(opened()).endsWith("/customer_service/normal_problems_index.html"));
        a.findViewById(R.id.opinion_feedback).performClick();
        assertEquals(FeedbackFragment.class, opened().getSerializableExtra("_CLASS"));
    }

    // ------------------------------------------------------------------ coins, calendar

    @Test
    public void coinsOpenThroughTheLauncherAndListTheUsersCoinsByMonth() {
        MainActivity main = openMine(RICH);
        ActivityLauncher.startPersonalCoin(main);
        CommonActivity a = follow(CommonActivity.class);
        waitFor("the coins", () -> textOf(a.getCurrentFragment().getView()).contains("投资奖励"));
        String text = textOf(a.getCurrentFragment().getView());
        // Coin records come grouped by month, hence the year in the text.
        assertTrue(text, text.contains("签到奖励\n+10") && text.contains("投资奖励\n+50") && text.contains("年"));
    }

    @Test
    public void calendarOpensThroughTheLauncherAndShowsWhatIsDueOnADay() {
        MainActivity main = openMine(RICH);
        Answer<List<InvestListBean>> held = call((t, cb) -> ServerApi.getAllInvestDetails(t, 1, cb));
        // Finds the user's investment in project 102 on page 1 of the list, then its first due
        // date as "yyyy-MM-dd".
        long id = held.result.stream().filter(i -> i.projectId == 102).findFirst().get().id;
        Answer<InvestDetailBean> detail = call((t, cb) -> ServerApi.getDueDetail(t, id, cb));
        String due = detail.result.dueBeanList.get(0).dueDate;
        ActivityLauncher.startCalendar(main);
        CommonActivity a = follow(CommonActivity.class);
        settle();   // today's day, whose answers must not come after the chosen one's
        TextView month = a.findViewById(R.id.scr3_calendar_month);
        // The calendar header reads "yyyy年MM月", built here from the date's year and month.
        String wanted = due.substring(0, 4) + "年" + due.substring(5, 7) + "月";
        // The due date can be up to two months ahead, so next is tapped at most twice until the
        // header matches.
        for (int i = 0; i < 2 && !wanted.contentEquals(month.getText()); i++) {
            a.findViewById(R.id.scr3_calendar_next).performClick();
        }
        assertEquals(wanted, month.getText().toString());
        GridView grid = a.findViewById(R.id.scr3_calendar_grid);
        int day = Integer.parseInt(due.substring(8, 10));
        // Grid items are day numbers as Integer; each cell equal to the due day is clicked.
        for (int p = 0; p < grid.getCount(); p++) {
            if (Integer.valueOf(day).equals(grid.getItemAtPosition(p))) {
                grid.performItemClick(null, p, p);
            }
        }
        ListView list = a.findViewById(R.id.scr3_calendar_list);
        TextView sum = a.findViewById(R.id.scr3_calendar_repayment);
        // The day's list and its sum load after the click.
        waitFor("the day's investments and sum", () -> list.getCount() == 1 && sum.length() > 0);
        assertEquals("稳盈宝30天-0102", ((InvestListBean) list.getItemAtPosition(0)).projectTitle);
        // The day's return is the 5000 principal plus 30.82 interest.
        assertEquals("当日回款：5000.00+30.82元", sum.getText().toString());
        list.performItemClick(null, 0, 0);
        assertTrue(top(a) instanceof InvestDetailFragment);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in (unless mobile is null), starts the app and opens the Mine tab, loaded. */
    private MainActivity openMine(String mobile) {
        // With a null mobile nothing logs in, and only the app config is waited for.
        if (mobile != null) {
            logIn(mobile);
        }
        MainActivity main = startMain();
        main.findViewById(R.id.main_mine_layout).performClick();
        idle();
        // Logged in, the tab is ready only when the binding holds the config, the user and the
        // other user data.
        waitFor("the config and the account", () -> binding(main).getAppConfig() != null
                && (mobile == null || binding(main).getUser() != null && binding(main).getOtherUser() != null));
        return main;
    }

    /** Leaves the Mine tab and comes back, which reloads it. */
    private void reopenMine(MainActivity main) {
        // Switching to the recommend tab and back makes Mine load again.
        main.findViewById(R.id.main_recommend_layout).performClick();
        idle();
        main.findViewById(R.id.main_mine_layout).performClick();
        idle();
    }

    private static MineFragment mine(MainActivity main) {
        // The first MineFragment in the main screen's fragment manager; its absence fails the
        // test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static Fragment projectTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewProjectListFragment) {
                return f;
            }
        }
        throw new AssertionError("no project tab");
    }

    /** The guide's overlay on top of the main screen, or null. */
    private static View guide(MainActivity main) {
        // The guide's overlay is added as the last child of the content view.
        ViewGroup content = main.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // Compared by name prefix, so classes nested in GuideHighlight match as well.
        return last.getClass().getName().startsWith(GuideHighlight.class.getName()) ? last : null;
    }

    private static FragmentMineBinding binding(MainActivity main) throws Exception {
        // Reads MineFragment's binding field through the harness's get.
        return (FragmentMineBinding) get(mine(main), "binding");
    }

    private int messageIcon(MainActivity main) {
        ImageView icon = mine(main).getView().findViewById(R.id.mine_personal_message);
        // Robolectric records which resource a drawable came from, so pc_news1 (unread) and
        // pc_news (none) can be told apart.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps the Mine entry and creates the page it opens. */
    private CommonActivity openFromMine(MainActivity main, int id) {
        mine(main).getView().findViewById(id).performClick();
        return follow(CommonActivity.class);
    }

    private static String webPage(Intent intent) {
        // A web page opens as WebPowerfulFragment, and _DATA holds its URL.
        assertEquals(WebPowerfulFragment.class, intent.getSerializableExtra("_CLASS"));
        return intent.getStringExtra("_DATA");
    }

    private Answer<InvestResultBean> buyFromWallet(long projectId, String amount) {
        // Orders through ServerApi with the session token and RICH's mobile, skipping the buy
        // form.
        return call((t, cb) -> ServerApi.invest(t, projectId, UserSession.getToken(), RICH, null, null,
                null, amount, null, null, 3, null, null, cb));
    }

    /** The list of tab i of the records page, loaded. */
    private RecyclerView tabList(InvestRecordActivity records, int i) {
        ViewPager pager = records.findViewById(R.id.view_pager);
        // Pages are selected one at a time; fragment i of the manager is taken as tab i's page.
        pager.setCurrentItem(i);
        idle();
        View page = records.getSupportFragmentManager().getFragments().get(i).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits until the tab's list has laid out at least one row.
        return waitFor("tab " + i, () -> list.getChildCount() > 0 ? list : null);
    }

    /** A tap: down and up on the view. */
    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at (10, 10), so views that handle touches rather than
        // clicks react.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static View rowWith(ViewGroup list, String text) {
        // Only the laid-out children are searched; no match fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself, then each child's subtree in order; the first match wins.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
