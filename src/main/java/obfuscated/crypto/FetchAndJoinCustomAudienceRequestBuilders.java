/*
 * Returns a new FetchAndJoinCustomAudienceRequest.Builder seeded with the given fetch URI, one
 * independent builder per call.
 */
package obfuscated.crypto;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.net.Uri;

public final class FetchAndJoinCustomAudienceRequestBuilders {
    public static FetchAndJoinCustomAudienceRequest.Builder createBuilder(Uri fetchUri) {
        return new FetchAndJoinCustomAudienceRequest.Builder(fetchUri);
    }
}
