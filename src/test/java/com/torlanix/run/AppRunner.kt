package com.torlanix.run

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import com.torlanix.MainActivity
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The host's part of starting the app, and no more: starts the backend stand-in, launches
 * MainActivity (with the URL of -Durl as a VIEW intent, if given), lets the main looper run, prints
 * the texts on screen, the log (info and above) and the tracking events that the stand-in kept,
 * and saves a screenshot (-Dscreenshot, default target/screenshot.png). Started by README's command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

  @Test
  fun run() {
    println("== Backend stand-in: ${StandIn.start()} ==")
    StandInRule.animationsOff()
    val url = System.getProperty("url").orEmpty()
    val intent = Intent(Intent.ACTION_MAIN)
    if (url.isNotEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
    // As Android does at process start: the manifest's startup provider, which starts ProcessLifecycleOwner.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.torlanix.androidx-startup")
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    repeat(20) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    val root = controller.get().window.decorView
    // The screen: the activity's window and the dialogs shown over it (the promo pop-up is one).
    val windows = listOf(root) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
    println("== Screen texts ==")
    windows.flatMap { screenTexts(it) }.forEach { println(it) }
    println("== Log ==")
    ShadowLog.getLogs().filter { it.type >= Log.INFO }.forEach { println("${it.tag}: ${it.msg}") }
    val file = File(System.getProperty("screenshot", "target/screenshot.png"))
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    windows.forEach { window ->
      val at = IntArray(2).also(window::getLocationOnScreen)
      canvas.save()
      canvas.translate(at[0].toFloat(), at[1].toFloat())
      window.draw(canvas)
      canvas.restore()
    }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("== Screenshot: ${file.absolutePath} ==")
    println("== Tracking events kept by the stand-in ==")
    StandIn.kept("tracking").forEach { println(it) }
  }

  private fun screenTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
    else -> emptyList()
  }

  private fun semanticsTexts(node: SemanticsNode): List<String> {
    val own = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
      listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    return own + node.children.flatMap { semanticsTexts(it) }
  }
}
