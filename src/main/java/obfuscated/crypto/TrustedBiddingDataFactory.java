/*
 * Returns a new, empty TrustedBiddingData builder for each caller to configure.
 */
package obfuscated.crypto;

import android.adservices.customaudience.TrustedBiddingData;

public final class TrustedBiddingDataFactory {
  public static TrustedBiddingData.Builder newBuilder() {
    return new TrustedBiddingData.Builder();
  }
}
