/*
 * Covers the products tab of MainActivity: paging by pull-up load-more, pull-down refresh, the
 * sort drop-down, the amount and term filter, and taps that need login and completed items.
 * openProducts clicks tab 2 and waits until the first page of ten names is shown. PAGE_1 and
 * PAGE_2 split the server's fourteen loans at ten, so the pages are 10 and 4 rows long. Drags on
 * the filter content view go from y 600 to 100 for load-more and from 100 to 600 for refresh.
 */
package com.miretor.dc.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.product.ProductDetailsActivity;
import com.miretor.dc.ui.activity.product.ProductScreens;
import com.miretor.dc.ui.activity.sample.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The products tab, its paging, sort and filter, against the stand-in's loan list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ProductFragmentTest {
    /**
     * Ten names, one full page.
     */
    private static final List<String> PAGE_1 = Arrays.asList("示例贷", "闪电借", "分期宝", "周周贷", "好借钱", "速贷通",
            "安心借", "月光宝", "乐享贷", "星星借");
    /**
     * The four names left for page two: 10 + 4 = 14 in all.
     */
    private static final List<String> PAGE_2 = Arrays.asList("金豆贷", "口袋钱", "易贷宝", "信用花");

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        MyApplication.isVest = false;
    }

    /** The main screen with the products tab tapped, once its first page is shown. */
    private static MainActivity openProducts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_2).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_product_rcy) != null
                && ProductScreens.names(list(main)).size() == PAGE_1.size());
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.fr_product_rcy);
    }

    private static void tap(MainActivity main, String text) {
        // Finds the text anywhere under the drop-down menu and clicks it, then idles so the menu
        // finishes opening or closing.
        ProductScreens.viewWithText(main.findViewById(R.id.dropDownMenu), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadMoreAddsNextPageUntilTheLastThenRefreshStartsOver() {
        MainActivity main = openProducts();
        View layout = main.findViewById(R.id.mFilterContentView);
        assertEquals(PAGE_1, ProductScreens.names(list(main)));

        // a pull-up while offline fails; the next one asks for the same page again
        TestSupport.offline(() -> {
            JobSupport.drag(layout, 600, 100);
            // The error toast is awaited inside the offline block, so the failure is seen before
            // the network comes back.
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        JobSupport.drag(layout, 600, 100);
        // The retry after the failure appends page two: 10 + 4 = 14 rows, with PAGE_2 at positions
        // 10 to 13.
        TestSupport.waitUntil(() -> ProductScreens.names(list(main)).size() == 14);
        assertEquals(PAGE_2, ProductScreens.names(list(main)).subList(10, 14));

        JobSupport.drag(layout, 600, 100);
        // A third pull finds nothing beyond 14 rows and shows the no-more toast; the count stays
        // at 14.
        TestSupport.waitUntil(() -> "没有更多数据。。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, ProductScreens.names(list(main)).size());

        JobSupport.drag(layout, 100, 600);
        // A downward drag refreshes, and the 14 rows go back to page one only.
        TestSupport.waitUntil(() -> ProductScreens.names(list(main)).equals(PAGE_1));
    }

    @Test
    public void sortMenuReordersTheList() {
        MainActivity main = openProducts();
        // Loads page two first, so the sort can be seen to drop the list back to ten rows.
        JobSupport.drag(main.findViewById(R.id.mFilterContentView), 600, 100);
        TestSupport.waitUntil(() -> ProductScreens.names(list(main)).size() == 14);
        tap(main, "默认排序");
        ListView options = findList(main.findViewById(R.id.dropDownMenu));
        // Clicks option 1, the second entry, with position 1 and id 1.
        options.performItemClick(options.getChildAt(1), 1, 1);

        TestSupport.waitUntil(() -> ProductScreens.names(list(main)).get(0).equals("好借钱"));
        // a new order starts again at its first page
        assertEquals(10, ProductScreens.names(list(main)).size());
        assertEquals(Arrays.asList("好借钱", "金豆贷", "分期宝"), ProductScreens.names(list(main)).subList(0, 3));
        // Choosing an option closes the list, and the menu then shows the chosen label 额度最高.
        assertFalse(options.isShown());
        assertNotNull(ProductScreens.viewWithText(main.findViewById(R.id.dropDownMenu), "额度最高"));
    }

    @Test
    public void filterLimitsAmountAndTerm() {
        MainActivity main = openProducts();
        tap(main, "筛选");
        // Each tag is clicked through its parent, the view that holds the label text.
        View quota = ProductScreens.viewWithText(main.findViewById(R.id.widget_screen_quota_tfl), "1万以上");
        ((View) quota.getParent()).performClick();
        View term = ProductScreens.viewWithText(main.findViewById(R.id.widget_screen_term_tfl), "1-12个月");
        ((View) term.getParent()).performClick();
        tap(main, "确定");

        // Six matches, fewer than the page size of ten.
        TestSupport.waitUntil(() -> ProductScreens.names(list(main)).size() == 6);
        assertEquals(Arrays.asList("分期宝", "好借钱", "速贷通", "乐享贷", "金豆贷", "易贷宝"), ProductScreens.names(list(main)));
        // Fewer than a page: no load-more, and the list says there is no more.
        assertTrue(main.findViewById(R.id.fr_product_no_more_tv).isShown());
    }

    @Test
    public void productTapsGoThroughLogin() {
        MainActivity main = openProducts();
        ProductScreens.tapRow(list(main), "分期宝");
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logs in while the same activity stays open, so the next tap runs as this user.
        TestSupport.loginAs("13608000501");
        // With these three items done, the tap on 分期宝 reaches its details with channel code P003.
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            TestSupport.server().setAuthItemDone("13608000501", item, true);
        }
        ProductScreens.tapRow(list(main), "分期宝");
        Intent next = TestSupport.waitForStarted(main);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P003", next.getStringExtra("channelCode"));
    }

    private static ListView findList(View root) {
        // Only a ListView that is shown counts, so hidden lists elsewhere under the root are
        // skipped.
        if (root instanceof ListView && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
