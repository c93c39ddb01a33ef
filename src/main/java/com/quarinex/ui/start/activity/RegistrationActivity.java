/*
 * Displays the registration agreement page from Constants.Register.urlRegistration in a WebView
 * with JavaScript enabled. The inner WebChromeClient drives the progress bar from the load
 * progress. Every close path goes through the overridden finish, so each close slides out.
 */
package com.quarinex.ui.start.activity;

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

public class RegistrationActivity extends AppCompatActivity {
    private WebView mWv;
    private ProgressBar mPb;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features must be requested before any content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        mWv = (WebView) findViewById(R.id.wv_registration);
        mPb = (ProgressBar) findViewById(R.id.pb_registration);
        mIvBack = (ImageView) findViewById(R.id.iv_registration_back);
        WebSettings webSettings = mWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        mWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格
        MyCustomWebViewClient mCustomWebViewClient = new MyCustomWebViewClient();
        mWv.setWebChromeClient(mCustomWebViewClient);//自定义设置
        mWv.loadUrl(Constants.Register.urlRegistration);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Overriding finish gives the back arrow and any other call to finish the same slide-out
        // animation.
        super.finish();
        overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
    }

    /**
     * 自定义WebChromeClient，显示加载进度
     */
    private class MyCustomWebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if hidden, so a later page load
            // inside the WebView shows progress again.
            if (newProgress == 100) {
                mPb.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == mPb.getVisibility()) {
                    mPb.setVisibility(View.VISIBLE);
                }
                mPb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
