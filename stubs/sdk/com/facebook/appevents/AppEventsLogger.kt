// Stand-in for the Facebook App Events SDK (no registry serves it): logs each call and sends nothing.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.d("AppEventsLogger", "$eventName $parameters")
    }

    fun logEvent(eventName: String, valueToSum: Double, parameters: Bundle?) {
        Log.d("AppEventsLogger", "$eventName $valueToSum $parameters")
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency, parameters: Bundle?) {
        Log.d("AppEventsLogger", "purchase $purchaseAmount $currency $parameters")
    }

    /**
     * Empty in this stub, unlike the Facebook SDK, where flush sends queued events to Facebook's
     * servers.
     */
    fun flush() {}

    companion object {
        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()

        @JvmStatic
        fun setUserData(email: String?, phone: String?) {
            Log.d("AppEventsLogger", "userData $email $phone")
        }
    }
}
