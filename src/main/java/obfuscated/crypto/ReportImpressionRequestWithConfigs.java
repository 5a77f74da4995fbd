/*
 * Builds a ReportImpressionRequest directly from an ad selection id and its AdSelectionConfig,
 * without a builder, returning a new request per call.
 */
package obfuscated.crypto;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public final class ReportImpressionRequestWithConfigs {
    public static ReportImpressionRequest create(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
}
