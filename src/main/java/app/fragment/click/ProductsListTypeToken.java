/*
 * Gson type token that keeps the List of PayParams.Products generic type available at runtime.
 */
package app.fragment.click;

import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.PayParams;

import java.util.List;

public final class ProductsListTypeToken extends TypeToken<List<PayParams.Products>> {}
