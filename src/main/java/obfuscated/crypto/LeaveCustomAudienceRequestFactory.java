/*
 * Returns a new, empty LeaveCustomAudienceRequest builder on each call, with nothing preset.
 */
package obfuscated.crypto;

import android.adservices.customaudience.LeaveCustomAudienceRequest;

public final class LeaveCustomAudienceRequestFactory {
  public static LeaveCustomAudienceRequest.Builder newBuilder() {
    return new LeaveCustomAudienceRequest.Builder();
  }
}
