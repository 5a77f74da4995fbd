/*
 * Creates a BackEvent from touch position, progress and swipe edge, using the constructor without
 * frame time.
 */
package obfuscated.crypto;

import android.window.BackEvent;

public final class SimpleBackEventFactory {
    public static BackEvent create(float touchX, float touchY, float progress, int swipeEdge) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }
}
