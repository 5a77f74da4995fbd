/*
 * Shows a full-screen feed of product reels: a vertical pager of reels, each holding a horizontal
 * media viewer with video playback, tracking callbacks and overlay buttons for closing,
 * favourites, cart, sharing and a product card. Both view models are built on one shared data
 * source, which the activity configures before setup and updates with the current image's content
 * source before favourite and cart actions. The view model's saved pager state seeds only pages
 * composed before the first page commits; a SideEffect then sets a guard that turns it off.
 * Age-restricted reels are blurred under a dialog until the restriction live data reports true.
 * Leaving through back or a close button sends the caller the image page and video state, but only
 * while the first reel is current.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.media3.common.util.UnstableApi
import com.torlanix.base.compose.clickableWithoutRipple
import com.torlanix.base.compose.iconFontFamily
import com.torlanix.base.compose.toTextUnit
import com.torlanix.base.helper.ShoppingCartCountHelper
import com.torlanix.base.router.ShoppingCartNavigator
import com.torlanix.base.views.overflowindicator.OverflowIndicatorComposable
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.module.base.R
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.product.RestrictedProduct
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.MainProductViewer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.rememberProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsArgs
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsFrom
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductReelsSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductVideoSyncState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductViewerPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelModeTrackingMode
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.AgeRestrictionDialog
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.AutoScrollEffect
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.BlurDialogBox
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.NumberBadge
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ProductCardFavButton
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ReelsEmptyView
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ReelsProductCard
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ReelsVideoPlayEffect
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ReelsVideoTrackingEffect
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.rememberProductCardFavButtonState
import com.torlanix.productcard.repo.DefaultProductCardDataSource
import com.torlanix.productcard.viewmodel.ProductCardViewModel
import com.torlanix.productcard.viewmodel.ProductCardViewModelFactory
import com.torlanix.productcard.viewmodel.livedatamap.observeAsState
import com.torlanix.routeargs.argsgen.productReelsRoute
import com.torlanix.theme.setNyThemeContent
import kotlinx.coroutines.launch

/**
 * Hosts the reels screen. Back and the two close buttons go through finishWithResult. The empty
 * view's back button and declining the age dialog on the last reel call finish directly, so those
 * paths never call setResult here.
 */
class ProductReelsActivity : AppCompatActivity() {

    /**
     * Read from the launching route. As built in navigate, it holds the caller's sync state, the
     * sale page the reels start from, and whether the screen was opened from the shopping cart.
     */
    private val args: ProductReelsArgs by routeArgs()

    /**
     * A single instance is passed to both view models. The tracking mode, content source and
     * session id set on it are therefore seen by both.
     */
    private val productCardDataSource = ReelsProductCardDataSource(DefaultProductCardDataSource())

    /**
     * Created lazily on first access. The factory gets this activity and the shared data source.
     */
    private val productCardViewModel: ProductCardViewModel by viewModels {
        ProductCardViewModelFactory(this, productCardDataSource)
    }

    /**
     * Built from the route arguments and the shared data source. It is first touched in onCreate
     * by setup, which runs after the tracking mode is set on the data source.
     */
    private val reelsViewModel: ProductReelsViewModel by viewModels {
        ProductReelsViewModel.Factory(args, productCardDataSource, this)
    }

    /**
     * Starts true, so leaving before any page has committed still returns a result. Each commit of
     * the current page sets it to whether that page is index 0. Scrolling to reel 2 turns the
     * result off, and scrolling back to reel 0 turns it on again.
     */
    private var shouldReturnResult = true

    /**
     * Read by finishWithResult for the current image page and its video state. While it is null,
     * the result reports page 0 with no video state. It is separate from the local pagerState
     * remembered per vertical page in the composition.
     */
    internal var pagerState: ProductPagerState? = null

    /**
     * Hands out the view model's initial pager state only until some page commits its first
     * composition, when the SideEffect sets the guard. Pages composed after that get null, so they
     * start at image 0 with nothing to seek. Example: if the saved state is image 2 and reel 0
     * commits, reel 1 later opens at image 0.
     */
    private val initChecker = object {
        private var guard = false

        fun getViewerState() = if (guard) null else reelsViewModel.pagerState

        fun setGuard(value: Boolean) {
            guard = value
        }
    }

    /**
     * Resolves the current image's content through the pager, then asks the reels view model,
     * through its getContentSourceLabel extension, for that content's label. It returns null when
     * the pager has no current content.
     */
    fun currentContentSource(pagerState: ProductPagerState): String? {
        val productContent = pagerState.currentContent ?: return null
        return with(reelsViewModel) { productContent.getContentSourceLabel() }
    }

    /**
     * Called just before favourite and cart actions, so the shared data source holds the source of
     * the image the user was looking at when the action is sent.
     */
    fun storeContentSource(pagerState: ProductPagerState) {
        val contentSource = currentContentSource(pagerState)
        // A null content source is stored as-is, replacing any earlier one.
        productCardDataSource.setContentSource(contentSource)
    }

    /**
     * Leaving through here sends the caller the current image index and video position, ended and
     * playing state. The caller can then resume where the reel left off.
     */
    @OptIn(markerClass = [UnstableApi::class])
    fun finishWithResult() {
        // The flag is false once a reel other than the first is current. In that case no result is
        // set and the caller gets none from this path. Example: image 3 showing a playing video at
        // 4000 ms gives page 3, position 4000, isEnded false, isPlaying true.
        if (shouldReturnResult) {
            // A null pagerState falls back to page 0.
            val currPage = pagerState?.currentPage ?: 0
            // videoStates is looked up by the image page index. A page without an entry yields
            // null, and the result then carries no video state.
            val currState = pagerState?.videoStates?.get(currPage)
            val resultIntent = Intent().apply {
                val state = ProductViewerPagerState(
                    currentPage = currPage,
                    currentPageVideoState = currState?.run {
                        ProductVideoSyncState(
                            position = currentPosition,
                            isEnded = isEnded,
                            isPlaying = isPlaying
                        )
                    }
                )
                // The caller reads the result under this exact key, wrapped in
                // ProductReelsSyncState.
                putExtra("ProductReelsActivity.extra_result", ProductReelsSyncState(state))
            }
            // Set only on the first reel. Otherwise the activity result keeps the platform default
            // of RESULT_CANCELED.
            setResult(RESULT_OK, resultIntent)
        }
        // Runs any exit transition set on the window before finishing. The finish that follows
        // goes through the override below, so the fade-scale exit still plays.
        ActivityCompat.finishAfterTransition(this)
    }

    /**
     * Every exit reaches this override, whether through finishAfterTransition, the empty view, or
     * declining on the last reel.
     */
    override fun finish() {
        super.finish()
        // Applied after super.finish. The returning screen enters with none_anim while this one
        // fades and scales out, mirroring the fade_scale_in that navigate sets on entry.
        overridePendingTransition(com.torlanix.R.anim.none_anim, R.anim.fade_scale_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars. The Scaffold's innerPadding keeps the top buttons
        // and the viewer clear of them.
        enableEdgeToEdge()

        // The view type string from resources becomes the tracking mode that the data source
        // attaches to add-to-cart actions.
        val viewType = getString(R.string.fa_reel_mode_view_type)
        // The data source is configured before setup and before any content is set. The first
        // product requests therefore see this tracking mode.
        productCardDataSource.setAddShoppingCartMode(ReelModeTrackingMode(viewType))

        // Touches reelsViewModel for the first time, so the view model is created here with the
        // route arguments already available.
        reelsViewModel.setup()

        // Tied to this activity's lifecycle and always enabled. System back therefore ends in
        // finishWithResult rather than the default finish, so the sync result is returned.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })

        // Each change in the restriction live data makes the product card view model refresh its
        // products, so cards reflect the new restriction state.
        RestrictedProduct.getRestrictionLiveData().observe(this) {
            productCardViewModel.refreshProducts()
        }

        // Sets the Compose content inside the app theme. Context, scope and icon font are captured
        // once here for all pages.
        setNyThemeContent {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val fontFamily = iconFontFamily()

            // The Scaffold is used only for its innerPadding, which the viewer and top overlays
            // apply.
            Scaffold(Modifier.fillMaxSize()) { innerPadding ->
                if (reelsViewModel.emptyState.value) {
                    // Shown instead of the pager while emptyState is true. Its back button calls
                    // finish, so no sync result is set.
                    ReelsEmptyView(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.cms_color_black)),
                        onBackClick = {
                            finish()
                        }
                    )
                } else {
                    // The pager's page count and every per-page lookup read this state, so an
                    // updated reels list recomposes the pager.
                    val reelsState = reelsViewModel.reels.collectAsState()
                    // Keyed on the view model, so it launches once per view model instance.
                    // CollectReels gets the reels state and this activity.
                    LaunchedEffect(reelsViewModel) {
                        CollectReels(reelsState, this@ProductReelsActivity)
                    }
                    // The count lambda reads the current list size, so pages appear as the list
                    // grows. The vertical pager always starts at reel 0; only the image page
                    // inside a reel is restored.
                    val verticalPagerState = rememberPagerState(initialPage = 0) {
                        reelsState.value.size
                    }
                    // Page content is composed lazily, so the per-page effects and states below
                    // exist only for pages the pager currently composes.
                    VerticalPager(
                        state = verticalPagerState,
                        modifier = Modifier.fillMaxSize()
                    ) { verticalPageIndex ->
                        LaunchedEffect(verticalPageIndex) {
                            // Keyed on the page index, so it runs each time a page enters
                            // composition. It gets the reels state, that index and this activity.
                            PrefetchReels(reelsState, verticalPageIndex, this@ProductReelsActivity)
                        }
                        // The value is null until the live data emits. Only true counts as
                        // verified.
                        val isAgeVerified = reelsViewModel.restrictedLiveData.observeAsState().value
                        val isVerticalPageRestricted = reelsState.value[verticalPageIndex].isRestricted
                        // A restricted reel with isAgeVerified null or false shows the dialog. A
                        // restricted reel with true hides it. An unrestricted reel never shows it.
                        val isShowAgeRestriction = isVerticalPageRestricted && isAgeVerified != true

                        // Read here so that a page recomposes when it becomes the current one.
                        val isCurrentPage = verticalPagerState.currentPage == verticalPageIndex
                        // Runs after every successful composition of a page. The result flag is
                        // written by the current page only; the guard by whichever page committed.
                        SideEffect {
                            // Only return the sync result while on the first page
                            if (isCurrentPage) shouldReturnResult = verticalPageIndex == 0
                            // The initial viewer state only applies to the first composition
                            initChecker.setGuard(true)
                        }

                        // Null once the guard is set, so both the video state and the start page
                        // fall back below.
                        val viewerState = initChecker.getViewerState()
                        val currentVideoState = viewerState?.currentPageVideoState
                        // Falls back to image 0 when there is no saved state.
                        val currPage = viewerState?.currentPage ?: 0
                        // Main content
                        val pagerState = rememberProductPagerState(reelsState.value[verticalPageIndex].pagerContents, currPage)
                        // Remembered per vertical page, so each reel keeps its own favourite
                        // button state.
                        val favButtonState = rememberProductCardFavButtonState()
                        // Keyed on the page's pager state, so it runs once per remembered pager.
                        // SeekVideo receives the saved video state and page, which are null and 0
                        // for pages composed after the guard is set.
                        LaunchedEffect(pagerState) {
                            SeekVideo(this@ProductReelsActivity, pagerState, currentVideoState, currPage)
                        }

                        // when current vertical page is selected, then play video.
                        ReelsVideoPlayEffect(
                            isAutoPlay = {
                                if (isShowAgeRestriction) false else true
                            },
                            index = verticalPageIndex,
                            productPagerState = pagerState,
                            reelsPagerState = verticalPagerState
                        )
                        // Progress is reported as a percent string, for example 25 becomes "25%".
                        // The seconds watched of a video left before its end are passed as a string.
                        ReelsVideoTrackingEffect(
                            verticalPageIndex = verticalPageIndex,
                            verticalPagerState = verticalPagerState,
                            pagerState = pagerState,
                            onVideoStart = { index, lastPosition ->
                                reelsViewModel.reportPlayProgress(
                                    verticalPageIndex,
                                    index,
                                    lastPosition
                                )
                            },
                            onVideoProgress = { index, lastPosition, progress ->
                                reelsViewModel.reportVideoPercent(
                                    verticalPageIndex,
                                    index,
                                    lastPosition,
                                    "$progress%"
                                )
                            },
                            onVideoStop = { index, lastPosition ->
                                reelsViewModel.reportWatchDuration(
                                    verticalPageIndex,
                                    index,
                                    lastPosition
                                )
                            },
                            onVideoEnd = { index, duration, leaveSeconds ->
                                reelsViewModel.reportLeave(
                                    verticalPageIndex,
                                    index,
                                    duration,
                                    leaveSeconds.toString()
                                )
                            },
                        )
                        // The reel content is always composed. When showBlur is true,
                        // dialogContent is laid over it, with a translucent white layer that
                        // swallows clicks and a close button kept on top.
                        BlurDialogBox(
                            modifier = Modifier
                                .fillMaxSize(),
                            showBlur = isShowAgeRestriction,
                            dialogContent = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(
                                            colorResource(R.color.cms_color_white).copy(alpha = 0.5f)
                                        )
                                        .clickableWithoutRipple {
                                            // Consume clicks so they don't reach the content below
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // While a reel follows this one, declining moves to the next
                                    // vertical page. On the last reel there is nowhere to go, so
                                    // declining closes the screen.
                                    val isShowButtonDivider = verticalPageIndex < reelsState.value.size - 1
                                    // Chosen on each composition from the list size. Example: with
                                    // 5 reels, page 3 gives 3 < 4, so the dialog scrolls to page
                                    // 4. Page 4 gives 4 < 4, which is false, so the dialog closes
                                    // the screen.
                                    val onClickSecondary: () -> Unit = if (isShowButtonDivider) {
                                        {
                                            // Launched in the composition's scope because
                                            // scrollToPage suspends.
                                            coroutineScope.launch {
                                                // Jumps to the next page without animation. The
                                                // target is based on the pager's current page, not
                                                // on this page's index.
                                                verticalPagerState.scrollToPage(verticalPagerState.currentPage + 1)
                                            }
                                        }
                                    } else {
                                        {
                                            // Plain finish, so leaving here sets no sync result
                                            // even when this is reel 0.
                                            finish()
                                        }
                                    }
                                    // The dialog hides only after enableRestrictedMode makes isAgeVerified
                                    // emit true. That flips isShowAgeRestriction on recomposition.
                                    AgeRestrictionDialog(
                                        modifier = Modifier.fillMaxWidth(0.7f),
                                        showNextButton = isShowButtonDivider,
                                        onClickSecondary = onClickSecondary,
                                        onClickPrimary = { reelsViewModel.enableRestrictedMode() }
                                    )
                                }
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(innerPadding)
                                        .padding(
                                            start = 0.dp,
                                            top = 12.dp,
                                            end = 12.dp,
                                            bottom = 0.dp
                                        ),
                                    contentAlignment = Alignment.TopCenter
                                ) {
                                    // A close button is repeated in the overlay so the user can
                                    // still leave while the reel is blurred. It returns the result
                                    // the same way as the main close button.
                                    Text(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .background(
                                                colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                                CircleShape
                                            )
                                            .padding(6.dp)
                                            .clickable {
                                                finishWithResult()
                                            },
                                        text = stringResource(R.string.ico_close),
                                        color = colorResource(id = R.color.cms_color_black),
                                        fontSize = 24.dp.toTextUnit(),
                                        fontFamily = fontFamily
                                    )
                                }
                            },
                            content = {
                                // Auto scroll to next vertical page
                                if (!isShowAgeRestriction) {
                                    // Composed only while the reel is not restricted, so a blurred
                                    // reel never advances by itself. The effect leaves composition
                                    // as soon as the dialog appears.
                                    AutoScrollEffect(
                                        verticalPageIndex,
                                        verticalPagerState,
                                        pagerState
                                    )
                                }

                                MainProductViewer(
                                    Modifier.fillMaxWidth(),
                                    pagerState,
                                    {
                                        // Slot for the play icon drawn over paused videos. The
                                        // next slot picks the mute or volume icon from the isMute
                                        // flag it is given.
                                        Text(
                                            modifier = Modifier,
                                            text = stringResource(R.string.ico_play_circle),
                                            color = colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                            fontSize = 100.dp.toTextUnit(),
                                            fontFamily = fontFamily
                                        )
                                    },
                                    { isMute ->
                                        Text(
                                            modifier = Modifier.padding(6.dp),
                                            text = stringResource(if (isMute) R.string.ico_volume_mute else R.string.ico_volume_up),
                                            color = colorResource(id = R.color.cms_color_white),
                                            fontSize = 24.dp.toTextUnit(),
                                            fontFamily = fontFamily
                                        )
                                    },
                                    innerPadding
                                )

                                val currentReel = reelsState.value[verticalPageIndex]

                                // Top buttons
                                Row(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(innerPadding)
                                        .padding(top = 12.dp, end = 12.dp),
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
                                ) {
                                    // Close button
                                    Text(
                                        modifier = Modifier
                                            .background(
                                                colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                                CircleShape
                                            )
                                            .padding(6.dp)
                                            .clickable {
                                                // Same exit as system back: the sync result is
                                                // returned only while reel 0 is current.
                                                finishWithResult()
                                            },
                                        text = stringResource(R.string.ico_close),
                                        color = colorResource(id = R.color.cms_color_black),
                                        fontSize = 24.dp.toTextUnit(),
                                        fontFamily = fontFamily
                                    )
                                }

                                Column(
                                    modifier = Modifier.align(Alignment.BottomCenter)
                                ) {
                                    // Stacks the side buttons at the bottom end and the page
                                    // indicator at the bottom centre, so they overlap above the
                                    // product card.
                                    Box(
                                        modifier = Modifier.fillMaxWidth()
                                    ) {
                                        // Side buttons
                                        Column(
                                            modifier = Modifier
                                                .align(Alignment.BottomEnd)
                                                .padding(end = 12.dp, bottom = 24.dp),
                                            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.Bottom),
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // Observes the product card map entry for this reel's
                                            // sale page id. It recomposes when that product's data
                                            // changes.
                                            val productCardState = productCardViewModel.getProductCardMap()
                                                .observeAsState(currentReel.salePageId)
                                            // Keyed on the observed value, so every change to this
                                            // product's card data relaunches UpdateFavorite with
                                            // the button state.
                                            LaunchedEffect(productCardState.value) {
                                                UpdateFavorite(productCardState, favButtonState)
                                            }

                                            // Favorite button
                                            // Hide favorite button when is hidden product
                                            if (!currentReel.isHiddenProduct) {
                                                // The content source is stored before the favourite
                                                // call. The lambda's argument is the new favourite
                                                // state.
                                                ProductCardFavButton(
                                                    state = favButtonState,
                                                    modifier = Modifier
                                                        .background(
                                                            colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                                            CircleShape
                                                        )
                                                        .padding(6.dp),
                                                    onClick = {
                                                        storeContentSource(pagerState)
                                                        if (it) {
                                                            // Reads the reels list at click time, so the id
                                                            // comes from the latest list rather than from the
                                                            // currentReel captured during composition.
                                                            productCardViewModel.addFavorite(reelsState.value[verticalPageIndex].salePageId)
                                                        } else {
                                                            productCardViewModel.removeFavorite(reelsState.value[verticalPageIndex].salePageId)
                                                        }
                                                    },
                                                )
                                            }

                                            // Shopping cart button
                                            if (!args.isFromShoppingCart) {
                                                // The cart count is 0 until the live data emits.
                                                NumberBadge(
                                                    count = ShoppingCartCountHelper.getCartCountLiveData().observeAsState().value
                                                        ?: 0,
                                                    modifier = Modifier
                                                        .run {
                                                            // Returns the modifier unchanged, so the badge gets
                                                            // no extra modifiers.
                                                            this
                                                        }
                                                ) {
                                                    Text(
                                                        modifier = Modifier
                                                            .background(
                                                                colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                                                CircleShape
                                                            )
                                                            .padding(6.dp)
                                                            .clickable {
                                                                // Opens the shopping cart with the composition's
                                                                // context. The button is not shown when this screen
                                                                // was opened from the cart.
                                                                ShoppingCartNavigator(context).navigate()
                                                            },
                                                        text = stringResource(R.string.ico_shopping),
                                                        color = colorResource(id = R.color.cms_color_black),
                                                        fontSize = 24.dp.toTextUnit(),
                                                        fontFamily = fontFamily
                                                    )
                                                }
                                            }

                                            // Share button
                                            // Hide share button when is hidden product
                                            if (!currentReel.isHiddenProduct) {
                                                // Share is hidden for hidden products, like the
                                                // favourite button.
                                                Text(
                                                    modifier = Modifier
                                                        .background(
                                                            colorResource(id = R.color.cms_color_white).copy(alpha = 0.8f),
                                                            CircleShape
                                                        )
                                                        .padding(6.dp)
                                                        .clickable {
                                                            // Launched in the composition's scope, so the share
                                                            // work is cancelled if the content leaves
                                                            // composition.
                                                            coroutineScope.launch {
                                                                // ShareReel gets the reels state, this page's index
                                                                // and the context.
                                                                ShareReel(reelsState, verticalPageIndex, context)
                                                            }
                                                        },
                                                    text = stringResource(R.string.ico_share_2),
                                                    color = colorResource(id = R.color.cms_color_black),
                                                    fontSize = 24.dp.toTextUnit(),
                                                    fontFamily = fontFamily
                                                )
                                            }
                                        }

                                        // Pagination indicator
                                        OverflowIndicatorComposable(
                                            pagerState.pagerState,
                                            Modifier
                                                .align(Alignment.BottomCenter)
                                                .padding(bottom = 24.dp)
                                                .background(
                                                    colorResource(id = R.color.cms_color_black).copy(alpha = 0.2f),
                                                    RoundedCornerShape(99.dp)
                                                )
                                                .padding(horizontal = 8.dp, vertical = 4.dp)
                                        )
                                    }

                                    // Product card
                                    // Show product card only when a sale page id is present
                                    if (currentReel.salePageId != 0) {
                                        // Shown only for a non-zero sale page id. A reel whose id
                                        // is 0 has no product card.
                                        Card(
                                            modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 32.dp),
                                            shape = RoundedCornerShape(8.dp),
                                            colors = CardColors(
                                                colorResource(id = R.color.cms_color_white),
                                                colorResource(id = R.color.cms_color_white),
                                                colorResource(id = R.color.cms_color_white),
                                                colorResource(id = R.color.cms_color_white)
                                            ),
                                            elevation = CardDefaults.cardElevation(1.dp)
                                        ) {
                                            // The cart and content-source callbacks go through this
                                            // activity so the content source of the current image is
                                            // stored on the shared data source.
                                            ReelsProductCard(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(12.dp),
                                                index = reelsState.value[verticalPageIndex].salePageId,
                                                sessionId = productCardDataSource.sessionId,
                                                inStoreReservationCartEnable = reelsViewModel.reservationState.value,
                                                onShoppingCartClick = {
                                                    storeContentSource(pagerState)
                                                },
                                                contentSource = {
                                                    currentContentSource(pagerState).orEmpty()
                                                }
                                            )
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the screen, for example after visiting the cart, so each reel's
     * product card is refreshed.
     */
    override fun onResume() {
        super.onResume()
        // Iterates the list as it is at resume time. An empty list refreshes nothing, and a sale
        // page id that appears twice is refreshed twice.
        reelsViewModel.reels.value.forEach {
            productCardViewModel.refreshProduct(it.salePageId)
        }
    }

    companion object {

        /**
         * Gives code elsewhere in the module access to the private view model.
         */
        internal fun reelsViewModelOf(activity: ProductReelsActivity) = activity.reelsViewModel

        /**
         * Gives code elsewhere in the module access to the private product card view model.
         */
        internal fun productCardViewModelOf(activity: ProductReelsActivity) = activity.productCardViewModel

        /**
         * Static for Java callers. Callers expecting the sync result must handle the request code
         * they pass here.
         */
        @JvmStatic
        fun navigate(context: Context, requestCode: Int, state: ProductReelsSyncState?, salePageWrapper: SalePageWrapper?, isFromShoppingCart: Boolean) {
            // A null wrapper returns without navigating, and the caller is not told.
            salePageWrapper ?: return
            // Packs the caller's sync state, the starting sale page id and the cart flag into the
            // route arguments that args reads.
            NyRouteDestinations.productReelsRoute(
                ProductReelsArgs(
                    state,
                    ProductReelsFrom.FromSalePage(salePageWrapper.getSalePageId()),
                    isFromShoppingCart
                )
            ).withInfo {
                // The request code lets the result set in finishWithResult reach the caller.
                setRequestCode(requestCode)
                // The screen opens with fade_scale_in while the caller stays still, paired with
                // the fade_scale_out applied in finish.
                activity { overridePendingTransition(R.anim.fade_scale_in, R.anim.none_anim) }
            }.navigate(context)
        }
    }
}
