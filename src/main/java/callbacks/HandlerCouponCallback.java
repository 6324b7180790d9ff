package callbacks;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.model.CouponModel;

import java.util.List;

/**
 * The pay handler's coupon list: kept on the handler, with the first coupon whose threshold the pay point's amount
 * reaches as the chosen one. A failed request (null) leaves both.
 */
public final class HandlerCouponCallback implements OnDataCallBack {

    public final TalvavanPayHandler handler;

    public HandlerCouponCallback(TalvavanPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallBack(Object data) {
        List<CouponModel> couponList = (List<CouponModel>) data;
        if (couponList == null) {
            return;
        }
        handler.coupons = couponList;
        float amount = handler.payPoint.getAmount();
        for (CouponModel couponModel : couponList) {
            if (couponModel.getScope().getAmount() <= amount) {
                handler.coupon = couponModel;
                return;
            }
        }
    }
}
