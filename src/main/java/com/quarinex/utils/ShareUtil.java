/*
 * Sends a title, text, image and link to one social app through the Umeng ShareAction API, or
 * opens the system share chooser for plain text. Each of the four app methods first checks that
 * the app is installed via CheckUtil and shows a hint toast instead when it is not; otherwise it
 * picks a network or default image and starts the share, with results reported through one shared
 * listener.
 */
package com.quarinex.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quarinex.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {

    /**
     * One static listener for all shares; it only logs and shows a toast naming the platform on
     * success, failure or cancel.
     */
    public static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
//分享成功的回调
            Log.d("plat", "platform===" + platform);
            ToastUtils.showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
//分享失败的回调
            ToastUtils.showToast(platform + " 分享失败啦");
            // The throwable may be null, so its message is logged only when present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
//分享取消的回调
            ToastUtils.showToast(platform + " 分享取消了");

        }
    };



    /**
     * 微信 分享
     */
    public static void shareWeiXin(Activity mActivity, String TitleStr, String Title, String imageLogoUrl, String Url) {
        if (!CheckUtil.hasInstallWechat(mActivity)) {
            ToastUtils.showToast(UIUtils.getString(R.string.str_buy_weixin_hint));
        } else {
            UMImage image;
            // An address that Utils.stringisNull accepts and that starts with http, so https too,
            // is used as a network image; any other value, such as a file path, gets the bundled
            // default image.
            if (!Utils.stringisNull(imageLogoUrl)&&imageLogoUrl.startsWith("http")){
                image = new UMImage(mActivity, imageLogoUrl);//网络图片
            }else {
                image = new UMImage(mActivity, R.mipmap.icon_default_fail_detal2);//默认图片
            }
            
            // TitleStr becomes the body text and Title the heading; share() starts the hand-off
            // and umShareListener receives the outcome.
            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText(TitleStr)//分享内容
                    .withTitle(Title)//分享标题
                    .withMedia(image)//分享图片
                    .withTargetUrl(Url)//分享跳转网址
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }
    }

    /**
     * 朋友圈 分享
     */
    public static void shareCircleOfFriends(Activity mActivity, String TitleStr, String Title, String imageLogoUrl, String Url) {
        // Checks the same app as shareWeiXin, since WEIXIN_CIRCLE is served by it; the rest
        // matches shareWeiXin.
        if (!CheckUtil.hasInstallWechat(mActivity)) {
            ToastUtils.showToast(UIUtils.getString(R.string.str_buy_weixin_hint));
        } else {
            UMImage image;
            if (!Utils.stringisNull(imageLogoUrl)&&imageLogoUrl.startsWith("http")){
                image = new UMImage(mActivity, imageLogoUrl);//网络图片
            }else {
                image = new UMImage(mActivity, R.mipmap.icon_default_fail_detal2);//默认图片
            }

            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(TitleStr)//分享内容
                    .withTitle(Title)//分享标题
                    .withMedia(image)//分享图片
                    .withTargetUrl(Url)//分享跳转网址
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }
    }

    /**
     * QQ  分享
     */
    public static void shareQQ(Activity mActivity, String TitleStr, String Title, String imageLogoUrl, String Url) {
        // Requires the app checked by hasInstallQQ and posts to SHARE_MEDIA.QQ; otherwise the
        // image and share steps match the methods above.
        if (!CheckUtil.hasInstallQQ(mActivity)) {
            ToastUtils.showToast(UIUtils.getString(R.string.str_buy_qq_hint));
        } else {

            UMImage image;
            if (!Utils.stringisNull(imageLogoUrl)&&imageLogoUrl.startsWith("http")){ 
                image = new UMImage(mActivity, imageLogoUrl);//网络图片
            }else {
                image = new UMImage(mActivity, R.mipmap.icon_default_fail_detal2);//默认图片
            }
            
            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                    .withText(TitleStr)//分享内容
                    .withTitle(Title)//分享标题
                    .withMedia(image)//分享图片
                    .withTargetUrl(Url)//分享跳转网址
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }
    }

    /**
     * WeiBo  分享
     */
    public static void shareWeiBo(Activity mActivity, String TitleStr, String Title, String imageLogoUrl, String Url) {

        // Gated on hasInstallWeiBo and sent to SHARE_MEDIA.SINA, the platform constant used for
        // that app.
        if (!CheckUtil.hasInstallWeiBo(mActivity)) {
            ToastUtils.showToast(UIUtils.getString(R.string.str_buy_weibo_hint));
        } else {
            UMImage image;
            if (!Utils.stringisNull(imageLogoUrl)&&imageLogoUrl.startsWith("http")){
                image = new UMImage(mActivity, imageLogoUrl);//网络图片
            }else {
                image = new UMImage(mActivity, R.mipmap.icon_default_fail_detal2);//默认图片
            }
            
            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA)
                    .withText(TitleStr)//分享内容
                    .withTitle(Title)//分享标题
                    .withMedia(image)//分享图片
                    .withTargetUrl(Url)//分享跳转网址
                    .setCallback(umShareListener)//回调监听器
                    .share();
        }
    }


    /**
     * 调用系统的分享界面
     */

    public static void shareText(Activity activity, String text){

        // No installed check is done here; the system lists whatever apps accept the intent.
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        // The MIME type decides which apps the chooser offers.
        shareIntent.setType("text/plain");

        //设置分享列表的标题，并且每次都显示分享列表

        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));

    }

}
