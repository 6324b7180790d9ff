package order.api;

import android.app.Activity;

import com.talvavan.pay.OnDataCallBack;

import org.json.JSONObject;

import app.net.CallResult;
import callback.HttpCallback;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MmkvUtil;
import oms.mmc.util.PackageUtil;

/**
 * Reads the id of a newly registered installation, keeps it with the app version that got it, and
 * hands it (null on any failure) to the next step.
 */
public final class InstallIdCallback extends HttpCallback {
    public final Activity activity;
    public final OnDataCallBack then;

    public InstallIdCallback(Activity activity, OnDataCallBack then) {
        this.activity = activity;
        this.then = then;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        String installationId = null;
        try {
            installationId = new JSONObject(result.data).optString("id", null);
        } catch (Exception e) {
            LogUtil.logInfo("OrderApi", "installation: " + e.getMessage());
        }
        if (installationId != null) {
            MmkvUtil.put("talvavan_pay_installed_id", installationId);
            MmkvUtil.put("talvavan_pay_version_id", PackageUtil.getVersionName(activity));
        }
        then.onCallBack(installationId);
    }

    @Override
    public void onError(CallResult<String> result) {
        then.onCallBack(null);
    }
}
