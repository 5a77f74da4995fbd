package com.torlanix.base.modulecontract

import android.app.Application
import com.torlanix.base.modulecontract.coupon.CouponApplication
import com.torlanix.base.modulecontract.hotsale.HotSaleApplication
import com.torlanix.base.modulecontract.infomodule.InfoModuleApplication
import com.torlanix.base.modulecontract.login.LoginApplication
import com.torlanix.base.modulecontract.promopopup.PromoPopupApplication
import com.torlanix.base.modulecontract.promotion.PromotionApplication
import com.torlanix.base.modulecontract.shoppingcart.ShoppingCartApplication
import java.util.ServiceLoader

/**
 * Finds the app's feature modules through ServiceLoader, starts each at app start and hands them
 * out. Asking for a module that the app does not have throws IllegalStateException.
 */
object ModuleProvider {

    private var modules: List<ModuleApplication> = emptyList()

    fun initialize(application: Application) {
        modules = ServiceLoader.load(ModuleApplication::class.java, ModuleApplication::class.java.classLoader).toList()
        modules.forEach {
            when (it) {
                is CouponApplication -> it.initialize(application)
                is HotSaleApplication -> it.initialize(application)
                is InfoModuleApplication -> it.initialize(application)
                is LoginApplication -> it.initialize(application)
                is PromoPopupApplication -> it.initialize(application)
                is PromotionApplication -> it.init()
                is ShoppingCartApplication -> it.initialize(application)
            }
        }
    }

    /** The module that the app's tracked events are forwarded to: the promo pop-up. */
    fun getTrackingModule(): PromoPopupApplication = module()

    fun loginApplication(): LoginApplication = module()

    fun getPromotionModule(): PromotionApplication = module()

    private inline fun <reified T : ModuleApplication> module(): T =
        modules.filterIsInstance<T>().firstOrNull() ?: throw IllegalStateException("No ${T::class.java.simpleName} module")
}
