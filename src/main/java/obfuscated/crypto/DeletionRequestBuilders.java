/*
 * Returns a fresh measurement DeletionRequest.Builder from its no-argument constructor on each
 * call.
 */
package obfuscated.crypto;

import android.adservices.measurement.DeletionRequest;

public final class DeletionRequestBuilders {
    public static DeletionRequest.Builder createBuilder() {
        return new DeletionRequest.Builder();
    }
}
