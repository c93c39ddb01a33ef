/*
 * Exercises the for-sale list, its price-change dialog and its share popup against the test
 * backend. openMySell logs in, walks from the me tab to the list and waits for its rows, whose
 * order the row helper's comment gives, so tests pick rows by position. The share popup and the
 * last share are held in two statics, which freshShareState clears before every test. The storage
 * permission flow is driven by answer calling onRequestPermissionsResult. Robolectric shadows
 * decide which packages count as installed and how permission requests are answered.
 */
package com.quarinex.ui.me;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.MySellActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.PopupWindowUtil2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My machines for sale (ME13), a price change (ME14) and sharing one of them (ME15). */
public class MySellJobsTest extends AppTestCase {

    @Before
    public void freshShareState() throws Exception {
        // the popup helper and the last share are statics, kept alive by a real process only while
        // the screen that made them lives
        for (Field field : new Field[] {PopupWindowUtil2.class.getDeclaredField("sSingleton"),
                ShareAction.class.getDeclaredField("sLastShared")}) {
            // Both fields are reached reflectively and are static, so set with a null target
            // clears them.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Logs in and opens the list from the me tab, returning only once all rows are loaded.
     */
    private MySellActivity openMySell() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.tv_me_sell));
        MySellActivity sell = follow(main, MySellActivity.class);
        RecyclerView list = sell.findViewById(R.id.rv_mysell);
        // Five machine rows plus the end row make six.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        return sell;
    }

    /** Rows, newest first: 126 (not yet shown), 109 and 103 (on sale), 121 (sold), 122 (closed), the end. */
    private static View row(MySellActivity screen, int position) {
        // Casting to RecyclerView selects the inherited row overload that reads a list position.
        return row((RecyclerView) screen.findViewById(R.id.rv_mysell), position);
    }


    /**
     * Registers a minimal PackageInfo with the shadow package manager, so the app finds that
     * package installed; here it is the package the WEIXIN share needs.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The person's answer to the share's storage request, delivered as the system does. */
    private static void answer(MySellActivity screen, int result) {
        // The screen's mHasCurrentPermissionsRequest flag is cleared first, the way a real
        // delivery of the result leaves it. The share asks with request code 123, as
        // sharingAsksForStorage asserts.
        ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
        screen.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {result});
    }

    @Test
    public void myMachinesForSaleShowTheirProgress() {
        MySellActivity sell = openMySell();
        // Machine 126 has a row, but its content layout is hidden.
        assertEquals(View.GONE, row(sell, 0).findViewById(R.id.rl_mysell_item).getVisibility());
        View onSale = row(sell, 1);
        assertEquals("乔锋 HMC-1270 立加", text(onSale, R.id.tv_mysell_item_title));
        assertTrue(text(onSale, R.id.tv_mysell_item_time).startsWith("显示中 发布于"));
        // The negotiation summary gives the count and average on one line, and the lowest and
        // highest offers on the next.
        assertEquals("收到议价8次,平均议价23.32万元\n最低出价22.154万元，最高出价24.486万元",
                text(onSale, R.id.tv_mysell_item_priceinfo));
        assertEquals("浏览153次", text(onSale, R.id.tv_mysell_item_browse));
        assertEquals("收藏12次", text(onSale, R.id.tv_mysell_item_coll));
        View sold = row(sell, 3);
        assertEquals("已成交", text(sold, R.id.tv_mysell_item_off));
        assertEquals(View.VISIBLE, sold.findViewById(R.id.tv_mysell_item_deal_info).getVisibility());
        // A sold row adds a deal line whose last field, after a tab, is the deal amount.
        assertTrue(text(sold, R.id.tv_mysell_item_deal_info).endsWith("\t成交金额：13.98万元"));
        View closed = row(sell, 4);
        assertEquals("已关闭", text(closed, R.id.tv_mysell_item_off));
        // A closed row hides the negotiation summary entirely.
        assertEquals(View.GONE, closed.findViewById(R.id.tv_mysell_item_priceinfo).getVisibility());
        assertEquals("没有更多卖机记录了", text(row(sell, 5), R.id.tv_end_load));
    }

    @Test
    public void aPriceChangeIsAskedForInWholeYuan() {
        MySellActivity sell = openMySell();
        // Row 2 is machine 103, as the stored application confirms below.
        click(row(sell, 2).findViewById(R.id.tv_mysell_item_changeprice));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 16.13万 is 161300 yuan; a float product would truncate to 161299
        EditText input = dialog.findViewById(R.id.edt_baragain_sell_dialog_input);
        input.setText("16.13");
        // a third decimal is not taken
        input.getText().append("9");
        assertEquals("16.13", input.getText().toString());
        // The first OK only turns the dialog into a confirmation and hides the input; the second
        // OK submits.
        click(dialog.findViewById(R.id.tv_baragain_sell_dialog_ok));
        assertEquals("您确定要修改价格吗？", text(dialog, R.id.tv_baragain_sell_dialog_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_baragain_sell_dialog_input).getVisibility());
        click(dialog.findViewById(R.id.tv_baragain_sell_dialog_ok));
        waitForToast("提交改价成功，工作人员将尽快\n与您确认，并更新信息");
        // 16.13 × 10000 gives exactly 161300 yuan.
        assertEquals(161300, backend.priceApplications().get(0).getIntValue("price"));
        assertEquals(103, backend.priceApplications().get(0).getIntValue("machineId"));
    }

    @Test
    public void anUnfinishedPriceIsRefusedAndARefusedChangeIsToldOf() {
        MySellActivity sell = openMySell();
        click(row(sell, 2).findViewById(R.id.tv_mysell_item_changeprice));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = dialog.findViewById(R.id.edt_baragain_sell_dialog_input);
        for (String unfinished : new String[] {"12.", ""}) {
            // Resetting the toasts on each pass makes the assert read this pass's toast, not the
            // previous pass's.
            ShadowToast.reset();
            input.setText(unfinished);
            click(dialog.findViewById(R.id.tv_baragain_sell_dialog_ok));
            assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
            // A refused price keeps the dialog on its input step.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_baragain_sell_dialog_input).getVisibility());
        }
        // Zero passes the local check, so two OKs (confirm, then submit) reach the server, which
        // refuses it and stores nothing.
        input.setText("0");
        click(dialog.findViewById(R.id.tv_baragain_sell_dialog_ok));
        click(dialog.findViewById(R.id.tv_baragain_sell_dialog_ok));
        waitForToast("改价提交失败");
        assertTrue(backend.priceApplications().isEmpty());
    }

    @Test
    public void oneOfMyMachinesIsSharedToWeChat() {
        install("com.tencent.mm");
        MySellActivity sell = openMySell();
        click(row(sell, 1).findViewById(R.id.tv_mysell_item_share));
        // Opening the popup dims the screen to alpha 0.7.
        assertTrue(PopupWindowUtil2.getInstance(sell).isShowing());
        assertEquals(0.7f, sell.getWindow().getAttributes().alpha, 0);
        click(PopupWindowUtil2.getInstance(sell).getView().findViewById(R.id.tv_mtd_pw_weixin));
        waitForToast("WEIXIN 分享成功啦");
        ShareAction.Shared shared = ShareAction.lastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("乔锋 HMC-1270 立加", shared.title);
        // The target URL is built from row 1's machine 109 and the logged-in user's id 1.
        assertEquals(backend.baseUrl() + "/share/comInfo.html?machineId=109&userId=1", shared.targetUrl);
        assertTrue(shared.imageUrl.startsWith(backend.baseUrl() + "/img/"));
        // Closing the popup after the share restores full alpha.
        assertEquals(1f, sell.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void sharingAsksForStorageUntilGrantedThenOpensOnTheRow() {
        MySellActivity sell = openMySell();
        // Storage is denied, so the share first asks for it instead of opening the popup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(sell, 2).findViewById(R.id.tv_mysell_item_share));
        ShadowActivity screen = shadowOf(sell);
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        shadowOf(sell.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(sell, PackageManager.PERMISSION_DENIED);
        // With a rationale available, a denial triggers a fresh request with the same code 123.
        assertNotSame(asked, screen.getLastRequestedPermission());
        assertEquals(123, screen.getLastRequestedPermission().requestCode);
        // Only a granted answer opens the popup, and it opens on the row first tapped.
        answer(sell, PackageManager.PERMISSION_GRANTED);
        assertTrue(PopupWindowUtil2.getInstance(sell).isShowing());
        // WeChat is not installed on this phone
        click(PopupWindowUtil2.getInstance(sell).getView().findViewById(R.id.tv_mtd_pw_circle_of_friends));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.lastShared());

        // refused with "don't ask again": the settings dialog shows and nothing is asked again
        click(row(sell, 1).findViewById(R.id.tv_mysell_item_share));
        asked = screen.getLastRequestedPermission();
        shadowOf(sell.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answer(sell, PackageManager.PERMISSION_DENIED);
        // Without a rationale, the denial sends no new request and instead shows the settings
        // dialog.
        assertSame(asked, screen.getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
