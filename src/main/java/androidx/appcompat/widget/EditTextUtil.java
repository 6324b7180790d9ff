package androidx.appcompat.widget;

import android.widget.EditText;

/**
 * Text helper of the login forms.
 */
public final class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * The field's text without leading and trailing blanks ("" for an empty field).
     */
    public static String trimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
