/*
 * Exercises the orders list: how the shortcuts on MainActivity open it on a given tab, how tabs
 * filter orders by status, which screen a row opens for each status, and paging by pull-up. Each
 * test makes a fresh verified user through Orders and arranges orders on the shared server, with
 * automatic review off so statuses stay where they are put. The helpers read the tab strip's child
 * views, find the current pager page's fragment by its "android:switcher" tag, and read row names.
 * They wait until a list's UserOrderListAdapter is set. reset turns the H5 confirm setting off
 * after every test.
 */
package com.miretor.dc.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.operation.bank.ChooseBankCardActivity;
import com.miretor.dc.ui.activity.operation.draw.RepaymentActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;

/** The orders list, its tabs, paging and where a row leads. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderActivityTest {
    /**
     * Fetched once for the class; tests both arrange and read orders through it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Rule
    public final TestRule reviewByHand = Orders.reviewByHand();

    /**
     * rowOpensWhatItsStatusCallsFor turns H5 confirm on; setting it back after each test keeps
     * later tests off that path.
     */
    @After
    public void reset() {
        server.setConfirmLoanH5(false);
    }

    @Test
    public void myShortcutOpensItsTabAndRowBindsCard() {
        String mobile = Orders.verifiedUser();
        // An approved order without a card is what 待绑卡 lists; the P001 order stays at 待审核 so the
        // tab must leave it out.
        String approved = Orders.apply(mobile, "P002");
        server.reviewOrder(approved, true);
        Orders.apply(mobile, "P001");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Brings up the page whose grid fr_my_user_loan_rcy holds the shortcuts that shortcutRow
        // taps.
        main.findViewById(R.id.main_rb_4).performClick();
        // Shortcut 2 is the 待绑卡 one, following the order eachShortcutOpensTheTabOfItsTitle checks.
        ActivityController<UserOrderActivity> controller =
                Robolectric.buildActivity(UserOrderActivity.class, shortcut(main, 2)).setup();
        // recreated by the system, the tab still lists its own orders
        controller.recreate();
        UserOrderActivity orders = controller.get();
        assertEquals("待绑卡", selectedTab(orders));
        RecyclerView list = shownList(orders);
        // Only 闪电借, the approved P002 order, must remain after recreation.
        assertEquals(Arrays.asList("闪电借"), names(list));

        // A 待绑卡 row starts the card chooser in bindCard mode, carrying that order's channel code
        // and number.
        Orders.row(list, 0).performClick();
        Intent chooser = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(ChooseBankCardActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("P002", chooser.getStringExtra("channelCode"));
        assertEquals(approved, chooser.getStringExtra("orderNo"));
        assertEquals("bindCard", chooser.getStringExtra("chooseBankCardType"));
    }

    @Test
    public void eachShortcutOpensTheTabOfItsTitle() {
        Orders.verifiedUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_4).performClick();
        // The first four shortcuts match tab titles in grid order; the fifth is labelled 查看全部 yet
        // must select the 全部 tab.
        String[] tabs = {"待还款", "待确认", "待绑卡", "待审核", "全部"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i == 4 ? "查看全部" : tabs[i], TestSupport.texts(shortcutRow(main, i)).get(0));
            // Each shortcut is tapped again on the same MainActivity, and the list it launches
            // must show that shortcut's tab selected.
            UserOrderActivity orders = TestSupport.launch(shortcut(main, i));
            assertEquals(tabs[i], selectedTab(orders));
        }
    }

    @Test
    public void tabsFilterByStatus() {
        // One order per product and per status, so every tab must list exactly one name: P001 待审核,
        // P002 待绑卡, P003 待确认, P004 失败, P005 待还款, P006 已完成.
        String mobile = Orders.verifiedUser();
        Orders.apply(mobile, "P001");
        server.reviewOrder(Orders.apply(mobile, "P002"), true);
        Orders.toConfirm(mobile, "P003", "6222020000000000031");
        server.reviewOrder(Orders.apply(mobile, "P004"), false);
        Orders.toRepay(mobile, "P005", "6222020000000000051");
        server.setOrderStatus(Orders.apply(mobile, "P006"), 96);

        // Without a loanType extra the list opens on 全部.
        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class));
        assertEquals("全部", selectedTab(orders));
        // Newest first: 速贷通 (P006, created last) leads and 示例贷 (P001, created first) ends the
        // list.
        assertEquals(Arrays.asList("速贷通", "好借钱", "周周贷", "分期宝", "闪电借", "示例贷"), names(shownList(orders)));
        String[][] expected = {{"待还款", "好借钱"}, {"待确认", "分期宝"}, {"待绑卡", "闪电借"},
                {"待审核", "示例贷"}, {"失败", "周周贷"}, {"已完成", "速贷通"}};
        // Tab i + 1 skips 全部 at position 0; expected follows the strip's order from 待还款 to 已完成.
        for (int i = 0; i < expected.length; i++) {
            tab(orders, i + 1).performClick();
            assertEquals(expected[i][0], selectedTab(orders));
            // The tab title is the assert message, so a failure names the tab that listed the
            // wrong orders.
            assertEquals(expected[i][0], Arrays.asList(expected[i][1]), names(shownList(orders)));
        }
    }

    @Test
    public void rowOpensWhatItsStatusCallsFor() {
        // With this on, the 待确认 row must lead to LoadWebViewActivity, as checked for row 2.
        server.setConfirmLoanH5(true);
        String mobile = Orders.verifiedUser();
        String review = Orders.apply(mobile, "P001");
        String confirm = Orders.toConfirm(mobile, "P003", "6222020000000000032");
        String repay = Orders.toRepay(mobile, "P005", "6222020000000000052");
        // The status-10 order is created last, so it heads the list above the others.
        server.setOrderStatus(Orders.apply(mobile, "P006"), 10);

        UserOrderActivity orders = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class));
        RecyclerView list = shownList(orders);
        // newest first: 10 逾期, 11 待还款, 6 待确认 (H5), 2 待审核
        Orders.row(list, 0).performClick();
        // The status-10 and status-11 rows both open RepaymentActivity; only the 11 row's extras
        // are checked.
        assertEquals(RepaymentActivity.class.getName(), next(orders).getComponent().getClassName());
        Orders.row(list, 1).performClick();
        Intent repayment = next(orders);
        assertEquals(RepaymentActivity.class.getName(), repayment.getComponent().getClassName());
        assertEquals(repay, repayment.getStringExtra("orderNo"));
        assertEquals("P005", repayment.getStringExtra("channelCode"));

        Orders.row(list, 2).performClick();
        // This start is not recorded at the moment of the click, so it is waited for rather than
        // read at once.
        Intent page = TestSupport.waitForStarted(orders);
        assertEquals(LoadWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Fetching the page returns the success text and the order is then at 11, the same status
        // a confirm through the API reaches.
        assertTrue(JobSupport.fetch(page.getStringExtra("htmlUrl"), null).contains("借款确认成功"));
        assertEquals(11, server.orderStatus(confirm));

        // A 待审核 row opens the details screen for that order.
        Orders.row(list, 3).performClick();
        Intent details = next(orders);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(review, details.getStringExtra("orderNo"));
    }

    @Test
    public void pullUpLoadsTheNextPageUntilTheLast() {
        String mobile = Orders.verifiedUser();
        // i % 6 + 1 cycles P001 to P006 twice, giving 12 completed orders: a first page of 10 and
        // a second page of 2.
        for (int i = 0; i < 12; i++) {
            server.setOrderStatus(Orders.apply(mobile, "P00" + (i % 6 + 1)), 96);
        }
        ActivityController<UserOrderActivity> controller = Robolectric.buildActivity(UserOrderActivity.class).setup();
        UserOrderActivity orders = controller.get();
        RecyclerView list = shownList(orders);
        // Only the first page of 10 is shown before any pull-up.
        assertEquals(10, list.getAdapter().getItemCount());

        // a pull-up while offline fails; the next one asks for the same page again
        TestSupport.offline(() -> {
            pullUp(orders);
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        // Back online, one pull loads the remaining 2 rows.
        pullUp(orders);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // back from another screen: the list starts again at page 1
        controller.pause().stop();
        controller.restart().resume();
        // Waits for the reload to replace the 12 rows before asserting that it holds page 1's 10.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() != 12);
        assertEquals(10, list.getAdapter().getItemCount());
        pullUp(orders);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // A pull past the last page shows 没有更多数据了 and leaves the 12 rows as they were.
        pullUp(orders);
        TestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    private static View shortcutRow(MainActivity main, int i) {
        // The grid appears only after that page is shown, so it is waited for before use.
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_my_user_loan_rcy) != null);
        RecyclerView grid = main.findViewById(R.id.fr_my_user_loan_rcy);
        return Orders.row(grid, i);
    }

    private static Intent shortcut(MainActivity main, int i) {
        shortcutRow(main, i).performClick();
        // The start after the tap is waited for rather than read at once.
        Intent intent = TestSupport.waitForStarted(main);
        assertEquals(UserOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent next(UserOrderActivity orders) {
        return Shadows.shadowOf(orders).getNextStartedActivity();
    }

    private static View tab(UserOrderActivity orders, int i) {
        SlidingTabLayout strip = orders.findViewById(R.id.act_user_order_tl);
        // The strip's first child holds the tab views in order, so child i is the tab for pager
        // position i.
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(i);
    }

    private static String selectedTab(UserOrderActivity orders) {
        SlidingTabLayout strip = orders.findViewById(R.id.act_user_order_tl);
        // Returns the title of the first selected tab, or null when none is selected.
        for (int i = 0; i < strip.getTabCount(); i++) {
            if (tab(orders, i).isSelected()) {
                return ((TextView) tab(orders, i)).getText().toString();
            }
        }
        return null;
    }

    /** The list of the page on screen, once its reply has arrived. */
    private static RecyclerView shownList(UserOrderActivity orders) {
        // The shown page is found from the pager's current item, so the helper follows tab clicks.
        int current = ((ViewPager) orders.findViewById(R.id.act_user_order_vp)).getCurrentItem();
        Fragment page = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":" + current);
        RecyclerView list = page.getView().findViewById(R.id.fr_user_order_rcv);
        TestSupport.waitUntil(() -> list.getAdapter() instanceof UserOrderListAdapter);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Orders.row scrolls each row into view first, because a RecyclerView binds only the
            // rows it lays out.
            TextView name = Orders.row(list, i).findViewById(R.id.list_item_user_order_product_name_tv);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The user's pull-up at the end of the list on screen. */
    private static void pullUp(UserOrderActivity orders) {
        int current = ((ViewPager) orders.findViewById(R.id.act_user_order_vp)).getCurrentItem();
        View layout = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.act_user_order_vp + ":" + current)
                .getView().findViewById(R.id.fr_user_order_srl);
        // The drag goes to the page's refresh layout fr_user_order_srl, not to the RecyclerView;
        // the page's pull-up gesture is detected on that layout.
        JobSupport.pull(layout, -200);
    }
}
