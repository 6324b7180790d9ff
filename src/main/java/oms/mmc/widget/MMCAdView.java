package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout; one-argument construction passes null attributes.
 */
public class MMCAdView extends LinearLayout {

    public MMCAdView(Context context) {
        this(context, null);
    }

    public MMCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
