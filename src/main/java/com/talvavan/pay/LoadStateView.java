/*
 * A white FrameLayout mask that sits over a content view and shows one of three panels: waiting
 * (with a frame animation), failed (clickable for retry) or no data. The constructor chain
 * inflates pay_loadstatus_view and initViews caches the panels into public fields. The static
 * applyState then switches both the mask and the content view by an integer state: 2 fail, 3 no
 * data, 4 content, anything else loading. The loading animation is started when entering the
 * loading state and stopped when the fail or no-data state is entered.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadStateView extends FrameLayout {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadMaskState {
    }

    public AnimationDrawable loadingAnimation;

    public ViewGroup waitLayout;
    public ViewGroup failLayout;
    public ViewGroup noneLayout;
    public ImageView emptyImage;
    public TextView emptyText;

    public LoadStateView(@NonNull Context context) {
        this(context, null);
    }

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before initViews, whose lookups search the inflated children.
        inflate(context, R.layout.pay_loadstatus_view, this);

        initViews(false);
    }

    public final void initViews(boolean nonAnim) {
        this.setBackgroundColor(Color.WHITE);

        waitLayout = findViewById(R.id.pay_wait_loading_layout);

        // With nonAnim true, loadingAnimation is not assigned and stays null on a fresh view,
        // which is why every use below checks it for null. Otherwise the image background must be
        // an AnimationDrawable, or the cast throws ClassCastException.
        if (!nonAnim) {
            ImageView imageView = findViewById(R.id.pay_wait_loading_img);
            loadingAnimation = (AnimationDrawable) imageView.getBackground();
        }

        failLayout = findViewById(R.id.pay_wait_fail_layout);
        noneLayout = findViewById(R.id.pay_wait_none_layout);
        emptyImage = findViewById(R.id.pay_wait_empty_img);
        emptyText = findViewById(R.id.pay_wait_empty_text);
    }

    /**
     * Shows the mask with only the fail panel visible and stops a running animation. The content
     * view is left untouched, and applyState hides it.
     */
    public void setFail(View.OnClickListener listener) {
        this.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        failLayout.setVisibility(View.VISIBLE);
        // The whole fail panel is the click target, so the listener acts as a retry on any tap
        // inside it.
        failLayout.setOnClickListener(listener);
        noneLayout.setVisibility(View.GONE);
    }

    // 状态：2 失败，3 无数据，4 显示内容，其他为加载中
    public static void applyState(View currentSubView, LoadStateView mask, int state, View.OnClickListener listener) {
        // Example: applyState(content, mask, 4, l) hides the mask and shows content, while states
        // 0, 1 or 5 all fall to the loading branch.
        switch (state) {
            case 2:
                mask.setFail(listener);
                currentSubView.setVisibility(View.GONE);
                break;
            case 3:
                mask.setVisibility(View.VISIBLE);
                mask.waitLayout.setVisibility(View.GONE);
                if (null != mask.loadingAnimation) {
                    if (mask.loadingAnimation.isRunning()) {
                        mask.loadingAnimation.stop();
                    }
                }
                mask.failLayout.setVisibility(View.GONE);
                mask.noneLayout.setVisibility(View.VISIBLE);
                currentSubView.setVisibility(View.GONE);
                break;
            case 4:
                mask.setVisibility(View.GONE);
                currentSubView.setVisibility(View.VISIBLE);
                break;
            default:
                mask.setVisibility(View.VISIBLE);
                mask.waitLayout.setVisibility(View.VISIBLE);
                if (null != mask.loadingAnimation) {
                    // The animation starts only if it is idle, so repeated loading calls don't
                    // restart it from the first frame.
                    if (!mask.loadingAnimation.isRunning()) {
                        mask.loadingAnimation.start();
                    }
                }
                mask.failLayout.setVisibility(View.GONE);
                mask.noneLayout.setVisibility(View.GONE);
                currentSubView.setVisibility(View.GONE);
                break;
        }
    }
}
