/*
 * Declares the shop's login calls as Retrofit suspend functions, each returning the whole
 * Response, so a non-2xx status reaches the caller instead of throwing. Calls under /login use
 * absolute paths that replace any path of the base URL, while the member zone calls use relative
 * loginapi paths resolved against it.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.login.ExpressResetPasswordResponse
import com.torlanix.data.model.login.LoginApiResponse
import com.torlanix.data.model.login.LoginFlowResponse
import com.torlanix.data.model.login.LoginLineInfo
import com.torlanix.data.model.login.LoginResult
import com.torlanix.data.model.login.PasswordSetting
import com.torlanix.data.model.login.RegisterRequest
import com.torlanix.data.model.login.RegistrationSettingMember
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The shop's login API, reached through LoginApiClient; each part declares the calls it makes. */
interface LoginApiService {
    /**
     * Password settings, registration settings and the register result all arrive wrapped in
     * LoginApiResponse.
     */
    @GET("/login/password-setting")
    suspend fun getPasswordSetting(@Query("shopId") shopId: Int): Response<LoginApiResponse<PasswordSetting>>

    /** memberId 0 asks for the setting of a member not registered yet. */
    @GET("/login/registration-setting-member")
    suspend fun getRegistrationSettingMember(
        @Query("shopId") shopId: Int,
        @Query("memberId") memberId: Long,
    ): Response<LoginApiResponse<RegistrationSettingMember>>

    /**
     * The RegisterRequest is serialized as the request body by the Retrofit's converter.
     */
    @POST("/login/register")
    suspend fun register(@Body request: RegisterRequest): Response<LoginApiResponse<LoginResult>>

    // Member zone (the login API names no paths: each call is at /loginapi/<its name>)
    @GET("loginapi/checkHasPassword")
    suspend fun checkHasPassword(@Query("shopId") shopId: Long): Response<LoginFlowResponse>

    /**
     * Every value travels in the query string of a POST with no body; countryProfileId and email
     * are left out of the URL when null.
     */
    @POST("loginapi/createExpressMemberResetPasswordRequest")
    suspend fun createExpressMemberResetPasswordRequest(
        @Query("cellPhone") cellPhone: String,
        @Query("shopId") shopId: Int,
        @Query("source") source: String,
        @Query("device") device: String,
        @Query("recaptchaToken") recaptchaToken: String,
        @Query("countryCode") countryCode: String,
        @Query("countryProfileId") countryProfileId: Int?,
        @Query("recaptchaType") recaptchaType: String,
        @Query("verifyType") verifyType: String,
        @Query("email") email: String?,
        @Query("lang") lang: String,
    ): Response<ExpressResetPasswordResponse>

    /** The logout call. */
    @POST("loginapi/getLoginString")
    suspend fun getLoginString(): Response<String>

    /**
     * shopId is an Int here but a Long in checkHasPassword.
     */
    @GET("loginapi/getLineOAChannelInfo")
    suspend fun getLineOAChannelInfo(@Query("shopId") shopId: Int): Response<LoginLineInfo>
}
