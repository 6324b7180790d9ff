/*
 * Nickname input that inflates its layout into this LinearLayout. It can pre-fill the text, read
 * it back through EditTextUtil.trimmedText and hide the soft keyboard for the field.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.EditTextUtil;

import com.velviria.talvavan.login.R;

public class EditNickNameView extends LinearLayout {

    public EditText nickNameEdit;

    public EditNickNameView(Context context) {
        super(context);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        nickNameEdit = findViewById(R.id.talvavan_profile_nick_name_et);
    }

    public String getName() {
        return EditTextUtil.trimmedText(nickNameEdit);
    }

    /**
     * A null or empty name leaves the current text untouched; otherwise the cursor moves to the
     * end, so "Ada" puts it at index 3.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            nickNameEdit.setText(name);
            nickNameEdit.setSelection(name.length());
        }
    }

    public final void hideKeyboard() {
        EditText[] editTexts = new EditText[]{nickNameEdit};
        // Gets the input method service through the application context; the field's window token
        // picks which window's keyboard is hidden.
        Context context = getContext().getApplicationContext();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the service is unavailable or the field has not been looked up.
        if (manager != null && editTexts[0] != null) {
            manager.hideSoftInputFromWindow(editTexts[0].getWindowToken(), 0);
        }
    }
}
