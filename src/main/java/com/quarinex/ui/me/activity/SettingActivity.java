/*
 * Settings screen that shows the app version and the total size of the app's stored files, and
 * offers clearing that storage, checking for updates, opening the about and change-password
 * screens, and logging out. Every click goes through onClick. The update check and logout are
 * handed to the presenter, which answers through the SettingView callbacks haveNewVersion,
 * notNewVersion, logoutSucc and logoutErr. Clearing runs on a worker thread and hands its result
 * back through a Handler, which refreshes the size label. A new-version dialog is kept in a field
 * so it can be shown at once or later from the permission callback once write-storage access is
 * granted.
 */
package com.quarinex.ui.me.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.R;
import com.quarinex.base.activity.BaseNoToolBarActivity;
import com.quarinex.data.AppUpdateData;
import com.quarinex.ui.me.presenter.SettingPresenter;
import com.quarinex.ui.me.view.SettingView;
import com.quarinex.ui.start.activity.LoginActivity;
import com.quarinex.ui.start.activity.MainActivity;
import com.quarinex.utils.PermissionsUtils;
import com.quarinex.utils.ResourceUtil;
import com.quarinex.utils.SpUtil;
import com.quarinex.utils.ToastUtils;
import com.quarinex.utils.UIUtils;
import com.quarinex.utils.Utils;
import com.quarinex.utils.update.UpdateService;
import com.quarinex.weiget.CustomDialog;
import com.quarinex.weiget.UpdateDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Description: 设置
 */
public class SettingActivity extends BaseNoToolBarActivity<SettingView, SettingPresenter>
        implements SettingView, View.OnClickListener {
    private LinearLayout mLlUpdate, mLlAbout, mLlCache, mLlPwd;
    private TextView mTvFinish, mTvCache, mTvCode;
    private ImageView mIvBack;
    /**
     * Built in haveNewVersion and shown either there or in onRequestPermissionsResult, so it must
     * be set before a permission result with request code 0 arrives.
     */
    private UpdateDialog dialog;

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mLlAbout = findViewById(R.id.ll_setting_about);
        mLlCache = findViewById(R.id.ll_setting_cache);
        mLlPwd = findViewById(R.id.ll_setting_pwd);
        mLlUpdate = findViewById(R.id.ll_setting_update);
        mTvFinish = findViewById(R.id.tv_setting_finish);
        mTvCache = findViewById(R.id.tv_setting_cache);
        mIvBack = findViewById(R.id.iv_setting_back);
        mTvCode = findViewById(R.id.tv_setting_code);

        // Size is computed synchronously here on the UI thread, walking all three directories each
        // time the screen opens.
        mTvCache.setText(getCacheSize());
        mTvCode.setText("V" + Utils.getVersionName());
        //用戶登錄信息
        if ("0".equals(SpUtil.getInstance().get("userName", "0"))) {
            mLlPwd.setVisibility(View.GONE);
            mTvFinish.setVisibility(View.GONE);
        } else {
            mLlPwd.setVisibility(View.VISIBLE);
            mTvFinish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mLlUpdate.setOnClickListener(this);
        mLlPwd.setOnClickListener(this);
        mLlAbout.setOnClickListener(this);
        mLlCache.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_back://返回
                finish();
                // Back button uses the same slide-out animation as onBackPressed so both exits
                // look alike.
                overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
                break;
            case R.id.ll_setting_cache://清除缓存
                clearCache();
                break;
            case R.id.ll_setting_about://关于
                Intent intentAbout = new Intent(mContext, AboutActivity.class);
                startActivity(intentAbout);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.ll_setting_update://检测新版本
                mPresenter.checkforUpdates();
                // Disabled to stop repeated checks while one is pending; haveNewVersion and
                // notNewVersion enable it again.
                mLlUpdate.setEnabled(false);
                break;
            case R.id.ll_setting_pwd://修改密码
                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.tv_setting_finish://退出登录
                mPresenter.logout();
                break;
        }
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize() {
        File filesDir;

        // Sums the files dir, cache dir and external cache dir, the same three directories
        // clearAppCache empties, so after clearing the label shows what is left.
        long totalSize = 0;
        String cacheSize = "0KB";
        filesDir = getFilesDir();
        File cache = getCacheDir();
        totalSize += getDirSize(filesDir);
        totalSize += getDirSize(cache);
        File externalCacheDir = getExternalCacheDir(this);
        totalSize += getDirSize(externalCacheDir);
        // A zero total keeps the literal "0KB" instead of going through formatFileSize, which
        // would give ".00B" for 0 with the "#.00" pattern.
        if (totalSize > 0) {
            cacheSize = formatFileSize(totalSize);
        }
        return cacheSize;
    }

    /**
     * 循环遍历，获取文件夹总大小
     */
    public long getDirSize(File f) {
        long size = 0;
        // A null directory, such as an unavailable external cache dir, counts as 0 bytes.
        if (f == null)
            return size;
        if (f.isDirectory()) {
            File[] sub = f.listFiles();
            for (File aSub : sub) {
                if (aSub.isFile()) {
                    size += aSub.length();
                } else if (aSub.isDirectory()) {
                    // For a subdirectory both its own length() and, by recursion, the sizes of
                    // everything inside it are added.
                    size += aSub.length();
                    size += getDirSize(aSub); // 如果遇到子目录则通过递归调用继续统计
                }
            }
        }
        return size;
    }

    public File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    // 其中newSize是数据的原始大小，以Byte为单位
    public String formatFileSize(long newSize) {
        // "#.00" always prints two decimals; e.g. 1536 bytes is under 1048576, so 1536 / 1024.0 =
        // 1.5 gives "1.50KB", and 3145728 bytes gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String strSize;
        if (newSize < 1024) {
            strSize = df.format((double) newSize) + "B";
        } else if (newSize < 1048576) {
            strSize = df.format(newSize / 1024.0) + "KB";
        } else if (newSize < 1073741824) {
            strSize = df.format(newSize / 1048576.0) + "MB";
        } else {
            strSize = df.format(newSize / 1073741824.0) + "G";

        }
        return strSize;
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Created on the thread that calls clearCache, the UI thread via onClick, so handleMessage
        // runs there and may touch mTvCache; what 1 means success, anything else failure.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ToastUtils.showToast("缓存清除成功");
                    mTvCache.setText(getCacheSize());
                } else {
                    ToastUtils.showToast("缓存清除失败");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // Deleting runs off the UI thread; the message is sent in both outcomes so the
                // user always gets a toast.
                Message msg = new Message();
                try {
                    clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 清除app缓存
     */
    public void clearAppCache() {
        //清除数据缓存
        clearCacheFolder(getFilesDir(), System.currentTimeMillis());
        // Each directory gets its own timestamp at the moment it is cleared; only entries last
        // modified before that moment are deleted.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        clearCacheFolder(getExternalCacheDir(this), System.currentTimeMillis());
    }

    /**
     * 递归删除 文件/文件夹
     */
    private int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        // Null or non-directory input deletes nothing and returns 0.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Children of a subdirectory are deleted first, so by the time delete() is
                        // tried on the subdirectory it may be empty and removable.
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    if (child.lastModified() < curTime) {
                        // delete() returning false, for example on a directory that still has
                        // entries, is not counted and raises nothing.
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 有新版本信息
     */
    @Override
    public void haveNewVersion(final AppUpdateData data) {
        mLlUpdate.setEnabled(true);
        // A new dialog replaces the field each time, and its OK and cancel handlers are bound to
        // this call's data.
        dialog = new UpdateDialog(mContext);
        dialog.setmTvVersion("最新版本：" + data.getVersion());
        dialog.setmTvContent(data.getMark());
        dialog.getTvOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the download from the server link, then closes the dialog.
                begainDownload(data.getLink());
                dialog.dismiss();
            }
        });
        dialog.getTvCancan().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // From Android 6.0 on, write access to external storage must be granted at run time before
        // the dialog is shown; on older versions the install-time grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有写sd卡权限
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is matched in onRequestPermissionsResult, which shows the dialog
                // built above once the grant succeeds.
                ActivityCompat.requestPermissions(SettingActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            } else {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }

    /**
     * 申请权限回调
     *
     * @param requestCode  请求码
     * @param permissions  申请的权限
     * @param grantResults 申请权限之后 授权的状态.如果同意授权则是 0 .如果拒绝则是 -1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // On a refusal a dialog about the missing permission is shown and the update dialog
            // stays hidden.
            if (!PermissionsUtils.verifyPermissions(grantResults)) {
                PermissionsUtils.showMissingPermissionDialog(SettingActivity.this);
            } else {
                dialog.show();
            }
        }
    }

    /**
     * 无新版本
     */
    @Override
    public void notNewVersion() {
        mLlUpdate.setEnabled(true);
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setmTvTitle("提示");
        customDialog.setmTvContent("您当前已经是最新版本，没有新的版本可以升级！");
        customDialog.setmTvOk("确定");
        TextView tvTitle = customDialog.getmTvTitle();
        // Restyles the shared dialog's title with white text on the theme background and 8dp
        // vertical padding for this message.
        tvTitle.setTextColor(ResourceUtil.resToColor(mContext, R.color.white));
        tvTitle.setBackgroundColor(ResourceUtil.resToColor(mContext, R.color.theme_bg));
        tvTitle.setPadding(0, UIUtils.dip2Px(8), 0, UIUtils.dip2Px(8));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customDialog
                .getmTvContent()
                .getLayoutParams();
        // Margins are changed on the content view's existing LinearLayout params, which assumes
        // its parent is a LinearLayout.
        layoutParams.setMargins(0, UIUtils.dip2Px(15), 0, UIUtils.dip2Px(10));
        customDialog.show();
        customDialog.setOnClickListening(new CustomDialog.OnClickListening() {
            @Override
            public void onClick() {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 开始下载
     */
    private void begainDownload(String link) {
        // Matches the running service by its class name string, so a second tap while a download
        // runs only shows a toast instead of starting another.
        if (Utils.isServiceRunning(mContext, "com.quarinex.utils.update.UpdateService")) {
            ToastUtils.showToast("正在下载中");
        } else {
            Intent intent = new Intent(mContext, UpdateService.class);
            // The download link travels to UpdateService in the "apk_url" extra.
            intent.putExtra("apk_url", link);
            mContext.startService(intent);
        }
    }

    @Override
    public void logoutSucc() {
        // Writes the logged-out defaults, userName "0" as checked in initView, userId 0 and an
        // empty uuid.
        SpUtil.getInstance().put("userName", "0");
        SpUtil.getInstance().put("userId", 0);
        SpUtil.getInstance().put("uuid", "");

        // Closes the main screen through its static instance, then opens login and closes this
        // screen, leaving login on top.
        MainActivity.instance.finish();
        Intent intentFinish = new Intent(mContext, LoginActivity.class);
        startActivity(intentFinish);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        finish();
    }

    @Override
    public void logoutErr() {
        ToastUtils.showToast("退出登录失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }
}
