/*
 * Exercises LoginActivity's two ways of logging in against BackendServer: account plus password,
 * and mobile plus SMS code. fromMainMyTab opens MainActivity in non-vest mode and follows its My
 * tab to the login screen. page taps a tab and returns that tab's fragment view, and accountLogin
 * fills and submits the account form. A successful login is checked through the next started
 * activity and the values saved with SPUtil. A failed one is checked through field errors or
 * toasts, with no activity started and the login flag still false.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.fragment.home.MyFragment;
import com.miretor.dc.ui.fragment.login.AccountLoginFragment;
import com.miretor.dc.ui.fragment.login.DynamicLoginFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** Log in with account and password, or with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Before
    public void grant() {
        // The host grants the permissions the login screen asks for at start.
        TestSupport.grantPhone();
    }

    /** The login screen as the loan UI's "My" tab opens it for a logged-out user. */
    static LoginActivity fromMainMyTab() {
        // isVest is static and the vest test sets it true, so it is cleared here before each
        // non-vest test, whatever order the tests run in.
        MyApplication.isVest = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_4).performClick();
        // The intent MainActivity started is launched as a real activity, so the tests work with
        // the same LoginActivity the My tab opened.
        return TestSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Taps the login-way tab (0 SMS code, 1 account) and returns that page. */
    static View page(LoginActivity login, int tab) {
        TabLayout tabs = login.findViewById(R.id.act_login_tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // Idling the main looper lets the tab switch attach its fragment before the fragment
        // manager is searched.
        ShadowLooper.idleMainLooper();
        // Tab 0 maps to DynamicLoginFragment, and any other index maps to AccountLoginFragment.
        Class<?> type = tab == 0 ? DynamicLoginFragment.class : AccountLoginFragment.class;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached when the chosen tab's fragment is not attached to the login screen.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void accountLogin(View page, String mobile, String password) {
        type(page, R.id.fr_account_login_username_et, mobile);
        type(page, R.id.fr_account_login_password_et, password);
        page.findViewById(R.id.fr_account_login_bt).performClick();
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so the wait ends once the newest toast carries this
        // text.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static CharSequence error(View page, int tilId) {
        // Validation messages show on the field's TextInputLayout error, not as toasts.
        return ((TextInputLayout) page.findViewById(tilId)).getError();
    }

    @Test
    public void accountLoginFromMyTabOpensLoanMain() {
        // Each test adds its own user under a distinct mobile, so no two tests share an account on
        // the server.
        server.addUser("13700000211", "abc123");
        LoginActivity login = fromMainMyTab();
        accountLogin(page(login, 1), "13700000211", "abc123");

        Intent next = TestSupport.waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login both starts MainActivity and finishes the login screen.
        assertTrue(login.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SPUtil.getBoolean(app, "isLogin"));
        assertEquals(server.userField("13700000211", "token"), SPUtil.getString(app, "token"));
        assertEquals(server.userField("13700000211", "uid"), SPUtil.getString(app, "uid"));
        // The password went out (and is kept) as MD5, which is what the server stores.
        assertTrue(server.userField("13700000211", "pwd_md5").equalsIgnoreCase(SPUtil.getString(app, "passWord")));

        // Once the login is saved, the My tab shows MyFragment in place instead of starting
        // LoginActivity again.
        MainActivity main = TestSupport.launch(next);
        main.findViewById(R.id.main_rb_4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MyFragment") instanceof MyFragment);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void accountLoginRejectsBadInputAndWrongPassword() {
        server.addUser("13700000212", "abc123");
        LoginActivity login = fromMainMyTab();
        View page = page(login, 1);

        // 1370000 has only 7 digits, so the mobile field error is set as soon as the button is
        // clicked.
        accountLogin(page, "1370000", "abc123");
        assertEquals("请输入正确的手机号", error(page, R.id.fr_account_login_username_tl));
        // abc12 is five characters and gets the password field error, while the six-character
        // abc123 passes the same check in the first test.
        accountLogin(page, "13700000212", "abc12");
        assertEquals("请输入正确的密码", error(page, R.id.fr_account_login_password_tl));

        // A well-formed but wrong password reaches the server, and its answer arrives later as a
        // toast, hence the wait.
        accountLogin(page, "13700000212", "abc124");
        waitForToast("密码错误");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(SPUtil.getBoolean(login, "isLogin"));
    }

    @Test
    public void smsLoginFromVestNotesOpensVestMain() {
        // In vest mode the main screen is SelfMainActivity, and its main_rb_2 tab opens the same
        // LoginActivity.
        MyApplication.isVest = true;
        SelfMainActivity main = Robolectric.buildActivity(SelfMainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_2).performClick();
        LoginActivity login = TestSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());
        View page = page(login, 0);

        type(page, R.id.act_dyn_login_username_et, "13700000213");
        TextView send = page.findViewById(R.id.act_dyn_login_code_send_tv);
        send.performClick();
        waitForToast("验证码已发送");
        // After a send, the button is disabled and its text turns into a countdown.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s后重新获取"));

        // The code is read from the server's record of the last SMS sent to this mobile.
        type(page, R.id.act_dyn_login_code_et, server.lastSmsCode("13700000213"));
        page.findViewById(R.id.act_dyn_login_submit_bt).performClick();
        Intent next = TestSupport.waitForStarted(login);
        // A login from vest mode goes back to SelfMainActivity, not MainActivity.
        assertEquals(SelfMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtil.getBoolean(login, "isLogin"));
        // SMS login saves the mobile as userName.
        assertEquals("13700000213", SPUtil.getString(login, "userName"));
        assertEquals(server.userField("13700000213", "token"), SPUtil.getString(login, "token"));
    }

    @Test
    public void smsLoginRejectsBadInputAndWrongCode() {
        LoginActivity login = fromMainMyTab();
        View page = page(login, 0);

        type(page, R.id.act_dyn_login_username_et, "1370000");
        // Sending with a 7-digit mobile sets the field error in place of requesting a code.
        page.findViewById(R.id.act_dyn_login_code_send_tv).performClick();
        assertEquals("请输入正确的手机号", error(page, R.id.act_dyn_login_username_tl));

        type(page, R.id.act_dyn_login_username_et, "13700000214");
        page.findViewById(R.id.act_dyn_login_submit_bt).performClick();
        // Submitting with no code typed shows the code toast at once, so no wait is needed.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        type(page, R.id.act_dyn_login_code_et, "1234567");
        // This code gets past the local check and goes to the server, whose rejection arrives as a
        // different, later toast.
        page.findViewById(R.id.act_dyn_login_submit_bt).performClick();
        waitForToast("验证码错误");
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(SPUtil.getBoolean(login, "isLogin"));
    }
}
