/*
 * Creates a new SurfaceSyncGroup under the given name on each call.
 */
package obfuscated.crypto;

import android.window.SurfaceSyncGroup;

public final class SurfaceSyncGroupFactory {
  public static SurfaceSyncGroup newSurfaceSyncGroup(String name) {
    return new SurfaceSyncGroup(name);
  }
}
