/*
 * Contract for uploading raw image bytes and deleting the photo. Only the upload returns a result.
 */
package com.torlanix.memberzone.custom.usecase

interface PhotoUpdateUseCase {
    suspend fun uploadPhoto(imageBytes: ByteArray): PhotoUpdateResult
    suspend fun deletePhoto()
}
