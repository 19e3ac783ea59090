/*
 * Tests the repayment screen opened from the only row of the order list's tab at index 1.
 * fromRepayRow launches that tab, taps the row and waits until the screen shows its plan list;
 * planRow and text read rows and labels. Orders prepares a verified user whose order is ready to
 * repay with a given card, and the tests pay by API, after switching cards through the chooser,
 * through a web page, and after the screen has been destroyed. reset turns the web-page switch off
 * after each test because the server is shared.
 */
package com.miretor.dc.ui.activity.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.RepaymentActivity;
import com.miretor.dc.ui.activity.order.Orders;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.adapter.operation.ChooseBankCardListAdapter;
import com.miretor.dc.ui.adapter.recycle.RepaymentPlanAdapter;
import com.miretor.dc.ui.adapter.recycle.UserOrderListAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.BackendServer;

/** Repaying an order in 待还款, reached from its row. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Rule
    public final TestRule reviewByHand = Orders.reviewByHand();

    @After
    public void reset() {
        // Restores API repayment for later tests on the shared server.
        server.setRepayH5(false);
    }

    @Test
    public void payByApiSettlesTheOrder() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.toRepay(mobile, "P001", "6222020000006789");
        RepaymentActivity repay = fromRepayRow();
        assertEquals("示例贷", text(repay, R.id.act_repayment_product_name_tv));
        // The label shows the last four digits, 6789, of the card the order was set up with.
        assertEquals("工商银行尾号(6789)", text(repay, R.id.act_repayment_choose_card_name_tv));
        assertTrue(TestSupport.texts(repay.findViewById(R.id.act_repayment_order_info_rcy)).contains("借款金额"));
        // The first cell is period over count and the last the period's state; P001 yields a
        // single period, "1/1".
        List<String> plan = planRow(repay, 0);
        assertEquals("1/1", plan.get(0));
        assertEquals("待还款", plan.get(plan.size() - 1));
        assertEquals("确认还款", text(repay, R.id.act_repayment_pay_tv));

        repay.findViewById(R.id.act_repayment_pay_tv).performClick();
        // Paying is asynchronous; the button turns to "已结清" once the whole order is settled, and
        // the order's status then reads 96.
        TestSupport.waitUntil(() -> "已结清".equals(text(repay, R.id.act_repayment_pay_tv)));
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        plan = planRow(repay, 0);
        assertEquals("已还款", plan.get(plan.size() - 1));
        assertEquals(96, server.orderStatus(orderNo));
    }

    @Test
    public void replacedCardPaysTheCurrentPeriod() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.toRepay(mobile, "P003", "6222020000006780");
        // A second card is bound to the same order, so the chooser lists two cards.
        Orders.bindCard(mobile, orderNo, "P003", "6225880000001357");
        RepaymentActivity repay = fromRepayRow();
        // P003 yields three periods.
        assertEquals(3, ((RecyclerView) repay.findViewById(R.id.act_repayment_draw_list_rcy)).getAdapter().getItemCount());

        repay.findViewById(R.id.act_repayment_replace_card_tv).performClick();
        // The replace tap starts the chooser for a result, with chooseBankCardType "repay".
        ShadowActivity.IntentForResult request = Shadows.shadowOf(repay).getNextStartedActivityForResult();
        assertEquals(ChooseBankCardActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("repay", request.intent.getStringExtra("chooseBankCardType"));
        ChooseBankCardActivity chooser = TestSupport.launch(request.intent);
        RecyclerView cards = chooser.findViewById(R.id.act_choose_band_card_rcv);
        TestSupport.waitUntil(() -> cards.getAdapter() instanceof ChooseBankCardListAdapter);
        // Row 1 is expected to hold the card bound second, 6225880000001357.
        Orders.row(cards, 1).performClick();
        chooser.findViewById(R.id.act_choose_band_card_choose_tv).performClick();
        ShadowActivity shadowChooser = Shadows.shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadowChooser.getResultCode());
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // code and intent are handed to the repayment screen by hand.
        Shadows.shadowOf(repay).receiveResult(request.intent, shadowChooser.getResultCode(),
                shadowChooser.getResultIntent());
        assertEquals("招商银行尾号(1357)", text(repay, R.id.act_repayment_choose_card_name_tv));

        repay.findViewById(R.id.act_repayment_pay_tv).performClick();
        TestSupport.waitUntil(() -> "还款成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the current period is paid: row 0 turns "已还款", row 1 stays "待还款", and the order's
        // status reads 11 where a settled order reads 96.
        TestSupport.waitUntil(() -> planRow(repay, 0).contains("已还款"));
        assertTrue(planRow(repay, 1).contains("待还款"));
        assertEquals(11, server.orderStatus(orderNo));
    }

    @Test
    public void payOpensTheH5PageWhenTheServerSaysSo() {
        server.setRepayH5(true);
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.toRepay(mobile, "P001", "6222020000006781");
        RepaymentActivity repay = fromRepayRow();
        repay.findViewById(R.id.act_repayment_pay_tv).performClick();
        Intent page = TestSupport.waitForStarted(repay);
        assertEquals(LoadWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Fetching the page's URL carries out the repayment on the server: the page shows the
        // success text and the order reaches 96.
        assertTrue(JobSupport.fetch(page.getStringExtra("htmlUrl"), null).contains("还款成功"));
        assertEquals(96, server.orderStatus(orderNo));
    }

    @Test
    public void aRepaymentDoneAfterTheScreenClosedLeavesTheClosedScreenAlone() {
        String orderNo = Orders.toRepay(Orders.verifiedUser(), "P001", "6222020000006782");
        // A separate controller is built from the same intent so this test can destroy the screen;
        // the instance from fromRepayRow is left untouched.
        ActivityController<RepaymentActivity> screen = Robolectric.buildActivity(RepaymentActivity.class,
                fromRepayRow().getIntent()).setup();
        TestSupport.waitUntil(() -> "确认还款".equals(text(screen.get(), R.id.act_repayment_pay_tv)));
        // Toast count before paying, so any toast raised after the destroy would show up as a
        // difference.
        int toasts = ShadowToast.shownToastCount();
        // the user pays and leaves the screen before the reply comes
        assertEquals(List.of(), TestSupport.repliesQueued(() -> {
            screen.get().findViewById(R.id.act_repayment_pay_tv).performClick();
            screen.pause().stop().destroy();
        }));
        // The payment still goes through on the server, yet the destroyed screen raises no toast.
        assertEquals(96, server.orderStatus(orderNo));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The 待还款 tab's only row, tapped: the repayment screen it opens, once loaded. */
    private static RepaymentActivity fromRepayRow() {
        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                UserOrderActivity.class).putExtra("loanType", 1));
        RecyclerView list = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":1")
                .getView().findViewById(R.id.fr_user_order_rcv);
        TestSupport.waitUntil(() -> list.getAdapter() instanceof UserOrderListAdapter);
        Orders.row(list, 0).performClick();
        RepaymentActivity repay = TestSupport.launch(Shadows.shadowOf(orders).getNextStartedActivity());
        // the plan list is behind the page's skeleton until the reply arrives
        TestSupport.waitUntil(() -> repay.findViewById(R.id.act_repayment_draw_list_rcy) != null
                && ((RecyclerView) repay.findViewById(R.id.act_repayment_draw_list_rcy)).getAdapter() instanceof RepaymentPlanAdapter);
        return repay;
    }

    private static List<String> planRow(RepaymentActivity repay, int i) {
        // Texts of plan row i, in view order; the first test reads the first and last of them.
        return TestSupport.texts(Orders.row(repay.findViewById(R.id.act_repayment_draw_list_rcy), i));
    }

    private static String text(RepaymentActivity repay, int id) {
        return ((TextView) repay.findViewById(id)).getText().toString();
    }
}
