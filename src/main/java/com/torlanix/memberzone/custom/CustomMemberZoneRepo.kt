/*
 * Loads member-zone data from the shop's web and login APIs, saves most of it through
 * MemberZoneDataSaver and hands the results to callers as functions of type (MemberWrapper) ->
 * MemberWrapper. Each update method does its network work and saving when it runs, while the
 * returned function only copies fields, so the caller chooses when to apply it to the shared
 * MemberWrapperStateHolder. snapshotWrapper rebuilds a wrapper from the saved values. NyConfigV2
 * flags set by updateVIPMemberDisplaySettings are read later by updateMemberPersonalInfo and
 * updateStoreCreditAccount. For this reason, settings should be loaded before those calls, and
 * updateVipMemberDataRoot should be applied before updateVipMemberCustomLinkSettings.
 */
package com.torlanix.memberzone.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.torlanix.base.api.LoginApiClient
import com.torlanix.base.api.WebApiClient
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.core.model.memberzone.StoreCreditAccountData
import com.torlanix.core.model.memberzone.StoreCreditAccountResponse
import com.torlanix.core.model.memberzone.VipMemberDisplayLink
import com.torlanix.core.model.memberzone.v3.OpenCardV2StatusWrapper
import com.torlanix.core.model.promotion.discount.SourcePage
import com.torlanix.core.shared.preferences.MemberPrefs
import com.torlanix.core.shared.preferences.memberzone.MemberZoneDataSaver
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.login.ExpressResetPasswordResponse
import com.torlanix.data.model.login.LoginFlowResponse
import com.torlanix.data.model.memberzone.AccountBindingStatus
import com.torlanix.data.model.memberzone.MemberCardsDetailData
import com.torlanix.data.model.memberzone.MemberCardsDetailRequestBody
import com.torlanix.data.model.memberzone.MembershipCardMeta
import com.torlanix.data.model.memberzone.PhantomMember
import com.torlanix.data.model.memberzone.StampPointInfo
import com.torlanix.data.model.memberzone.TotalBalancePointReturnCode
import com.torlanix.data.model.memberzone.VipMemberItemData
import com.torlanix.data.model.memberzone.custom.CustomMemberZoneDisplayImages
import com.torlanix.data.model.memberzone.custom.CustomVipMemberDisplay
import com.torlanix.data.model.memberzone.presentvalidation.RequestPresentType
import com.torlanix.data.model.memberzone.presentvalidation.ReturnCode
import com.torlanix.data.model.referee.LocationRefereeSetting
import com.torlanix.membercollection.MemberCollectionRepo
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.memberzone.custom.state.MemberWrapperStateHolder
import com.torlanix.memberzone.v3.sectiondata.MemberPersonalInfoWrapper
import com.torlanix.referee.EmployeeReferralInfoWrapper
import com.torlanix.retrofit.bodyOrNull
import com.torlanix.retrofit.bodyOrThrow
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import retrofit2.Response

class CustomMemberZoneRepo(
    val dataSaver: MemberZoneDataSaver,
    val memberPrefs: MemberPrefs,
    val memberWrapperState: MemberWrapperStateHolder,
) {

    /**
     * The holder's state exposed read-only; getMemberWrapperFlow returns this same flow, so
     * observers see every updateCurrentWrapper call.
     */
    private val memberWrapperFlow: StateFlow<MemberWrapper> = memberWrapperState.state

    /**
     * Created once per repository; only updateMemberCollectionIds uses it.
     */
    val memberCollectionRepo: MemberCollectionRepo = MemberCollectionRepo()

    fun getCurrentWrapper(): MemberWrapper = memberWrapperState.currentState

    fun getMemberWrapperFlow(): StateFlow<MemberWrapper> = memberWrapperFlow

    fun getVipMemberId(): Long {
        // Yields 0 when the data root, datum, VIP member or member id is missing.
        return getCurrentWrapper().vipMemberDataRoot?.datum?.vipMember?.memberId?.toLong() ?: 0L
    }

    /**
     * Fields with a saved copy are overwritten from dataSaver, while the rest, such as
     * eCouponCount, tierDescription, personalInfo and the referee fields, keep the current
     * wrapper's values. The holder is not updated here, so the caller must pass the result to
     * updateCurrentWrapper.
     */
    fun snapshotWrapper(): MemberWrapper {
        val current = getCurrentWrapper()
        return current.copy(
            vipMemberDataRoot = dataSaver.getVipMemberDataRoot(),
            crmMemberTier = dataSaver.getCrmMemberTier(),
            vipMemberDisplayLink = dataSaver.getVipMemberDisplayLink(),
            presentStatus = dataSaver.getPresentStatus(),
            presentStatus3 = dataSaver.getPresentStatus3(),
            openCardStatus = dataSaver.getOpenCardStatus(),
            cardInfo = dataSaver.getCardInfo(),
            shopMemberCard = dataSaver.getCrmShopMemberCard(),
            promotionDiscount = dataSaver.getPromotionDiscount(),
            collectionIds = dataSaver.getMemberCollectionIds(),
            shippingStatus = dataSaver.getShippingStatus(),
            vipMemberDisplaySettings = dataSaver.getVipMemberDisplaySettings(),
            memberInfo = dataSaver.getMemberInfo(),
            loyaltyPoints = dataSaver.getTotalBalancePoint(),
            memberZoneInfo = dataSaver.getMemberZoneInfo(),
            storeCredit = dataSaver.getStoreCreditAccount(),
            isPasswordEntryEnabled = dataSaver.isPasswordEntryEnabled(),
            isSetPassword = dataSaver.isSetPassword(),
            isEnableChangePassword = dataSaver.isEnableChangePassword(),
        )
    }

    suspend fun fetchVipMemberDisplayLanguageMap(
        adCode: String,
        lang: String,
    ) {
        // Skip when no refresh is pending and the language map is already loaded
        if (!memberPrefs.shouldUpdateVipMemberDisplayLanguage() && !NyConfigV2.getVipMemberDisplayLanguageMap()
                .isEmpty()
        ) return

        // The flag is cleared before the request, so a failed fetch is not retried because of the
        // flag. It is still retried on the next call while the map stays empty.
        memberPrefs.setShouldUpdateVipMemberDisplayLanguage(false)

        try {
            val shopId = NyConfigV2.getShopId().toLong()
            val response = WebApiClient.getVipMemberDisplayLanguageMap(adCode, shopId, lang)
            // A null body stores an empty map, which makes the next call fetch again.
            val map = response.bodyOrNull() ?: emptyMap()
            NyConfigV2.setVipMemberDisplayLanguageMap(map)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    suspend fun getVIPMemberItem(current: MemberWrapper): VipMemberItemData? {
        val shopId = NyConfigV2.getShopId()
        // Without a VIP shop member card, card id 0 is sent; the wrapper is read only for this id.
        val cardId = current.vipMemberDataRoot?.datum?.vipShopMemberCard?.id ?: 0L
        val appVersionName = Utils.getAppVersionName()
        val response = WebApiClient.getVipMemberItem(shopId, cardId, 2, appVersionName, true)
        // body() gives null for an unsuccessful response instead of throwing.
        return response.body()
    }

    suspend fun fetchMemberDisplayImages(
        type: String,
        updatedDateTime: String,
        groupList: List<String>,
    ): Response<CustomMemberZoneDisplayImages> {
        // The raw Response is returned, so the caller checks status and body itself.
        return WebApiClient.getCustomMemberZoneDisplayImages(NyConfigV2.getShopId(), type, updatedDateTime, groupList)
    }

    suspend fun getVipMemberDisplayLayout(
        adCode: String,
        lang: String,
    ): CustomVipMemberDisplay? {
        val shopId = NyConfigV2.getShopId().toLong()
        // Null on an unsuccessful response; unlike most calls here, the shop id is converted to
        // Long.
        return WebApiClient.getVipMemberDisplayLayout(adCode, shopId, lang).body()
    }

    fun hasSavedMemberZoneData(): Boolean = dataSaver.hasMemberZoneData()

    fun hasSavedMemberInfo(): Boolean = dataSaver.hasMemberInfo()

    fun isVipMemberInfoShown(): Boolean {
        val settings = getCurrentWrapper().vipMemberDisplaySettings
        // Only an explicit false hides the info; missing settings, Data or flag count as shown,
        // e.g. settings null gives true.
        return settings?.Data?.IsShowVipMemberInfo != false
    }

    /**
     * bodyOrThrow throws on failure, so nothing is saved and no update function is returned;
     * several update methods below follow this fetch, save and copy pattern.
     */
    suspend fun updateCrmMemberTier(): (MemberWrapper) -> MemberWrapper {
        val data = WebApiClient.getCrmMemberTier(NyConfigV2.getShopId()).bodyOrThrow()
        dataSaver.saveCrmMemberTier(data)
        return { it.copy(crmMemberTier = data) }
    }

    suspend fun updateCrmShopMemberCardInfo(): (MemberWrapper) -> MemberWrapper {
        val card = WebApiClient.getCrmShopMemberCardInfo(NyConfigV2.getShopId()).bodyOrThrow()
        dataSaver.saveCrmShopMemberCard(card)
        return { it.copy(shopMemberCard = card) }
    }

    /**
     * Not saved to dataSaver, so snapshotWrapper keeps whatever count the current wrapper holds.
     */
    suspend fun updateECouponCount(): (MemberWrapper) -> MemberWrapper {
        val response = WebApiClient.getECouponCount(NyConfigV2.getShopId(), "All", NyConfigV2.getECouponCountFilterId())
        val count = if (response.isSuccessful) {
            response.body()?.data
        } else {
            null
        }
        // An unsuccessful response gives a null count, which clears any earlier count when
        // applied.
        return { it.copy(eCouponCount = count) }
    }

    fun withChangePasswordEnabled(
        current: MemberWrapper,
        isEnableChangePassword: Boolean,
    ): MemberWrapper {
        // Pure copy; neither the holder nor dataSaver is touched.
        return current.copy(isEnableChangePassword = isEnableChangePassword)
    }

    fun updateCurrentWrapper(wrapper: MemberWrapper) {
        // Replaces the whole state with wrapper, whatever the holder contains at that moment.
        memberWrapperState.updateState { wrapper }
    }

    fun withPasswordEntryEnabled(
        current: MemberWrapper,
        isPasswordEntryEnable: Boolean,
    ): MemberWrapper {
        // Pure copy, like withChangePasswordEnabled; the caller must store the result.
        return current.copy(isPasswordEntryEnabled = isPasswordEntryEnable)
    }

    fun withSetPasswordFlag(
        current: MemberWrapper,
        isSetPassword: Boolean,
    ): MemberWrapper {
        // Pure copy, like withChangePasswordEnabled; the caller must store the result.
        return current.copy(isSetPassword = isSetPassword)
    }

    suspend fun updateLoyaltyPoints(current: MemberWrapper): (MemberWrapper) -> MemberWrapper {
        val displaySettings = current.vipMemberDisplaySettings
        val isShow = displaySettings?.Data?.IsShowLoyaltyPointInfo

        // Points are requested only when settings are loaded and IsShowLoyaltyPointInfo is true.
        // For example, null settings or a false flag save the default empty data, which overwrites
        // earlier saved points.
        val pointData = if (displaySettings != null && isShow == true) {
            WebApiClient.getTotalBalancePoint(NyConfigV2.getShopId()).data
        } else {
            TotalBalancePointReturnCode().data
        }

        dataSaver.saveTotalBalancePoint(pointData)
        return { it.copy(loyaltyPoints = pointData) }
    }

    suspend fun updateMemberCollectionIds(errorCodePage: ErrorDisplayCodeUtil.Page): (MemberWrapper) -> MemberWrapper {
        // The page is passed through so the collection repo can report errors against it.
        val ids = memberCollectionRepo.getMemberCollectionIds(errorCodePage)
        dataSaver.saveMemberCollectionIds(ids)
        return { it.copy(collectionIds = ids) }
    }

    /**
     * Builds personal info in steps from up to four requests; the result is returned for the
     * wrapper but not saved to dataSaver.
     */
    suspend fun updateMemberPersonalInfo(): (MemberWrapper) -> MemberWrapper {
        // 1. Fetch general member info
        val memberInfo = WebApiClient.getMemberInfo(NyConfigV2.getShopId())
        val avatarUrl = memberInfo.data?.avatarUrl.orEmpty()
        // The first card marked as default is used. Its image url is left empty here and filled in
        // step 5 from the card meta.
        val defaultCard = memberInfo.data?.membershipCards
            ?.firstOrNull { it.isDefault }
            ?.let { MemberPersonalInfoWrapper.MemberCard(it.cardMetaId, it.membershipCardCode, "") }

        var personalInfo = MemberPersonalInfoWrapper(avatarUrl, defaultCard)

        // 2. Fetch stamp points (conditional)
        val stampPoint = if (NyConfigV2.isEnableStampPoint()) {
            WebApiClient.getStampPointInfo(NyConfigV2.getShopId())
        } else {
            StampPointInfo()
        }

        // 3. Fetch membership card meta (conditional)
        val cardMetaList = if (NyConfigV2.isEnableMembershipCard()) {
            WebApiClient.getMembershipCardMeta()
        } else {
            MembershipCardMeta()
        }

        // 4. Fetch card details when membership cards are enabled and a default card exists
        val cardDetail = if (NyConfigV2.isEnableMembershipCard() && personalInfo.card?.code != null) {
            WebApiClient.getMemberCardsDetail(
                MemberCardsDetailRequestBody(NyConfigV2.getShopId(), listOf(personalInfo.card!!.code))
            )
        } else {
            MemberCardsDetailData()
        }

        // 5. Merge card detail into personal info
        if (NyConfigV2.isEnableMembershipCard() && personalInfo.card != null) {
            // Meta is matched by card id and detail by card code. A missing match leaves an empty
            // image url and null points.
            val cardMeta = cardMetaList.data?.firstOrNull { card ->
                card.id == personalInfo.card!!.id
            }
            val cardInfo = cardDetail.data?.firstOrNull { card ->
                card.code == personalInfo.card!!.code
            }
            val card = MemberPersonalInfoWrapper.MemberCard(
                id = personalInfo.card!!.id,
                code = personalInfo.card!!.code,
                imageUrl = cardMeta?.imageUrl.orEmpty(),
            )
            personalInfo = personalInfo.copy(
                card = card,
                point = cardInfo?.point,
                pointDollars = cardInfo?.pointsToDollars,
                stampPoint = stampPoint.data?.count,
            )
        } else {
            // With membership cards disabled, a default card from step 1 is kept with its empty
            // image url; only the stamp count is added.
            personalInfo = personalInfo.copy(stampPoint = stampPoint.data?.count)
        }

        return { it.copy(personalInfo = personalInfo) }
    }

    suspend fun updateMemberTierCalculateDescription(): (MemberWrapper) -> MemberWrapper {
        // Throws on a failed request, and the description is not saved.
        val description = WebApiClient.getMemberTierCalculateDescription(NyConfigV2.getShopId()).bodyOrThrow()
            .data.memberTierCalculateDescription
        return { it.copy(tierDescription = description) }
    }

    /**
     * Returns the status update together with the dialog type the caller should present.
     */
    suspend fun updateOpenCardValidation(): Pair<(MemberWrapper) -> MemberWrapper, MemberPresentDialogPresentType> {
        val validation = WebApiClient.getMemberPresentValidation(NyConfigV2.getShopId(), RequestPresentType.OpenCard.value)

        // Stays Nothing unless the code is API0001 with data and
        // MemberPresentDialogPresentType.from returns a type.
        var presentType: MemberPresentDialogPresentType = MemberPresentDialogPresentType.Nothing
        val openCardStatus: OpenCardV2StatusWrapper? = when (validation.returnCode) {
            ReturnCode.API0001 -> {
                val data = validation.data
                presentType = if (data != null) {
                    // Missing flags count as false.
                    val type = MemberPresentDialogPresentType.from(data.hasECoupon ?: false, data.hasPoint ?: false, data.hasOuterPresent ?: false)
                    type ?: presentType
                } else {
                    presentType
                }
                OpenCardV2StatusWrapper.emptyWrapper
            }

            ReturnCode.API0002, ReturnCode.API0003, ReturnCode.API0004, ReturnCode.API0005 -> OpenCardV2StatusWrapper.emptyWrapper
            // API0006 stores a null status, and null is also what gets saved.
            ReturnCode.API0006 -> null
            // API0007 marks the status true with the returned display name, or an empty name.
            ReturnCode.API0007 -> OpenCardV2StatusWrapper(true, validation.data?.displayName.orEmpty())
            else -> OpenCardV2StatusWrapper.emptyWrapper
        }

        // The status is saved at call time, even if the returned function is never applied.
        dataSaver.saveOpenCardStatus(openCardStatus)
        return Pair({ current: MemberWrapper -> current.copy(openCardStatus = openCardStatus) }, presentType)
    }

    suspend fun updateRefereeInfo(): (MemberWrapper) -> MemberWrapper {
        val refereeSetting = WebApiClient.getLocationRefereeSetting(NyConfigV2.getShopId())
        // Everything below depends on this return code, and the referee-info request is skipped
        // entirely when it is not API0001.
        val isSuccess = refereeSetting.returnCode == LocationRefereeSetting.ReturnCode.API0001

        // Employee referral column visibility
        val hasEmployeeReferral = if (isSuccess) {
            refereeSetting.data?.isEmployeeColumnVisible == true
        } else {
            // Null means the returned function leaves the current hasEmployeeReferral unchanged.
            null
        }

        // Has referee info
        val refereeInfo = if (isSuccess) {
            val data = WebApiClient.getIsHasRefereeInfo(NyConfigV2.getShopId(), IdManager.getDeviceId(), true)
            // Referee info is kept only when its own return code is API0001; otherwise the current
            // value stays.
            data.takeIf { ReturnCodeType.API0001.toString() == it.returnCode }
        } else {
            null
        }

        // Employee referral profile
        val scanCodeUrl = refereeSetting.data?.employeeProfile?.scanCodeUrl
        // The employee profile is enabled only with a non-empty scan code url. Otherwise a
        // disabled wrapper replaces the current one.
        val employeeInfoWrapper: EmployeeReferralInfoWrapper = if (isSuccess && !scanCodeUrl.isNullOrEmpty()) {
            EmployeeReferralInfoWrapper(
                isEnabled = true,
                name = refereeSetting.data?.employeeProfile?.name ?: "",
                staffId = refereeSetting.data?.employeeProfile?.code ?: "",
                imageUrl = refereeSetting.data?.employeeProfile?.scanCodeUrl ?: "",
            )
        } else {
            EmployeeReferralInfoWrapper(isEnabled = false)
        }

        // employeeReferral is always replaced, while the other two fields change only when their
        // values were obtained.
        return { current ->
            val withEmployeeReferral = current.copy(employeeReferral = employeeInfoWrapper)
            val withColumnVisibility = if (hasEmployeeReferral != null) {
                withEmployeeReferral.copy(hasEmployeeReferral = hasEmployeeReferral)
            } else {
                withEmployeeReferral
            }
            if (refereeInfo != null) {
                withColumnVisibility.copy(isHasRefereeInfo = refereeInfo)
            } else {
                withColumnVisibility
            }
        }
    }

    suspend fun updateShippingStatus(): (MemberWrapper) -> MemberWrapper {
        val shippingStatus = WebApiClient.getShippingStatus(NyConfigV2.getShopId()).bodyOrThrow()
        dataSaver.saveShippingStatus(shippingStatus)
        return { it.copy(shippingStatus = shippingStatus) }
    }

    suspend fun updateShopPromotionDiscountList(
        orderBy: String?,
        typeDef: String?,
        source: String?,
        crmShopMemberCardId: Int?,
    ): (MemberWrapper) -> MemberWrapper {
        // The promotion list comes from the promotion module's repository with the VipMember
        // source page.
        val discountData = ModuleProvider.getPromotionModule()
            .promotionListRepo
            .getAllPromotionDiscountList(orderBy, typeDef, source, crmShopMemberCardId, SourcePage.VipMember)

        // Success needs both non-null data and API0001. On failure nothing is saved and the
        // identity function keeps the previous discount.
        val isSuccess = discountData.data != null &&
            ReturnCodeType.API0001.toString() == discountData.returnCode

        if (isSuccess) {
            dataSaver.savePromotionDiscount(discountData)
            return { current: MemberWrapper -> current.copy(promotionDiscount = discountData) }
        }
        return { current: MemberWrapper -> current }
    }

    suspend fun updateStoreCreditAccount(lang: String): (MemberWrapper) -> MemberWrapper {
        // With stored value disabled no request is made, and the default response goes through the
        // same return-code check below.
        val storeCredit = if (!NyConfigV2.isEnableStoredValue()) {
            StoreCreditAccountResponse()
        } else {
            WebApiClient.getStoreCreditAccount(NyConfigV2.getShopId(), lang)
        }

        // Any return code other than API0001 saves and applies empty account data, replacing
        // earlier credit.
        val data = if (storeCredit.returnCode == "API0001") {
            storeCredit.data
        } else {
            StoreCreditAccountData()
        }

        dataSaver.saveStoreCreditAccount(data)
        return { it.copy(storeCredit = data) }
    }

    suspend fun updateVIPMemberDisplaySettings(current: MemberWrapper): (MemberWrapper) -> MemberWrapper {
        // Settings are fetched only once per wrapper. When present, for example after
        // snapshotWrapper loaded saved settings, the NyConfigV2 flags below are not set again.
        if (current.vipMemberDisplaySettings != null) {
            return { it }
        }

        val settings = WebApiClient.getVipMemberDisplaySettings(NyConfigV2.getShopId()).bodyOrThrow()

        // These flags drive later calls: the membership-card and stamp flags feed
        // updateMemberPersonalInfo, and the stored-value flag feeds updateStoreCreditAccount.
        settings.data?.let {
            NyConfigV2.setEnableMembershipCard(it.isEnableMembershipCard)
            NyConfigV2.setWalletSettingData(it.walletSettingData)
            NyConfigV2.setEnableStampPoint(it.isEnableStampPoint)
            NyConfigV2.setEnableStoredValue(it.isEnableStoredValue)
        }

        dataSaver.saveVipMemberDisplaySettings(settings)
        return { it.copy(vipMemberDisplaySettings = settings) }
    }

    suspend fun updateVipMemberCustomLinkSettings(current: MemberWrapper): Pair<(MemberWrapper) -> MemberWrapper, String?> {
        // The link request runs, and can throw, before the data root's code is checked, even when
        // the result is then discarded.
        val customLinkResponse = WebApiClient.getVipMemberCustomLinkSettings(NyConfigV2.getShopId())
        var customLink = customLinkResponse.bodyOrThrow()

        val returnCode = current.vipMemberDataRoot?.returnCode
        // API0001 keeps the link with no message, and API0003 keeps it and returns the data root's
        // message. Any other code, including a missing data root, swaps in an empty link with no
        // message.
        val displayMessage: String? = if (returnCode != ReturnCodeType.API0001.toString()) {
            if (returnCode == ReturnCodeType.API0003.toString()) {
                current.vipMemberDataRoot?.message
            } else {
                customLink = VipMemberDisplayLink()
                null
            }
        } else {
            null
        }

        dataSaver.saveVipMemberDisplayLink(customLink)
        return Pair({ c: MemberWrapper -> c.copy(vipMemberDisplayLink = customLink) }, displayMessage)
    }

    suspend fun checkHasPasswordDisplaySetting(): LoginFlowResponse? {
        return try {
            // Any exception, including a failed body, is turned into null.
            LoginApiClient.checkHasPassword(NyConfigV2.getShopId().toLong()).bodyOrThrow()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun updateVipMemberDataRoot(isBinding: Boolean): (MemberWrapper) -> MemberWrapper {
        // Both requests throw on failure, and the second runs only after the first succeeds.
        var memberData = WebApiClient.getVipMemberDataRoot(NyConfigV2.getShopId(), isBinding).bodyOrThrow()

        val tradesSummary = WebApiClient.getMemberLocationTradesSummary(NyConfigV2.getShopId())
            .bodyOrThrow()

        // The trades summary fields are copied into the fetched data root before saving; with a
        // null datum, nothing is merged.
        memberData.datum?.tradesInfo?.locationTradesSum = tradesSummary.datum?.locationTradesSum
        memberData.datum?.vipMemberChannelList = tradesSummary.datum?.vipMemberChannelList
        memberData.datum?.vipMemberCustomRuleList = tradesSummary.datum?.vipMemberCustomRuleList

        dataSaver.saveVipMemberDataRoot(memberData)
        return { it.copy(vipMemberDataRoot = memberData) }
    }

    suspend fun fetchPhantomMember(): Response<PhantomMember> {
        // Raw response; the caller checks status and body, as with fetchLoginString.
        return WebApiClient.getPhantomMember()
    }

    suspend fun createExpressMemberResetPasswordRequest(
        countryCode: String,
        countryProfileId: Int?,
        cellPhone: String,
        recaptchaToken: String,
    ): ExpressResetPasswordResponse? {
        // Only phone, country and token vary. The other arguments are fixed apart from the shop id
        // and language, and body() gives null for an unsuccessful response.
        return LoginApiClient.createExpressMemberResetPasswordRequest(
            cellPhone,
            NyConfigV2.getShopId(),
            "AndroidApp",
            "Mobile",
            recaptchaToken,
            countryCode,
            countryProfileId,
            "EnterpriseScoreBased",
            "OTP",
            null,
            NyConfigV2.getLanguage(),
        ).body()
    }

    suspend fun fetchLoginString(): Response<String> {
        return LoginApiClient.getLoginString()
    }

    suspend fun fetchAccountBindingStatus(): AccountBindingStatus {
        return WebApiClient.getAccountBindingStatus()
    }

    /** Whether the member is signed in. */
    fun isLogin(): Boolean = MemberStorage.getMemberId() != 0L

    /** The VIP entry shows where the member zone hides the member's VIP info. */
    fun isVipEntryEnabled(): Boolean = !isVipMemberInfoShown()

    /** The member's code as a Code 128 barcode; null without a code. */
    suspend fun createBarcodeImage(context: Context): Bitmap? = withContext(Dispatchers.Default) {
        // An empty member code returns null before any encoding.
        val code = MemberHelper(context).memberCode().takeIf { it.isNotEmpty() } ?: return@withContext null
        val matrix = Code128Writer().encode(code, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT)
        Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).apply {
            // Pixels are set one by one on the Default dispatcher, e.g. 600 × 150 is 90,000
            // setPixel calls, with set matrix cells black and others white.
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    /** Saves the member's e-invoice carrier code; true when the shop took it. */
    suspend fun updateCarrierCode(code: String): Boolean =
        WebApiClient.updateCarrierCode(NyConfigV2.getShopId(), code).isSuccessful

    suspend fun fetchReferrerTitle() {
        // Any request exception propagates to the caller.
        val referrerTitle = WebApiClient.getReferrerTitle(NyConfigV2.getShopId())
        // The title is stored only when non-empty; a null or empty title leaves the previous
        // config value.
        referrerTitle.data?.referrerTitle?.let { title ->
            if (title.isNotEmpty()) {
                NyConfigV2.setReferrerTitle(title)
            }
        }
    }

    companion object {
        /**
         * The barcode size in pixels requested from the encoder; the bitmap uses the returned
         * matrix's own size.
         */
        private const val BARCODE_WIDTH = 600
        private const val BARCODE_HEIGHT = 150
    }
}
