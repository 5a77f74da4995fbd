/*
 * Builds a ReportImpressionRequest from only an ad selection id, using the single-argument
 * constructor.
 */
package obfuscated.crypto;

import android.adservices.adselection.ReportImpressionRequest;

public final class ReportImpressionRequests {
    public static ReportImpressionRequest create(long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }
}
