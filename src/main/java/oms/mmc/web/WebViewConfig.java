/*
 * Holds the main WebView, its WebSettings and its MMCWebChromeClient together as plain public
 * fields for shared access.
 */
package oms.mmc.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView、WebView设置与ChromeClient的持有类
 */
public final class WebViewConfig {

    /**
     * 主Webview
     */
    public WebView webView;

    /**
     * WebView的设置
     */
    public WebSettings webSettings;

    public MMCWebChromeClient chromeClient;

}
