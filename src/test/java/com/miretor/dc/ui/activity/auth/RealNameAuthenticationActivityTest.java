/*
 * Exercises the real-name screen against the shared backend: open logs a mobile number in and
 * builds the activity, and submit types a name and ID number and taps submit. The tests cover a
 * saved result, a refusal carried inside the server's reply, and input rejected before any request
 * is made.
 */
package com.miretor.dc.ui.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** The real-name screen (nothing in the app starts it) checks the name and ID number and saves them. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * Logging in must come before building, since the screen shows the logged-in mobile on
     * creation, as the first test checks.
     */
    private RealNameAuthenticationActivity open(String mobile) {
        TestSupport.loginAs(mobile);
        return Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
    }

    private static void submit(RealNameAuthenticationActivity activity, String name, String idCard) {
        ((EditText) activity.findViewById(R.id.fr_real_name_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.fr_real_name_idCard_et)).setText(idCard);
        activity.findViewById(R.id.fr_real_name_submit_bt).performClick();
    }

    @Test
    public void savesNameAndIdNumberAndCloses() {
        String mobile = "13966000031";
        RealNameAuthenticationActivity activity = open(mobile);
        assertEquals(mobile, ((TextView) activity.findViewById(R.id.fr_real_name_phone_tv)).getText().toString());

        submit(activity, "李四", "11010119900307123x");
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", server.userField(mobile, "name"));
        // A trailing lowercase x is expected to be stored uppercased.
        assertEquals("11010119900307123X", server.userField(mobile, "idcard"));
        assertEquals("1", server.userField(mobile, "idcard_status"));
    }

    @Test
    public void refusedCheckClosesTheLoadingAndStays() {
        RealNameAuthenticationActivity activity = open("13966000033");
        // The reply has code 200 but an inner status 500; the test expects the inner msg to appear
        // as the toast and the screen to stay open.
        TestSupport.answering("{\"code\":200,\"data\":{\"status\":500,\"msg\":\"姓名与身份证号不符\"}}", () -> {
            submit(activity, "李四", "11010119900307123x");
            TestSupport.waitUntil(() -> "姓名与身份证号不符".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The loading dialog opened by the submit must be closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusesEmptyNameAndBadIdNumber() {
        String mobile = "13966000032";
        RealNameAuthenticationActivity activity = open(mobile);
        // A name of only a space counts as empty.
        submit(activity, " ", "110101199003071234");
        assertEquals("请输入真实的姓名", ShadowToast.getTextOfLatestToast());
        // Sixteen digits is refused where the eighteen-character numbers above pass; both checks
        // run synchronously, so no wait is needed and no field reaches the server.
        submit(activity, "李四", "1101011990030712");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(server.userField(mobile, "name"));
        assertEquals("0", server.userField(mobile, "idcard_status"));
    }
}
