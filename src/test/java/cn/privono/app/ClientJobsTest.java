/*
 * Runs the network client, the user session and the app config against the test server, and checks
 * the session's persistence through static UserSession and AppConstants state. Each request goes
 * through the harness's call, which hands a ServerApi method a RequestTask and a callback and
 * returns an Answer carrying result, code, msg, retried and ok(). waitFor polls until its supplier
 * gives a value. closedPort rewrites the static base URL, so each test uses it only after the
 * calls that need a live server.
 */
package cn.privono.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luki.x.task.AsyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

import cn.privono.app.bean.BillBean;
import cn.privono.app.bean.CityBean;
import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.UserBean;
import unnamed.AccountManager;
import unnamed.AppConfigManager;
import unnamed.AppConstants;
import unnamed.RequestTask;
import unnamed.ServerApi;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app core the jobs rest on: the network client's round trip against the stand-in server, the
 * session and the app config.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest extends AppHarness {

    /** Points the client at a port where nothing listens. */
    private void closedPort() throws Exception {
        // Port 0 makes the OS pick a free port, and the try closes the socket at once, so requests
        // then fail to connect rather than get an HTTP error.
        try (ServerSocket s = new ServerSocket(0)) {
            AppConstants.restBaseUrl = "http://127.0.0.1:" + s.getLocalPort() + "/rest/";
        }
    }

    @Test
    public void requestAnswersSuccessServerErrorAndNoNetwork() throws Exception {
        Answer<ProjectBean> project = call((t, cb) -> ServerApi.getProjectDetail(t, 102, cb));
        assertEquals(102, project.result.id);
        // Not logged in yet, so the server refuses with code 21013 and its message; a server error
        // arrives as code and msg, not as a result.
        Answer<UserBean> refused = call(ServerApi::getUserInfo);
        assertEquals(21013, refused.code);
        assertEquals("请先登录", refused.msg);
        assertEquals(server.getRootUrl(), AppConstants.serverHost());

        logIn("13800000001");
        // The app context is passed where other calls pass the task t, so the call itself supplies
        // no token; ok() therefore shows the client adds the session token on its own.
        Answer<List<BillBean>> bills = call((t, cb) -> ServerApi.getMyBilling(app, cb, 0, 0));
        assertTrue("the session token is added where the call leaves it out", bills.ok());
        // Fetched online here so that the offline read below can be checked against this count.
        Answer<List<CityBean>> cities = call((t, cb) -> ServerApi.getAddressByParentId(t, 0, cb));
        // A one-slot array lets the anonymous callback hand its AsyncResult to the test thread,
        // which polls it.
        AsyncResult<?>[] kfToken = new AsyncResult<?>[1];
        // handleResult is overridden to keep the raw AsyncResult, whose response text is checked
        // below; onSuccess is left empty.
        ServerApi.getKfToken(new RequestTask<>(app), new RequestTask.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void handleResult(AsyncResult result) {
                kfToken[0] = result;
            }
        });
        assertTrue("the customer-service token comes from this machine",
                waitFor("the customer-service token", () -> kfToken[0]).resultStr.contains("\"code\":0"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the client answers CODE_NETWORK_ERROR and marks the Answer as
        // retried.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer<ProjectBean> offline = call((t, cb) -> ServerApi.getProjectDetail(t, 102, cb));
        assertEquals(RequestTask.CODE_NETWORK_ERROR, offline.code);
        assertTrue(offline.retried);
        Answer<List<CityBean>> cached = call((t, cb) -> ServerApi.getAddressByParentId(t, 0, cb));
        assertTrue("cities come from the cache", cached.ok() && cached.result.size() == cities.result.size());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is back but nothing listens, and the client reports the same
        // CODE_NETWORK_ERROR as with no network.
        closedPort();
        Answer<ProjectBean> noServer = call((t, cb) -> ServerApi.getProjectDetail(t, 102, cb));
        assertEquals(RequestTask.CODE_NETWORK_ERROR, noServer.code);
    }

    @Test
    public void sessionKeepsItsTokenOnUserRefreshesAndLogoutForgetsTheUser() {
        UserBean user = logIn("13800000001");
        assertTrue(UserSession.isLoggedIn());
        assertEquals(user.id, UserSession.getUserId());
        String token = UserSession.getToken();
        Answer<UserBean> info = call(ServerApi::getUserInfo);
        // The refreshed user is saved with a null token, and the stored token must survive.
        info.result.token = null;
        UserSession.saveUser(info.result);
        assertEquals("a user without a token keeps the stored one", token, UserSession.getToken());
        assertTrue(UserSession.isRiskTestPassed());
        assertTrue("the risk reminder before buying", UserSession.isRiskReminderShown());
        assertEquals("稳健型", UserSession.getRiskReminderType());
        assertEquals("50", UserSession.getRiskReminderLimit());

        assertFalse(UserSession.isTestMode());
        // setPayPassword answers with the updated user, and saving that user is what turns test
        // mode on.
        Answer<UserBean> withPassword = call((t, cb) -> ServerApi.setPayPassword(t, "123456", cb));
        UserSession.saveUser(withPassword.result);
        assertTrue("a pay password turns the trade-password switch on", UserSession.isTestMode());

        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, UserSession.getUserId());
        assertFalse(UserSession.isTestMode());
        assertFalse(UserSession.isRiskReminderShown());
        // A second seeded number has not passed the risk test, so the flag is per user and not
        // left from the first login.
        logIn("13912345678");
        assertFalse("a new user takes the risk test first", UserSession.isRiskTestPassed());
        UserSession.logout();
        Answer<UserBean> after = call(ServerApi::getUserInfo);
        assertEquals("no token is sent after logout", 21013, after.code);
    }

    @Test
    public void configFromTheServerIsKeptForTheNextStartAndAFailedFetchLeavesIt() throws Exception {
        AppConfigManager config = AccountManager.getInstance().getConfigManager();
        assertEquals("短期理财领跑者", config.getAccountMonitor());
        // Before any fetch the manager answers with its built-in text; after a fetch, both the
        // getter and getConfig() give the server's value.
        assertTrue(fetch(config));
        assertEquals("资金由银行存管", config.getAccountMonitor());
        assertEquals("资金由银行存管", config.getConfig().accountMonitor);

        closedPort();
        // A new manager reads what the earlier fetch stored, as the next app start would.
        AppConfigManager nextStart = new AppConfigManager(app);
        assertEquals("资金由银行存管", nextStart.getAccountMonitor());
        // The fetch fails against the closed port, and the stored value is kept.
        assertFalse(fetch(nextStart));
        assertEquals("资金由银行存管", nextStart.getAccountMonitor());
    }

    /** Fetches the config as the start screen does; true when it came. */
    private boolean fetch(AppConfigManager config) {
        // The slot stays null until the callback runs; success counts only when the bean is
        // non-null too.
        Boolean[] outcome = new Boolean[1];
        config.fetchConfig(new RequestTask<>(app), (success, bean) -> outcome[0] = success && bean != null);
        // outcome[0] is unboxed only after waitFor has seen it set, so it can't be null there.
        return waitFor("the app config", () -> outcome[0] != null) && outcome[0];
    }
}
