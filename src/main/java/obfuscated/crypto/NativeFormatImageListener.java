/*
 * Serves as a loaded-ad listener for native custom-format ads and holds an image view, a label and
 * a URL string, all fixed at construction.
 */
package obfuscated.crypto;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.torlanix.ads.google.image.NyGoogleAdNativeFormatImageView;

public final class NativeFormatImageListener
    implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
  public final String label;
  public final NyGoogleAdNativeFormatImageView nyGoogleAdNativeFormatImageView;
  public final String url;

  /**
   * The view comes first, then the label, then the URL; both strings share a type, so swapping
   * them still compiles.
   */
  public NativeFormatImageListener(
      NyGoogleAdNativeFormatImageView nyGoogleAdNativeFormatImageView, String label, String url) {
    this.nyGoogleAdNativeFormatImageView = nyGoogleAdNativeFormatImageView;
    this.label = label;
    this.url = url;
  }
}
