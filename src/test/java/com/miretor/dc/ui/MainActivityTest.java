/*
 * Drives MainActivity under Robolectric, pointing at the backend server that TestSupport runs
 * in-process, with MyApplication.isVest cleared so the loan shell is the one tested. A test taps a
 * bottom tab by radio id, idles the main looper, and reads back the fragment that is then visible.
 * Logged-out runs check that the third and fourth tabs leave Home shown and start LoginActivity;
 * logged-in runs first store a session with TestSupport.loginAs. Other tests check that recreation
 * or a new intent leaves one tab fragment in the container, and that two back presses within two
 * seconds end the process. The helpers tap, tabs, sleep and pressBack are package-visible and are
 * reused by SelfMainActivityTest.
 */
package com.miretor.dc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.miretor.dc.ui.fragment.home.AuthenticationFragment;
import com.miretor.dc.ui.fragment.home.HomeFragment;
import com.miretor.dc.ui.fragment.home.MyFragment;
import com.miretor.dc.ui.fragment.home.ProductFragment;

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

import java.util.ArrayList;
import java.util.List;

/** The loan UI shell, its tabs and their login gate, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        // Must run before MyApplication.onCreate reads the server setting, which is why it sits in
        // @BeforeClass.
        TestSupport.server();
        // Static flag that selects which shell the app builds; each shell test class sets it for
        // its own shell.
        MyApplication.isVest = false;
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a bottom tab and returns the fragment shown afterwards. */
    static Fragment tap(MainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        // Lets the fragment transaction commit; without this the previous fragment could still be
        // the visible one.
        ShadowLooper.idleMainLooper();
        // Returns the first visible fragment found, or null if none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static boolean checked(MainActivity main, int radioId) {
        return ((RadioButton) main.findViewById(radioId)).isChecked();
    }

    @Test
    public void loggedOutHomeAndProductsOpenOthersAskLogin() {
        MainActivity main = open();
        assertTrue(tap(main, R.id.main_rb_2) instanceof ProductFragment);
        assertTrue(checked(main, R.id.main_rb_2));
        assertTrue(tap(main, R.id.main_rb_1) instanceof HomeFragment);

        // While logged out, these tabs must fall back to Home with tab 1 checked, and must start
        // the login screen.
        for (int locked : new int[]{R.id.main_rb_3, R.id.main_rb_4}) {
            assertTrue(tap(main, locked) instanceof HomeFragment);
            assertTrue(checked(main, R.id.main_rb_1));
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the start caused by its own tap.
            assertEquals(LoginActivity.class.getName(),
                    Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInAuthenticationAndMyOpen() {
        TestSupport.loginAs("13700000201");
        MainActivity main = open();
        assertTrue(tap(main, R.id.main_rb_3) instanceof AuthenticationFragment);
        assertTrue(checked(main, R.id.main_rb_3));
        assertTrue(tap(main, R.id.main_rb_4) instanceof MyFragment);
        // Null here means no login screen was started by either tab.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** The tabs the activity holds, by class. */
    static List<String> tabs(FragmentActivity main) {
        List<String> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts only fragments in the tab container main_fl, so fragments hosted elsewhere
            // are ignored.
            if (f.getId() == R.id.main_fl) {
                out.add(f.getClass().getSimpleName());
            }
        }
        return out;
    }

    @Test
    public void recreatedOrOpenedAgainHoldsOneSetOfTabs() {
        TestSupport.loginAs("13700000202");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.main_rb_4);
        // Even though tab 4 was showing, after recreation main_fl must hold only HomeFragment,
        // with no restored tab fragments kept beside it.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("HomeFragment"), tabs(controller.get()));
        tap(controller.get(), R.id.main_rb_4);
        // A new intent to the running activity must likewise leave a single HomeFragment.
        controller.newIntent(new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("HomeFragment"), tabs(controller.get()));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = open();
        // Clears kill records left by earlier tests, so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // After two seconds the first press has expired: the next one only warns again.
        sleep(2200);
        // Trace: the first press was 2.2 s ago, past the 2 s window, so this press only shows a
        // second toast and the count becomes 2.
        pressBack(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // This press comes within two seconds of the previous one, so it exits.
        pressBack(main);
        // exitSystem ends the process with Process.killProcess, which the host only records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Sleeps in real time so the two-second back window passes; an interruption becomes a test
     * failure.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sends a full down-and-up back key pair, then idles the looper so any toast or process kill
     * it causes has happened before the caller's asserts.
     */
    static void pressBack(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
