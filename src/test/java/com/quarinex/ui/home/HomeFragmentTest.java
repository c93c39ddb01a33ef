/*
 * Checks the home page: its ads, its paged machine list, refresh, the offline page and the header
 * shortcuts that jump to other tabs. `openHome` builds MainActivity through a kept controller, so
 * a test can later pause, stop and destroy it, and it waits for the first ten rows. The list
 * helpers read the adapter directly. `chosen` reads the last `/search/choose` parameters so
 * shortcut tests can check the filter the buy tab sent.
 */
package com.quarinex.ui.home;

import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.ui.home.fragment.HomeFragment;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.weiget.BottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HO1, HO2: the home page and its header shortcuts. */
public class HomeFragmentTest extends AppTestCase {

    private MainActivity main;

    /**
     * Kept so the lifecycle can be driven to destroy, after which the ads must stop turning.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openHome() {
        // setup() takes the activity through create, start, resume and making it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> rows() == 10);
        return main;
    }

    private BaseAdapter<?> adapter() {
        RecyclerView list = main.findViewById(R.id.lv_home_recommendation_list);
        return (BaseAdapter<?>) list.getAdapter();
    }

    private int rows() {
        return adapter().getDataSize();
    }

    private void scrollToEnd() {
        RecyclerView list = main.findViewById(R.id.lv_home_recommendation_list);
        // Scrolls to the adapter's last item and idles 3 s so the scroll and the next page can
        // finish.
        list.smoothScrollToPosition(adapter().getItemCount() - 1);
        idleFor(3000);
    }

    @Test
    public void homeShowsAdsAndMachinesPagesAndRefreshes() throws Exception {
        openHome();
        Map<String, String> sent = backend.lastParams("/machine/index");
        // The first home request carries no city and asks for page 1.
        assertNull(sent.get("city"));
        assertEquals("1", sent.get("pageNum"));
        ViewPager ads = main.findViewById(R.id.vp_adv);
        // The pager reports Integer.MAX_VALUE items while only three dots exist, so three ads
        // repeat without end.
        assertEquals(Integer.MAX_VALUE, ads.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_adv_point)).getChildCount());

        scrollToEnd();
        waitFor(() -> rows() == 20);
        assertEquals("2", backend.lastParams("/machine/index").get("pageNum"));
        int shown = ads.getCurrentItem();
        // The current item must advance on its own.
        waitFor(() -> ads.getCurrentItem() > shown);
        scrollToEnd();
        waitFor(() -> rows() == 22);
        scrollToEnd();
        assertNotNull(main.findViewById(R.id.tv_end_load));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipfreshlayout_home);
        // Shows the spinner and calls the refresh listener, as a pull would.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // the ads are touched while the reload is on its way
        touch(ads, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ads, MotionEvent.ACTION_UP, 10, 10);
        waitFor(() -> rows() == 10);
        assertFalse(swipe.isRefreshing());
        assertEquals("1", backend.lastParams("/machine/index").get("pageNum"));

        // once the page is gone its ads stop turning
        controller.pause().stop().destroy();
        int last = ads.getCurrentItem();
        // Sleeps in real time and then runs any due tasks. The ad must stay where it was.
        Thread.sleep(4500);
        idle();
        assertEquals(last, ads.getCurrentItem());
    }

    @Test
    public void headerShortcutsOpenTheBuyTabFilteredAndTheSellTab() {
        openHome();
        ViewPager pager = main.findViewById(R.id.vp_main);
        click(main.findViewById(R.id.tv_home_price_one));
        assertEquals(1, pager.getCurrentItem());
        // The first price shortcut sends the range 0 to 100000.
        waitFor(() -> "100000".equals(chosen("endPrice")));
        assertEquals("0", chosen("beginPrice"));
        // the first visit sends the filtered page alone, so no unfiltered reply can land under the tag
        idleFor(500);
        // Exactly one list request has been made, even after a further 500 ms.
        assertEquals(1, backend.requestCount("/search/choose"));

        click(main.findViewById(R.id.bm_main_home));
        click(main.findViewById(R.id.tv_home_year_two));
        assertEquals(1, pager.getCurrentItem());
        // The second year shortcut sends the range 1 to 3.
        waitFor(() -> "3".equals(chosen("endYear")));
        assertEquals("1", chosen("beginYear"));

        click(main.findViewById(R.id.bm_main_home));
        click(main.findViewById(R.id.tv_sell_bed));
        assertEquals(2, pager.getCurrentItem());

        // a jump from code leaves only its own tab selected, so the one left can be tapped again
        main.mbmBuySetClick();
        assertFalse(((BottomMenu) main.findViewById(R.id.bm_main_sell)).isselected());
        click(main.findViewById(R.id.bm_main_sell));
        assertEquals(2, pager.getCurrentItem());
        click(main.findViewById(R.id.bm_main_me));
        main.mbmSellSetClick();
        assertFalse(((BottomMenu) main.findViewById(R.id.bm_main_me)).isselected());
        click(main.findViewById(R.id.bm_main_me));
        assertEquals(3, pager.getCurrentItem());
    }

    private String chosen(String key) {
        // Null until a list request has been sent.
        Map<String, String> sent = backend.lastParams("/search/choose");
        return sent == null ? null : sent.get(key);
    }

    @Test
    public void aReloadThatFailsOfflineShowsTheNoNetworkPageAndItsRetryReloads() {
        openHome();
        NetworkInfo online = goOffline();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipfreshlayout_home);
        // Calls the refresh listener while offline, without first showing the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        View home = home().getView();
        View retry = home.findViewById(R.id.tv_no_network);
        assertTrue(retry.isShown());
        // Offline, the list's swipe layout is GONE and the retry view shows instead.
        assertEquals(View.GONE, swipe.getVisibility());

        goOnline(online);
        click(retry);
        // Waits for the swipe layout to return, then checks that the retry view is hidden and the
        // first ten rows are back.
        waitFor(() -> swipe.getVisibility() == View.VISIBLE);
        assertFalse(retry.isShown());
        assertEquals(10, rows());
    }

    private HomeFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        // Fails the test if no HomeFragment is attached.
        throw new AssertionError("no home fragment");
    }
}
