/*
 * Returns a fresh, empty AdData builder on each call, for the caller to fill in.
 */
package obfuscated.crypto;

import android.adservices.common.AdData;

public final class AdDataFactory {
  public static AdData.Builder newBuilder() {
    return new AdData.Builder();
  }
}
