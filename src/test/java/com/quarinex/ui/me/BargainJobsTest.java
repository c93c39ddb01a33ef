/*
 * Tests the logged-in user's bargain list and raising an offer from one of its rows. openBargains
 * goes through the Me tab to the list, and the list has three items: the on-sale machine 110, the
 * sold machine 123 and the end-of-list row. The offer tests reuse row 0 and check that the dialog
 * holds its checks (above the asking price, below the average) before any submission reaches the
 * backend.
 */
package com.quarinex.ui.me;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.BargainActivity;
import com.quarinex.ui.start.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** My bargains (ME11) and raising an offer from that list (ME12). */
public class BargainJobsTest extends AppTestCase {

    /**
     * Logs in, opens the Me tab and follows the bargain entry. It waits for 3 items, two offers
     * and the end row, before returning.
     */
    private BargainActivity openBargains() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.tv_me_bargain));
        BargainActivity bargains = follow(main, BargainActivity.class);
        RecyclerView list = bargains.findViewById(R.id.tv_bargain);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return bargains;
    }

    /**
     * Looks up the list by its id and delegates to the inherited RecyclerView row lookup.
     */
    private static View row(BargainActivity screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.tv_bargain), position);
    }


    @Test
    public void refusedStorageShowsTheEmptyHintWithoutTheSpinner() {
        // The screen is launched with storage access refused, so it shows the empty hint and must
        // not leave the loading spinner visible.
        BargainActivity bargains = launchRefusingStorage(BargainActivity.class);
        assertTrue(bargains.findViewById(R.id.tv_bargain_null_look).isShown());
        assertFalse(bargains.findViewById(R.id.ll_dialog_loading).isShown());
    }

    @Test
    public void myBargainsShowEachOfferWithItsState() {
        BargainActivity bargains = openBargains();
        // machine 110 is on sale: my offer, the boss price and the action area
        View open = row(bargains, 0);
        assertEquals("大隈 MB-46VAE 立加", text(open, R.id.tv_bargain_item_title));
        assertEquals("60.0", text(open, R.id.tv_bargain_itme_myvalue));
        assertEquals("68.0", text(open, R.id.tv_bargain_itme_bossvalue));
        assertEquals("7人已出价", text(open, R.id.tv_baragain_item_num));
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_baragain_item).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_baragain_item_off).getVisibility());
        // machine 123 is sold: no actions, the "off" hint and the "already" header
        View sold = row(bargains, 1);
        assertEquals("50.0", text(sold, R.id.tv_bargain_itme_myvalue));
        assertEquals(View.GONE, sold.findViewById(R.id.ll_baragain_item).getVisibility());
        assertEquals(View.VISIBLE, sold.findViewById(R.id.tv_baragain_item_off).getVisibility());
        assertEquals(View.VISIBLE, sold.findViewById(R.id.tv_bargain_already).getVisibility());
        // Row 2 is the end-of-list row, not an offer.
        assertEquals("没有更多砍价记录了", text(row(bargains, 2), R.id.tv_end_load));
    }

    @Test
    public void raisingAnOfferSendsItInWholeYuanAndShowsItInTheRow() {
        BargainActivity bargains = openBargains();
        click(row(bargains, 0).findViewById(R.id.tv_baragain_addprice));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the asking price of the row it was opened from: 68.0万 for machine 110.
        assertEquals("68.0万", text(dialog, R.id.tv_baragain_dialog_boss_value));
        // 64.02万 is 640200 yuan; a float product would truncate to 640199
        EditText input = dialog.findViewById(R.id.edt_baragain_dialog_input);
        input.setText("64.02");
        // a third decimal is not taken
        input.getText().append("5");
        assertEquals("64.02", input.getText().toString());
        // 64.02 is above 110's average and below 68, so a single OK submits it.
        click(dialog.findViewById(R.id.tv_baragain_dialog_ok));
        assertEquals("提交成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.tv_dialog_comment_title));
        // After submitting, the row itself refreshes to show the new offer.
        waitFor(() -> "64.02".equals(text(row(bargains, 0), R.id.tv_bargain_itme_myvalue)));
        assertEquals(640200, backend.bargains().get(0).getIntValue("myprice"));
        assertEquals(110, backend.bargains().get(0).getIntValue("machineId"));
    }

    @Test
    public void anOfferAboveTheAskingPriceIsHeldAndOneBelowTheAverageIsConfirmedOnce() {
        BargainActivity bargains = openBargains();
        click(row(bargains, 0).findViewById(R.id.tv_baragain_addprice));
        Dialog offer = ShadowDialog.getLatestDialog();
        View dialog = offer.getWindow().getDecorView();
        EditText input = dialog.findViewById(R.id.edt_baragain_dialog_input);
        View ok = dialog.findViewById(R.id.tv_baragain_dialog_ok);
        // 70 is above the 68 asking price, so the over-price hint shows and OK is refused. The
        // same dialog stays the latest one.
        input.setText("70");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_baragain_dialog_super_old_price).getVisibility());
        click(ok);
        assertSame(offer, ShadowDialog.getLatestDialog());
        // the average of 110's offers is 59.8628万
        input.setText("55");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_baragain_dialog_super_old_price).getVisibility());
        // 55 is below the 59.8628 average, so the first OK only asks for confirmation in the same
        // dialog.
        click(ok);
        assertEquals("您的出价低于平均出价，确定提交吗？", text(dialog, R.id.tv_baragain_dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_baragain_dialog_avg).getVisibility());
        assertSame(offer, ShadowDialog.getLatestDialog());
        assertTrue(offer.isShowing());
        click(ok);
        assertFalse(offer.isShowing());
        // The second OK submits 55 × 10000 = 550000.
        waitFor(() -> backend.bargains().get(0).getIntValue("myprice") == 550000);
    }
}
