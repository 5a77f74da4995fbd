/*
 * Two outcomes for a refresh: Refreshed or Failed, with no payload.
 */
package com.torlanix.memberzone.custom.usecase

sealed interface RefreshLayoutResult {
    data object Refreshed : RefreshLayoutResult

    data object Failed : RefreshLayoutResult
}
