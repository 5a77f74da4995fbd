/*
 * Handles member photo requests and keeps the avatar URL in the shared member state up to date.
 * Three calls pass the shop id to WebApiClient to check, request or remove an upload.
 * uploadPhotoFile posts image bytes with caller-supplied form fields to a given URL through
 * AwsS3ApiClient. updateAvatarUrl writes the new URL into the personal info held by
 * MemberWrapperStateHolder.
 */
package com.torlanix.memberzone.custom

import com.torlanix.base.api.AwsS3ApiClient
import com.torlanix.base.api.WebApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.data.model.memberzone.CheckMemberPhotoUploadData
import com.torlanix.data.model.memberzone.RemoveMemberPhotoData
import com.torlanix.data.model.memberzone.UploadMemberPhotoData
import com.torlanix.memberzone.custom.state.MemberWrapperStateHolder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Response

class MemberPhotoRepository(
    private val memberWrapperState: MemberWrapperStateHolder,
) {
    suspend fun checkMemberPhotoUpload(): CheckMemberPhotoUploadData? {
        return WebApiClient.checkMemberPhotoUpload(NyConfigV2.getShopId())
    }

    suspend fun uploadMemberPhoto(): UploadMemberPhotoData? {
        // The requested type "jpg" matches the image/jpeg content type used in uploadPhotoFile.
        return WebApiClient.uploadMemberPhoto(NyConfigV2.getShopId(), "jpg")
    }

    suspend fun removeMemberPhoto(): RemoveMemberPhotoData? {
        return WebApiClient.removeMemberPhoto(NyConfigV2.getShopId())
    }

    suspend fun uploadPhotoFile(
        url: String,
        requestFields: Map<String, String>,
        imageBytes: ByteArray,
    ): Response<ResponseBody> {
        val requestBody = imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())
        val formFields = requestFields.mapValues { (_, value) ->
            value.toRequestBody(MultipartBody.FORM)
        }.toMutableMap()
        // Added after the text fields, so it comes after them in the map's order, or replaces the
        // value in place if requestFields already had a "file" key.
        formFields["file"] = requestBody
        return AwsS3ApiClient.uploadPhoto(url, formFields)
    }

    fun updateAvatarUrl(avatarUrl: String) {
        // Copies personalInfo so that only avatarUrl changes and its other fields are kept.
        memberWrapperState.updateState {
            copy(
                personalInfo = personalInfo.copy(avatarUrl = avatarUrl),
            )
        }
    }

    companion object
}
