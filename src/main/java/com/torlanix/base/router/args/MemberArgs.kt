package com.torlanix.base.router.args

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.torlanix.nineyirouter.routeargs.RouteDeclareArgs
import kotlinx.parcelize.Parcelize

/** Route args of the binding favourite location page; url is the link that opened it. */
data class BindingFavoriteLocationFragmentArgs(val url: String) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("url" to url)
}

/** Route args of the member level web page. */
data class MemberLevelWebFragmentArgs(val url: String?) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("url" to url)
}

/** Where the referee list is opened from. */
enum class IsFrom { CUSTOM_VIP }

/** Route args of the location referee list page. */
data class LocationRefereeListFragmentArgs(val uPlusBindingKey: String, val isFrom: IsFrom) : RouteDeclareArgs {
    override fun toBundle(): Bundle = bundleOf("uPlusBindingKey" to uPlusBindingKey, "isFrom" to isFrom)
}

/** What the member settings page shows for a registration that must fill in more fields. */
@Parcelize
data class RegisterMustFillPageInfo(val isEditMode: Boolean, val registrationSetting: Parcelable?) : Parcelable
