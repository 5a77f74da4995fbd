/*
 * Small helpers that act on a Context: hiding the soft keyboard and showing short toasts.
 */
package com.torlanix.base.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

object ContextUtils {
    /** Hides the soft keyboard that [view] may have opened. */
    fun hideSoftKeyboard(context: Context, view: View) {
        // When no InputMethodManager is returned, nothing happens.
        context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
