/*
 * Starts an UpdateAdCounterHistogramRequest.Builder from an ad selection id, an ad event type code
 * and the calling ad tech identifier, each forwarded unchanged in that order.
 */
package obfuscated.crypto;

import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdTechIdentifier;

public final class UpdateAdCounterHistogramRequestBuilders {
    public static UpdateAdCounterHistogramRequest.Builder createBuilder(long adSelectionId, int adEventType,
                                                                        AdTechIdentifier callerAdTech) {
        return new UpdateAdCounterHistogramRequest.Builder(adSelectionId, adEventType, callerAdTech);
    }
}
