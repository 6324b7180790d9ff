/*
 * Hosts a pay screen holding a single MMCPayFragment, which onCreate builds, gives the launching
 * Intent and places into the frame container. The title bar gets a fixed title, a hidden right
 * button and a left button that acts as back. Activity results, restarts, state restores and back
 * presses are forwarded to that fragment, but only when it implements ActivityLifeCallback. For
 * back, the fragment's return value decides whether the default handling still runs.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

/**
 * <p/>
 * MMC Pay的Activity的封装，默认带标题栏的Activity<br>
 */
public class MMCPayActivity extends BaseMMCFragmentActivity {

    /**
     * Assigned in onCreate. Every forwarding override below reads this field, so it must point at
     * the same instance that was added to the container.
     */
    public MMCPayFragment fragment;

    /**
     * The launching Intent itself is handed to the fragment under "com_velviria_pay_intent_params".
     * With a null Intent the fragment gets no arguments at all.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain com_velviria_frame_container, the view that replaceFragment
        // fills at the end of this method.
        setContentView(R.layout.com_velviria_frame_layout);

        requestAds(false);
        requestBottomView(false);

        Intent intent = getIntent();
        MMCPayFragment fragment = new MMCPayFragment();
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle.putParcelable("com_velviria_pay_intent_params", intent);
            fragment.setArguments(bundle);
        }
        this.fragment = fragment;
        replaceFragment(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    public final void initTitle(TextView tv_title) {
        tv_title.setText(R.string.com_velviria_pay_act_name);
    }

    @Override
    public final void initRightButton(Button ib_right) {
        ib_right.setVisibility(View.GONE);
    }

    @Override
    public final void initLeftButton(Button ib_left) {
        // The button goes through onBackPressed rather than finishing directly, so the fragment
        // can consume it the same way it consumes the back key.
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 当前的Fragment是否实现了ActivityLifeCallback
     */
    public final boolean isFragmentCallbackReady() {
        if (fragment != null && fragment instanceof ActivityLifeCallback) {
            return true;
        }
        return false;
    }


    ////////////////////////////////////////////////重写方法////////////////////////////////////////////////

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFragmentCallbackReady()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (isFragmentCallbackReady()) {
            fragment.onRestart();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // The fragment gets the saved state before the base class restores the activity.
        if (isFragmentCallbackReady()) {
            fragment.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onBackPressed() {
        // The fragment returns true when it has handled back itself. A false return, or a fragment
        // without ActivityLifeCallback, falls through to the superclass handling.
        boolean back = false;
        if (isFragmentCallbackReady()) {
            back = fragment.onBackPressed();
        }

        if (!back) {
            super.onBackPressed();
        }
    }
}
