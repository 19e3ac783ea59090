/*
 * Checks SimpleListAdapter through a Robolectric ListView. Data set after the adapter is attached
 * updates the list's count, and each row shows the item's first text at the size set, in sp. A row
 * passed back as convertView is reused and rebound to its new item.
 */
package com.landetro.fast.library.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.fast.library.R;
import com.landetro.fast.library.bean.SimpleTextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** One row per item with its first text, at the size set; a recycled row is rebound. */
@RunWith(RobolectricTestRunner.class)
public class SimpleListAdapterTest {

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tvSimpleListTextView)).getText().toString();
    }

    @Test
    public void rowsShowTheFirstTextAtTheSizeSet() {
        Application app = RuntimeEnvironment.getApplication();
        ListView list = new ListView(app);
        SimpleListAdapter adapter = new SimpleListAdapter();
        list.setAdapter(adapter);
        adapter.setTextSize(18);
        adapter.setmData(Arrays.asList(new SimpleTextBean("北京市", "bj"), new SimpleTextBean("上海市", "sh")));
        // ListView.getCount returns the count the view caches, which changes only when the adapter
        // notifies its observers, so 2 here shows that setmData notifies.
        assertEquals(2, list.getCount());

        View row = adapter.getView(1, null, list);
        assertEquals("上海市", text(row));
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app.getResources().getDisplayMetrics());
        // The size 18 is expected in sp, so the pixel size is 18 scaled by the display metrics;
        // the tolerance absorbs float rounding.
        assertEquals(px, ((TextView) row.findViewById(R.id.tvSimpleListTextView)).getTextSize(), 0.01f);

        // Passing the earlier row as convertView must return that same view, with its text rebound
        // from 上海市 to 北京市.
        assertSame(row, adapter.getView(0, row, list));
        assertEquals("北京市", text(row));
    }
}
