package com.torlanix.product.reels

import com.torlanix.standin.StandInRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductReelsActivityTest {

  @get:Rule
  val standIn = StandInRule()

  @Test
  fun theFirstProductLoadsAndShows() {
    val reels = ReelsScreen(101)
    reels.waitForText("Linen Shirt")

    assertTrue(reels.texts().toString(), reels.texts().containsAll(listOf("NT$1,280", "NT$1,580", "Add to cart")))
  }
}
