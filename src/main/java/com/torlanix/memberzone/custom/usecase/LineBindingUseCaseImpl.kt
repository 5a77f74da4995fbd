/*
 * Drives the LINE account binding flow by combining the member repository, the LINE binding
 * repository and locally stored member flags. bindLine fills in missing phone and country data,
 * sends the bind request and maps the return code to a result. runPostLoadFlow fetches the display
 * config, recomputes the hint and card flags, and only after a passing bound-state check may mark
 * the popup as shown. refreshBoundState repeats that check without refetching the config. The
 * popup decision reads the display stored by fetchDisplayConfig, while hint and card read it from
 * the current member wrapper.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.memberzone.BindingLineMemberResult
import com.torlanix.data.model.memberzone.LineBindingDisplay
import com.torlanix.data.model.memberzone.MemberLineBinding
import com.torlanix.memberzone.custom.CustomMemberZoneRepo
import com.torlanix.memberzone.custom.LineBindingRepository
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.sidebar.helper.MemberHelperKt
import com.torlanix.utils.Utils

/**
 * Encapsulates the LINE binding flow decisions based on the [MemberLineBinding] and
 * [LineBindingDisplay] API models.
 */
class LineBindingUseCaseImpl(
    private val coreRepo: CustomMemberZoneRepo,
    private val lineBindingRepo: LineBindingRepository,
    private val memberHelper: MemberHelper,
    private val localeConfig: NyLocaleConfig,
) : LineBindingUseCase {

    override suspend fun bindLine(accessToken: String): BindingLineMemberResult {
        // Load the member info first when the phone number or country data is missing
        if (memberHelper.getMemberPhoneNumber().isEmpty() ||
            memberHelper.getMemberCountryCode().isEmpty() ||
            memberHelper.getMemberCountryProfileId().isEmpty()
        ) {
            // When this returns null nothing is filled, and the request below goes out with the
            // empty values.
            coreRepo.getVIPMemberItem(
                coreRepo.getCurrentWrapper(),
            )?.let { MemberHelperKt(memberHelper = memberHelper).fillMemberInfo(it) }
        }

        // The profile id goes through toIntOrNull, so an empty or non-numeric id is sent as null.
        val result = lineBindingRepo.bindLineMember(
            memberHelper.getMemberPhoneNumber(),
            accessToken,
            Utils.getAppVersionName(),
            memberHelper.getMemberCountryCode(),
            memberHelper.getMemberCountryProfileId().toIntOrNull(),
        )

        // A null response or null return code both give Unknown.
        return result?.returnCode?.let { BindingLineMemberResult.from(it) }
            ?: BindingLineMemberResult.Unknown
    }

    override suspend fun fetchChannelId(): String? {
        return lineBindingRepo.getLineOAChannelInfo()?.loginChannelId
    }

    /**
     * Only the hint flag is turned off; the card section flag is left as it is.
     */
    override fun clearBinding() = lineBindingRepo.setLineBindingHint(false)

    override suspend fun refreshBoundState(): Boolean {
        // Runs first so its side effects happen even when the popup is not eligible; when it
        // returns false, the && skips showBindingPopup.
        val canShow = refreshBoundFlag()
        return canShow && showBindingPopup()
    }

    override suspend fun runPostLoadFlow(): Boolean {
        // Null when the request fails or returns a non-success code, which then counts as no
        // prompt enabled.
        val displayData = fetchDisplayConfig()
        // With no card, hint or popup enabled, the flags are still recomputed, but the bound-state
        // request is skipped.
        if (!hasAnyBindingPrompt(displayData)) {
            lineBindingRepo.setLineBindingHint(shouldShowHint())
            lineBindingRepo.setShowLineBindSection(shouldShowCard())
            return false
        }

        // A failed check clears the hint, but the next line sets it again from shouldShowHint.
        val canShowPopup = refreshBoundFlag()

        lineBindingRepo.setLineBindingHint(shouldShowHint())
        lineBindingRepo.setShowLineBindSection(shouldShowCard())

        if (!canShowPopup) return false
        return showBindingPopup()
    }

    private fun showBindingPopup(): Boolean {
        // Marks the popup as shown only on the path that returns true.
        if (!shouldShowPopup()) return false
        memberHelper.setLineBindingPopupShown()
        return true
    }

    private suspend fun fetchDisplayConfig(): com.torlanix.data.model.memberzone.LineBindingDisplay.Data? {
        val response = lineBindingRepo.fetchLineBindingDisplay(
            Utils.getAppVersionName(),
        )
        // Only a non-null response with the API0001 code is stored; anything else leaves the
        // stored display untouched.
        val display = if (response != null && isApiSuccess(response.returnCode)) response else return null
        lineBindingRepo.updateLineBindingDisplay(display)

        return display.data
    }

    private fun isApiSuccess(returnCode: String?): Boolean {
        return returnCode == ReturnCodeType.API0001.toString()
    }

    private fun hasAnyBindingPrompt(data: com.torlanix.data.model.memberzone.LineBindingDisplay.Data?): Boolean {
        if (data == null) return false
        // Each flag is a nullable Boolean, so only an explicit true counts.
        return data.lineBindingCard == true ||
            data.lineBindingHint == true ||
            data.lineBindingPopup == true
    }

    private fun shouldShowCard(): Boolean {
        val wrapper = coreRepo.getCurrentWrapper()
        // Example: a bound member gets false even when the config enables the card.
        return !wrapper.isLineBound && wrapper.lineBindingDisplay?.data?.lineBindingCard == true
    }

    private fun shouldShowHint(): Boolean {
        val wrapper = coreRepo.getCurrentWrapper()
        // The hint also stays hidden once the member has closed it.
        return !wrapper.isLineBound && wrapper.lineBindingDisplay?.data?.lineBindingHint == true &&
            !memberHelper.isLineBindingHintClosed()
    }

    private fun shouldShowPopup(): Boolean {
        return !memberHelper.isLineBindingPopupShown() &&
            lineBindingRepo.getLineBindingDisplay()?.data?.lineBindingPopup == true
    }

    private suspend fun refreshBoundFlag(): Boolean {
        // Returns true only when the check succeeds, no local binding is recorded and the server
        // reports the member as not bound.
        val checkBound = lineBindingRepo.getMemberIsLineBinding(coreRepo.getVipMemberId())
        if (checkBound == null || !isApiSuccess(checkBound.returnCode)) {
            lineBindingRepo.setLineBindingHint(false)
            return false
        }

        // A locally recorded binding stops here, before the server answer is read, and leaves the
        // hint flag unchanged.
        if (lineBindingRepo.isLineBound()) {
            return false
        }

        if (checkBound.data) {
            lineBindingRepo.setLineBindingHint(false)
            return false
        }

        // Reward info is refreshed only on the path where the popup may be offered.
        lineBindingRepo.updateLineJoiningRewardInfo(
            Utils.getAppVersionName(),
            localeConfig.getLang(),
        )
        return true
    }
}
