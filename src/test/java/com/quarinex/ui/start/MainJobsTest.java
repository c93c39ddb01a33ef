/*
 * Checks MainActivity's start-up work against BackendServer: the three service numbers kept in
 * SpUtil, the update prompt filled from /version/last, and accepting it. Accepting starts
 * UpdateService, which downloads the APK and asks to install it. Further tests cover the download
 * waiting for the storage permission and the prompt being left out when the installed versionCode
 * is not older.
 */
package com.quarinex.ui.start;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quarinex.AppTestCase;
import com.quarinex.R;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.update.UpdateService;
import com.quarinex.weiget.UpdateDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's background jobs: the service phone numbers and the update check. */
public class MainJobsTest extends AppTestCase {

    @Test
    public void mainScreenKeepsThePhonesAndDownloadsTheNewVersion() throws Exception {
        launch(MainActivity.class);
        // The version check answers asynchronously, so the test waits for the prompt to exist.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1", text(dialog, R.id.tv_dialog_update_version));
        assertEquals("1. 新增订阅推送设置\n2. 优化机床详情页\n3. 修复已知问题", text(dialog, R.id.tv_dialog_update_content));
        waitFor(() -> "4008001234".equals(SpUtil.getInstance().get("servicePhone", "")));
        assertEquals("4008005678", SpUtil.getInstance().get("afterServicePhone", ""));
        assertEquals("4008009876", SpUtil.getInstance().get("complainPhone", ""));

        click(dialog.findViewById(R.id.tv_dialog_update_ok));
        assertFalse(dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // BackendServer.version turns the seed's link, which starts with /, into a full URL on its
        // own base, and that URL reaches the service as apk_url.
        assertEquals(backend.baseUrl() + "/download/app-update.apk", start.getStringExtra("apk_url"));

        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and started by hand.
        UpdateService service = Robolectric.buildIntentService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // The download finishes off the main thread; the install activity shows when it is done.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        // The saved file holds exactly the bytes served for /download/app-update.apk.
        assertEquals("stand-in update file\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadWaitsForTheStoragePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Denied before launch, so accepting the update has to ask for the permission first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_dialog_update_ok));
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request itself. The test grants the permission
        // and then calls the callback with the request code the activity used; only then does the
        // service start.
        main.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(backend.baseUrl() + "/download/app-update.apk", start.getStringExtra("apk_url"));
    }

    @Test
    public void noNewerVersionShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With versionCode 2 installed, the server's version is not newer, so no prompt should
        // appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch(MainActivity.class);
        waitFor(() -> backend.lastParams("/version/last") != null);
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits until the request has arrived and every OkHttp call has finished, then idles so
        // that any reply callback posted to the main thread has run. Only after that does a
        // missing dialog mean anything.
        waitFor(() -> calls.runningCallsCount() == 0);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

}
