/*
 * Builds navigation Intents and starts them. Most helpers target CommonActivity and name the
 * screen to show by putting a fragment Class under "_CLASS", along with extras such as title, id
 * and data. A few helpers start their own activities or a system dial or view intent directly.
 * Every helper that sets "_CLASS" hands its intent to launchIntent or launchIntentForResult. Those
 * two read the class back and then either push the fragment from the current CommonActivity's
 * fragment or start a new activity with FLAG_ACTIVITY_NEW_TASK. Several helpers check UserSession
 * to choose between a logged-in and a logged-out destination, or to add an encrypted session token
 * to a web URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import cn.privono.app.BaseFragment;
import cn.privono.app.CommonActivity;
import cn.privono.app.bean.InvestListBean;
import cn.privono.app.bean.MessageResultBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.TicketDetailBean;
import cn.privono.app.ui.BillDetialFragment;
import cn.privono.app.ui.BillFragment;
import cn.privono.app.ui.InvestRecordActivity;
import cn.privono.app.ui.MainActivity;
import cn.privono.app.ui.RechageRecordFragment;
import cn.privono.app.ui.ScreenSlideActivity;
import cn.privono.app.ui.SudokuUnlockActivity;
import cn.privono.app.ui.WithdrawRecordFragment;
import cn.privono.app.ui.fragment.AlbumShowFragment;
import cn.privono.app.ui.fragment.AllAssetsFragment;
import cn.privono.app.ui.fragment.BuyFailedFragment;
import cn.privono.app.ui.fragment.CalendarFragment;
import cn.privono.app.ui.fragment.FeedbackFragment;
import cn.privono.app.ui.fragment.InvestFragment;
import cn.privono.app.ui.fragment.ManagerGesturePassword;
import cn.privono.app.ui.fragment.NewProjectDetailFragment;
import cn.privono.app.ui.fragment.SettingFragment;
import cn.privono.app.ui.fragment.ShareFragment;
import cn.privono.app.ui.fragment.TicketDetailFragment;
import cn.privono.app.ui.fragment.TicketFragment;
import cn.privono.app.ui.fragment.WalletDetailFragment;
import cn.privono.app.ui.fragment.WalletFragment;
import cn.privono.app.ui.fragment.base.PDFViewFragment;
import cn.privono.app.ui.fragment.base.StoneListFragment;
import cn.privono.app.ui.fragment.base.StonePagerFragment;
import cn.privono.app.ui.fragment.base.WebPowerfulFragment;
import cn.privono.app.ui.fragment.personal.BankCardDetailFragment;
import cn.privono.app.ui.fragment.personal.InvestDetailFragment;
import cn.privono.app.ui.fragment.personal.LoginFragment;
import cn.privono.app.ui.fragment.personal.MessageFragment;
import cn.privono.app.ui.fragment.personal.ModifyBankInfoFragment;
import cn.privono.app.ui.fragment.personal.NewUserOpenAccountFragment;
import cn.privono.app.ui.fragment.personal.PersonalCoinFragment;
import cn.privono.app.ui.fragment.personal.PersonalFragment;
import cn.privono.app.ui.fragment.personal.VerifyCodeActivity;
import cn.privono.app.ui.fragment.recycler.RecyclerViewFragment;
import cn.privono.app.ui.two.find.NewFindFragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ActivityLauncher {

    /**
     * Starts SudokuUnlockActivity directly rather than through launchIntent.
     * FLAG_ACTIVITY_SINGLE_TOP makes an instance already on top of the stack receive the intent
     * instead of a second copy being created. The unlock mode goes under "_TYPE".
     */
    public static void startSudokuUnlock(Context context, int type) {
        Intent intent = new Intent(context, SudokuUnlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Shows NewUserOpenAccountFragment inside CommonActivity. The fragment Class travels as a
     * Serializable extra that launchIntent reads back to decide how to open it.
     */
    public static void openNewUserAccount(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", NewUserOpenAccountFragment.class);
        launchIntent(context, intent);
    }

    /**
     * Opens LoginFragment through launchIntent, which handles that class specially. Inside a
     * CommonActivity it is pushed for a result with request code 32768, and nothing is pushed when
     * the current fragment is already a LoginFragment.
     */
    public static void startLogin(Context context, boolean isLogged) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        launchIntent(context, intent);
    }

    /**
     * Uses the same login route and stores the boolean flag under "_DATA" for the login screen to
     * read.
     */
    public static void startLoginWithData(Context context, boolean isLogged, boolean flag) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        intent.putExtra("_DATA", flag);
        launchIntent(context, intent);
    }

    /**
     * Uses the same login route and stores skipType under "_SKIP_TYPE". startInvestRecord calls
     * this with 0 when nobody is logged in.
     */
    public static void startLoginWithSkipType(Context context, int skipType) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment.class);
        intent.putExtra("_SKIP_TYPE", skipType);
        launchIntent(context, intent);
    }

    /**
     * Starts VerifyCodeActivity directly with startActivity, so none of launchIntent's handling
     * applies: no request code and no NEW_TASK flag. autoSubmit goes under "_DATA", the number
     * under "Phone", and the novice flag under "isNovice".
     */
    public static void startVerifyCode(Context context, String mobile, int skipType, boolean autoSubmit, boolean isNovice) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra("_SKIP_TYPE", skipType);
        intent.putExtra("_DATA", autoSubmit);
        intent.putExtra("Phone", mobile);
        intent.putExtra("isNovice", isNovice);
        context.startActivity(intent);
    }

    /**
     * Opens the gesture-password management fragment inside CommonActivity through launchIntent.
     */
    public static void startGesturePassword(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ManagerGesturePassword.class);
        launchIntent(context, intent);
    }

    /**
     * Starts ScreenSlideActivity directly with no extras and no flags.
     */
    public static void startScreenSlide(Context context) {
        Intent intent = new Intent(context, ScreenSlideActivity.class);
        context.startActivity(intent);
    }

    /**
     * SINGLE_TOP reuses a MainActivity that is already at the top of the stack rather than
     * creating another one.
     */
    public static void startMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startMainAtIndex(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // The index is stored as a String, not an int: 2 becomes "2". Any reader of "index" must
        // therefore use a string getter.
        intent.putExtra("index", "" + index);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Chooses among three destinations. When isH5 == 1 it opens a web page whose URL starts with
     * the bean id. Otherwise a placeholder bean, as judged by ProjectListAdapter, dispatches on
     * clickAction, and any real project opens its detail screen. sourcePage is forwarded only in
     * that last case.
     */
    public static void openProject(Context context, ProjectBean mBean, char sourcePage) {
//        H5标跳转 跳转到h5页面
        if (mBean.isH5 == 1) {
            // Stays "" when nobody is logged in or when encryption throws, so the URL is then the
            // bare id.
            String data = "";
            try {
                if (UserSession.isLoggedIn()) {
                    String tokenData = UserSession.getToken();
                    String tkna = "DES_KEY_PLACEHOLDER";
                    // The session token is encrypted by CryptoUtil.desEncrypt with the fixed key
                    // string and sent as a query parameter. For example, an encrypted value X
                    // becomes "&data=X".
                    data = CryptoUtil.desEncrypt(tokenData, tkna);
                    data = "&data=" + data;
                }
            } catch (Exception e) {
                // An exception here leaves data at "" because the assignment on the failing line
                // never completes, so the page still opens, just without the token.
                ThrowableExtension.printStackTrace(e);
            }
            // Concatenates the id and the suffix. For example, id 1001 with suffix "&data=X" gives
            // "1001&data=X", which startWebPage passes on as "_DATA".
            String url = mBean.id + data;
            startWebPage(context, url);
        } else {
            if (ProjectListAdapter.isPlaceholderBean(mBean)) {
                // clickAction 1 opens wallet detail, 2 opens a web page with an empty URL, and 3
                // opens login. Any other value launches nothing.
                if (mBean.clickAction == 1)
                    startWalletDetail(context, mBean.title, mBean.id, mBean.type);
                else if (mBean.clickAction == 2)
                    startWebPage(context, "");
                else if (mBean.clickAction == 3) {
                    startLogin(context, false);
                }
            } else {
                // A real project goes to startProjectDetail, which still sends id -1 to the wallet
                // screen.
                startProjectDetail(context, mBean.title, mBean.id, mBean.type, sourcePage);
            }
        }
    }

    /**
     * Opens WalletDetailFragment with the type, title and id as extras, through launchIntent.
     */
    public static void startWalletDetail(Context context, String title, long id, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WalletDetailFragment.class);
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    public static void startProjectDetail(Context context, String title, long id, int type, char sourcePage) {
        Intent intent = new Intent(context, CommonActivity.class);
        // An id of -1 selects the wallet screen instead of project detail. Every other id,
        // including 0 and other negatives, opens NewProjectDetailFragment.
        if (id == -1) {
            intent.putExtra("_CLASS", WalletDetailFragment.class);
        } else {
            intent.putExtra("_CLASS", NewProjectDetailFragment.class);
        }
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_ID", id);
        // The source-page char is stored under "from". startFragmentForResultFrom uses the same
        // key.
        intent.putExtra("from", sourcePage);
        launchIntent(context, intent);
    }


    public static void startProjectDetailByType(Context context, String title, long id, int wtype, int type) {
        Intent intent = new Intent(context, CommonActivity.class);

        // Only type 18 opens anything. Any other type returns before launchIntent is called, so
        // the call silently does nothing. Note that wtype, not type, is what ends up under
        // "_TYPE".
        switch (type) {
            case 18:
                intent.putExtra("_CLASS", NewProjectDetailFragment.class);
                break;
            default:
                return;
        }
        intent.putExtra("_TYPE", wtype);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    /**
     * When logged in, opens WalletFragment through startFragment with an empty title and no
     * extras. When logged out, opens WalletDetailFragment with only epId under "_ID".
     */
    public static void openWallet(Context context, long epId) {
        if (UserSession.isLoggedIn()) {
            startFragment(context, WalletFragment.class, "", null);
        } else {
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("_CLASS", WalletDetailFragment.class);
            intent.putExtra("_ID", epId);
            launchIntent(context, intent);
        }
    }

    /**
     * Applies the same id == -1 rule as startProjectDetail, but sends only the id, with no title,
     * type or source page.
     */
    public static void startWalletOrProjectDetail(Context context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (id == -1)
            intent.putExtra("_CLASS", WalletDetailFragment.class);
        else
            intent.putExtra("_CLASS", NewProjectDetailFragment.class);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    public static void openInvest(Context context, InvestListBean mBean) {
        // termType 1 opens the invest detail screen with rechargeNo under "_DATA1". Every other
        // termType opens a web page keyed by the bean id.
        if (mBean.termType == 1) {
            startInvestDetailWithData(context, mBean.id, mBean.rechargeNo);
        } else {
            String data = "";
            try {
                // Unlike openProject, the token is fetched here without a login check. If getToken
                // or the encryption throws, data stays "" and the URL is just the id.
                String tokenData = UserSession.getToken();
                String tkna = "DES_KEY_PLACEHOLDER";
                data = CryptoUtil.desEncrypt(tokenData, tkna);
                data = "&data=" + data;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            String url = mBean.id + data;
            startWebPage(context, url);
        }
    }

    public static void startCalendar(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", CalendarFragment.class);
        launchIntent(context, intent);
    }

    public static void startFeedback(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FeedbackFragment.class);
        launchIntent(context, intent);
    }

    /**
     * The failure message is stored under "ERROR_MSG" for BuyFailedFragment.
     */
    public static void startBuyFailed(Context context, String errorMsg) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BuyFailedFragment.class);
        intent.putExtra("ERROR_MSG", errorMsg);
        launchIntent(context, intent);
    }

    public static void startSetting(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", SettingFragment.class);
        launchIntent(context, intent);
    }

    public static void startPersonal(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalFragment.class);
        launchIntent(context, intent);
    }

    /**
     * Each amount becomes its own double extra, mapped by argument order: interset to
     * "ALLINTERREST", capit to "_DUESUMCAPITAL", interster to "DUESUMINTEREST", wallet to
     * "_WALLETTATLE", and currWithDraw to "currWithDraw".
     */
    public static void startAllAssets(Context context, double interset, double capit, double interster, double wallet, double currWithDraw) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AllAssetsFragment.class);
        intent.putExtra("ALLINTERREST", interset);
        intent.putExtra("_DUESUMCAPITAL", capit);
        intent.putExtra("DUESUMINTEREST", interster);
        intent.putExtra("_WALLETTATLE", wallet);
        intent.putExtra("currWithDraw", currWithDraw);
        launchIntent(context, intent);
    }

    public static void startModifyBankInfo(Context context, String username) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The username argument is stored under "_CARD".
        intent.putExtra("_CARD", username);
        intent.putExtra("_CLASS", ModifyBankInfoFragment.class);
        launchIntent(context, intent);
    }

    public static void startInvest(Context context, ProjectBean mBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        // A null bean is replaced by an empty ProjectBean, so "_SER_DATA" is always present for
        // InvestFragment.
        if (mBean == null)
            mBean = new ProjectBean();
        intent.putExtra("_SER_DATA", mBean);
        launchIntent(context, intent);
    }

    /**
     * Opens InvestFragment with only an id and no "_SER_DATA" bean, unlike startInvest.
     */
    public static void startInvestById(Context context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    public static void startInvestDetail(Context context, InvestListBean investListBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        // A null record is replaced by an empty InvestListBean, so "_SER_DATA" is always set.
        if (investListBean == null)
            investListBean = new InvestListBean();
        intent.putExtra("_SER_DATA", investListBean);
        launchIntent(context, intent);
    }

    /**
     * Opens InvestDetailFragment with only "_ID", without the serialized record.
     */
    public static void startInvestDetailById(Context context, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_ID", id);
        launchIntent(context, intent);
    }

    /**
     * Adds data1 under "_DATA1" next to the id. openInvest passes rechargeNo here.
     */
    public static void startInvestDetailWithData(Context context, long id, String data1) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        intent.putExtra("_ID", id);
        intent.putExtra("_DATA1", data1);
        launchIntent(context, intent);
    }

    public static void startMessageWeb(Context context, MessageResultBean.MessageBean bean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_TITLE", bean.title);
        String url = bean.url;
        // Falls back to the message id when the URL is empty or null. For example, id 57 gives
        // "57".
        if (TextUtils.isEmpty(url)) {
            url = "" + bean.id;
        }
        // "_IS_ACTIVITIES" is true only when shareButton equals 1. Any other value gives false.
        intent.putExtra("_IS_ACTIVITIES", bean.shareButton == 1);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("useWebTitle", true);
        launchIntent(context, intent);
    }

    /**
     * The plain web route: the URL goes under "_DATA" and useWebTitle is true, with no "_TITLE"
     * extra. openProject, openInvest and openUrlIfLoggedIn all end here.
     */
    public static void startWebPage(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("useWebTitle", true);
        launchIntent(context, intent);
    }

    /**
     * Like startWebPage but also sets "_TITLE". useWebTitle is still forced to true.
     */
    public static void startWebPageWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_TITLE", title);
        intent.putExtra("useWebTitle", true);
        launchIntent(context, intent);
    }

    /**
     * The only web helper that lets the caller set useWebTitle to false.
     */
    public static void openWebPage(Context context, String title, String url, boolean useWebTitle) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_TITLE", title);
        intent.putExtra("useWebTitle", useWebTitle);
        launchIntent(context, intent);
    }

    public static void startWebPageWithCompleteFlag(Context context, String url, int flag) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        // "isShowComplete" is true only when flag is 0. For example, 1 or -1 gives false.
        intent.putExtra("isShowComplete", flag == 0);
        launchIntent(context, intent);
    }


    /**
     * Passes the animation choice under "_ANIM" and sets neither title nor useWebTitle.
     */
    public static void startWebPageWithAnim(Context context, String url, boolean anim) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_ANIM", anim);
        launchIntent(context, intent);
    }

    /**
     * Marks the page with "_IS_ACTIVITIES" always true and carries the id under "_ID".
     */
    public static void startWebPageWithId(Context context, String url, long id) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_ID", id);
        intent.putExtra("_IS_ACTIVITIES", true);
        intent.putExtra("useWebTitle", true);
        launchIntent(context, intent);
    }

    public static void startPersonalCoin(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalCoinFragment.class);
        launchIntent(context, intent);
    }

    /**
     * Dials the service number only within service hours and shows the feedback screen otherwise.
     * Whether the current time is inside the window is decided from the device's local clock.
     */
    public static void dialServicePhone(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        Calendar calendar = Calendar.getInstance();
        int startHour = 9;
        int endHour = 21;
        // The window runs from 09:00 through 21:00 inclusive. For example, 08:59 gives hour 8 < 9
        // and shows feedback; 21:00 gives hour 21 with min 0 and dials; 21:01 gives hour 21 with
        // min > 0 and shows feedback; 22:00 gives hour > 21 and shows feedback.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Outside service hours the feedback page is shown instead of dialing
        if (hour < startHour || hour > endHour || hour == endHour && min > 0) {
            startFeedback(context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is read from PrefsHelper under "phone_number", with a built-in default when
        // no value is stored. ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call itself.
        intent.setData(Uri.parse("tel:" + (String) prefs.get("phone_number", "400-0000-000")));
        context.startActivity(intent);
    }

    /**
     * T must be both a BaseAdapter and a ListAdapterMarker. The adapter Class is passed under
     * "LIST_ADAPTER" for StoneListFragment to use.
     */
    public static <T extends BaseAdapter & ListAdapterMarker> void startStoneList(Context context, String title, Class<T> adapter, Bundle extra) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        // The caller's extras are copied first, so the "_CLASS", "_TITLE" and "LIST_ADAPTER"
        // values put afterwards replace any same-named keys in the bundle.
        intent.putExtras(extra);
        intent.putExtra("_CLASS", StoneListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchIntent(context, intent);
    }

    /**
     * Shows RecyclerViewFragment for a result. The first Class supplies only a tag name, and the
     * second is the RecyclerView adapter Class passed under "LIST_ADAPTER".
     */
    public static <S extends BaseFragment, T extends RecyclerView.Adapter> void startRecyclerView(Context context, String title, Class<S> adapter, Class<T> adapter2, Bundle extra, int requestCode) {
        final Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        // "_TAG" is the simple name of the first Class; for example, a class named FooFragment
        // gives "FooFragment". Because it is put before putExtras, a "_TAG" key in extra overrides
        // it, while the keys put after the copy do not get overridden.
        intent.putExtra("_TAG", adapter.getSimpleName());
        intent.putExtras(extra);
        intent.putExtra("_CLASS", RecyclerViewFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter2);
        launchIntentForResult(context, intent, requestCode);
    }

    /**
     * Both unread counts are passed as int extras next to the title.
     */
    public static void startMessage(Context context, String title, int personMessageCount, int systemMessageCount) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", MessageFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_personMessageCount", personMessageCount);
        intent.putExtra("_systemMessageCount", systemMessageCount);
        launchIntent(context, intent);
    }

    public static void startAlbumShow(Context context, List<String> data, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AlbumShowFragment.class);
        // The cast requires the List implementation to be Serializable; a list that is not throws
        // ClassCastException here, before anything launches.
        intent.putExtra("_DATA", (Serializable) data);
        intent.putExtra("_TITLE", title);
        launchIntent(context, intent);
    }

    public static void startPagerFragment(Context context, StonePagerFragment.PagerTab tab, String title, Bundle extra, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        intent.putExtras(extra);
        intent.putExtra("_CLASS", StonePagerFragment.class);
        // The tab value is cast to Serializable in the same way as the list in startAlbumShow, so
        // a tab that is not Serializable fails here before anything launches.
        intent.putExtra("_DATA", (Serializable) tab);
        intent.putExtra("_TITLE", title);
        launchIntentForResult(context, intent, requestCode);
    }

    /**
     * The general fragment route. A null bundle becomes an empty one, the caller's extras are
     * copied, and then "_CLASS" and "_TITLE" are set, so they win over any same keys in extra.
     */
    public static void startFragment(Context context, Class<? extends BaseFragment> clazz, String title, Bundle extra) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        intent.putExtras(extra);
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);
        launchIntent(context, intent);
    }

    /**
     * Same as startFragment but launched for a result with the caller's request code. If the class
     * is LoginFragment, launchIntentForResult replaces that code with 32768.
     */
    public static void startFragmentForResult(Context context, Class<? extends BaseFragment> clazz, String title, Bundle extra, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        intent.putExtras(extra);
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);
        launchIntentForResult(context, intent, requestCode);
    }

    public static void startFragmentForResultFrom(Context context, Class<? extends BaseFragment> clazz, String title, Bundle extra, int requestCode, char sp) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        intent.putExtras(extra);
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);
        // Adds the source-page char under "from", the same key startProjectDetail writes.
        intent.putExtra("from", sp);
        launchIntentForResult(context, intent, requestCode);
    }

    public static void openUrlIfLoggedIn(Context context, String url) {
        // When nobody is logged in, nothing happens and no login screen is shown.
        if (UserSession.isLoggedIn()) {
            try {
                // A null or empty URL is turned into "" before launching.
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
                startWebPage(context, url);
            } catch (Exception e) {
                // Any exception while launching is caught and turned into a "请重试" toast.
                ToastUtils.show("请重试");
            }
        }
    }

    ////// 分割线 辅助工具
    private static void launchIntent(Context context, Intent intent) {
        // Requires the intent to carry extras that include "_CLASS"; getExtras() returns null on
        // an intent with no extras. Every caller in this class sets "_CLASS" before calling.
        Class clazz = (Class) intent.getExtras().getSerializable("_CLASS");
        // Inside a CommonActivity, the target is pushed from the current fragment rather than
        // started as a new activity.
        if (context instanceof CommonActivity) {
            BaseFragment curFrag = ((CommonActivity) context).getCurrentFragment();
            // The component is switched to the fragment Class before the intent is given to the
            // fragment's push methods.
            intent.setClass(context, clazz);
            if (clazz == LoginFragment.class || clazz == VerifyCodeActivity.class) {
                // When the current fragment is already a LoginFragment, a login or verify-code
                // request does nothing, so a second login screen is not pushed on top of one.
                if (curFrag.getClass() != LoginFragment.class)
                    curFrag.pushFragmentFromIntentForResult(intent, 32768);
            } else {
                curFrag.pushFragmentFromIntent(intent);
            }
        } else {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
            // Android requires this flag to start an activity from such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only LoginFragment from an Activity context is started for a result, with code
            // 32768. Any other class, or login from a non-Activity context, is started without a
            // result.
            if (clazz == LoginFragment.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 32768);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Like launchIntent, but every push or start requests a result. LoginFragment always uses
     * 32768 in place of the caller's requestCode.
     */
    private static void launchIntentForResult(Context context, Intent intent, int requestCode) {
        Class clazz = (Class) intent.getExtras().getSerializable("_CLASS");
        if (context instanceof CommonActivity) {
            BaseFragment curFrag = ((CommonActivity) context).getCurrentFragment();
            intent.setClass(context, clazz);
            // Unlike launchIntent, this path pushes a login even when the current fragment is
            // already a LoginFragment.
            if (clazz == LoginFragment.class)
                curFrag.pushFragmentFromIntentForResult(intent, 32768);
            else
                curFrag.pushFragmentFromIntentForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only an Activity can start something for a result. When the context is neither a
            // CommonActivity nor another Activity, neither branch runs and nothing is launched.
            if (clazz == LoginFragment.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 32768);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Opens any BaseFragment subclass with no title and no extras.
     */
    public static void startFragmentByClass(Context context, Class<? extends BaseFragment> fragment) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", fragment);
        launchIntent(context, intent);
    }

    public static void startTicket(Context context) {

        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", TicketFragment.class);
        // Sets "isGuide" to the int 1 for TicketFragment.
        intent.putExtra("isGuide", 1);
        launchIntent(context, intent);
    }

    public static void openUri(Context context, String url) {
        // Uri.parse does not validate the string, so a malformed URL reaches startActivity. That
        // call throws ActivityNotFoundException when no app handles the resulting VIEW intent.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }


    /**
     * 启动分享页面
     */
    public static void startShare(Context context) {
        // Opens ShareFragment through launchIntent with "_CLASS" as its only extra.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ShareFragment.class);
        launchIntent(context, intent);
    }


    public static void startBankCardList(Context context) {
        // Opens StoneListFragment with BankCardAdapter as the list adapter and no extra bundle.
        startStoneList(context, "银行卡列表", BankCardAdapter.class, null);

    }

    /**
     * Uses the same extras layout as startStoneList, but the screen is BankCardDetailFragment. The
     * caller's bundle is copied first, so the fixed keys override it.
     */
    public static <T extends BaseAdapter & ListAdapterMarker> void startBankCardDetail(Context context, String title, Class<T> adapter, Bundle extra) {
        Intent intent = new Intent(context, CommonActivity.class);
        if (extra == null)
            extra = new Bundle();
        intent.putExtras(extra);
        intent.putExtra("_CLASS", BankCardDetailFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchIntent(context, intent);
    }


    public static void startTicketDetail(Context context, int ticketsSize, TicketDetailBean ticketBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", TicketDetailFragment.class);
        intent.putExtra("TICKETS_SIZE", ticketsSize);

        // A null ticket becomes an empty TicketDetailBean, so "_SER_DATA" is always present.
        // "TICKETS_SIZE" carries the count given by the caller.
        if (ticketBean == null) ticketBean = new TicketDetailBean();
        intent.putExtra("_SER_DATA", ticketBean);
        launchIntent(context, intent);


    }

    public static void startInvestWithTicket(Context context, TicketDetailBean ticketBean, ProjectBean mBean) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        // mBean must be non-null because its id is read here. The ticket goes in a separate bundle
        // under "ticketBean", and that key does not collide with the ones set directly.
        intent.putExtra("_ID", mBean.id);
        Bundle data = new Bundle();
        data.putSerializable("ticketBean", ticketBean);
        intent.putExtra("_SER_DATA", mBean);
        intent.putExtras(data);
        launchIntent(context, intent);
    }

//    投资记录
    public static void startInvestRecord(Context context) {
        // Logged-in users go straight to InvestRecordActivity without launchIntent. Everyone else
        // is sent to login with skip type 0.
        if (UserSession.isLoggedIn()) {
            context.startActivity(new Intent(context, InvestRecordActivity.class));
        } else {
            ActivityLauncher.startLoginWithSkipType(context, 0);
        }
    }


    public static void startPdfView(Context context, String title, String url, boolean useInnerReader) {
        // The URL goes under "_DATA" and the inner-reader choice under "_DATA1", both passed on
        // through startFragment.
        Bundle extra = new Bundle();
        extra.putString("_DATA", url);
        extra.putBoolean("_DATA1", useInnerReader);
        startFragment(context, PDFViewFragment.class, title, extra);
    }

    public static void startExpiredActivities(Context context) {
        Bundle extra = new Bundle();
        // "discoveryStatus" set to "expire" makes the find-list fragment list ended activities.
        extra.putString("discoveryStatus", "expire");
        ActivityLauncher.startFragment(context, NewFindFragment.ItemFindFragment.class, "已结束活动", extra);
    }

//    我的账单
    public static void startBill(Context context) {
        // An empty bundle is passed; startFragment would create one for null anyway.
        Bundle extra = new Bundle();
        ActivityLauncher.startFragment(context, BillFragment.class, "我的账单", extra);
    }
//    充值记录
    public static void openRechargeRecords(Context context) {
        // Same pattern as startBill: an empty bundle and a fixed title.
        Bundle extra = new Bundle();
        ActivityLauncher.startFragment(context, RechageRecordFragment.class, "充值记录", extra);
    }
//    提现记录
    public static void openWithdrawRecords(Context context) {
        // Same pattern as startBill, for the withdrawal-record fragment.
        Bundle extra = new Bundle();
        ActivityLauncher.startFragment(context, WithdrawRecordFragment.class, "提现记录", extra);
    }
//     账单明细
    public static void startBillDetail(Context context, String typeString, String ID) {
        Bundle extra = new Bundle();
        extra.putString("_TYPE", typeString);
        // Concatenating with "" turns a null ID into the text "null" rather than a null extra.
        // typeString goes under "_TYPE" as a String.
        extra.putString("TYPE_ID", ID+"");
        ActivityLauncher.startFragment(context, BillDetialFragment.class, "账单明细", extra);
    }
}
