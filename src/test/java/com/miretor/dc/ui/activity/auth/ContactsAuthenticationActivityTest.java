/*
 * Fills in and submits the two emergency contacts on ContactsAuthenticationActivity against the
 * in-process server, then reads the saved fields back both from the server and from a freshly
 * opened screen. Relations are chosen through the picker dialog, whose NumberPicker and confirm
 * button are found by a depth-first view search. Waiting relies on the loading dialog shown during
 * setup: once it is hidden, the saved contacts have arrived. A second test checks that an empty
 * name and a ten-digit mobile are refused with toasts and that nothing reaches the server.
 */
package com.miretor.dc.ui.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.BackendServer;

/** The two emergency contacts are shown, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAuthenticationActivityTest {
    /**
     * Used to read the stored user fields directly, without going through the app.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    /** Opens the screen and waits until the saved contacts have come back. */
    private static ContactsAuthenticationActivity open() {
        ContactsAuthenticationActivity activity = Robolectric.buildActivity(ContactsAuthenticationActivity.class).setup().get();
        // Assumes the loading dialog is the latest one shown during setup; its hiding marks the
        // contacts request as finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        return activity;
    }

    private static void type(ContactsAuthenticationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the relation field, turns the picker's wheel to the index and confirms. */
    private static void pickRelation(ContactsAuthenticationActivity activity, int id, int index) {
        // The click opens the picker, so the latest dialog on the next line is that picker.
        activity.findViewById(id).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) first(picker, NumberPicker.class, null)).setValue(index);
        first(picker, TextView.class, "确定").performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first match or null. A null text matches any
     * view of the type. A non-null text casts to TextView, so a non-null text is only valid when
     * the type is TextView or a subclass.
     */
    private static View first(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(ContactsAuthenticationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTwoContactsAndShowsThemAgain() {
        String mobile = "13966000041";
        TestSupport.loginAs(mobile);
        ContactsAuthenticationActivity activity = open();
        type(activity, R.id.act_auth_contacts_name_1_et, "王父");
        // Index 0 of the picker; the server check below expects its label to be stored as
        // relationship_1.
        pickRelation(activity, R.id.act_auth_contacts_relation_1_tv, 0);
        type(activity, R.id.act_auth_contacts_phone_1_et, "13911112222");
        type(activity, R.id.act_auth_contacts_name_2_et, "赵友");
        pickRelation(activity, R.id.act_auth_contacts_relation_2_tv, 4);
        type(activity, R.id.act_auth_contacts_phone_2_et, "15833334444");
        // Index 4 of the picker yields this label, which the reopened screen must show again.
        assertEquals("朋友", text(activity, R.id.act_auth_contacts_relation_2_tv));
        activity.findViewById(R.id.act_auth_contacts_submit_bt).performClick();

        // A successful save finishes the screen, so finishing marks the end of the round trip.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王父", server.userField(mobile, "emergency_name_1"));
        // The relation is stored by its label text, not by its picker index.
        assertEquals("父母", server.userField(mobile, "relationship_1"));
        assertEquals("15833334444", server.userField(mobile, "emergency_mobile_2"));

        // A fresh instance loads from the server, so matching texts prove the round trip rather
        // than leftover view state.
        ContactsAuthenticationActivity again = open();
        assertEquals(List.of("王父", "父母", "13911112222", "赵友", "朋友", "15833334444"), List.of(
                text(again, R.id.act_auth_contacts_name_1_et), text(again, R.id.act_auth_contacts_relation_1_tv),
                text(again, R.id.act_auth_contacts_phone_1_et), text(again, R.id.act_auth_contacts_name_2_et),
                text(again, R.id.act_auth_contacts_relation_2_tv), text(again, R.id.act_auth_contacts_phone_2_et)));
    }

    @Test
    public void refusesEmptyNameAndBadMobile() {
        String mobile = "13966000042";
        TestSupport.loginAs(mobile);
        ContactsAuthenticationActivity activity = open();
        type(activity, R.id.act_auth_contacts_name_1_et, "王父");
        pickRelation(activity, R.id.act_auth_contacts_relation_1_tv, 0);
        type(activity, R.id.act_auth_contacts_phone_1_et, "13911112222");
        // Contact 2's name is left empty on purpose, while its relation and mobile are filled, so
        // only the name check can fail.
        pickRelation(activity, R.id.act_auth_contacts_relation_2_tv, 1);
        type(activity, R.id.act_auth_contacts_phone_2_et, "15833334444");
        activity.findViewById(R.id.act_auth_contacts_submit_bt).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.act_auth_contacts_name_2_et, "赵妻");
        // Ten digits, one fewer than the eleven-digit mobiles accepted above, so only the mobile
        // check fails now.
        type(activity, R.id.act_auth_contacts_phone_2_et, "1583333444");
        activity.findViewById(R.id.act_auth_contacts_submit_bt).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refused submit saved anything: contact 1's name is still absent on the server.
        assertNull(server.userField(mobile, "emergency_name_1"));
    }
}
