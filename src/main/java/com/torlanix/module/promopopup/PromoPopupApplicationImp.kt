package com.torlanix.module.promopopup

import android.app.Application
import android.content.Context
import com.google.auto.service.AutoService
import com.torlanix.base.modulecontract.ModuleApplication
import com.torlanix.base.modulecontract.promopopup.PromoPopupApplication
import com.torlanix.core.model.promopopup.SessionEvent
import com.torlanix.core.model.promopopup.UtmParams
import com.torlanix.module.promopopup.di.ComponentProvider
import com.torlanix.module.promopopup.di.DaggerPromoPopupComponent
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Entry point for the promo-popup module, registered through [AutoService] as a [ModuleApplication].
 * Builds the module's DI component, registers the [PromoPopupOverlayHost] and the config syncer,
 * and maps the [PromoPopupApplication] calls to [SessionEvent]s.
 */
@AutoService(ModuleApplication::class)
class PromoPopupApplicationImp : PromoPopupApplication {

    /**
     * SupervisorJob keeps one failed child from cancelling the rest; Main.immediate skips a
     * redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Set only in initialize; any track or popup call made before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var manager: PromoPopupManager

    override fun initialize(context: Context) {
        val component = DaggerPromoPopupComponent.builder()
            .context(context.applicationContext)
            .applicationScope(scope)
            .build()
        // Must be assigned before the reads below, which go through ComponentProvider.
        ComponentProvider.promoPopupComponent = component

        val localDataSource = ComponentProvider.promoPopupComponent.promoPopupLocalDataSource()
        manager = ComponentProvider.promoPopupComponent.promoPopupManager()

        // Prepare the local store, then hand it today's date, off the main thread.
        scope.launch(Dispatchers.IO) {
            localDataSource.initialize()
            // LocalDate.toString gives the ISO year-month-day form, in the device's default time
            // zone.
            localDataSource.clearDisplayCountsBefore(LocalDate.now().toString())
        }

        (context.applicationContext as? Application)?.let {
            it.registerActivityLifecycleCallbacks(PromoPopupOverlayHost(manager, scope))
        }
        PromoPopupConfigForegroundSyncer(context, localDataSource).register()
    }

    override fun trackItemsViewed(pageType: String, itemIds: List<String>) {
        manager.onEvent(SessionEvent.ViewPage(pageType, itemIds))
    }

    override fun trackProductClicked(productId: String) {
        manager.onEvent(SessionEvent.AddToCart(productId))
    }

    override fun trackProductsAdded(productIds: List<String>) {
        manager.onEvent(SessionEvent.Purchase(productIds))
    }

    override fun trackProductViewed(productId: String) {
        // A product view is a view of its sale page, with the product as the page's one item.
        manager.onEvent(SessionEvent.ViewPage(PRODUCT_PAGE_TYPE, listOf(productId)))
    }

    override fun trackPageViewed() {
        manager.markSessionStarted()
    }

    override fun showPopup() {
        manager.markSessionResumed()
    }

    override fun setCampaignParams(
        source: String?,
        medium: String?,
        campaign: String?,
        content: String?,
        term: String?,
    ) {
        manager.recordUtm(
            UtmParams(
                source = source.nonBlankList(),
                medium = medium.nonBlankList(),
                campaign = campaign.nonBlankList(),
                content = content.nonBlankList(),
                term = term.nonBlankList(),
            ),
        )
    }

    /** Wraps a non-blank string as a single-element list, otherwise `null`. */
    private fun String?.nonBlankList(): List<String>? = this?.takeIf { it.isNotBlank() }?.let(::listOf)

    private companion object {
        const val PRODUCT_PAGE_TYPE = "SalePage"
    }
}
