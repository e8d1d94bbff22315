/*
 * Shows the agreement page in a WebView and lets that page pick an image. initPage reuses the help
 * page's layout, view ids and title string, turns on JavaScript and turns off the cache, installs
 * a logging page client and a file-chooser chrome client, then loads
 * ServerConfig.getProtocolUrl(). A file request from the page stores a callback in
 * filePathCallback and opens a system chooser, and onActivityResult or onImageLoaded later
 * delivers the Uri to it. The back key walks back through web history before it finishes the page.
 */
package com.lornelio.ehome.ui.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AvatarImagePicker;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.io.File;

/**
 * 协议声明界面，可用 {@link BaseActivity#finishPage()} 退出，本界面是
 * 加载的H5页面。
 */
public class PrivacyActivity extends BaseActivity implements AvatarImagePicker.OnImageLoadedListener {
/**
 * Must be the same code in openFileChooser and onActivityResult, or chooser results are never
 * matched.
 */
public static final int FILE_CHOOSER_REQUEST_CODE = 100;
    public static final int ACTION_DEFAULT = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    private static final int LEVEL_FOUR = 4;

    private BackTitleView backTitle;
    private WebView webView;
    /**
     * Holds at most one pending upload callback; a new chooser request overwrites any earlier one.
     */
    ValueCallback<Uri> filePathCallback;

    private AvatarImagePicker helper ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initViews() {
        initPage();
    }

    private void initPage() {
        // The picker's chosen path comes back through onImageLoaded and goes to the same pending
        // callback.
        helper = new AvatarImagePicker(this) ;
        helper.setOnImageLoadedListener(this);
        backTitle = (BackTitleView) findViewById(R.id.btv_help);
        backTitle.setTitle(R.string.help_and_feedback);
        backTitle.setOnBackClickListener(new PrivacyBackListener(this));
        webView = (WebView) findViewById(R.id.webview_help);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new PrivacyActivity.FileChooserChromeClient());

        webView.setWebViewClient(new PrivacyActivity.PageLoadWebViewClient(this));

        webView.loadUrl(ServerConfig.getProtocolUrl());
    }

    @Override
    public void onImageLoaded(String path) {
        Uri uri = Uri.fromFile( new File(path) ) ;
        filePathCallback.onReceiveValue(uri);
    }


    private class PageLoadWebViewClient extends WebViewClient {
        private Context context;

        public PageLoadWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Logger.debug(this, "URL地址:" + url);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info(this, "onPageFinished");
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history left, one step back consumes the key; with none, finishPage runs and
            // the key still goes to super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finishPage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class FileChooserChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Logger.info(this, " 3.0+");
            filePathCallback = uploadMsg ;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
        }

        // For Android < 3.0
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.info(this, " <3.0");
            openFileChooser(uploadMsg, "");
        }

        // For Android > 4.1.1
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.info(this, "  > 4.1.1");
            openFileChooser(uploadMsg, acceptType);
        }

        // Called by the WebView on Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePaths, WebChromeClient.FileChooserParams params) {
            // Adapts the array callback to a single Uri so all overloads share one launch path;
            // null becomes a null array, and returning true promises the WebView an answer through
            // filePaths.
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePaths.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, "");
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A result with no stored callback is ignored.
            if (null == filePathCallback) {
                return;
            }

            // A cancelled pick or a missing intent gives null, which still answers the page's
            // request.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

            filePathCallback.onReceiveValue(result);
            // Cleared so the same request is never answered twice by a later result.
            filePathCallback = null;
        }
    }

}
