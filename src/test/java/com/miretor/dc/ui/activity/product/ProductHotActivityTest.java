/*
 * Launches ProductHotActivity directly and waits for its three rows, then checks the title and the
 * row order, and where row taps lead depending on login state. productTapsGoThroughLogin moves one
 * screen through three states in order. First it is logged out, which opens login. Then it is
 * logged in, where a web-page product opens its register URL. Last, all three auth items are done,
 * and an API product opens details after an awaited check.
 */
package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.sample.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.server.BackendServer;

/** The hot list, as the home banner opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductHotActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    private static ProductHotActivity open() {
        ProductHotActivity hot = TestSupport.launch(
                new Intent(RuntimeEnvironment.getApplication(), ProductHotActivity.class));
        // Three rows matches the three names hotListShowsHotProducts expects, so both tests start
        // from a fully filled list.
        TestSupport.waitUntil(() -> ProductScreens.names(list(hot)).size() == 3);
        return hot;
    }

    private static RecyclerView list(ProductHotActivity hot) {
        return hot.findViewById(R.id.act_product_hot_rcv);
    }

    /**
     * Reads the next started intent without waiting, so it suits only routes that start an
     * activity on the tap itself.
     */
    private static Intent next(ProductHotActivity hot) {
        return Shadows.shadowOf(hot).getNextStartedActivity();
    }

    @Test
    public void hotListShowsHotProducts() {
        ProductHotActivity hot = open();
        assertEquals("热门产品", ((TextView) hot.findViewById(R.id.title_mid_tv)).getText().toString());
        assertEquals(Arrays.asList("示例贷", "分期宝", "好借钱"), ProductScreens.names(list(hot)));
    }

    @Test
    public void productTapsGoThroughLogin() {
        ProductHotActivity hot = open();
        ProductScreens.tapRow(list(hot), "示例贷");
        // With no login, the tap goes straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(hot).getComponent().getClassName());

        TestSupport.loginAs("13608000301");
        ProductScreens.tapRow(list(hot), "好借钱");
        Intent web = next(hot);
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web route's URL is baseUrl plus the register path with the product's channel code
        // P005.
        assertEquals(server.baseUrl() + "index/page/register?channel_code=P005", web.getStringExtra("htmlUrl"));

        // The auth items are set only after the web-product tap, so that tap succeeded with a
        // login alone.
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone("13608000301", item, true);
        }
        ProductScreens.tapRow(list(hot), "分期宝");
        // The details route is awaited because it follows a server check rather than the tap
        // itself.
        Intent details = TestSupport.waitForStarted(hot);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P003", details.getStringExtra("channelCode"));
    }
}
