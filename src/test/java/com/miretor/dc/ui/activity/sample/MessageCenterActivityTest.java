/*
 * Drives the message centre screen under Robolectric against the shared test backend, where a
 * logged-in user's messages come from rejected applications. The rows are read through helpers
 * that look up a row's view holder and its type label. The first test covers a first page of ten
 * and a pull-up that fails while offline. It then checks that a retried pull-up reaches twelve,
 * that a further one gives the no-more-data toast, that a pull-down refresh puts new unread
 * messages on top, and that tapping a row starts the web view activity. The second test checks the
 * shared empty view for a user with no messages.
 */
package com.miretor.dc.ui.activity.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.JobSupport;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.adapter.recycle.MessageListAdapter;
import com.landetro.fast.library.ui.LoadWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** The user's messages, paged, refreshed, read and unread apart; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * Assigned once before any test, so the row-tap check can compare the started URL against this
     * backend's base URL.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /**
     * findViewHolderForAdapterPosition returns null until that position has been laid out, which
     * is why the waits below also check for a holder before these helpers read a row.
     */
    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String type(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.list_item_msg_type_tv)).getText().toString();
    }

    /**
     * The label's text colour is how read state is checked: theme_orange for unread, theme_gray
     * for read.
     */
    private static int typeColour(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.list_item_msg_type_tv)).getCurrentTextColor();
    }

    @Test
    public void messagesArePagedRefreshedAndOpen() {
        TestSupport.loginAs("13900000201");
        JobSupport.rejectedApplications("13900000201", 6);    // 12 messages
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View pull = centre.findViewById(R.id.act_msg_center_srl);
        RecyclerView rows = centre.findViewById(R.id.act_msg_center_rcv);
        int unread = centre.getResources().getColor(R.color.theme_orange);
        int read = centre.getResources().getColor(R.color.theme_gray);

        // The first page holds ten of the twelve messages; the wait also needs row 0's holder
        // before its label can be read.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10
                && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("审核通知", type(rows, 0));
        assertEquals(unread, typeColour(rows, 0));

        // a pull-up while offline fails; the next one asks for the same page again
        TestSupport.offline(() -> {
            // A negative pull distance is a pull-up that asks for the next page; the positive
            // distance further down is a pull-down refresh.
            JobSupport.pull(pull, -300);
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        // With twelve messages and pages of ten, the retried page holds the last two, so reaching
        // 12 shows the failed page was asked for again rather than skipped.
        JobSupport.pull(pull, -300);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        // A third pull-up finds nothing past twelve, shows the no-more-data toast and leaves the
        // count at 12.
        JobSupport.pull(pull, -300);
        TestSupport.waitUntil(() -> ShadowToast.showedToast("没有更多数据了"));
        assertEquals(12, rows.getAdapter().getItemCount());

        // one more message arrives; a refresh shows it unread above the read ones
        JobSupport.rejectedApplications("13900000201", 1);
        // Six rejections gave twelve messages, so one rejection adds two, the unread rows 0 and 1.
        // A refresh loads only the first page, so the count drops back to 10, and row 2 is one of
        // the already listed messages, now drawn as read.
        JobSupport.pull(pull, 300);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10
                && rows.findViewHolderForAdapterPosition(2) != null && typeColour(rows, 2) == read);
        assertEquals(unread, typeColour(rows, 0));
        assertEquals(unread, typeColour(rows, 1));
        assertEquals("借款申请", type(rows, 1));

        // Row 1's tap must start LoadWebViewActivity with an htmlUrl on the backend's msg page,
        // and fetching that URL must return a page titled with the row's type.
        row(rows, 1).performClick();
        Intent web = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("htmlUrl"), web.getStringExtra("htmlUrl").startsWith(server.baseUrl() + "index/page/msg?id="));
        String page = JobSupport.fetch(web.getStringExtra("htmlUrl"), null);
        assertTrue(page, page.contains("<title>借款申请</title>"));
    }

    @Test
    public void noMessagesShowsTheEmptyText() {
        TestSupport.loginAs("13900000202");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView rows = centre.findViewById(R.id.act_msg_center_rcv);
        // The wait ends once the message adapter is in place, after which the empty view must
        // already be shown.
        TestSupport.waitUntil(() -> rows.getAdapter() instanceof MessageListAdapter);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.view_empty).getVisibility());
        // The empty text ends in two newlines, and the submit button that the shared empty view
        // carries stays hidden.
        assertEquals("暂无消息\n\n", ((TextView) centre.findViewById(R.id.view_empty_tv)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.view_empty_submit_tv).getVisibility());
    }
}
