/*
 * Declares the hot-sale module contract: a rankingPeriod string, initialize with a Context, and a
 * companion constant set to weekly.
 */
package com.torlanix.base.modulecontract.hotsale

import android.content.Context
import com.torlanix.base.modulecontract.ModuleApplication

interface HotSaleApplication : ModuleApplication {
    val rankingPeriod: String

    fun initialize(context: Context)

    companion object {
        const val HOT_SALE_RANKING_PERIOD = "weekly"
    }
}
