/*
 * Drives one Huawei in-app purchase on the shared instance. After channelId is set, requestOrder
 * fetches the known order or creates a new one. charge then asks the server for the Huawei product
 * and payment id, purchase asks Huawei IAP for a pay intent and opens it on the host activity, and
 * onPayResult has the server confirm the order is paid. Each step writes the public fields the
 * next one reads, so the steps run in this order and the instance holds one flow at a time.
 * Failures go through notifyFail and cancels go to callback.onCancel.
 */
package hmspay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.R;
import com.talvavan.pay.hms.HmsPayCallback;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import app.net.CallResult;
import callback.HttpCallback;
import errors.ErrorMessageParser;
import oms.mmc.util.MMCUtil;
import order.api.OrderApi;

/**
 * One shared instance holds the state of a single Huawei payment flow, as BraraTraFlow does for
 * Google: channel "huawei_iap" (HmsChannelResultCallback), the order fetched or created, the charge
 * requested (type "huawei": iap_product, payment_id), then the Huawei IAP purchase.
 */
public final class HmsPayFlow {
    /** Request code of Huawei's pay page, opened on the host activity. */
    public static final int REQUEST_CODE_PAY = 4002;

    public Activity activity;
    public HmsPayCallback callback;
    /**
     * Set by HmsChannelResultCallback before requestOrder runs, and sent with the charge request.
     */
    public String channelId;
    public PayLoadingDialog loadingDialog;
    /**
     * Taken from payParams for a known order, or from the order the server creates.
     */
    public String orderId;
    public PayParams payParams;
    public String paymentId;
    /**
     * Starts as the sku in payParams and is replaced by the server's iap_product when that is
     * non-empty.
     */
    public String skuId;

    /**
     * The user is told first, then the failure is logged and the dialog closed.
     */
    public static void notifyFail(HmsPayFlow flow, String message) {
        // Needs callback and activity to be set, since both are used without a null check.
        flow.callback.onFail(message);
        MobclickAgent.onEvent(flow.activity, "mmc_hms_pay_info", message);
        dismissLoading(flow);
    }

    public static void dismissLoading(HmsPayFlow flow) {
        // The dialog may never have been set or shown, so both are checked before dismissing.
        if (flow.loadingDialog != null && flow.loadingDialog.isShowing()) {
            flow.loadingDialog.dismiss();
        }
    }

    /**
     * A known order id and sku mean the order exists, so it is fetched; otherwise one is created.
     */
    public void requestOrder() {
        // Both ids must be non-empty to reuse the order. An order id without a sku still leads to
        // a new order being created.
        if (!TextUtils.isEmpty(payParams.getOrderId()) && !TextUtils.isEmpty(payParams.getSku())) {
            OrderApi.fetchOrder(activity, "hmsPay", payParams.getOrderId(), payParams.getUserId(), new OnDataCallBack() {
                @Override
                public void onCallBack(Object obj) {
                    if (MMCUtil.isContextInvalid(activity)) {
                        return;
                    }
                    // Only a null result counts as failure; the ids used afterwards come from
                    // payParams, not from the fetched order.
                    if (obj == null) {
                        notifyFail(HmsPayFlow.this, activity.getString(R.string.pay_gm_get_order_fail));
                        return;
                    }
                    orderId = payParams.getOrderId();
                    skuId = payParams.getSku();
                    charge();
                }
            });
        } else {
            OrderApi.createOrderWithInstallation(activity, new OnDataCallBack() {
                @Override
                public void onCallBack(Object obj) {
                    if (MMCUtil.isContextInvalid(activity)) {
                        return;
                    }
                    // A null result or an order without an id both end in the request-order
                    // failure.
                    orderId = obj == null ? null : ((PayOrderModel) obj).getOrderId();
                    if (TextUtils.isEmpty(orderId)) {
                        notifyFail(HmsPayFlow.this, activity.getString(R.string.pay_gm_request_order_fail));
                        return;
                    }
                    skuId = payParams.getSku();
                    charge();
                }
            }, payParams, "hmsPay");
        }
    }

    public void charge() {
        OrderApi.chargeIap(activity, "huawei", channelId, orderId, new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                // getString throws when a key is missing, which turns into the charge failure. An
                // empty iap_product keeps the sku already held.
                try {
                    JSONObject json = new JSONObject(result.data);
                    String product = json.getString("iap_product");
                    if (!TextUtils.isEmpty(product)) {
                        skuId = product;
                    }
                    paymentId = json.getString("payment_id");
                } catch (Exception e) {
                    notifyFail(HmsPayFlow.this, activity.getString(R.string.pay_gm_charge_fail));
                    return;
                }
                // Reported with a fixed text instead of a string resource.
                if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(paymentId)) {
                    notifyFail(HmsPayFlow.this, "sku或paymentid为空");
                    return;
                }
                // The loading dialog closes before Huawei's page is requested.
                dismissLoading(HmsPayFlow.this);
                purchase();
            }

            @Override
            public void onError(CallResult<String> result) {
                notifyFail(HmsPayFlow.this, ErrorMessageParser.parse(result).message);
            }
        });
    }

    /**
     * Huawei's pay page opens on the host activity (REQUEST_CODE_PAY); a cancel or failure before
     * it opens is reported here.
     */
    public void purchase() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(skuId);
        // 0: consumable
        req.setPriceType(0);
        // Carries both ids, joined by "|", for example "A1|P9" for order A1 and payment P9.
        req.setDeveloperPayload(orderId + "|" + paymentId);
        Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Without a resolution there is no pay page to open, so the flow fails.
                if (result == null || result.getStatus() == null || !result.getStatus().hasResolution()) {
                    notifyFail(HmsPayFlow.this, activity.getString(R.string.pay_gm_charge_fail));
                    return;
                }
                result.getStatus().startResolutionForResult(activity, REQUEST_CODE_PAY);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A cancel goes to onCancel only: no event is logged and the loading dialog is not
                // dismissed.
                if (e instanceof IapApiException && ((IapApiException) e).getStatusCode() == OrderStatusCode.ORDER_STATE_CANCEL) {
                    callback.onCancel();
                } else {
                    notifyFail(HmsPayFlow.this, e.getMessage());
                }
            }
        });
    }

    /**
     * Huawei's pay page answered on the host activity (REQUEST_CODE_PAY): a purchase counts once the
     * server has the order paid.
     */
    public void onPayResult(Intent data) {
        int code = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data).getReturnCode();
        if (code == OrderStatusCode.ORDER_STATE_CANCEL) {
            callback.onCancel();
        } else if (code != OrderStatusCode.ORDER_STATE_SUCCESS) {
            // The failure text is the string resource with Huawei's numeric return code appended.
            notifyFail(this, activity.getString(R.string.pay_gm_pay_fail) + code);
        } else {
            // A success from Huawei alone does not finish the flow; the server must also report
            // the order as paid.
            OrderApi.fetchOrder(activity, "hmsPay", orderId, payParams.getUserId(), new OnDataCallBack() {
                @Override
                public void onCallBack(Object obj) {
                    if (MMCUtil.isContextInvalid(activity)) {
                        return;
                    }
                    if (obj != null && ((PayOrderModel) obj).isPay()) {
                        callback.onSuccess(orderId);
                    } else {
                        notifyFail(HmsPayFlow.this, activity.getString(R.string.pay_gm_verify_order_fail));
                    }
                }
            });
        }
    }

    /**
     * The one instance is built when InstanceHolder is first used, and both
     * HmsChannelResultCallback and outside callers share it.
     */
    public static final class InstanceHolder {
        public static final HmsPayFlow instance = new HmsPayFlow();
    }
}
