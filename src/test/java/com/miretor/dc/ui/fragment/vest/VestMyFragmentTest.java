/*
 * Drives the vest-mode "my" tab of SelfMainActivity through Robolectric, against the backend
 * server that TestSupport shares. Each test logs in first. openMy then switches the app into vest
 * mode, builds the activity, clicks the third tab button and idles the main looper. Only then does
 * it read the view of the fragment tagged MyFragment. Activity starts are read back from main's
 * shadow, and next() reduces each one to a class name. The second test opens the page inside
 * TestSupport.offline, so the tab's requests fail.
 */
package com.miretor.dc.ui.fragment.vest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.sample.MessageCenterActivity;
import com.miretor.dc.ui.activity.sample.SettingActivity;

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

/** The "my" tab of the vest UI (logged in). */
@RunWith(RobolectricTestRunner.class)
public class VestMyFragmentTest {
    /**
     * Shared by both tests and set once in startServer; its base URL builds the expected article
     * link.
     */
    private static BackendServer server;

    /**
     * Assigned by openMy, so next() only works after openMy has run.
     */
    private SelfMainActivity main;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    private View openMy() {
        // The static vest flag is set before the activity is built, so it is already in place when
        // SelfMainActivity is created.
        MyApplication.isVest = true;
        main = Robolectric.buildActivity(SelfMainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_3).performClick();
        // Runs the work queued by the tab click, so the fragment transaction has taken place
        // before the tag lookup; without it findFragmentByTag could give null.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
    }

    private String next() {
        // Takes the next recorded activity start off main's shadow, so each call uses up one start
        // and calls must pair with clicks in order; if nothing was started, getNextStartedActivity
        // gives null and this throws.
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountMenuAndRecommendedArticles() {
        TestSupport.loginAs("13900000501");
        View page = openMy();
        // The account is shown masked: 13900000501 keeps its first seven digits and its last four
        // become asterisks, giving 1390000****.
        assertEquals("1390000****", ((TextView) page.findViewById(R.id.fr_my_self_user_account_tv)).getText().toString());

        RecyclerView menu = page.findViewById(R.id.fr_my_self_menu_rcy);
        // The first menu row opens settings and the second the message centre, each checked right
        // after its own click.
        menu.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), next());
        menu.getChildAt(1).performClick();
        assertEquals(MessageCenterActivity.class.getName(), next());

        RecyclerView news = page.findViewById(R.id.fr_my_self_news_rcy);
        // Articles load asynchronously, so the wait needs both three items and a bound third row;
        // findViewHolderForAdapterPosition gives null for a row not yet laid out.
        TestSupport.waitUntil(() -> news.getAdapter().getItemCount() == 3 && news.findViewHolderForAdapterPosition(2) != null);
        View last = news.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("年轻人的第一份储蓄计划",
                ((TextView) last.findViewById(R.id.list_item_home_news_title_tv)).getText().toString());
        // Tapping the third article starts the web view screen with the backend article page for
        // id 4 in the htmlUrl extra.
        last.performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "index/page/article?id=4", web.getStringExtra("htmlUrl"));
    }

    @Test
    public void otherAccountNamesAreNotShownAndOfflineShowsTheMessage() {
        TestSupport.loginAs("13900000502");
        // The stored user name 1390000050 does not match the logged-in mobile 13900000502, so the
        // account text is expected to be empty rather than masked.
        SPUtil.put(RuntimeEnvironment.getApplication(), "userName", "1390000050");
        // Offline, the article request fails, so the network-error toast is awaited and the list
        // keeps zero items.
        TestSupport.offline(() -> {
            View page = openMy();
            assertEquals("", ((TextView) page.findViewById(R.id.fr_my_self_user_account_tv)).getText().toString());
            TestSupport.waitUntil(() -> "网络连接异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            RecyclerView news = page.findViewById(R.id.fr_my_self_news_rcy);
            assertEquals(0, news.getAdapter().getItemCount());
        });
    }
}
