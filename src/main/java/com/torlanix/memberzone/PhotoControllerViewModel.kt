package com.torlanix.memberzone

/** What the member photo controller asks of its view model. */
interface PhotoControllerViewModel {
    fun startUploadMemberPhoto(imageBytes: ByteArray)
    fun deleteMemberPhoto()
}
