/*
 * Declares the shopping cart module contract, whose only member is initialize taking the
 * Application.
 */
package com.torlanix.base.modulecontract.shoppingcart

import android.app.Application
import com.torlanix.base.modulecontract.ModuleApplication

interface ShoppingCartApplication : ModuleApplication {

    fun initialize(application: Application)

}
