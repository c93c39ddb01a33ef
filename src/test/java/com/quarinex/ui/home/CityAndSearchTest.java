/*
 * Tests choosing a city and running a search from the home page, with each screen opened from
 * MainActivity and its result handed back through `returnTo`. The city test picks a city twice,
 * once from the lettered list and once from the located city, and checks that the home request,
 * both city labels and the stored city name follow each choice. The search test checks that the
 * hint toast appears for an empty keyword, that a keyword switches to the buy tab and is sent
 * there, and that the keyword is recorded in a history that can then be cleared.
 */
package com.quarinex.ui.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.home.activity.ActivitySearchPage;
import com.quarinex.ui.home.activity.ActivitySelectCity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HO3, HO4: choosing the city and searching, started from the home page. */
public class CityAndSearchTest extends AppTestCase {

    private MainActivity main;

    /**
     * Number of data rows in the home list's adapter.
     */
    private int homeRows() {
        RecyclerView list = main.findViewById(R.id.lv_home_recommendation_list);
        return ((com.quarinex.base.baseadapter.BaseAdapter<?>) list.getAdapter()).getDataSize();
    }

    /** Hands the screen's result back to the home page, as finishing it does. */
    private void returnTo(MainActivity main, Activity screen) {
        // A screen is only finishing once it has set its result. That screen's own intent is used
        // as the request intent the result answers.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Returns null when no home request has been sent yet, and otherwise the "city" it carried,
     * which may itself be null.
     */
    private String homeCity() {
        Map<String, String> sent = backend.lastParams("/machine/index");
        return sent == null ? null : sent.get("city");
    }

    @Test
    public void aCityFromTheLetteredListOrTheLocatedOneReloadsHome() {
        // Sets the location the test expects the city screen to report. The finally block clears
        // it so that later tests in the same JVM do not see it.
        System.setProperty("quarinex.location", "31.3,120.6");
        try {
            main = launch(MainActivity.class);
            waitFor(() -> homeRows() == 10);
            click(main.findViewById(R.id.tv_select_city));
            ActivitySelectCity city = follow(main, ActivitySelectCity.class);
            RecyclerView list = city.findViewById(R.id.lv_allcity_list);
            // The lettered city list holds 13 items.
            waitFor(() -> list.getAdapter().getItemCount() == 13);
            View letters = city.findViewById(R.id.cityLetterListView);
            // Touches the middle of the last of 26 equal bands of the letter bar. For a bar 520 px
            // high, that is y = 510, inside the last band, 500 to 520.
            touch(letters, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f, letters.getHeight() * 25.5f / 26);
            idleFor(100);
            LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
            // The jump must leave item 12, the last of the 13, fully visible.
            assertEquals(12, rows.findLastCompletelyVisibleItemPosition());
            View zhengzhou = rows.findViewByPosition(12);
            assertEquals("郑州", ((TextView) zhengzhou.findViewById(R.id.tv_city_name)).getText().toString());
            click(zhengzhou);
            returnTo(main, city);
            // The reload must both send the city and come back with its one row.
            waitFor(() -> "郑州".equals(homeCity()) && homeRows() == 1);
            assertEquals("郑州", ((TextView) main.findViewById(R.id.tv_select_city)).getText().toString());
            assertEquals("郑州", ((TextView) main.findViewById(R.id.tv_buy_location_city)).getText().toString());
            assertEquals("郑州", SpUtil.getInstance().get("cityName", ""));

            click(main.findViewById(R.id.tv_select_city));
            city = follow(main, ActivitySelectCity.class);
            TextView located = city.findViewById(R.id.tv_location);
            waitFor(() -> "苏州市".equals(located.getText().toString()));
            click(located);
            returnTo(main, city);
            waitFor(() -> "苏州".equals(homeCity()) && homeRows() == 3);
        } finally {
            System.clearProperty("quarinex.location");
        }
    }

    @Test
    public void aSearchOpensTheBuyTabFilteredIsRecordedAndTheHistoryClears() {
        loggedIn();
        main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_search));
        ActivitySearchPage search = follow(main, ActivitySearchPage.class);
        RecyclerView hot = search.findViewById(R.id.lv_search_hot_list);
        waitFor(() -> hot.getAdapter().getItemCount() == 6);
        EditText keyword = search.findViewById(R.id.tv_search_keyword);
        // With an empty keyword the search only shows the hint toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.str_search_hint), ShadowToast.getTextOfLatestToast());
        keyword.setText("马扎克");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnTo(main, search);
        // A returned keyword switches the main pager to item 1 and sends it there as "keyWord".
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        waitFor(() -> backend.lastParams("/search/choose") != null
                && "马扎克".equals(backend.lastParams("/search/choose").get("keyWord")));

        click(main.findViewById(R.id.bm_main_home));
        click(main.findViewById(R.id.tv_search));
        search = follow(main, ActivitySearchPage.class);
        LinearLayout history = search.findViewById(R.id.ll_search_record);
        // The history holds the recorded keyword first, and its second child clears the history
        // when tapped.
        waitFor(() -> history.getChildCount() == 2);
        assertEquals("马扎克", ((TextView) history.getChildAt(0).findViewById(R.id.tv_keyword)).getText().toString());
        click(history.getChildAt(1));
        waitForToast(search.getString(R.string.str_search_clean_record_success));
        assertEquals(0, history.getChildCount());
    }
}
