package com.torlanix.data.model.memberzone

/** Where to upload a new member photo: a presigned storage URL and the form fields it needs. */
data class UploadMemberPhotoData(val returnCode: String? = null, val data: Data? = null) {
    data class Data(val uploadUrl: String? = null, val fields: Map<String, Any>? = null)
}

data class CheckMemberPhotoUploadData(val returnCode: String? = null, val data: Data? = null) {
    data class Data(val avatarUrl: String? = null)
}

data class RemoveMemberPhotoData(val returnCode: String? = null)
