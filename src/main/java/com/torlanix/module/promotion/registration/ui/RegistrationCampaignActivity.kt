package com.torlanix.module.promotion.registration.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.core.analytics.crashlytics.NyCrashlytics
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.PromotionItem

/**
 * Store-only promotions open the store promotion page; all others open the regular promotion page.
 */
private fun navigateToPromotion(context: Context, promo: PromotionItem) {
    // Routing takes an Int id; ids outside the Int range are reported and not navigated to.
    val compositeId = try {
        // Throws ArithmeticException outside the Int range, e.g. 3000000000 exceeds Int.MAX_VALUE
        // 2147483647.
        Math.toIntExact(promo.promotionEngineId)
    } catch (e: ArithmeticException) {
        NyCrashlytics.getInstance().recordException(
            IllegalArgumentException("promotionEngineId overflow, skip navigation: ${promo.promotionEngineId}", e)
        )
        return
    }
    if (promo.isStoreOnlyPromotion) {
        SchemeRouter.openStorePromotion(context, compositeId, null, false)
    } else {
        SchemeRouter.openPromotion(context, compositeId, false)
    }
}

@Composable
internal fun RegistrationCampaignContent(
    viewModel: RegistrationCampaignListViewModel,
    modifier: Modifier = Modifier,
) {
    val selectedTab by viewModel.selectedTab
    val allSectionState by viewModel.allSection
    val isLoadingMoreAll by viewModel.isLoadingMoreAll

    val availableOnline by viewModel.getChannelSection(ListType.Available, ChannelType.Online)
    val availableInStore by viewModel.getChannelSection(ListType.Available, ChannelType.InStore)
    val registeredOnline by viewModel.getChannelSection(ListType.Registered, ChannelType.Online)
    val registeredInStore by viewModel.getChannelSection(ListType.Registered, ChannelType.InStore)

    val showError by viewModel.showError
    val registrationSuccess by viewModel.registrationSuccess

    val context = LocalContext.current
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val successMessage = stringResource(R.string.promotion_registration_register_success)

    // Restarts only when registrationSuccess changes, and shows the toast only when it is true.
    LaunchedEffect(registrationSuccess) {
        if (registrationSuccess) {
            ContextUtils.showToast(context, successMessage)
            viewModel.clearRegistrationSuccess()
        }
    }

    // Remembered so the timestamp stays fixed at first composition instead of changing on every
    // recomposition.
    val pageStartTimestamp = remember { System.currentTimeMillis() }
    // Holds the card whose registration awaits confirmation; null means no confirm dialog is
    // shown.
    var pendingRegister by remember { mutableStateOf<PendingRegister?>(null) }

    RegistrationCampaignListScreen(
        selectedTab = selectedTab,
        allSectionState = allSectionState,
        availableSectionState = OrderChannelSectionState(
            availableOnline,
            availableInStore
        ),
        registeredSectionState = OrderChannelSectionState(
            registeredOnline,
            registeredInStore
        ),
        modifier = modifier,
        onTabSelected = { viewModel.onEvent(RegistrationListEvent.SwitchTab(it)) },
        onCardClick = { promo -> navigateToPromotion(context, promo) },
        onRegisterClick = { promo, order, channel -> pendingRegister = PendingRegister(promo, order, channel) },
        onAllLoadMore = { viewModel.onEvent(RegistrationListEvent.LoadMoreAll) },
        isInitialLoading = isLoadingMoreAll,
        isRegistering = { promo, order -> viewModel.isRegistering(promo.promotionEngineId, order) },
        getTabLoading = { viewModel.getTabLoading(it).value },
        onPullRefresh = { viewModel.onEvent(RegistrationListEvent.Refresh(it)) },
        pageStartTimestamp = pageStartTimestamp,
    )

    // Copied to a local val because a delegated var cannot be smart cast to non-null.
    val dialogKey = pendingRegister
    if (dialogKey != null) {
        val (promo, order, channel) = dialogKey
        // Confirming sends Register and closes the dialog; dismissing closes it without
        // registering.
        RegisterConfirmDialog(
            onConfirm = {
                viewModel.onEvent(
                    RegistrationListEvent.Register(promo.promotionEngineId, order, channel)
                )
                pendingRegister = null
            },
            onDismiss = { pendingRegister = null },
        )
    }

    // Stays visible while showError is true; closing it is left to the view model.
    if (showError) {
        RegisterBusyDialog(
            { viewModel.dismissBusyDialog() },
        )
    }
}
