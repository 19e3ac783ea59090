/*
 * Starts WelcomeActivity, takes the Intent it launches, then checks which main screen was chosen,
 * the static isVest flag and the login state kept through SPUtil. The backend decides vest mode
 * per market, and reset clears the review flag after each test. Three tests store a userName and
 * token before start-up. A token the backend issued logs in and copies uid and salt from the user
 * record. An unknown token leaves the user logged out, and so does a success reply that carries no
 * user data.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.MyApplication;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;

/** The channel check picks the UI, then the stored token logs in again. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @After
    public void reset() {
        // The review flag is backend state that outlives the test, so it is cleared for the next
        // one.
        server.setMarketUnderReview("vivo", false);
    }

    private Intent startUp() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // waitForStarted returns the Intent that WelcomeActivity starts once its start-up work is
        // done.
        return TestSupport.waitForStarted(welcome);
    }

    @Test
    public void knownMarketOpensLoanUiLoggedOut() {
        Intent next = startUp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MyApplication.isVest);
        assertFalse(SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin"));
    }

    @Test
    public void marketUnderReviewOpensVestUi() {
        server.setMarketUnderReview("vivo", true);
        Intent next = startUp();
        assertEquals(SelfMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.isVest);
    }

    @Test
    public void storedTokenLogsInAgain() {
        // addUser returns the token the backend issued, so storing it with the user name makes
        // start-up find a valid earlier login.
        String token = server.addUser("13800138000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "userName", "13800138000");
        SPUtil.put(app, "token", token);
        TestSupport.grantPhone();

        Intent next = startUp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtil.getBoolean(app, "isLogin"));
        // uid and salt stored by start-up must equal the backend's record for this user.
        assertEquals(server.userField("13800138000", "uid"), SPUtil.getString(app, "uid"));
        assertEquals(server.userField("13800138000", "salt"), SPUtil.getString(app, "salt"));
    }

    @Test
    public void unknownTokenOpensMainLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "userName", "13800138001");
        SPUtil.put(app, "token", "no-such-token");
        TestSupport.grantPhone();

        Intent next = startUp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtil.getBoolean(app, "isLogin"));
    }

    @Test
    public void loginWithoutUserDataGoesOnLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "userName", "13800138002");
        SPUtil.put(app, "token", "any-token");
        TestSupport.grantPhone();
        // isVest is set true just before start-up. While answering supplies a code-200 reply with
        // null data, start-up still ends on SelfMainActivity, and isLogin must stay false
        // afterwards.
        MyApplication.isVest = true;
        TestSupport.answering("{\"code\":200,\"data\":null}", () ->
                assertEquals(SelfMainActivity.class.getName(), startUp().getComponent().getClassName()));
        assertFalse(SPUtil.getBoolean(app, "isLogin"));
    }
}
