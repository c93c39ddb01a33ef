/*
 * Covers the settings screen: the update check and its storage prompt, clearing the cache, the
 * about page, and logging out. Screens are launched directly, or reached from the me tab when the
 * logged-in state matters. Dialogs are picked up through ShadowDialog, and started intents and
 * services are read from Robolectric shadows. The update check's outcome is switched by raising
 * the installed versionCode in the shadow package manager.
 */
package com.quarinex.ui.me;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.me.activity.AboutActivity;
import com.quarinex.ui.me.activity.SettingActivity;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.update.UpdateService;
import com.quarinex.weiget.CustomDialog;
import com.quarinex.weiget.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ME5, ME7 - ME10: the settings screen, update check, cache, about page and logging out. */
public class SettingJobsTest extends AppTestCase {

    @Test
    public void updateCheckOffersTheNewVersionOrSaysThereIsNone() {
        SettingActivity setting = launch(SettingActivity.class);
        // The version label shows V1.0 before any check.
        assertEquals("V1.0", text(setting.findViewById(R.id.tv_setting_code)));
        View update = setting.findViewById(R.id.ll_setting_update);
        // checked before the looper runs, or the reply may already have enabled the row again
        update.performClick();
        // The row stays disabled while the check is pending, which blocks a second tap; it is
        // enabled again once the reply arrives.
        assertFalse(update.isEnabled());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(update.isEnabled());
        assertEquals("最新版本：1.1", text(dialog.findViewById(R.id.tv_dialog_update_version)));
        click(dialog.findViewById(R.id.tv_dialog_update_ok));
        assertFalse(dialog.isShowing());
        // Accepting the update starts UpdateService and passes it the backend's apk URL.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/download/app-update.apk", download.getStringExtra("apk_url"));

        // the installed app is already the server's newest version
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed versionCode to 2 makes the same check report that there is nothing
        // newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        click(update);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(update.isEnabled());
        assertEquals("您当前已经是最新版本，没有新的版本可以升级！", text(none.findViewById(R.id.tv_dialog_comment_content)));
        click(none.findViewById(R.id.tv_dialog_comment_ok));
        assertFalse(none.isShowing());
    }

    @Test
    public void newVersionWaitsForTheStoragePermission() {
        // Storage is denied for both passes, so each check must ask before any dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int answer : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // A fresh screen per pass, plus ShadowDialog.reset at the end, keeps one pass's dialog
            // from satisfying the next pass's assertions.
            SettingActivity setting = launch(SettingActivity.class);
            click(setting.findViewById(R.id.ll_setting_update));
            waitFor(() -> shadowOf(setting).getLastRequestedPermission() != null);
            // The update check asks with request code 0, unlike the share's 123.
            assertEquals(0, shadowOf(setting).getLastRequestedPermission().requestCode);
            assertNull(ShadowDialog.getLatestDialog());
            setting.onRequestPermissionsResult(0, storage, new int[] {answer});
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // A grant shows the UpdateDialog; a denial still shows some dialog, but not that one.
            assertEquals(answer == PackageManager.PERMISSION_GRANTED, shown instanceof UpdateDialog);
            assertTrue(shown.isShowing());
            ShadowDialog.reset();
        }
    }

    @Test
    public void clearCacheDeletesTheFilesAndShowsTheNewSize() throws Exception {
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        // A 2048-byte file shows as 2.00KB below.
        Files.write(old.toPath(), new byte[2048]);
        old.setLastModified(System.currentTimeMillis() - 60000);
        SettingActivity setting = launch(SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_setting_cache);
        assertEquals("2.00KB", text(size));
        click(setting.findViewById(R.id.ll_setting_cache));
        waitForToast("缓存清除成功");
        assertFalse(old.exists());
        // An empty cache reads 0KB, without the two decimals used for a non-zero size.
        assertEquals("0KB", text(size));
    }

    @Test
    public void aboutPageLoadsInAWebView() {
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.findViewById(R.id.ll_setting_about));
        AboutActivity about = follow(setting, AboutActivity.class);
        WebView web = about.findViewById(R.id.wv_about);
        // The about page loads a backend URL and needs JavaScript enabled.
        assertEquals(backend.baseUrl() + "/html/about.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        View progress = about.findViewById(R.id.pb_about);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the progress bar turns INVISIBLE, not GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        click(about.findViewById(R.id.iv_about_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutReturnsToTheGuestState() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.bm_main_me));
        click(main.findViewById(R.id.tv_me_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_setting_pwd).getVisibility());
        // Logging out finishes both settings and main, and resets the stored name to "0" and the
        // id to 0.
        click(setting.findViewById(R.id.tv_setting_finish));
        waitFor(setting::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("0", SpUtil.getInstance().get("userName", ""));
        assertEquals(0, SpUtil.getInstance().get("userId", -1));
        Intent toLogin = nextStarted(setting);
        // The login intent has no mIsTwo extra.
        assertFalse(toLogin.hasExtra("mIsTwo"));

        LoginActivity login = launch(LoginActivity.class, toLogin);
        // Strolling in as a guest leads back to main without a user.
        click(login.findViewById(R.id.tv_login_stroll));
        MainActivity guest = follow(login, MainActivity.class);
        click(guest.findViewById(R.id.bm_main_me));
        waitFor(() -> guest.findViewById(R.id.rl_me).getVisibility() == View.VISIBLE);
        assertEquals("亲，您还没有登录哦~", text(guest.findViewById(R.id.tv_me_name)));
        click(guest.findViewById(R.id.tv_me_setting));
        SettingActivity guestSetting = follow(guest, SettingActivity.class);
        assertEquals(View.GONE, guestSetting.findViewById(R.id.ll_setting_pwd).getVisibility());
        // A guest's settings hide both the password row and the logout button.
        assertEquals(View.GONE, guestSetting.findViewById(R.id.tv_setting_finish).getVisibility());
    }

    /**
     * Reads the text of a view that is itself a TextView, unlike the inherited helper that looks
     * up a child by id.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
