/*
 * Shows three swipeable promotion registration lists (All, Available, Registered) in one pager,
 * and each page is wrapped in pull-to-refresh. The caller owns the selected tab. One effect
 * scrolls the pager when selectedTab changes, and a second reports a settled page back through
 * onTabSelected. The All page shows a sorted list of campaign cards and asks for more items as the
 * user nears the end. Available and Registered each merge an online and an in-store
 * ChannelSectionState into one list, and fall back to a single loading, empty or error view only
 * when both channels are in that same state. Each order row picks its button from the order's
 * register status, the campaign's registration start and nowMillis, and onOrderCheck decides
 * whether a spinner replaces the register button.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.torlanix.base.compose.BulletText
import com.torlanix.base.compose.ChipVerticalGrid
import com.torlanix.base.compose.CmsTag
import com.torlanix.base.compose.ComposeCmsColor
import com.torlanix.base.compose.PrimaryBtn
import com.torlanix.base.compose.ProgressBarContent
import com.torlanix.base.compose.SecondBtn
import com.torlanix.base.compose.clickableItem
import com.torlanix.base.compose.dpToSp
import com.torlanix.base.compose.updatedTabIndicatorOffset
import com.torlanix.base.compose.widthSpecifiedPagerTabIndicatorOffset
import com.torlanix.base.utils.datetimeformatter.DateTimeFormatter
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.ListType
import com.torlanix.module.promotion.registration.domain.OrderItem
import com.torlanix.module.promotion.registration.domain.PromotionItem

import kotlinx.coroutines.launch

/**
 * The order here fixes the page index of each tab, and the pager, both effects and the tab row all
 * index into it. A ListType missing from this list gets indexOf -1, which callers coerce to page
 * 0.
 */
private val listTypes = listOf(ListType.All, ListType.Available, ListType.Registered)

private val emptyOrderChannelState = OrderChannelSectionState(
    online = ChannelSectionState.Empty,
    inStore = ChannelSectionState.Empty
)

/**
 * Holds no tab state of its own: selectedTab comes in and tab changes go out through
 * onTabSelected. The default for nowMillis is evaluated on every call that omits it, so each
 * recomposition reads the clock again. The registration-time text and button states use that
 * value, so they can change between recompositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationCampaignListScreen(
    selectedTab: ListType,
    allState: ChannelSectionState,
    availableState: OrderChannelSectionState,
    registeredState: OrderChannelSectionState,
    modifier: Modifier = Modifier,
    onTabSelected: (ListType) -> Unit = {},
    onCampaignClick: (PromotionItem) -> Unit = {},
    onOrderSelected: (PromotionItem, OrderItem, ChannelType) -> Unit = { _, _, _ -> },
    onLoadMore: () -> Unit = {},
    isLoadingMore: Boolean = false,
    onOrderCheck: (PromotionItem, OrderItem) -> Boolean = { _, _ -> false },
    isTabLoading: (ListType) -> Boolean = { false },
    onRefresh: (ListType) -> Unit = {},
    nowMillis: Long = System.currentTimeMillis(),
    contentPadding: PaddingValues = PaddingValues(16.dp),
) {
    val cmsColor = ComposeCmsColor.current
    // initialPage is used only when the pager state is first created, and later changes of
    // selectedTab go through the effect below. For example, Registered gives index 2, and an
    // unknown type gives -1, which is coerced to 0.
    val pagerState = rememberPagerState(
        initialPage = listTypes.indexOf(selectedTab).coerceAtLeast(0),
        pageCount = { listTypes.size },
    )
    // Runs again each time the caller changes selectedTab. The page check skips the animation when
    // a swipe already moved the pager there, which happens after the effect below reports that
    // swipe.
    LaunchedEffect(selectedTab) {
        val target = listTypes.indexOf(selectedTab).coerceAtLeast(0)
        if (pagerState.currentPage != target) {
            pagerState.animateScrollToPage(target)
        }
    }
    // currentPage can change during a swipe or an animation before the pager settles, so the page
    // is reported only when it equals targetPage. Example: animating from page 0 to 2 makes
    // currentPage 1 while targetPage is 2, so Available is not reported. The comparison with
    // selectedTab stops a change that came from the caller from being sent straight back to it.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage == pagerState.targetPage) {
            val target = listTypes[pagerState.currentPage]
            if (target != selectedTab) onTabSelected(target)
        }
    }
    // The tab row keeps its natural height at the top, and the pager takes the remaining height
    // through weight(1f).
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(cmsColor.backgroundColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RegistrationTabRow(pagerState)
        // Setting beyondViewportPageCount to the page count keeps all three pages composed. Each
        // page therefore keeps its remembered list state and its running load-more effect while it
        // is off screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
            beyondViewportPageCount = listTypes.size,
        ) { page ->
            val type = listTypes[page]
            // The loading flag is asked for each page's own type, so a refresh started on one tab
            // shows its indicator only on that tab. onRefresh likewise receives the page's type,
            // not selectedTab.
            val isLoading = isTabLoading(type)
            PullToRefreshBox(
                isRefreshing = isLoading,
                onRefresh = { onRefresh(type) },
                modifier = Modifier.fillMaxSize(),
            ) {
                // Available passes onCampaignClick, so its card headers can be tapped, and it
                // shows the in-store notice and registration times. Registered passes none of
                // these, so its headers are not clickable.
                when (type) {
                    ListType.All -> AllSection(
                        state = allState,
                        isLoadingMore = isLoadingMore,
                        onCampaignClick = onCampaignClick,
                        onLoadMore = onLoadMore,
                        contentPadding = contentPadding,
                    )

                    ListType.Available -> OrderChannelSection(
                        state = availableState,
                        showInStoreNotice = true,
                        showRegisterTime = true,
                        emptyRes = R.string.promotion_registration_order_empty,
                        onOrderSelected = onOrderSelected,
                        onOrderCheck = onOrderCheck,
                        nowMillis = nowMillis,
                        contentPadding = contentPadding,
                        onCampaignClick = onCampaignClick,
                    )

                    ListType.Registered -> OrderChannelSection(
                        state = registeredState,
                        showInStoreNotice = false,
                        showRegisterTime = false,
                        emptyRes = R.string.promotion_registration_registered_empty,
                        onOrderSelected = onOrderSelected,
                        onOrderCheck = onOrderCheck,
                        nowMillis = nowMillis,
                        contentPadding = contentPadding,
                    )
                }
            }
        }
    }
}

/**
 * Draws the tab row for the shared pager state: a tap animates the pager, and the indicator
 * follows the pager's scroll offset. labelWidths is indexed by tab. Each label writes its measured
 * width into it, and the indicator modifier reads it to size the bar.
 */
@Composable
private fun RegistrationTabRow(pagerState: PagerState) {
    val cmsColor = ComposeCmsColor.current
    // animateScrollToPage is a suspend function, so a click handler has to launch it in a
    // coroutine scope tied to this composable.
    val scope = rememberCoroutineScope()
    val labelWidths = updatedTabIndicatorOffset(tabCount = listTypes.size)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(com.torlanix.module.base.R.color.cms_color_white),
        shadowElevation = 5.dp,
    ) {
        // selectedTabIndex follows currentPage, so the highlighted tab switches partway through a
        // swipe rather than only at its end. The built-in divider is turned off because a
        // HorizontalDivider is drawn below the Surface instead.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = colorResource(com.torlanix.module.base.R.color.cms_color_white),
            indicator = { tabPositions ->
                Box(
                    modifier = Modifier
                        .widthSpecifiedPagerTabIndicatorOffset(pagerState, tabPositions, labelWidths)
                        .fillMaxWidth()
                        .height(3.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(cmsColor.themeColor()),
                )
            },
            divider = {},
            tabs = {
        val density = LocalDensity.current
        listTypes.forEachIndexed { index, type ->
            val selected = pagerState.currentPage == index
            // Each tab is a selectable box with Role.Tab for accessibility, and indication = null
            // removes the press ripple. The remembered interaction source stays matched to its tab
            // because listTypes never changes, so the loop always runs in the same order.
            Box(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .selectable(
                        selected = selected,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Tab,
                        onClick = {
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // onTextLayout stores this label's width, converted to dp, at labelWidths[index].
                // The indicator is resized whenever the text is laid out again.
                Text(
                    text = stringResource(type.labelRes()),
                    color = if (selected) {
                        cmsColor.themeColor()
                    } else {
                        colorResource(com.torlanix.module.base.R.color.cms_color_black)
                    },
                    fontSize = dpToSp(14.dp),
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    onTextLayout = { layout ->
                        labelWidths[index] = with(density) {
                            // layout.size.width is in pixels, and density converts it to Dp, the
                            // unit the indicator modifier expects.
                            layout.size.width.toDp()
                        }
                    },
                )
            }
        }
            },
        )
    }
    // Drawn outside the shadowed Surface, so the line sits under the tab row's shadow.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(com.torlanix.module.base.R.color.cms_color_black_350),
    )
}

/**
 * Maps the All tab's state to one view. Loading, Empty and Error each fill the page, and Success
 * shows a list that can ask for more items.
 */
@Composable
private fun AllSection(
    state: ChannelSectionState,
    isLoadingMore: Boolean,
    onCampaignClick: (PromotionItem) -> Unit,
    onLoadMore: () -> Unit,
    contentPadding: PaddingValues,
) {
    when (state) {
        ChannelSectionState.Loading -> ProgressBarContent()
        ChannelSectionState.Empty -> EmptyContent(stringResource(R.string.promotion_registration_campaign_empty))
        ChannelSectionState.Error -> CenterMessage(stringResource(com.torlanix.R.string.alert_system_busy))
        is ChannelSectionState.Success -> {
            // Newest start first, and a null start counts as 0, so it sorts after any positive
            // timestamp. Example: starts 300, null, 100 give 300, 100, null. The sort is stable
            // and runs again on every recomposition.
            val promotions = state.promotions.sortedByDescending { it.startDateTime ?: 0L }
            // The list state is remembered inside the Success branch. If the state turns into
            // Loading and then back into Success, a new list state is created and scrolling starts
            // from the top.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keys must be unique in a LazyColumn, and LazyColumn throws on a repeated key.
                // This list therefore requires each promotionEngineId to appear at most once.
                items(
                    items = promotions,
                    key = { it.promotionEngineId },
                ) { item ->
                    AllCampaignCard(
                        item = item,
                        onClick = { onCampaignClick(item) },
                    )
                }
                // The progress footer is a list item too, so while it is shown it adds one to the
                // totalItemsCount that the load-more check reads.
                if (isLoadingMore) {
                    item(key = "all_load_more_progress") {
                        ProgressBarContent()
                    }
                }
            }
            // Runs outside the LazyColumn but watches the same listState. hasMore turns the check
            // off when nothing more can be loaded.
            LoadMoreOnBottomReached(
                listState = listState,
                enabled = state.hasMore,
                onLoadMore = onLoadMore,
            )
        }
    }
}

/**
 * Calls onLoadMore when the last visible item comes within buffer items of the end. derivedStateOf
 * reads the layout info on every scroll frame but only changes value when the Boolean flips, and
 * the effect is keyed on that Boolean. So onLoadMore runs once on each change from false to true,
 * not on every frame. Example: with 20 items and a buffer of 3, it fires when item 16 becomes
 * visible. A list short enough to show its last item fires it on the first layout.
 */
@Composable
private fun LoadMoreOnBottomReached(
    listState: LazyListState,
    enabled: Boolean,
    onLoadMore: () -> Unit,
    buffer: Int = 3,
) {
    // True once the last visible item is within [buffer] items of the end of the list.
    val shouldLoadMore by remember(enabled, buffer) {
        derivedStateOf {
            if (!enabled) {
                false
            } else {
                val totalItemsCount = listState.layoutInfo.totalItemsCount
                val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                lastVisibleIndex != null && totalItemsCount > 0 && lastVisibleIndex >= totalItemsCount - 1 - buffer
            }
        }
    }
    // If a load leaves the last visible item still inside the buffer, shouldLoadMore stays true
    // and this effect is not run again. The next call then needs the value to drop to false and
    // rise again.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) {
            onLoadMore()
        }
    }
}

/**
 * The whole card and its detail button call the same onClick, so both open the same campaign.
 */
@Composable
private fun AllCampaignCard(
    item: PromotionItem,
    onClick: () -> Unit,
) {
    val cmsColor = ComposeCmsColor.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickableItem(enabled = true, onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Blank labels are dropped, and the chip grid is left out entirely when none remain,
            // so the grid adds no empty spacing.
            val tags = item.nonBlankTags()
            if (tags.isNotEmpty()) {
                ChipVerticalGrid(gap = 8.dp) {
                    tags.forEach { tag ->
                        CmsTag(
                            text = tag,
                            fontSize = dpToSp(12.dp),
                            horizontalPadding = 8.dp,
                            verticalPadding = 3.dp,
                        )
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // When both dates are missing, periodText returns null and the period line is left
                // out.
                item.periodText()?.let { period ->
                    Text(
                        text = period,
                        color = cmsColor.secondaryTextColor(),
                        fontSize = dpToSp(12.dp),
                    )
                }
                Text(
                    text = item.name,
                    color = cmsColor.primaryTextColor(),
                    fontSize = dpToSp(16.dp),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            SecondBtn(
                text = stringResource(R.string.promotion_registration_campaign_go_to_detail),
                fontSize = dpToSp(14.dp),
                height = 4.dp,
                onClick = onClick,
            )
        }
    }
}

/**
 * Merges the two channel states of one tab. A single full-page view is used only when both
 * channels are Loading, both Empty or both Error. Any mix falls through to the list, where each
 * channel shows its own block. Example: online Empty with in-store Loading gives the notice,
 * nothing for online, then a spinner for in-store. Success with an empty promotions list is not
 * treated as Empty here.
 */
@Composable
private fun OrderChannelSection(
    state: OrderChannelSectionState,
    showInStoreNotice: Boolean,
    showRegisterTime: Boolean,
    emptyRes: Int,
    onOrderSelected: (PromotionItem, OrderItem, ChannelType) -> Unit,
    onOrderCheck: (PromotionItem, OrderItem) -> Boolean,
    nowMillis: Long,
    contentPadding: PaddingValues,
    onCampaignClick: ((PromotionItem) -> Unit)? = null,
) {
    val online = state.online
    val inStore = state.inStore

    when {
        online is ChannelSectionState.Loading && inStore is ChannelSectionState.Loading -> {
            ProgressBarContent()
        }

        // In the empty case the notice sits above the illustration and is padded with
        // contentPadding, so it lines up with where it would sit in the list.
        online is ChannelSectionState.Empty && inStore is ChannelSectionState.Empty -> {
            EmptyContent(
                message = stringResource(emptyRes),
                content = if (showInStoreNotice) {
                    {
                        InStoreNotice()
                    }
                } else {
                    null
                },
                contentPadding = contentPadding,
            )
        }

        online is ChannelSectionState.Error && inStore is ChannelSectionState.Error -> {
            CenterMessage(stringResource(com.torlanix.R.string.alert_system_busy))
        }

        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The notice is the first list item, and its fixed key keeps it apart from the
                // channel keys below.
                if (showInStoreNotice) {
                    item(key = "instore_notice") {
                        InStoreNotice()
                    }
                }
                // Online entries always come before in-store entries.
                channelSection(
                    state = online,
                    channel = ChannelType.Online,
                    showRegisterTime = showRegisterTime,
                    onOrderSelected = onOrderSelected,
                    onOrderCheck = onOrderCheck,
                    nowMillis = nowMillis,
                    onCampaignClick = onCampaignClick,
                )
                channelSection(
                    state = inStore,
                    channel = ChannelType.InStore,
                    showRegisterTime = showRegisterTime,
                    onOrderSelected = onOrderSelected,
                    onOrderCheck = onOrderCheck,
                    nowMillis = nowMillis,
                    onCampaignClick = onCampaignClick,
                )
            }
        }
    }
}

/**
 * Not a composable: it adds list items for one channel to the enclosing LazyColumn. Keys are
 * prefixed with the channel name, so the same promotion can appear in both channels without a key
 * clash. Example: id 42 becomes the channel name followed by "_42", once for each channel. Loading
 * and Error each add one keyed item, also prefixed by channel.
 */
private fun LazyListScope.channelSection(
    state: ChannelSectionState,
    channel: ChannelType,
    showRegisterTime: Boolean,
    onOrderSelected: (PromotionItem, OrderItem, ChannelType) -> Unit,
    onOrderCheck: (PromotionItem, OrderItem) -> Boolean,
    nowMillis: Long,
    onCampaignClick: ((PromotionItem) -> Unit)?,
) {
    when (state) {
        is ChannelSectionState.Success -> {
            val promotions = state.promotions
            items(
                items = promotions,
                key = { channel.name + "_" + it.promotionEngineId },
            ) { item ->
                OrderCampaignCard(
                    item = item,
                    channel = channel,
                    showRegisterTime = showRegisterTime,
                    nowMillis = nowMillis,
                    onOrderSelected = onOrderSelected,
                    onOrderCheck = onOrderCheck,
                    onCampaignClick = onCampaignClick?.let { onClick -> { onClick(item) } },
                )
            }
        }

        ChannelSectionState.Loading -> {
            item(key = channel.name + "_loading") {
                ProgressBarContent()
            }
        }

        // An empty channel adds no items, so next to a channel with content it leaves no mark on
        // the page.
        ChannelSectionState.Empty -> Unit

        ChannelSectionState.Error -> {
            item(key = channel.name + "_error") {
                ChannelErrorBlock()
            }
        }
    }
}

/**
 * Shows a header and then a divider and a row for each order. onOrderCheck is called during
 * composition for each order, so its loading flag is read again only when this card recomposes.
 */
@Composable
private fun OrderCampaignCard(
    item: PromotionItem,
    channel: ChannelType,
    showRegisterTime: Boolean,
    nowMillis: Long,
    onOrderSelected: (PromotionItem, OrderItem, ChannelType) -> Unit,
    onOrderCheck: (PromotionItem, OrderItem) -> Boolean,
    onCampaignClick: (() -> Unit)? = null,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CardHeader(
                item = item,
                channel = channel,
                showRegisterTime = showRegisterTime,
                nowMillis = nowMillis,
                onClick = onCampaignClick,
            )
            item.orders.forEach { order ->
                HorizontalDivider(
                    color = colorResource(com.torlanix.module.base.R.color.cms_color_black_350),
                )
                OrderRow(
                    item = item,
                    order = order,
                    channel = channel,
                    nowMillis = nowMillis,
                    onOrderSelected = onOrderSelected,
                    isLoading = onOrderCheck(item, order),
                )
            }
        }
    }
}

/**
 * The clickable modifier is applied before the padding, so the tap area covers the padded region
 * too. The same header is used on both order tabs, and only the click and the register-time line
 * differ.
 */
@Composable
private fun CardHeader(
    item: PromotionItem,
    channel: ChannelType,
    showRegisterTime: Boolean,
    nowMillis: Long,
    onClick: (() -> Unit)? = null,
) {
    val cmsColor = ComposeCmsColor.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickableItem(enabled = true, onClick = onClick) else Modifier)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = item.name,
                modifier = Modifier.weight(1f),
                color = cmsColor.primaryTextColor(),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            CmsTag(
                text = stringResource(channel.channelLabelRes()),
                fontSize = dpToSp(12.dp),
                horizontalPadding = 8.dp,
                verticalPadding = 3.dp,
            )
        }
        // A null from registerTimeText leaves the line out, so the header adds no blank space.
        if (showRegisterTime) {
            registerTimeText(item = item, nowMillis = nowMillis)?.let { message ->
                Text(
                    text = message,
                    color = colorResource(R.color.promotion_registration_text_error),
                    fontSize = dpToSp(12.dp),
                )
            }
        }
    }
}

/**
 * One order with its button. The button state comes from toCtaState, which uses the order's
 * registerStatus, the campaign's registerStartDateTime and nowMillis. The click passes the channel
 * too, so the caller knows which section the order came from.
 */
@Composable
private fun OrderRow(
    item: PromotionItem,
    order: OrderItem,
    channel: ChannelType,
    nowMillis: Long,
    onOrderSelected: (PromotionItem, OrderItem, ChannelType) -> Unit,
    isLoading: Boolean,
) {
    val state = order.registerStatus.toCtaState(item.registerStartDateTime, nowMillis)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OrderInfo(
            item = order,
            modifier = Modifier.weight(1f),
        )
        CtaSlot(
            state = state,
            isLoading = isLoading,
            onClick = { onOrderSelected(item, order, channel) },
        )
    }
}

/**
 * The created-time label always shows, even when the timestamp is null. storeName is left out when
 * null or blank, but invoiceCode is left out only when null, so an empty invoice code still adds a
 * bullet.
 */
@Composable
private fun OrderInfo(
    item: OrderItem,
    modifier: Modifier = Modifier,
) {
    val cmsColor = ComposeCmsColor.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.promotion_registration_order_created_time),
            color = colorResource(com.torlanix.module.base.R.color.cms_color_black),
            fontSize = dpToSp(12.dp),
        )
        item.orderCreatedDateTime?.let { timestamp ->
            Text(
                text = formatDateTime(timestamp),
                color = cmsColor.primaryTextColor(),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.Medium,
            )
        }
        item.storeName?.takeIf { it.isNotBlank() }?.let { storeName ->
            Text(
                text = storeName,
                color = cmsColor.primaryTextColor(),
                fontSize = dpToSp(16.dp),
                fontWeight = FontWeight.Medium,
            )
        }
        BulletText(
            text = stringResource(
                R.string.promotion_registration_order_code_format,
                item.orderCode,
            ),
            iconColor = colorResource(com.torlanix.module.base.R.color.cms_color_black_40),
        )
        item.invoiceCode?.let { invoiceCode ->
            BulletText(
                text = stringResource(
                    R.string.promotion_registration_invoice_format,
                    invoiceCode,
                ),
                iconColor = colorResource(com.torlanix.module.base.R.color.cms_color_black_40),
            )
        }
    }
}

/**
 * verticalScroll makes the box a scroll container, so a pull gesture on static text still reaches
 * the enclosing PullToRefreshBox.
 */
@Composable
private fun CenterMessage(message: String) {
    val cmsColor = ComposeCmsColor.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = message,
            color = cmsColor.secondaryTextColor(),
            fontSize = dpToSp(14.dp),
        )
    }
}

/**
 * Unlike CenterMessage, this fills only the width. That lets it sit as one item in the list while
 * the other channel still shows content.
 */
@Composable
private fun ChannelErrorBlock() {
    val cmsColor = ComposeCmsColor.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(com.torlanix.R.string.alert_system_busy),
            color = cmsColor.secondaryTextColor(),
            fontSize = dpToSp(14.dp),
        )
    }
}

@Composable
private fun InStoreNotice() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.promotion_registration_alert_bg),
                shape = RoundedCornerShape(8.dp),
            )
            .padding(12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(R.string.promotion_registration_instore_notice),
            color = colorResource(com.torlanix.module.base.R.color.cms_color_black),
            fontSize = dpToSp(14.dp),
        )
    }
}

/**
 * With no content, the illustration fills the page and can scroll, so pull-to-refresh still works.
 * With content, the content stays at the top and the illustration takes the remaining height
 * through weight(1f). Only the illustration part is inside the scroll container.
 */
@Composable
private fun EmptyContent(
    message: String,
    content: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    if (content == null) {
        EmptyIllustration(
            message = message,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        )
    } else {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(contentPadding),
            ) {
                content()
            }
            EmptyIllustration(
                message = message,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            )
        }
    }
}

@Composable
private fun EmptyIllustration(
    message: String,
    modifier: Modifier = Modifier,
) {
    val cmsColor = ComposeCmsColor.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(com.torlanix.R.drawable.no_event),
            contentDescription = null,
            modifier = Modifier.width(160.dp),
        )
        Text(
            text = message,
            modifier = Modifier.padding(top = 8.dp),
            color = cmsColor.secondaryTextColor(),
            fontSize = dpToSp(14.dp),
        )
    }
}

/**
 * Only RegisterNow can be clicked. isLoading changes only that state, replacing the button with a
 * spinner, so the same order cannot be tapped again while its check is running. NotOpenYet shows a
 * disabled button with no click handler, and Registered and Selected show a status label instead
 * of a button.
 */
@Composable
private fun CtaSlot(
    state: CtaState,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    when (state) {
        CtaState.RegisterNow -> {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = ComposeCmsColor.current.themeColor(),
                    strokeWidth = 2.dp,
                )
            } else {
                PrimaryBtn(
                    text = stringResource(R.string.promotion_registration_cta_register_now),
                    fontSize = dpToSp(14.dp),
                    height = 4.dp,
                    onClick = onClick,
                )
            }
        }

        CtaState.NotOpenYet -> {
            PrimaryBtn(
                text = stringResource(R.string.promotion_registration_cta_not_open_yet),
                enabled = false,
                fontSize = dpToSp(14.dp),
                height = 4.dp,
                disabledContainerColor = colorResource(com.torlanix.module.base.R.color.cms_color_black_40),
                textColor = colorResource(com.torlanix.module.base.R.color.cms_color_black_220),
            )
        }

        CtaState.Registered -> {
            StatusLabel(
                iconRes = R.drawable.ic_registration_registered,
                label = stringResource(R.string.promotion_registration_cta_registered),
                colorRes = R.color.promotion_registration_text_error,
            )
        }

        CtaState.Selected -> {
            StatusLabel(
                iconRes = R.drawable.ic_registration_won,
                label = stringResource(R.string.promotion_registration_cta_selected),
                colorRes = R.color.promotion_registration_text_success,
            )
        }
    }
}

/**
 * The icon has no content description, so screen readers announce only the label text.
 */
@Composable
private fun StatusLabel(
    @androidx.annotation.DrawableRes iconRes: Int,
    label: String,
    @androidx.annotation.ColorRes colorRes: Int,
) {
    val color = colorResource(colorRes)
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Text(
            text = label,
            color = color,
            fontSize = dpToSp(14.dp),
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * An exhaustive when with no else branch, so adding a ListType will not compile until it is given
 * a label here.
 */
private fun ListType.labelRes(): Int = when (this) {
    ListType.All -> R.string.promotion_registration_tab_all
    ListType.Available -> R.string.promotion_registration_tab_available
    ListType.Registered -> R.string.promotion_registration_tab_registered
}

/**
 * Also exhaustive, so a new ChannelType needs a tag label here before the code compiles.
 */
private fun ChannelType.channelLabelRes(): Int = when (this) {
    ChannelType.Online -> R.string.promotion_registration_channel_online
    ChannelType.InStore -> R.string.promotion_registration_channel_instore
}

/**
 * With both dates it formats the period string, and with only one it shows that date alone. When
 * start is missing the end date is shown, and with no dates the result is null and no line is
 * drawn.
 */
@Composable
private fun PromotionItem.periodText(): String? {
    val start = startDateTime
    val end = endDateTime
    return when {
        start != null && end != null -> {
            stringResource(
                R.string.promotion_registration_campaign_period_format,
                formatDate(start),
                formatDate(end),
            )
        }

        end != null -> formatDate(end)
        start != null -> formatDate(start)
        else -> null
    }
}

/**
 * Blank or whitespace-only labels are dropped, and the remaining labels keep their order.
 */
private fun PromotionItem.nonBlankTags(): List<String> {
    return promotionLabelList.filterNot { it.isBlank() }
}

/**
 * A registration start still after nowMillis shows the start message. Otherwise the end message
 * shows whenever an end exists, even one already in the past. Example: start 2000 and end 5000
 * give the start message at now 1000 and the end message at now 3000. With both null the result is
 * null.
 */
@Composable
private fun registerTimeText(
    item: PromotionItem,
    nowMillis: Long,
): String? {
    val startDateTime = item.registerStartDateTime
    val endDateTime = item.registerEndDateTime
    return when {
        startDateTime != null && startDateTime > nowMillis -> {
            stringResource(
                R.string.promotion_registration_register_start_time_format,
                formatDateTime(startDateTime),
            )
        }

        endDateTime != null -> {
            stringResource(
                R.string.promotion_registration_register_end_time_format,
                formatDateTime(endDateTime),
            )
        }

        else -> null
    }
}

private fun formatDate(epochMillis: Long): String {
    return DateTimeFormatter.of(epochMillis).toString()
}

/**
 * Differs from formatDate only by calling withTime() before toString(). Order timestamps and
 * registration times use this form, while campaign periods use formatDate.
 */
private fun formatDateTime(epochMillis: Long): String {
    return DateTimeFormatter.of(epochMillis).withTime().toString()
}
