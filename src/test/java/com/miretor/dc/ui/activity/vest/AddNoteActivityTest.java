/*
 * Opens the vest-mode note editor directly, with the extras the notes tab passes: noteEditType
 * and, for edits, noteID. It then checks the save action behind the title bar's right icon. Each
 * test logs in its own user, so the backend's per-user note count is not shared between tests.
 * JobSupport.post calls the notes endpoints with that user's token to create, list or delete notes
 * outside the screen.
 */
package com.miretor.dc.ui.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.miretor.dc.JobSupport;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** The note screen's checks, with the extras the notes tab passes. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteActivityTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    private static AddNoteActivity open(String type, String noteId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class);
        intent.putExtra("noteEditType", type);
        // noteID is only added for an edit; add mode and the no-mode case open without it.
        if (noteId != null) {
            intent.putExtra("noteID", noteId);
        }
        return TestSupport.launch(intent);
    }

    @Test
    public void emptyOrBlankTextIsNotStored() {
        MyApplication.isVest = true;
        TestSupport.loginAs("13900000411");
        AddNoteActivity note = open("add", null);
        EditText field = note.findViewById(R.id.act_vest_add_note_ed);
        // Both empty and whitespace-only text must get the same toast; resetting before each pass
        // keeps the first toast from satisfying the second check.
        for (String text : new String[]{"", "   "}) {
            ShadowToast.reset();
            field.setText(text);
            note.findViewById(R.id.title_right_iv).performClick();
            assertEquals("请输入记事内容", ShadowToast.getTextOfLatestToast());
        }
        // Idling the main looper lets any posted finish run before isFinishing is read, and the
        // backend must still hold no notes.
        ShadowLooper.idleMainLooper();
        assertFalse(note.isFinishing());
        assertEquals(0, server.noteCount("13900000411"));
    }

    @Test
    public void withoutAModeTheNoteIsAdded() {
        MyApplication.isVest = true;
        TestSupport.loginAs("13900000413");
        // A null mode must fall back to adding: the save finishes the screen and the backend
        // stores one note.
        AddNoteActivity note = open(null, null);
        ((EditText) note.findViewById(R.id.act_vest_add_note_ed)).setText("买菜");
        note.findViewById(R.id.title_right_iv).performClick();
        TestSupport.waitUntil(note::isFinishing);
        assertEquals(1, server.noteCount("13900000413"));
    }

    @Test
    public void editingANoteDeletedElsewhereShowsTheServerMessage() {
        MyApplication.isVest = true;
        TestSupport.loginAs("13900000412");
        String token = server.userField("13900000412", "token");
        JobSupport.post("index/Notes/note_add", token, "content", "旧记事");
        // The id is taken from the first entry on page 1 of the list, which holds the single note
        // this user has.
        String id = JobSupport.post("index/Notes/note_list", token, "page", "1").getAsJsonObject()
                .getAsJsonArray("note_list").get(0).getAsJsonObject().get("id").getAsString();
        AddNoteActivity note = open("edit", id);
        EditText field = note.findViewById(R.id.act_vest_add_note_ed);
        // Edit mode loads the stored text into the field; waiting for it keeps that load from
        // overwriting the new text typed below.
        TestSupport.waitUntil(() -> "旧记事".equals(field.getText().toString()));

        // Deleting the note on the backend after it loaded makes the save fail, so the screen
        // shows the server's message and stays open.
        JobSupport.post("index/Notes/note_delete", token, "note_id", id);
        field.setText("新内容");
        note.findViewById(R.id.title_right_iv).performClick();
        TestSupport.waitUntil(() -> "记事不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(note.isFinishing());
    }
}
