/*
 * Drives SlideListAdapter the way a user would: a row is inflated for the second bank card, its
 * delete button is clicked, and the listener removes the reported position. The checks cover the
 * two bound texts and the position and item handed to the listener. They also cover both removal
 * calls, whose results show later items shifting down.
 */
package com.landetro.fast.library.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landetro.fast.library.R;
import com.landetro.fast.library.bean.SimpleTextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows with two texts and a delete button that reports its row; removing drops the item. */
@RunWith(RobolectricTestRunner.class)
public class SlideListAdapterTest {

    @Test
    public void deleteReportsItsRowAndRemoves() {
        // A resizable ArrayList rather than the fixed-size Arrays.asList view, which throws on
        // remove.
        List<SimpleTextBean> data = new ArrayList<>(Arrays.asList(new SimpleTextBean("招商银行", "尾号1234"),
                new SimpleTextBean("建设银行", "尾号5678"), new SimpleTextBean("工商银行", "尾号9012")));
        SlideListAdapter adapter = new SlideListAdapter(data);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        List<String> deleted = new ArrayList<>();
        adapter.setListener(new SlideListAdapter.OnDeleteClickListener<SimpleTextBean>() {
            @Override
            public void onClick(int position, SimpleTextBean bean) {
                deleted.add(position + " " + bean.getContentOne());
                adapter.removeOne(position);
            }
        });

        View row = adapter.getView(1, null, list);
        assertEquals("建设银行", ((TextView) row.findViewById(R.id.tv_list_contentOne)).getText().toString());
        assertEquals("尾号5678", ((TextView) row.findViewById(R.id.tv_list_contentTwo)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("1 建设银行"), deleted);
        // The list's cached count drops from 3 to 2 only if removeOne notifies the adapter's
        // observers; 工商银行 moves from position 2 to 1.
        assertEquals(2, list.getCount());
        assertEquals("工商银行", adapter.getItem(1).getDataOne());

        // remove(0) is the second removal method; after it 工商银行 is the only item, at position 0.
        adapter.remove(0);
        assertEquals(1, list.getCount());
        assertEquals("工商银行", adapter.getItem(0).getDataOne());
    }
}
