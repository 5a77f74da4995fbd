/*
 * Returns a fresh, unconfigured QuicOptions builder on every call.
 */
package obfuscated.crypto;

import android.net.http.QuicOptions;

public final class QuicOptionsFactory {
  public static QuicOptions.Builder newBuilder() {
    return new QuicOptions.Builder();
  }
}
