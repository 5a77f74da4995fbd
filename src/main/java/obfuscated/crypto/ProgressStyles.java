/*
 * Returns a new, unconfigured Notification.ProgressStyle each time create is called.
 */
package obfuscated.crypto;

import android.app.Notification;

public final class ProgressStyles {
    public static Notification.ProgressStyle create() {
        return new Notification.ProgressStyle();
    }
}
