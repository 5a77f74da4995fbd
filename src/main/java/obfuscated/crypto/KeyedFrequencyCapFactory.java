/*
 * Starts a KeyedFrequencyCap builder from the counter key, the maximum count and the time window,
 * all passed through unchanged.
 */
package obfuscated.crypto;

import android.adservices.common.KeyedFrequencyCap;

import java.time.Duration;

public final class KeyedFrequencyCapFactory {
  public static KeyedFrequencyCap.Builder newBuilder(
      int adCounterKey, int maxCount, Duration duration) {
    return new KeyedFrequencyCap.Builder(adCounterKey, maxCount, duration);
  }
}
