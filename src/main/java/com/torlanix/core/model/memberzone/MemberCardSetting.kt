/*
 * Holds a member card's description and page-URL settings, read from JSON under the keys given by
 * Gson's SerializedName and passed between Android components as a Parcelable, with @Parcelize
 * generating the parcel code from the constructor properties. Equality, hashing and the string
 * form are written by hand over all four properties, so two instances holding the same values
 * compare equal.
 */
package com.torlanix.core.model.memberzone

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class MemberCardSetting(

    @SerializedName("Description")
    private val description: String? = null,

    @SerializedName("CustomInfoPageUrl")
    val customInfoPageUrl: String? = null,

    @SerializedName("IsUsingCustomDescriptionPageUrl")
    val isUsingCustomDescriptionPageUrl: Boolean? = null,

    @SerializedName("CustomDescriptionPageUrl")
    val customDescriptionPageUrl: String? = null,

    ) : Parcelable {
    /**
     * All four properties are compared, including the private description that callers cannot
     * read, so instances differing only there are unequal; a null property equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberCardSetting) return false

        if (description != other.description) return false
        if (customInfoPageUrl != other.customInfoPageUrl) return false
        if (isUsingCustomDescriptionPageUrl != other.isUsingCustomDescriptionPageUrl) return false
        if (customDescriptionPageUrl != other.customDescriptionPageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (customInfoPageUrl?.hashCode() ?: 0)
        result = 31 * result + (isUsingCustomDescriptionPageUrl?.hashCode() ?: 0)
        result = 31 * result + (customDescriptionPageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MemberCardSetting(description=$description, customInfoPageUrl=$customInfoPageUrl, " +
            "isUsingCustomDescriptionPageUrl=$isUsingCustomDescriptionPageUrl, " +
            "customDescriptionPageUrl=$customDescriptionPageUrl)"
}
