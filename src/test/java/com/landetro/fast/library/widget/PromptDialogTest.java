/*
 * Shows PromptDialog as a DialogFragment on a real activity and checks the Dialog it builds.
 * Fragment transactions run asynchronously, so the main looper is idled after each show and click
 * before anything is read. The first prompt has every part set and is closed by its positive
 * button. The second has only a message and a positive button with neither text nor listener. That
 * hides the title, the negative button and the divider, and falls back to the default confirm
 * text.
 */
package com.landetro.fast.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landetro.fast.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The library's prompt: title, message, one or two buttons; a tap closes it and runs the listener. */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsAndButtonsAndRunsTheTappedOne() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array slot, so that the click lambdas can record which button ran.
        String[] tapped = new String[1];
        PromptDialog prompt = new PromptDialog().setTitle("提示").setMsg("确定删除这条记录吗？")
                .setNegativeButton("再想想", v -> tapped[0] = "neg")
                .setPositiveButton("删除", v -> tapped[0] = "pos")
                .setIsCancelable(false);
        prompt.show(host.getSupportFragmentManager(), "prompt");
        // Runs the pending fragment transaction so that the dialog exists before getLatestDialog.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", text(dialog, R.id.tvPromptTitle));
        assertEquals("确定删除这条记录吗？", text(dialog, R.id.tvPromptMsg));
        assertEquals("再想想", text(dialog, R.id.btnNeg));
        assertEquals("删除", text(dialog, R.id.btnPos));
        assertFalse(prompt.isCancelable());
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        // The window width is 85% of the screen, cut to an int: a 480-pixel screen would give 408.
        assertEquals((int) (metrics.widthPixels * 0.85), dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.btnPos).performClick();
        // Idling lets the dismissal commit, after which the fragment is gone from the manager.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pos", tapped[0]);
        assertFalse(dialog.isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("prompt"));

        // one button and no title: the cancel button and its divider go, the confirm text defaults
        new PromptDialog().setMsg("网络异常").setPositiveButton(null, null)
                .show(host.getSupportFragmentManager(), "one");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, one.findViewById(R.id.tvPromptTitle).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.btnNeg).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.viewDialogLine).getVisibility());
        assertEquals(host.getString(R.string.sure), text(one, R.id.btnPos));
        one.findViewById(R.id.btnPos).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A null listener does not stop the tap from dismissing.
        assertFalse(one.isShowing());
    }
}
