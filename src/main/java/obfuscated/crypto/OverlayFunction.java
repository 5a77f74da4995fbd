/*
 * Wraps an OverlayControllerImpl as a window-extensions Function and keeps the controller in a
 * final field that is set once, at construction.
 */
package obfuscated.crypto;

import androidx.window.embedding.OverlayControllerImpl;
import androidx.window.extensions.core.util.function.Function;

public final class OverlayFunction
    implements Function {
  public final OverlayControllerImpl overlayControllerImpl;

  public OverlayFunction(OverlayControllerImpl overlayControllerImpl) {
    this.overlayControllerImpl = overlayControllerImpl;
  }
}
