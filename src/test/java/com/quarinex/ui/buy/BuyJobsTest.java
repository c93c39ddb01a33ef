/*
 * Drives the buy tab through MainActivity against the test backend and checks its list, the sort
 * and filter popups, the search, the city choice, the layout toggle and the screens it opens.
 * `openBuyTab` must run first: it caches the fragment, its root view and its list, and every
 * helper reads these. Filters are applied through `popup()` and `tapItem`. Results are checked by
 * waiting until `ids()` or `tags()` match and by reading the parameters of the last
 * `/search/choose` request. Screens opened for a result go through `openForResult` followed by
 * `returnResult`, which share `mSent`.
 */
package com.quarinex.ui.buy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.data.RecommendationData;
import com.quarinex.ui.buy.adapter.BuyMachineBedAdapter;
import com.quarinex.ui.buy.fragment.BuyFragment;
import com.quarinex.ui.home.activity.ActivitySearchPage;
import com.quarinex.ui.home.activity.ActivitySelectCity;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.SubActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buy tab: the list, its sort and filters, the search, the city, the layout and the ways out. */
public class BuyJobsTest extends AppTestCase {
    /**
     * Path of the list request whose parameters and request count the tests inspect.
     */
    private static final String CHOOSE = "/search/choose";
    private MainActivity mMain;
    private BuyFragment mBuy;
    private View mRoot;
    private RecyclerView mList;
    /**
     * Intent of the screen opened for a result. `returnResult` hands it back with the result, so
     * `openForResult` has to run first.
     */
    private Intent mSent;

    /**
     * While storage is denied, no list request goes out. Granting it loads ten rows. The pull to
     * refresh asks for page 1 again. Scrolling down then loads 20 rows, then 22, and the scroll
     * after that shows the end footer.
     */
    @Test
    public void listLoadsOnceStorageIsAllowedThenRefreshesPagesAndEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openBuyTab();
        // A null here means no list request has been sent yet.
        assertNull(backend.lastParams(CHOOSE));
        // Calls the fragment's permission callback directly, with the grant result the system
        // would deliver.
        mBuy.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ids().size() == 10);
        // Opening the year popup and closing it through its bottom area applies nothing, so the
        // tag row stays hidden.
        click(mRoot.findViewById(R.id.ll_buy_year));
        assertEquals(6, ((AdapterView<?>) popup().findViewById(R.id.gv_year_list)).getCount());
        click(popup().findViewById(R.id.ll_popw_year_bottom));

        // The count is taken before the pull so the wait below can detect a new request.
        int sent = backend.requestCount(CHOOSE);
        assertFalse(mRoot.findViewById(R.id.rl_buy_select_content).isShown());
        pullDown();
        // Waits for both a new request and the spinner stopping, so the reply has already replaced
        // the list.
        waitFor(() -> backend.requestCount(CHOOSE) > sent && !swipe().isRefreshing());
        assertEquals("1", backend.lastParams(CHOOSE).get("pageNum"));
        assertEquals(10, ids().size());
        scrollToEnd();
        waitFor(() -> ids().size() == 20);
        // At 20 rows the end footer is not yet present. It only appears after the third page,
        // which adds just two rows.
        assertNull(mList.findViewById(R.id.tv_end_load));
        scrollToEnd();
        waitFor(() -> ids().size() == 22);
        assertEquals("3", backend.lastParams(CHOOSE).get("pageNum"));
        scrollToEnd();
        assertTrue(mList.findViewById(R.id.tv_end_load).isShown());
    }

    /**
     * Binding a row with no tool magazine hides its view. Binding the next row into the same
     * holder must show that view again. The row's label text before the '-' is shown in the second
     * label view.
     */
    @Test
    public void aRowThatHidTheToolMagazineShowsItForTheNextMachine() {
        openLoadedBuyTab();
        RecommendationData unknown = rows().get(0);
        unknown.setHaveToolMagazine(0);
        unknown.setLabels("急售-#E64340;");
        BuyMachineBedAdapter adapter = new BuyMachineBedAdapter(mMain, Arrays.asList(unknown, rows().get(1)), false);
        // A single holder is created and then bound twice, which is how a recycled view is reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(mList, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_buy_item_knife).getVisibility());
        assertEquals("急售", text(holder.itemView, R.id.tv_buy_lable_two));
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_buy_item_knife).getVisibility());
    }

    /**
     * A denied grant leaves the list unrequested and shows the empty view together with a dialog.
     */
    @Test
    public void refusedStorageShowsTheEmptyViewAndTheMissingPermissionDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openBuyTab();
        mBuy.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(mRoot.findViewById(R.id.ll_search_no_content).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(backend.lastParams(CHOOSE));
    }

    @Test
    public void offlineShowsTheNoNetworkViewWhoseRetryLoadsTheList() {
        // Keeps the network info from before going offline so `goOnline` can restore it.
        NetworkInfo online = goOffline();
        openBuyTab();
        View retry = mRoot.findViewById(R.id.tv_no_network);
        assertTrue(retry.isShown());
        assertFalse(swipe().isShown());
        goOnline(online);
        click(retry);
        waitFor(() -> ids().size() == 10);
        assertFalse(retry.isShown());
        assertTrue(swipe().isShown());
    }

    @Test
    public void sortOrdersTheListAsChosen() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_intelligent_ordering));
        // Item 2 of the sort popup sends orderRule "3". The wait on machine 106 at the top waits
        // for the reordered reply.
        tapItem(popup().findViewById(R.id.lv_intellingentordering_list), 2);
        waitFor(() -> ids().get(0) == 106);
        assertEquals("价格最低", ((TextView) mRoot.findViewById(R.id.tv_buy_intelligent_ordering)).getText().toString());
        assertEquals("3", backend.lastParams(CHOOSE).get("orderRule"));
        List<RecommendationData> rows = rows();
        // Checks each adjacent pair, so the whole page is in non-decreasing price order.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getPrePrice() <= rows.get(i).getPrePrice());
        }
    }

    @Test
    public void yearPresetOrCustomRangeFiltersTheListAndShowsItsTag() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_year));
        tapItem(popup().findViewById(R.id.gv_year_list), 3);
        // Preset 3 leaves machines 109 and 115, and its tag uses the preset's own text.
        waitFor(() -> ids().equals(Arrays.asList(109, 115)));
        assertEquals(Arrays.asList("3到5年"), tags());

        click(mRoot.findViewById(R.id.ll_buy_year));
        ((RangeBar) popup().findViewById(R.id.rb_year)).setThumbIndices(2, 5);
        assertEquals("2", ((TextView) popup().findViewById(R.id.tv_year_price_min)).getText().toString());
        click(popup().findViewById(R.id.btn_sure_buy_defined_year));
        waitFor(() -> ids().equals(Arrays.asList(101, 109, 112, 115)));
        assertEquals(Arrays.asList("2 - 5年"), tags());
    }

    @Test
    public void pricePresetOrCustomRangeFiltersTheListAndShowsItsTag() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_price));
        tapItem(popup().findViewById(R.id.gv_price_list), 2);
        waitFor(() -> ids().equals(Arrays.asList(103, 108, 111, 114)));
        assertEquals(Arrays.asList("10-20万"), tags());

        click(mRoot.findViewById(R.id.ll_buy_price));
        ((EditText) popup().findViewById(R.id.et_buy_pw_fristprice)).setText("5");
        ((EditText) popup().findViewById(R.id.et_buy_pw_secondprice)).setText("8.98");
        click(popup().findViewById(R.id.btn_buy_pw_sure_price));
        // The custom range 5 to 8.98 narrows the list to three machines. The tag keeps the typed
        // numbers.
        waitFor(() -> ids().equals(Arrays.asList(115, 120, 125)));
        assertEquals(Arrays.asList("5-8.98万"), tags());
        // The upper bound is sent scaled by 10000: 8.98 × 10000 = 89800.
        assertEquals("89800", backend.lastParams("/search/choose").get("endPrice"));
    }

    /**
     * A range from 20 to 10 gives the first error toast. An upper bound of "30.", which ends in a
     * point, gives the second. A lone "." typed into an empty field becomes "0.", and confirming
     * that adds no tag and leaves the first page unchanged.
     */
    @Test
    public void customPriceRefusesAReversedOrUnfinishedRange() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_price));
        EditText from = popup().findViewById(R.id.et_buy_pw_fristprice);
        EditText to = popup().findViewById(R.id.et_buy_pw_secondprice);
        View ok = popup().findViewById(R.id.btn_buy_pw_sure_price);
        from.setText("20");
        to.setText("10");
        click(ok);
        assertEquals(mMain.getString(R.string.str_buy_hint_price_error_one), ShadowToast.getTextOfLatestToast());
        to.setText("30.");
        click(ok);
        assertEquals(mMain.getString(R.string.str_buy_hint_price_error_two), ShadowToast.getTextOfLatestToast());
        from.setText("");
        to.setText(".");
        assertEquals("0.", to.getText().toString());
        click(ok);
        assertTrue(tags().isEmpty());
        assertEquals(10, ids().size());
    }

    /**
     * Each tap in the screening popup updates its count of matches: 5 after the place, 2 after
     * adding the tool magazine. "Look" applies both filters. Removing one tag reloads from page 1
     * under the other filter and keeps paging. Reset restores the unfiltered first ten rows and
     * hides the tag row.
     */
    @Test
    public void screeningCountsLooksRemovesATagAndResetsToTheFirstPage() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_screening));
        tapItem(popup().findViewById(R.id.gv_screening_place), 0);
        waitFor(() -> found().equals("为您找到5台机床"));
        tapItem(popup().findViewById(R.id.gv_screening_knife), 0);
        waitFor(() -> found().equals("为您找到2台机床"));
        click(popup().findViewById(R.id.btn_buy_screening_look));
        waitFor(() -> ids().equals(Arrays.asList(114, 117)));
        assertEquals(Arrays.asList("国产", "有刀库"), tags());

        ViewGroup tagRow = mRoot.findViewById(R.id.awl_buy_add_select_content);
        click(tagRow.getChildAt(0).findViewById(R.id.tv_buy_item_selcect_title));
        waitFor(() -> ids().size() == 10);
        assertEquals(Arrays.asList("有刀库"), tags());
        scrollToEnd();
        waitFor(() -> ids().size() == 17);

        // Returns to the top before reset, and the final check expects page 1 starting from
        // machine 101.
        mList.scrollToPosition(0);
        idleFor(100);
        click(mRoot.findViewById(R.id.tv_buy_resetting));
        waitFor(() -> ids().equals(Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 110)));
        assertEquals("1", backend.lastParams(CHOOSE).get("pageNum"));
        assertFalse(mRoot.findViewById(R.id.rl_buy_select_content).isShown());
    }

    /**
     * Two places together match 8 machines, so each added place widens the match. Labels 1 and 2
     * are tapped, but only one label tag remains: three tags in all, not four.
     */
    @Test
    public void screeningPlacesAddUpAndTheTwoAgeLabelsExcludeEachOther() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.ll_buy_screening));
        tapItem(popup().findViewById(R.id.gv_screening_place), 2);
        tapItem(popup().findViewById(R.id.gv_screening_place), 3);
        waitFor(() -> found().equals("为您找到8台机床"));
        tapItem(popup().findViewById(R.id.gv_screening_label), 1);
        tapItem(popup().findViewById(R.id.gv_screening_label), 2);
        waitFor(() -> found().equals("为您找到2台机床"));
        click(popup().findViewById(R.id.btn_buy_screening_look));
        waitFor(() -> ids().equals(Arrays.asList(111, 118)));
        assertEquals(Arrays.asList("日本", "韩国", "翻新机"), tags());
    }

    @Test
    public void keywordSearchFromTheTabFiltersTheList() {
        // The test signs in first, before the search is opened from the tab.
        loggedIn();
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.tv_buy_search));
        ActivitySearchPage search = openForResult(ActivitySearchPage.class);
        TextView keyword = search.findViewById(R.id.tv_search_keyword);
        keyword.setText("兄弟");
        // The search action submits the keyword and finishes the screen with its result.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(search);
        waitFor(() -> ids().equals(Arrays.asList(105, 115)));
        assertEquals(Arrays.asList("兄弟"), tags());
    }

    @Test
    public void chosenCityFiltersTheList() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.tv_buy_location_city));
        ActivitySelectCity city = openForResult(ActivitySelectCity.class);
        RecyclerView cities = city.findViewById(R.id.lv_allcity_list);
        // Waits until the city list has laid out more than three rows. The loop only looks at
        // laid-out children, so the wanted city must be among them.
        waitFor(() -> cities.getChildCount() > 3);
        for (int i = 0; i < cities.getChildCount(); i++) {
            TextView name = cities.getChildAt(i).findViewById(R.id.tv_city_name);
            if (name != null && name.getText().toString().equals("东莞")) {
                click(cities.getChildAt(i));
                break;
            }
        }
        returnResult(city);
        waitFor(() -> ids().equals(Arrays.asList(102, 109, 116, 125)));
        assertEquals("东莞", ((TextView) mRoot.findViewById(R.id.tv_buy_location_city)).getText().toString());
        // The chosen city is both shown on the tab and sent as the "city" parameter.
        assertEquals("东莞", backend.lastParams(CHOOSE).get("city"));
    }

    @Test
    public void rowsAndColumnsSwitchAndPagingGoesOn() {
        openLoadedBuyTab();
        click(mRoot.findViewById(R.id.iv_row_column));
        // In one layout the first row's date text ends in "/" and in the other it does not, and
        // paging continues after each switch.
        assertTrue(firstRowDate().endsWith("/"));
        scrollToEnd();
        waitFor(() -> ids().size() == 20);
        click(mRoot.findViewById(R.id.iv_row_column));
        assertFalse(firstRowDate().endsWith("/"));
        scrollToEnd();
        waitFor(() -> ids().size() == 22);
    }

    @Test
    public void rowOpensDetailsAndSubscribeAsksAGuestToLogIn() {
        openLoadedBuyTab();
        // Row position 2 holds machine 102, whose id is passed to the details screen.
        click(mList.findViewHolderForAdapterPosition(2).itemView);
        Intent details = nextStarted(mMain);
        assertEquals(QuariNexDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, details.getIntExtra("machineid", 0));

        // As a guest, subscribing opens login with the "mIsTwo" flag set. Once signed in, the same
        // tap opens the subscription screen.
        click(mRoot.findViewById(R.id.ll_buy_subscribe));
        Intent login = nextStarted(mMain);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("mIsTwo", false));
        loggedIn();
        click(mRoot.findViewById(R.id.ll_buy_subscribe));
        follow(mMain, SubActivity.class);
    }

    private void openBuyTab() {
        mMain = launch(MainActivity.class);
        click(mMain.findViewById(R.id.bm_main_buy));
        // Keeps the last BuyFragment the manager lists.
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyFragment) {
                mBuy = (BuyFragment) f;
            }
        }
        mRoot = mBuy.getView();
        mList = mRoot.findViewById(R.id.rv_buy_list);
    }

    /**
     * Waits for the first page of ten rows before the test touches filters.
     */
    private void openLoadedBuyTab() {
        openBuyTab();
        waitFor(() -> ids().size() == 10);
    }

    /**
     * The adapter's current data, read fresh on every call so that waits see updates.
     */
    private List<RecommendationData> rows() {
        return ((BuyMachineBedAdapter) mList.getAdapter()).getDatas();
    }

    /**
     * Machine ids in list order. Most waits compare against this.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (RecommendationData row : rows()) {
            ids.add(row.getMachineId());
        }
        return ids;
    }

    /**
     * Texts of the selected-filter tags in display order. The list is empty when the row has no
     * children.
     */
    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        ViewGroup row = mRoot.findViewById(R.id.awl_buy_add_select_content);
        for (int i = 0; i < row.getChildCount(); i++) {
            tags.add(((TextView) row.getChildAt(i).findViewById(R.id.tv_buy_item_selcect_title)).getText().toString());
        }
        return tags;
    }

    private SwipeRefreshLayout swipe() {
        return mRoot.findViewById(R.id.swipfreshlayout_buy);
    }

    /**
     * Idles 100 ms so the list can re-lay out after a layout switch. The lookup returns the first
     * matching view in the list.
     */
    private String firstRowDate() {
        idleFor(100);
        return ((TextView) mList.findViewById(R.id.tv_buy_item_date)).getText().toString();
    }

    private String found() {
        return ((TextView) popup().findViewById(R.id.tv_buy_screening_find_bed)).getText().toString();
    }

    /**
     * Content of the most recently shown popup window, so it must be called after the popup has
     * opened.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // getChildAt takes an index counted from the first visible item, so the position is
        // shifted by it. The position also serves as the item id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Drags a finger down the list from its top, as a person pulls it to refresh. */
    private void pullDown() {
        // Drags down the middle of the list. The moves run from y 10 to 590 in steps of 20, and
        // the lift is at 600.
        float x = mList.getWidth() / 2f;
        touch(swipe(), MotionEvent.ACTION_DOWN, x, 10);
        for (int y = 10; y <= 600; y += 20) {
            touch(swipe(), MotionEvent.ACTION_MOVE, x, y);
        }
        touch(swipe(), MotionEvent.ACTION_UP, x, 600);
        // Refreshing here shows the drag went far enough to start a refresh.
        assertTrue(swipe().isRefreshing());
        // Robolectric runs the spinner's animation without drawing it, so the end that a draw
        // would report to the spinner is reported here.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe(), "mCircleView"), "onAnimationEnd");
    }

    private void scrollToEnd() {
        // Scrolling to the last item, the footer, triggers the next page. The 2000 ms idle lets
        // both the scroll and the reply finish.
        mList.smoothScrollToPosition(mList.getAdapter().getItemCount() - 1);
        idleFor(2000);
    }

    /** Starts the screen the tab opened for a result. */
    private <T extends Activity> T openForResult(Class<T> type) {
        // Takes the intent MainActivity started and checks it targets the expected screen before
        // launching that screen with it.
        mSent = nextStarted(mMain);
        assertNotNull(mSent);
        assertEquals(type.getName(), mSent.getComponent().getClassName());
        return launch(type, mSent);
    }

    /** Hands the finished screen's result back to the tab, as the system does. */
    private void returnResult(Activity screen) {
        // Only a finishing screen has its result set. The result is delivered under `mSent`, the
        // original request intent.
        assertTrue(screen.isFinishing());
        shadowOf(mMain).receiveResult(mSent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }
}
