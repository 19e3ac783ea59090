/*
 * Tests ProductScreenView, a filter with one quota tag group and one term tag group, through its
 * chained update methods and its result listener. tags turns flat key/value pairs into beans, and
 * tag reads the TextView inside a flow-layout child. Choices are made by clicking children of each
 * TagFlowLayout. Every listener call is recorded as quotaKey|termKey, so the order and content of
 * submits can be checked at the end.
 */
package com.miretor.dc.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The product filter: one amount and one term, each a single choice; submit reports their keys, reset goes back to the first. */
@RunWith(RobolectricTestRunner.class)
public class ProductScreenViewTest {

    /**
     * Reads the arguments in pairs, key then value; an odd count would throw at keyValues[i + 1].
     */
    private static List<SampleKeyValueBean> tags(String... keyValues) {
        List<SampleKeyValueBean> list = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            SampleKeyValueBean bean = new SampleKeyValueBean();
            bean.setKey(keyValues[i]);
            bean.setValue(keyValues[i + 1]);
            list.add(bean);
        }
        return list;
    }

    private static TextView tag(TagFlowLayout layout, int position) {
        // Each flow-layout child is a wrapper whose first child is the tag's TextView.
        return (TextView) ((ViewGroup) layout.getChildAt(position)).getChildAt(0);
    }

    @Test
    public void singleChoicePerGroupAndSubmitGivesTheKeys() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductScreenView screen = new ProductScreenView(host);
        host.setContentView(screen);
        List<String> results = new ArrayList<>();
        // Each list starts with an empty key shown as 不限, so choosing it reports an empty key.
        screen.updateQuotaTag(tags("", "不限", "0-1000", "1000元以下", "1000-5000", "1000-5000元"))
                .updateTermTag(tags("", "不限", "0-30", "30天以内", "30-90", "30-90天"))
                .setOnScreenResultListener((quotaKey, termKey) -> results.add(quotaKey + "|" + termKey));
        TagFlowLayout quota = screen.findViewById(R.id.widget_screen_quota_tfl);
        TagFlowLayout term = screen.findViewById(R.id.widget_screen_term_tfl);
        // Three pairs give three tags, and tag 0 is selected before any click.
        assertEquals(3, quota.getChildCount());
        assertEquals("1000元以下", tag(quota, 1).getText().toString());
        assertEquals(Collections.singleton(0), quota.getSelectedList());

        int white = host.getResources().getColor(R.color.white);
        int gray = host.getResources().getColor(R.color.theme_gray);
        // Clicking 1 and then 2 leaves only 2 selected, because each group allows a single choice.
        quota.getChildAt(1).performClick();
        quota.getChildAt(2).performClick();
        assertEquals(Collections.singleton(2), quota.getSelectedList());
        // The selected tag is drawn white and the others theme gray.
        assertEquals(white, tag(quota, 2).getCurrentTextColor());
        assertEquals(gray, tag(quota, 1).getCurrentTextColor());
        assertEquals(gray, tag(quota, 0).getCurrentTextColor());
        // The term group picks its second tag, whose key is 0-30.
        term.getChildAt(1).performClick();

        // The first submit reports 1000-5000|0-30; reset returns both groups to tag 0, whose keys
        // are empty, so the second submit reports a bare |.
        screen.findViewById(R.id.widget_screen_submit_tv).performClick();
        screen.findViewById(R.id.widget_screen_reset_tv).performClick();
        assertEquals(Collections.singleton(0), quota.getSelectedList());
        assertEquals(Collections.singleton(0), term.getSelectedList());
        screen.findViewById(R.id.widget_screen_submit_tv).performClick();
        assertEquals(Arrays.asList("1000-5000|0-30", "|"), results);
    }

    @Test
    public void shorterListsAfterASubmitStartAtTheFirstTag() {
        ProductScreenView screen = new ProductScreenView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        List<String> results = new ArrayList<>();
        screen.updateQuotaTag(tags("", "不限", "a", "A", "b", "B")).updateTermTag(tags("", "不限", "c", "C"))
                .setOnScreenResultListener((quotaKey, termKey) -> results.add(quotaKey + "|" + termKey));
        TagFlowLayout quota = screen.findViewById(R.id.widget_screen_quota_tfl);
        // Picks tag 2, key b, and submits with term untouched, which gives b|.
        quota.getChildAt(2).performClick();
        screen.findViewById(R.id.widget_screen_submit_tv).performClick();

        // The term list now has no empty-key entry, yet both groups restart at tag 0, so the next
        // submit gives |c.
        screen.updateQuotaTag(tags("", "不限", "a", "A")).updateTermTag(tags("c", "C"));
        assertEquals(Collections.singleton(0), quota.getSelectedList());
        screen.findViewById(R.id.widget_screen_submit_tv).performClick();
        assertEquals(Arrays.asList("b|", "|c"), results);
    }
}
