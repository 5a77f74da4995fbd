// Stand-in for the Firebase Crashlytics SDK (no registry serves it): logs each call and sends nothing.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.d("FirebaseCrashlytics", message)
    }

    fun recordException(throwable: Throwable) {
        Log.d("FirebaseCrashlytics", "exception", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
