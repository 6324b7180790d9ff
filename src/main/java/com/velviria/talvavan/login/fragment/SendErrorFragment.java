/*
 * Work-order form: the confirm button requires a non-empty phone and problem description, then
 * posts to /auth/work with HMAC headers. The request carries the phone AES-encrypted in
 * ciphertext, the remark in plain text, any old user info from the message handler, and
 * third-party account ids taken from the "data" argument. A second button hands off to the message
 * handler's goKeFu.
 */
package com.velviria.talvavan.login.fragment;

import callback.HttpCallback;
import app.net.CallResult;
import errors.ErrorMessageParser;
import http.mmc.MMCHttp;
import order.api.OrderApi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.c0_2;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.AesHelper;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import org.json.JSONException;
import org.json.JSONObject;

public class SendErrorFragment extends BaseLoginFragment {

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_senderror_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle("提交工单");
        final EditText phoneEt = view.findViewById(R.id.edt_phone);
        final EditText remarkEt = view.findViewById(R.id.edt_beizhu);
        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only an empty string, so a phone or remark made of
                // spaces is accepted and sent.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(), "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(remarkEt.getText().toString())) {
                    com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(), "请输入您的问题");
                    return;
                }
                ThirdUserInFo thirdUserInFo = null;
                // The third-party account is optional; with no arguments or no "data" entry it
                // stays null and the request is typed "other".
                Bundle bundle = getArguments();
                if (null != bundle) {
                    thirdUserInFo = (ThirdUserInFo) bundle.getSerializable("data");
                }
                // The dialog is shown before the request is built, and both onSuccess and onError
                // dismiss it before showing their toast.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                FragmentActivity activity = getActivity();
                String phone = phoneEt.getText().toString();
                String remark = remarkEt.getText().toString();
                HttpCallback callback = new HttpCallback() {
                    @Override
                    public void onSuccess(CallResult<String> result) {
                        progressDialog.dismiss();
                        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(), "提交成功");
                    }

                    @Override
                    public void onError(CallResult<String> result) {
                        progressDialog.dismiss();
                        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(getActivity(),
                                ErrorMessageParser.parse(result).message);
                    }
                };
                PostRequest request = MMCHttp.postRequest(c0_2.a("/auth/work"));
                // The HMAC headers are computed over the method and the path "/auth/work", which
                // must match the path used for the URL above.
                request.headers(OrderApi.buildHmacHeaders(c0_2.b(), request.getMethod().toString(), "/auth/work"));
                JSONObject object = new JSONObject();
                if (phone != null) {
                    try {
                        object.put("phone", phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only the phone is encrypted; the remark is sent as a plain parameter.
                request.params("ciphertext", AesHelper.encryptAes(object.toString()), new boolean[0]);
                request.params("remark", remark, new boolean[0]);
                // Old user info is added only when the handler returns a non-empty string.
                String oldUserInfo = LoginMsgHandler.getInstance().msgClick.getOldUserInfo(activity);
                if (!TextUtils.isEmpty(oldUserInfo)) {
                    request.params("info", oldUserInfo, new boolean[0]);
                }
                // 按第三方平台附带账号信息
                if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 2) {
                    // The chain maps platform codes to the type sent to the server. Code 1 is
                    // wechat with open_id and union_id, while 2 is qq and 3 is sina, each with
                    // open_id only. Any other code, or no account at all, sends type "other" with
                    // no ids.
                    request.params("open_id", thirdUserInFo.getOpenid(), new boolean[0]);
                    request.params("type", "qq", new boolean[0]);
                } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 1) {
                    request.params("open_id", thirdUserInFo.getOpenid(), new boolean[0]);
                    request.params("union_id", thirdUserInFo.getUnionid(), new boolean[0]);
                    request.params("type", "wechat", new boolean[0]);
                } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 3) {
                    request.params("open_id", thirdUserInFo.getOpenid(), new boolean[0]);
                    request.params("type", "sina", new boolean[0]);
                } else {
                    request.params("type", "other", new boolean[0]);
                }
                request.execute(callback);
            }
        });
        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button forwards the current activity to the message handler's goKeFu.
                LoginMsgHandler.getInstance().msgClick.goKeFu(getActivity());
            }
        });
    }

}
