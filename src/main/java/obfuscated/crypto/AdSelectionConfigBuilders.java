/*
 * Returns a fresh AdSelectionConfig.Builder from its no-argument constructor on each call.
 */
package obfuscated.crypto;

import android.adservices.adselection.AdSelectionConfig;

public final class AdSelectionConfigBuilders {
    public static AdSelectionConfig.Builder createBuilder() {
        return new AdSelectionConfig.Builder();
    }
}
