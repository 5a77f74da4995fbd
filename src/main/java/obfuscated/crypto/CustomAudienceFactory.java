/*
 * Returns a new CustomAudience builder on each call; no builder is reused between calls.
 */
package obfuscated.crypto;

import android.adservices.customaudience.CustomAudience;

public final class CustomAudienceFactory {
  public static CustomAudience.Builder newBuilder() {
    return new CustomAudience.Builder();
  }
}
