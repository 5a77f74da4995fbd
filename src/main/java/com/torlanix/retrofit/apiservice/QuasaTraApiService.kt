/*
 * Posts a staff-board coordinate request to a fixed bridge path that takes no parameters, so only
 * the dc-domain header value and the request body vary between calls.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.staffboard.CoordinateResponse
import com.torlanix.data.model.staffboard.StaffBoardCoordinateRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface QuasaTraApiService {

    @POST("/api/v1/bridge/66544d1b86457144cca7c043")
    suspend fun getStaffBoardCoordinate(
        @Header("dc-domain") dcDomain: String,
        @Body requestBody: StaffBoardCoordinateRequestBody,
    ): Response<CoordinateResponse>
}
