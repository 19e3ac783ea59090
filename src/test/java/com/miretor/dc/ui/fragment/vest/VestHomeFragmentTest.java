/*
 * Checks the news home of SelfMainActivity, which these tests build with the static isVest flag
 * set to true: the news rows and banner, opening an article, the cached list shown offline, and
 * pull-to-refresh after failed requests. start sets the flag and then builds the activity, so
 * every activity in these tests starts in vest mode. text reads one field of a row by adapter
 * position and gives null until that row has a view holder. The offline tests count toasts, one
 * per failed request, to know when each round of loading is over.
 */
package com.miretor.dc.ui.fragment.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.landetro.fast.library.util.ACache;
import com.miretor.dc.JobSupport;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.SelfMainActivity;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** The news home of the vest UI (tab 1 of SelfMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class VestHomeFragmentTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    private static ActivityController<SelfMainActivity> start() {
        // Set before the build, because the flag is static and the loan UI tests clear it.
        MyApplication.isVest = true;
        return Robolectric.buildActivity(SelfMainActivity.class).setup();
    }

    private static RecyclerView news(SelfMainActivity main) {
        return main.findViewById(R.id.fr_self_home_rcv);
    }

    private static String text(RecyclerView rows, int position, int id) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // Null when the row has not been laid out yet, so waitUntil can keep polling.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void newsAndBannerComeFromTheStandInAndOpenTheArticle() {
        SelfMainActivity main = start().get();
        RecyclerView rows = news(main);
        // Waits for four items and a laid-out first row, so the field reads below have a row to
        // read from.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 4
                && text(rows, 0, R.id.list_item_home_news_title_tv) != null);
        assertEquals("如何合理规划个人消费", text(rows, 0, R.id.list_item_home_news_title_tv));
        assertEquals("编辑部", text(rows, 0, R.id.list_item_home_news_writer_tv));
        assertEquals("1024阅读", text(rows, 0, R.id.list_item_home_news_amount_tv));
        Banner banner = main.findViewById(R.id.fr_self_home_banner);
        // The news home banner has a single page.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The loaded news is also stored in ACache under homeNewsList; one title from the list is
        // checked in that copy.
        assertTrue(ACache.get(main).getAsString("homeNewsList").contains("信用卡账单日与还款日的区别"));

        // Row 2 leads to article id 3 on the server.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "index/page/article?id=3", web.getStringExtra("htmlUrl"));
    }

    @Test
    public void nextStartShowsTheCachedNewsWhenOffline() {
        ActivityController<SelfMainActivity> first = start();
        TestSupport.waitUntil(() -> news(first.get()).getAdapter().getItemCount() == 4);
        // Destroys the first activity fully, so the next start is a new instance.
        first.pause().stop().destroy();

        // the phone is offline at the next start
        TestSupport.offline(() -> {
            SelfMainActivity main = start().get();
            // Four rows show right after the offline start, before the failure toast, and still
            // four after it.
            assertEquals(4, news(main).getAdapter().getItemCount());
            TestSupport.waitUntil(() -> "网络连接异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(4, news(main).getAdapter().getItemCount());
        });
    }

    @Test
    public void pullWhileOfflineEndsSoALaterPullLoads() {
        // A one-slot array, so the lambda can pass the activity out of the offline block.
        SelfMainActivity[] main = new SelfMainActivity[1];
        TestSupport.offline(() -> {
            main[0] = start().get();
            // the start's news and version requests fail, then the pull's two
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
            // Pulls 300 pixels on the refresh layout; the pull's two failed requests raise the
            // count to four.
            JobSupport.pull(main[0].findViewById(R.id.fr_self_home_srl), 300);
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 4);
        });
        // Back online, a second pull loads the four rows, which shows the failed pull had ended
        // its refresh.
        JobSupport.pull(main[0].findViewById(R.id.fr_self_home_srl), 300);
        TestSupport.waitUntil(() -> news(main[0]).getAdapter().getItemCount() == 4);
    }
}
