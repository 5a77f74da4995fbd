/*
 * Hosts the registration campaign list. The activity builds the view model, asks for the All tab
 * only on first creation and renders RegistrationCampaignContent. That composable reads the view
 * model's state for the selected tab, the All section and four channel sections, and passes it
 * with event callbacks to RegistrationCampaignListScreen. Picking an order only stores a pending
 * registration, and the Register event is sent only after the user confirms in a dialog. A
 * campaign click opens either the store promotion page or the general promotion page. The success
 * and error flags show a toast or a busy dialog, and the view model then clears them.
 */
package com.torlanix.module.promotion.registration.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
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
import com.torlanix.module.promotion.registration.data.RegistrationCampaignRepository
import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.PromotionItem
import com.torlanix.module.promotion.registration.domain.RegisterOrderUseCase
import com.torlanix.theme.setNyThemeContent

/** The member's promotion campaigns that need registration, opened through its route; it starts on the All tab. */
class RegistrationCampaignActivity : AppCompatActivity() {

    /**
     * The view model and the registration use case get the same repository instance.
     */
    private val viewModel: RegistrationCampaignListViewModel by viewModels {
        val repository = RegistrationCampaignRepository()
        RegistrationCampaignViewModelFactory(repository, RegisterOrderUseCase(repository))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated, so the first load is not
        // requested again.
        if (savedInstanceState == null) viewModel.onEvent(RegistrationListEvent.LoadTab(ListType.All))
        setNyThemeContent { RegistrationCampaignContent(viewModel) }
    }
}

private fun navigateToPromotion(context: Context, promo: PromotionItem) {
    // Routing takes an Int id; ids outside the Int range are reported and not navigated to.
    val promotionId = try {
        // toIntExact throws ArithmeticException when the Long id does not fit in an Int. For
        // example, 2147483648 is Int max plus one.
        Math.toIntExact(promo.promotionEngineId)
    } catch (e: ArithmeticException) {
        NyCrashlytics.getInstance().recordException(
            IllegalArgumentException("promotionEngineId overflow, skip navigation: ${promo.promotionEngineId}", e)
        )
        return
    }
    // Store-only promotions open the store promotion route, and all others open the general
    // promotion route.
    if (promo.isStoreOnlyPromotion) {
        SchemeRouter.openStorePromotion(context, promotionId, null, false)
    } else {
        SchemeRouter.openPromotion(context, promotionId, false)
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
    val successMessage = stringResource(R.string.promotion_registration_register_success)

    // The effect is keyed on the flag, so it restarts whenever the flag changes. Clearing the flag
    // right after the toast sets it back to false, so a later success restarts the effect and
    // shows a new toast.
    LaunchedEffect(registrationSuccess) {
        if (registrationSuccess) {
            ContextUtils.showToast(context, successMessage)
            viewModel.clearRegistrationSuccess()
        }
    }

    // The time is taken once and kept by remember, so every recomposition passes the same
    // nowMillis to the screen.
    val pageStartTimestamp = remember { System.currentTimeMillis() }
    // Holds the promotion, order and channel the user picked until the confirm dialog is answered.
    // Null means no dialog is shown.
    var pendingRegister by remember { mutableStateOf<PendingRegister?>(null) }

    RegistrationCampaignListScreen(
        selectedTab = selectedTab,
        allState = allSectionState,
        availableState = OrderChannelSectionState(
            availableOnline,
            availableInStore
        ),
        registeredState = OrderChannelSectionState(
            registeredOnline,
            registeredInStore
        ),
        modifier = modifier,
        onTabSelected = { viewModel.onEvent(RegistrationListEvent.SwitchTab(it)) },
        onCampaignClick = { promo -> navigateToPromotion(context, promo) },
        onOrderSelected = { promo, order, channel -> pendingRegister = PendingRegister(promo, order, channel) },
        onLoadMore = { viewModel.onEvent(RegistrationListEvent.LoadMoreAll) },
        isLoadingMore = isLoadingMoreAll,
        onOrderCheck = { promo, order -> viewModel.isRegistering(promo.promotionEngineId, order) },
        isTabLoading = { viewModel.getTabLoading(it).value },
        onRefresh = { viewModel.onEvent(RegistrationListEvent.Refresh(it)) },
        nowMillis = pageStartTimestamp,
    )

    // The value is copied to a local val because a delegated state property cannot be smart-cast
    // to non-null.
    val pending = pendingRegister
    if (pending != null) {
        val (promo, order, channel) = pending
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

    // The busy dialog stays up while showError is true, and dismissing it clears the flag in the
    // view model.
    if (showError) {
        RegisterBusyDialog(
            { viewModel.clearShowError() },
        )
    }
}
