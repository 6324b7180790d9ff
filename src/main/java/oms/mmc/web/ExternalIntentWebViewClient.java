/*
 * Sends URLs that a WebView is about to load to outside apps. WeChat links, APK downloads, wtai
 * telephony links, non-HTTP schemes and Play Store links each become a VIEW intent started from
 * the stored context. The routing method returns true once it has taken over a URL. It returns
 * false for ordinary HTTP(S) pages, so they load in the WebView, and also when some of the
 * launches fail.
 */
package oms.mmc.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import oms.mmc.util.LogUtil;
import oms.mmc.util.PackageUtil;

public class ExternalIntentWebViewClient extends WebViewClient {
    /**
     * The activity passed to the constructor; every intent is started from it.
     */
    public final Context context;

    public ExternalIntentWebViewClient(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
    }

    public boolean shouldOverrideUrlLoading2(WebView webView, String str) {
        if (LogUtil.enabled) {
            LogUtil.logInfo("f", "shouldOverrideUrlLoading 地址 -------------> " + str);
        }
        // Links with this prefix go only to the com.tencent.mm package. If starting fails, the
        // warning is logged and false lets the page load instead.
        if (str.startsWith("http://weixin.qq.com/r/")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.tencent.mm");
                intent.addFlags(268435456);
                intent.setData(Uri.parse(str));
                this.context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtil.logWarning(e.getMessage(), e);
                return false;
            }
        }
        // This is checked before the scheme tests, so even an http URL ending in .apk is handed to
        // the system as a browsable VIEW intent rather than loaded.
        if (str.endsWith(".apk")) {
            Uri parse = Uri.parse(str);
            Intent apkIntent = new Intent("android.intent.action.VIEW", parse);
            apkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            this.context.startActivity(apkIntent);
        } else if (str.startsWith("wtai:")) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(str.replace("wtai://wp/mc;", "tel:")));
            intent2.addFlags(268435456);
            try {
                this.context.startActivity(intent2);
            } catch (Exception ignored) {
                return false;
            }
        } else if (!str.startsWith("http")) {
            Intent intent3 = new Intent("android.intent.action.VIEW");
            intent3.setData(Uri.parse(str));
            intent3.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the parsed URI alone decides which app handles
            // the intent.
            intent3.setComponent(null);
            intent3.setSelector(null);
            intent3.addFlags(268435456);
            try {
                this.context.startActivity(intent3);
            } catch (Exception ignored) {
                return false;
            }
        } else if (!str.contains("https://play.google.com") || !str.contains("id=")) {
            return false;
        } else {
            // Takes the text after the first id=, so ...details?id=com.example.app gives
            // com.example.app.
            String str2 = str.split("id=")[1];
            // A store launch happens only when this lookup returns null; otherwise nothing starts,
            // but true is still returned.
            if (PackageUtil.getPackageInfo2(this.context, str2) == null) {
                Uri parse2 = Uri.parse("market://details?id=" + str2);
                Intent intent4 = new Intent("android.intent.action.VIEW", parse2);
                intent4.setPackage("com.android.vending");
                intent4.addFlags(268435456);
                try {
                    this.context.startActivity(intent4);
                } catch (Exception e2) {
                    Intent intent5 = null;
                    LogUtil.logWarning(e2.getMessage(), e2);
                    // As a fallback, this finds the activities that answer a bare market URI and
                    // keeps the first one from com.android.vending. It then sends the original
                    // market URI to that package.
                    Intent intent6 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="));
                    try {
                        List<ResolveInfo> queryIntentActivities = this.context.getPackageManager().queryIntentActivities(intent6, 0);
                        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                            for (int i = 0; i < queryIntentActivities.size(); i++) {
                                ResolveInfo resolveInfo = queryIntentActivities.get(i);
                                if ("com.android.vending".equals(resolveInfo.activityInfo.packageName)) {
                                    intent5 = new Intent();
                                    intent5.setPackage(resolveInfo.activityInfo.packageName);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e3) {
                        LogUtil.logWarning("", e3);
                    }
                    if (intent5 != null) {
                        intent5.setData(parse2);
                        intent5.addFlags(268435456);
                        try {
                            this.context.startActivity(intent5);
                        } catch (ActivityNotFoundException e4) {
                            LogUtil.logWarning(e4.getMessage(), e4);
                        }
                    }
                }
            }
        }
        // Reached by each branch that did not return early, including the Play Store path when
        // both of its launches fail.
        return true;
    }
}
