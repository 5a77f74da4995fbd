/*
 * Draws the member card's round avatar and the QR code of its default card. The avatar bitmap
 * loads off the main thread from the personal info's URL into a produced state keyed on that URL,
 * so a new URL restarts the load and the circle stays plain grey until a bitmap decodes. A tap
 * opens a platform list dialog whose rows map back to PhotoEditType values passed to onPhotoEdit.
 * The QR code is encoded into a fixed-size bitmap once per distinct code, and nothing is drawn
 * when there is no code.
 */
package com.torlanix.memberzone.custom.compose.membercarditems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torlanix.R
import com.torlanix.base.compose.clickableItem
import com.torlanix.memberzone.custom.compose.MemberZoneAction
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.v3.PhotoEditType
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The member's photo in a circle; a tap offers to change it, or to remove it when there is one. */
@Composable
fun MemberAvatar(
    data: CustomMemberCardData,
    onClick: ((MemberZoneAction) -> Unit)?,
    onPhotoEdit: (PhotoEditType) -> Unit,
) {
    val avatarUrl = data.personalInfo.avatarUrl
    // The state starts at null and the block reruns when avatarUrl changes. An empty URL yields
    // null without opening a connection, and any failure to open or decode the stream is absorbed
    // by runCatching, so a bad URL just leaves the grey circle.
    val photo by produceState<Bitmap?>(null, avatarUrl) {
        value = avatarUrl.takeIf { it.isNotEmpty() }?.let { url ->
            withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
        }
    }
    // The click lambda below is not composable, so the context and every label are read here,
    // during composition.
    val context = LocalContext.current
    val editLabel = stringResource(R.string.memberzone_photo_edit)
    // listOfNotNull drops the Delete pair when avatarUrl is empty, so with no photo only Upload is
    // offered. The list order is the dialog's row order, and the row index `which` indexes back
    // into this same list.
    val choices = listOfNotNull(
        PhotoEditType.Upload to stringResource(R.string.memberzone_photo_upload),
        (PhotoEditType.Delete to stringResource(R.string.memberzone_photo_delete)).takeIf { avatarUrl.isNotEmpty() },
    )
    Box(
        Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(colorResource(com.torlanix.module.base.R.color.cms_color_gray_400))
            .semantics { contentDescription = editLabel }
            .clickableItem {
                AlertDialog.Builder(context)
                    .setItems(choices.map { it.second }.toTypedArray()) { _, which -> onPhotoEdit(choices[which].first) }
                    .show()
            },
    ) {
        // Until a bitmap arrives, or if it never does, the Box shows only its background colour.
        photo?.let {
            Image(it.asImageBitmap(), stringResource(R.string.memberzone_avatar), Modifier.size(48.dp), contentScale = ContentScale.Crop)
        }
    }
}

/** The QR code of the member's default membership card, when the member has one. */
@Composable
fun QRCodeImage(modifier: Modifier, data: CustomMemberCardData) {
    // Returns before composing anything when there is no card or its code is empty, so no space is
    // taken.
    val code = data.personalInfo.card?.code?.takeIf { it.isNotEmpty() } ?: return
    // Keyed on code, so the matrix and bitmap are rebuilt only when the code changes, not on every
    // recomposition.
    val image = remember(code) {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888).apply {
            // Fills the bitmap pixel by pixel, 120 × 120 = 14,400 setPixel calls: a set module
            // becomes black and every other pixel white. The 120-pixel bitmap is then scaled into
            // 56 dp.
            for (x in 0 until QR_SIZE) for (y in 0 until QR_SIZE) setPixel(x, y, if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        }.asImageBitmap()
    }
    Image(image, stringResource(R.string.memberzone_card_qr_code), modifier.size(56.dp))
}

private const val QR_SIZE = 120
