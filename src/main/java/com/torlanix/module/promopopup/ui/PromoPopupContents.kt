/*
 * Renders the three pop-up templates in Compose. Each template puts its content inside PopupFrame,
 * which keeps it within a rounded box no wider than 320 dp and lays a close button over it that
 * reports DismissReason.CloseButton. Images come from loadImage, which downloads and decodes the
 * URL on the IO dispatcher and yields null while loading, Loaded on success and Failed otherwise.
 * Taps on an image or a button pass that item's link to onUrlClick. Button colours are parsed from
 * the content's strings, and the theme's colours are used when a string can't be parsed.
 */
package com.torlanix.module.promopopup.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.ComposeCmsColor
import com.torlanix.base.compose.IconTextComposable
import com.torlanix.base.compose.dpToSp
import com.torlanix.core.model.promopopup.Button
import com.torlanix.core.model.promopopup.Content
import com.torlanix.core.model.promopopup.DismissReason
import com.torlanix.module.base.R
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val PopupShape = RoundedCornerShape(8.dp)
/**
 * A cap only, so on a narrower window the pop-up shrinks below 320 dp.
 */
private val PopupMaxWidth = 320.dp

/**
 * The image template: the image alone, its link opened on a tap, with a close button. An image
 * that can't be had leaves nothing to show, so the pop-up goes away as on back (no close tracked).
 */
@Composable
fun ImagePopupContent(
    content: Content.ImageContent,
    onDismiss: (DismissReason) -> Unit,
    onUrlClick: (String) -> Unit,
    onBackPressDismiss: () -> Unit,
) {
    // While produceState still holds its initial null, nothing is drawn, so the shopper sees no
    // pop-up until the image is ready.
    when (val image = loadImage(content.image.url)) {
        null -> Unit
        // The effect is keyed on content, so the dismissal runs once for this content and not
        // again on each recomposition that sees Failed.
        ImageLoad.Failed -> LaunchedEffect(content) { onBackPressDismiss() }
        is ImageLoad.Loaded -> PopupFrame(onDismiss = onDismiss, background = Color.Transparent) {
            PopupImage(image, content.image.link, onUrlClick)
        }
    }
}

/** The text-banner template: the text, with the button after it when there is one. */
@Composable
fun TextBannerContent(
    content: Content.TextContent,
    onDismiss: (DismissReason) -> Unit,
    onUrlClick: (String) -> Unit,
) {
    PopupFrame(onDismiss = onDismiss) {
        // The 40 dp end padding keeps the text and button clear of the close button, which
        // PopupFrame places over the top end.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 40.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // With weight 1 the text takes the width the button leaves, so a long text wraps
            // instead of pushing the button out of the row.
            Text(
                text = content.text.content,
                modifier = Modifier.weight(1f),
                color = ComposeCmsColor.current.primaryTextColor(),
                fontSize = dpToSp(15.dp),
            )
            content.button?.let { PopupButton(it, onUrlClick) }
        }
    }
}

/** The card template: image, title, body and button, each shown when the content has it. */
@Composable
fun CardPopupContent(
    content: Content.CardContent,
    onDismiss: (DismissReason) -> Unit,
    onUrlClick: (String) -> Unit,
) {
    PopupFrame(onDismiss = onDismiss) {
        Column {
            // Unlike the image template, a card whose image is still loading or failed keeps
            // showing, just without the image.
            content.image?.let { source ->
                (loadImage(source.url) as? ImageLoad.Loaded)?.let { PopupImage(it, source.link, onUrlClick) }
            }
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val colors = ComposeCmsColor.current
                // Title and body each need both text and their own part to be non-null; a card
                // with neither shows only image and button.
                content.text?.title?.let {
                    Text(it.content, color = colors.primaryTextColor(), fontSize = dpToSp(17.dp), fontWeight = FontWeight.Bold)
                }
                content.text?.body?.let {
                    Text(it.content, color = colors.secondaryTextColor(), fontSize = dpToSp(14.dp))
                }
                // fillMaxWidth stretches the card's button across the padded column; the banner's
                // button keeps its natural width.
                content.button?.let { PopupButton(it, onUrlClick, Modifier.fillMaxWidth()) }
            }
        }
    }
}

/** The rounded frame of every template, with the close button at its top end. */
@Composable
private fun PopupFrame(
    onDismiss: (DismissReason) -> Unit,
    background: Color = ComposeCmsColor.current.backgroundColor(),
    content: @Composable () -> Unit,
) {
    // Order matters: padding comes before clip, so the 12 dp margin stays outside the rounded
    // shape, and background comes after clip, so the fill is rounded too.
    Box(Modifier.padding(12.dp).widthIn(max = PopupMaxWidth).clip(PopupShape).background(background)) {
        // Drawn first, so the close button declared after it sits on top.
        content()
        // Padding comes after clickable, so the 8 dp around the icon is part of the tap area.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .clickable { onDismiss(DismissReason.CloseButton) }
                .padding(8.dp),
        ) {
            // The close icon is a glyph from a string resource drawn as text, sized like the other
            // text through dpToSp.
            IconTextComposable(stringResource(R.string.ico_close), ComposeCmsColor.current.secondaryTextColor(), dpToSp(16.dp))
        }
    }
}

/**
 * The image fills the width and keeps its aspect ratio; with an empty link the click is disabled,
 * so taps do nothing.
 */
@Composable
private fun PopupImage(image: ImageLoad.Loaded, link: String, onUrlClick: (String) -> Unit) {
    Image(
        bitmap = image.bitmap.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = link.isNotEmpty()) { onUrlClick(link) },
        contentScale = ContentScale.FillWidth,
    )
}

/** A button in the content's own colours; a colour that can't be read falls back to the shop's. */
@Composable
private fun PopupButton(button: Button, onUrlClick: (String) -> Unit, modifier: Modifier = Modifier) {
    val colors = ComposeCmsColor.current
    // The clip comes before background and clickable, so both the fill and the tap ripple follow
    // the 4 dp rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(button.backgroundColor.toColor() ?: colors.primaryBtnBackground())
            .clickable { onUrlClick(button.link) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(button.text, color = button.textColor.toColor() ?: colors.primaryBtnText(), fontSize = dpToSp(14.dp))
    }
}

/**
 * parseColor throws on a string it can't read, such as "not-a-colour"; runCatching turns that into
 * null so the caller's fallback colour applies.
 */
private fun String.toColor(): Color? = runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrNull()

/**
 * Loaded carries the decoded bitmap, and Failed is a single shared object because a failure
 * carries no data.
 */
private sealed class ImageLoad {
    class Loaded(val bitmap: Bitmap) : ImageLoad()
    object Failed : ImageLoad()
}

/** Fetches the image off the main thread: null while loading. */
@Composable
private fun loadImage(url: String): ImageLoad? {
    // The url key restarts the download when the URL changes; the state object is not re-created,
    // so the last result stays until the new one is set.
    val image by produceState<ImageLoad?>(null, url) {
        value = withContext(Dispatchers.IO) {
            // A stream error and a null from decodeStream on unreadable data both become Failed;
            // use closes the stream either way.
            runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        }?.let { ImageLoad.Loaded(it) } ?: ImageLoad.Failed
    }
    return image
}
