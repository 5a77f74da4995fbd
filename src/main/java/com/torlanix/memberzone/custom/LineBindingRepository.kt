/*
 * Wraps the member zone's LINE account calls and the LINE fields of the shared member state. The
 * suspend methods call WebApiClient or LoginApiClient with the shop id from NyConfigV2 and parse
 * the reply. The plain methods read or replace fields in MemberWrapperStateHolder through copy, so
 * anything else holding that state object sees the change. Fetching and caching are separate
 * steps: getLineBindingDisplay returns a display only after a caller has passed it to
 * updateLineBindingDisplay.
 */
package com.torlanix.memberzone.custom

import com.torlanix.base.api.LoginApiClient
import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.login.LoginLineInfo
import com.torlanix.data.model.login.LoginLineInfoData
import com.torlanix.data.model.memberzone.BindingLineMember
import com.torlanix.data.model.memberzone.JoiningRewards
import com.torlanix.data.model.memberzone.LineBindingDisplay
import com.torlanix.data.model.memberzone.LineJoiningRewardInfoData
import com.torlanix.data.model.memberzone.LineReward
import com.torlanix.data.model.memberzone.MemberLineBinding
import com.torlanix.memberzone.custom.state.MemberWrapperStateHolder
import com.torlanix.retrofit.parseResponse

class LineBindingRepository(
    private val memberWrapperState: MemberWrapperStateHolder,
) {
    /**
     * Sends the fixed platform string "Android" with the caller's app version and returns the
     * result without storing it in state.
     */
    suspend fun fetchLineBindingDisplay(appVer: String): LineBindingDisplay? {
        return WebApiClient.getLineBindingDisplay(NyConfigV2.getShopId(), "Android", appVer).parseResponse()
    }

    /**
     * The nullable phone and country values are passed on unchanged.
     */
    suspend fun bindLineMember(
        cellPhone: String?,
        accessToken: String,
        appVer: String,
        countryCode: String?,
        countryProfileId: Int?,
    ): BindingLineMember? {
        return WebApiClient.bindLineMember(
            cellPhone,
            NyConfigV2.getShopId(),
            accessToken,
            appVer,
            countryCode,
            countryProfileId,
        ).parseResponse()
    }

    suspend fun getMemberIsLineBinding(memberId: Long): MemberLineBinding? {
        return WebApiClient.getMemberIsLineBinding(NyConfigV2.getShopId(), memberId).parseResponse()
    }

    suspend fun getLineOAChannelInfo(): LoginLineInfoData? {
        // Unwraps the parsed LoginLineInfo and returns only its data part.
        return LoginApiClient.getLineOAChannelInfo(NyConfigV2.getShopId()).parseResponse<LoginLineInfo>().data
    }

    suspend fun updateLineJoiningRewardInfo(appVer: String, lang: String) {
        val response = WebApiClient.getLineJoiningRewardInfo(
            NyConfigV2.getShopId(),
            appVer,
            lang,
        )
        // The reward info is rewritten whether or not the request succeeded, so a failed call
        // replaces any earlier rewards instead of leaving them in place; if the request throws,
        // state is left untouched.
        memberWrapperState.updateState {
            copy(
                lineJoiningRewardInfoData = if (response.isSuccessful) {
                    response.parseResponse().data
                } else {
                    // Fall back to an empty reward list when the request fails
                    LineJoiningRewardInfoData(LineReward(JoiningRewards(emptyList())))
                },
            )
        }
    }

    fun getLineBindingDisplay(): LineBindingDisplay? {
        return memberWrapperState.currentState.lineBindingDisplay
    }

    fun setLineBindingHint(isShowLineBindingHint: Boolean) {
        memberWrapperState.updateState { copy(isShowLineBindingHint = isShowLineBindingHint) }
    }

    fun setShowLineBindSection(isShowLineBindSection: Boolean) {
        memberWrapperState.updateState { copy(isShowLineBindSection = isShowLineBindSection) }
    }

    fun updateLineBindingDisplay(display: LineBindingDisplay) {
        memberWrapperState.updateState {
            copy(lineBindingDisplay = display)
        }
    }

    /**
     * Only reads the stored flag; nothing in this class sets isLineBound.
     */
    fun isLineBound(): Boolean {
        return memberWrapperState.currentState.isLineBound
    }

    /**
     * Sets the flag to true only; no method here clears it.
     */
    fun markLineBindingChanged() {
        memberWrapperState.updateState {
            copy(isLineBindingChanged = true)
        }
    }
}
