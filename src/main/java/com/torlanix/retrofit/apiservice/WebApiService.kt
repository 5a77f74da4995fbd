package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.notify.EmailNotificationData
import com.torlanix.data.model.notify.EmailNotificationResponse
import com.torlanix.data.model.notify.NotifyProfileInputData
import com.torlanix.data.model.notify.NotifyProfileReturnCode
import com.torlanix.data.model.referee.HasRefereeInfoResponse
import com.torlanix.data.model.referee.LocationRefereeSetting
import com.torlanix.data.model.streaming.LiveSessionDetailResponse
import retrofit2.http.Body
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

    @GET("/webapi/referee/has-referee-info/{shopId}")
    suspend fun getIsHasRefereeInfo(
        @Path("shopId") shopId: Int,
        @Query("guid") guid: String,
        @Query("isByMember") isByMember: Boolean,
    ): HasRefereeInfoResponse

    @GET("/LiveSession/GetLiveSessionDetail")
    suspend fun getLiveSessionDetail(
        @Query("liveSessionId") liveSessionId: String,
        @Query("shopId") shopId: Int,
    ): LiveSessionDetailResponse?
}
