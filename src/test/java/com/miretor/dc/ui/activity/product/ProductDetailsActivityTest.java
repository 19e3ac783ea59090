/*
 * Tests the product details screen against the backend server: loading a product, choosing amount
 * and term in NumberPicker dialogs, the rate grid that follows each choice, the verification items
 * and the apply button. user logs a mobile in and marks the given items done on the server. open
 * launches the screen for a channel code and waits until the name, all six rate cells and all six
 * item texts are present. pick opens a picker dialog, sets its wheel through first's depth-first
 * search and confirms. One test checks that a detached presenter queues no replies for its
 * requests, whether the server refuses them or the network fails.
 */
package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.mvp.presenter.activity.product.ProductDetailsPresenter;
import com.miretor.dc.ui.activity.auth.ContactsAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.UserUploadMeansActivity;
import com.miretor.dc.ui.activity.order.UserOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;

/** Product details, the amount and term pickers, the rate grid, the verification items and apply. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {
    /**
     * Fetched once for the class; used to mark items done and to read orders.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** A logged-in user with the given verification items done. */
    private static void user(String mobile, String... doneItems) {
        // Login comes first, since items are recorded against this mobile.
        TestSupport.loginAs(mobile);
        for (String item : doneItems) {
            server.setAuthItemDone(mobile, item, true);
        }
    }

    /** The details screen as the eligibility check opens it, once the product has arrived. */
    private static ProductDetailsActivity open(String channelCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("channelCode", channelCode);
        ProductDetailsActivity details = TestSupport.launch(intent);
        // All three must be present so later asserts never read a half-loaded screen.
        TestSupport.waitUntil(() -> details.findViewById(R.id.act_prod_det_name_tv) != null
                && rates(details).size() == 6 && TestSupport.texts(items(details)).size() == 6);
        return details;
    }

    private static List<String> rates(ProductDetailsActivity details) {
        // Runs pending main-looper tasks so the grid reflects the latest reply; called inside
        // waitUntil, it also keeps the screen's work moving.
        ShadowLooper.idleMainLooper();
        return TestSupport.texts(details.findViewById(R.id.act_prod_det_loan_rate_rcy));
    }

    private static RecyclerView items(ProductDetailsActivity details) {
        return details.findViewById(R.id.act_prod_det_auth_rcv);
    }

    private static String text(ProductDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Taps the field, turns the picker's wheel to the option and confirms. */
    private static void pick(ProductDetailsActivity details, int field, int option) {
        details.findViewById(field).performClick();
        // The picker the field just opened is the latest dialog shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) first(root, NumberPicker.class)).setValue(option);
        ProductScreens.viewWithText(root, "确定").performClick();
    }

    private static View first(View root, Class<?> type) {
        // Depth-first: the root itself if it matches, else the first match among its children in
        // order, else null.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void failuresOfRequestsSentWithNoScreenAttachedAreDropped() {
        // The activity is built but never started, and the presenter is detached before any
        // request, so no reply can reach a view.
        ProductDetailsPresenter presenter = new ProductDetailsPresenter();
        presenter.attachView(Robolectric.buildActivity(ProductDetailsActivity.class).get());
        presenter.detachView();
        // The same three requests run twice, once logged out and once offline.
        Runnable requests = () -> {
            presenter.getProductDetails("P001");
            presenter.productInterestRate("P001", "1000", "7");
            presenter.pushUserInfo("D001", "7", "1000", 12, 1, "P001");
        };
        // logged out, the server turns them down; offline, they fail on the way
        assertEquals(List.of(), TestSupport.repliesQueued(requests));
        TestSupport.offline(() -> assertEquals(List.of(), TestSupport.repliesQueued(requests)));
    }

    @Test
    public void pickAmountAndTermThenApplyCreatesTheOrder() {
        String mobile = "13608000001";
        // All three items done, so the button reads 立即申请 and apply goes straight to creating the
        // order.
        user(mobile, "basicinfo_verify", "contract_verify", "upload_verify");
        ProductDetailsActivity details = open("P001");

        assertEquals("示例贷", text(details, R.id.act_prod_det_name_tv));
        assertEquals("借款期限（天)", text(details, R.id.act_prod_det_loan_top_term_name_tv));
        assertEquals(Arrays.asList("身份认证", "已认证", "紧急联系人", "已认证", "上传资料", "已认证"),
                TestSupport.texts(items(details)));
        assertEquals("立即申请", text(details, R.id.act_prod_det_submit_bt));
        // The grid alternates value and label: 1000 over 7 days gives 3.50 interest, total
        // 1003.50.
        assertEquals(Arrays.asList("1000.00", "到账金额", "3.50", "利息", "1003.50", "应还总额"), rates(details));

        pick(details, R.id.act_prod_det_loan_price_top_tv, 2);
        assertEquals("3000", text(details, R.id.act_prod_det_loan_price_top_tv));
        // The grid is re-fetched after each pick: 3000 over 7 days gives 10.50, total 3010.50.
        TestSupport.waitUntil(() -> rates(details).contains("3010.50"));
        pick(details, R.id.act_prod_det_loan_top_term_tv, 1);
        assertEquals("14", text(details, R.id.act_prod_det_loan_top_term_tv));
        // Interest is linear, 0.5 per 1000 per day: 3000 over 14 days gives 21.00, total 3021.00.
        TestSupport.waitUntil(() -> rates(details).equals(
                Arrays.asList("3000.00", "到账金额", "21.00", "利息", "3021.00", "应还总额")));

        // The agreement box unticked stops the apply with its message.
        details.findViewById(R.id.act_prod_det_agreement_cb).performClick();
        // The box starts ticked, so the click above unticked it and this apply must create no
        // order.
        details.findViewById(R.id.act_prod_det_submit_bt).performClick();
        assertEquals("您还未阅读并同意以上协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orderNos(mobile).isEmpty());

        // Ticks the box again so the next apply goes through.
        details.findViewById(R.id.act_prod_det_agreement_cb).performClick();
        details.findViewById(R.id.act_prod_det_submit_bt).performClick();
        Intent orders = TestSupport.waitForStarted(details);
        assertEquals(UserOrderActivity.class.getName(), orders.getComponent().getClassName());
        // After apply, the orders list opens with loanType 0, the 全部 tab.
        assertEquals(0, orders.getIntExtra("loanType", -1));
        assertTrue(details.isFinishing());
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orderNos(mobile).size());
        // The new order is at 2, 待审核.
        assertEquals(2, server.orderStatus(server.orderNos(mobile).get(0)));
    }

    @Test
    public void unfinishedItemsLeadToTheirScreens() {
        // Identity done: the first unfinished item opens on apply, a tapped one opens its own screen.
        user("13608000002", "basicinfo_verify");
        ProductDetailsActivity details = open("P002");
        assertEquals(Arrays.asList("身份认证", "已认证", "紧急联系人", "未认证", "上传资料", "未认证"),
                TestSupport.texts(items(details)));
        // With items unfinished, the button reads 补充认证 and opens the first unfinished item, 紧急联系人.
        assertEquals("补充认证", text(details, R.id.act_prod_det_submit_bt));
        details.findViewById(R.id.act_prod_det_submit_bt).performClick();
        assertEquals(ContactsAuthenticationActivity.class.getName(), started(details));
        // Tapping an item's row opens that item's own screen, not the first unfinished one.
        ProductScreens.tapRow(items(details), "上传资料");
        assertEquals(UserUploadMeansActivity.class.getName(), started(details));
        // Neither tap creates an order.
        assertTrue(server.orderNos("13608000002").isEmpty());

        // Identity not done: the other items wait for it, identity opens the ID-card screen.
        user("13608000003");
        // A fresh screen for a user with no items done.
        details = open("P002");
        ProductScreens.tapRow(items(details), "紧急联系人");
        assertEquals("请先完成身份认证", ShadowToast.getTextOfLatestToast());
        // Without identity, the other items only show a toast and start nothing.
        assertNull(started(details));
        ProductScreens.tapRow(items(details), "身份认证");
        assertEquals(IDCardAuthenticationActivity.class.getName(), started(details));
    }

    private static String started(ProductDetailsActivity details) {
        Intent next = Shadows.shadowOf(details).getNextStartedActivity();
        // null when nothing was started since the last read, as after the refused tap.
        return next == null ? null : next.getComponent().getClassName();
    }
}
