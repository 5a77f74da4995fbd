/*
 * Returns a fresh AdFilters.Builder from its no-argument constructor on each call.
 */
package obfuscated.crypto;

import android.adservices.common.AdFilters;

public final class AdFiltersBuilders {
    public static AdFilters.Builder createBuilder() {
        return new AdFilters.Builder();
    }
}
