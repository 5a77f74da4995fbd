/*
 * Creates a new, unconfigured ConnectionMigrationOptions builder on every call, so callers never
 * share builder state.
 */
package obfuscated.crypto;

import android.net.http.ConnectionMigrationOptions;

public final class ConnectionMigrationOptionsFactory {
  public static ConnectionMigrationOptions.Builder newBuilder() {
    return new ConnectionMigrationOptions.Builder();
  }
}
