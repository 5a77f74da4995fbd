/*
 * Groups the composables behind the registration campaign list rows. The item and error contents
 * delegate to InStoreOrderItem and ChannelErrorBlock, and the empty content draws nothing. The two
 * loading rows each center an indicator inside a full-width Box padded by 16dp. The extension
 * forms can only be called from within a lazy list item.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torlanix.base.compose.ComposeCmsColor
import com.torlanix.base.compose.ProgressBarContent

/**
 * Composable contents used by the registration campaign list screen.
 */
@Suppress("FunctionName")
internal object ComposableSingletons {
    object RegistrationCampaignListScreenKt {
        @Composable
        fun RegistrationItemContent(scope: LazyItemScope) =
            InStoreOrderItem()

        @Composable
        fun ErrorItemContent(scope: LazyItemScope) =
            ChannelErrorBlock()

        @Composable
        fun EmptyContent() {
            // Intentionally renders nothing.
        }


        /**
         * Shows the shared ProgressBarContent instead of the Material spinner that
         * CircularProgressContent uses.
         */
        @Composable
        fun LazyItemScope.ProgressBarItemContent() =
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                ProgressBarContent()
            }


        @Composable
        fun LazyItemScope.CircularProgressContent() =
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // A 24dp spinner with a 2dp stroke, colored with finalImportant1 from the palette
                // read at composition.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = ComposeCmsColor.LocalCmsColor.current.finalImportant1,
                    strokeWidth = 2.dp
                )
            }


        /**
         * Draws the same content as RegistrationItemContent but needs no LazyItemScope, so callers
         * outside a lazy item can use it.
         */
        @Composable
        fun RegistrationContent() = InStoreOrderItem()
    }
}
