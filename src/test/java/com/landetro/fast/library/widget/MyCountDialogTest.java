/*
 * Presses the keypad buttons of MyCountDialog by id and reads the number from its EditText.
 * setCounts seeds the field, digit keys append, back deletes the last digit and clear empties it.
 * Confirm passes the text to the listener and closes, while cancel closes without calling it.
 */
package com.landetro.fast.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.landetro.fast.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The numeric keypad: keys edit the number, confirm hands it over, cancel does not. */
@RunWith(RobolectricTestRunner.class)
public class MyCountDialogTest {

    private static void press(MyCountDialog dialog, int... keys) {
        for (int key : keys) {
            dialog.findViewById(key).performClick();
        }
    }

    @Test
    public void keysEditTheNumberAndConfirmHandsItOver() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array slot, so that the lambda can write the confirmed number.
        String[] confirmed = new String[1];
        MyCountDialog dialog = new MyCountDialog(host).setMyListener(number -> confirmed[0] = number).setCounts("1");
        dialog.show();
        EditText result = dialog.findViewById(R.id.et_result);
        assertEquals("1", result.getText().toString());

        // Starting from 1: 2 gives 12, 0 gives 120, back gives 12, and 5 gives 125.
        press(dialog, R.id.num2, R.id.num0, R.id.back, R.id.num5);
        assertEquals("125", result.getText().toString());
        press(dialog, R.id.confirm);
        assertEquals("125", confirmed[0]);
        assertFalse(dialog.isShowing());

        confirmed[0] = null;
        MyCountDialog second = new MyCountDialog(host).setMyListener(number -> confirmed[0] = number);
        second.show();
        // 3 is typed, clear empties the field, then 7 leaves "7".
        press(second, R.id.num3, R.id.clear, R.id.num7);
        assertEquals("7", ((EditText) second.findViewById(R.id.et_result)).getText().toString());
        press(second, R.id.cancel);
        // confirmed was reset before this dialog opened, so null proves cancel never called the
        // listener.
        assertNull(confirmed[0]);
        assertFalse(second.isShowing());
    }
}
