/*
 * Acts as the callback of an earlier request and, once that request succeeds, sends a
 * password-reset POST to /auth/user/password/forget with headers built by
 * OrderApi.buildHmacHeaders. The reset response then goes to the wrapped callback. The constructor
 * only stores the account, new password, code, outer callback and context, and nothing is sent
 * until onSuccess runs. If the earlier request fails, the reset is never sent and a toast shows
 * the parsed error.
 */
package com.velviria.talvavan.login.http;


import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.net.CallResult;
import com.android.billingclient.api.c0_2;
import callback.HttpCallback;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import http.mmc.MMCHttp;
import order.api.OrderApi;

import errors.ErrorMessageParser;

import com.bumptech.glide.load.data.mediastore.ToastUtil;

public final class ForgetPasswordCallback extends HttpCallback {
	public final String account;
	public final String password;
	public final String code;

	public final boolean encrypted = true;

	public final HttpCallback callback;
	public final Context context;

	public ForgetPasswordCallback(FragmentActivity context, HttpCallback callback, String account, String password, String code) {
		this.account = account;
		this.password = password;
		this.code = code;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onError(CallResult<String> result) {
		// The message comes from ErrorMessageParser and is shown with the stored context; the
		// wrapped callback is not told of the failure.
		String message = ErrorMessageParser.parse(result).message;
		ToastUtil.showText(context, message);
	}

	@Override
	public final void onSuccess(CallResult<String> result) {
		PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/user/password/forget"));
		request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/user/password/forget"));

		if (!encrypted) {
			request.params("account", account);
			request.params("password", password);
		} else {
			// Because encrypted is true, this branch runs. Account and password go into one JSON
			// object, with null values left out, and its text passes through AesHelper.encryptAes
			// into the single ciphertext parameter.
			JSONObject json = new JSONObject();
			if (account != null) {
				try {
					json.put("account", account);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (password != null) {
				try {
					json.put("password", password);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String ciphertext = AesHelper.encryptAes(json.toString());
			request.params("ciphertext", ciphertext);
		}
		request.params("type", "email");
		request.params("code", code);
		// The reset response is delivered to the callback given to the constructor, not to this
		// object.
		request.execute(callback);
	}


}
