/*
 * Returns a fresh FrequencyCapFilters.Builder from its no-argument constructor on each call.
 */
package obfuscated.crypto;

import android.adservices.common.FrequencyCapFilters;

public final class FrequencyCapFiltersBuilders {
    public static FrequencyCapFilters.Builder createBuilder() {
        return new FrequencyCapFilters.Builder();
    }
}
