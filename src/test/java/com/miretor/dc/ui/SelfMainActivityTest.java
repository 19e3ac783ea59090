/*
 * Runs the vest shell, SelfMainActivity, under Robolectric with MyApplication.isVest set, using
 * the same in-process server that MainActivityTest uses. The first tab, the home tab, always
 * opens. While logged out, the second and third tabs keep the home tab shown and start
 * LoginActivity; after TestSupport.loginAs they open their own fragments. The class reuses
 * MainActivityTest's tabs and pressBack helpers to check recreation and the double back press
 * exit.
 */
package com.miretor.dc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.fragment.vest.VestHomeFragment;
import com.miretor.dc.ui.fragment.vest.VestMyFragment;
import com.miretor.dc.ui.fragment.vest.VestNoteFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The vest UI shell: news at any time, notes and "my" behind the login. */
@RunWith(RobolectricTestRunner.class)
public class SelfMainActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        // Switches the app to the vest shell before any activity of this class is built.
        MyApplication.isVest = true;
    }

    private static SelfMainActivity open() {
        return Robolectric.buildActivity(SelfMainActivity.class).setup().get();
    }

    /**
     * Same steps as MainActivityTest.tap, typed to this activity: click, let the transaction
     * commit, and return the first visible fragment or null.
     */
    private static Fragment tap(SelfMainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void recreatedHoldsOneSetOfTabs() {
        TestSupport.loginAs("13700000203");
        ActivityController<SelfMainActivity> controller = Robolectric.buildActivity(SelfMainActivity.class).setup();
        // Switches to the "my" tab first, so recreation has a non-home tab it could wrongly
        // restore.
        tap(controller.get(), R.id.main_rb_3);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation, main_fl must hold only VestHomeFragment.
        assertEquals(List.of("VestHomeFragment"), MainActivityTest.tabs(controller.get()));
    }

    @Test
    public void loggedOutNotesAndMyAskLogin() {
        SelfMainActivity main = open();
        assertTrue(tap(main, R.id.main_rb_1) instanceof VestHomeFragment);
        // Each locked tab must leave VestHomeFragment visible and tab 1 checked, and must start
        // the login screen; getNextStartedActivity consumes each intent, so each pass checks its
        // own.
        for (int locked : new int[]{R.id.main_rb_2, R.id.main_rb_3}) {
            assertTrue(tap(main, locked) instanceof VestHomeFragment);
            assertTrue(((RadioButton) main.findViewById(R.id.main_rb_1)).isChecked());
            assertEquals(LoginActivity.class.getName(),
                    Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInNotesAndMyOpen() {
        TestSupport.loginAs("13700000202");
        SelfMainActivity main = open();
        assertTrue(tap(main, R.id.main_rb_2) instanceof VestNoteFragment);
        assertTrue(tap(main, R.id.main_rb_3) instanceof VestMyFragment);
        assertTrue(tap(main, R.id.main_rb_1) instanceof VestHomeFragment);
        // Switching between all three tabs while logged in must start no other activity.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        SelfMainActivity main = open();
        ShadowProcess.clearKilledProcesses();
        MainActivityTest.pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Unlike the loan shell test, no wait comes between the presses, so this second press
        // falls inside the window and the process is recorded as killed.
        MainActivityTest.pressBack(main);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
