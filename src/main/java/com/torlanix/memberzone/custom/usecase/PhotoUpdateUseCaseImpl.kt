/*
 * Deletes a member's photo, or uploads a new one through the repository in three steps that must
 * run in order. The upload first asks for an upload URL and form fields, then sends the image
 * bytes to that URL, and finally asks the repository to check the upload. When that check returns
 * "API0001", the new avatar URL is stored and returned. If any of those calls fails, the upload
 * returns Failed; an error event is attached only for an HttpException or a non-200/204 response.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.base.agatha.event.LoggerApiErrorEvent
import com.torlanix.base.utils.ExceptionExt
import com.torlanix.base.utils.errorcode.ErrorDisplayCodeUtil
import com.torlanix.memberzone.custom.MemberPhotoRepository
import com.torlanix.retrofit.asRetrofitResponse
import retrofit2.HttpException

class PhotoUpdateUseCaseImpl(
    private val photoRepo: MemberPhotoRepository
) : PhotoUpdateUseCase {

    /**
     * All errors are swallowed, so the caller gets no signal; the stored avatar URL is cleared
     * only when the removal returns "API0001".
     */
    override suspend fun deletePhoto() {
        try {
            val removePhotoApiResponse = photoRepo.removeMemberPhoto()
            if (removePhotoApiResponse?.returnCode == "API0001") {
                photoRepo.updateAvatarUrl("")
            }
        } catch (e: Throwable) {
        }
    }

    override suspend fun uploadPhoto(imageBytes: ByteArray): PhotoUpdateResult {
        // The catch returns from uploadPhoto itself, so later steps never run after this call
        // throws.
        val uploadMemberPhotoApiResponse = try {
            photoRepo.uploadMemberPhoto()
        } catch (e: Throwable) {
            return PhotoUpdateResult.Failed()
        }

        val url = uploadMemberPhotoApiResponse?.data?.uploadUrl
        if (uploadMemberPhotoApiResponse?.returnCode != "API0001" ||
            url.isNullOrEmpty()
        ) {
            return PhotoUpdateResult.Failed()
        }

        val uploadData = uploadMemberPhotoApiResponse.data
        val uploadResponse = try {
            // Field values are turned into strings; if there are no fields, an empty map is sent.
            photoRepo.uploadPhotoFile(
                url = url,
                requestFields = uploadData?.fields?.mapValues { it.value.toString() } ?: mapOf(),
                imageBytes = imageBytes
            )
        } catch (httpException: HttpException) {
            // HttpException must be caught before Exception because it is a subclass; only
            // HttpException produces an event, with serial "99".
            return PhotoUpdateResult.Failed(
                ExceptionExt.toApiErrorEvent(
                    httpException,
                    displayCode("99")
                )
            )
        } catch (requestBuilderException: Exception) {
            return PhotoUpdateResult.Failed()
        }

        val responseCode = uploadResponse.code()
        // Any other status, such as 201, is treated as a failure.
        if (responseCode != 200 && responseCode != 204) {
            // If building the event throws, Failed still returns, with a null event.
            val loggerApiErrorEvent = try {
                val retrofitResponse = uploadResponse.asRetrofitResponse()
                val requestMethod =
                    retrofitResponse.raw().request.method
                LoggerApiErrorEvent(
                    url = url,
                    requestMethod = requestMethod,
                    statusCode = responseCode,
                    body = uploadResponse.errorBody()?.string() ?: "",
                    errorCode = displayCode("01")
                )
            } catch (e: Throwable) {
                null
            }
            return PhotoUpdateResult.Failed(loggerApiErrorEvent)
        }

        val memberPhotoUploadApiResponse = try {
            photoRepo.checkMemberPhotoUpload()
        } catch (e: Throwable) {
            return PhotoUpdateResult.Failed()
        }

        if (memberPhotoUploadApiResponse?.returnCode != "API0001") {
            return PhotoUpdateResult.Failed()
        }

        // A missing avatar URL is stored and returned as an empty string.
        val avatarUrl = memberPhotoUploadApiResponse.data?.avatarUrl ?: ""
        photoRepo.updateAvatarUrl(avatarUrl)

        return PhotoUpdateResult.Success(avatarUrl)
    }

    private fun displayCode(errorSerial: String): String {
        return ErrorDisplayCodeUtil.createDisplayCode(
            ErrorDisplayCodeUtil.Host.AWS,
            "001",
            errorSerial,
            ErrorDisplayCodeUtil.Page.MemberZone
        )
    }

    companion object
}
