/*
 * Handles the server reply to binding or changing a phone number. On success it hides the progress
 * indicator and shows a bind or change message, chosen by the fragment's isBinding flag. It then
 * writes the new phone into the cached login-user JSON in shared preferences, returns the phone to
 * the caller as an activity result and finishes. On error it hides the progress indicator and
 * toasts the parsed error message.
 */
package app.login.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.PhoneFragment;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ErrorMessageParser;
import callback.HttpCallback;
import app.net.CallResult;

public final class PhoneBindCallback extends HttpCallback {

    public final PhoneFragment fragment;
    public final String phone;

    public PhoneBindCallback(PhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        PhoneFragment fragment = this.fragment;
        fragment.loginUIHelper.dismissProgress();
        if (fragment.isBinding) {
            fragment.toastHelper.showResource(fragment.getActivity(), R.string.talvavan_login_hint_binding_succ);
        } else {
            fragment.toastHelper.showResource(fragment.getActivity(), R.string.talvavan_login_hint_change_succ);
        }
        //更新本地缓存的用户信息中的手机号
        Context context = fragment.getActivity();
        LoginMsgHandler.getInstance();
        String fileName = "talvavan_login_db_we_new";
        String loginUserKey = "talvavan_login_login_user_key";
        // The cached user is a JSON string under a fixed key in a private preferences file; a
        // missing or empty entry skips the cache update entirely.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String userString = sp.getString(loginUserKey, "");
        if (!TextUtils.isEmpty(userString)) {
            try {
                JSONObject jsonObject = new JSONObject(userString);
                // Both branches leave the "phone" field holding the new number.
                if (jsonObject.has("phone")){
                    jsonObject.remove("phone");
                    jsonObject.put("phone", phone);
                } else {
                    jsonObject.put("phone", phone);
                }
                String userStr = jsonObject.toString();
                SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
                editor.putString(loginUserKey, userStr);
                // commit writes synchronously, so the cache holds the new phone before the
                // activity finishes below.
                editor.commit();
            } catch (JSONException e) {
                // Malformed cached JSON leaves the cache unchanged, but the result is still
                // returned and the activity still finishes.
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        // The caller reads the new phone from the "ext_data" extra alongside RESULT_OK.
        intent.putExtra("ext_data", phone);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }

    @Override
    public void onError(CallResult<String> result) {
        PhoneFragment fragment = this.fragment;
        fragment.loginUIHelper.dismissProgress();
        fragment.toastHelper.showText(fragment.getActivity(), ErrorMessageParser.parse(result).message);
    }
}
