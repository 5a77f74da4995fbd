/*
 * Holds a response's code and message strings, each null when absent.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null
)
