/*
 * Hosts the payment screen. It sets up the top bar, creates BraraTraFragment or PayFragment from
 * the launch extras, and places it in pay_container. Activity results are forwarded to that
 * fragment. On restart, the activity either clears PayFragment's feedbackClicked flag or sets its
 * resumePending flag. A back press opens a confirm dialog whose listeners receive this activity,
 * and it leaves only once exitConfirmed is true.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.LogManager;

import com.talvavan.pay.gm.BraraTraFragment;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

import app.pay2.BackPressListener;
import app.pay2.GoBackCancelListener;
import app.pay2.GoBackConfirmListener;

public class PayActivity extends BaseFragmentActivity {
    public static final int defaultRequestCode = 0;

    // 是否返回
    public boolean exitConfirmed = false;

    // 当前Fragment
    public BaseFragment currentFragment;
    public MMCTopBarView topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_main_activity);
        topBar = findViewById(R.id.pay_top_bar);

        getActivity();
        try {
            LogManager.getInstance();
        } catch (Exception ignored) {
        }

        // The top bar's left button is routed through BackPressListener with this activity.
        topBar.getLeftButton().setOnClickListener(new BackPressListener(this));
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);

        // The launching intent must carry extras. A null bundle would throw on the getBoolean call
        // below.
        final Bundle args = getIntent().getExtras();

        // This flag chooses BraraTraFragment. When it is absent or false, PayFragment is used.
        if (args.getBoolean("com_velviria_pay_is_google_pay")) {
            // The same extras bundle is passed as the fragment's arguments, so the chosen fragment
            // reads the parameters the activity was started with.
            currentFragment = (BraraTraFragment) Fragment.instantiate(getActivity(), BraraTraFragment.class.getName(), args);
        } else {
            currentFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), args);
        }

        replaceFragment(R.id.pay_container, currentFragment);
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState for this
     * activity or its fragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment stored in currentFragment, because it is the one that started
        // the request.
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (currentFragment instanceof PayFragment) {
            PayFragment payFragment = (PayFragment) currentFragment;
            // A restart is counted once: if feedbackClicked was set, it is consumed and reset. Any
            // other restart marks resumePending on the fragment.
            if (payFragment.feedbackClicked) {
                payFragment.feedbackClicked = false;
            } else {
                payFragment.resumePending = true;
            }
        }
    }


    // 回退键
    @Override
    public void onBackPressed() {
        // Until exitConfirmed is set, a back press only opens the PayConfirmDialog. Its confirm
        // and cancel listeners receive this activity and the dialog.
        if (!exitConfirmed) {
            final PayConfirmDialog dialog = new PayConfirmDialog(getActivity());
            dialog.contentText.setText(R.string.pay_user_cancel_tip);
            dialog.setSureListener(new GoBackConfirmListener(this, dialog));
            dialog.setCancelListener(new GoBackCancelListener(this, dialog));
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
