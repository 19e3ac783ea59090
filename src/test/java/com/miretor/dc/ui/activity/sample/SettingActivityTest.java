/*
 * Opens the settings screen and reads its rows and dialogs as text joined by "|", collected by
 * TestSupport.texts. The tests cover the version row against the backend's latest version, and the
 * clear-cache dialog switching from progress to success once the main looper advances. They also
 * cover logout through the confirm dialog, which clears the stored login fields. Logout then
 * starts MainActivity or SelfMainActivity depending on the static isVest flag. row is
 * package-visible so that ModifyPasswordActivityTest can open the password screen from row 0.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.util.ACache;
import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.SelfMainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.BackendServer;

/** Settings: version row, clear cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @After
    public void reset() {
        // One test raises the latest version, so resetting it after every test keeps later version
        // rows at the current version.
        server.setLatestVersion(1.0);
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The settings row at the position (0 password, 1 cache, 2 version). */
    static View row(SettingActivity settings, int position) {
        RecyclerView rcy = settings.findViewById(R.id.act_setting_rcy);
        return rcy.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(SettingActivity settings, int position) {
        // The joined text lets a contains check match one label of the row without depending on
        // the others.
        return String.join("|", TestSupport.texts(row(settings, position)));
    }

    private static String dialogText(Dialog dialog) {
        return String.join("|", TestSupport.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void versionRowShowsNewerVersionAndPrompts() {
        SettingActivity current = open();
        // The version check gives no signal when it replies, so the test waits half a second of
        // wall-clock time before reading the row.
        long replied = System.currentTimeMillis() + 500;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > replied);
        assertTrue(rowText(current, 2).contains("当前版本v1.0"));
        // With the backend now at 1.1, a freshly opened screen must switch its version row to the
        // new-version text.
        server.setLatestVersion(1.1);
        SettingActivity newer = open();
        TestSupport.waitUntil(() -> rowText(newer, 2).contains("发现新版本"));

        row(newer, 2).performClick();
        // Idling the main looper lets the click's dialog appear before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        // The dialog's title comes first, then the version line carrying the backend's 1.1.
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).startsWith("发现新版本|检测到新版本v1.1"));
    }

    @Test
    public void clearCacheShowsProgressThenSuccess() {
        SettingActivity settings = open();
        // A cached entry is planted first, so the last assertion can show that clearing removed
        // it.
        ACache.get(settings).put("homeProductList", "[]");
        row(settings, 1).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(loading).contains("清理中..."));
        // Advancing the main looper by 1500 ms lets the screen's posted steps run; the same dialog
        // must then show the success text.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(dialogText(loading).contains("清理成功"));
        assertNull(ACache.get(settings).getAsString("homeProductList"));
    }

    @Test
    public void logoutFromMyPageOpensLoanMainLoggedOut() {
        // With isVest false, the fourth tab of MainActivity holds the settings icon that opens
        // this screen.
        MyApplication.isVest = false;
        TestSupport.loginAs("13700000241");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_4).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.fr_my_setting_iv).performClick();
        SettingActivity settings = TestSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());

        settings.findViewById(R.id.act_setting_exit_login_bt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The text order is title, question, cancel and confirm.
        assertEquals("退出|你确认退出此当前账号么？|取消|确定", dialogText(confirm));
        confirm.findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();

        // Logout clears isLogin and leaves userName and uid as empty strings.
        assertFalse(SPUtil.getBoolean(settings, "isLogin"));
        assertEquals("", SPUtil.getString(settings, "userName"));
        assertEquals("", SPUtil.getString(settings, "uid"));
        assertTrue(settings.isFinishing());
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity again = TestSupport.launch(next);
        // Once logged out, tapping the third or fourth tab starts LoginActivity instead of showing
        // that page.
        for (int locked : new int[]{R.id.main_rb_3, R.id.main_rb_4}) {
            again.findViewById(locked).performClick();
            assertEquals(LoginActivity.class.getName(),
                    Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutInVestModeOpensVestMain() {
        // With isVest true, logout goes to SelfMainActivity, whose third tab then asks for a
        // login.
        MyApplication.isVest = true;
        TestSupport.loginAs("13700000242");
        SettingActivity settings = open();
        settings.findViewById(R.id.act_setting_exit_login_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();

        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SelfMainActivity.class.getName(), next.getComponent().getClassName());
        SelfMainActivity vest = TestSupport.launch(next);
        vest.findViewById(R.id.main_rb_3).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(vest).getNextStartedActivity().getComponent().getClassName());
    }
}
