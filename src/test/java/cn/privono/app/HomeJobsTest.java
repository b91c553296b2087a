/*
 * Robolectric tests that drive the app from its start screen to the home, project list and
 * discover tabs and check what each screen shows and which screen each tap opens. openMain takes
 * the app through start-up and any guide pages to the main screen, and openTab then clicks a
 * bottom-bar entry. Tests find fragments by type, wait for content seeded on the test server, tap
 * views by their text, and check the extras (_ID, _DATA, _CLASS, _TITLE, _TYPE) of the started
 * intent. Clearing Robolectric's record of started activities before the taps keeps start-up
 * launches out of those checks.
 */
package cn.privono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privono.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.model.entities.SubscribeBean;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.ScreenSlideActivity;
import cn.privono.app.ui.fragment.NewProjectDetailFragment;
import cn.privono.app.ui.fragment.ProjectListFragment;
import cn.privono.app.ui.fragment.RecommendFragment;
import cn.privono.app.ui.fragment.ScreenSlidePageFragment;
import cn.privono.app.ui.fragment.personal.LoginFragment;
import cn.privono.app.ui.two.NewRecommendFragment;
import cn.privono.app.ui.two.VerticalTextview;
import cn.privono.app.ui.two.find.NewFindFragment;
import cn.privono.app.ui.two.list.NewListFragment;
import cn.privono.app.ui.two.list.NewProjectListFragment;
import cn.privono.app.widget.PromotionsDialog;
import cn.privono.app.widget.RedEnvelopeDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DaoManager;
import unnamed.PrefsHelper;
import unnamed.ProjectStatusListFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and project lists: the home tab, pop-ups and floating buttons, the remote skin, the project
 * list tab and its sold-out / repaid lists, sale reminders, the discover tab and the older home and
 * list screens. A tall screen, so that
 * whole lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest extends AppHarness {

    @Test
    public void homeShowsServerContentAndOpensProject() throws Exception {
        MainActivity main = openMain();
        NewRecommendFragment home = fragment(main, NewRecommendFragment.class);
        View v = home.getView();
        RecyclerView projects = v.findViewById(R.id.recyclerView);
        // The seed serves two recommended projects and four icons; the test waits on these counts
        // rather than on a fixed delay, because the lists fill when the server replies.
        waitFor("recommended projects", () -> projects.getAdapter().getItemCount() == 2);
        ViewGroup icons = v.findViewById(R.id.icon);
        waitFor("icons", () -> icons.getChildCount() == 4);
        String text = textOf(v);
        assertTrue(text, text.contains("新手专享001") && text.contains("稳盈宝30天-0102") && text.contains("信息披露"));
        // The banner's ViewPager is the first child of the banner view group; the cast depends on
        // that layout.
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banners", () -> banner.getAdapter().getCount() == 2);
        View floating = v.findViewById(R.id.fb_recommend);
        waitFor("the floating activity", () -> floating.getVisibility() == View.VISIBLE);
        // Clears Robolectric's record of started activities, so each opened() below sees the
        // intent that its own click started and not one started while the screen was loading.
        shadowOf(app).clearNextStartedActivities();

        // Position 1 is the second recommended row, whose id is 102, so this depends on the order
        // of the seeded projects.
        projects.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = opened();
        assertOpens(detail, NewProjectDetailFragment.class);
        assertEquals(102L, detail.getLongExtra("_ID", 0));
        // Index 3 is the fourth icon, which opens a web page whose _DATA URL ends in /h5/about.
        icons.getChildAt(3).performClick();
        assertTrue(opened().getStringExtra("_DATA").endsWith("/h5/about"));
        floating.performClick();
        assertTrue(opened().getStringExtra("_DATA").endsWith("/h5/sign"));
        // Only a logged-out user sees this button (the logged-in test finds it GONE), and it opens
        // the login page in CommonActivity.
        v.findViewById(R.id.tvRegist).performClick();
        assertOpens(opened(), LoginFragment.class);
    }

    @Test
    public void pullToRefreshShowsTheServerAnew() throws Exception {
        MainActivity main = openMain();
        View v = fragment(main, NewRecommendFragment.class).getView();
        RecyclerView projects = v.findViewById(R.id.recyclerView);
        ViewGroup icons = v.findViewById(R.id.icon);
        waitFor("recommended projects", () -> projects.getAdapter().getItemCount() == 2 && icons.getChildCount() == 4);
        settle();
        // Moves the server's clock 11 days ahead, 11*24*3600 = 950,400 s times 1000L = 950,400,000
        // ms, so the seeded novice project is no longer offered.
        server.server().advanceTime(11 * 24 * 3600 * 1000L);
        // The seed is edited before the pull, so the refresh reads the changed data; index 3
        // depends on the order of the seed's popups array.
        server.server().seed().getAsJsonArray("popups").remove(3);   // the floating activity is over
        // A positive distance pulls down to refresh; the discover paging test pulls up with a
        // negative distance to load more.
        pull(v.findViewById(R.id.refreshLayout), 1000);
        waitFor("the novice project to be gone", () -> projects.getAdapter().getItemCount() == 1);
        assertNotNull(viewWithText(v, "稳盈宝30天-0102"));
        assertEquals(4, icons.getChildCount());
        settle();
        // After the refresh the floating button is GONE, because its popup entry is no longer in
        // the seed.
        assertEquals(View.GONE, v.findViewById(R.id.fb_recommend).getVisibility());
    }

    @Test
    public void loggedInHomeShowsTheGuideCard() throws Exception {
        // The later checks rely on this user being logged in before the main screen opens: the
        // register button is hidden and no red envelope is shown.
        logIn("13800000001");
        MainActivity main = openMain();
        View v = fragment(main, NewRecommendFragment.class).getView();
        View card = v.findViewById(R.id.guideUnderLaying);
        waitFor("the guide card", () -> viewWithText(card, "新手专享001") != null);
        String text = textOf(card);
        assertTrue(text, text.contains("10.00%") && text.contains("7天期限") && text.contains("起投100元"));
        assertEquals(View.GONE, v.findViewById(R.id.tvRegist).getVisibility());
        assertNull(fragment(main, RedEnvelopeDialog.class));
        shadowOf(app).clearNextStartedActivities();
        // The guide card opens the novice project 101, while the first banner below opens 102.
        card.performClick();
        assertEquals(101L, opened().getLongExtra("_ID", 0));
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banners", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(102L, opened().getLongExtra("_ID", 0));
    }

    @Test
    public void redEnvelopeOnFirstLoggedOutVisitOnly() throws Exception {
        MainActivity main = openMain();
        // Here waitFor hands back the dialog fragment once the lookup stops returning null.
        RedEnvelopeDialog dialog = waitFor("the red envelope", () -> fragment(main, RedEnvelopeDialog.class));
        shadowOf(app).clearNextStartedActivities();
        // The envelope's button leads a logged-out user to login, and the dialog is dismissed.
        dialog.getDialog().findViewById(R.id.scr1_red_envelope_button).performClick();
        idle();
        assertOpens(opened(), LoginFragment.class);
        assertNull(fragment(main, RedEnvelopeDialog.class));

        // A second main screen in the same test shows no envelope, so the first showing is
        // remembered across activities.
        main.finish();
        MainActivity again = openMain();
        idle();
        assertNull(fragment(again, RedEnvelopeDialog.class));
    }

    @Test
    public void popupShowsOnItsTabUpToMaxTimes() throws Exception {
        MainActivity main = openMain();
        PromotionsDialog popup = waitFor("the activity popup", () -> fragment(main, PromotionsDialog.class));
        shadowOf(app).clearNextStartedActivities();
        // Tapping the popup's image opens the detail page of project 101.
        popup.getDialog().findViewById(R.id.iv_promotions).performClick();
        Intent detail = opened();
        assertOpens(detail, NewProjectDetailFragment.class);
        assertEquals(101L, detail.getLongExtra("_ID", 0));

        main.finish();
        MainActivity again = openMain();
        // Gives the popup a second to appear before asserting it is absent; with this seed the
        // second opening shows none.
        idleFor(1000);
        assertNull(fragment(again, PromotionsDialog.class));
    }

    @Test
    public void skinLeftWhenTheServerOffersNoneIsRemoved() throws Exception {
        // Creates a skin folder with an empty skin.json under the app's files directory before
        // start-up; the default seed offers no sSkin.
        File skin = new File(app.getFilesDir(), "skin");
        assertTrue(skin.mkdirs() && new File(skin, "skin.json").createNewFile());
        openMain();
        // The whole folder goes, not only the json inside it.
        waitFor("the skin to be removed", () -> !skin.exists());
    }

    @Test
    public void servedSkinColoursTheTabsAndGivesThemItsIcons() throws Exception {
        JsonObject skin = new JsonObject();
        skin.addProperty("url", server.getRootUrl() + "/files/skin.zip");
        skin.addProperty("version", 2);
        skin.addProperty("fontSelectColor", "#00AA00");
        skin.addProperty("fontUnselectColor", "#333333");
        // Added to appConfig before openMain, so the start-up config already carries the skin.
        server.server().seed().getAsJsonObject("appConfig").add("sSkin", skin);
        MainActivity main = openMain();
        ImageView home = main.findViewById(R.id.main_recommend_iv);
        // the skin's 64 px icon for the selected home tab (the stock one is smaller)
        waitFor("the skin's icons", () -> home.getDrawable().getCurrent() instanceof BitmapDrawable
                && ((BitmapDrawable) home.getDrawable().getCurrent()).getBitmap().getWidth() == 64);
        // The selected home tab takes fontSelectColor and the unselected project tab takes
        // fontUnselectColor; a six-digit colour string is fully opaque, so #00AA00 reads back as
        // 0xFF00AA00.
        assertEquals(0xFF00AA00, ((TextView) main.findViewById(R.id.main_recommend_tv)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) main.findViewById(R.id.main_project_tv)).getCurrentTextColor());
    }

    @Test
    public void noticeStripScrollsThroughTheServersNotices() {
        View v = fragment(openMain(), NewRecommendFragment.class).getView();
        VerticalTextview notices = v.findViewById(R.id.notice);
        // the latest five purchases, then the seed's notice, three seconds each
        waitFor("the first notice", () -> shown(notices).contains("用户138****0003投资了七天计划-0107 2000元"));
        // 5 * 3000 + 500 = 15,500 ms: five notices at three seconds each, plus half a second of
        // margin, brings the seed's own notice onto the strip.
        idleFor(5 * 3000 + 500);
        assertTrue(shown(notices).contains("平台已安全运营1000天"));
    }

    /**
     * The texts on the strip's two lines: Robolectric's ViewAnimator keeps its own shown index, so
     * the line a text went to is not the one it reports as shown.
     */
    private static String shown(VerticalTextview notices) {
        // Joins both lines with "|", so a contains check finds a text on either line.
        return ((TextView) notices.getChildAt(0)).getText() + "|" + ((TextView) notices.getChildAt(1)).getText();
    }

    @Test
    public void projectListShowsServerContentAndOpensItems() throws Exception {
        MainActivity main = openTab(R.id.main_project_layout);
        NewProjectListFragment list = fragment(main, NewProjectListFragment.class);
        View v = list.getView();
        waitFor("the projects", () -> viewWithText(v, "灵活宝14天-0104") != null);
        // The announcement bar starts hidden and turns VISIBLE once the announcement has loaded.
        waitFor("the announcement", () -> v.findViewById(R.id.top_project).getVisibility() == View.VISIBLE);
        shadowOf(app).clearNextStartedActivities();
        tap(v, "稳盈宝90天-0103");
        Intent detail = opened();
        assertOpens(detail, NewProjectDetailFragment.class);
        assertEquals(103L, detail.getLongExtra("_ID", 0));
        // The list's floating button opens the invite web page.
        v.findViewById(R.id.fb_list).performClick();
        assertTrue(opened().getStringExtra("_DATA").endsWith("/h5/invite"));
        // Tapping the announcement text opens notice 2 with a fixed title, whatever the
        // announcement's own text is.
        tap(v, "关于节假日回款安排的公告");
        Intent notice = opened();
        assertEquals("公告", notice.getStringExtra("_TITLE"));
        assertTrue(notice.getStringExtra("_DATA").endsWith("/h5/notice/2"));
    }

    @Test
    public void aRecreatedMainShowsTheTabItWasOn() throws Exception {
        openTab(R.id.main_project_layout);
        // Recreates the activity under the last controller the harness keeps, which is the main
        // screen opened above, and checks that the selected tab survives.
        MainActivity again = (MainActivity) controllers.get(controllers.size() - 1).recreate().get();
        idle();
        assertTrue(again.findViewById(R.id.main_project_iv).isSelected());
    }

    @Test
    public void announcementCloseIsRemembered() throws Exception {
        MainActivity main = openTab(R.id.main_project_layout);
        View v = fragment(main, NewProjectListFragment.class).getView();
        View bar = v.findViewById(R.id.top_project);
        waitFor("the announcement", () -> bar.getVisibility() == View.VISIBLE);
        // Closing hides the bar at once, without waiting for a reply.
        v.findViewById(R.id.iv_close_right).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        main.finish();
        MainActivity again = openTab(R.id.main_project_layout);
        View v2 = fragment(again, NewProjectListFragment.class).getView();
        waitFor("the projects", () -> viewWithText(v2, "灵活宝14天-0104") != null);
        // Half a second after the list loads gives the bar time to reappear if it would; it stays
        // GONE, so the close was stored.
        idleFor(500);
        assertEquals(View.GONE, v2.findViewById(R.id.top_project).getVisibility());
    }

    @Test
    public void registrationGuideEndsOnTheProjectListGuide() throws Exception {
        logIn("13800000002");
        MainActivity main = openTab(R.id.main_mine_layout);
        // Sends the registration broadcast while the mine tab is showing; the tab switches and the
        // two overlay taps that follow lead to the project list guide.
        app.sendBroadcast(new Intent("com.privono.app.Register"));
        main.findViewById(R.id.main_recommend_layout).performClick();
        main.findViewById(R.id.main_mine_layout).performClick();
        idle();
        tapOverlay(main);
        // Waits 1300 ms between the two overlay taps.
        idleFor(1300);
        tapOverlay(main);
        // Reads the list fragment's private listAdapter field through the harness's reflective
        // get.
        Object projects = get(fragment(main, NewProjectListFragment.class), "listAdapter");
        // The guide view is looked up by a layout resource id used as its view id; the wait also
        // needs the adapter to hold projects before the guide is tapped.
        waitFor("the list guide over the projects", () -> main.findViewById(R.layout.guide_list_item_none) != null
                && ((android.widget.Adapter) projects).getCount() > 0);
        shadowOf(app).clearNextStartedActivities();
        // Tapping the guide opens project 101 and removes the guide from the screen.
        main.findViewById(R.layout.guide_list_item_none).performClick();
        assertEquals(101L, opened().getLongExtra("_ID", 0));
        assertNull(main.findViewById(R.layout.guide_list_item_none));
    }

    @Test
    public void footerOpensSoldOutAndRepaidLists() throws Exception {
        MainActivity main = openTab(R.id.main_project_layout);
        View v = fragment(main, NewProjectListFragment.class).getView();
        TextView soldOut = v.findViewById(R.id.desc1);
        // desc1 holds the sold-out count and desc2 the repaid count; the seed has one of each.
        waitFor("the counts", () -> "1".equals(String.valueOf(soldOut.getText())));
        assertEquals("1", String.valueOf(((TextView) v.findViewById(R.id.desc2)).getText()));
        shadowOf(app).clearNextStartedActivities();
        v.findViewById(R.id.rl_desc1).performClick();
        CommonActivity soldList = (CommonActivity) start(opened());
        View sold = soldList.getCurrentFragment().getView();
        waitFor("the sold-out project", () -> viewWithText(sold, "稳盈宝60天-0105") != null);
        // In the sold-out list a tap swaps the detail fragment into the same CommonActivity
        // instead of starting a new intent, so the id is read from the current fragment's
        // arguments.
        tap(sold, "稳盈宝60天-0105");
        BaseFragment detail = soldList.getCurrentFragment();
        assertTrue(detail instanceof NewProjectDetailFragment);
        assertEquals(105L, detail.getArguments().getLong("_ID"));

        v.findViewById(R.id.rl_desc2).performClick();
        View repaid = page(opened()).getView();
        waitFor("the repaid project", () -> viewWithText(repaid, "灵活宝7天-0098") != null);
        // The repaid list does not contain the sold-out project.
        assertNull(viewWithText(repaid, "稳盈宝60天-0105"));
    }

    @Test
    public void soldOutPagingStopsAtTheLastPage() throws Exception {
        Bundle extras = new Bundle();
        // _TYPE 3 selects the sold-out list, the same value the older list's sold-out link sends.
        extras.putInt("_TYPE", 3);
        ActivityLauncher.startStoneList(app, "已售罄", ProjectStatusListFragment.class, extras);
        View v = page(opened()).getView();
        waitFor("the first page", () -> viewWithText(v, "稳盈宝60天-0105") != null && viewWithText(v, "查看更多") != null);
        settle();
        // The second page is empty, so the more-footer disappears while the first page's row
        // stays.
        tap(v, "查看更多");
        waitFor("the empty page", () -> viewWithText(v, "查看更多") == null);
        assertNotNull(viewWithText(v, "稳盈宝60天-0105"));
    }

    @Test
    public void remindMeSetsAlarmAndKeepsTheReminder() throws Exception {
        MainActivity main = openTab(R.id.main_project_layout);
        NewProjectListFragment list = fragment(main, NewProjectListFragment.class);
        View v = list.getView();
        waitFor("the pre-sale project", () -> viewWithText(v, "提醒我") != null);
        ProjectBean preSale = null;
        // Scans the adapter's projects through reflection for id 103; a later match replaces an
        // earlier one, and preSale stays null if none matches.
        for (ProjectBean p : (List<ProjectBean>) get(get(list, "listAdapter"), "projects")) {
            preSale = p.id == 103 ? p : preSale;
        }
        shadowOf(app).clearNextStartedActivities();
        tap(v, "提醒我");
        Intent alarm = opened();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals("预售", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        Calendar at = Calendar.getInstance();
        // The alarm is set five minutes (300,000 ms) before the sale starts, in the default time
        // zone; for example, a 10:00 start gives hour 9 and minute 55.
        at.setTimeInMillis(preSale.startTime - 5 * 60 * 1000);
        assertEquals(at.get(Calendar.HOUR_OF_DAY), alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(at.get(Calendar.MINUTE), alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // the clock takes the day as a list of weekdays
        assertEquals(Collections.singletonList(at.get(Calendar.DAY_OF_WEEK)),
                alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
        // The row's button label changes as soon as it is tapped.
        assertNotNull(viewWithText(v, "已提醒"));

        // A dialog appears after the alarm intent; confirming closes it and leaves the reminder in
        // the database under project id 103 with canSubscribe 1.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        SubscribeBean kept = DaoManager.getInstance().getDaoSession().getSubscribeBeanDao().load(103L);
        assertEquals(1, kept.canSubscribe);
        main.finish();
        View again = fragment(openTab(R.id.main_project_layout), NewProjectListFragment.class).getView();
        waitFor("the pre-sale project", () -> viewWithText(again, "稳盈宝60天-0105") != null);
        // A new list reads the reminder back, so the changed label survives a restart of the main
        // screen.
        assertNotNull(viewWithText(again, "已提醒"));
        assertNull(viewWithText(again, "提醒我"));
    }

    @Test
    public void saleReminderIsKeptInTheDatabase() throws Exception {
        ActivityLauncher.startFragment(app, ProjectListFragment.class, "理财", null);
        View v = ((CommonActivity) follow()).getCurrentFragment().getView();
        waitFor("the pre-sale project", () -> viewWithText(v, "开售提醒") != null);
        tap(v, "开售提醒");
        // In this older list the dialog comes first and the alarm intent follows its confirmation,
        // the reverse of the order in the new list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(AlarmClock.ACTION_SET_ALARM, opened().getAction());
        assertNotNull(viewWithText(v, "已订阅"));
        // The reminder is stored under the same project id 103 as in the new list.
        assertNotNull(DaoManager.getInstance().getDaoSession().getSubscribeBeanDao().load(103L));

        ActivityLauncher.startFragment(app, ProjectListFragment.class, "理财", null);
        View again = ((CommonActivity) follow()).getCurrentFragment().getView();
        waitFor("the reminder shown again", () -> viewWithText(again, "已订阅") != null);
        assertNull(viewWithText(again, "开售提醒"));
    }

    @Test
    public void discoverListsActivitiesAndOpensThem() throws Exception {
        MainActivity main = openTab(R.id.main_find_layout);
        Fragment find = fragment(main, NewFindFragment.class);
        View v = find.getView();
        waitFor("the activities", () -> viewWithText(v, "邀请好友赢奖励") != null);
        // The tab label is searched only inside tabLayout, so a matching text elsewhere does not
        // satisfy this check.
        assertNotNull(viewWithText(v.findViewById(R.id.tabLayout), "热门活动"));
        assertNotNull(viewWithText(v, "新手福利月"));
        // An ended activity is left out of the live list.
        assertNull(viewWithText(v, "周年庆加息"));
        shadowOf(app).clearNextStartedActivities();
        tap(v, "新手福利月");
        Intent web = opened();
        // The web page's URL ends in the activity's id 201, and its title is the activity's name.
        assertTrue(web.getStringExtra("_DATA").endsWith("/h5/activity/201"));
        assertEquals("新手福利月", web.getStringExtra("_TITLE"));

        // The footer's text opens the ended activities in a CommonActivity page.
        tap(v, "没有更多活动了 | 查看已结束活动 >");
        View ended = page(opened()).getView();
        waitFor("the ended activity", () -> viewWithText(ended, "周年庆加息") != null);
        assertNull(viewWithText(ended, "新手福利月"));
    }

    @Test
    public void discoverPagingStopsAtTheLastPage() throws Exception {
        MainActivity main = openTab(R.id.main_find_layout);
        View v = fragment(main, NewFindFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView);
        waitFor("the activities", () -> list.getAdapter().getItemCount() == 3);
        // Pulling up asks for the next page; the seed has no more, so a toast says so and the
        // count stays at 3.
        pull(v.findViewById(R.id.refreshLayout), -1000);
        waitFor("the end of the list", () -> "已经没有更多数据了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(viewWithText(v, "新手福利月"));
    }

    @Test
    public void olderHomeAndListScreensOpenThroughCommonActivity() throws Exception {
        // The older home runs inside CommonActivity, where tapping a project replaces the current
        // fragment with the detail page.
        ActivityLauncher.startFragment(app, RecommendFragment.class, "推荐", null);
        CommonActivity home = (CommonActivity) follow();
        View v = home.getCurrentFragment().getView();
        waitFor("the recommended project", () -> viewWithText(v, "新手专享001") != null);
        tap(v, "新手专享001");
        assertEquals(101L, home.getCurrentFragment().getArguments().getLong("_ID"));

        ActivityLauncher.startFragment(app, ProjectListFragment.class, "理财", null);
        CommonActivity list = (CommonActivity) follow();
        View l = list.getCurrentFragment().getView();
        waitFor("the projects", () -> viewWithText(l, "灵活宝14天-0104") != null);
        tap(l, "稳盈宝60天-0105");
        assertEquals(105L, list.getCurrentFragment().getArguments().getLong("_ID"));

        // NewListFragment is a plain Fragment, so it sits where the main screen's list tab sits
        MainActivity main = (MainActivity) start(new Intent(app, MainActivity.class));
        NewListFragment newList = new NewListFragment();
        // commitNow runs the transaction at once, so the fragment is attached and its view built
        // before the wait below.
        main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, newList).commitNow();
        waitFor("the projects and the sold-out count", () -> viewWithText(newList.getView(), "灵活宝14天-0104") != null
                && viewWithText(newList.getView(), "已售罄产品1个") != null);
        shadowOf(app).clearNextStartedActivities();
        tap(newList.getView(), "灵活宝14天-0104");
        assertEquals(104L, opened().getLongExtra("_ID", 0));
        tap(newList.getView(), "已售罄产品1个");
        // The sold-out link sends _TYPE 3, the value the paging test uses to open the sold-out
        // list directly.
        assertEquals(3, opened().getIntExtra("_TYPE", 0));
    }

    // ------------------------------------------------------------------ helpers

    /** From the app's start to the main screen, through the guide pages on a first start. */
    private MainActivity openMain() {
        launch();
        // A non-empty phone_number preference is taken as the sign that the start-up config has
        // arrived.
        waitFor("the start config", () -> !"".equals(PrefsHelper.getInstance().get("phone_number", "")));
        // Three more seconds pass on the clock before the next screen is followed.
        idleFor(3000);
        Activity next = follow();
        // Only a first start shows the guide pages; otherwise the next screen is already the main
        // one.
        if (next instanceof ScreenSlideActivity) {
            ((ViewPager) next.findViewById(R.id.pager)).setCurrentItem(3);
            idle();
            for (Fragment f : ((ScreenSlideActivity) next).getSupportFragmentManager().getFragments()) {
                // Only the page with index 3 has its image clicked; the cast requires every
                // fragment in the pager's manager to be a ScreenSlidePageFragment.
                if (((ScreenSlidePageFragment) f).getPageIndex() == 3) {
                    f.getView().findViewById(R.id.image).performClick();
                }
            }
            next = follow();
        }
        // If the screen reached is not MainActivity, this cast throws.
        return (MainActivity) next;
    }

    /** The fragment of that type the activity holds, or null. */
    private static <T> T fragment(FragmentActivity a, Class<T> type) {
        // Searches only the activity's top-level fragments, in manager order, and dialog fragments
        // are found here as well; child fragments are not searched.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Returning null lets tests assert that a dialog or page is absent.
        return null;
    }

    /** The intent opens that screen in CommonActivity. */
    private static void assertOpens(Intent intent, Class<?> fragment) {
        // The screen to open is carried as a Class in the _CLASS extra, compared here by equality.
        assertEquals(fragment, intent.getSerializableExtra("_CLASS"));
    }

    /** The first view under root showing exactly this text. */
    private static View viewWithText(View root, String text) {
        // A root that is not VISIBLE hides its whole subtree, so hidden text counts as not shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match; a view with a longer text containing this one does not count.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so with two matching rows the first child's row is
            // returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that takes taps gets the click. */
    private void tap(View root, String text) {
        View v = viewWithText(root, text);
        assertNotNull(text + " not shown in\n" + textOf(root), v);
        // Climbs the parents until a view with a click listener is found.
        while (!v.hasOnClickListeners()) {
            // A row inside an AdapterView is clicked as a list item at its position, since the
            // list's item listener, not the row, handles the tap.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The main screen with the tab at this bottom-bar entry selected. */
    private MainActivity openTab(int layoutId) {
        MainActivity main = openMain();
        // Clicking the bottom-bar entry switches the tab; idle lets the switch finish before the
        // screen is returned.
        main.findViewById(layoutId).performClick();
        idle();
        return main;
    }

    /** The screen a CommonActivity shows. */
    private BaseFragment page(Intent intent) {
        return ((CommonActivity) start(intent)).getCurrentFragment();
    }

    /** A tap on the guide overlay on top of the page. */
    private void tapOverlay(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The last child of the content view is drawn on top, which is where the guide overlay is
        // placed.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (1,1) make a tap near the top-left corner, dispatched to
        // the overlay itself rather than through the activity.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }
}
