/*
 * Used by queryProductDetails for the query that waits for the connection. Each response is passed
 * unchanged to dispatchProductDetails, so the wrapped listener runs on the main thread, either at
 * once or through a posted task.
 */
package app.fragment.click;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.talvavan.pay.gm.GmInitCallback;

import java.util.List;

/**
 * 初始化完成后查询商品详情的包装监听，结果切到主线程回调
 */
public final class ProductDetailsForwarder2 implements ProductDetailsResponseListener {

    public final GmInitCallback initCallback;
    public final ProductDetailsResponseListener listener;

    public ProductDetailsForwarder2(GmInitCallback initCallback, ProductDetailsResponseListener listener) {
        this.initCallback = initCallback;
        this.listener = listener;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List productDetails) {
        BraraTraManager.dispatchProductDetails(listener, billingResult, productDetails);
    }
}
