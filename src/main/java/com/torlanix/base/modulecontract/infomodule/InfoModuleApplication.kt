/*
 * Declares the info module contract: a title string, a URL string, and initialize with a Context.
 */
package com.torlanix.base.modulecontract.infomodule

import android.content.Context
import com.torlanix.base.modulecontract.ModuleApplication

interface InfoModuleApplication : ModuleApplication {
    val infoModuleTitle: String
    val infoModuleUrl: String
    fun initialize(context: Context)
}
