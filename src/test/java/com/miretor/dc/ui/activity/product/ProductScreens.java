package com.miretor.dc.ui.activity.product;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miretor.dc.R;
import com.miretor.dc.TestSupport;
import com.youth.banner.Banner;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a finger does on the product lists: read the rows, tap one, drag, swipe the banner. */
public final class ProductScreens {

    private ProductScreens() {
    }

    /** The product names of the rows laid out in the list, top to bottom. */
    public static List<String> names(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.view_product_introduce_apply_product_name_tv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the row that shows this text. */
    public static void tapRow(RecyclerView list, String text) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestSupport.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        fail("no row shows " + text + " in " + names(list));
    }

    /** The shown TextView under root whose text is exactly this. */
    public static TextView viewWithText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the banner to the page and taps it. */
    public static void tapBannerPage(Banner banner, int position) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        fail("banner page " + position + " is not shown");
    }
}
