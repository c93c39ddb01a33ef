/*
 * Downloads an update package with OkHttp on the IntentService worker thread and hands the saved
 * file to the system installer. onHandleIntent picks the target file and calls download and then
 * install in that order. If either of them throws, it deletes the file. download streams the
 * response body straight to disk, and install builds a view intent whose URI form depends on the
 * platform level.
 */
package com.quarinex.utils.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update file given by the String extra "apk_url" and opens the package installer
 * with it. Stops itself when done, on a missing URL or on a failure.
 */
public class UpdateService extends IntentService {
    /**
     * getUriForFile fails when no FileProvider is registered under this authority.
     */
    private static final String AUTHORITY = "com.quarinex.fileprovider";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null, so it is checked before the extra is read. An empty or absent
        // URL ends the work with nothing downloaded.
        String url = intent == null ? null : intent.getStringExtra("apk_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // External app storage can be unavailable and give null, so the internal cache directory
        // is the fallback. Each run overwrites the same update.apk.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        File apk = new File(dir, "update.apk");
        try {
            download(url, apk);
            install(apk);
        } catch (Exception e) {
            // A failure in download or install removes the file, including a partly written one.
            apk.delete();
        }
    }

    private void download(String url, File apk) throws Exception {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body becomes an exception, so the caller's catch
            // deletes the file. For example, a 404 gives "download failed: 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
