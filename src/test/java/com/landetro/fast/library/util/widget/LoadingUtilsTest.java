/*
 * Checks LoadingUtils.setLoading and the LoadingProgress dialog it returns. Repeated calls for one
 * activity give the same dialog, while another activity gets its own. A shown dialog displays its
 * message beside a spinner. showSuccessImage swaps the spinner for an image, replaces the text and
 * dismisses the dialog by itself within 1500 ms of main-looper time.
 */
package com.landetro.fast.library.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landetro.fast.library.R;
import com.landetro.fast.library.widget.LoadingProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** LoadingUtils gives one spinner per activity; it shows a message and a success state that closes itself. */
@RunWith(RobolectricTestRunner.class)
public class LoadingUtilsTest {

    @Test
    public void givesAReusableSpinnerPerActivity() {
        // setup() takes the activity through create, start and resume so that dialogs can attach
        // to its window.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingProgress loading = LoadingUtils.setLoading(host);
        assertSame(loading, LoadingUtils.setLoading(host));
        assertNotSame(loading, LoadingUtils.setLoading(Robolectric.buildActivity(AppCompatActivity.class).setup().get()));

        loading = LoadingUtils.setLoading(host);
        loading.setMessage("清理中...");
        loading.show();
        assertTrue(loading.isShowing());
        assertEquals("清理中...", ((TextView) loading.findViewById(R.id.lib_loading_tv)).getText().toString());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.lib_loading_pb).getVisibility());

        loading.showSuccessImage("清理成功");
        assertEquals(View.GONE, loading.findViewById(R.id.lib_loading_pb).getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.lib_loading_iv).getVisibility());
        assertEquals("清理成功", ((TextView) loading.findViewById(R.id.lib_loading_tv)).getText().toString());
        // Advancing the paused main looper by 1500 ms runs the delayed dismissal; a longer delay
        // would leave the dialog showing.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());
    }
}
