/*
 * Acts as a loaded-ad listener for native custom-format ads and only stores a product-card
 * container, which is fixed at construction.
 */
package obfuscated.crypto;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.torlanix.ads.google.productcard.NyGoogleAdProductCardContainer;

public final class ProductCardListener
    implements NativeCustomFormatAd.OnCustomFormatAdLoadedListener {
  public final NyGoogleAdProductCardContainer nyGoogleAdProductCardContainer;

  public ProductCardListener(
      NyGoogleAdProductCardContainer nyGoogleAdProductCardContainer) {
    this.nyGoogleAdProductCardContainer = nyGoogleAdProductCardContainer;
  }
}
