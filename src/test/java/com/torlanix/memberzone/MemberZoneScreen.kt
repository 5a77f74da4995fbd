/*
 * Wraps MainActivity's member zone for tests: it builds the activity, flattens the Compose
 * semantics tree into texts and nodes, taps the nearest clickable ancestor of a text, finds
 * showing AlertDialogs by their text, and waits by running the main looper through
 * waitOnMainLooper. Waits take a condition and a label, and a timeout reports the on-screen texts.
 */
package com.torlanix.memberzone

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.torlanix.MainActivity
import com.torlanix.waitOnMainLooper
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The member zone as MainActivity starts it, read and tapped through its semantics and dialogs. */
class MemberZoneScreen {
    /**
     * The activity is built, resumed and shown when the screen object is created, so each test
     * starts its own.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper, with the stand-in's answers arriving, until [done] or 30 s. */
    fun waitUntil(what: String, done: () -> Boolean) = waitOnMainLooper(what, 30_000, ::texts, done = done)

    fun waitForText(text: String) = waitUntil(text) { text in texts() }

    /**
     * Uses the unmerged tree so each child's text and click action stay on its own node.
     */
    private fun root(): SemanticsNode = findCompose(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    /**
     * Depth-first, takes the first ViewRootForTest, the Compose host view.
     */
    private fun findCompose(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCompose(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Pre-order walk, so a parent comes before its children and siblings keep their order.
     */
    private fun nodes(node: SemanticsNode = root()): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * A node's texts are its Text values followed by its content descriptions.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The texts and content descriptions on screen, top to bottom. */
    fun texts(): List<String> = findCompose(activity.window.decorView)?.let { nodes().flatMap { it.texts() } }.orEmpty()

    /** Taps the nearest clickable around the node that shows [text]. */
    fun tap(text: String) {
        // Takes the first node, in tree order, whose texts include the text; fails listing the
        // screen if none does.
        var node: SemanticsNode? = nodes().firstOrNull { text in it.texts() } ?: error("No '$text' on screen: ${texts()}")
        // Climbs to the nearest ancestor with a click action, since the text node itself is often
        // not clickable.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        // Fails with a null error if no ancestor is clickable.
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the work the click posted before the caller looks again.
        ShadowLooper.idleMainLooper()
    }

    /** The showing dialog whose texts include [text]. */
    fun dialogWith(text: String): AlertDialog? = ShadowDialog.getShownDialogs()
        .filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && text in dialogText(it) }

    fun waitForDialog(text: String): AlertDialog {
        waitUntil("a dialog with '$text'") { dialogWith(text) != null }
        // Read again after the wait, since the wait returns nothing.
        return dialogWith(text)!!
    }

    /**
     * Joins every TextView's text in the dialog's window with newlines, so a search can span title
     * and message.
     */
    fun dialogText(dialog: Dialog): String = viewTexts(dialog.window!!.decorView).joinToString("\n")

    fun press(dialog: AlertDialog, button: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog.getButton(button).performClick()
        // Runs the button's posted work, such as the dialog's callback.
        ShadowLooper.idleMainLooper()
    }

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
