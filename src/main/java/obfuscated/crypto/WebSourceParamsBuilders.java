/*
 * Creates a WebSourceParams.Builder from a registration URI; each call yields an independent
 * builder.
 */
package obfuscated.crypto;

import android.adservices.measurement.WebSourceParams;
import android.net.Uri;

public final class WebSourceParamsBuilders {
    public static WebSourceParams.Builder createBuilder(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }
}
