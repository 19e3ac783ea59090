/*
 * Checks the order-details screen for a failed order and for a completed one. Each test gives a
 * fresh verified user one order, moves it on the server, then calls fromOrdersTab with the tab
 * that lists that status. fromOrdersTab launches the orders list, finds the tab's page fragment by
 * its pager tag, waits for the real adapter and taps the only row. It then launches the started
 * details screen and waits until its info list has loaded. The tests compare field texts and the
 * intents the screen starts.
 */
package com.miretor.dc.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.product.ProductDetailsActivity;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.ui.adapter.recycle.UserOrderListAdapter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import standin.server.BackendServer;

/** An order's details, reached from its row in the orders list. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    /**
     * Fetched once for the class; the tests use it both to move orders and to read them.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * Keeps automatic review off during each test, so an order stays failed or completed as set.
     */
    @Rule
    public final TestRule reviewByHand = Orders.reviewByHand();

    @Test
    public void failedOrderShowsItsDetailsAndReapplies() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.apply(mobile, "P004");
        // A failed review puts the order under the 失败 tab, which is position 5 in the list's
        // pager.
        server.reviewOrder(orderNo, false);

        // 5 serves both as the loanType extra and as the pager position used to find the page
        // fragment.
        OrderDetailsActivity details = fromOrdersTab(5);
        assertEquals(View.VISIBLE, details.findViewById(R.id.act_order_details_add_means_rl).getVisibility());
        assertEquals("审核未通过", text(details, R.id.act_order_details_add_means_status_tv));
        assertEquals("您可以完善资料后重新提交申请", text(details, R.id.act_order_details_add_means_prompt_tv));
        assertEquals("重新申请", text(details, R.id.act_order_details_add_means_submit_tv));
        assertEquals("周周贷", text(details, R.id.act_order_details_product_name_tv));
        List<String> info = infoRows(details);
        // Checked by membership, not position; the list's text is the failure message. 2000.00元 is
        // P004's applied amount written with two decimals.
        assertTrue(info.toString(), info.contains(orderNo) && info.contains("审核失败") && info.contains("2000.00元"));

        // Reapplying opens the product screen for the same channel code and finishes the details
        // screen.
        details.findViewById(R.id.act_order_details_add_means_submit_tv).performClick();
        Intent product = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P004", product.getStringExtra("channelCode"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void settledOrderHasNoPromptAndOpensItsContract() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.apply(mobile, "P006");
        // Status 96 lists under the 已完成 tab, position 6.
        server.setOrderStatus(orderNo, 96);

        OrderDetailsActivity details = fromOrdersTab(6);
        // A completed order hides the add-means prompt block that the failed order shows.
        assertEquals(View.GONE, details.findViewById(R.id.act_order_details_add_means_rl).getVisibility());
        assertTrue(infoRows(details).contains("已完成"));
        ViewGroup contracts = details.findViewById(R.id.act_order_details_product_agr_tfl);
        assertEquals(View.VISIBLE, details.findViewById(R.id.act_order_details_product_agr_ll).getVisibility());
        assertEquals("《借款合同》", TestSupport.texts(contracts.getChildAt(0)).get(0));
        // Tapping the first contract tag opens a web view; the fetched page containing the order
        // number ties the contract to this order.
        contracts.getChildAt(0).performClick();
        Intent page = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(JobSupport.fetch(page.getStringExtra("htmlUrl"), null).contains(orderNo));
    }

    /** Opens the orders list on a tab and taps its only row. */
    private static OrderDetailsActivity fromOrdersTab(int loanType) {
        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                UserOrderActivity.class).putExtra("loanType", loanType));
        // The tag position must be the same number as the loanType extra, or the lookup finds
        // another tab's page or none.
        RecyclerView list = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":" + loanType)
                .getView().findViewById(R.id.fr_user_order_rcv);
        TestSupport.waitUntil(() -> list.getAdapter() instanceof UserOrderListAdapter);
        Orders.row(list, 0).performClick();
        // The row's click only records the intent; launching it creates the details screen.
        OrderDetailsActivity details = TestSupport.launch(Shadows.shadowOf(orders).getNextStartedActivity());
        RecyclerView rows = details.findViewById(R.id.act_order_details_product_rcv);
        // The info rows count as loaded only once SampleTextListAdapter is set.
        TestSupport.waitUntil(() -> rows.getAdapter() instanceof SampleTextListAdapter);
        return details;
    }

    private static List<String> infoRows(OrderDetailsActivity details) {
        return TestSupport.texts(details.findViewById(R.id.act_order_details_product_rcv));
    }

    private static String text(OrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
