/*
 * Tests DebugDialog over MainActivity as a list menu. latest() reads the topmost AlertDialog that
 * is showing and has a list; pick() clicks a position in it and runs the looper. The first menu
 * has two items; item 0 opens a menu of four. Its item 3 saves a debug locale ("zu", "ZA") in the
 * "com.torlanix.locale.debug" prefs. Item 1 of a new first menu opens a titled message dialog.
 */
package com.torlanix.settings.debug

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torlanix.MainActivity
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DebugDialogTest {

  @get:Rule
  val standIn = StandInRule()

  @Test
  fun showsItsItemsAndEachDoesWhatItSays() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    DebugDialog(activity).show()
    // The items are compared as each adapter item's toString(), in list order.
    assertEquals(listOf("我要成為火星人", "CPDL測試訊息開關"), items())

    pick(0)
    assertEquals(listOf("火星人掰掰", "我要看 KEY 值", "字串抽了沒", "哪裡有破版"), items())
    pick(3)
    val locale = activity.getSharedPreferences("com.torlanix.locale.debug", 0)
    assertEquals(listOf(true, "zu", "ZA"), listOf(locale.getBoolean("enabled", false), locale.getString("language", null), locale.getString("country", null)))

    DebugDialog(activity).show()
    // The count of shown dialogs before the pick is the index of the dialog that the pick adds.
    val shown = ShadowDialog.getShownDialogs().size
    pick(1)
    val message = ShadowDialog.getShownDialogs()[shown] as AlertDialog
    assertEquals("CPDL 測試訊息", shadowOf(message).title.toString())
  }

  /** The menu on top (the member zone that MainActivity shows may put up its own dialogs meanwhile; they have no list). */
  private fun latest() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && it.listView != null }

  /**
   * Reads every adapter position of the top menu.
   */
  private fun items() = latest().listView.adapter.let { adapter -> (0 until adapter.count).map { adapter.getItem(it).toString() } }

  private fun pick(position: Int) {
    shadowOf(latest().listView).performItemClick(position)
    // Lets work the click posted run before the next check.
    ShadowLooper.idleMainLooper()
  }
}
