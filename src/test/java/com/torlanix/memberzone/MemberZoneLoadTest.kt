/*
 * Loads the member zone and checks what it shows: the card's values, the layout blocks in their
 * order with their data and a hidden block left out, and the offline message when no network is
 * active.
 */
package com.torlanix.memberzone

import android.net.ConnectivityManager
import com.torlanix.standin.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class MemberZoneLoadTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun showsTheMemberCardAndTheLayoutBlocksInOrder() {
        val screen = MemberZoneScreen()
        // Both texts are waited for before one snapshot of the screen's texts is read.
        screen.waitForText("Shop now")
        screen.waitForText("Gold members: 10% off")
        val texts = screen.texts()
        // The card: the masked name, the tier, its end date, the points and coupons.
        assertTrue(texts.containsAll(listOf("L*********a", "Gold", "Valid until 2030/12/31", "1280", "3", "/ABC1234")))
        // The blocks in the layout's order, the hidden one left out, each with its data.
        val titles = listOf("My assets", "My orders", "Services", "Member offers", "Account").map(texts::indexOf)
        // Sorted means the blocks appear in the layout's order; a missing title at -1 in the
        // middle breaks the order.
        assertEquals(titles.sorted(), titles)
        // The smallest index above 0 means no title is missing (for example [-1, 4, 9, 12, 20]
        // would be sorted but fail here) and something, the card, comes first.
        assertTrue(titles.first() > 0)
        assertFalse("Hidden list" in texts)
        assertTrue(texts.containsAll(listOf("Store credit", "500", "To ship", "2", "Wallet", "Double points weekend", "6 stamps", "Bound")))
    }

    @Test
    fun offlineWithNothingSavedSaysSo() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline before the screen starts.
        shadowOf(manager).setActiveNetworkInfo(null)
        val screen = MemberZoneScreen()
        screen.waitForDialog("network is unavailable")
    }
}
