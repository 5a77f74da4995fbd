package com.torlanix.product.reels

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.media3.ui.PlayerView
import com.torlanix.R
import com.torlanix.base.helper.ShoppingCartCountHelper
import com.torlanix.product.RestrictedProduct
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.ProductReelsActivity
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ReelsProductCard
import com.torlanix.productcard.viewmodel.livedatamap.MutableLiveDataMap
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductReelsActivityTest {

  @get:Rule
  val standIn = StandInRule()

  /** The age confirmation holds for the app's run, and the JVM runs several tests. */
  @Before
  fun ageNotConfirmed() = RestrictedProduct.setRestrictionEnabled(false)

  /**
   * Lists each screen made through the local ReelsScreen, so close can close them all after the
   * test.
   */
  private val screens = mutableListOf<ReelsScreen>()

  @After
  fun close() = screens.forEach { it.close() }

  /**
   * Hides the class's constructor inside this test class, so every screen made here is recorded
   * for close. The full name reaches the real constructor.
   */
  private fun ReelsScreen(salePageId: Int, requestCode: Int? = null) = com.torlanix.product.reels.ReelsScreen(salePageId, requestCode).also { screens += it }

  /**
   * Returns once "Linen Shirt" shows. Every call passes 101, whose product has that name (see
   * shareBuildsTheShareText).
   */
  private fun opened(salePageId: Int, requestCode: Int? = null) = ReelsScreen(salePageId, requestCode).apply { waitForText("Linen Shirt") }

  @Test
  fun theFirstProductLoadsAndShows() {
    val reels = opened(101)

    assertTrue(reels.texts().toString(), reels.texts().containsAll(listOf("NT$1,280", "NT$1,580", "Add to cart")))
  }

  @Test
  fun swipingShowsTheNextProductsTheStandInLists() {
    val reels = opened(101)
    // Waits for four listed reels before swiping, so there is a next reel to swipe to.
    reels.waitUntil("the listed reels") { ProductReelsActivity.reelsViewModelOf(reels.activity).reels.value.size == 4 }

    reels.swipeUp()
    reels.waitForText("Canvas Tote")
    assertEquals("fvi", StandIn.kept("reelsListing").first().asJsonObject.get("userType").asString)
    // Leaving from a reel other than the first returns no result.
    reels.activity.onBackPressedDispatcher.onBackPressed()
    assertEquals(Activity.RESULT_CANCELED, shadowOf(reels.activity).resultCode)
  }

  @Test
  fun aFavouriteToggleReachesTheStandIn() {
    val reels = opened(101)

    reels.tap(reels.activity.getString(R.string.ico_heart))
    reels.waitUntil("the favourite") { StandIn.kept("favorites").isNotEmpty() }
    // The kept body must equal this JSON text exactly, including field order.
    assertEquals("""{"salePageId":101,"favorite":true}""", StandIn.kept("favorites").single().toString())
  }

  @Test
  fun theCartButtonAddsToTheCart() {
    val reels = opened(101)

    // The cart button is a View inside the product card, not a Compose node, so it is clicked
    // through findViewById.
    reels.view(ReelsProductCard::class.java)!!.findViewById<TextView>(R.id.product_card_add_shopping_cart_button).performClick()
    reels.waitUntil("the SKU dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // The cart count reaching 1 shows that the add went through.
    reels.waitUntil("the cart") { ShoppingCartCountHelper.getCartCountLiveData().value == 1 }
    assertEquals("""{"salePageId":101,"skuId":1011,"qty":1,"hitFrom":"ReelMode"}""", StandIn.kept("cart").single().toString())
  }

  @Test
  fun shareBuildsTheShareText() {
    val reels = opened(101)

    reels.tap(reels.activity.getString(R.string.ico_share_2))
    // peek leaves the intent in place for nextStartedActivity below.
    reels.waitUntil("the share sheet") { shadowOf(reels.activity).peekNextStartedActivity() != null }
    @Suppress("DEPRECATION")
    val send = shadowOf(reels.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals("Linen Shirt\nhttps://shop.example/reels/101", send.getStringExtra(Intent.EXTRA_TEXT))
  }

  @Test
  fun aRestrictedProductShowsTheAgeDialogAndNextMovesOn() {
    // Sale page 103 opens on the age dialog, because @Before switched the restriction off.
    val reels = ReelsScreen(103)
    reels.waitForText("Age-restricted product")

    reels.waitForText("Next")
    reels.tap("Next")
    reels.waitForText("Beeswax Candle")
  }

  @Test
  fun enteringOpensARestrictedProduct() {
    val reels = ReelsScreen(103)
    reels.waitForText("I am 18 or older")

    reels.tap("I am 18 or older")
    reels.waitUntil("the product") { "Age-restricted product" !in reels.texts() && "Craft Beer Set" in reels.texts() }
    // Confirming sets the restriction live data to true. @Before resets it for later tests.
    assertEquals(true, RestrictedProduct.getRestrictionLiveData().value)
  }

  @Test
  fun theVideoPlaysOnTheSettledReelAndPausesInTheBackground() {
    val reels = opened(101)
    reels.waitUntil("the player") { reels.view(PlayerView::class.java)?.player != null }
    val player = reels.view(PlayerView::class.java)!!.player!!

    assertTrue(player.playWhenReady)
    assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/videos/reels-101.mp4"))
    // Pausing the activity clears playWhenReady.
    reels.controller.pause()
    assertFalse(player.playWhenReady)
    reels.controller.resume()
    // Runs the looper so the resume's posted work is done before the check.
    ShadowLooper.idleMainLooper()
    assertTrue(player.playWhenReady)
  }

  @Test
  fun aRestrictedReelSwipedToDoesNotPlayItsVideo() {
    val reels = opened(101)
    reels.waitUntil("the listed reels") { ProductReelsActivity.reelsViewModelOf(reels.activity).reels.value.size == 4 }
    reels.waitUntil("the player") { reels.view(PlayerView::class.java)?.player != null }
    val player = reels.view(PlayerView::class.java)!!.player!!

    reels.swipeUp()
    reels.waitUntil("the next reel to stop the video") { !player.playWhenReady }
    reels.swipeUp()
    // The condition only counts turns, so the wait lasts 20 turns for the restricted reel to
    // settle.
    var turns = 0
    reels.waitUntil("the restricted reel to settle") { ++turns == 20 }
    assertFalse(player.playWhenReady)
  }

  @Test
  fun anObservedProductCardKeepsItsLiveDataThroughAReplace() {
    val owner = object : LifecycleOwner {
      // RESUMED makes the observer active, so it gets values as soon as they are set.
      override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }
    val map = MutableLiveDataMap<Int, String>()
    val seen = mutableListOf<String>()
    map.observe2(owner, 101, Observer { seen += it })

    // The replace leaves 101 out. seen ending as only "Linen Shirt" shows that the observer stayed
    // attached and that the replace sent it nothing.
    map.replaceAll(mapOf(102 to "Canvas Tote"))
    map.putValue(101, "Linen Shirt")
    assertEquals(listOf("Linen Shirt"), seen)
  }

  @Test
  fun theCardsClickRoutesToTheProductPage() {
    val reels = opened(101)
    // Clears the log so only the card click's navigation is searched.
    ShadowLog.clear()

    reels.view(ReelsProductCard::class.java)!!.performClick()
    ShadowLooper.idleMainLooper()
    assertTrue(ShadowLog.getLogs().any { it.msg == "Navigate com.torlanix.base.router.args.ProductPage Bundle[{salePageId=101}]" })
  }

  @Test
  fun leavingReturnsTheResultExtra() {
    // A non-null request code opens the screen through ProductReelsActivity.navigate, for a
    // result.
    val reels = opened(101, requestCode = 7)

    reels.activity.onBackPressedDispatcher.onBackPressed()
    val result = shadowOf(reels.activity)
    assertEquals(Activity.RESULT_OK, result.resultCode)
    @Suppress("DEPRECATION")
    val state = result.resultIntent.getParcelableExtra<ProductReelsSyncState>("ProductReelsActivity.extra_result")!!
    // Page 0 shows the screen was left on the first reel.
    assertEquals(0, state.pagerState.currentPage)
    assertTrue(reels.activity.isFinishing)
  }

  @Test
  fun aProductThatFailsToLoadShowsTheEmptyView() {
    val reels = ReelsScreen(999)
    reels.waitForText("This product can't be shown")

    reels.tap("Back")
    assertTrue(reels.activity.isFinishing)
  }
}
