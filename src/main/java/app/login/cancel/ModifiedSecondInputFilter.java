/*
 * Limits the confirm-password field on ModifiedFragment to at most 18 ASCII letters and digits by
 * rewriting the field's text whenever it changes.
 */
package app.login.cancel;

import android.text.Editable;
import android.text.TextWatcher;

import com.velviria.talvavan.login.fragment.ModifiedFragment;

import java.util.regex.Pattern;

/**
 * 类描述：重置密码页面密码输入框的一些输入限制
 */
public final class ModifiedSecondInputFilter implements TextWatcher {

    public final ModifiedFragment modifiedFragment;

    public ModifiedSecondInputFilter(ModifiedFragment modifiedFragment) {
        this.modifiedFragment = modifiedFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editable = modifiedFragment.confirmPasswordEt.getText().toString();
        // Removes every character outside a-z, A-Z and 0-9, so "a-b c" becomes "abc".
        String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();    //运用正则表达式

        // When cleaning changed the text, it is written back with the cursor at the end and the
        // method returns before the length check.
        if (!editable.equals(str)) {
            modifiedFragment.confirmPasswordEt.setText(str);
            modifiedFragment.confirmPasswordEt.setSelection(modifiedFragment.confirmPasswordEt.length()); //设置光标在最后
            return;
        }
        // The length is taken from s, so 21 characters are cut to the first 18 and the cursor is
        // moved to position 18.
        if (s.length() > 18) {
            //限制输入18位
            modifiedFragment.confirmPasswordEt.setText(s.subSequence(0, 18));
            modifiedFragment.confirmPasswordEt.setSelection(18);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
