/*
 * Builds a plain-text ACTION_SEND from a title and a link set through Builder, and starts it
 * inside the system chooser.
 */
package com.torlanix.share

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Shares a page through the system's share sheet: its title, then its link. */
class NyShare private constructor(private val title: String, private val url: String) {

    fun share(context: Context) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, if (title.isEmpty()) url else "$title\n$url")
        val chooser = Intent.createChooser(send, null)
        // A context that isn't an Activity has no task to start into, so the chooser needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    class Builder {
        /**
         * Both fields start empty, so a share built without a title sends the bare link.
         */
        private var title = ""
        private var url = ""

        fun title(title: String) = apply { this.title = title }

        fun url(url: String) = apply { this.url = url }

        fun build() = NyShare(title, url)
    }
}
