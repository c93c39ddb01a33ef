/*
 * Drives the collections screen end to end against the test backend. Each test logs in, seeds
 * collections by posting to /collect/add, launches a screen, and then waits for adapter counts,
 * toasts or backend requests before it asserts. Once the last page is in, the adapter holds one
 * row more than there are collections, and that extra row carries the end text. A reload from the
 * machine details screen is triggered in two ways: by real clicks on that screen, and by posting a
 * MyCallDataEvent directly.
 */
package com.quarinex.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.data.MyCallDataEvent;
import com.quarinex.R;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.MyCollActivity;
import com.quarinex.ui.start.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ME3: my collections, their prices, opening one and cancelling. */
public class MyCollJobsTest extends AppTestCase {

    @Test
    public void collectionsShowPricesPageOpenAndCancel() throws Exception {
        loggedIn();
        // Machine 121 is added first and 111 down to 101 after it, twelve in all. Newest first,
        // this puts 101 at row 0, 111 at row 10 and 121, the machine shown as dealt, at row 11.
        post("/collect/add", "userId=1&machineId=121");
        for (int id = 111; id >= 101; id--) {
            post("/collect/add", "userId=1&machineId=" + id);
        }
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        TextView count = main.findViewById(R.id.tv_me_coll_count);
        // The me tab's count shows the total number of collections, not just the number on the
        // first page.
        waitFor(() -> "12".contentEquals(count.getText()));
        click(main.findViewById(R.id.rl_me_collection));
        MyCollActivity coll = follow(main, MyCollActivity.class);
        RecyclerView rv = coll.findViewById(R.id.rv_mycoll);
        // Only 11 rows arrive at first although 12 are collected, so the rest must come from the
        // scroll further down.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View first = row(rv, 0);
        assertEquals("马扎克 VCN-530C 立加", text(first, R.id.tv_mycoll_item_title));
        // The current price is shown bare, while the old price carries the 万 unit.
        assertEquals("38.5", text(first, R.id.tv_mycoll_itme_newvalue));
        assertEquals("50.0万", text(first, R.id.tv_mycoll_itme_oldvalue));
        assertEquals("有刀库", text(first, R.id.tv_mycoll_item_haveorno));

        rv.smoothScrollToPosition(10);
        // The second page brings the total to 12 collections plus the end row, giving 13.
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        View dealt = row(rv, 11);
        assertEquals("已成交", text(dealt, R.id.tv_mycoll_item_off));
        assertEquals("没有更多收藏了", text(row(rv, 12), R.id.tv_end_load));
        click(dealt);
        // A dealt row does not open its machine, so no intent is started.
        assertNull(nextStarted(coll));
        click(row(rv, 10));
        Intent open = nextStarted(coll);
        assertEquals(QuariNexDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen is told the machine id and that it was opened from the collections
        // list.
        assertEquals(111, open.getIntExtra("machineid", 0));
        assertTrue(open.getBooleanExtra("iscallactivity", false));

        // Cancelling goes through a confirmation dialog first; only its OK button sends the
        // request.
        click(row(rv, 10).findViewById(R.id.tv_mycoll_item_cancal));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消收藏吗？", text(dialog, R.id.tv_dialog_sub_title));
        click(dialog.findViewById(R.id.tv_dialog_sub_ok));
        waitForToast("取消成功");
        // After the cancel, 11 collections plus the end row remain, and the me tab's count view,
        // still attached to main, follows with 11.
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("11", count.getText().toString());
    }

    @Test
    public void comingBackFromAMachineKeepsTheListRight() throws Exception {
        loggedIn();
        // Added 102 then 101, so row 0 is 101, row 1 is 102, and row 2 is the end row.
        post("/collect/add", "userId=1&machineId=102");
        post("/collect/add", "userId=1&machineId=101");
        MyCollActivity coll = launch(MyCollActivity.class);
        RecyclerView rv = coll.findViewById(R.id.rv_mycoll);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        click(row(rv, 0));
        QuariNexDetailsActivity details = follow(coll, QuariNexDetailsActivity.class);
        // The details screen must first learn the collected state from /collect/isCollect, or the
        // toggle below would start from the wrong state.
        waitFor(() -> backend.lastParams("/collect/isCollect") != null);
        settle();
        // collected again on the machine's page: the list reloads its first page
        click(details.findViewById(R.id.tv_mtd_collection));
        waitForToast("已取消收藏");
        click(details.findViewById(R.id.tv_mtd_collection));
        waitForToast("收藏成功");
        details.onBackPressed();
        settle();
        // Gives the reload triggered on leaving the details screen time to finish before the list
        // is checked.
        idleFor(1000);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("马扎克 VCN-530C 立加", text(row(rv, 0), R.id.tv_mycoll_item_title));

        // cancelled on the machine's page: its row goes
        click(row(rv, 1));
        details = follow(coll, QuariNexDetailsActivity.class);
        // lastParams still holds the earlier request for 101, so the wait is for a request naming
        // 102.
        waitFor(() -> backend.lastParams("/collect/isCollect").get("machineId").equals("102"));
        settle();
        click(details.findViewById(R.id.tv_mtd_collection));
        waitForToast("已取消收藏");
        details.onBackPressed();
        // The row is already gone right after returning, with no wait, so it is removed locally
        // rather than by a reload.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("马扎克 VCN-530C 立加", text(row(rv, 0), R.id.tv_mycoll_item_title));
    }

    @Test
    public void anEmptyListReloadedEmptyKeepsItsHint() {
        loggedIn();
        MyCollActivity coll = launch(MyCollActivity.class);
        waitFor(() -> coll.findViewById(R.id.tv_mycoll_null_look) != null);
        // the machine's page reports a change as it does when the user leaves it
        MyCallDataEvent reload = new MyCallDataEvent();
        // Position 1 is what the details screen reports on leaving; the test waits for it to cause
        // a second /collect/list request.
        reload.setPosition(1);
        EventBus.getDefault().post(reload);
        waitFor(() -> backend.requestCount("/collect/list") == 2);
        settle();
        assertTrue(coll.findViewById(R.id.tv_mycoll_null_look).isShown());
    }

    @Test
    public void cancelOfAnAlreadyCancelledRowFails() throws Exception {
        loggedIn();
        post("/collect/add", "userId=1&machineId=101");
        MyCollActivity coll = launch(MyCollActivity.class);
        RecyclerView rv = coll.findViewById(R.id.rv_mycoll);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // cancelled meanwhile on the machine's page
        post("/collect/cancel", "userId=1&machineId=101");
        click(row(rv, 0).findViewById(R.id.tv_mycoll_item_cancal));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sub_ok));
        waitForToast("取消失败");
        assertEquals(2, rv.getAdapter().getItemCount());
    }




}
