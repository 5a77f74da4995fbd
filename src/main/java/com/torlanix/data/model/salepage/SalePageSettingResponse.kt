package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

/** Body of FtsApiService.getProductPageSetting. */
data class SalePageSettingResponse(
    @SerializedName("data") val data: SalePageSetting?,
)
