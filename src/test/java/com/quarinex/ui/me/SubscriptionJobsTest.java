/*
 * Tests subscriptions from form to list to matching machines, and the notice settings behind them.
 * openMySub reaches the subscription list from the me tab and waits for either the empty hint or
 * the expected rows. drag moves RangeBar thumbs by synthetic touches. subscribed creates a
 * subscription through SubModelImpl directly, bypassing the form. The helpers tags and shown read
 * the view tree: tags returns a wrap layout's tag titles in order, and shown searches for a
 * visible text anywhere under a view.
 */
package com.quarinex.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.edmodo.rangebar.RangeBar;
import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.data.MySubData;
import com.quarinex.net.HttpNet;
import com.quarinex.ui.me.adapter.MySubAdapter;
import com.quarinex.ui.me.activity.MySubActivity;
import com.quarinex.ui.me.activity.MySubSettingActivity;
import com.quarinex.ui.me.activity.MysubListActivity;
import com.quarinex.ui.me.activity.NoticeSelectActivity;
import com.quarinex.ui.me.activity.SubActivity;
import com.quarinex.ui.me.model.impl.SubModelImpl;
import com.quarinex.ui.start.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscriptions: create, list, delete (ME16, ME17), the matching machines (ME18), notice settings (ME19, ME20). */
public class SubscriptionJobsTest extends AppTestCase {
    /**
     * The hint the list shows when there are no subscriptions; shown looks for it by exact text.
     */
    private static final String NO_SUBSCRIPTION = "暂无订阅，添加订阅后有新机床会及时通知您";

    /**
     * With rows at 0, waits for the empty hint to be visible; otherwise waits for rows plus the
     * end row.
     */
    private MySubActivity openMySub(int rows) {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.rl_me_sub));
        MySubActivity mySub = follow(main, MySubActivity.class);
        RecyclerView list = mySub.findViewById(R.id.rv_mysub);
        waitFor(() -> rows == 0 ? shown(mySub.getWindow().getDecorView(), NO_SUBSCRIPTION)
                : list.getAdapter().getItemCount() == rows + 1);
        return mySub;
    }



    /**
     * Collects the title of each child in child order, so tests can compare tags as an ordered
     * list.
     */
    private static List<String> tags(View wrapLayout) {
        List<String> tags = new ArrayList<>();
        ViewGroup group = (ViewGroup) wrapLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add(text(group.getChildAt(i), R.id.tv_item_awl_title));
        }
        return tags;
    }

    /**
     * Searches depth-first for a TextView whose text equals the target. A matching but hidden view
     * returns false only for itself, and the loop moves on to its siblings.
     */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses a thumb where it is drawn, drags it inward until it stands on the index, then lets go. */
    private static void drag(RangeBar bar, boolean leftThumb, int index) {
        float y = bar.getHeight() / 2f;
        // The thumb's drawn x is read reflectively from its mX field, so the press lands on the
        // thumb.
        float x = ReflectionHelpers.getField(ReflectionHelpers.getField(bar, leftThumb ? "mLeftThumb" : "mRightThumb"), "mX");
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        // The left thumb steps right and the right thumb steps left, one pixel per move. The loop
        // also stops once x leaves the bar, so an index that is never reached ends at an edge
        // instead of looping forever.
        while ((leftThumb ? bar.getLeftIndex() : bar.getRightIndex()) != index && x >= 0 && x <= bar.getWidth()) {
            x += leftThumb ? 1 : -1;
            touch(bar, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    /** A subscription the user made earlier, sent as the form sends one. */
    private void subscribed(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "1");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The callbacks are empty; completion is detected instead by the backend holding exactly
        // one subscription.
        new SubModelImpl().subData(params, new HttpNet.HttpCallBack() {
            @Override
            public void success(Object t) {
            }

            @Override
            public void error() {
            }
        });
        waitFor(() -> backend.subscriptions().size() == 1);
    }

    @Test
    public void aSubscriptionMadeWithTheFormIsListedThenDeleted() {
        MySubActivity mySub = openMySub(0);
        click(mySub.findViewById(R.id.ll_mysub_itme_sub));
        SubActivity form = follow(mySub, SubActivity.class);
        GridView places = form.findViewById(R.id.gv_sub_place);
        // Place index 2 is saved as 日本 in machineArea below.
        places.performItemClick(places.getChildAt(2), 2, 2);
        idle();
        assertEquals(View.VISIBLE, places.getChildAt(2).findViewById(R.id.iv_sub_item_select).getVisibility());
        click(form.findViewById(R.id.ll_sub_have));
        // The age's right thumb at 3 gives endYear 3; the left thumb stays put, leaving beginYear
        // 0.
        drag(form.findViewById(R.id.rb_sub_age), false, 3);
        // The price's left thumb at 20 gives beginPrice 20 × 10000 = 200000; endPrice stays at the
        // top value, which the tag shows as 不限.
        drag(form.findViewById(R.id.rb_sub_price), true, 20);
        assertEquals("3", text(form.getWindow().getDecorView(), R.id.tv_sub_age_max));
        assertEquals("20", text(form.getWindow().getDecorView(), R.id.tv_sub_price_min));
        click(form.findViewById(R.id.tv_sub_ok));
        waitForToast("订阅成功");
        assertTrue(form.isFinishing());
        JSONObject saved = backend.subscriptions().get(0);
        assertEquals("日本", saved.getString("machineArea"));
        assertEquals(Arrays.asList(1, 200000, 9990000, 0, 3), Arrays.asList(saved.getInteger("haveToolMagazine"),
                saved.getInteger("beginPrice"), saved.getInteger("endPrice"), saved.getInteger("beginYear"),
                saved.getInteger("endYear")));

        RecyclerView list = mySub.findViewById(R.id.rv_mysub);
        // Returning to the list reloads it: one subscription plus the end row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 0);
        // Tags follow the order place, tool magazine, price, then age.
        assertEquals(Arrays.asList("日本", "有刀库", "20-不限(万)", "0-3年"), tags(row.findViewById(R.id.awl_mysub_item_condition)));
        assertEquals("更新3台机床", text(row, R.id.tv_mysub_item_more));
        assertFalse(shown(mySub.getWindow().getDecorView(), NO_SUBSCRIPTION));

        click(row.findViewById(R.id.tv_mysub_itme_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sub_ok));
        waitForToast("删除成功");
        assertTrue(backend.subscriptions().isEmpty());
        // Only the end row remains after the delete.
        assertEquals(1, list.getAdapter().getItemCount());
        // The empty hint appears only after a delay, so the test idles before looking for it.
        idleFor(400);
        assertTrue(shown(mySub.getWindow().getDecorView(), NO_SUBSCRIPTION));
    }

    @Test
    public void theFormWantsOneChoiceAndATappedChoiceIsClearedByASecondTap() {
        loggedIn();
        SubActivity form = launch(SubActivity.class);
        // An untouched form is refused before anything is sent.
        click(form.findViewById(R.id.tv_sub_ok));
        assertEquals("请至少选择一个订阅项", ShadowToast.getTextOfLatestToast());
        GridView places = form.findViewById(R.id.gv_sub_place);
        for (int i = 0; i < 2; i++) {
            // A second tap on the same place clears the first tap's selection.
            places.performItemClick(places.getChildAt(2), 2, 2);
            idle();
        }
        assertEquals(View.GONE, places.getChildAt(2).findViewById(R.id.iv_sub_item_select).getVisibility());
        ShadowToast.reset();
        click(form.findViewById(R.id.tv_sub_ok));
        assertEquals("请至少选择一个订阅项", ShadowToast.getTextOfLatestToast());
        // the two tool-magazine choices exclude each other
        click(form.findViewById(R.id.ll_sub_have));
        click(form.findViewById(R.id.ll_sub_havenot));
        assertEquals(View.GONE, form.findViewById(R.id.iv_sub_select_have).getVisibility());
        click(form.findViewById(R.id.tv_sub_ok));
        waitForToast("订阅成功");
        Map<String, String> sent = backend.lastParams("/userSubscription/add");
        // Choosing "have not" sends haveToolMagazine 2, and the unset criteria are left out of the
        // request entirely.
        assertEquals("2", sent.get("haveToolMagazine"));
        assertFalse(sent.containsKey("machineArea") || sent.containsKey("beginPrice") || sent.containsKey("beginYear"));
    }

    @Test
    public void theMachinesOfOneSubscriptionShowItsTagsOnceOverPages() {
        subscribed("haveToolMagazine", "1", "beginPrice", "200000", "endPrice", "9990000");
        MySubActivity mySub = openMySub(1);
        click(row(mySub.findViewById(R.id.rv_mysub), 0).findViewById(R.id.ll_mysub_item_more));
        MysubListActivity matches = follow(mySub, MysubListActivity.class);
        RecyclerView list = matches.findViewById(R.id.rv_mysub_list);
        // Ten machines plus the loading row fill the first page, as the count of 14 after the
        // second page shows.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        View tags = matches.findViewById(R.id.awl_mysub_list_condition);
        assertEquals(Arrays.asList("有刀库", "20-不限(万)"), tags(tags));
        View first = row(list, 0);
        assertEquals("马扎克 VCN-530C 立加", text(first, R.id.tv_mysub_list_itme_title1));
        // a row that hid a machine's tool magazine shows it again for the next subscription
        MySubAdapter subs = (MySubAdapter) ((RecyclerView) mySub.findViewById(R.id.rv_mysub)).getAdapter();
        MySubData sub = subs.getDatas().get(0);
        // A holder created and bound by hand shows how a rebind resets the tool-magazine label.
        RecyclerView.ViewHolder holder = subs.createViewHolder(mySub.findViewById(R.id.rv_mysub), subs.getItemViewType(0));
        int magazine = sub.getMachineDto().get(1).getHaveToolMagazine();
        sub.getMachineDto().get(1).setHaveToolMagazine(0);
        subs.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_mysub_itme_haveorno2).getVisibility());
        // The original value is put back so the data the list shows is left as it was.
        sub.getMachineDto().get(1).setHaveToolMagazine(magazine);
        subs.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_mysub_itme_haveorno2).getVisibility());
        assertEquals("38.5", text(first, R.id.tv_mysub_list_itme_newvalue));
        // scrolling to the end loads the second page: 13 machines match in all
        list.smoothScrollToPosition(10);
        // 13 matches plus the end row make 14, and the tags above the list stay as they were
        // rather than being added again.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(Arrays.asList("有刀库", "20-不限(万)"), tags(tags));
        assertEquals("暂无更多订阅", text(row(list, 13), R.id.tv_end_load));
    }

    @Test
    public void theMatchesScreenWithStorageRefusedShowsItsHintWithoutTheSpinner() {
        // launchRefusingStorage comes from the base class; with storage refused, the screen must
        // not leave its loading spinner up.
        MysubListActivity matches = launchRefusingStorage(MysubListActivity.class);
        assertTrue(matches.findViewById(R.id.tv_mysublist_null_add).isShown());
        assertFalse(matches.findViewById(R.id.ll_dialog_loading).isShown());
    }

    @Test
    public void switchesWaitForTheSettingsToCome() {
        loggedIn();
        goOffline();
        MySubSettingActivity settings = launch(MySubSettingActivity.class);
        settle();
        click(settings.findViewById(R.id.iv_mysubsetting_mode));
        click(settings.findViewById(R.id.iv_mysubsetting_notice));
        // Taps before the settings arrive change nothing; the tag is set only once they load,
        // which noticeSettingsAreSavedAndShownAgain waits on.
        assertNull(settings.findViewById(R.id.iv_mysubsetting_mode).getTag());
    }

    @Test
    public void noticeSettingsAreSavedAndShownAgain() {
        MySubActivity mySub = openMySub(0);
        click(mySub.findViewById(R.id.tv_mysub_setting));
        MySubSettingActivity settings = follow(mySub, MySubSettingActivity.class);
        ImageView mode = settings.findViewById(R.id.iv_mysubsetting_mode);
        // The tag being set marks that the settings have loaded.
        waitFor(() -> mode.getTag() != null);
        assertEquals(R.mipmap.icon_sub_off, shadowOf(mode.getDrawable()).getCreatedFromResId());
        assertEquals("有新机床及时通知", text(settings.getWindow().getDecorView(), R.id.tv_mysubsetting_count));
        click(mode);
        waitFor(() -> backend.lastParams("/user/updateNotify") != null);
        Map<String, String> sent = backend.lastParams("/user/updateNotify");
        // Switching the mode on sends all three values together, with sendFrequency still 1.
        assertEquals(Arrays.asList("2", "2", "1"),
                Arrays.asList(sent.get("isDisturb"), sent.get("isSendMessage"), sent.get("sendFrequency")));

        click(settings.findViewById(R.id.ll_mysubsetting_count));
        NoticeSelectActivity notice = follow(settings, NoticeSelectActivity.class);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.iv_notice_much).getVisibility());
        click(notice.findViewById(R.id.ll_notice_one));
        assertTrue(notice.isFinishing());
        // The picked result is handed back by hand, the way the system would deliver it on return.
        shadowOf(settings).receiveResult(notice.getIntent(), shadowOf(notice).getResultCode(),
                shadowOf(notice).getResultIntent());
        assertEquals("一天通知一次", text(settings.getWindow().getDecorView(), R.id.tv_mysubsetting_count));
        // Picking the once-a-day choice sends sendFrequency 2.
        waitFor(() -> "2".equals(backend.lastParams("/user/updateNotify").get("sendFrequency")));

        click(mySub.findViewById(R.id.tv_mysub_setting));
        MySubSettingActivity again = follow(mySub, MySubSettingActivity.class);
        ImageView modeAgain = again.findViewById(R.id.iv_mysubsetting_mode);
        waitFor(() -> modeAgain.getTag() != null);
        // A freshly opened settings screen shows the saved mode and frequency, read back from the
        // server.
        assertEquals(R.mipmap.icon_sub_open, shadowOf(modeAgain.getDrawable()).getCreatedFromResId());
        assertEquals("一天通知一次", text(again.getWindow().getDecorView(), R.id.tv_mysubsetting_count));
    }
}
