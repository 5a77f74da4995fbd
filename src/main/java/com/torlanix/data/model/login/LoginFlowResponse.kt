/*
 * Gson-parsed, parcelable login flow reply with nullable return code, message and flow data.
 */
package com.torlanix.data.model.login

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginFlowResponse(
    @SerializedName("ReturnCode")
    val returnCode: String? = null,
    @SerializedName("Data")
    val data: LoginFlowData? = null,
    @SerializedName("Message")
    val message: String? = null
) : Parcelable

/**
 * True only for flowType 1; the default 0 yields false.
 */
val LoginFlowData.hasPassword: Boolean
    get() = flowType == LoginFlowType.HAS_PASSWORD
