/*
 * Gson TypeToken subclass that keeps the List of PayParams.Products element type for
 * deserialization.
 */
package app.pay2;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.PayParams;

import java.util.List;

public final class ProductListTypeToken extends TypeToken<List<PayParams.Products>> {
}
