/*
 * Starts a ReportEventRequest.Builder from an ad selection id, event key, event data and reporting
 * destinations, all forwarded unchanged in that order.
 */
package obfuscated.crypto;

import android.adservices.adselection.ReportEventRequest;

public final class ReportEventRequestBuilders {
    public static ReportEventRequest.Builder createBuilder(long adSelectionId, String eventKey, String data,
                                                           int reportingDestinations) {
        return new ReportEventRequest.Builder(adSelectionId, eventKey, data, reportingDestinations);
    }
}
