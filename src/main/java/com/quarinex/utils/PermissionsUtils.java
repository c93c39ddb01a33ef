/*
 * verifyPermissions checks the grant results of a permission request, and
 * showMissingPermissionDialog offers to open this app's system settings page. Neither method keeps
 * any state.
 */
package com.quarinex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Checks permission results and tells the user when a needed permission is missing.
 */
public class PermissionsUtils {

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array counts as not granted, so only a non-empty array in which every result is
        // granted returns true; for example, {GRANTED, DENIED} returns false at the second entry.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showMissingPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI selects this app's own details page; the negative
                        // button has no listener, so it only dismisses the dialog.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
