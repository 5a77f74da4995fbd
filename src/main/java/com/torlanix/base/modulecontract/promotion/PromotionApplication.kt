/*
 * Declares the promotion module contract: six read-only strings, an init method with no arguments,
 * and a PromotionListRepo.
 */
package com.torlanix.base.modulecontract.promotion

import com.torlanix.base.modulecontract.ModuleApplication

interface PromotionApplication : ModuleApplication {
    val promotionUrl : String
    val promotionTitle : String
    val promotionId : String

    val promotionSource : String
    val promotionType : String
    val promotionStatus : String
    fun init()
    val promotionListRepo: PromotionListRepo
}
