package com.torlanix.core.analytics.crashlytics

import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Breadcrumbs and non-fatal errors for crash reports. */
class NyCrashlytics private constructor() {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun log(message: String) = crashlytics.log(message)

    fun recordException(throwable: Throwable) = crashlytics.recordException(throwable)

    fun logScreen(screenName: String) = log("screen: $screenName")

    fun logScreenWithTitle(screenName: String, title: String) = log("screen: $screenName ($title)")

    fun logAddToCart(productId: Int, title: String?) = log("add to cart: $productId $title")

    fun logViewProduct(productId: Int, title: String?) = log("view product: $productId $title")

    fun logPromoteId(promoteId: Int) = log("promote: $promoteId")

    fun logEvent(category: String?, action: String?) = log("event: $category / $action")

    fun logEventWithLabel(category: String?, action: String?, label: String?) = log("event: $category / $action / $label")

    fun logUri(uri: Uri) = log("uri: $uri")

    companion object {
        private val instance = NyCrashlytics()

        @JvmStatic
        fun getInstance(): NyCrashlytics = instance
    }
}
