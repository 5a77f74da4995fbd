/*
 * Declares the shop's web API calls as Retrofit suspend functions, for settings, referees, a live
 * session, the member zone, favourites and the cart. A call that returns Response<T> leaves the
 * status to its caller, who can read the body with bodyOrThrow or bodyOrNull; a call that returns
 * the model itself throws HttpException on a non-2xx status. Paths that start with a slash replace
 * any path of the base URL, while the slashless member zone paths resolve relative to it. Nullable
 * query arguments are left out of the URL when null.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.core.model.memberzone.StoreCreditAccountResponse
import com.torlanix.core.model.memberzone.VIPMemberDisplaySettings
import com.torlanix.core.model.memberzone.VipMemberDisplayLink
import com.torlanix.core.model.promotion.discount.PromotionDiscount
import com.torlanix.core.model.promotion.discount.SourcePage
import com.torlanix.data.model.memberzone.AccountBindingStatus
import com.torlanix.data.model.memberzone.BindingLineMember
import com.torlanix.data.model.memberzone.CheckMemberPhotoUploadData
import com.torlanix.data.model.memberzone.CrmMemberTier
import com.torlanix.data.model.memberzone.CrmShopMemberCard
import com.torlanix.data.model.memberzone.ECouponCount
import com.torlanix.data.model.memberzone.LineBindingDisplay
import com.torlanix.data.model.memberzone.LineJoiningRewardInfo
import com.torlanix.data.model.memberzone.MemberCardsDetailData
import com.torlanix.data.model.memberzone.MemberCardsDetailRequestBody
import com.torlanix.data.model.memberzone.MemberInfo
import com.torlanix.data.model.memberzone.MemberLineBinding
import com.torlanix.data.model.memberzone.MemberLocationTradesSummary
import com.torlanix.data.model.memberzone.MemberTierCalculateDescription
import com.torlanix.data.model.memberzone.MembershipCardMeta
import com.torlanix.data.model.memberzone.PhantomMember
import com.torlanix.data.model.memberzone.ReferrerTitle
import com.torlanix.data.model.memberzone.RemoveMemberPhotoData
import com.torlanix.data.model.memberzone.ShippingStatus
import com.torlanix.data.model.memberzone.StampPointInfo
import com.torlanix.data.model.memberzone.TotalBalancePointReturnCode
import com.torlanix.data.model.memberzone.UploadMemberPhotoData
import com.torlanix.data.model.memberzone.VipMemberDataRoot
import com.torlanix.data.model.memberzone.VipMemberItemData
import com.torlanix.data.model.memberzone.custom.CustomMemberZoneDisplayImages
import com.torlanix.data.model.memberzone.custom.CustomVipMemberDisplay
import com.torlanix.data.model.memberzone.presentvalidation.MemberPresentValidation
import com.torlanix.data.model.notify.EmailNotificationData
import com.torlanix.data.model.notify.EmailNotificationResponse
import com.torlanix.data.model.notify.NotifyProfileInputData
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.referee.HasRefereeInfoResponse
import com.torlanix.data.model.referee.LocationRefereeSetting
import com.torlanix.data.model.shoppingcart.ShoppingCartAddRequest
import com.torlanix.data.model.shoppingcart.ShoppingCartCountResponse
import com.torlanix.data.model.streaming.LiveSessionDetailResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The shop's web API, reached through WebApiClient; each part declares the calls its screens make. */
interface WebApiService {
    /** Settings: the install's push profile, and its update. */
    @GET("/webapi/notify/app-push-profile")
    suspend fun getAppPushProfile(@Query("guid") guid: String): NotifyProfileReturnCode?

    @POST("/webapi/notify/app-push-profile")
    suspend fun updateNotifyProfile(@Body input: NotifyProfileInputData)

    /** Settings: the member's e-mail (and SMS, WhatsApp) notification settings, and their update. */
    @GET("/webapi/vip-member/email-notification/{shopId}")
    suspend fun getEmailNotification(@Path("shopId") shopId: Int): EmailNotificationResponse?

    @POST("/webapi/vip-member/email-notification/{shopId}")
    suspend fun updateEmailNotification(@Path("shopId") shopId: Int, @Body input: EmailNotificationData): EmailNotificationResponse?

    /** The shop's referee setting, and the referee bound to the member (isByMember) or to the install (guid). */
    @GET("/webapi/referee/location-referee-setting/{shopId}")
    suspend fun getLocationRefereeSetting(@Path("shopId") shopId: Int): LocationRefereeSetting

    /**
     * isByMember goes out as true or false, and NySetting.getRefereeQueryFlag returns the stored
     * require-login setting for it; guid names the install.
     */
    @GET("/webapi/referee/has-referee-info/{shopId}")
    suspend fun getIsHasRefereeInfo(
        @Path("shopId") shopId: Int,
        @Query("guid") guid: String,
        @Query("isByMember") isByMember: Boolean,
    ): HasRefereeInfoResponse

    /**
     * Absolute path outside /webapi with a capitalised segment; the session id is sent as a string
     * query value.
     */
    @GET("/LiveSession/GetLiveSessionDetail")
    suspend fun getLiveSessionDetail(
        @Query("liveSessionId") liveSessionId: String,
        @Query("shopId") shopId: Int,
    ): LiveSessionDetailResponse?

    // Member zone (the member API names no paths: each call is at /webapi/<its name>)
    @GET("webapi/getPhantomMember")
    suspend fun getPhantomMember(): Response<PhantomMember>

    /**
     * shopId is a Long in this and the next call but an Int in most others; the answer is the JSON
     * object read as a string-to-string map.
     */
    @GET("webapi/getVipMemberDisplayLanguageMap")
    suspend fun getVipMemberDisplayLanguageMap(@Query("adCode") adCode: String, @Query("shopId") shopId: Long, @Query("lang") lang: String): Response<Map<String, String>>

    /**
     * Takes the same adCode, shopId and lang triple as the language map call, answering with the
     * layout model.
     */
    @GET("webapi/getVipMemberDisplayLayout")
    suspend fun getVipMemberDisplayLayout(@Query("adCode") adCode: String, @Query("shopId") shopId: Long, @Query("lang") lang: String): Response<CustomVipMemberDisplay>

    /**
     * Retrofit repeats groupList once per element, as groupList=a&groupList=b; updatedDateTime is
     * sent exactly as the caller formatted it.
     */
    @GET("webapi/getCustomMemberZoneDisplayImages")
    suspend fun getCustomMemberZoneDisplayImages(
        @Query("shopId") shopId: Int,
        @Query("type") type: String,
        @Query("updatedDateTime") updatedDateTime: String,
        @Query("groupList") groupList: List<String>,
    ): Response<CustomMemberZoneDisplayImages>

    /**
     * Returning Response keeps a non-2xx status from throwing; the caller reads it, for example
     * with bodyOrNull.
     */
    @GET("webapi/getVipMemberDisplaySettings")
    suspend fun getVipMemberDisplaySettings(@Query("shopId") shopId: Int): Response<VIPMemberDisplaySettings>

    /**
     * isBinding is sent as the text true or false.
     */
    @GET("webapi/getVipMemberDataRoot")
    suspend fun getVipMemberDataRoot(@Query("shopId") shopId: Int, @Query("isBinding") isBinding: Boolean): Response<VipMemberDataRoot>

    /**
     * Like the member tier and member card calls after it, this takes only shopId and leaves
     * status handling to the caller.
     */
    @GET("webapi/getMemberLocationTradesSummary")
    suspend fun getMemberLocationTradesSummary(@Query("shopId") shopId: Int): Response<MemberLocationTradesSummary>

    @GET("webapi/getCrmMemberTier")
    suspend fun getCrmMemberTier(@Query("shopId") shopId: Int): Response<CrmMemberTier>

    @GET("webapi/getCrmShopMemberCardInfo")
    suspend fun getCrmShopMemberCardInfo(@Query("shopId") shopId: Int): Response<CrmShopMemberCard>

    /**
     * filterId is left out of the URL when null; type is sent as given.
     */
    @GET("webapi/getECouponCount")
    suspend fun getECouponCount(@Query("shopId") shopId: Int, @Query("type") type: String, @Query("filterId") filterId: String?): Response<ECouponCount>

    /**
     * This and the next three return the model itself, so a non-2xx status throws HttpException
     * inside the coroutine.
     */
    @GET("webapi/getTotalBalancePoint")
    suspend fun getTotalBalancePoint(@Query("shopId") shopId: Int): TotalBalancePointReturnCode

    @GET("webapi/getMemberInfo")
    suspend fun getMemberInfo(@Query("shopId") shopId: Int): MemberInfo

    @GET("webapi/getStampPointInfo")
    suspend fun getStampPointInfo(@Query("shopId") shopId: Int): StampPointInfo

    /**
     * Sends no query at all, like getPhantomMember and getAccountBindingStatus.
     */
    @GET("webapi/getMembershipCardMeta")
    suspend fun getMembershipCardMeta(): MembershipCardMeta

    /**
     * A POST despite its get name: the request model travels as the body, serialized by the
     * Retrofit's converter.
     */
    @POST("webapi/getMemberCardsDetail")
    suspend fun getMemberCardsDetail(@Body body: MemberCardsDetailRequestBody): MemberCardsDetailData

    /**
     * Status is left to the caller, as with the other Response-returning calls.
     */
    @GET("webapi/getMemberTierCalculateDescription")
    suspend fun getMemberTierCalculateDescription(@Query("shopId") shopId: Int): Response<MemberTierCalculateDescription>

    /**
     * presentType is a free string; the answer is the model itself, so a non-2xx status throws.
     */
    @GET("webapi/getMemberPresentValidation")
    suspend fun getMemberPresentValidation(@Query("shopId") shopId: Int, @Query("presentType") presentType: String): MemberPresentValidation

    @GET("webapi/getReferrerTitle")
    suspend fun getReferrerTitle(@Query("shopId") shopId: Int): ReferrerTitle

    @GET("webapi/getShippingStatus")
    suspend fun getShippingStatus(@Query("shopId") shopId: Int): Response<ShippingStatus>

    /**
     * Passes lang as a query value alongside shopId; the model is returned directly, so a non-2xx
     * status throws.
     */
    @GET("webapi/getStoreCreditAccount")
    suspend fun getStoreCreditAccount(@Query("shopId") shopId: Int, @Query("lang") lang: String): StoreCreditAccountResponse

    @GET("webapi/getVipMemberCustomLinkSettings")
    suspend fun getVipMemberCustomLinkSettings(@Query("shopId") shopId: Int): Response<VipMemberDisplayLink>

    /**
     * cardId is a Long and type an Int; appVersion and isNeedQuery go out as text, the boolean as
     * true or false.
     */
    @GET("webapi/getVipMemberItem")
    suspend fun getVipMemberItem(
        @Query("shopId") shopId: Int,
        @Query("cardId") cardId: Long,
        @Query("type") type: Int,
        @Query("appVersion") appVersion: String,
        @Query("isNeedQuery") isNeedQuery: Boolean,
    ): Response<VipMemberItemData>

    @GET("webapi/getAccountBindingStatus")
    suspend fun getAccountBindingStatus(): AccountBindingStatus

    /**
     * The answer is a JSON array read as a list of ints.
     */
    @GET("webapi/getMemberCollectionIds")
    suspend fun getMemberCollectionIds(@Query("shopId") shopId: Int): Response<List<Int>>

    /**
     * A POST with no body parameter: Retrofit sends an empty body, and carrierCode travels
     * URL-encoded in the query string.
     */
    @POST("webapi/updateCarrierCode")
    suspend fun updateCarrierCode(@Query("shopId") shopId: Int, @Query("carrierCode") carrierCode: String): Response<Unit>

    /**
     * Nine query values; the four nullable ones are dropped when null, and sourcePage goes through
     * the Retrofit's string conversion, which by default is its toString().
     */
    @GET("webapi/getPromotionDiscount")
    suspend fun getPromotionDiscount(
        @Query("pageSize") pageSize: Int,
        @Query("pageLimit") pageLimit: Int,
        @Query("orderBy") orderBy: String?,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int,
        @Query("typeDef") typeDef: String?,
        @Query("source") source: String?,
        @Query("crmShopMemberCardId") crmShopMemberCardId: Int?,
        @Query("sourcePage") sourcePage: SourcePage,
    ): PromotionDiscount

    /**
     * platform and appVer are plain strings chosen by the caller.
     */
    @GET("webapi/getLineBindingDisplay")
    suspend fun getLineBindingDisplay(@Query("shopId") shopId: Int, @Query("platform") platform: String, @Query("appVer") appVer: String): Response<LineBindingDisplay>

    /**
     * All six values travel in the query string of a body-less POST; cellPhone, countryCode and
     * countryProfileId are omitted when null.
     */
    @POST("webapi/bindLineMember")
    suspend fun bindLineMember(
        @Query("cellPhone") cellPhone: String?,
        @Query("shopId") shopId: Int,
        @Query("accessToken") accessToken: String,
        @Query("appVer") appVer: String,
        @Query("countryCode") countryCode: String?,
        @Query("countryProfileId") countryProfileId: Int?,
    ): Response<BindingLineMember>

    @GET("webapi/getMemberIsLineBinding")
    suspend fun getMemberIsLineBinding(@Query("shopId") shopId: Int, @Query("memberId") memberId: Long): Response<MemberLineBinding>

    /**
     * lang and appVer sit in the query beside shopId; the caller reads the status from the
     * Response.
     */
    @GET("webapi/getLineJoiningRewardInfo")
    suspend fun getLineJoiningRewardInfo(@Query("shopId") shopId: Int, @Query("appVer") appVer: String, @Query("lang") lang: String): Response<LineJoiningRewardInfo>

    /**
     * POST with query values only, like the two photo calls after it; the model is returned
     * directly, so a non-2xx status throws.
     */
    @POST("webapi/uploadMemberPhoto")
    suspend fun uploadMemberPhoto(@Query("shopId") shopId: Int, @Query("fileExtension") fileExtension: String): UploadMemberPhotoData

    @POST("webapi/checkMemberPhotoUpload")
    suspend fun checkMemberPhotoUpload(@Query("shopId") shopId: Int): CheckMemberPhotoUploadData

    @POST("webapi/removeMemberPhoto")
    suspend fun removeMemberPhoto(@Query("shopId") shopId: Int): RemoveMemberPhotoData

    /**
     * Absolute path outside /webapi, with shopId placed in the path and URL-encoded.
     */
    @GET("/member-collection/{shopId}/collection-names")
    suspend fun getMemberCollectionNames(@Path("shopId") shopId: Int): Response<List<String>>

    /** The sale pages that this member or visitor keeps as favourites. */
    @GET("/favorite/{shopId}/salepages")
    suspend fun getFavoriteSalePageIds(@Path("shopId") shopId: Int): Response<List<Int>>

    /**
     * Adding and removing share one path and differ only in verb; Response<Unit> ignores any body
     * the server sends.
     */
    @POST("/favorite/{shopId}/salepages/{salePageId}")
    suspend fun addFavoriteSalePage(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Int): Response<Unit>

    @DELETE("/favorite/{shopId}/salepages/{salePageId}")
    suspend fun removeFavoriteSalePage(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Int): Response<Unit>

    /** Adds a SKU of a sale page to the cart; the answer holds the cart's new item count. */
    @POST("/shopping-cart/{shopId}/items")
    suspend fun addShoppingCartItem(@Path("shopId") shopId: Int, @Body request: ShoppingCartAddRequest): Response<ShoppingCartCountResponse>
}
