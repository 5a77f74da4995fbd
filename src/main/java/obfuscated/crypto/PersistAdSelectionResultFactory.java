/*
 * Returns a new PersistAdSelectionResultRequest builder on each call, so callers never share
 * builder state.
 */
package obfuscated.crypto;

import android.adservices.adselection.PersistAdSelectionResultRequest;

public final class PersistAdSelectionResultFactory {
  public static PersistAdSelectionResultRequest.Builder newBuilder() {
    return new PersistAdSelectionResultRequest.Builder();
  }
}
