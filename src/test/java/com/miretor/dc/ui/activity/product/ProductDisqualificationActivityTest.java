/*
 * Drives ProductDisqualificationActivity under Robolectric against BackendServer. open logs a user
 * in, marks the three auth items done, launches the screen with a channelCode extra, and waits
 * until the recommendation list has three rows and the product name is filled. Each test uses its
 * own mobile number, so auth state set on the shared server for one test does not affect another.
 * The tests check the product fields and labels. They check that a recommendation row opens either
 * a web page or ProductDetailsActivity, finishing this screen, and that the more button returns to
 * MainActivity.
 */
package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.server.BackendServer;

/** The not-qualified screen, its recommendations and "more". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductDisqualificationActivityTest {
    /**
     * Shared by every test and set once in startServer.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
        // isVest is a static flag that stays set for the whole JVM, so it is cleared before any
        // screen is built and these tests run the non-vest flow.
        MyApplication.isVest = false;
    }

    /** The screen as the eligibility check opens it for a logged-in, verified user. */
    private static ProductDisqualificationActivity open(String mobile, String channelCode) {
        TestSupport.loginAs(mobile);
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone(mobile, item, true);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDisqualificationActivity.class);
        intent.putExtra("channelCode", channelCode);
        ProductDisqualificationActivity screen = TestSupport.launch(intent);
        // Waiting for both the three rows and a non-empty name means the assertions read loaded
        // views, not ones that are still empty.
        TestSupport.waitUntil(() -> ProductScreens.names(list(screen)).size() == 3
                && name(screen).length() > 0);
        return screen;
    }

    private static RecyclerView list(ProductDisqualificationActivity screen) {
        return screen.findViewById(R.id.act_prod_det_dis_rcv);
    }

    private static String name(ProductDisqualificationActivity screen) {
        return ((TextView) screen.findViewById(R.id.act_prod_dis_name_tv)).getText().toString();
    }

    @Test
    public void showsTheProductAndRecommendations() {
        // Each test opens P002, so the shown product is always the same one and only the mobile
        // differs.
        ProductDisqualificationActivity screen = open("13608000401", "P002");
        assertEquals("闪电借", name(screen));
        assertEquals("8650", ((TextView) screen.findViewById(R.id.act_prod_dis_apply_num_tv)).getText().toString());
        assertEquals(Arrays.asList("门槛低", "放款快"), TestSupport.texts(screen.findViewById(R.id.act_prod_dis_label_tl)));
        assertEquals(Arrays.asList("闪电借", "周周贷", "速贷通"), ProductScreens.names(list(screen)));
    }

    @Test
    public void recommendationOpensItsDetailsOrPage() {
        ProductDisqualificationActivity screen = open("13608000402", "P002");
        ProductScreens.tapRow(list(screen), "速贷通");
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web route is read straight from getNextStartedActivity with no wait. The expected
        // URL is the server's baseUrl plus the register path with the tapped product's channel
        // code P006.
        assertEquals(server.baseUrl() + "index/page/register?channel_code=P006", web.getStringExtra("htmlUrl"));

        ProductScreens.tapRow(list(screen), "周周贷");
        // This row is awaited with waitForStarted, unlike the web route above, because its
        // activity is started later than the tap itself.
        Intent next = TestSupport.waitForStarted(screen);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P004", next.getStringExtra("channelCode"));
        // Opening details also finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreGoesBackToTheMainScreen() {
        ProductDisqualificationActivity screen = open("13608000403", "P002");
        // The more button both starts MainActivity and finishes this screen.
        screen.findViewById(R.id.act_prod_det_dis_more).performClick();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
