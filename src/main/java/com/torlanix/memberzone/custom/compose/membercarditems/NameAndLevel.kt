/*
 * Draws the member's name and tier label, with an optional line about when the tier ends, for a
 * member card. The public NameAndLevel works out the display strings from CustomMemberCardData and
 * then picks one of three layouts: a basic one, an advanced row that opens the member level web
 * page, or a small-card row with an avatar and QR code. The name falls back to a welcome string,
 * and the level falls back to a non-CRM card name built from the shop name. The subtext is the
 * "infinity" text, a formatted end date, or null. Each layout shows the subtext only when the
 * hidden flag is exactly false and the subtext is not null.
 */
package com.torlanix.memberzone.custom.compose.membercarditems

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torlanix.base.compose.IconTextComposable
import com.torlanix.base.compose.clickableItem
import com.torlanix.base.compose.dpToSp
import com.torlanix.base.router.args.MemberLevelWebFragmentArgs
import com.torlanix.base.router.args.WebActivityUtils
import com.torlanix.base.utils.datetimeformatter.TimeUtils
import com.torlanix.memberzone.MemberUtilsKt
import com.torlanix.memberzone.custom.compose.MemberZoneAction
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.memberzone.v3.PhotoEditType
import com.torlanix.module.base.R
import com.torlanix.routeargs.argsgen.MemberLevelWebFragmentEntryObj
import com.torlanix.shareprefs.ShopInfoPrefs
import java.util.TimeZone

// Opens the member level web page for the given url.
private fun onMemberLevelClick(url: String?, context: Context) {
    // Builds route meta keyed by MemberLevelWebFragmentEntryObj.key, with the url packed into the
    // fragment's argument bundle, and navigates from the given context. A null url is passed
    // through unchanged.
    WebActivityUtils.createRouteMeta(
        MemberLevelWebFragmentEntryObj.key,
        MemberLevelWebFragmentArgs(url).toBundle()
    ).navigate(context)
}

/**
 * The advanced layout is a full-width clickable row with the optional avatar and bold name on the
 * left, and the level, end-date text and chevron on the right. When useSmallCard is set, it hands
 * everything to NameAndLevelWithSmallCard instead.
 */
@Composable
private fun AdvanceNameAndLevel(
    name: String,
    level: String,
    subText: String?,
    isEndDateHidden: Boolean?,
    customInfoPageUrl: String?,
    data: CustomMemberCardData,
    showAvatar: Boolean,
    onClick: ((MemberZoneAction) -> Unit)?,
    modifier: Modifier,
    useSmallCard: Boolean = false,
    onPhotoEdit: (PhotoEditType) -> Unit
) {
    // The small-card variant receives no customInfoPageUrl, so on that path the row has no click
    // that opens the level page.
    if (useSmallCard) {
        NameAndLevelWithSmallCard(
            name = name,
            level = level,
            subText = subText,
            isEndDateHidden = isEndDateHidden,
            data = data,
            showAvatar = showAvatar,
            onClick = onClick,
            modifier = modifier,
            onPhotoEdit = onPhotoEdit
        )
        // This return is needed so the clickable row below is not composed as well, which would
        // draw the card twice.
        return
    }
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableItem(
                onClick = { onMemberLevelClick(customInfoPageUrl, context) }
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the left group take only the width left over after the right group is
        // measured, so a long name cannot push the level column and chevron off the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showAvatar) {
                MemberAvatar(
                    data = data,
                    onClick = onClick,
                    onPhotoEdit = onPhotoEdit
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = name,
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(18.dp)
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = level,
                    fontSize = dpToSp(14.dp)
                )
                // Comparing with false means both a null flag (missing display settings) and a
                // null subtext hide the line.
                if (isEndDateHidden == false && subText != null) {
                    Text(
                        text = subText,
                        color = colorResource(id = R.color.cms_color_black_40),
                        fontSize = dpToSp(12.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.width(4.dp))
            // The chevron is drawn as an icon-font glyph taken from a string resource, tinted
            // lighter than the subtext.
            IconTextComposable(
                iconText = stringResource(id = R.string.ico_chevron_right),
                color = colorResource(id = R.color.cms_color_black_20),
                fontSize = dpToSp(20.dp)
            )
        }
    }
}

/**
 * The basic layout has no click handling, avatar or chevron. It shows the name above a shaded
 * level tag, and the end-date text sits beside the tag.
 */
@Composable
private fun BasicNameAndLevel(
    name: String,
    level: String,
    subText: String?,
    data: CustomMemberCardData,
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 52dp height keeps the block the same size whether or not the end-date text is
        // shown.
        Column(
            modifier = Modifier.height(52.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(18.dp)
            )
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = level,
                    modifier = Modifier
                        .background(colorResource(id = R.color.cms_color_gray_400))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = colorResource(id = R.color.cms_color_black),
                    fontSize = dpToSp(12.dp)
                )
                // Same rule as isEndDateHidden elsewhere: missing display settings or a null flag hide the
                // end date.
                if (data.vipMemberDisplaySettings?.isHiddenVipMemberLevelEndDateTime == false && subText != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = subText,
                        modifier = Modifier.padding(vertical = 2.dp),
                        color = colorResource(id = R.color.cms_color_black_40),
                        fontSize = dpToSp(12.dp)
                    )
                }
            }
        }
    }
}

/**
 * This is the public entry point. It resolves the name, level and end-date text once, then chooses
 * the advanced or basic layout. useSmallCard only matters when useAdvanced is true.
 */
@Composable
fun NameAndLevel(
    data: CustomMemberCardData,
    useAdvanced: Boolean,
    showAvatar: Boolean,
    onAction: ((MemberZoneAction) -> Unit)? = {},
    onPhotoEdit: ((PhotoEditType) -> Unit)? = {},
    modifier: Modifier,
    useSmallCard: Boolean = false,
) {
    val context = LocalContext.current
    val nonCrmName = stringResource(id = com.torlanix.R.string.memberzone_hello_welcom)
    // The name is cached per data and welcome string. An empty fullName counts as missing, so it
    // also falls back to the welcome text. getFullName receives the info-security flag, which
    // defaults to false when the settings are absent.
    val name = remember(data, nonCrmName) {
        data.vipMemberInfo?.fullName
            ?.takeIf { it.isNotEmpty() }
            ?.let { MemberUtilsKt.getFullName(data.vipMemberDisplaySettings?.IsInfoSecurityEnable ?: false, it) }
            ?: nonCrmName
    }
    val currentLevel = data.crmMemberTier
    val crmCard = data.crmShopMemberCardData
    val customInfoPageUrl = crmCard?.MemberCardSetting?.customInfoPageUrl
    // Without a CRM tier, the level label is a formatted string holding the shop name read from
    // ShopInfoPrefs.
    val level = currentLevel?.MemberCardName ?: stringResource(
        id = com.torlanix.R.string.membercard_card_name_non_crm,
        ShopInfoPrefs(context).getShopName()
    )
    // The zone id is made by prefixing "GMT" to the stored timezone. For example, a timezone of
    // "+8" gives "GMT+8". Java's TimeZone.getTimeZone returns GMT for ids it cannot parse.
    val expiredDate = currentLevel?.EndDateTime?.let {
        TimeUtils.formatTime(
            it.timeLong,
            TimeUtils.getDateFormat(),
            TimeZone.getTimeZone("GMT" + it.timezone)
        )
    }
    // The end-date text needs both a tier and CRM card data. Without either, the subtext is null
    // and no layout shows an end-date line.
    val expiredDateTime = if (currentLevel != null && crmCard != null) {
        val isInfiniteLevel = MemberUtils.isMemberLevelInfinity(currentLevel, crmCard)
        // An infinite level shows the infinity string even when an end date exists. Otherwise the
        // text is null if the tier has no EndDateTime.
        if (isInfiniteLevel) {
            stringResource(id = com.torlanix.R.string.member_zone_member_level_infinity)
        } else {
            expiredDate?.let {
                stringResource(id = com.torlanix.R.string.member_zone_member_level_expired_date, it)
            }
        }
    } else {
        null
    }
    if (useAdvanced) {
        // The nullable onPhotoEdit is wrapped so the lower layouts always get a non-null lambda. A
        // null callback makes photo edits do nothing.
        AdvanceNameAndLevel(
            name = name,
            level = level,
            subText = expiredDateTime,
            isEndDateHidden = data.vipMemberDisplaySettings?.isHiddenVipMemberLevelEndDateTime,
            customInfoPageUrl = customInfoPageUrl,
            data = data,
            showAvatar = showAvatar,
            onClick = onAction,
            modifier = modifier,
            useSmallCard = useSmallCard,
            onPhotoEdit = { onPhotoEdit?.invoke(it) }
        )
    } else {
        // The basic layout does not get isEndDateHidden. It reads the same flag straight from
        // data.
        BasicNameAndLevel(
            name = name,
            level = level,
            subText = expiredDateTime,
            data = data,
            modifier = modifier
        )
    }
}

/**
 * The small-card layout has the same left group as the advanced one, but the level and end date
 * sit under the name, and a QR code replaces the level column and chevron. The row itself has no
 * click handler.
 */
@Composable
private fun NameAndLevelWithSmallCard(
    name: String,
    level: String,
    subText: String?,
    isEndDateHidden: Boolean?,
    data: CustomMemberCardData,
    showAvatar: Boolean,
    onClick: ((MemberZoneAction) -> Unit)?,
    modifier: Modifier,
    onPhotoEdit: (PhotoEditType) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showAvatar) {
                MemberAvatar(
                    data = data,
                    onClick = onClick,
                    onPhotoEdit = onPhotoEdit
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    fontWeight = FontWeight.Bold,
                    fontSize = dpToSp(18.dp)
                )

                Spacer(modifier = Modifier.height(2.dp))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // clip comes before background so the gray fill takes the rounded 2dp corners.
                    Text(
                        text = level,
                        modifier = Modifier
                            .clip(RoundedCornerShape(2.dp))
                            .background(colorResource(id = R.color.cms_color_gray_400))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = colorResource(id = R.color.cms_color_black),
                        fontSize = dpToSp(12.dp)
                    )

                    // This uses the same visibility rule as the advanced layout: the flag must be
                    // exactly false and the subtext present.
                    if (isEndDateHidden == false && subText != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = subText,
                            color = colorResource(id = R.color.cms_color_black_40),
                            fontSize = dpToSp(12.dp)
                        )
                    }
                }
            }
        }
        // The QR code is the unweighted child, so it is measured first and stays at the end of the
        // row. The weighted name group shrinks to fit the space that is left.
        Spacer(Modifier.width(8.dp))
        QRCodeImage(
            modifier = Modifier,
            data = data
        )
    }
}
