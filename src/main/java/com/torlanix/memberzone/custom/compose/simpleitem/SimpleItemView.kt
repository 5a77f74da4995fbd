/*
 * Draws one full-width, tappable list row from an ItemData. The title and optional subtitle stack
 * on the left and take all free width. The optional notice tag, display value and chevron follow
 * at the right, spaced 8 dp apart, and each is composed only when its field or flag asks for it.
 * The whole row, padding included, is the click target for onItemClick.
 */
package com.torlanix.memberzone.custom.compose.simpleitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import com.torlanix.base.compose.CmsTag
import com.torlanix.base.compose.IconTextComposable
import com.torlanix.base.compose.clickableItem
import com.torlanix.base.compose.dpToSp
import com.torlanix.module.base.R

/** How a row's notice tag looks: none, or outlined in the shop's main colour. */
enum class TagStyle { None, Notice }

/** A row: title and subtitle, the value on the right, a notice tag, and a chevron. */
@Composable
fun SimpleItemView(itemData: ItemData, onItemClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.cms_color_white))
            .clickableItem(onClick = onItemClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column whatever width the tag, value and chevron leave, which
        // pushes those to the right edge.
        Column(Modifier.weight(1f)) {
            // fontColor is parsed as a colour string with toColorInt. A string it can't parse
            // throws, runCatching turns that into null, and the default dark text colour is used
            // instead; for example "#FF0000" gives red, while a typo gives the default.
            Text(
                text = itemData.title,
                color = itemData.fontColor?.let { runCatching { Color(it.toColorInt()) }.getOrNull() } ?: colorResource(R.color.cms_color_black_865),
                fontSize = dpToSp(15.dp),
            )
            itemData.subTitle?.let { Text(text = it, color = colorResource(R.color.cms_color_black_40), fontSize = dpToSp(12.dp)) }
        }
        // Both conditions are needed: a Notice style with a null noticeTag shows nothing, and so
        // does a tag text under TagStyle.None.
        if (itemData.noticeTagStyle != TagStyle.None && itemData.noticeTag != null) {
            CmsTag(text = itemData.noticeTag, fontSize = dpToSp(12.dp), horizontalPadding = 4.dp, verticalPadding = 2.dp)
        }
        itemData.displayValue?.let { Text(text = it, color = colorResource(R.color.cms_color_black_40), fontSize = dpToSp(14.dp)) }
        // The chevron is a string resource drawn as text through IconTextComposable, and it is
        // omitted when hideRightArrow is set.
        if (!itemData.hideRightArrow) {
            IconTextComposable(stringResource(R.string.ico_chevron_right), colorResource(R.color.cms_color_black_20), dpToSp(16.dp))
        }
    }
}
