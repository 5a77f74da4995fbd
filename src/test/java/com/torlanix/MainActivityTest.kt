/*
 * Checks that MainActivity can be created, started and resumed under Robolectric and that its
 * layout has the content frame the other screens are put into.
 */
package com.torlanix

import android.widget.FrameLayout
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  @Test
  fun startsAndShowsItsContainer() {
    // setup() drives the activity through create, start, resume and makes it visible, so any
    // failure in those steps fails here.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertNotNull(activity.findViewById<FrameLayout>(R.id.content_frame))
  }
}
