/*
 * Opens an option dialog that lists the debug entries DebugDialogItemFactory builds for this
 * context.
 */
package com.torlanix.settings.debug

import android.content.Context

class DebugDialog(val context: Context) {
    fun show() {
        OptionDebugDialog(
            null,
            DebugDialogItemFactory(context).itemView,
            context
        ).show()
    }
}
