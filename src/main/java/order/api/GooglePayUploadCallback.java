package order.api;

import app.net.CallResult;
import callback.HttpCallback;
import oms.mmc.util.LogUtil;

/**
 * The upload of a Google order is only logged; nothing waits for it.
 */
public final class GooglePayUploadCallback extends HttpCallback {
    @Override
    public void onSuccess(CallResult<String> result) {
        LogUtil.logInfo("braraTra", "上传谷歌订单成功：" + result.data);
    }

    @Override
    public void onError(CallResult<String> result) {
        LogUtil.logInfo("braraTra", "上传谷歌订单失败：" + (result.throwable == null ? "" : result.throwable.getMessage()));
    }
}
