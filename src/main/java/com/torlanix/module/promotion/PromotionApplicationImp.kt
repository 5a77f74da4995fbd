/*
 * Registered as a ModuleApplication through AutoService, so the loader finds it through the
 * service file rather than by a direct reference. The list repository is created on first access
 * and then shared.
 */
package com.torlanix.module.promotion

import com.google.auto.service.AutoService
import com.torlanix.base.modulecontract.ModuleApplication
import com.torlanix.base.modulecontract.promotion.PromotionApplication
import com.torlanix.base.modulecontract.promotion.PromotionListRepo
import com.torlanix.module.promotion.ui.list.PromotionListRepoImp

/** The promotion module: hands out the shop's promotion list. */
@AutoService(ModuleApplication::class)
class PromotionApplicationImp : PromotionApplication {
    override val promotionUrl: String = ""
    override val promotionTitle: String = ""
    override val promotionId: String = ""
    override val promotionSource: String = ""
    override val promotionType: String = ""
    override val promotionStatus: String = ""

    override fun init() = Unit

    /**
     * lazy is synchronized by default, so concurrent first reads still create only one repository.
     */
    override val promotionListRepo: PromotionListRepo by lazy { PromotionListRepoImp() }
}
