/*
 * Shows a web page whose address arrives in the launching intent's "htmlUrl" extra, with a loading
 * indicator until the page finishes. initView sets up the WebView and its clients before reading
 * the intent, so the first load already has them. The page's own title replaces the screen title,
 * and network images wait until the page finishes. A navigation whose query string begins with
 * "success" closes the screen instead of loading.
 */
package com.landetro.fast.library.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landetro.fast.library.R;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.mvp.IBaseView;

public class LoadWebViewActivity extends BaseActivity {

    private WebView mWebView;


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_load_webview;
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        // Returns no presenter; all the work here runs in the activity and its WebView clients.
        return null;
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("Loading");
        mWebView = findViewById(R.id.load_wv);
        // Clients and settings are in place before initIntent starts the load, so the first page
        // already reports its finish and title.
        initWebView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("htmlUrl");
            loadWebView(url);
        }
    }

    private void initWebView() {
        // The indicator shown here stays up until onPageFinished dismisses it.
        showLoading();
        //滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //支持Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 主要内容显示之后再加载图片
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the request rather than proceeding, so that
                // page does not load.
                handler.cancel();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                // Lifts the image block set earlier, so images are fetched only after the main
                // content has finished.
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] parts = url.split("\\?");
                if (parts.length > 1 && parts[1].startsWith("success")){
                    LoadWebViewActivity.this.finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //获取页面标题
                setTitle(title);
            }
        });
        //解决js文件无法加载的问题
        mWebView.getSettings().setDomStorageEnabled(true);
        //不使用Application Caches
        mWebView.getSettings().setAppCacheEnabled(false);

    }

    private void loadWebView(String webUrl) {
        mWebView.loadUrl(webUrl);
    }
}
