/*
 * Tests the fourth tab of MainActivity for a logged-in user: the hotline call behind a confirm
 * dialog and the CALL_PHONE permission, the unread-message icon, recommended products and where
 * they lead, and the shortcut buttons. openMyTab selects the loan UI, logs in, builds the activity
 * into the controller and main fields, clicks the tab and waits until the account text shows the
 * mobile number. The helpers and assertions read those two fields, so openMyTab has to run first
 * in each test. Each test uses its own mobile number, so server state set in one test does not
 * carry into another.
 */
package com.miretor.dc.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.JobSupport;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.order.UserOrderActivity;
import com.miretor.dc.ui.activity.product.ProductDetailsActivity;
import com.miretor.dc.ui.activity.product.ProductDisqualificationActivity;
import com.miretor.dc.ui.activity.sample.MessageCenterActivity;
import com.miretor.dc.ui.activity.sample.SettingActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.BackendServer;

/** The "my" page of the loan UI (tab 4 of MainActivity, logged in). */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Set once per class; tests use it to add users and to switch item and product flags.
     */
    private static BackendServer server;

    /**
     * Kept so a test can pause, stop, restart and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Logs in, opens the loan UI and taps the "my" tab; waits for the user info. */
    private View openMyTab(String mobile) {
        // Reset on every open because the flag is static and VestHomeFragmentTest sets it to true.
        MyApplication.isVest = false;
        TestSupport.loginAs(mobile);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_rb_4).performClick();
        // Runs pending main-looper work, so the fragment tagged MyFragment exists before the
        // lookup.
        ShadowLooper.idleMainLooper();
        View page = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        TextView account = page.findViewById(R.id.fr_my_user_account_tv);
        // The account here shows the full mobile number, with no mask.
        TestSupport.waitUntil(() -> mobile.equals(account.getText().toString()));
        return page;
    }

    private static int msgIcon(View page) {
        ImageView icon = page.findViewById(R.id.fr_my_msg_iv);
        // Gives the resource id the drawable was created from, so tests compare R.drawable ids
        // instead of images.
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView recommendations(View page) {
        RecyclerView list = page.findViewById(R.id.fr_my_user_recommend_rcy);
        // Waits for the adapter type, three items and three laid-out children, because tests click
        // children 0 to 2 by index.
        TestSupport.waitUntil(() -> list.getAdapter() instanceof ProductListAdapter
                && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    private static Intent nextStarted(MainActivity main) {
        // Each call pops the next started intent, or gives null when none is queued.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void hotlineIsCalledOnceThePhonePermissionIsGranted() {
        View page = openMyTab("13900000101");
        assertEquals("客服热线：400-800-1234", ((TextView) page.findViewById(R.id.fr_my_call_tv)).getText().toString());
        assertEquals(R.drawable.icon_msg, msgIcon(page));

        page.findViewById(R.id.fr_my_call).performClick();
        // Climbs from a known view id to the dialog's root, so all of the dialog's texts can be
        // gathered.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_prompt_title_tv).getRootView();
        List<String> texts = TestSupport.texts(dialog);
        assertTrue(texts.toString(), texts.contains("客服热线") && texts.contains("确定拨打电话400-800-1234吗？"));
        dialog.findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();

        // the system asks; the user allows
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(main).getAction());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Grants the permission in the shadow application before delivering the result, so a later
        // permission check also passes.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Delivers the result by hand, using the request code and the permissions the activity
        // asked for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The call intent is waited for rather than popped at once.
        Intent call = TestSupport.waitForStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void deniedPhonePermissionPlacesNoCall() {
        View page = openMyTab("13900000102");
        page.findViewById(R.id.fr_my_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();

        // Marks CALL_PHONE as a permission whose rationale should be shown, then delivers a
        // denial.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idles so that the toast posted by the denial handling has been shown.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("请开启权限,不然无法直接拨打电话"));
        // Only the permission request was queued, so the second poll finds nothing and no call was
        // started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(main).getAction());
        assertNull(nextStarted(main));
    }

    @Test
    public void unreadMarkClearsOnceTheMessagesAreRead() {
        // A fresh user with one rejected application, which makes the unread icon appear.
        server.addUser("13900000103", "123456");
        JobSupport.rejectedApplications("13900000103", 1);
        View page = openMyTab("13900000103");
        assertEquals(R.drawable.icon_msg_ing, msgIcon(page));

        page.findViewById(R.id.fr_my_msg_iv).performClick();
        Intent intent = nextStarted(main);
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses and stops main, so the later restart and resume bring it back the way returning
        // from another screen would.
        controller.pause().stop();
        MessageCenterActivity centre = TestSupport.launch(intent);
        RecyclerView rows = centre.findViewById(R.id.act_msg_center_rcv);
        // Waiting for the two rows makes sure the centre has loaded before it is finished.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        centre.finish();

        // Back in the foreground, main must switch the icon to icon_msg.
        controller.restart().resume();
        TestSupport.waitUntil(() -> msgIcon(page) == R.drawable.icon_msg);
    }

    @Test
    public void recommendationTapRunsTheEligibilityCheck() {
        View page = openMyTab("13900000104");
        RecyclerView list = recommendations(page);
        // Row 0 is 闪电借, which reaches the details screen below with channel code P002.
        assertEquals("闪电借", ((TextView) list.getChildAt(0).findViewById(R.id.view_product_introduce_apply_product_name_tv)).getText().toString());

        // not yet verified: the ID card comes first
        list.getChildAt(0).performClick();
        assertEquals(IDCardAuthenticationActivity.class.getName(),
                TestSupport.waitForStarted(main).getComponent().getClassName());

        // With basicinfo_verify done, the same row leads to the details screen instead.
        server.setAuthItemDone("13900000104", "basicinfo_verify", true);
        list.getChildAt(0).performClick();
        Intent details = TestSupport.waitForStarted(main);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P002", details.getStringExtra("channelCode"));

        // Marks P004 rejected only for this step; the finally block clears it even if an assertion
        // fails, so the shared server is left unchanged.
        server.setProductRejected("P004", true);
        try {
            list.getChildAt(1).performClick();
            Intent rejected = TestSupport.waitForStarted(main);
            assertEquals(ProductDisqualificationActivity.class.getName(), rejected.getComponent().getClassName());
            assertEquals("P004", rejected.getStringExtra("channelCode"));
        } finally {
            server.setProductRejected("P004", false);
        }

        // a product that registers elsewhere opens its page
        list.getChildAt(2).performClick();
        Intent web = nextStarted(main);
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The register URL is the base URL plus the product's channel_code, P006.
        assertEquals(server.baseUrl() + "index/page/register?channel_code=P006", web.getStringExtra("htmlUrl"));
    }

    @Test
    public void shortcutsOpenOrdersSettingsMessagesAndProducts() {
        View page = openMyTab("13900000105");
        RecyclerView shortcuts = page.findViewById(R.id.fr_my_user_loan_rcy);
        // Shortcut 0 opens orders with loanType 1 and shortcut 4 with loanType 0. The default of
        // -1 tells a missing extra apart from 0.
        shortcuts.getChildAt(0).performClick();
        Intent repaying = nextStarted(main);
        assertEquals(UserOrderActivity.class.getName(), repaying.getComponent().getClassName());
        assertEquals(1, repaying.getIntExtra("loanType", -1));
        shortcuts.getChildAt(4).performClick();
        assertEquals(0, nextStarted(main).getIntExtra("loanType", -1));

        page.findViewById(R.id.fr_my_setting_iv).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        page.findViewById(R.id.fr_my_msg_iv).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // This header switches to the products tab instead of starting an activity.
        page.findViewById(R.id.fr_my_user_loan_recommend_rl).performClick();
        // Idles so the fragment switch is committed before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_rb_2)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ProductFragment").isVisible());
    }
}
