package com.landetro.fast.library.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.product.ProductHotActivity;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list skeleton of BaseActivity and BaseFragment: placeholder rows until the reply, then hide() puts the
 * screen's own adapter back with the rows the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SkeletonScreenTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The reply may already be in when the screen is up, so only the end state is certain: the real adapter, with rows. */
    private static void assertRealAdapterBack(RecyclerView list) {
        TestSupport.waitUntil(() -> list.getAdapter() instanceof ProductListAdapter);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void activitySkeletonGivesTheAdapterBack() {
        // HomeFragment's banner starts it without extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductHotActivity.class);
        Activity hot = Robolectric.buildActivity(ProductHotActivity.class, intent).setup().get();
        assertRealAdapterBack(hot.findViewById(R.id.act_product_hot_rcv));
        assertEquals(View.GONE, hot.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void fragmentSkeletonGivesTheAdapterBack() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rb_2).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_product_rcy) != null);
        assertRealAdapterBack(main.findViewById(R.id.fr_product_rcy));
    }
}
