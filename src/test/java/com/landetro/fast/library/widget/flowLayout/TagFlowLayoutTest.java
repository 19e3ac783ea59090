/*
 * Checks TagFlowLayout's selection rules through real click dispatch under Robolectric. The
 * adapter builds one TextView per tag and logs every onSelected and unSelected call as "+n" or
 * "-n" into a shared list. That lets a test compare both the layout's selected set and the exact
 * order of callbacks. One test runs with a limit of two and the other with a limit of zero plus a
 * tag click listener.
 */
package com.landetro.fast.library.widget.flowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** Multiple choice up to the limit, a second tap deselects; with 0 nothing is selected but taps are still reported. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    /**
     * Filled only by the adapter callbacks. JUnit creates a new instance for each test method, so
     * the list starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The anonymous adapter's callbacks write into this instance's events, so the test can check
     * which tags the layout selected or dropped, and in what order.
     */
    private TagAdapter<String> adapter(String... tags) {
        return new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = new TextView(parent.getContext());
                view.setText(s);
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                events.add("+" + position);
            }

            @Override
            public void unSelected(int position, View view) {
                events.add("-" + position);
            }
        };
    }

    @Test
    public void multipleChoiceUpToTheLimit() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setMaxSelectCount(2);
        TagAdapter<String> tags = adapter("实名", "芝麻分", "公积金", "社保");
        layout.setAdapter(tags);
        // Preselects tag 0. The leading "+0" in events comes from this call, not from a click.
        tags.setSelectedList(0);
        assertEquals(4, layout.getChildCount());

        layout.getChildAt(2).performClick();
        // Tags 0 and 2 already fill the limit of 2, so this click changes nothing and fires no
        // callback; events holds no "+3" at this point.
        layout.getChildAt(3).performClick(); // a third one is refused
        // Set.equals ignores order, so only membership is checked here; the events list is what
        // carries the order.
        assertEquals(new LinkedHashSet<>(Arrays.asList(0, 2)), layout.getSelectedList());
        assertTrue(layout.getChildAt(2).isSelected());
        assertFalse(layout.getChildAt(3).isSelected());

        layout.getChildAt(0).performClick(); // a second tap deselects
        // Tag 0 was just deselected, which frees one slot, so tag 3 is accepted now.
        layout.getChildAt(3).performClick();
        assertEquals(new LinkedHashSet<>(Arrays.asList(2, 3)), layout.getSelectedList());
        // Trace: preselect 0 gives "+0", click 2 gives "+2", the refused click 3 gives nothing,
        // click 0 again gives "-0", and click 3 gives "+3".
        assertEquals(Arrays.asList("+0", "+2", "-0", "+3"), events);
    }

    @Test
    public void selectionOffStillReportsTaps() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        // A limit of 0 turns selection off entirely.
        layout.setMaxSelectCount(0);
        layout.setAdapter(adapter("借款协议", "授权书"));
        List<String> clicked = new ArrayList<>();
        // The listener receives the tapped child view, which is the TextView built by getView.
        layout.setOnTagClickListener((view, position, parent) -> clicked.add(((TextView) view).getText().toString()));
        layout.getChildAt(1).performClick();
        assertEquals(Arrays.asList("授权书"), clicked);
        // The tap was reported to the listener, yet nothing entered the selected set.
        assertTrue(layout.getSelectedList().isEmpty());
    }
}
