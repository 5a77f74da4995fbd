/*
 * Returns a fresh GetAdSelectionDataRequest.Builder from its no-argument constructor, one
 * independent builder per call.
 */
package obfuscated.crypto;

import android.adservices.adselection.GetAdSelectionDataRequest;

public final class GetAdSelectionDataRequestBuilders {
    public static GetAdSelectionDataRequest.Builder createBuilder() {
        return new GetAdSelectionDataRequest.Builder();
    }
}
