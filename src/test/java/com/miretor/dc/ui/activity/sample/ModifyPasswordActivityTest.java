/*
 * Opens the change-password screen the way a user does, from the first row of Settings, then fills
 * the code, old-password and new-password fields and taps submit. One test asks for an SMS code,
 * reads it back from the backend and changes the password. It then expects a logout and a start of
 * MainActivity, and shows on the login screen that only the new password works. The other test
 * leaves each field empty in turn, checks the toast for each, and checks that the login flag stays
 * set.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** Change the login password from Settings. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
        // isVest is a static flag that other tests set to true; forcing it false here makes a
        // successful change lead to MainActivity.
        MyApplication.isVest = false;
    }

    /** Logged in as the mobile (password "123456"), Settings' first row opens the screen. */
    private static ModifyPasswordActivity fromSettings(String mobile) {
        TestSupport.loginAs(mobile);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingActivityTest.row(settings, 0).performClick();
        // launch builds the password screen from the Intent that the Settings row click started.
        return TestSupport.launch(Shadows.shadowOf(settings).getNextStartedActivity());
    }

    /**
     * All three fields are written before every click, so each submit replaces the values of the
     * one before.
     */
    private static void submit(ModifyPasswordActivity modify, String code, String oldPwd, String newPwd) {
        ((TextView) modify.findViewById(R.id.act_modify_pws_ver_code_et)).setText(code);
        ((TextView) modify.findViewById(R.id.act_modify_pws_old_et)).setText(oldPwd);
        ((TextView) modify.findViewById(R.id.act_modify_pws_new_et)).setText(newPwd);
        modify.findViewById(R.id.act_modify_pws_submit_bt).performClick();
    }

    @Test
    public void codeAndPasswordsChangeItThenOnlyTheNewOneLogsIn() {
        ModifyPasswordActivity modify = fromSettings("13700000231");
        // The prompt masks the bound number, keeping its first seven digits: 13700000231 becomes
        // 1370000****.
        assertEquals("需向当前账户绑定手机号1370000****发送短信验证码\n请输入验证码后重置密码",
                ((TextView) modify.findViewById(R.id.act_modify_pws_top_prompt_tv)).getText().toString());

        TextView send = modify.findViewById(R.id.act_modify_pws_send_ver_code_tv);
        send.performClick();
        // While the countdown runs, the send button stays disabled and its text ends in the
        // seconds-until-retry suffix.
        TestSupport.waitUntil(() -> !send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s后重新获取"));

        // lastSmsCode reads the code the backend generated for this number, so the submit carries
        // a valid code with no real SMS.
        submit(modify, server.lastSmsCode("13700000231"), "123456", "abc654");
        LoginActivityTest.waitForToast("密码修改成功，请重新登录");
        // Success clears isLogin, finishes the screen and starts MainActivity.
        assertFalse(SPUtil.getBoolean(modify, "isLogin"));
        assertTrue(modify.isFinishing());
        Intent next = Shadows.shadowOf(modify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Logged out: "My" asks for a login, where the old password fails and the new one works.
        TestSupport.grantPhone();
        LoginActivity login = LoginActivityTest.fromMainMyTab();
        // The old password "123456" must now be refused with the wrong-password toast before the
        // new one is tried on the same page.
        LoginActivityTest.accountLogin(LoginActivityTest.page(login, 1), "13700000231", "123456");
        LoginActivityTest.waitForToast("密码错误");
        LoginActivityTest.accountLogin(LoginActivityTest.page(login, 1), "13700000231", "abc654");
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void eachEmptyFieldShowsItsMessage() {
        ModifyPasswordActivity modify = fromSettings("13700000232");
        submit(modify, "", "123456", "abc654");
        // Each call leaves exactly one field empty, so each toast shows which check fired: code,
        // then old password, then the new password's at-least-six-characters rule, which an empty
        // value fails.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        submit(modify, "123456", "", "abc654");
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        submit(modify, "123456", "123456", "");
        assertEquals("请输入不低于6位数密码", ShadowToast.getTextOfLatestToast());
        // None of the refused submits logged the user out.
        assertTrue(SPUtil.getBoolean(modify, "isLogin"));
    }
}
