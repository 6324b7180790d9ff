/*
 * Reads PayIntentParams from an Intent stored in its arguments, builds an MMCPayController wired
 * to an order requester, pay-result handlers and a UnionPay starter, and shows one button per
 * enabled channel. A tap records the chosen flow in the static currentFlow and starts payment. The
 * controller's result callback, a UnionPay activity result or the Back key then ends in
 * finishWithResult. That method sets the activity result only once and finishes. When the params
 * are missing, the screen finishes as failed right after its view is made.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.pay.UnionPayStarter;
import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragment;
import pay.alipay.PayCallbackHolder;
import pay.alipay.PayResultHandler;

/**
 * The old pay screen's content: offers the channels the PayIntentParams enable, pays through
 * MMCPayController, and finishes the activity with 1001 (paid), 1002 (failed) or 1003 (cancelled),
 * handing the params (with the order id) back under "com_velviria_pay_intent_params".
 */
public class MMCPayFragment extends BaseMMCFragment implements ActivityLifeCallback {
    /**
     * The codes 1001 to 1003 do not clash with Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_PAY_SUCCESS = 1001;
    public static final int RESULT_PAY_FAILURE = 1002;
    public static final int RESULT_PAY_CANCEL = 1003;

    /**
     * Null when the arguments hold no params. Its orderId is filled in by the order callback and
     * goes back with every result.
     */
    public PayIntentParams payParams;
    /**
     * Stays null when payParams is null; onActivityResult checks for that.
     */
    public MMCPayController controller;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The activity shows the title bar and no ads.
        requestTopView(false);
        requestAds(false);
        // Ads and their size area are switched off separately.
        requestAdsSize(false);
        Bundle arguments = getArguments();
        // The params are a parcelable extra inside an Intent that is itself stored in the
        // arguments, both under the same key. A missing Bundle or Intent yields null params rather
        // than an exception.
        Intent intent = arguments == null ? null : (Intent) arguments.getParcelable("com_velviria_pay_intent_params");
        payParams = intent == null ? null : (PayIntentParams) intent.getParcelableExtra("com_velviria_pay_intent_params");
        View view = inflater.inflate(R.layout.com_velviria_pay_fragment, container, false);
        // The layout is still returned so the fragment has a view; onViewCreated then finishes
        // with a failure.
        if (payParams == null) {
            return view;
        }
        // The controller is built before the buttons get listeners. Those listeners read the
        // controller field when tapped.
        initController();
        TextView productName = view.findViewById(R.id.com_velviria_pay_product_name);
        productName.setText(payParams.productName);
        // Each button is visible only when its channel flag is set; a GONE button cannot be
        // tapped.
        bindChannel(view.findViewById(R.id.com_velviria_pay_alipay), payParams.enableAliPay, MMCPayController.MMCPayFlow.ALIPAY);
        bindChannel(view.findViewById(R.id.com_velviria_pay_wxpay), payParams.enabWxPay, MMCPayController.MMCPayFlow.WECHAT);
        bindChannel(view.findViewById(R.id.com_velviria_pay_unionpay), payParams.enabUnionPay, MMCPayController.MMCPayFlow.UNIONPAY);
        bindChannel(view.findViewById(R.id.com_velviria_pay_gmpay), payParams.enabBraraTra, MMCPayController.MMCPayFlow.BRARATRA);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (payParams == null) {
            // finishWithResult does nothing when the activity is gone or already finishing.
            finishWithResult(RESULT_PAY_FAILURE);
        }
    }

    private void initController() {
        final MMCPayController controller = new MMCPayController();
        // A main-looper handler, so the controller's posted work runs on the UI thread.
        controller.mainHandler = new Handler(Looper.getMainLooper());
        controller.orderAsync = new OrderAsync(getActivity());
        // One listener bound to this controller is handed to the result handler, the callback
        // holder and the UnionPay starter, so every channel reports to the same place.
        controller.payListener = controller.new PayListener();
        controller.pendingOrders = new ArrayList();
        // The order id the server gives reaches the result.
        controller.pendingOrders.add(new MMCPayController.OnOrderCallBack() {
            @Override
            public void callback(String order, int res) {
                // Each call overwrites orderId, so the last order id received is the one returned
                // with the result; res is not read.
                payParams.orderId = order;
            }
        });
        PayResultHandler handler = new PayResultHandler();
        handler.activity = getActivity();
        handler.listener = controller.payListener;
        PayCallbackHolder holder = new PayCallbackHolder();
        holder.listener = controller.payListener;
        holder.handler = handler;
        controller.billingClient = holder;
        UnionPayStarter unionPayStarter = new UnionPayStarter();
        unionPayStarter.linstener = controller.payListener;
        // onActivityResult reads the UnionPay order id back from this starter.
        controller.orderService = unionPayStarter;
        // Both overload sets, with and without an order id, map to the same three result codes, so
        // the caller cannot tell which path reported.
        controller.resultCallback = new MMCPayController.OnOrderResult2() {
            @Override
            public void onPaySuccessed(String orderid, String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_SUCCESS);
            }

            @Override
            public void onPayCancel(String orderid, String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_CANCEL);
            }

            @Override
            public void onPayFailture(String orderid, String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_FAILURE);
            }

            @Override
            public void onPaySuccessed(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_SUCCESS);
            }

            @Override
            public void onPayFailture(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_FAILURE);
            }

            @Override
            public void onPayCancel(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
                finishWithResult(RESULT_PAY_CANCEL);
            }
        };
        // The field is assigned last, so it holds either null or a fully wired controller.
        controller.initialized = true;
        this.controller = controller;
    }

    private void bindChannel(View button, boolean enabled, final MMCPayController.MMCPayFlow flow) {
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentFlow is static and shared by every controller. onActivityResult checks it
                // to accept a UnionPay answer, so it is set before startPay.
                MMCPayController.currentFlow = flow;
                controller.startPay(getActivity(), payParams);
            }
        });
    }

    public void finishWithResult(int resultCode) {
        Activity activity = getActivity();
        // This check lets the first result win. Once finish() has run, later calls are ignored.
        // For example, a Back press after success still leaves 1001.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        // payParams may be null here when the arguments lacked it; the extra is then null.
        data.putExtra("com_velviria_pay_intent_params", payParams);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /**
     * UnionPay answers through the activity result: extra "pay_result" success, fail or cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UnionPay answers are handled here. Other flows, a null controller or null data stop
        // after the super call.
        if (controller == null || data == null || MMCPayController.currentFlow != MMCPayController.MMCPayFlow.UNIONPAY) {
            return;
        }
        String payResult = data.getStringExtra("pay_result");
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        // The order id comes from the UnionPay starter, not from payParams.
        String orderId = controller.orderService.orderId;
        // Matching ignores case. Any other non-empty value is a failure carrying that value as the
        // error code, so "FAIL" becomes onPayFailture(orderId, "FAIL").
        if ("success".equalsIgnoreCase(payResult)) {
            controller.payListener.onPaySuccessed(orderId);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            controller.payListener.onPayCancel(orderId);
        } else {
            controller.payListener.onPayFailture(orderId, payResult);
        }
    }

    /**
     * Back leaves the screen unpaid: the caller hears a cancel.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true tells the host the press was consumed; the finish itself happens inside
        // finishWithResult.
        finishWithResult(RESULT_PAY_CANCEL);
        return true;
    }

    @Override
    public void reloadUrl() {
        // No page to reload on this screen.
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
