/*
 * Starts a WebTriggerRegistrationRequest.Builder from an untyped list of web trigger params and a
 * destination URI, forwarding both unchanged.
 */
package obfuscated.crypto;

import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

public final class WebTriggerRegistrationRequestBuilders {
    public static WebTriggerRegistrationRequest.Builder createBuilder(List webTriggerParams, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(webTriggerParams, destination);
    }
}
