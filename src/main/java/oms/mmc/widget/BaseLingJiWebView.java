/*
 * On API levels below 23 (M), each constructor builds the WebView on a fresh context created from
 * an empty Configuration; on 23 and above it uses the caller's context unchanged.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseLingJiWebView extends WebView {
    public BaseLingJiWebView(Context context) {
        // The same version check is repeated in all three constructors, so a new constructor needs
        // it too.
        super(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context);
    }

    public BaseLingJiWebView(Context context, AttributeSet attrs) {
        super(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context, attrs);
    }

    public BaseLingJiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? context.createConfigurationContext(new Configuration()) : context, attrs, defStyleAttr);
    }

}
