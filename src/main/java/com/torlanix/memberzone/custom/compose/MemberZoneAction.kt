/*
 * Defines the user actions the member zone screen sends through onAction. Only OpenUrl carries
 * data: its target URL.
 */
package com.torlanix.memberzone.custom.compose

sealed interface MemberZoneAction {
    data object OpenWallet : MemberZoneAction

    data object ShowEmployeeReferral : MemberZoneAction

    data object Logout : MemberZoneAction

    data object ChangePassword : MemberZoneAction

    data object EditCarrierCode : MemberZoneAction

    data class OpenUrl(val url: String) : MemberZoneAction
}
