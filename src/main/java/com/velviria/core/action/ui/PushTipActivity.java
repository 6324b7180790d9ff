/*
 * Shows a push tip as a panel placed centre, top or bottom, built from the JSON string in the
 * launching intent's actionContent extra. Tapping the panel parses the same JSON again and hands
 * its action and actioncontent to the shared ActionDispatcher, then closes; tapping the root
 * outside the panel just closes. A null intent or unparsable JSON closes the screen at once.
 */
package com.velviria.core.action.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.core.action.R;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

import app.action.ActionDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTipActivity extends Activity implements View.OnClickListener {

    public TextView linkContentView;
    public LinearLayout contentPanel;

    /**
     * Raw JSON from the intent, kept because onClick parses it again.
     */
    public String actionContent;
    /**
     * The JSON's actioncontent value; it only decides whether a panel tap does anything.
     */
    public String actionPayload;

    public String title;
    public String content;
    public String linkContent;
    public int type;    // 0:居中   1:顶部   2:底部

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_tip);

        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(R.id.content);
        linkContentView = findViewById(R.id.linkContent);
        contentPanel = findViewById(R.id.contentPanel);
        contentPanel.setOnClickListener(this);

        View rootView = findViewById(R.id.root_content);
        rootView.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                actionContent = intent.getStringExtra("actionContent");
                // A null or malformed extra makes this throw, which lands in the catch and
                // finishes.
                JSONObject jsonObject = new JSONObject(actionContent);
                this.title = jsonObject.optString("title");
                this.content = jsonObject.optString("content");
                this.linkContent = jsonObject.optString("linkContent");
                this.actionPayload = jsonObject.optString("actioncontent");
                // Defaults to bottom (2) when type is absent or not a number.
                this.type = jsonObject.optInt("type", 2);

                titleView.setText(this.title);
                contentView.setText(this.content);
                linkContentView.setText(this.linkContent);

                // type % 3 folds larger values into 0–2, e.g. 4 gives 1 (top); a negative type
                // gives a negative remainder, matching no case, so only the existing layout params
                // are reapplied.
                applyPosition(type % 3);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Sets the panel's gravity within its FrameLayout parent, which the cast requires, and picks
     * the background; the top position also puts a translucent black background behind the link
     * text.
     */
    public void applyPosition(int type) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentPanel.getLayoutParams();
        switch (type) {
            case 0:
                lp.gravity = Gravity.CENTER;
                contentPanel.setBackgroundResource(R.drawable.push_tip_activity_bottom_bg);
                break;
            case 1:
                lp.gravity = Gravity.TOP;
                contentPanel.setBackgroundResource(R.drawable.push_tip_activity_top_bg);
                linkContentView.setBackgroundColor(0x66000000);
                break;
            case 2:
                lp.gravity = Gravity.BOTTOM;
                contentPanel.setBackgroundResource(R.drawable.push_tip_activity_bottom_bg);
                break;
        }
        // Reassigning the params makes the changed gravity take effect in the next layout.
        contentPanel.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Panel taps act only when actionPayload is non-empty; otherwise the tap is ignored and
        // the screen stays open.
        if (v == contentPanel) {
            if (!TextUtils.isEmpty(actionPayload)) {
                try {
                    // Parses actionContent again rather than reusing the fields; ac here holds the
                    // same value as actionPayload.
                    JSONObject actionObj = new JSONObject(actionContent);
                    String action = actionObj.optString("action");
                    String ac = actionObj.optString("actioncontent");
                    if (!TextUtils.isEmpty(action) && ac != null) {
                        // Lazily creates the shared dispatcher when none exists yet.
                        if (ActionDispatcher.instance == null) {
                            ActionDispatcher.instance = new ActionDispatcher();
                        }
                        ActionDispatcher dispatcher = ActionDispatcher.instance;
                        dispatcher.setEnabled(false);
                        IMessageHandlerBiz messageHandler = anetwork.channel.stat.VersionHelperBase.messageHandler;
                        if (messageHandler != null) {
                            // A registered message handler, when present, replaces the
                            // dispatcher's handler before dispatch; otherwise the previous one
                            // stays.
                            dispatcher.handler = messageHandler;
                        }
                        dispatcher.dispatch(this, action, ac);
                        // Finishes only after a dispatch, so an empty action leaves the screen
                        // open.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        } else {
            finish();
        }
    }
}
