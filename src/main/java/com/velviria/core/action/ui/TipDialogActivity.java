/*
 * Shows a dialog-style screen with a title, content and a flow layout of buttons, built from the
 * JSON string in the intent's data extra. parseJson turns that string into a TipActivityInfo; the
 * buttons are then bound through TipButtonAdapter, and taps go to TipButtonClickListener. The
 * screen closes at once when the extra is empty or the JSON cannot be parsed.
 */
package com.velviria.core.action.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import tipdialog.TipButtonAdapter;
import tipdialog.TipButtonClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipDialogActivity extends Activity {

    public LayoutInflater inflater;
    public TextView titleView;
    public TextView contentView;
    public TagFlowLayout tagLayout;

    public TipActivityInfo tipInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_tip_dialog);

        String msg = getIntent().getStringExtra("data");
        // Also covers a missing extra, since TextUtils.isEmpty is true for null.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        tipInfo = parseJson(msg);
        if (tipInfo == null) {
            finish();
            return;
        }

        // Views are looked up only after parsing succeeds, so a bad payload finishes before any
        // binding.
        inflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.id_title);
        contentView = (TextView) findViewById(R.id.id_content);
        tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

        titleView.setText(tipInfo.title);
        contentView.setText(tipInfo.content);
        tagLayout.setAdapter(new TipButtonAdapter(this, tipInfo.button));
        tagLayout.setOnTagClickListener(new TipButtonClickListener(this));
    }

    /**
     * Returns null when the JSON, title, content or button array is missing or of the wrong type,
     * because getString and getJSONArray throw; a single bad button is dropped instead, e.g.
     * [{title, action, actioncontent}, {title}] keeps one button.
     */
    private TipActivityInfo parseJson(String json) {
        TipActivityInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            info = new TipActivityInfo();
            info.title = jsonObject.getString("title");
            info.content = jsonObject.getString("content");
            JSONArray jsonArray = jsonObject.getJSONArray("button");
            List<TipActivityInfo.DicBtn> buttons = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TipActivityInfo.DicBtn dicBtn = new TipActivityInfo.DicBtn();
                    dicBtn.title = object.getString("title");
                    dicBtn.action = object.getString("action");
                    dicBtn.actioncontent = object.getString("actioncontent");
                    buttons.add(dicBtn);
                } catch (JSONException e) {
                    // Skips only this element, so one malformed button does not reject the whole
                    // tip.
                    continue;
                }
            }
            // An empty array gives an empty, non-null list.
            info.button = buttons;
        } catch (Exception e) {
            // Discards the half-filled object, so the caller sees either null or a complete tip.
            info = null;
        }

        return info;
    }
}
