/*
 * Checks the splash delay and its routing by login state, the main screen's bottom tabs against
 * pager pages and backend loads, and the double-Back exit. Each test relies on AppTestCase's setup
 * for a reset backend and cleared statics. Each reaches timed behaviour by moving the main
 * looper's clock with idleFor.
 */
package com.quarinex;

import android.support.v4.view.ViewPager;

import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.ui.start.activity.SplashActivity;
import com.quarinex.weiget.BottomMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: splash routing, the main screen's tabs, and leaving with Back. */
public class StartTest extends AppTestCase {

    @Test
    public void splashOpensTheLoginScreenWhenLoggedOut() {
        SplashActivity splash = launch(SplashActivity.class);
        // 1900 ms is just short of the delay, so nothing may have started yet. The next 100 ms
        // crosses 2000 ms.
        idleFor(1900);
        assertNull(nextStarted(splash));
        idleFor(100);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensTheMainScreenWhenLoggedIn() {
        loggedIn();
        SplashActivity splash = launch(SplashActivity.class);
        idleFor(2000);
        follow(splash, MainActivity.class);
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        waitFor(() -> backend.lastParams("/machine/index") != null);
        int[] tabs = {R.id.bm_main_buy, R.id.bm_main_sell, R.id.bm_main_me, R.id.bm_main_home};
        // The arrays are parallel: tab i must show pager page pages[i] and cause a request to
        // loads[i]. Home comes last because it is selected at start, so every click changes the
        // selection.
        int[] pages = {1, 2, 3, 0};
        String[] loads = {"/search/choose", "/machine/sell", "/user/center", "/machine/index"};
        BottomMenu last = main.findViewById(R.id.bm_main_home);
        for (int i = 0; i < tabs.length; i++) {
            BottomMenu menu = main.findViewById(tabs[i]);
            click(menu);
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(menu.isselected());
            // last holds the tab clicked before, which must lose its selection.
            assertFalse(last.isselected());
            String path = loads[i];
            waitFor(() -> backend.lastParams(path) != null);
            last = menu;
        }
    }

    @Test
    public void backWarnsOnceThenLeavesWithinTwoSeconds() {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按就要说再见了", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2000 ms the first warning has run out, so the next Back counts as a new first
        // press and must not finish. The press 1000 ms later falls within the window and finishes
        // the screen.
        idleFor(2000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idleFor(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
