/*
 * Drives the sell tab of MainActivity against BackendServer. It checks the page contents, bookings
 * through both phone forms, the local refusals, an offline failure and the dial intents.
 * openSellTab sets mMain and mUpdate, which text() and waitForNewDialog read, so each test calls
 * it first. Keeping the dismissed update prompt lets a test tell the sell flow's own dialogs apart
 * from it, since ShadowDialog.getLatestDialog goes on returning the last dialog created.
 */
package com.quarinex.ui.sell;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;
import com.quarinex.weiget.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The sell tab: the page, booking a sale from either form, and calling customer service. */
public class SellJobsTest extends AppTestCase {
    private MainActivity mMain;
    /**
     * The update prompt that openSellTab dismisses; it is compared by identity so that it is never
     * taken for a booking dialog.
     */
    private Dialog mUpdate;

    @Test
    public void sellPageShowsSellersGuideFlowAndServiceNumber() {
        openSellTab();
        // BackendServer.sellPage adds the stored bookings to the seeded sellerNumber, so this
        // count holds only while no booking has been made.
        assertEquals("已有1268位卖家提交了卖机床信息", text(R.id.tv_sell_count));
        // Both consult labels show the number that MainJobsTest finds kept under servicePhone;
        // openSellTab waits for that value before opening the tab.
        assertEquals("4008001234", text(R.id.tv_sell_consult_phone1));
        assertEquals("4008001234", text(R.id.tv_sell_consult_phone2));
        assertEquals(4, ((ListView) mMain.findViewById(R.id.lv_sell_flow)).getAdapter().getCount());

        ExpandableListView guide = mMain.findViewById(R.id.elv_sell);
        assertEquals(4, guide.getExpandableListAdapter().getGroupCount());
        // Group 1 is the second question. Its view is built straight from the adapter, so the
        // check does not depend on which rows the list has laid out.
        View group = guide.getExpandableListAdapter().getGroupView(1, false, null, guide);
        assertEquals("检测收费吗？", ((TextView) group.findViewById(R.id.tv_sell_guide_title)).getText().toString());
        assertTrue(guide.expandGroup(1));
        View answer = guide.getExpandableListAdapter().getChildView(1, 0, true, null, guide);
        assertEquals("上门检测免费，检测报告会展示在机床详情页。", ((TextView) answer).getText().toString());
    }

    @Test
    public void bookingFromEitherFormIsKeptAndConfirmed() {
        openSellTab();
        // Each pair is a phone field and the booking button of the same form; the two forms are
        // booked in turn against one backend state.
        int[][] forms = {{R.id.edt_sell_phone1, R.id.tv_sell_yuyue1}, {R.id.edt_sell_phone2, R.id.tv_sell_yuyue2}};
        String[] phones = {"13912345678", "15800001111"};
        for (int i = 0; i < forms.length; i++) {
            ((EditText) mMain.findViewById(forms[i][0])).setText(phones[i]);
            View book = mMain.findViewById(forms[i][1]);
            click(book);
            // Read right after the click: the button stays disabled while the booking is pending
            // and until its dialog is closed.
            assertFalse(book.isEnabled());
            Dialog dialog = waitForNewDialog();
            assertEquals("预约成功", ((TextView) dialog.findViewById(R.id.tv_dialog_comment_title)).getText().toString());
            // sellBookings returns copies, newest first. After booking i+1 the entry just made is
            // at index 0, and the earlier form's entry is still counted.
            List<JSONObject> bookings = backend.sellBookings();
            assertEquals(i + 1, bookings.size());
            assertEquals(phones[i], bookings.get(0).getString("mobile"));
            click(dialog.findViewById(R.id.tv_dialog_comment_ok));
            assertFalse(dialog.isShowing());
            assertTrue(book.isEnabled());
        }
    }

    @Test
    public void anOfflineBookingFailsAndLeavesItsButtonToTryAgain() {
        openSellTab();
        goOffline();
        ((EditText) mMain.findViewById(R.id.edt_sell_phone2)).setText("15800002222");
        View book = mMain.findViewById(R.id.tv_sell_yuyue2);
        click(book);
        // The failed request stores nothing and leaves the button usable, so the user can try
        // again.
        assertEquals("预约失败", ShadowToast.getTextOfLatestToast());
        assertTrue(book.isEnabled());
        assertTrue(backend.sellBookings().isEmpty());
    }

    @Test
    public void bookingRefusesAnEmptyOrMalformedNumber() {
        openSellTab();
        click(mMain.findViewById(R.id.tv_sell_yuyue2));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) mMain.findViewById(R.id.edt_sell_phone1)).setText("12345678901");
        // 12345678901 has eleven digits and begins with 1, so BackendServer.mobile would accept
        // it; this refusal comes from the app's own format check, and the empty number before it
        // is refused first.
        click(mMain.findViewById(R.id.tv_sell_yuyue1));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The pause gives any request a refused booking might send time to arrive. The update
        // prompt still being the latest dialog shows that neither refusal opened a dialog.
        idleFor(500);
        assertTrue(backend.sellBookings().isEmpty());
        assertSame(mUpdate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void callButtonsDialTheServiceNumber() {
        openSellTab();
        for (int id : new int[]{R.id.iv_sell_phone, R.id.tv_sell_consult_phone1, R.id.tv_sell_consult_phone2}) {
            click(mMain.findViewById(id));
            Intent dial = nextStarted(mMain);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4008001234", dial.getDataString());
        }
        // Offline, only the icon button is checked: it shows the network toast and starts no dial
        // intent.
        goOffline();
        click(mMain.findViewById(R.id.iv_sell_phone));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(mMain));
    }

    /** Browses from the login screen as a guest, then opens the sell tab once the service numbers are kept. */
    private void openSellTab() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_login_stroll));
        mMain = follow(login, MainActivity.class);
        waitFor(() -> !"".equals(SpUtil.getInstance().get("servicePhone", "")));
        click(mMain.findViewById(R.id.bm_main_sell));
        waitFor(() -> mMain.findViewById(R.id.sv_sell).getVisibility() == View.VISIBLE);
        // the stand-in offers a newer version: put its dialog aside as a person would
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Kept before cancelling, because it stays the latest dialog afterwards and later checks
        // compare against it.
        mUpdate = ShadowDialog.getLatestDialog();
        click(mUpdate.findViewById(R.id.tv_dialog_update_cancal));
    }

    private Dialog waitForNewDialog() {
        // A dialog from an earlier booking has been dismissed, so the isShowing check keeps it
        // from being returned again.
        waitFor(() -> ShadowDialog.getLatestDialog() != mUpdate && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }
}
