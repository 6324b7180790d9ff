/*
 * Polls a server endpoint to confirm a PayPal order once the user returns to the activity whose
 * lifecycle this helper observes. When verifying is on and the stored order has both ids, onResume
 * shows a loading dialog and posts a delayed task on a main-thread handler. Each task increments
 * retryCount and calls verifyOrder, whose request callback either ends polling on success or posts
 * another task a second later. Once retryCount reaches maxRetryCount, verifyOrder shows a retry
 * dialog and, unless a retry was already clicked, reports the failure. The callback and listener
 * classes share state through this helper's public fields.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvavan.pay.PayLoadingDialog
import com.talvavan.pay.R
import com.talvavan.pay.model.PayPalOrderIdCallBackBean
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import http.mmc.MMCHttp
import oms.mmc.util.LogUtil
import order.api.OrderApi
import order.api.ParamEncryptor
import order.api.PaypalPaidCallback

/**
 *    desc   : paypal pay helper
 */
class PayPalPayHelper(private val activity: FragmentActivity) :
    DefaultLifecycleObserver {

    /**
     * Gate for the whole loop: verifyOrder returns at once while this is false, so clearing it
     * stops any task still pending on the handler.
     */
    var verifying: Boolean = false
    var verifyStartTime: Long = 0L
    /**
     * Created lazily in onResume and reused afterwards, so the tip text is set only once.
     */
    var loadingDialog: PayLoadingDialog? = null
    /**
     * Set by the retry button and cleared only in onDestroy; while it is true, a timeout shows the
     * dialog but sends no failure report.
     */
    var retrying = false

    /**
     * 回到 app 后首次验单的延迟，单位毫秒。
     */
    private val resumeDelayMillis = 2 * 1000L

    // 重试最大次数
    private val maxRetryCount = 15

    // 延迟重试当先次数
    var retryCount = -1

    /**
     * Main-looper handler, so delayed tasks and verifyOrder run on the UI thread, and one
     * removeCallbacksAndMessages(null) drops every pending task.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Replaced by DirectPayOrderIdCallback; onResume polls only when both payPalOrderId and
     * v3OrderId are non-empty.
     */
    var order = PayPalOrderIdCallBackBean()

    val eventId = "mmc_paypal_pay_info"

    interface PayPalPayListener {
        fun onCreateOrderFail(errorMsg: String)
        fun getPayPalH5PayUrl(h5PayUrl: String)
        // 支付成功
        fun onPaySuccess(v3OrderId: String, payPalOrderId: String)
        // 支付取消
        fun onPayCancel()

        fun onPayPalFail(errCode: String?, errorMsg: String)

        fun onCreateOrderSuccess(v2OrderId: String, payPalOrderId: String)

        fun onVerifyOrderFail(errCode: String?, v2OrderId: String, payPalOrderId: String)
    }

    // 关闭加载框
    fun dismissDialog() {
        // Resetting both fields ends polling: a pending task's verifyOrder call returns early, and
        // the next round counts from zero.
        retryCount = 0
        verifying = false
        if (!activity.isFinishing) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    // 验单
    fun verifyOrder(activity: Activity, order: PayPalOrderIdCallBackBean) {
        if (verifying.not()) {
            return
        }

        // Worked count: the order callback sets retryCount to 0 and the first task raises it to 1,
        // so requests go out at 1 through 14, and the fifteenth task, reaching 15, lands here
        // instead of sending.
        if (retryCount >= maxRetryCount) {
            // 【验单超时操作】
            // 1. 先判断延迟次数是否已经达到最大，达到的话弹出重试 dialog
            LogUtil.logError(
                "PayPalPayHelper",
                "PayPal订单验单超时，轮训耗时时间：" + (System.currentTimeMillis() - verifyStartTime) + " ms"
            )
            // Called before the dialog so that verifying is false and retryCount is 0, which lets
            // the retry button start a fresh round.
            dismissDialog()
            MobclickAgent.onEvent(
                activity,
                eventId,
                "重试弹框"
            )
            val builder = AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))
                setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
                setPositiveButton(
                    activity.getString(R.string.pay_gm_retry_dialog_ok),
                    PayPalRetryClickListener(
                        activity = activity,
                        order = order,
                        helper = this@PayPalPayHelper
                    )
                )
                setNegativeButton(
                    activity.getString(R.string.pay_gm_retry_dialog_cancel),
                    PayPalCancelClickListener(
                        activity = activity,
                        order = order,
                        helper = this@PayPalPayHelper
                    )
                )
                setNeutralButton(
                    activity.getString(R.string.pay_gm_retry_dialog_kefu),
                    PayPalServiceClickListener(activity, this@PayPalPayHelper)
                )
                setCancelable(false)
                show()
            }

            // 1.调用失败到service，通知对方失败 （当没有发起内部点击重试的时，主动上报）
            if (retrying.not()) {
                val errorMsg = "校验失败：v3OrderId:${order.v3OrderId}," +
                        "paypalOrderId:${order.payPalOrderId}"
                MobclickAgent.onEvent(this@PayPalPayHelper.activity, eventId, errorMsg)
                val reportCallback = PayPalReportCallback(this)
                val reportKey = OrderApi.getHost()
                // Failure report: a POST whose HMAC headers are built from the same host and path
                // as the URL, so the path string must match in both places.
                val reportRequest = MMCHttp.postRequest<String>(OrderApi.buildUrlWithHost("/order_app/pay/failed/report", reportKey))
                reportRequest.headers(
                    OrderApi.buildHmacHeaders(reportKey, reportRequest.method.toString(), "/order_app/pay/failed/report")
                )
                reportRequest.headers(OrderApi.buildAppHeaders(activity))
                val reportParams = HttpParams()
                reportParams.put("order_id", order.v3OrderId)
                reportParams.put("third_sn", order.payPalOrderId)
                reportParams.put("type", "paypal")
                reportRequest.params(ParamEncryptor.encrypt(reportParams, true))
                reportRequest.execute(reportCallback)
            }
            return
        } else {
            val channelId = order.channelId
            val v3OrderId = order.v3OrderId
            val paypalOrderId = order.payPalOrderId
            val verifyCallback = PayPalVerifyCallback(
                activity = activity,
                order = order,
                helper = this
            )
            val requestKey = OrderApi.getHost()
            // Status query carrying the order's channel, v3 and PayPal ids; PaypalPaidCallback
            // hands the verdict to PayPalVerifyCallback, which decides whether to stop or poll
            // again.
            val request = MMCHttp.getRequest<String>(OrderApi.buildUrlWithHost("/order_app/pay/paypal/charge/result", requestKey))
            request.tag("PayPalPayHelper")
            request.headers(
                OrderApi.buildHmacHeaders(requestKey, request.method.toString(), "/order_app/pay/paypal/charge/result")
            )
            request.headers(OrderApi.buildAppHeaders(activity))
            val params = HttpParams()
            params.put("channel_id", channelId)
            params.put("order_id", v3OrderId)
            params.put("paypal_order", paypalOrderId)
            request.params(ParamEncryptor.encrypt(params, true))
            // Transport-level retries for this one request, separate from the helper's retryCount.
            request.retryCount(2)
            request.execute(PaypalPaidCallback(activity, verifyCallback, request))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) { // 唤醒走回调
        LogUtil.logError("PayPalPayHelper", "PayPal支付：onResume")
        // 当前状态为正在校验的时候就可以触发paypal 延时操作了
        if (verifying && order.payPalOrderId.isNotEmpty() && order.v3OrderId.isNotEmpty()) {
            verifyStartTime = System.currentTimeMillis()
            if (loadingDialog == null) {
                loadingDialog = PayLoadingDialog(activity).apply {
                    setCancelable(false)
                }
                loadingDialog?.tipText?.text = "PayPal校验有延迟，请耐心等候~"
            }
            if (!activity.isFinishing) {
                if (loadingDialog?.isShowing == false) loadingDialog?.show()
            }
            // A round that has already sent a request keeps running; only the first delayed task is rescheduled.
            if (retryCount > 0) return
            // Drops a first task still waiting from an earlier resume, so leaving and returning
            // within two seconds reschedules one task instead of stacking two.
            handler.removeCallbacksAndMessages(null)
            // 1. 在paypal回到app首先触发，支付流程
            handler.postDelayed({
                PayPalDelayedVerifyTask(
                    activity = activity,
                    order = order,
                    helper = this
                ).run()
            }, resumeDelayMillis)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Clears retrying so a later session can report again, ends polling through dismissDialog, and
     * removes every pending task from the handler.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        retrying = false
        dismissDialog()
        handler.removeCallbacksAndMessages(null)
    }
}
