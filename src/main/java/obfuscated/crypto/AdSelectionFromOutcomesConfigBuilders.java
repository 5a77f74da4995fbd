/*
 * Returns a new AdSelectionFromOutcomesConfig.Builder from the no-argument constructor, one
 * independent builder per call.
 */
package obfuscated.crypto;

import android.adservices.adselection.AdSelectionFromOutcomesConfig;

public final class AdSelectionFromOutcomesConfigBuilders {
    public static AdSelectionFromOutcomesConfig.Builder createBuilder() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }
}
