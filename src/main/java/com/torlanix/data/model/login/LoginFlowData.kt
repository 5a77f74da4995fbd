/*
 * Gson-mapped, parcelable holder of the login flow type read from "FlowType", defaulting to 0.
 */
package com.torlanix.data.model.login

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginFlowData(
    @SerializedName("FlowType")
    val flowType: Int = 0
): Parcelable
