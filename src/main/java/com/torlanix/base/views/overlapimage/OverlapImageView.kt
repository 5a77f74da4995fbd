package com.torlanix.base.views.overlapimage

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

/** Shows an [OverlapImage]: the main image with the overlap images over it, all in its scale type. */
class OverlapImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun setup(image: OverlapImage) {
        removeAllViews()
        (listOf(image.mainImageUrl) + image.overlapImageUrls).forEach { url ->
            addView(ImageView(context).apply {
                scaleType = image.scaleType
                load(url)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // The blur needs API 31; below it the image shows sharp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRenderEffect(
                if (image.useBlurNoviewEffect) RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP) else null
            )
        }
    }

    /** Fetches [url] off the main thread; an image that can't be had leaves the view empty. */
    private fun ImageView.load(url: String) {
        thread {
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            post { setImageBitmap(bitmap) }
        }
    }
}
