/*
 * Carries the six args of the login register route. toBundle writes each value under its
 * property's name and fromBundle reads the same keys back, so the two lists must change together.
 * argsFromBundle finds fromBundle by reflection, which is why it must stay static.
 */
package com.torlanix.nineyirouter.routeargs.argsgen

import android.os.Bundle
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs

/** Route args of the login register page. */
class LoginRegisterFragmentArgs(
    private val countryCode: String,
    private val phoneNumber: String,
    private val countryProfileId: Int,
    private val isNeedOptIn: Boolean,
    private val isOpenFlow: Boolean,
    private val isFromPasswordSetting: Boolean,
) : RouteDeclareArgs {
    fun countryCode() = countryCode
    fun phoneNumber() = phoneNumber
    fun countryProfileId() = countryProfileId
    fun isNeedOptIn() = isNeedOptIn
    fun isOpenFlow() = isOpenFlow
    fun isFromPasswordSetting() = isFromPasswordSetting

    override fun toBundle(): Bundle = bundleOf(
        "countryCode" to countryCode,
        "phoneNumber" to phoneNumber,
        "countryProfileId" to countryProfileId,
        "isNeedOptIn" to isNeedOptIn,
        "isOpenFlow" to isOpenFlow,
        "isFromPasswordSetting" to isFromPasswordSetting,
    )

    companion object {
        // JvmStatic makes fromBundle a static method on the class itself, which
        // getMethod("fromBundle") needs; missing keys read back as empty strings, 0 or false.
        @JvmStatic
        fun fromBundle(bundle: Bundle) = LoginRegisterFragmentArgs(
            bundle.getString("countryCode").orEmpty(),
            bundle.getString("phoneNumber").orEmpty(),
            bundle.getInt("countryProfileId"),
            bundle.getBoolean("isNeedOptIn"),
            bundle.getBoolean("isOpenFlow"),
            bundle.getBoolean("isFromPasswordSetting"),
        )
    }
}
