/*
 * Returns a new UpdateSignalsRequest.Builder for the given URI each time createBuilder runs.
 */
package obfuscated.crypto;

import android.adservices.signals.UpdateSignalsRequest;
import android.net.Uri;

public final class UpdateSignalsRequestBuilders {
    public static UpdateSignalsRequest.Builder createBuilder(Uri uri) {
        return new UpdateSignalsRequest.Builder(uri);
    }
}
