package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

/** A sale page's settings; a missing flag stays null. */
data class SalePageSetting(
    @SerializedName("isEnableInStoreReservationCart") val isEnableInStoreReservationCart: Boolean?,
)
