/*
 * Returns a fresh builder for the stale-DNS settings nested inside DnsOptions.
 */
package obfuscated.crypto;

import android.net.http.DnsOptions;

public final class StaleDnsOptionsFactory {
  public static DnsOptions.StaleDnsOptions.Builder newStaleDnsOptionsBuilder() {
    return new DnsOptions.StaleDnsOptions.Builder();
  }
}
