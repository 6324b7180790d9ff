/*
 * Shows a web page in a fragment. onCreate reads WebIntentParams from the arguments and finishes
 * the activity if they or their URL are missing. onViewCreated then builds the WebView, sets it up
 * with a custom user agent, the two clients and the JavaScript bridges, and loads the URL. The
 * inner clients switch between the progress bar, the page, the reload layout and the SSL prompt.
 * onActivityResult sends payment results to payResultCallback and file or camera results to the
 * chrome client's pending callbacks. onDestroy tears the WebView down and clears the reference
 * that the back and reload handlers check before use.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import hmspay.HmsPayFlow;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.permissionshelper.PermissionHelper;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.versionhelper.VersionPayListener;
import oms.mmc.web.DismissDialogListener;
import oms.mmc.web.ExternalIntentWebViewClient;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.ImageLongClickListener;
import oms.mmc.web.ImageSaver;
import oms.mmc.web.JsCallJavaBridge;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.MMCWebChromeClient;
import oms.mmc.web.PayResultForwarder;
import oms.mmc.web.TouchPositionListener;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebViewConfig;
import oms.mmc.widget.BaseLingJiWebView;

import v3.ReloadClickListener;

public class WebBrowserFragment extends BaseFragment implements ActivityLifeCallback, VersionPayListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Visible while a page loads. It is hidden when progress reaches 100, when a page finishes, or
     * when a load error arrives.
     */
    public ProgressBar progressBar;
    /**
     * Takes the WebView's place after a load error. A click reaches ReloadClickListener, which is
     * built with this fragment.
     */
    public View reloadLayout;

    /**
     * Created in onViewCreated and set to null in onDestroy, so onBackPressed and reloadUrl do
     * nothing after teardown.
     */
    public BaseLingJiWebView webView;
    /**
     * Holds the WebView, its settings and the chrome client. onActivityResult reads the chrome
     * client's pending file callbacks through it.
     */
    public WebViewConfig webViewHolder;

    /**
     * Kept between SSL errors so that only one warning is on screen at a time.
     */
    public AlertDialog sslDialog;

    public WebIntentParams intentParams;
    /**
     * Exists only when the intent params carry a product id. When it is null, onActivityResult
     * skips payment dispatch entirely.
     */
    public PayResultForwarder payResultCallback;
    /**
     * Built once in onViewCreated. It serves the touch and long-click listeners and also receives
     * permission results.
     */
    public ImageSaver touchHelper;

    /**
     * Needs webViewHolder, so it must run after onViewCreated has set it. The relay lets the
     * chrome client start activities through the host activity.
     */
    public void setupChromeClient() {
        final ActivityResultRelay callBack = new ActivityResultRelay();
        webViewHolder.chromeClient = new BrowserChromeClient(getActivity(), callBack);
        webViewHolder.webView.setWebChromeClient(webViewHolder.chromeClient);
    }

    public void setupWebViewClient() {
        webViewHolder.webView.setWebViewClient(new BrowserWebViewClient(getActivity()));
    }

    /**
     * A new dialog is built whenever none exists or the old one is hidden, so its buttons are
     * bound to the latest handler. While a dialog is showing, the call neither builds nor shows
     * another.
     */
    public final void showSslDialog(SslErrorHandler handler) {
        if (sslDialog == null || !sslDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new SslProceedListener(handler));
            builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new SslCancelListener(handler));
            // Back presses and outside taps can't close the dialog, so the user must pick a button
            // and the handler always gets proceed or cancel.
            builder.setCancelable(false);
            sslDialog = builder.create();
        }
        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent. The WebView is not in this layout; onViewCreated creates it in
        // code and adds it.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);

        final ViewGroup container = (FrameLayout) findView(R.id.web_container);
        webView = new BaseLingJiWebView(getActivity());
        // Index 0 draws the WebView behind the container's other children. -1 is MATCH_PARENT for
        // both width and height.
        container.addView(webView, 0, new ViewGroup.LayoutParams(-1, -1));

        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new ReloadClickListener(this));

        BaseLingJiWebView mWebView = this.webView;

        // The holder must be assigned before setupWebViewClient and setupChromeClient run, since
        // both read webViewHolder.webView.
        WebViewConfig settingsHoder = new WebViewConfig();
        settingsHoder.webView = mWebView;
        Context context = mWebView.getContext();
        WebSettings webSetting = mWebView.getSettings();
        settingsHoder.webSettings = webSetting;
        this.webViewHolder = settingsHoder;
        //不用存储webview的表单信息
        webSetting.setSaveFormData(false);
        webSetting.setAllowFileAccess(true);//设置可以访问文件
        webSetting.setDatabaseEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setDefaultTextEncodingName("UTF-8");
        //自动加载图片
        webSetting.setLoadsImagesAutomatically(true);

        //设置支持缩放|放大
        webSetting.setSupportZoom(true);
        //设置默认放大|缩小大小
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //设置缩放控件
        webSetting.setBuiltInZoomControls(true);
        //缓存模式：无网络时优先读取缓存
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // -1 is LOAD_DEFAULT and 1 is LOAD_CACHE_ELSE_NETWORK. A missing ConnectivityManager or no
        // active network counts as offline.
        if (networkInfo != null && networkInfo.isAvailable()) {
            webSetting.setCacheMode(-1);
        } else {
            webSetting.setCacheMode(1);
        }
        // Lets an HTTPS page load some HTTP subresources instead of blocking them all.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The pay version goes into the user agent only for product pages. With an empty product
        // id it is dropped, and the UA shows only the language tag.
        String onlinePayVersion = intentParams.getOnlinePayVersion();
        if (TextUtils.isEmpty(intentParams.getProductId())) {
            onlinePayVersion = null;
        }

        String buildVersion = PackageUtil.getVersionName(getActivity());
        String spell = intentParams.getAppSpell();
        boolean isGm = intentParams.isGm();
        String nwVersion = intentParams.getNwVersion();
        String version = isGm ? "gm" : "cn";

        // Locale code 0 gives language "0"; any other code gives "1". The gm build always uses
        // "1".
        int localeCode = MMCUtil.getLocaleCode(getActivity());
        String language = "1";
        if (localeCode == 0) {
            language = "0";
        }
        // gm版本的语言固定为1
        if (isGm) {
            language = "1";
        }

        // Example: spell "abc", cn build, version name "1.0", pay version "2" and locale code 0
        // give "talvavan abc cn/1.0 {p/2}{lang/0}{zxcs_method/100}". A non-empty nw version adds
        // "{nw/100}" before the method tag.
        StringBuilder builder = new StringBuilder();
        builder.append("talvavan ").append(spell);
        builder.append(" ").append(version).append("/").append(buildVersion);
        if (!TextUtils.isEmpty(onlinePayVersion)) {
            builder.append(" {p/").append(onlinePayVersion).append("}{lang/").append(language).append("}");
        } else {
            builder.append(" {lang/").append(language).append("}");
        }

        // Only the presence of nwVersion matters. Its value is not written; the tag is always the
        // fixed "{nw/100}".
        if (!TextUtils.isEmpty(nwVersion)) {
            builder.append("{nw/100}");
        }
        builder.append("{zxcs_method/100}");
        String userAgentFilter = builder.toString();
        // Appends to the WebView's default user agent rather than replacing it, with a space
        // between the two.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " " + userAgentFilter);

        if (LogUtil.enabled) {
            LogUtil.logInfo("p", "UA------------------>" + webSetting.getUserAgentString());
        }

        // Both clients are installed before the URL loads, so the first page's events already
        // drive the progress bar and reload layout.
        setupWebViewClient();
        setupChromeClient();

        // The host activity must implement IGetPayActivity. Otherwise this throws after the
        // clients are set but before any URL is loaded.
        if (!(getActivity() instanceof IGetPayActivity)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        } else {
            Class payActivity = ((IGetPayActivity) getActivity()).getPayActClass();
            // One bridge backs both JavaScript names. Pages calling lingjiWebApp or
            // MMCWKEventClient reach the same activity, pay activity class, WebView and params.
            JsCallJavaBridge bridge = new JsCallJavaBridge();
            bridge.activity = getActivity();
            bridge.payActivityClass = payActivity;
            bridge.webView = this.webView;
            bridge.params = this.intentParams;
            webViewHolder.webView.addJavascriptInterface(
                    new MMCJsCallJava(bridge),
                    "lingjiWebApp"
            );
            webViewHolder.webView.addJavascriptInterface(
                    new MMCJsCallJavaV2(bridge),
                    "MMCWKEventClient"
            );
        }

        String url = intentParams.getUrl();
        String channel = intentParams.getChannel();
        // Any URL already containing the text "channel" is left as it is. Otherwise the channel is
        // added with the right separator, e.g. "page?a=1" with channel "c1" becomes
        // "page?a=1&channel=c1", and "page" becomes "page?channel=c1".
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "channel=" + channel;
        }

        if (LogUtil.enabled) {
            LogUtil.logInfo("WebBrowserFragment", "WebView 加载的链接：" + url);
        }
        webView.loadUrl(url);

        // The helper is built only once, so a recreated view reuses the existing ImageSaver with
        // its first WebView and activity.
        if (touchHelper == null) {
            ImageSaver imageSaver = new ImageSaver();
            imageSaver.webView = this.webView;
            imageSaver.activity = getActivity();
            imageSaver.permissionHelper = new PermissionHelper();
            imageSaver.context = this.webView.getContext();
            touchHelper = imageSaver;
        }
        // Both listeners share the one touchHelper, so state the touch listener records is there
        // when a long click is handled.
        touchHelper.webView.setOnTouchListener(new TouchPositionListener(touchHelper));
        touchHelper.webView.setOnLongClickListener(new ImageLongClickListener(touchHelper));
    }

    /**
     * Handles payment results first, then WebView file-chooser results. The two are independent:
     * the payment part runs for any request code whenever payResultCallback exists.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HMS payment results go to the HmsPayFlow singleton, and the method then carries on with
        // the rest of the handling.
        if (requestCode == HmsPayFlow.REQUEST_CODE_PAY) {
            HmsPayFlow.InstanceHolder.instance.onPayResult(data);
        }
        // 支付返回处理
        if (payResultCallback != null) {
            // A null Intent counts as a failed payment with all-null details.
            if (data == null) {
                // Callbacks that also implement OnOrderResult2 get the four-argument form with the
                // order id first. All others get the three-argument form.
                if ((Object) payResultCallback instanceof MMCPayController.OnOrderResult2) {
                    ((MMCPayController.OnOrderResult2) (Object) payResultCallback).onPayFailture(null, null, null, null);
                } else {
                    payResultCallback.onPayFailture(null, null, null);
                }
            } else {
                // The pay screen returns its details in this parcelable. If it is missing, the
                // result is logged with its resultCode and treated as a failure.
                PayIntentParams params = data.getParcelableExtra("com_velviria_pay_intent_params");
                if (params == null) {
                    LogUtil.logError("a", "支付界面返回的数据为空,resultCode=" + resultCode);
                    if ((Object) payResultCallback instanceof MMCPayController.OnOrderResult2) {
                        ((MMCPayController.OnOrderResult2) (Object) payResultCallback).onPayFailture(null, null, null, null);
                    } else {
                        payResultCallback.onPayFailture(null, null, null);
                    }
                } else {
                    // 1001 is dispatched as success, 1002 as failure and 1003 as cancel. Any other
                    // resultCode calls no payment method.
                    switch (resultCode) {
                        case 1001:
                            if ((Object) payResultCallback instanceof MMCPayController.OnOrderResult2) {
                                ((MMCPayController.OnOrderResult2) (Object) payResultCallback).onPaySuccessed(
                                        params.orderId,
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            } else {
                                payResultCallback.onPaySuccessed(
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            }
                            break;

                        case 1002:
                            if ((Object) payResultCallback instanceof MMCPayController.OnOrderResult2) {
                                ((MMCPayController.OnOrderResult2) (Object) payResultCallback).onPayFailture(
                                        params.orderId,
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            } else {
                                payResultCallback.onPayFailture(
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            }
                            break;

                        case 1003:
                            if ((Object) payResultCallback instanceof MMCPayController.OnOrderResult2) {
                                ((MMCPayController.OnOrderResult2) (Object) payResultCallback).onPayCancel(
                                        params.orderId,
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            } else {
                                payResultCallback.onPayCancel(
                                        params.productid,
                                        params.serverid,
                                        params.serviceContent);
                            }
                            break;
                    }
                }
            }
        }

        // File results are delivered only when a chrome client exists, the request code is one of
        // the two chooser codes, and a callback is still waiting.
        if (webViewHolder != null) {
            final MMCWebChromeClient webChromeClient = webViewHolder.chromeClient;
            if (webChromeClient == null) return;
            // 仅处理网页文件选择(132)与拍照(1323)的返回
            if (!(requestCode == 132 || requestCode == 1323)) {
                return;
            }
            if ((webChromeClient.filePathCallback == null && webChromeClient.filePathCallbackV21 == null))
                return;
            // Used only by the legacy single-Uri callback. It is null when the user cancelled or
            // no Intent came back.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data
                    .getData();
            if (webChromeClient.filePathCallbackV21 != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && requestCode == 132) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // A multi-selection is copied item by item from the ClipData. A non-null
                        // data string then replaces that array with its single parsed Uri.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK && requestCode == 1323) {
                    // The camera Uri stored by the chrome client before the capture is returned as
                    // a one-element array.
                    results = new Uri[]{webChromeClient.cameraImageUri};
                } else {
                    // On a non-OK result the callback gets null here. The check below then skips a
                    // second call, because results stays null and the resultCode is not OK.
                    webChromeClient.filePathCallbackV21.onReceiveValue(null);
                }
                // An OK result with no Intent still reaches the callback, with null, so the page's
                // pending chooser is always answered.
                if (results != null || resultCode == Activity.RESULT_OK)
                    webChromeClient.filePathCallbackV21.onReceiveValue(results);
                // Cleared after answering so that a later chooser request can set a new callback.
                webChromeClient.filePathCallbackV21 = null;
            } else {
                webChromeClient.filePathCallback.onReceiveValue(result);
                webChromeClient.filePathCallback = null;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the image helper's PermissionHelper. Before onViewCreated has
        // built the helper, they are dropped.
        if (touchHelper != null) {
            touchHelper.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final boolean onBackPressed() {
        boolean result = false;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }

        return result;
    }

    @Override
    public final void reloadUrl() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public final void onRestart() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each failed check logs, finishes the host activity and returns. intentParams can be left
        // null, and payResultCallback then stays unset.
        final Bundle arguments = getArguments();
        if (arguments == null) {
            LogUtil.logInfo("WebBrowserFragment", "getArguments 参数不能为空");
            getActivity().finish();
            return;
        }
        intentParams = arguments.getParcelable("com_velviria_web_intent_params");
        if (intentParams == null) {
            LogUtil.logInfo("WebBrowserFragment", "WebIntentParams 必须不能为空");
            getActivity().finish();
            return;
        }
        if (TextUtils.isEmpty(intentParams.getUrl())) {
            LogUtil.logInfo("WebBrowserFragment", "Url不能为空");
            getActivity().finish();
            return;
        }
        // A payment forwarder is made only for product pages, with this fragment as its
        // VersionPayListener.
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getProductId())) {
            payResultCallback = new PayResultForwarder();
            payResultCallback.payListener = this;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public final void onDestroy() {
        // The WebView is hidden and its child views removed before super.onDestroy. Destroying the
        // WebView itself is left until after that call.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();

        if (webView != null) {
            // Any Throwable from destroy is ignored, so the reference is still cleared and later
            // back or reload calls see null.
            try {
                webView.destroy();
            } catch (Throwable ignored) { }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public final void onPayFailture() {

    }

    @Override
    public final void onPaySuccess(String productId) {

    }

    @Override
    public final void onPayCancel() {

    }

    /**
     * Keeps the error flag for the current load. onPageStarted clears it, onReceivedError sets it,
     * and onPageFinished reads it to choose the page or the reload layout.
     */
    public final class BrowserWebViewClient extends ExternalIntentWebViewClient {

        /**
         * Tracks only the load in progress; the next onPageStarted resets it.
         */
        public boolean hasError = false;

        public BrowserWebViewClient(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // A load with an error still finishes, so the flag keeps the reload layout on screen
            // instead of showing the broken page again.
            if (hasError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // The page's MMCReady function is called only after an error-free load.
                webView.loadUrl("javascript:MMCReady()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书异常时由用户决定是否继续
            showSslDialog(handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Link handling is handed to the inherited shouldOverrideUrlLoading2 from
            // ExternalIntentWebViewClient.
            return shouldOverrideUrlLoading2(view, url);
        }
    }

    /**
     * Drives the progress bar from load progress. For JavaScript alerts it adds a debug dialog and
     * leaves dialog handling to MMCWebChromeClient.
     */
    public final class BrowserChromeClient extends MMCWebChromeClient {

        public BrowserChromeClient(FragmentActivity activity, ActivityResultRelay activityResultCallBack) {
            super(activity, activityResultCallBack);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 hides the bar. Any lower value shows it and sets its level, e.g. 40
            // shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The debug dialog with the page URL and message appears only when logging is on. The
            // result is always settled by the superclass.
            if (LogUtil.enabled) {
                String m = "地址 : " + url +
                        "\n消息 : " + message;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("WebView Alert消息");
                builder.setMessage(m);
                builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DismissDialogListener());
                builder.create().show();
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Given to the chrome client so it can start choosers and the camera. The request code is
     * passed unchanged to the host activity's startActivityForResult.
     */
    public final class ActivityResultRelay implements MMCWebChromeClient.WebViewEventCallBack {

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
