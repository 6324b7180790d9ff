package order.api;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.CouponModel;

import java.util.List;

/**
 * Keeps List<CouponModel> at runtime for Gson.
 */
public final class CouponListType extends TypeToken<List<CouponModel>> {
}
