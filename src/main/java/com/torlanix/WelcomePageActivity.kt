package com.torlanix

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The welcome page that a restart of the app opens: it goes on to MainActivity. */
class WelcomePageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
