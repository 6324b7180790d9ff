package oms.mmc.pay.gmpay;

import org.json.JSONObject;

import oms.mmc.pay.MMCPayController;

/**
 * The order fields that a Google Play payment of the old pay flow carries as JSON
 * ({"orderId","productId","serviceId","serviceContent"}; serviceContent in its encoded form).
 */
public final class GooglePayExtra {
    private String orderId;
    private String productId;
    private String serviceId;
    private MMCPayController.ServiceContent serviceContent;

    /**
     * Null when the text is no such JSON object.
     */
    public static GooglePayExtra fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            GooglePayExtra extra = new GooglePayExtra();
            extra.orderId = object.optString("orderId", null);
            extra.productId = object.optString("productId", null);
            extra.serviceId = object.optString("serviceId", null);
            String content = object.optString("serviceContent", null);
            extra.serviceContent = content == null ? null : MMCPayController.ServiceContent.parse(content);
            return extra;
        } catch (Exception e) {
            return null;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }
}
