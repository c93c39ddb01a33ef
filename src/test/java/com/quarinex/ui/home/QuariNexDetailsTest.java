/*
 * Tests the machine details screen for machine 101, which is reached by clicking a home
 * recommendation row. The tests check the figures and report shown there, collecting through the
 * login gate, the bargain dialog's price checks and what it submits, sharing through each platform
 * with and without its app installed, and the service-number dialogs. Each test starts from a
 * guest uuid or a logged-in user. It then calls openFirstMachine, which fills the details field
 * that the text and collectIcon helpers read, so those helpers work only after that call.
 */
package com.quarinex.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.base.baseadapter.BaseAdapter;
import com.quarinex.data.BrowseData;
import com.quarinex.data.QuariNexImpactData;
import com.quarinex.ui.home.activity.QuariNexDetailsActivity;
import com.quarinex.ui.me.activity.BrowseActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.Constants;
import com.quarinex.utils.SpUtil;
import com.quarinex.weiget.BargainDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HO5–HO10: a machine's details screen, opened from the first machine on the home page (id 101). */
public class QuariNexDetailsTest extends AppTestCase {
    /**
     * openFirstMachine waits for this title to appear, which is how it knows the details have
     * loaded. The share test also expects it as the shared title.
     */
    private static final String TITLE = "马扎克 VCN-530C 立加";

    private QuariNexDetailsActivity details;

    /** A guest as the login screen leaves one: with the uuid the app fetched. */
    private void guest() {
        // Only the uuid is stored and no user, so the screen takes its guest paths. The share URLs
        // then carry guest-uuid.
        SpUtil.getInstance().put("uuid", "guest-uuid");
    }

    /**
     * Waits for the home list to hold 10 items, then clicks adapter position 1, the row the later
     * title wait confirms is machine 101. The details activity is stored in the details field
     * before the title wait, because text() reads from that field.
     */
    private QuariNexDetailsActivity openFirstMachine() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.lv_home_recommendation_list);
        waitFor(() -> ((BaseAdapter<?>) list.getAdapter()).getDataSize() == 10);
        // findViewByPosition returns null for a row that is not laid out, so the list is scrolled
        // there and given 100 ms to lay out before the click.
        list.scrollToPosition(1);
        idleFor(100);
        click(list.getLayoutManager().findViewByPosition(1));
        details = follow(main, QuariNexDetailsActivity.class);
        waitFor(() -> TITLE.equals(text(R.id.tv_mtd_title)));
        settle();
        return details;
    }


    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private int collectIcon() {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon drawn
        // above the collect label. The test compares the resource id it was inflated from, not
        // pixels.
        Drawable top = ((TextView) details.findViewById(R.id.tv_mtd_collection)).getCompoundDrawables()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    @Test
    public void detailsShowTheMachineAndItsReportAndTheVisitIsRecorded() {
        guest();
        openFirstMachine();
        assertEquals("38.5", text(R.id.tv_mtd_price));
        assertEquals("50.0万", text(R.id.tv_mtd_old_price));
        // The third and fourth checks read the gallery counter and the second label of the loaded
        // machine.
        assertEquals("1/3", text(R.id.tv_mtd_count));
        assertEquals("今日新上", text(R.id.tv_mtd_lable_two));
        // The main-info grid's adapter holds QuariNexImpactData pairs, and the first pair is the
        // machine number.
        QuariNexImpactData first = (QuariNexImpactData) ((GridView) details.findViewById(R.id.gv_mtd_maininfo)).getAdapter().getItem(0);
        assertEquals("机床编号", first.getName());
        assertEquals("QX101", first.getValue());

        View report = details.findViewById(R.id.ll_mtd_report);
        // The report title row toggles the report: the first click loads it and shows it, and its
        // caption switches between str_mtd_up and str_mtd_look_report.
        click(details.findViewById(R.id.ll_mtd_report_title));
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        assertEquals(details.getString(R.string.str_mtd_up), text(R.id.tv_mtd_report_title));
        assertEquals(4, ((ListView) details.findViewById(R.id.lv_mtd_judge)).getAdapter().getCount());
        int basicRows = ((ListView) details.findViewById(R.id.lv_mtd_basicinfo)).getAdapter().getCount();
        assertTrue(basicRows > 0);
        click(details.findViewById(R.id.ll_mtd_report_title));
        assertEquals(View.GONE, report.getVisibility());
        assertEquals(details.getString(R.string.str_mtd_look_report), text(R.id.tv_mtd_report_title));
        // this machine has no other params, so opening the report again fetches it again
        click(details.findViewById(R.id.ll_mtd_report_title));
        waitFor(() -> report.getVisibility() == View.VISIBLE);
        // The refetch must replace the rows, not append to them, so both lists keep the counts
        // from the first opening.
        assertEquals(basicRows, ((ListView) details.findViewById(R.id.lv_mtd_basicinfo)).getAdapter().getCount());
        assertEquals(4, ((ListView) details.findViewById(R.id.lv_mtd_judge)).getAdapter().getCount());

        // Opening the browse history afterwards holds exactly one entry, for machine 101, so the
        // guest's visit to the details was recorded.
        BrowseActivity browse = launch(BrowseActivity.class);
        RecyclerView rows = browse.findViewById(R.id.rv_browse);
        waitFor(() -> ((BaseAdapter<?>) rows.getAdapter()).getDataSize() == 1);
        assertEquals(101, ((BrowseData) ((BaseAdapter<?>) rows.getAdapter()).getDatas().get(0)).getMachineId());
    }

    @Test
    public void aGuestLogsInToCollectThenCollectsAndUncollects() {
        guest();
        openFirstMachine();
        // Collecting as a guest leads to the login screen instead of toggling the collection.
        click(details.findViewById(R.id.tv_mtd_collection));
        LoginActivity login = follow(details, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_Phone)).setText("13900000001");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        click(login.findViewById(R.id.btn_login_login));
        // The login screen finishes itself on success, and settle lets the details screen react
        // when it comes back.
        waitFor(login::isFinishing);
        settle();
        // Once back, the screen asks the backend again whether the machine is collected, this time
        // with the new user id 1.
        assertEquals("1", backend.lastParams("/collect/isCollect").get("userId"));

        // Each click toggles the collection. The toast and the top icon flip between the selected
        // and unselected mipmaps.
        click(details.findViewById(R.id.tv_mtd_collection));
        waitForToast(details.getString(R.string.str_mtd_collection_success));
        assertEquals(R.mipmap.icon_coll_select, collectIcon());
        click(details.findViewById(R.id.tv_mtd_collection));
        waitForToast(details.getString(R.string.str_mtd_cancel_collection));
        assertEquals(R.mipmap.icon_coll_noselect, collectIcon());
    }

    /**
     * Clicking the bargain button shows a BargainDialog, which the test takes as the latest dialog
     * Robolectric saw.
     */
    private BargainDialog openBargain() {
        click(details.findViewById(R.id.tv_mtd_bargain));
        BargainDialog dialog = (BargainDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void anOfferBelowTheAverageIsConfirmedAndKept() {
        loggedIn();
        openFirstMachine();
        BargainDialog dialog = openBargain();
        // The dialog shows the average offer of 33.88万 and the asking price of 38.5万 for machine
        // 101.
        assertEquals("33.88万", ((TextView) dialog.findViewById(R.id.tv_baragain_dialog_avg_value)).getText().toString());
        assertEquals("38.5万", ((TextView) dialog.findViewById(R.id.tv_baragain_dialog_boss_value)).getText().toString());
        dialog.getEdtInput().setText("30");
        // 30 is below the 33.88 average, so the first OK does not submit. It reveals the average
        // row, changes the title to str_mtd_high_price and keeps the dialog open.
        click(dialog.getOk());
        assertEquals(View.VISIBLE, dialog.getAvg().getVisibility());
        assertEquals(details.getString(R.string.str_mtd_high_price), dialog.getmTvTitle().getText().toString());
        assertTrue(dialog.isShowing());

        // The second OK confirms. The bargain dialog closes and a separate comment dialog reports
        // success.
        click(dialog.getOk());
        assertFalse(dialog.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(details.getString(R.string.str_mtd_submit_success),
                ((TextView) done.findViewById(R.id.tv_dialog_comment_title)).getText().toString());
        waitFor(() -> backend.bargains().get(0).getIntValue("machineId") == 101);
        JSONObject kept = backend.bargains().get(0);
        assertEquals(1, kept.getIntValue("userId"));
        // Offers are sent in yuan with the 万 scaled by 10000, so 30 becomes 300000.
        assertEquals(300000, kept.getIntValue("myprice"));
    }

    @Test
    public void theOfferChecksShowTheirMessages() {
        loggedIn();
        openFirstMachine();
        BargainDialog dialog = openBargain();
        // An empty offer only raises the str_mtd_input_heart_price toast.
        click(dialog.getOk());
        assertEquals(details.getString(R.string.str_mtd_input_heart_price), ShadowToast.getTextOfLatestToast());
        dialog.getEdtInput().setText(".");
        // A lone decimal point is read as "0." and leaves OK disabled.
        assertEquals("0.", dialog.getEdtValue());
        assertFalse(dialog.getOk().isEnabled());
        dialog.getEdtInput().setText("40");
        // 40 is above the 38.5 asking price, so the over-price hint appears and OK leaves the
        // dialog open.
        assertEquals(View.VISIBLE, dialog.getSuperOldPrice().getVisibility());
        click(dialog.getOk());
        assertTrue(dialog.isShowing());

        // 34.01 lies between the 33.88 average and the 38.5 asking price, so one OK submits it
        // with no confirmation: 34.01 × 10000 = 340100.
        dialog.getEdtInput().setText("34.01");
        assertEquals(View.GONE, dialog.getSuperOldPrice().getVisibility());
        click(dialog.getOk());
        assertFalse(dialog.isShowing());
        waitFor(() -> backend.bargains().get(0).getIntValue("machineId") == 101);
        assertEquals(340100, backend.bargains().get(0).getIntValue("myprice"));
    }

    /**
     * Opening the share popup dims the details window to alpha 0.7, and each test asserts this
     * every time it opens the popup.
     */
    private PopupWindow openShare() {
        click(details.findViewById(R.id.iv_mtd_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.7f, details.getWindow().getAttributes().alpha, 0.001f);
        return popup;
    }

    @Test
    public void eachPlatformSharesTheMachine() {
        // The three package names are registered with the shadow package manager so the share path
        // finds each platform's app installed.
        for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        guest();
        openFirstMachine();
        // The buttons and platforms are parallel arrays. The popup has four buttons, and the first
        // two both map to WEIXIN variants.
        int[] buttons = {R.id.tv_mtd_pw_weixin, R.id.tv_mtd_pw_circle_of_friends, R.id.tv_mtd_pw_qq, R.id.tv_mtd_pw_weibo};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        for (int i = 0; i < buttons.length; i++) {
            PopupWindow popup = openShare();
            click(popup.getContentView().findViewById(buttons[i]));
            // A platform click closes the popup and restores the window's alpha to 1.
            assertFalse(popup.isShowing());
            assertEquals(1f, details.getWindow().getAttributes().alpha, 0.001f);
            ShareAction.Shared shared = ShareAction.lastShared();
            assertSame(platforms[i], shared.platform);
            assertEquals(details.getString(R.string.str_share_content), shared.text);
            assertEquals(TITLE, shared.title);
            assertEquals(backend.baseUrl() + "/img/machine_101_1.png", shared.imageUrl);
            // The target URL is Constants.Home.urlShare followed by the stored uuid and the
            // machine id, and the image is the machine's first picture on the backend.
            assertEquals(Constants.Home.urlShare + "uuid=guest-uuid&machineId=101", shared.targetUrl);
            // The success toast is the platform enum's string followed by a fixed suffix.
            assertEquals(platforms[i] + " 分享成功啦", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutThePlatformAppSharingSaysSo() {
        guest();
        openFirstMachine();
        // No packages are installed here, so each button shows its platform's hint instead of
        // sharing. Both WEIXIN buttons share str_buy_weixin_hint.
        int[] buttons = {R.id.tv_mtd_pw_weixin, R.id.tv_mtd_pw_circle_of_friends, R.id.tv_mtd_pw_qq, R.id.tv_mtd_pw_weibo};
        int[] hints = {R.string.str_buy_weixin_hint, R.string.str_buy_weixin_hint, R.string.str_buy_qq_hint, R.string.str_buy_weibo_hint};
        ShareAction.Shared before = ShareAction.lastShared();
        for (int i = 0; i < buttons.length; i++) {
            click(openShare().getContentView().findViewById(buttons[i]));
            assertEquals(details.getString(hints[i]), ShadowToast.getTextOfLatestToast());
        }
        // lastShared is still the object from before the loop, which proves no share reached
        // ShareAction.
        assertSame(before, ShareAction.lastShared());
    }

    @Test
    public void consultAndViewingDialTheServiceNumber() {
        guest();
        openFirstMachine();
        // The consult and viewing buttons open the same phone dialog with different titles but the
        // same service number.
        int[] buttons = {R.id.tv_mtd_consult, R.id.tv_mtd_yuyue};
        String[] titles = {"请拨打咨询电话!", "请拨打预约看机电话!"};
        for (int i = 0; i < buttons.length; i++) {
            click(details.findViewById(buttons[i]));
            Dialog phone = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) phone.findViewById(R.id.tv_dialog_phone_title)).getText().toString());
            assertEquals("4008001234", ((TextView) phone.findViewById(R.id.tv_dialog_phone_content)).getText().toString());
            // Confirming dismisses the dialog and starts an ACTION_DIAL intent with the number as
            // a tel: URI.
            click(phone.findViewById(R.id.tv_dialog_phone_ok));
            assertFalse(phone.isShowing());
            Intent dial = nextStarted(details);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4008001234", dial.getData().toString());
        }
    }
}
