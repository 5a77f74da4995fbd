/*
 * Creates a WebTriggerParams.Builder from a registration URI; each call yields an independent
 * builder.
 */
package obfuscated.crypto;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public final class WebTriggerParamsBuilders {
    public static WebTriggerParams.Builder createBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }
}
