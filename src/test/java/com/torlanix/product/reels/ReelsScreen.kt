package com.torlanix.product.reels

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torlanix.MainActivity
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.ProductReelsActivity
import com.torlanix.productcard.openProductReels
import com.torlanix.waitOnMainLooper
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The reels screen of salePageId, opened from MainActivity as the app opens it: by
 * Context.openProductReels, or by ProductReelsActivity.navigate with a request code.
 */
class ReelsScreen(salePageId: Int, requestCode: Int? = null) {
    private val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main: MainActivity = mainController.get()
    val controller: ActivityController<ProductReelsActivity>
    val activity: ProductReelsActivity

    init {
        val intent = if (requestCode == null) {
            main.openProductReels(salePageId)
            shadowOf(main).nextStartedActivity
        } else {
            ProductReelsActivity.navigate(main, requestCode, null, SalePageWrapper(salePageId.toLong()), false)
            shadowOf(main).nextStartedActivityForResult.also { check(it.requestCode == requestCode) }.intent
        }
        // The screen covers MainActivity, which stops as on a device: its member zone shows no dialog over the screen.
        mainController.pause().stop()
        controller = Robolectric.buildActivity(ProductReelsActivity::class.java, intent).setup()
        activity = controller.get()
    }

    private val root: View get() = activity.window.decorView

    /**
     * Destroys the screens and lets the main looper run out. Compose's frame clock outlives a
     * test (it is static), so a test must not end while it waits for a frame.
     */
    fun close() {
        controller.pause().stop().destroy()
        mainController.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Runs the main looper, with the stand-in's answers arriving, until [done] or 20 s. Under
     * Robolectric nothing draws the window, and Compose lays out when drawn: each turn draws it.
     */
    fun waitUntil(what: String, done: () -> Boolean) = waitOnMainLooper(what, 20_000, ::texts, eachTurn = {
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }, done = done)

    fun waitForText(text: String) = waitUntil(text) { text in texts() }

    /** The texts on screen: those of the Compose content, then those of its Views (the product card). */
    fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } + viewTexts(root)

    private fun viewTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun compose(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { compose(view.getChildAt(it)) }
        else -> null
    }

    fun nodes(node: SemanticsNode? = compose(root)?.semanticsOwner?.unmergedRootSemanticsNode): List<SemanticsNode> =
        if (node == null) emptyList() else listOf(node) + node.children.flatMap { nodes(it) }

    /** Taps the nearest clickable around the first node that shows [text]. */
    fun tap(text: String) {
        var node: SemanticsNode? = nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?: error("No '$text' on screen: ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** The first View of [type] on screen. */
    fun <T : View> view(type: Class<T>, view: View = root): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { view(type, view.getChildAt(it)) }
        else -> null
    }

    /** Swipes up to the next reel. */
    fun swipeUp() {
        nodes().first { it.config.getOrNull(SemanticsActions.PageDown) != null }.config[SemanticsActions.PageDown].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }
}
