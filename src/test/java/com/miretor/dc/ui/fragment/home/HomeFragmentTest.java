/*
 * Exercises the home tab of MainActivity with no login: the banners, the pushed product, the full
 * product list, pull-to-refresh, the category menu, the "more" links and taps that lead to login.
 * openHome builds the activity and waits until the pushed block is visible and the list holds all
 * fourteen names in ALL, so every test starts from the same loaded screen. started pops the next
 * queued intent and gives null when nothing was started, which lets a test assert that a tap
 * opened nothing. The static isVest flag is cleared once for the class so that the loan UI is
 * shown.
 */
package com.miretor.dc.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landetro.fast.library.ui.LoadWebViewActivity;
import com.miretor.dc.MyApplication;
import com.miretor.dc.R;
import com.miretor.dc.JobSupport;
import com.miretor.dc.TestSupport;
import com.miretor.dc.ui.MainActivity;
import com.miretor.dc.ui.activity.product.ProductHotActivity;
import com.miretor.dc.ui.activity.product.ProductScreens;
import com.miretor.dc.ui.activity.product.ProductSortedActivity;
import com.miretor.dc.ui.activity.sample.LoginActivity;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The home tab of the loan UI, against the stand-in's catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeFragmentTest {
    /**
     * The full catalog in server order: fourteen names, all expected on the home list at once.
     */
    private static final List<String> ALL = Arrays.asList("示例贷", "闪电借", "分期宝", "周周贷", "好借钱", "速贷通",
            "安心借", "月光宝", "乐享贷", "星星借", "金豆贷", "口袋钱", "易贷宝", "信用花");

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        // The flag is static and shared across test classes, and VestHomeFragmentTest sets it to
        // true.
        MyApplication.isVest = false;
    }

    /** The main screen as the launcher opens it, once the home tab has its list and pushed product. */
    private static MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the pushed block and the complete list before any test acts.
        TestSupport.waitUntil(() -> main.findViewById(R.id.fr_home_push_ll).getVisibility() == View.VISIBLE
                && ProductScreens.names(list(main)).size() == ALL.size());
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.fr_home_product_rcy);
    }

    private static String started(MainActivity main) {
        // Each call removes one intent from the shadow's queue, so two calls in a row check two
        // separate starts.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersPushedProductAndList() {
        MainActivity main = openHome();

        Banner banner = main.findViewById(R.id.fr_home_banner);
        // The banner's first child is its ViewPager, and its adapter holds the three pages the
        // server supplies.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("示例贷", ((TextView) main.findViewById(R.id.fr_home_push_product_name_tv)).getText().toString());
        assertEquals("1000-5000", ((TextView) main.findViewById(R.id.fr_home_push_product_money_tv)).getText().toString());
        assertEquals("秒到账,免抵押,", ((TextView) main.findViewById(R.id.fr_home_push_product_explain_tv)).getText().toString());
        assertEquals(ALL, ProductScreens.names(list(main)));
    }

    @Test
    public void pullToRefreshReloadsUntilTheListAnswers() {
        MainActivity main = openHome();
        View layout = main.findViewById(R.id.fr_home_srl);
        // The first child is the content that moves during the drag; its translationY shows
        // whether the refresh header is still open.
        View content = ((ViewGroup) layout).getChildAt(0);

        // A drag from y 100 to y 500 is a downward pull. ProductFragmentTest drags the opposite
        // way for load-more.
        JobSupport.drag(layout, 100, 500);
        // Held open while the reload runs; the product list reply closes it.
        assertTrue(content.getTranslationY() > 0);
        TestSupport.waitUntil(() -> content.getTranslationY() == 0);
        // After the header closes, the list must still hold all fourteen names.
        assertEquals(ALL, ProductScreens.names(list(main)));
    }

    @Test
    public void menuEntriesOpenTheirCategoryWithItsTitle() {
        MainActivity main = openHome();
        RecyclerView menu = main.findViewById(R.id.fr_home_menu_rcy);
        String[] titles = {"新上平台", "高通过率", "大额低息"};
        // Menu position i maps to productType i + 1: 新上平台 gives "1" and 大额低息 gives "3".
        for (int i = 0; i < titles.length; i++) {
            ProductScreens.tapRow(menu, titles[i]);
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(String.valueOf(i + 1), next.getStringExtra("productType"));
            // Launches the intent as an activity, so the title it shows comes from the extras it
            // carried.
            ProductSortedActivity sorted = TestSupport.launch(next);
            assertEquals(titles[i], ((TextView) sorted.findViewById(R.id.title_mid_tv)).getText().toString());
        }
    }

    @Test
    public void bannerOpensHotListOrItsWebPage() {
        MainActivity main = openHome();
        Banner banner = main.findViewById(R.id.fr_home_banner);

        // Page 0 opens the hot list inside the app instead of a web page.
        ProductScreens.tapBannerPage(banner, 0);
        assertEquals(ProductHotActivity.class.getName(), started(main));

        ProductScreens.tapBannerPage(banner, 1);
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoadWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The article URL is the server base URL plus the article path with id 1.
        assertEquals(TestSupport.server().baseUrl() + "index/page/article?id=1", web.getStringExtra("htmlUrl"));

        // Neither an inner page nor a link: nothing opens.
        ProductScreens.tapBannerPage(banner, 2);
        assertNull(started(main));
    }

    @Test
    public void moreLinksOpenTheProductsTab() {
        MainActivity main = openHome();
        // Each round clicks tab 1 first, so the second link again starts from the home tab after
        // the first link moved to tab 2.
        for (int more : new int[]{R.id.fr_home_hot_more_tv, R.id.fr_home_bottom_more_tv}) {
            main.findViewById(R.id.main_rb_1).performClick();
            main.findViewById(more).performClick();
            assertTrue(((RadioButton) main.findViewById(R.id.main_rb_2)).isChecked());
            // The switch is checked twice: tab 2's radio button is checked, and then the product
            // list is shown while the home refresh layout is hidden.
            TestSupport.waitUntil(() -> main.findViewById(R.id.fr_product_rcy) != null
                    && main.findViewById(R.id.fr_product_rcy).isShown()
                    && !main.findViewById(R.id.fr_home_srl).isShown());
        }
    }

    @Test
    public void productTapsWhenLoggedOutOpenLogin() {
        MainActivity main = openHome();
        // No one is logged in for this class, so both the list row and the pushed product's button
        // lead to LoginActivity.
        ProductScreens.tapRow(list(main), "闪电借");
        assertEquals(LoginActivity.class.getName(), started(main));
        main.findViewById(R.id.fr_home_push_product_submit_bt).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
