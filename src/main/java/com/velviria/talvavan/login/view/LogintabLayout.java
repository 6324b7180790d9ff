/*
 * Two-tab switcher between account login and quick login. directLogin records the selected tab,
 * false for account and true for quick. A click on the unselected tab calls setDirectLogin to swap
 * text colors and underlines, then reports the new value to the ILoginWayChange listener. A click
 * on the selected tab does nothing. Calling setDirectLogin directly only repaints and never
 * notifies.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class LogintabLayout extends LinearLayout implements View.OnClickListener {
    public final FrameLayout accountLoginLayout;
    public final TextView accountLoginText;
    public final View accountLoginLine;
    public final FrameLayout quickLoginLayout;
    public final TextView quickLoginText;
    public final View quickLoginLine;
    public ILoginWayChange wayChangeListener;
    /**
     * Starts false, but the constructor never calls setDirectLogin, so the tabs look as the layout
     * defines them until it is called.
     */
    public boolean directLogin = false;

    public LogintabLayout(Context context) {
        this(context, null);
    }

    public LogintabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance inflates the layout and binds the
     * final fields.
     */
    public LogintabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.talvavan_login_tab, this);

        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts 40 dp to pixels rounded to the nearest value: density 2.0 gives 80.5, stored as
        // 80, and density 2.75 gives 110.5, stored as 110.
        int height = (int) (40 * density + 0.5f);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setOrientation(HORIZONTAL);

        accountLoginLayout = findViewById(R.id.talvavan_login_account_login_layout);
        accountLoginText = findViewById(R.id.talvavan_login_account_login_tv);
        accountLoginLine = findViewById(R.id.talvavan_login_account_login_line);
        quickLoginLayout = findViewById(R.id.talvavan_login_quick_login_layout);
        quickLoginText = findViewById(R.id.talvavan_login_quick_login_tv);
        quickLoginLine = findViewById(R.id.talvavan_login_quick_login_line);

        accountLoginLayout.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Compares by identity with the two tab containers; clicks from any other view change
        // nothing.
        if (view == accountLoginLayout) {
            if (!directLogin) {
                return;
            } else {
                setDirectLogin(false);
                if (wayChangeListener != null) {
                    wayChangeListener.loginDirect(false);
                }
            }
        } else if (view == quickLoginLayout) {
            if (directLogin) {
                return;
            } else {
                setDirectLogin(true);
                if (wayChangeListener != null) {
                    wayChangeListener.loginDirect(true);
                }
            }
        }
    }

    /**
     * The selected tab gets the accent color and a visible line; the other tab gets the content
     * color and a hidden line.
     */
    public void setDirectLogin(boolean direct) {
        directLogin = direct;
        if (directLogin) {
            accountLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            accountLoginLine.setVisibility(View.GONE);
            quickLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            quickLoginLine.setVisibility(View.VISIBLE);
        } else {
            accountLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            accountLoginLine.setVisibility(View.VISIBLE);
            quickLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            quickLoginLine.setVisibility(View.GONE);
        }
    }

    public void setWayChange(ILoginWayChange listener) {
        wayChangeListener = listener;
    }

    public interface ILoginWayChange {
        void loginDirect(boolean isDirect);
    }
}
