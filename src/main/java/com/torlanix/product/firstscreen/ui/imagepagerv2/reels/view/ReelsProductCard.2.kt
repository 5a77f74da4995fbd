package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

@Composable
internal fun ReelsProductCard(
    modifier: Modifier = Modifier,
    index: Int,
    sessionId: String?,
    inStoreReservationCartEnable: Boolean,
    onShoppingCartClick: () -> Unit = {},
    contentSource: () -> String = { "" },
) {
    val context = LocalContext.current
    // Keyed on inStoreReservationCartEnable, so changing that flag builds a new card. Otherwise
    // the same instance survives recomposition and factory hands it back.
    val view = remember(inStoreReservationCartEnable) {
        ReelsProductCard(context).apply {
            setInStoreReservationCartEnable(inStoreReservationCartEnable)
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    AndroidView(
        modifier = modifier,
        factory = {
            view
        },
        update = { v ->
            v.apply {
                this.sessionId = sessionId
                setOnShoppingCartButtonClickListener { _ ->
                    onShoppingCartClick()
                }
                this.getContentSource = contentSource
                // update re-runs with the latest inputs, so the card is detached here and then
                // bound again with the current owners and index.
                detach()
                // Without a ViewModelStoreOwner the card stays detached after the call above.
                viewModelStoreOwner?.let { viewModelStoreOwner ->
                    bindLifecycle(viewModelStoreOwner, lifecycleOwner, index)
                }
            }
        },
    )
}
