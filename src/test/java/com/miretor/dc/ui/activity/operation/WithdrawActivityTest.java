/*
 * Drives the loan-confirmation screen end to end against the backend server. Each test gives a
 * fresh verified user an order at status 6 through Orders. fromConfirmRow then opens the orders
 * list on its 待确认 tab, taps the only row and launches the WithdrawActivity that row starts. The
 * server is fetched once for the class, and the reviewByHand rule keeps order status from changing
 * unless a test changes it. Each test checks results both on screen, through toasts and row texts,
 * and in the order status the server reports.
 */
package com.miretor.dc.ui.activity.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.WithdrawActivity;
import com.miretor.dc.ui.activity.order.Orders;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.adapter.operation.ChooseBankCardListAdapter;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.server.BackendServer;

/** Confirming the loan of an order in 待确认, reached from its row. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Set once before any test runs, so each test reads order status from the same server its
     * requests went to.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * JUnit applies this public rule around every test; it turns automatic review off before and
     * back on after, so an order stays at the status the test gave it.
     */
    @Rule
    public final TestRule reviewByHand = Orders.reviewByHand();

    @Test
    public void confirmMovesTheOrderToRepaying() {
        String mobile = Orders.verifiedUser();
        // The order ends at status 6 with this card bound; the receiving-account row must show it
        // as 工商银行尾号(4321).
        String orderNo = Orders.toConfirm(mobile, "P004", "6222020000004321");
        WithdrawActivity withdraw = fromConfirmRow();
        // 2000.0 is the amount P004 applies with in Orders' first-option table, shown both as the
        // total and as the first row's value.
        assertEquals("2000.0", text(withdraw, R.id.act_withdraw_total_money_tv));
        assertEquals(Arrays.asList("到手金额", "2000.0", "借款期限", "1周(7天)", "收款账户", "工商银行尾号(4321)"),
                TestSupport.texts(withdraw.findViewById(R.id.act_withdraw_rcy)));

        withdraw.findViewById(R.id.act_withdraw_confirm_tv).performClick();
        // The confirm completes asynchronously, so the test waits for the screen to finish before
        // reading the toast and the status.
        TestSupport.waitUntil(withdraw::isFinishing);
        assertEquals("借款确认成功，款项将尽快到账", ShadowToast.getTextOfLatestToast());
        // 11 is 待还款, the status Orders.toRepay reaches through the confirm API, so the button took
        // effect on the server.
        assertEquals(11, server.orderStatus(orderNo));
    }

    @Test
    public void uncheckedAgreementStopsConfirm() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.toConfirm(mobile, "P004", "6222020000004322");
        WithdrawActivity withdraw = fromConfirmRow();
        ((CheckBox) withdraw.findViewById(R.id.act_withdraw_cb)).performClick();
        withdraw.findViewById(R.id.act_withdraw_confirm_tv).performClick();
        assertEquals("您还未同意以下协议", ShadowToast.getTextOfLatestToast());
        // The order is left at 6, so the refused confirm changed nothing on the server.
        assertEquals(6, server.orderStatus(orderNo));
    }

    @Test
    public void receivingCardCanBeChangedThroughTheChooser() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.toConfirm(mobile, "P004", "6222020000004323");
        // A second card is bound on the same order so the chooser has at least two rows; row 1 is
        // expected to be this card.
        Orders.bindCard(mobile, orderNo, "P004", "6225880000008765");
        WithdrawActivity withdraw = fromConfirmRow();
        RecyclerView rows = withdraw.findViewById(R.id.act_withdraw_rcy);
        // Row 2 is the 收款账户 row, the third label/value pair in the list the first test checks.
        Orders.row(rows, 2).performClick();
        // The chooser is started for a result; keeping the request lets the test hand the result
        // back itself, since Robolectric does not pass it between the two activities.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(withdraw).getNextStartedActivityForResult();
        assertEquals(ChooseBankCardActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("withdraw", request.intent.getStringExtra("chooseBankCardType"));

        ChooseBankCardActivity chooser = TestSupport.launch(request.intent);
        RecyclerView cards = chooser.findViewById(R.id.act_choose_band_card_rcv);
        // The card rows are real only once ChooseBankCardListAdapter is set, so row 1 is not
        // tapped before then.
        TestSupport.waitUntil(() -> cards.getAdapter() instanceof ChooseBankCardListAdapter);
        Orders.row(cards, 1).performClick();
        chooser.findViewById(R.id.act_choose_band_card_choose_tv).performClick();
        assertTrue(chooser.isFinishing());
        ShadowActivity shadowChooser = Shadows.shadowOf(chooser);
        assertEquals(Activity.RESULT_OK, shadowChooser.getResultCode());
        // Hands the chooser's result code and intent to the withdraw screen together with the
        // original request, as a return from the chooser would.
        Shadows.shadowOf(withdraw).receiveResult(request.intent, shadowChooser.getResultCode(),
                shadowChooser.getResultIntent());
        // Index 1 of the row's texts is its value; index 0 is the 收款账户 label.
        assertEquals("招商银行尾号(8765)", TestSupport.texts(Orders.row(rows, 2)).get(1));

        withdraw.findViewById(R.id.act_withdraw_confirm_tv).performClick();
        TestSupport.waitUntil(withdraw::isFinishing);
        assertEquals(11, server.orderStatus(orderNo));
        // The repayment details name the second card, so the confirm sent the newly chosen card
        // and not the first one bound.
        assertEquals("6225880000008765", Orders.post(mobile, "api/push/Pay/showRepayment", "order_no", orderNo)
                .getAsJsonObject().getAsJsonObject("card_info").get("card_no").getAsString());
    }

    /** The 待确认 tab's only row, tapped: the withdraw screen it opens, once loaded. */
    private static WithdrawActivity fromConfirmRow() {
        // loanType 2 selects the 待确认 page of the tab pager.
        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                UserOrderActivity.class).putExtra("loanType", 2));
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // position here must match the loanType above.
        RecyclerView list = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":2")
                .getView().findViewById(R.id.fr_user_order_rcv);
        TestSupport.waitUntil(() -> list.getAdapter() instanceof UserOrderListAdapter);
        Orders.row(list, 0).performClick();
        // The row's click only records the intent under Robolectric; launching it is what creates
        // the withdraw screen.
        WithdrawActivity withdraw = TestSupport.launch(Shadows.shadowOf(orders).getNextStartedActivity());
        RecyclerView rows = withdraw.findViewById(R.id.act_withdraw_rcy);
        // The screen's rows are ready once SampleTextListAdapter is set; returning earlier would
        // let callers read an empty list.
        TestSupport.waitUntil(() -> rows.getAdapter() instanceof SampleTextListAdapter);
        return withdraw;
    }

    private static String text(WithdrawActivity withdraw, int id) {
        return ((TextView) withdraw.findViewById(id)).getText().toString();
    }
}
