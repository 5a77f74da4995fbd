/*
 * Creates a BackEvent from touch coordinates, progress, swipe edge and frame time in milliseconds,
 * forwarded unchanged.
 */
package obfuscated.crypto;

import android.window.BackEvent;

public final class BackEventFactory {
    public static BackEvent create(float touchX, float touchY, float progress, int swipeEdge, long frameTimeMillis) {
        return new BackEvent(touchX, touchY, progress, swipeEdge, frameTimeMillis);
    }
}
