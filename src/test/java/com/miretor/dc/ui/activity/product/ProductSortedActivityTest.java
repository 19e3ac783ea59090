/*
 * Opens ProductSortedActivity with the productType and productTypeName extras the home menu
 * passes, and waits until the list shows the expected number of rows. The paging test drags the
 * refresh layout upward to load more. It does this first offline, to show that a failed load does
 * not advance the page, then online to get the eleventh row, then once more for the no-more-data
 * toast. It ends with a downward drag that refreshes back to the first ten. Other tests tap the
 * banner, which opens an article for type 1 and nothing for type 2, and check that product taps
 * need a login before leading to details or a web page.
 */
package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.sample.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;

/** A category's list with its banner and paging, as the home menu opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ProductSortedActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** The category screen with the extras the home menu passes, once its first page is shown. */
    private static ProductSortedActivity open(String type, String name, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSortedActivity.class);
        intent.putExtra("productType", type);
        intent.putExtra("productTypeName", name);
        ProductSortedActivity sorted = TestSupport.launch(intent);
        // rows is the count the caller expects on the first page: 10 for type 1 and 3 for type 2.
        TestSupport.waitUntil(() -> ProductScreens.names(list(sorted)).size() == rows);
        return sorted;
    }

    private static RecyclerView list(ProductSortedActivity sorted) {
        return sorted.findViewById(R.id.act_product_sorted_rcv);
    }

    /**
     * Returns null when nothing was started, which the banner test relies on for type 2.
     */
    private static String started(ProductSortedActivity sorted) {
        Intent next = Shadows.shadowOf(sorted).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void categoryPagesThroughItsProducts() {
        ProductSortedActivity sorted = open("1", "新上平台", 10);
        View layout = sorted.findViewById(R.id.act_product_sorted_srl);
        assertEquals("新上平台", ((TextView) sorted.findViewById(R.id.title_mid_tv)).getText().toString());
        // The ten names of the first page in order, kept to compare against after the refresh at
        // the end.
        List<String> first = Arrays.asList("周周贷", "速贷通", "闪电借", "安心借", "月光宝", "乐享贷", "星星借", "金豆贷",
                "口袋钱", "易贷宝");
        assertEquals(first, ProductScreens.names(list(sorted)));

        // a pull-up while offline fails; the next one asks for the same page again
        TestSupport.offline(() -> {
            // A drag from 1500 to 500 moves upward and asks for the next page. Offline, it only
            // produces the network-error toast.
            JobSupport.drag(layout, 1500, 500);
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        // Back online, the same drag loads the next page. Its single row brings the count from 10
        // to 11, which shows the failed attempt did not skip a page.
        JobSupport.drag(layout, 1500, 500);
        TestSupport.waitUntil(() -> ProductScreens.names(list(sorted)).size() == 11);
        assertEquals("信用花", ProductScreens.names(list(sorted)).get(10));

        JobSupport.drag(layout, 1500, 500);
        // A third pull finds no further page, so only the toast appears and the count stays 11.
        TestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, ProductScreens.names(list(sorted)).size());

        // The reverse drag, from 500 to 1500, refreshes, and the list returns to exactly the first
        // ten names.
        JobSupport.drag(layout, 500, 1500);
        TestSupport.waitUntil(() -> ProductScreens.names(list(sorted)).equals(first));
    }

    @Test
    public void bannerOpensItsLinkOnly() {
        ProductSortedActivity sorted = open("1", "新上平台", 10);
        // The first banner page of type 1 opens an article page in the web view.
        ProductScreens.tapBannerPage(sorted.findViewById(R.id.act_product_sorted_banner), 0);
        Intent web = Shadows.shadowOf(sorted).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "index/page/article?id=2", web.getStringExtra("htmlUrl"));

        // A second screen for type 2, whose first banner page must start nothing when tapped.
        sorted = open("2", "高通过率", 3);
        ProductScreens.tapBannerPage(sorted.findViewById(R.id.act_product_sorted_banner), 0);
        assertNull(started(sorted));
    }

    @Test
    public void productTapsGoThroughLogin() {
        ProductSortedActivity sorted = open("2", "高通过率", 3);
        ProductScreens.tapRow(list(sorted), "闪电借");
        // Logged out, the tap opens LoginActivity at once, so no wait is needed.
        assertEquals(LoginActivity.class.getName(), started(sorted));

        TestSupport.loginAs("13608000201");
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone("13608000201", item, true);
        }
        // With all auth items done, the P002 row leads to details after a server check, hence
        // waitForStarted.
        ProductScreens.tapRow(list(sorted), "闪电借");
        Intent next = TestSupport.waitForStarted(sorted);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P002", next.getStringExtra("channelCode"));
        ProductScreens.tapRow(list(sorted), "速贷通");
        // The web-page product P006 opens its register URL at once, just as on the
        // disqualification screen.
        assertEquals(server.baseUrl() + "index/page/register?channel_code=P006",
                Shadows.shadowOf(sorted).getNextStartedActivity().getStringExtra("htmlUrl"));
    }
}
