/*
 * Creates a camera2 OutputConfiguration from an image format code and a surface size, one per
 * call.
 */
package obfuscated.crypto;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigurations {
    public static OutputConfiguration create(int format, Size surfaceSize) {
        return new OutputConfiguration(format, surfaceSize);
    }
}
