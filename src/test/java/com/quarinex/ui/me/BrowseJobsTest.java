/*
 * Tests the browse history: the count on the Me tab, the rows and tags of viewed machines, paging,
 * opening a machine, clearing the list, and the empty list's link to the buy tab. Visits are
 * seeded by posting to /machine/detail before the app is launched, so both the Me count and the
 * history reflect them.
 */
package com.quarinex.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.BrowseActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.weiget.SubDeleteDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ME2: the browse history, opening a machine from it and clearing it. */
public class BrowseJobsTest extends AppTestCase {

    @Test
    public void historyShowsViewedMachinesPagedOpensAndClears() throws Exception {
        // Each post records one visit for user 1. The loop visits 12 machines, which matches the
        // Me count of "12".
        loggedIn();
        // viewed in this order (the history is newest first): 121 (sold), 122 (closed), 101 .. 110
        for (int id : new int[] {121, 122, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110}) {
            post("/machine/detail", "userId=1&machineId=" + id);
        }
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        TextView count = main.findViewById(R.id.tv_me_browse_count);
        waitFor(() -> "12".contentEquals(count.getText()));
        click(main.findViewById(R.id.ll_me_browse));
        BrowseActivity browse = follow(main, BrowseActivity.class);
        RecyclerView rv = browse.findViewById(R.id.rv_browse);
        // The first page settles at 11 items. Scrolling towards the end loads the rest, so the
        // count reaches 13: 12 machines plus the end-of-list row at position 12.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View newest = row(rv, 0);
        assertEquals("大隈 MB-46VAE 立加", text(newest, R.id.tv_browse_item_title));
        assertEquals("68.0", text(newest, R.id.tv_browse_itme_newvalue));
        assertEquals("88.4万", text(newest, R.id.tv_browse_itme_oldvalue));
        // Newest first puts 110 at 0, so position 5 is machine 105, a row carrying both labels.
        View twoLabels = row(rv, 5);
        assertEquals("今日新上", text(twoLabels, R.id.tv_today_overflow));
        assertEquals("准新机", text(twoLabels, R.id.tv_browse_mtd_bed));
        // each row's tags keep their own outline colour
        assertEquals(Color.parseColor("#FF7E00"), stroke(twoLabels, R.id.tv_today_overflow));
        assertEquals(Color.parseColor("#3CB371"), stroke(twoLabels, R.id.tv_browse_mtd_bed));
        assertEquals(Color.parseColor("#E64340"), stroke(row(rv, 1), R.id.tv_today_overflow));

        rv.smoothScrollToPosition(10);
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals("已关闭", text(row(rv, 10), R.id.tv_browse_item_off));
        assertEquals("已成交", text(row(rv, 11), R.id.tv_browse_item_off));
        assertEquals("没有更多记录了", text(row(rv, 12), R.id.tv_end_load));
        // Clicking the sold machine at 11 starts nothing. Position 9 is 101, and clicking it opens
        // the details with 101 in the "machineid" extra.
        click(row(rv, 11));
        assertNull(nextStarted(browse));
        click(row(rv, 9));
        Intent open = nextStarted(browse);
        assertEquals(QuariNexDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("machineid", 0));

        // The clear button first asks for confirmation. Confirming empties the list, shows the
        // empty hint, resets the Me count to "0" and leaves at most one item in the adapter.
        click(browse.findViewById(R.id.tv_browse_clear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认清空浏览记录", text(dialog, R.id.tv_dialog_sub_title));
        click(dialog.findViewById(R.id.tv_dialog_sub_ok));
        waitForToast("清除成功");
        assertEquals(View.VISIBLE, browse.findViewById(R.id.tv_browse_null_look).getVisibility());
        waitFor(() -> "0".contentEquals(count.getText()));
        assertTrue(rv.getAdapter().getItemCount() <= 1);
    }

    private static int stroke(View row, int id) {
        // The constant state's private mStrokeColors field holds the outline colours, and it is
        // read by reflection.
        Object state = row.findViewById(id).getBackground().getConstantState();
        return ReflectionHelpers.<ColorStateList>getField(state, "mStrokeColors").getDefaultColor();
    }

    @Test
    public void emptyHistoryOffersTheBuyTab() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.ll_me_browse));
        BrowseActivity browse = follow(main, BrowseActivity.class);
        waitFor(() -> browse.findViewById(R.id.tv_browse_null_look) != null);
        // With no history, clear shows no SubDeleteDialog.
        click(browse.findViewById(R.id.tv_browse_clear));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SubDeleteDialog);
        // The empty hint finishes the history screen and switches the main pager to item 1.
        click(browse.findViewById(R.id.tv_browse_null_look));
        assertTrue(browse.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }



}
