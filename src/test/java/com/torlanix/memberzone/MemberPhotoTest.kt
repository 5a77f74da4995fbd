/*
 * Drives the member photo's upload and removal end to end: a picked image file goes back to the
 * member zone, StandIn keeps one upload and one removal, and the photo's text appears and goes.
 */
package com.torlanix.memberzone

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.torlanix.standin.StandIn
import com.torlanix.standin.StandInRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberPhotoTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun uploadedPhotoIsStoredAndShownThenRemoved() {
        val screen = MemberZoneScreen()
        // "Log out" showing is taken as the member zone having loaded.
        screen.waitForText("Log out")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg")
        // Writes a real 8 by 8 JPEG into the cache so the picked Uri points at a readable image.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        screen.tap("Edit member photo")
        // Item 0 of the photo menu starts the picker for a result.
        menu().listView.performItemClick(null, 0, 0)
        val picker = shadowOf(screen.activity).nextStartedActivityForResult
        // Feeds the picker's own intent back with RESULT_OK and the file's Uri, as if the user had
        // chosen it.
        shadowOf(screen.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        screen.waitForText("Member photo")
        assertEquals(1, StandIn.kept("photos").size)

        screen.tap("Edit member photo")
        // Item 1 of the same menu removes the photo.
        menu().listView.performItemClick(null, 1, 1)
        screen.waitUntil("the photo to go") { "Member photo" !in screen.texts() }
        assertEquals(1, StandIn.kept("photoRemovals").size)
    }

    /** The photo menu (the member zone may put up dialogs of its own meanwhile; they have no list). */
    private fun menu() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && it.listView != null }
}
