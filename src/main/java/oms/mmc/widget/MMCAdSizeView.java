package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout; every constructor chains to the three-argument one.
 */
public class MMCAdSizeView extends FrameLayout {

    public MMCAdSizeView(Context context) {
        this(context, null);
    }

    public MMCAdSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMCAdSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lifecycle of the hosting screen. The view holds no ad of its own, so there is nothing to
     * pause, resume or release.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
