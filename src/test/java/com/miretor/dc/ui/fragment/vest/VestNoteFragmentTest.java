/*
 * Exercises the vest notes tab end to end against the shared backend server, and separately
 * exercises the presenter once its view is detached. openNotes logs in, builds SelfMainActivity
 * through a controller it keeps, taps the second tab button and returns the view of the fragment
 * tagged ProductFragment. writeNote drives the note editor that the tab starts: it stops main,
 * launches the editor from the recorded intent, types, submits, waits for the editor to close and
 * then restarts main, as a return from another screen would. content gives null until a row is
 * bound, so the waits check row text as well as item counts.
 */
package com.miretor.dc.ui.fragment.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.JobSupport;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.mvp.presenter.vest.VestNotePresenter;
import com.miretor.dc.ui.SelfMainActivity;
import com.miretor.dc.ui.activity.vest.AddNoteActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.BackendServer;

/** The notes tab of the vest UI: list, add, edit, delete, paging. */
@RunWith(RobolectricTestRunner.class)
public class VestNoteFragmentTest {
    /**
     * Shared across tests; it adds users, reads their tokens and counts the notes stored for each
     * mobile.
     */
    private static BackendServer server;

    /**
     * Kept so tests can pause, stop, restart and resume main to act out leaving for another screen
     * and coming back.
     */
    private ActivityController<SelfMainActivity> controller;
    private SelfMainActivity main;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Logs in, opens the vest UI and taps the notes tab. */
    private View openNotes(String mobile) {
        MyApplication.isVest = true;
        TestSupport.loginAs(mobile);
        // Logging in happens before the build, so the first load of the notes list already carries
        // this session.
        controller = Robolectric.buildActivity(SelfMainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_rb_2).performClick();
        ShadowLooper.idleMainLooper();
        // The notes page is registered under the fragment tag ProductFragment; the idle above lets
        // the tab's transaction run before the lookup.
        return main.getSupportFragmentManager().findFragmentByTag("ProductFragment").getView();
    }

    /** The text of a shown row, or null while the list is not laid out. */
    private static String content(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.list_item_vest_content_tv)).getText().toString();
    }

    /** Types the text on the note screen that the tab started, submits, and comes back. */
    private void writeNote(String text) {
        // Waits until the tab has started the editor and takes its intent; Robolectric only
        // records started activities, so the editor is launched by hand below.
        Intent intent = TestSupport.waitForStarted(main);
        // Main is stopped while the editor is in front, so it later goes through restart and
        // resume as on a real return.
        controller.pause().stop();
        AddNoteActivity note = TestSupport.launch(intent);
        EditText field = note.findViewById(R.id.act_vest_add_note_ed);
        // In edit mode the editor first loads the existing text, and a load arriving after setText
        // could overwrite what is typed, so the wait comes first.
        if ("edit".equals(intent.getStringExtra("noteEditType"))) {
            TestSupport.waitUntil(() -> field.getText().length() > 0);
        }
        field.setText(text);
        note.findViewById(R.id.title_right_iv).performClick();
        // The editor closes itself after the submit; main is restarted only after that, so the
        // list reloads after the save.
        TestSupport.waitUntil(note::isFinishing);
        controller.restart().resume();
    }

    @Test
    public void failuresOfRequestsSentWithNoNotesTabAttachedAreDropped() {
        // A presenter whose view has been attached and then detached; both requests go out with no
        // notes tab attached.
        VestNotePresenter presenter = new VestNotePresenter();
        presenter.attachView(new VestNoteFragment());
        presenter.detachView();
        Runnable requests = () -> {
            presenter.getNotesList(1);
            presenter.deleteOnceNote("1");
        };
        // logged out, the server turns them down; offline, they fail on the way
        assertEquals(List.of(), TestSupport.repliesQueued(requests));
        // The same two requests are sent again offline, and once more no reply is expected to be
        // queued.
        TestSupport.offline(() -> assertEquals(List.of(), TestSupport.repliesQueued(requests)));
    }

    @Test
    public void notesAreAddedEditedAndDeleted() {
        // Each test uses its own mobile, so the server's note count for that user starts at zero.
        String mobile = "13900000401";
        View page = openNotes(mobile);
        RecyclerView rows = page.findViewById(R.id.fr_vest_note_ecv);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_empty).getVisibility());

        page.findViewById(R.id.fr_vest_note_add_iv).performClick();
        // The first save shows the success toast and yields one row.
        writeNote("买牛奶");
        assertTrue(ShadowToast.showedToast("添加成功"));
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        page.findViewById(R.id.fr_vest_note_add_iv).performClick();
        writeNote("交电费");
        // Newest first: after the second save, 交电费 sits at position 0 and the older note at 1.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2 && "交电费".equals(content(rows, 0)));
        assertEquals(View.GONE, page.findViewById(R.id.view_empty).getVisibility());

        // edit the older note: its text is loaded first
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_vest_edit_tv).performClick();
        // Editing changes no count: the server still holds 2 notes for this mobile, and row 1
        // shows the new text.
        writeNote("买牛奶和面包");
        TestSupport.waitUntil(() -> "买牛奶和面包".equals(content(rows, 1)));
        assertEquals(2, server.noteCount(mobile));

        // Deletes the top row twice; left is the number of rows expected after each confirm, first
        // 1 and then 0.
        for (int left = 1; left >= 0; left--) {
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_vest_delete_tv).performClick();
            // The root view of the confirm button is the whole dialog, so texts can search it for
            // the prompt.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_choose_confirm_tv).getRootView();
            assertTrue(TestSupport.texts(dialog).contains("你确认删除此条记录么？"));
            dialog.findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();
            // An effectively final copy, because the lambda cannot capture the changing loop
            // variable.
            int expected = left;
            // While a row remains, row 0 must also be bound so that the next pass can click its
            // delete button; once none are left, only the count matters.
            TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == expected
                    && (expected == 0 || content(rows, 0) != null));
        }
        assertEquals(0, server.noteCount(mobile));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_empty).getVisibility());
        assertEquals("暂未添加记事本", ((TextView) page.findViewById(R.id.view_empty_tv)).getText().toString());
    }

    @Test
    public void notesArePagedAndRefreshed() {
        String mobile = "13900000402";
        // Twelve notes are posted straight to the server API with the user's token before the tab
        // opens, so there are two pages of data.
        server.addUser(mobile, "123456");
        String token = server.userField(mobile, "token");
        for (int i = 1; i <= 12; i++) {
            JobSupport.post("index/Notes/note_add", token, "content", "记事" + i);
        }
        View page = openNotes(mobile);
        View pull = page.findViewById(R.id.fr_vest_note_srl);
        RecyclerView rows = page.findViewById(R.id.fr_vest_note_ecv);
        // The first page holds 10 rows with the newest, 记事12, on top; the other 2 belong to the
        // next page.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10 && content(rows, 0) != null);
        assertEquals("记事12", content(rows, 0));

        // a pull-up while offline fails; the next one asks for the same page again
        TestSupport.offline(() -> {
            // A negative distance pulls up to load more, and a positive one further down pulls to
            // refresh.
            JobSupport.pull(pull, -300);
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        // Cleared so that the later toast checks only see toasts shown after this point.
        ShadowToast.reset();
        // The retry asks for page 2 again, not page 3, so the list grows from 10 to 12.
        JobSupport.pull(pull, -300);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        // back from another screen: the list starts again at page 1
        controller.pause().stop();
        controller.restart().resume();
        // Waits until the reload has replaced the 12 rows, then checks that only page 1 is back.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() != 12);
        assertEquals(10, rows.getAdapter().getItemCount());
        JobSupport.pull(pull, -300);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        // With all 12 loaded, one more pull-up gives the no-more-data toast and the count stays at
        // 12.
        JobSupport.pull(pull, -300);
        TestSupport.waitUntil(() -> ShadowToast.showedToast("没有更多数据了"));
        assertEquals(12, rows.getAdapter().getItemCount());

        // a pull while offline ends, so a pull once the network is back reloads
        TestSupport.offline(() -> {
            JobSupport.pull(pull, 300);
            TestSupport.waitUntil(() -> ShadowToast.showedToast("网络连接异常，请稍后重试"));
        });
        // The failed offline refresh has ended, so this online refresh brings the list back to the
        // 10 rows of page 1.
        JobSupport.pull(pull, 300);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
    }
}
