/*
 * Abstract ApiCall that makes each subclass report, for a given ApiConnection, whether a feature
 * is enabled and which Features it requires (possibly null).
 */
package app.connection;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public abstract class FeatureChecker extends ApiCall {
    public abstract boolean isFeatureEnabled(ApiConnection apiManager);

    @Nullable
    public abstract Feature[] getRequiredFeatures(ApiConnection apiManager);

    public FeatureChecker(int feature) {
        super(feature);
    }
}
