/*
 * Shows a video page that cannot be played here: a poster fills the frame and a play icon is
 * centered above it, with no player. bindPoster sets up the poster with the given scale type only
 * when the data carries a poster; otherwise it leaves the view unchanged. Icon styling matches the
 * playable video view (48dp, white at alpha 204).
 */
package com.torlanix.productcard.view.component.image

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageView
import com.torlanix.module.base.R
import kotlin.jvm.JvmOverloads

@SuppressLint("UnsafeOptInUsageError")
class ProductCardVideoViewOnlyPoster @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val posterView = OverlapImageView(context)
    private val playIcon = IconTextView(context).apply {
        text = context.getString(R.string.ico_play_circle)
        setTextColor(ColorUtils.setAlphaComponent(context.getColor(R.color.cms_color_white), 204))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
    }

    /**
     * Order of addition puts the play icon above the poster.
     */
    init {
        addView(posterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bindPoster(data: PagerAdapterVideoOnlyPoster, scaleType: ImageView.ScaleType) {
        // A null poster skips setup entirely.
        data.poster?.let {
            posterView.setup(
                OverlapImage(
                    mainImageUrl = it.mainImageUrl,
                    overlapImageUrls = it.overlapImages,
                    useBlurNoviewEffect = it.needBlur,
                    scaleType = scaleType,
                )
            )
        }
    }
}
