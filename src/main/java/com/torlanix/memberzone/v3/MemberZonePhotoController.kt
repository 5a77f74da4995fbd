package com.torlanix.memberzone.v3

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.torlanix.memberzone.PhotoControllerViewModel

/** What the member does with the photo: pick a new one, or remove it. */
enum class PhotoEditType { Upload, Delete }

/** Picks a photo from the device for the member and hands its bytes to the view model. */
class MemberZonePhotoController(private val fragment: Fragment) {
    private var viewModel: PhotoControllerViewModel? = null
    private var picker: ActivityResultLauncher<String>? = null

    /** Registers the photo picker; call it in the fragment's onCreate. */
    fun initialize() {
        picker = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val bytes = uri?.let { fragment.requireContext().contentResolver.openInputStream(it)?.use { stream -> stream.readBytes() } }
            bytes?.let { viewModel?.startUploadMemberPhoto(it) }
        }
    }

    fun bindViewModel(viewModel: PhotoControllerViewModel) {
        this.viewModel = viewModel
    }

    fun doPhotoControl(type: PhotoEditType) {
        when (type) {
            PhotoEditType.Upload -> picker?.launch("image/*")
            PhotoEditType.Delete -> viewModel?.deleteMemberPhoto()
        }
    }
}
