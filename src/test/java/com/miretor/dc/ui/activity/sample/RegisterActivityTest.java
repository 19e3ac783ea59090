/*
 * Opens registration from the link on the login screen, which is reached through Main's My tab,
 * and fills it with the type helper, which sets mobile, password and code together. The main test
 * sends a code and reads it from the backend. It then registers, checks that no new activity
 * starts, and logs in on the still-open login screen with the password just set. The refusal test
 * checks the mobile field's TextInputLayout error for an empty and a too-short number, and checks
 * the toast for a number the backend already holds.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.server.BackendServer;

/** Register from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Before
    public void grant() {
        // Phone permission is granted before each test, since both tests reach the login screen
        // through Main.
        TestSupport.grantPhone();
    }

    private static RegisterActivity fromLogin(LoginActivity login) {
        login.findViewById(R.id.act_login_register_tv).performClick();
        return TestSupport.launch(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static void type(Activity activity, String mobile, String password, String code) {
        ((TextView) activity.findViewById(R.id.act_register_mobile_et)).setText(mobile);
        ((TextView) activity.findViewById(R.id.act_register_pws_et)).setText(password);
        ((TextView) activity.findViewById(R.id.act_register_ver_code_et)).setText(code);
    }

    private static CharSequence mobileError(Activity activity) {
        return ((TextInputLayout) activity.findViewById(R.id.act_register_mobile_tl)).getError();
    }

    @Test
    public void codeThenRegisterCreatesAccountThatLogsIn() {
        LoginActivity login = LoginActivityTest.fromMainMyTab();
        RegisterActivity register = fromLogin(login);

        // Only the mobile is filled, since it is the one field a code request needs.
        type(register, "13700000221", "", "");
        TextView send = register.findViewById(R.id.act_register_ver_code_tv);
        send.performClick();
        LoginActivityTest.waitForToast("验证码已发送");
        // After the code is sent, the button is disabled and shows the countdown suffix.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s后重新获取"));

        type(register, "13700000221", "abc123", server.lastSmsCode("13700000221"));
        // The register button carries the act_login_login_bt id in this layout.
        register.findViewById(R.id.act_login_login_bt).performClick();
        LoginActivityTest.waitForToast("注册成功，请登录");
        // Success starts nothing, so the login screen opened earlier is still the one used for the
        // login that follows.
        assertNull(Shadows.shadowOf(register).getNextStartedActivity());

        // The new account logs in from the login screen with the password just set.
        LoginActivityTest.accountLogin(LoginActivityTest.page(login, 1), "13700000221", "abc123");
        assertEquals(MainActivity.class.getName(),
                TestSupport.waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void badOrTakenPhoneIsRefused() {
        RegisterActivity register = fromLogin(LoginActivityTest.fromMainMyTab());

        // Asking for a code with no mobile sets the layout's error text rather than showing a
        // toast.
        register.findViewById(R.id.act_register_ver_code_tv).performClick();
        assertEquals("请输入手机号", mobileError(register));
        // Seven digits fail the format check on submit; password and code are filled, so only the
        // mobile is at fault.
        type(register, "1370000", "abc123", "123456");
        register.findViewById(R.id.act_login_login_bt).performClick();
        assertEquals("请输入正确的手机号", mobileError(register));

        // addUser puts the number straight into the backend, so the form's register call gets the
        // taken-number reply.
        server.addUser("13700000222", "abc123");
        type(register, "13700000222", "abc123", "123456");
        register.findViewById(R.id.act_login_login_bt).performClick();
        LoginActivityTest.waitForToast("该手机号已注册");
    }
}
