package com.torlanix

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The launcher: hosts the app's fragments in [R.id.content_frame]. */
class MainActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)
  }
}
