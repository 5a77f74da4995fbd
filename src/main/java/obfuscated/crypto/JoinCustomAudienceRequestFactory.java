/*
 * Returns a new, empty JoinCustomAudienceRequest builder on each call.
 */
package obfuscated.crypto;

import android.adservices.customaudience.JoinCustomAudienceRequest;

public final class JoinCustomAudienceRequestFactory {
  public static JoinCustomAudienceRequest.Builder newBuilder() {
    return new JoinCustomAudienceRequest.Builder();
  }
}
