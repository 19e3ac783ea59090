/*
 * Checks where a logged-in tap on a home product row, or on the home push button, leads, depending
 * on the server's answer for that user and product. home builds MainActivity and waits until the
 * push area is visible and all 14 rows are laid out. verify marks the three auth items done for a
 * mobile. The server's rejection flag for P002 is shared state, so reset clears it after every
 * test. The second test runs its cases in order on one screen: incomplete profile first, then
 * rejection, then an order already in progress.
 */
package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** A logged-in tap on an API product asks the stand-in whether the user may apply, and goes where it says. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductEligibilityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
        MyApplication.isVest = false;
    }

    @After
    public void reset() {
        // The rejection flag lives on the server shared by the whole class, so leaving P002
        // rejected would change the outcome of later tests.
        server.setProductRejected("P002", false);
    }

    /**
     * Marks the basic-info, contract and upload items done for the mobile, the same three items
     * every test in these files sets before a product tap leads to details.
     */
    private static void verify(String mobile) {
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone(mobile, item, true);
        }
    }

    /** The home tab once its list and pushed product are shown. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tall h2000dp qualifier lets the list lay out all 14 rows at once. names and tapRow
        // only see rows that are laid out, so waiting for 14 lets any row be tapped.
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_home_push_ll).getVisibility() == View.VISIBLE
                && ProductScreens.names(list(main)).size() == 14);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.fr_home_product_rcy);
    }

    @Test
    public void qualifiedUserGetsProductDetails() {
        TestSupport.loginAs("13608000101");
        verify("13608000101");
        MainActivity main = home();

        ProductScreens.tapRow(list(main), "示例贷");
        // The route to details is awaited because it depends on a server answer rather than
        // starting on the tap.
        Intent next = TestSupport.waitForStarted(main);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P001", next.getStringExtra("channelCode"));

        // The push button for the same product P001 leads to the same details screen as its row.
        main.findViewById(R.id.fr_home_push_product_submit_bt).performClick();
        next = TestSupport.waitForStarted(main);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P001", next.getStringExtra("channelCode"));
    }

    @Test
    public void otherAnswersOpenIdCardNotQualifiedOrShowTheMessage() {
        String mobile = "13608000102";
        TestSupport.loginAs(mobile);
        MainActivity main = home();

        // 201: the profile is not complete.
        ProductScreens.tapRow(list(main), "闪电借");
        // Nothing has been verified for this mobile yet, so the tap opens ID-card authentication
        // instead of details.
        assertEquals(IDCardAuthenticationActivity.class.getName(),
                TestSupport.waitForStarted(main).getComponent().getClassName());

        // 500: not qualified for this product.
        verify(mobile);
        // Auth is now complete, so only the rejection flag decides that P002 leads to the
        // disqualification screen.
        server.setProductRejected("P002", true);
        ProductScreens.tapRow(list(main), "闪电借");
        Intent next = TestSupport.waitForStarted(main);
        assertEquals(ProductDisqualificationActivity.class.getName(), next.getComponent().getClassName());
        // The disqualification screen receives the rejected product's channel code.
        assertEquals("P002", next.getStringExtra("channelCode"));

        // Another status: an order in progress for this product; its message shows and nothing opens.
        applyFor("P004");
        // applyFor has just left an order in progress for P004, so tapping its row gets the
        // message toast instead of a new screen.
        ProductScreens.tapRow(list(main), "周周贷");
        TestSupport.waitUntil(() -> "您已有进行中的订单".equals(ShadowToast.getTextOfLatestToast()));
        // The wait above ends on the toast, so by now any activity the tap would start has been
        // recorded, and there is none.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Applies with the default amount and term on the product's details screen. */
    private static void applyFor(String channelCode) {
        // The details screen is launched directly, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("channelCode", channelCode);
        ProductDetailsActivity details = TestSupport.launch(intent);
        // The name view and the submit button's apply text together show that details have loaded.
        // Clicking earlier would act on a screen without product data.
        TestSupport.waitUntil(() -> details.findViewById(R.id.act_prod_det_name_tv) != null
                && "立即申请".equals(((TextView) details.findViewById(R.id.act_prod_det_submit_bt)).getText().toString()));
        details.findViewById(R.id.act_prod_det_submit_bt).performClick();
        // Waiting for the started activity lets the apply step finish before the caller taps the
        // list, so the server already holds the order.
        TestSupport.waitForStarted(details);
    }
}
