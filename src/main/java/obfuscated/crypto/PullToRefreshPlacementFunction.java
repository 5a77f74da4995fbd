/*
 * Captures a placeable, a pull-to-refresh state, an enabled flag, two pixel floats and a shape.
 * When invoked as a one-argument function, it forwards them together with the given placement
 * scope to PullToRefreshDefaults.d and returns that result.
 */
package obfuscated.crypto;

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PullToRefreshPlacementFunction
    implements Function1 {
  public final boolean enabled;
  public final Placeable placeable;
  public final float offsetPx;
  public final PullToRefreshState state;
  public final Shape shape;
  public final float thresholdPx;

  /**
   * Both thresholdPx and offsetPx are floats, so passing them in the wrong order compiles silently
   * and they swap roles.
   */
  public PullToRefreshPlacementFunction(
      Placeable placeable,
      PullToRefreshState state,
      boolean enabled,
      float thresholdPx, float offsetPx, Shape shape) {
    this.placeable = placeable;
    this.state = state;
    this.enabled = enabled;
    this.thresholdPx = thresholdPx;
    this.offsetPx = offsetPx;
    this.shape = shape;
  }

  @Override
  public final Object invoke(Object obj) {
    // The argument must be a Placeable.PlacementScope; any other type fails the cast with
    // ClassCastException.
    return PullToRefreshDefaults.d(
        this.placeable,
        this.state,
        this.enabled,
        this.thresholdPx,
        this.offsetPx,
        this.shape,
        (Placeable.PlacementScope) obj);
  }
}
