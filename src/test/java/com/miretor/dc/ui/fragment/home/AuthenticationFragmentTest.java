/*
 * Drives the third tab of MainActivity against one backend server per class, checking the masked
 * account, the progress percentage and the group and item labels, then clicking items by their
 * label. openAuthTab logs in, builds the activity, clicks the tab and waits until the list and the
 * account text are both filled. clickItem finds the label's TextView and climbs to the row that
 * the RecyclerView holds, then clicks that row rather than the label. Until the ID card step is
 * saved, the other items show a toast and start nothing.
 */
package com.miretor.dc.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.auth.ContactsAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.IDCardAuthenticationActivity;
import com.miretor.dc.ui.activity.auth.UserUploadMeansActivity;
import com.landetro.fast.library.ui.LoadWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.BackendServer;

/** The authentication tab shows the account, the progress and the item groups; items open their steps. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationFragmentTest {
    /**
     * Shared by both tests, which read the user's token and salt from it and mark items done on
     * it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every login and request in the class reaches the same
        // server.
        server = TestSupport.server();
    }

    /** Logs in, opens MainActivity and its third tab, and waits for the groups. */
    private Activity openAuthTab(String mobile) {
        // Login runs before the activity is built, so the tab's first loads happen for this user.
        TestSupport.loginAs(mobile);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_3).performClick();
        // Waits for three things: the list container exists, the last label has been drawn, and
        // the account text is not empty. Checking all three keeps the assertions from running
        // before either part has loaded.
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_auth_list_ll) != null
                && TestSupport.texts(main.findViewById(R.id.fr_auth_list_ll)).contains("运营商认证")
                && ((TextView) main.findViewById(R.id.fr_auth_user_account_tv)).getText().length() > 0);
        return main;
    }

    /** Clicks the grid item whose label is the text. */
    private static void clickItem(Activity main, String label) {
        // find returns null when no label matches, so a wrong label fails here with a
        // NullPointerException.
        View view = find(main.findViewById(R.id.fr_auth_list_ll), label);
        // Stops when the parent is the RecyclerView, which leaves view on the item row itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first in child order, and the first TextView whose whole text equals the
     * argument wins. A label that also appears earlier in the tree would be found there instead.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsProgressAndGroupsAndGatesItemsOnIdCard() {
        Activity main = openAuthTab("13966000001");
        // The mask keeps the first three and last four digits: 13966000001 shows as 139****0001.
        assertEquals("139****0001", ((TextView) main.findViewById(R.id.fr_auth_user_account_tv)).getText().toString());
        // A fresh user starts at 0%.
        assertEquals("0%", ((TextView) main.findViewById(R.id.fr_auth_user_auth_seed_tv)).getText().toString());
        List<String> texts = TestSupport.texts(main.findViewById(R.id.fr_auth_list_ll));
        // Group titles and item labels come back in tree order as one flat list.
        assertEquals(List.of("基础认证", "身份认证", "紧急联系人", "上传资料", "加分认证", "运营商认证"), texts);

        for (String gated : new String[]{"紧急联系人", "上传资料", "运营商认证"}) {
            // Reset for each item, so the toast checked is the one from this click.
            ShadowToast.reset();
            clickItem(main, gated);
            assertEquals("请先完成身份证认证", ShadowToast.getTextOfLatestToast());
            // Each gated click must also leave no started activity in the queue.
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        }
        clickItem(main, "身份认证");
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(IDCardAuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterIdCardEveryItemOpensItsStep() throws Exception {
        String mobile = "13966000002";
        TestSupport.loginAs(mobile);
        // arranged: the ID card passed, and one more item done
        JobSupport.post("index/Authentication/user_save", server.userField(mobile, "token"),
                "name", "张三", "idcard", "110101199003071234");
        // Marks the operator item done directly on the server, without going through its web page.
        server.setAuthItemDone(mobile, "operator_verify", true);

        Activity main = openAuthTab(mobile);
        // Read only after the tab opens, so it reflects both the saved ID card and the operator
        // flag.
        assertEquals("25%", ((TextView) main.findViewById(R.id.fr_auth_user_auth_seed_tv)).getText().toString());
        clickItem(main, "紧急联系人");
        assertEquals(ContactsAuthenticationActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickItem(main, "上传资料");
        assertEquals(UserUploadMeansActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickItem(main, "运营商认证");
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The operator page URL is the server base URL plus a path carrying the user's salt, so it
        // differs from user to user.
        assertEquals(server.baseUrl() + "h5/operator?from=app&salt=" + server.userField(mobile, "salt"),
                web.getStringExtra("htmlUrl"));
    }
}
