/*
 * Copies a VIP member item's phone, country and e-mail into MemberHelper through one
 * setMemberPhoneInfo call. fillMemberInfo keeps any stored value, while saveVipMemberItemData
 * overwrites all five fields. Both do nothing when the item carries no data.
 */
package com.torlanix.sidebar.helper

import com.torlanix.data.model.memberzone.VipMemberItemData

/** Keeps the phone and country of the member's VIP item through [memberHelper]. */
class MemberHelperKt(private val memberHelper: MemberHelper) {

    /** Fills the phone and country fields that are still empty. */
    fun fillMemberInfo(item: VipMemberItemData) {
        // A stored country code "886" stays even if the data has another code. An empty stored
        // phone takes the data's cellPhone.
        val data = item.data ?: return
        memberHelper.setMemberPhoneInfo(
            memberHelper.memberCountryCode.ifEmpty { data.countryCode.orEmpty() },
            memberHelper.memberCountryAliasCode.ifEmpty { data.countryAliasCode.orEmpty() },
            memberHelper.memberCountryProfileId.ifEmpty { data.countryProfileId?.toString().orEmpty() },
            memberHelper.memberPhoneNumber.ifEmpty { data.cellPhone.orEmpty() },
            memberHelper.memberEmail.ifEmpty { data.email.orEmpty() },
        )
    }

    fun saveVipMemberItemData(item: VipMemberItemData) {
        val data = item.data ?: return
        // Fields missing in the data are stored as empty strings, replacing what was kept.
        memberHelper.setMemberPhoneInfo(
            data.countryCode.orEmpty(),
            data.countryAliasCode.orEmpty(),
            data.countryProfileId?.toString().orEmpty(),
            data.cellPhone.orEmpty(),
            data.email.orEmpty(),
        )
    }
}
