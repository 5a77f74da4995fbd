/*
 * Declares the Retrofit endpoints the app calls for sale-page data, search and recommendation
 * settings, bundles, audience membership, popups and promotion registration. Retrofit generates
 * the implementation, and each suspend method makes one HTTP request when called from a coroutine.
 * Methods returning Response<T> do not throw on HTTP error codes, so callers must check
 * isSuccessful and handle a null body. getSearchConfigByUrl returns the body directly, so it
 * throws on a non-2xx reply. Paths that start with a slash resolve from the host root of the base
 * URL, dropping any base path, while the Google Ad Manager path has no leading slash and resolves
 * against the base URL's path; the three Jooii methods post to one URL and differ only in the body
 * type they serialize.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.core.model.salepagev2info.SalePageVideoResponse
import com.torlanix.data.model.eland.ElandRecommendProductRequestBody
import com.torlanix.data.model.eland.ElandRecommendProductResponse
import com.torlanix.data.model.googleadmanager.GoogleAdManagerAdSettingResponse
import com.torlanix.data.model.jooii.CmsRecommendationSettingResponse
import com.torlanix.data.model.jooii.I2iRequestBody
import com.torlanix.data.model.jooii.JooiiRecommendProductResponse
import com.torlanix.data.model.jooii.P2iRequestBody
import com.torlanix.data.model.jooii.W2iRequestBody
import com.torlanix.data.model.membertierevent.MemberTierEventResponse
import com.torlanix.data.model.productcard.TemplateResponse
import com.torlanix.data.model.promopopup.AudienceMembershipDto
import com.torlanix.data.model.promopopup.PopupEnabledDto
import com.torlanix.data.model.promotion.cartextrapurchase.CartExtraPurchaseResponse
import com.torlanix.data.model.promotion.salepagebundle.BundleSellingQtyRequest
import com.torlanix.data.model.promotion.salepagebundle.BundleSellingQtyResponse
import com.torlanix.data.model.promotionregister.DisplayListRequest
import com.torlanix.data.model.promotionregister.DisplayListResponse
import com.torlanix.data.model.promotionregister.InStoreRegisterRequest
import com.torlanix.data.model.promotionregister.OnlineRegisterRequest
import com.torlanix.data.model.promotionregister.RegisterResponse
import com.torlanix.data.model.recommendprodcut.ProductRecommendationConfig
import com.torlanix.data.model.salepage.BundleInfoResponse
import com.torlanix.data.model.salepage.ReelsConfigResponse
import com.torlanix.data.model.salepage.ReelsSalePageListingRequestBody
import com.torlanix.data.model.salepage.ReelsSalePageListingResponse
import com.torlanix.data.model.salepage.SalePageCommentRequestBody
import com.torlanix.data.model.salepage.SalePageCommentResponse
import com.torlanix.data.model.salepage.SalePageListResponse
import com.torlanix.data.model.salepage.SalePageSettingResponse
import com.torlanix.data.model.salepage.SpecChartResult
import com.torlanix.data.model.search.SearchConfigResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Shop context usually travels as a shopId path segment, but the popup-enabled and
 * promotion-register calls send it in a header, and the member popup call takes none; each method
 * stands alone, with no call order required.
 */
interface FtsApiService {
    /**
     * The trailing slash is part of the request path, so it must be kept to reach the same URL;
     * salePageId is a Long here while shopId is an Int.
     */
    @GET("/salepage-listing/api/salepage/salepage-video/{shopId}/{salePageId}/")
    suspend fun getProductPageVideo(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Long): Response<SalePageVideoResponse?>

    /**
     * Same path shape as the video call, trailing slash included; the nullable body type only
     * restates that Response.body() may be null.
     */
    @GET("/salepage-listing/api/salepage/settings/{shopId}/{salePageId}/")
    suspend fun getProductPageSetting(@Path("shopId") shopId: Int, @Path("salePageId") salePageId: Long): Response<SalePageSettingResponse?>

    /**
     * source defaults to AndroidApp for Kotlin callers that omit it, and specChartVersion is sent
     * as the query parameter t, so a new version value gives a distinct URL, e.g. t=3 versus t=4
     * for the same chart; unlike the two calls above, this path has no trailing slash.
     */
    @GET("/salepage-listing/api/salepage/spec-chart/{shopId}/{specChartId}")
    suspend fun getSpecChart(
        @Path("shopId") shopId: Int,
        @Path("specChartId") specChartId: Int,
        @Query("source") source: String = "AndroidApp",
        @Query("t") specChartVersion: String
    ): Response<SpecChartResult>

    /**
     * Builds the search-config URL from the base URL and shopId, whereas getSearchConfigByUrl
     * below uses the caller's URL as given and resolves it against the base URL only when it is
     * relative.
     */
    @GET("/salepage-listing/api/search/config/{shopId}")
    suspend fun getSearchConfig(@Path("shopId") shopId: Int): Response<SearchConfigResponse>

    /** The search config at a full URL (NyConfigV2.getSearchConfigUrl). */
    @GET
    suspend fun getSearchConfigByUrl(@Url url: String): SearchConfigResponse

    /**
     * The Eland request is a POST whose body carries the recommendation input, while the shop
     * stays in the path rather than in the body.
     */
    @POST("/salepage-listing/api/recommendation/salepage-listing/{shopId}/eland")
    suspend fun getElandRecommendProducts(
        @Path("shopId") shopId: Int,
        @Body requestBody: ElandRecommendProductRequestBody,
    ): Response<ElandRecommendProductResponse?>

    /**
     * Both ids are plain path segments, so a promotionId of 0 or a negative value is still sent
     * unchanged; the body type is nullable like the other sale-page reads.
     */
    @GET("/salepage-listing/api/salepage/cart-extra-purchase/{shopId}/{promotionId}")
    suspend fun getCartExtraPurchase(
        @Path("shopId") shopId: Int,
        @Path("promotionId") promotionId: Int,
    ): Response<CartExtraPurchaseResponse?>

    /**
     * version has no default and must always be given, while channel defaults to app, so a call
     * with version 2 requests ?version=2&channel=app.
     */
    @GET("/salepage-listing/api/recommendation/config/{shopId}")
    suspend fun getRecommendationConfig(
        @Path("shopId") shopId: Int,
        @Query("version") version: String,
        @Query("channel") channel: String = "app",
    ): Response<ProductRecommendationConfig>

    /**
     * [shopId]:shop id
     * [requestBody]: Request body
     */
    @POST("/salepage-listing/api/recommendation/salepage-listing/{shopId}/jooii")
    suspend fun getJooiiRecommendProductsI2i(
        @Path("shopId") shopId: Int,
        @Query("quantity") quantity: Int,
        @Query("modeId") modeId: String,
        @Query("viewType") viewType: String,
        @Body requestBody: I2iRequestBody,
    ): Response<JooiiRecommendProductResponse>

    /**
     * [shopId]:shop id
     * [requestBody]: Request body
     */
    @POST("/salepage-listing/api/recommendation/salepage-listing/{shopId}/jooii")
    suspend fun getJooiiRecommendProductsP2i(
        @Path("shopId") shopId: Int,
        @Query("quantity") quantity: Int,
        @Query("modeId") modeId: String,
        @Query("viewType") viewType: String,
        @Body requestBody: P2iRequestBody,
    ): Response<JooiiRecommendProductResponse>

    /**
     * [shopId]:shop id
     * [requestBody]: Request body
     */
    @POST("/salepage-listing/api/recommendation/salepage-listing/{shopId}/jooii")
    suspend fun getJooiiRecommendProductsW2i(
        @Path("shopId") shopId: Int,
        @Query("quantity") quantity: Int,
        @Query("modeId") modeId: String,
        @Query("viewType") viewType: String,
        @Body requestBody: W2iRequestBody,
    ): Response<JooiiRecommendProductResponse>

    /**
     * [shopId]:shop id
     */
    @GET("/salepage-listing/api/recommendation/setting-get/{shopId}/jooii")
    suspend fun getJooiiCmsRecommendationSetting(
        @Path("shopId") shopId: Int,
    ): Response<CmsRecommendationSettingResponse>

    /**
     * [shopId]:shop id
     */
    @GET("salepage-listing/api/google-ad-manager/{shopId}/config/App/V2")
    suspend fun getGoogleAdManagerAdSetting(
        @Path("shopId") shopId: Int,
    ): Response<GoogleAdManagerAdSettingResponse>

    /**
     * templateType is passed straight through as a query value and picks which template the server
     * returns for the shop; nothing here checks the value.
     */
    @GET("/salepage-listing/api/template/{shopId}")
    suspend fun getCustomFieldTemplate(
        @Path("shopId") shopId: Int,
        @Query("templateType") templateType: String,
    ): Response<TemplateResponse>

    /**
     * Get reels config
     * [shopId]:shop id
     */
    @GET("/salepage-listing/api/reels/config/{shopId}")
    suspend fun getReelsConfig(
        @Path("shopId") shopId: Int,
    ): Response<ReelsConfigResponse>

    /**
     * Reading the comment list uses POST, so the criteria in SalePageCommentRequestBody travel as
     * a body rather than in the query string.
     */
    @POST("/salepage-listing/api/salepage/comment-list/{shopId}")
    suspend fun getSalePageCommentList(
        @Path("shopId") shopId: Int,
        @Body requestBody: SalePageCommentRequestBody,
    ): Response<SalePageCommentResponse>

    /**
     * [shopId]:shop id
     * [salePageId]:sale page id
     * [requestBody]: Request body
     */
    @POST("/salepage-listing/api/reels/salepage-listing/{shopId}/{salePageId}")
    suspend fun getReelsSalePageListing(
        @Path("shopId") shopId: Int,
        @Path("salePageId") salePageId: Long,
        @Body requestBody: ReelsSalePageListingRequestBody,
    ): Response<ReelsSalePageListingResponse>

    /**
     * Get audience membership listing by ids
     * [market]: Market code
     * [shopId]: Shop ID
     * [memberCode]: Member code
     * [audienceId]: Audience ID
     */
    @GET(
        "/martech-service/api/listing/v1/membership/{market}/shop/{shopId}/member/{memberCode}/audience/{audienceId}",
    )
    /**
     * Every identifier is a path segment, and Retrofit URL-encodes path values by default, so a
     * memberCode containing a slash or a space is escaped instead of adding segments.
     */
    suspend fun getAudienceMembership(
        @Path("market") market: String,
        @Path("shopId") shopId: Int,
        @Path("memberCode") memberCode: String,
        @Path("audienceId") audienceId: Int,
    ): Response<AudienceMembershipDto?>

    /**
     * Get audience membership listing by listing ID
     * [market]: Market code
     * [shopId]: Shop ID
     * [memberCode]: Member code
     * [audienceId]: Audience ID
     * [listingId]: Listing ID
     */
    @GET(
        "/martech-service/api/listing/v1/membership/{market}/shop/{shopId}/member/{memberCode}/audience/{audienceId}/listing/{listingId}",
    )
    /**
     * Uses the same membership path with listingId added as a final segment; the nullable body
     * means a successful reply may still carry no membership.
     */
    suspend fun getAudienceMembershipByListing(
        @Path("market") market: String,
        @Path("shopId") shopId: Int,
        @Path("memberCode") memberCode: String,
        @Path("audienceId") audienceId: Int,
        @Path("listingId") listingId: Int,
    ): Response<AudienceMembershipDto?>

    /**
     * Unlike the membership calls, market and shop go in the ny-market and ny-shop-id headers,
     * with the Int written as decimal text, so 42 becomes ny-shop-id: 42.
     */
    @GET("/martech-service/popup/enabled")
    suspend fun getPopupEnabled(
        @Header("ny-shop-id") shopId: Int,
        @Header("ny-market") market: String,
    ): Response<PopupEnabledDto>

    /**
     * Takes only position and type as query parameters, and passes no shop or member identifier.
     */
    @GET("/member-display-content/api/member-popup/content")
    suspend fun getMemberTierEvent(
        @Query("position") position: String,
        @Query("type") type: String,
    ): Response<MemberTierEventResponse>

    /**
     * Reads bundle info for one sale page, with both shop and sale page in the path.
     */
    @GET("/salepage-listing/api/salepage/bundle-info/{shopId}/{salePageId}")
    suspend fun getSalePageBundleInfo(
        @Path("shopId") shopId: Int,
        @Path("salePageId") salePageId: Long,
    ): Response<BundleInfoResponse>

    /**
     * The selling-quantity lookup is a POST keyed only by shop in the path, so the
     * BundleSellingQtyRequest body decides what is queried.
     */
    @POST("/salepage-listing/api/salepage/bundle-selling-qty/{shopId}")
    suspend fun getSalePageBundleSellingQty(
        @Path("shopId") shopId: Int,
        @Body requestBody: BundleSellingQtyRequest,
    ): Response<BundleSellingQtyResponse>

    /**
     * List sale pages
     * [shopId]:shop id
     * [salePageIdOrCode]:sale page id or code
     * [supportVersion]:support version
     */
    @GET("/salepage-listing/api/mweb/salepage-list/{shopId}/{salePageIdOrCode}/{supportVersion}")
    suspend fun getSalePageListByIdOrCode(
        @Path("shopId") shopId: Int,
        @Path("salePageIdOrCode") salePageIdOrCode: String,
        @Path("supportVersion") supportVersion: Int,
    ): Response<SalePageListResponse>

    /**
     * List sale pages by ids
     * [shopId]:shop id
     * [productIds]:product ids
     * [includeSalePageGroup]:include sale page group
     * [includeInvisibleSalepage]:include invisible sale pages
     */
    @GET("/salepage-listing/api/mweb/salepage-list/{shopId}")
    suspend fun getSalePageListByIds(
        @Path("shopId") shopId: Int,
        @Query("ids") productIds: String,
        @Query("includeSalePageGroup") includeSalePageGroup: Boolean,
        @Query("includeInvisibleSalepage") includeInvisibleSalepage: Boolean,
    ): Response<SalePageListResponse>

    /**
     * The promotion-register calls take shopId as a String and send it in the N1-SHOP-ID header,
     * so callers holding the Int shop id used elsewhere must convert it first.
     */
    @POST("/promotion-register/api/promotion-registers/display-list")
    suspend fun displayPromotionRegisterList(
        @Header("N1-SHOP-ID") shopId: String,
        @Body body: DisplayListRequest
    ): Response<DisplayListResponse>

    /**
     * In-store registration sends the same header as the display list and returns the same
     * RegisterResponse type as online registration.
     */
    @POST("/promotion-register/api/promotion-registers/instore-register")
    suspend fun inStoreRegister(
        @Header("N1-SHOP-ID") shopId: String,
        @Body body: InStoreRegisterRequest,
    ): Response<RegisterResponse>

    /**
     * Online registration differs from the in-store call only in its path and request body type.
     */
    @POST("/promotion-register/api/promotion-registers/online-register")
    suspend fun onlineRegister(
        @Header("N1-SHOP-ID") shopId: String,
        @Body body: OnlineRegisterRequest,
    ): Response<RegisterResponse>
}
