/*
 * Tests the bank-card flow of an approved order, reached from the order list's tab at index 3.
 * chooserFromApprovedRow opens that tab, taps its only row and builds the card chooser from the
 * intent it starts; addCard taps the chooser's add entry and returns the bind screen once it has
 * loaded the user's name. Two server switches, whether binding needs an SMS code and whether it
 * goes through a web page, change the flow, and reset puts them back after each test because the
 * server is shared. Each test creates its own user and order through Orders and checks cards and
 * order status on the server.
 */
package com.miretor.dc.ui.activity.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.activity.operation.bank.BindBankCardActivity;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.WithdrawActivity;
import com.miretor.dc.ui.activity.order.Orders;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.adapter.operation.ChooseBankCardListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.server.BackendServer;

/** Choosing a card for an approved order, and binding a new one. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Rule
    public final TestRule reviewByHand = Orders.reviewByHand();

    @After
    public void reset() {
        // Restores the defaults the tests assume, SMS code required and no web page; a test that
        // flips a switch would otherwise change every later test on the shared server.
        server.setBindCardH5(false);
        server.setBindCardNeedSms(true);
    }

    @Test
    public void bindCardThenChooseItForWithdrawal() {
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.apply(mobile, "P002");
        // The order is approved on the server directly, so it lands in the tab the chooser is
        // reached from.
        server.reviewOrder(orderNo, true);
        ActivityController<ChooseBankCardActivity> chooserCtl = chooserFromApprovedRow();
        ChooseBankCardActivity chooser = chooserCtl.get();
        // With no card bound yet, choosing is refused with a toast and nothing starts.
        chooser.findViewById(R.id.act_choose_band_card_choose_tv).performClick();
        assertEquals("你还未添加任何一张银行卡", ShadowToast.getTextOfLatestToast());

        BindBankCardActivity bind = addCard(chooser);
        // Name and ID number come from the verified user's profile, and the phone field starts
        // with the login mobile.
        assertEquals("张三", text(bind, R.id.act_bind_bank_card_real_name_tv));
        assertEquals("110101199003071234", text(bind, R.id.act_bind_bank_card_id_card_tv));
        assertEquals(mobile, text(bind, R.id.act_bind_bank_card_phone_et));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.act_bind_bank_card_ver_code_ll).getVisibility());
        // A five-digit number is refused before any code is sent.
        type(bind, R.id.act_bind_bank_card_no_et, "62220");
        bind.findViewById(R.id.act_bind_bank_card_send_sms_code_tv).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.act_bind_bank_card_no_et, "6222020000001234");
        bind.findViewById(R.id.act_bind_bank_card_send_sms_code_tv).performClick();
        // The code is read back from the server's record of the last SMS sent to this mobile.
        TestSupport.waitUntil(() -> server.lastSmsCode(mobile) != null);
        type(bind, R.id.act_bind_bank_card_ver_code_et, server.lastSmsCode(mobile));
        bind.findViewById(R.id.act_bind_bank_card_bind_tv).performClick();
        TestSupport.waitUntil(bind::isFinishing);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("6222020000001234"), server.cardNos(mobile));

        // Driving the chooser through stop and restart makes it reload its list on return, as the
        // wait below expects.
        chooserCtl.pause().stop().restart().resume();
        RecyclerView cards = chooser.findViewById(R.id.act_choose_band_card_rcv);
        TestSupport.waitUntil(() -> cards.getAdapter().getItemCount() == 1);
        // The row shows the bank name and the last four digits of 6222020000001234, with a tab
        // inside the parentheses.
        assertEquals(Arrays.asList("工商银行", "(尾号\t1234)"), TestSupport.texts(Orders.row(cards, 0)));
        chooser.findViewById(R.id.act_choose_band_card_choose_tv).performClick();
        // With a card listed, choosing starts the withdrawal screen with the order number and
        // channel code and closes the chooser.
        Intent withdraw = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(orderNo, withdraw.getStringExtra("orderNo"));
        assertEquals("P002", withdraw.getStringExtra("channelCode"));
        assertTrue(chooser.isFinishing());
        // After binding, the order's status must read 6.
        assertEquals(6, server.orderStatus(orderNo));
    }

    @Test
    public void bindChecksPhoneAndCode() {
        String mobile = Orders.verifiedUser();
        server.reviewOrder(Orders.apply(mobile, "P001"), true);
        BindBankCardActivity bind = addCard(chooserFromApprovedRow().get());
        type(bind, R.id.act_bind_bank_card_no_et, "6222020000005678");
        // Seven digits are refused as a phone number before the code is checked.
        type(bind, R.id.act_bind_bank_card_phone_et, "1380013");
        bind.findViewById(R.id.act_bind_bank_card_bind_tv).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.act_bind_bank_card_phone_et, "13800138000");
        // A valid phone with no code is refused next, and no card reaches the server.
        bind.findViewById(R.id.act_bind_bank_card_bind_tv).performClick();
        assertEquals("请填写正确的短信验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.cardNos(mobile).isEmpty());
    }

    @Test
    public void withoutSmsTheCodeRowStaysHiddenAndBindGoesStraight() {
        // Turned off before the order and screens exist, so the bind screen finds the new setting
        // when it loads.
        server.setBindCardNeedSms(false);
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.apply(mobile, "P001");
        server.reviewOrder(orderNo, true);
        BindBankCardActivity bind = addCard(chooserFromApprovedRow().get());
        // The code row is hidden, and binding succeeds with only a card number.
        assertEquals(View.GONE, bind.findViewById(R.id.act_bind_bank_card_ver_code_ll).getVisibility());
        type(bind, R.id.act_bind_bank_card_no_et, "6225880000002468");
        bind.findViewById(R.id.act_bind_bank_card_bind_tv).performClick();
        TestSupport.waitUntil(bind::isFinishing);
        assertEquals(Arrays.asList("6225880000002468"), server.cardNos(mobile));
        assertEquals(6, server.orderStatus(orderNo));
    }

    @Test
    public void addOpensTheH5PageWhenTheServerSaysSo() {
        server.setBindCardH5(true);
        String mobile = Orders.verifiedUser();
        String orderNo = Orders.apply(mobile, "P001");
        server.reviewOrder(orderNo, true);
        ChooseBankCardActivity chooser = chooserFromApprovedRow().get();
        chooser.findViewById(R.id.act_choose_band_card_add_rl).performClick();
        // With the web switch on, the add entry opens a web page in place of the bind screen and
        // closes the chooser.
        Intent page = TestSupport.waitForStarted(chooser);
        assertEquals(LoadWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(chooser.isFinishing());
        // the page shows a form that posts back to its path with its own params and what the user entered
        String url = page.getStringExtra("htmlUrl");
        // For a URL of the form P?Q this keeps P; the URL must contain ? or substring throws.
        String path = url.substring(0, url.indexOf('?'));
        String html = JobSupport.fetch(url, null);
        // The page's form posts back to path and carries the order number and a card_no field.
        assertTrue(html, html.contains("<form method=\"post\" action=\"" + path + "\">")
                && html.contains("name=\"order_no\" value=\"" + orderNo + "\"") && html.contains("name=\"card_no\""));
        assertTrue(server.cardNos(mobile).isEmpty());
        // The form body is the query Q plus the user's phone and an empty card_no, to which a
        // number is appended below.
        String form = url.substring(path.length() + 1) + "&phone=" + mobile + "&card_no=";
        // Posting an empty card number returns the refusal text and binds nothing.
        assertTrue(JobSupport.fetch(path, form).contains("请输入银行卡号"));
        String done = JobSupport.fetch(path, form + "6222020000001234");
        // A full post binds the card and answers with a page that points to index/page/done; the
        // order then reaches status 6 as on the API path.
        assertTrue(done, done.contains("绑卡成功") && done.contains("index/page/done"));
        assertEquals(Arrays.asList("6222020000001234"), server.cardNos(mobile));
        assertEquals(6, server.orderStatus(orderNo));
    }

    /** The 待绑卡 tab's only row, tapped: the chooser it opens, with its card list loaded. */
    private static ActivityController<ChooseBankCardActivity> chooserFromApprovedRow() {
        // loanType 3 selects the tab at index 3; its fragment is found under the
        // "android:switcher:<pager id>:<index>" tag FragmentPagerAdapter gives its pages.
        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                UserOrderActivity.class).putExtra("loanType", 3));
        RecyclerView list = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":3")
                .getView().findViewById(R.id.fr_user_order_rcv);
        // The list gets a UserOrderListAdapter only once the orders have loaded.
        TestSupport.waitUntil(() -> list.getAdapter() instanceof UserOrderListAdapter);
        Orders.row(list, 0).performClick();
        Intent intent = Shadows.shadowOf(orders).getNextStartedActivity();
        // Built from the started intent through a controller so callers can drive its lifecycle,
        // as the first test does.
        ActivityController<ChooseBankCardActivity> ctl =
                Robolectric.buildActivity(ChooseBankCardActivity.class, intent).setup();
        RecyclerView cards = ctl.get().findViewById(R.id.act_choose_band_card_rcv);
        TestSupport.waitUntil(() -> cards.getAdapter() instanceof ChooseBankCardListAdapter);
        return ctl;
    }

    private static BindBankCardActivity addCard(ChooseBankCardActivity chooser) {
        chooser.findViewById(R.id.act_choose_band_card_add_rl).performClick();
        BindBankCardActivity bind = TestSupport.launch(Shadows.shadowOf(chooser).getNextStartedActivity());
        // A non-empty name shows the profile has loaded, so fields read afterwards are already
        // filled.
        TestSupport.waitUntil(() -> text(bind, R.id.act_bind_bank_card_real_name_tv).length() > 0);
        return bind;
    }

    private static void type(BindBankCardActivity bind, int id, String text) {
        ((EditText) bind.findViewById(id)).setText(text);
    }

    private static String text(BindBankCardActivity bind, int id) {
        return ((TextView) bind.findViewById(id)).getText().toString();
    }
}
