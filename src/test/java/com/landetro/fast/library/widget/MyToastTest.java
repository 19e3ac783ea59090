/*
 * Shows MyToast through its text and string-resource overloads and reads the last toast back with
 * Robolectric's ShadowToast. The checks cover the custom view's text, centre gravity with a
 * 100-pixel vertical offset, and the long duration.
 */
package com.landetro.fast.library.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.fast.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MyToast: the text in the library's toast layout, centred, shown long. */
@RunWith(RobolectricTestRunner.class)
public class MyToastTest {

    private static String latestText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsTextCentredAndLong() {
        Application app = RuntimeEnvironment.getApplication();
        MyToast.show("已复制到剪贴板", app);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已复制到剪贴板", latestText());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(100, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());

        // The resource overload must resolve the id to its string rather than show the number.
        MyToast.show(R.string.sure, app);
        assertEquals(app.getString(R.string.sure), latestText());
    }
}
