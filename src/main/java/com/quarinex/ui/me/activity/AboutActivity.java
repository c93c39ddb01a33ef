/*
 * Shows an about page inside a WebView, with a progress bar and a back button. The page address
 * comes from Constants.Me.urlAbout. A WebChromeClient subclass drives the progress bar from load
 * progress. Every call to finish, including the back button's, plays a slide-out animation.
 */
package com.quarinex.ui.me.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quarinex.R;
import com.quarinex.utils.Constants;

/**
 * 关于机床管家
 */

public class AboutActivity extends AppCompatActivity{

    private WebView mWv;
    private ProgressBar mPb;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is added, so this stays ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        mWv = (WebView) findViewById(R.id.wv_about);
        mPb = (ProgressBar) findViewById(R.id.pb_about);
        mIvBack = (ImageView) findViewById(R.id.iv_about_back);

        WebSettings webSettings = mWv.getSettings();
        // JavaScript is turned on so scripts on the loaded page can run.
        webSettings.setJavaScriptEnabled(true);
        mWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWv.setWebChromeClient(new MyCustomWebViewClient());
        mWv.loadUrl(Constants.Me.urlAbout);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        // Done in the finish override, so every way of closing the activity plays this transition,
        // not just the back button.
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);//关闭Activity的动画效果
    }

    /**
     * Despite the name, this is a WebChromeClient, used only for its progress callback.
     */
    private class MyCustomWebViewClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden but kept in the layout, since it uses INVISIBLE rather than
            // GONE.
            if (newProgress == 100){
                //页面加载完成
                mPb.setVisibility(View.INVISIBLE);
            }else {
                // Shows the bar again if an earlier load had hidden it, so a later page load shows
                // progress once more.
                if (View.INVISIBLE == mPb.getVisibility()){
                    mPb.setVisibility(View.VISIBLE);
                }
                mPb.setProgress(newProgress);
            }
            super.onProgressChanged(view,newProgress);
        }
    }

}
