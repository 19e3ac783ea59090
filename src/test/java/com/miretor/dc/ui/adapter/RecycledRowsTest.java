/*
 * Checks that list adapters bind every shown part of a row again on rebind, and that a tap reports
 * where the row is now. Each case puts an adapter into a RecyclerView inside a bare
 * AppCompatActivity and lays it out by hand at a fixed size, so rows get view holders without a
 * real window. The test then changes the data, lays out again and inspects the same row views.
 * pictured puts a bitmap into a row's image, so a rebind that left the image alone would still
 * show that bitmap instead of the expected placeholder resource.
 */
package com.miretor.dc.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landetro.fast.library.widget.flowLayout.TagFlowLayout;
import com.miretor.dc.R;
import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.bean.order.OrderDetailsBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.product.ProductListDetailsBean;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.ui.adapter.auth.UploadMeansAdapter;
import com.miretor.dc.ui.adapter.operation.ChooseBankCardListAdapter;
import com.miretor.dc.ui.adapter.product.ProductListAdapter;
import com.miretor.dc.ui.adapter.recycle.SampleTextListAdapter;
import com.miretor.dc.ui.adapter.recycle.UserOrderListAdapter;
import com.miretor.dc.ui.adapter.vest.VestHomeNewsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows rebound to another item show that item only, and a tap reports the row where it is now. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own host activity.
     */
    private final Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        return layout(list);
    }

    private static RecyclerView layout(RecyclerView list) {
        // The lists are measured and laid out by hand, since a position has no view holder until
        // it has been laid out. The tall 4000 px height leaves room for the short lists used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Marks the row's image as a loaded picture would, so a rebind that leaves it can be seen. */
    private static ImageView pictured(RecyclerView list, int id) {
        ImageView image = row(list, 0).findViewById(id);
        image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return image;
    }

    private static void assertShows(int drawable, ImageView image) {
        // getCreatedFromResId is the shadow's record of which resource the drawable was built
        // from; a bitmap left behind by pictured would not match.
        assertEquals(drawable, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private static ProductListDetailsBean product(String[] ads, String[] notes) {
        ProductListDetailsBean bean = new ProductListDetailsBean();
        // An empty logo URL means the card must fall back to icon_default.
        bean.setPro_logo("");
        bean.setProduct_ad(ads);
        bean.setAdvlabel(notes);
        return bean;
    }

    @Test
    public void productCardShowsNoLogoTagsOrNotesOfTheProductBefore() {
        ProductListAdapter adapter = new ProductListAdapter(host, true);
        // The first product has two ad tags and one note, and the replacement has none (an empty
        // array and null). After the rebind, the tag layout must have no children and the note
        // text must be empty.
        adapter.update(Arrays.asList(product(new String[]{"秒批", "低息"}, new String[]{"身份证"})));
        RecyclerView list = show(adapter);
        ImageView logo = pictured(list, R.id.view_product_introduce_apply_product_iv);

        adapter.update(Arrays.asList(product(new String[0], null)));
        layout(list);
        // assertSame confirms the row's view was rebound rather than created anew, so the test
        // really exercises a rebind.
        assertSame(logo, row(list, 0).findViewById(R.id.view_product_introduce_apply_product_iv));
        assertShows(R.drawable.icon_default, logo);
        assertEquals(0, ((TagFlowLayout) row(list, 0).findViewById(R.id.view_product_introduce_apply_product_label_tfl)).getChildCount());
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.view_product_introduce_apply_product_explain_tv)).getText().toString());
    }

    @Test
    public void rowWithoutAnImageShowsThePlaceholder() {
        AuthUploadMeansBeanDetails taken = new AuthUploadMeansBeanDetails();
        // Type 1 with a bitmap fills the image; the fresh replacement item has neither, and the
        // same ImageView must show preview_loading.
        taken.setType(1);
        taken.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        UploadMeansAdapter means = new UploadMeansAdapter(host);
        means.update(Arrays.asList(taken));
        RecyclerView list = show(means);
        ImageView image = row(list, 0).findViewById(R.id.list_item_auth_upload_means_iv);
        means.update(Arrays.asList(new AuthUploadMeansBeanDetails()));
        layout(list);
        assertShows(R.drawable.preview_loading, image);

        // The remaining adapters rebind a blank bean after pictured marked the image, and each
        // must reset it to its own placeholder: preview_loading for news, icon_default for orders
        // and bank cards.
        VestHomeNewsAdapter news = new VestHomeNewsAdapter();
        news.update(Arrays.asList(new NewsDetailsBean()));
        list = show(news);
        image = pictured(list, R.id.list_item_home_news_iv);
        news.update(Arrays.asList(new NewsDetailsBean()));
        layout(list);
        assertShows(R.drawable.preview_loading, image);

        UserOrderListAdapter orders = new UserOrderListAdapter(host);
        orders.update(Arrays.asList(new OrderDetailsBean()));
        list = show(orders);
        image = pictured(list, R.id.list_item_user_order_product_iv);
        orders.update(Arrays.asList(new OrderDetailsBean()));
        layout(list);
        assertShows(R.drawable.icon_default, image);

        ChooseBankCardListAdapter cards = new ChooseBankCardListAdapter(host);
        cards.update(Arrays.asList(new BankCardDetailsBean()));
        list = show(cards);
        image = pictured(list, R.id.list_item_bank_card_list_iv);
        cards.update(Arrays.asList(new BankCardDetailsBean()));
        layout(list);
        assertShows(R.drawable.icon_default, image);
    }

    @Test
    public void tapAfterAnInsertOrRemoveReportsTheRowsPlaceNow() {
        List<Integer> taps = new ArrayList<>();
        List<AuthUploadMeansBeanDetails> means = new ArrayList<>();
        for (String key : new String[]{"a", "b", "c"}) {
            AuthUploadMeansBeanDetails bean = new AuthUploadMeansBeanDetails();
            bean.setUploadKey(key);
            means.add(bean);
        }
        UploadMeansAdapter upload = new UploadMeansAdapter(host);
        upload.update(means);
        upload.setOnItemChickListener((position, key) -> taps.add(position));
        RecyclerView list = show(upload);
        // Removing "a" moves the row for "c" from position 2 to 1; tapping its camera icon must
        // report 1, its position now, not where it was first bound.
        upload.removeItem(0);
        layout(list);
        row(list, 1).findViewById(R.id.list_item_auth_upload_means_camera_iv).performClick();

        List<SampleKeyValueBean> items = new ArrayList<>(Arrays.asList(new SampleKeyValueBean(), new SampleKeyValueBean()));
        SampleTextListAdapter texts = new SampleTextListAdapter(host);
        texts.update(items);
        texts.setOnItemClickListener(taps::add);
        list = show(texts);
        // Inserting at 0 pushes the second original item from position 1 to 2; its tap must report
        // 2.
        texts.addItem(0, new SampleKeyValueBean());
        layout(list);
        row(list, 2).performClick();
        // Both adapters add to the same list in order, so it must read 1 then 2.
        assertEquals(Arrays.asList(1, 2), taps);
    }
}
