/*
 * Calls the promo popup client in a Robolectric test with StandInRule active and checks both a
 * first answer that is parsed and a repeat made with the first answer's ETag.
 */
package com.torlanix.base.api

import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.standin.StandInRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

  @get:Rule
  val standIn = StandInRule()

  @Test
  fun aClientCallReachesTheStandInAndItsAnswerIsParsed() = runBlocking {
    // A null third argument sends no ETag, so a full 200 answer with a body is expected.
    val response = PromoPopupApiClient.getPopupConfig(NyConfigV2.getMarket(), NyConfigV2.getShopId(), null)

    assertEquals(200, response.code())
    val config = response.body()!!
    assertEquals(2, config.shopId)
    assertEquals("Welcome gift", config.campaigns!!.single().name)

    // Passing back the ETag makes this a conditional request; 304 means unchanged, per HTTP.
    val again = PromoPopupApiClient.getPopupConfig(NyConfigV2.getMarket(), NyConfigV2.getShopId(), response.headers()["ETag"])
    assertEquals(304, again.code())
  }
}
