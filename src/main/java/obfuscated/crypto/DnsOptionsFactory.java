/*
 * Each call returns a separate, unconfigured DnsOptions builder instance.
 */
package obfuscated.crypto;

import android.net.http.DnsOptions;

public final class DnsOptionsFactory {
  public static DnsOptions.Builder newBuilder() {
    return new DnsOptions.Builder();
  }
}
