package androidx.appcompat.widget;

import android.widget.EditText;

/**
 * Text helper of the login forms.
 */
public final class j_2 {

    private j_2() {
    }

    /**
     * The field's text without leading and trailing blanks ("" for an empty field).
     */
    public static String a(EditText editText) {
        return editText.getText().toString().trim();
    }
}
