/*
 * Starts a WebSourceRegistrationRequest.Builder from an untyped list of web source params and the
 * top origin URI, both passed through as given.
 */
package obfuscated.crypto;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public final class WebSourceRegistrationRequestBuilders {
    public static WebSourceRegistrationRequest.Builder createBuilder(List webSourceParams, Uri topOrigin) {
        return new WebSourceRegistrationRequest.Builder(webSourceParams, topOrigin);
    }
}
