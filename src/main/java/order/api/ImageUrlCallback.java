/*
 * Parses the response body as a JSON object and passes its image_url string to the callback; a
 * body that does not parse, a missing key or a failed request all pass null.
 */
package order.api;

import android.app.Activity;

import com.talvavan.pay.OnDataCallBack;

import org.json.JSONObject;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads an app page ({"image_url": "..."}); hands its image address, or null, to the callback.
 */
public final class ImageUrlCallback extends HttpCallback {
    public final Activity activity;
    public final OnDataCallBack callback;

    public ImageUrlCallback(Activity activity, OnDataCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        String imageUrl = null;
        try {
            // The null fallback makes a missing key yield null, and a parse failure leaves
            // imageUrl null, so the callback runs exactly once either way.
            imageUrl = new JSONObject(result.data).optString("image_url", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onCallBack(imageUrl);
    }

    @Override
    public void onError(CallResult<String> result) {
        callback.onCallBack(null);
    }
}
