/*
 * Shows DebugItems as a list dialog and acts on the picked one by its kind. An option item opens
 * another instance of this class with its child items and the same context, so menus can nest to
 * any depth. Switch and input items each open one more dialog for the answer.
 */
package com.torlanix.settings.debug

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** A menu of debug items; picking one does what its kind says. */
class OptionDebugDialog(private val title: String?, private val items: List<DebugItem>, private val context: Context) {

    fun show() {
        // Row i of the list is items[i], so the click's index maps straight back to the item.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(items.map { it.title }.toTypedArray()) { _, which -> pick(items[which]) }
            .show()
    }

    /**
     * For a switch item, the first row (ON) gives true and the second (OFF) gives false.
     */
    private fun pick(item: DebugItem) {
        when (item) {
            is ExecutionDebugItem -> item.action()
            is OptionDebugItem -> OptionDebugDialog(item.title, item.items, context).show()
            is SwitchDebugItem -> AlertDialog.Builder(context)
                .setTitle(item.title)
                .setItems(arrayOf("ON", "OFF")) { _, which -> item.onChange(which == 0) }
                .show()
            is InputDebugItem -> {
                // The field starts from the item's value. onApply receives the edited text only on
                // OK; cancel drops the edit.
                val input = EditText(context).apply { setText(item.value) }
                AlertDialog.Builder(context)
                    .setTitle(item.title)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok) { _, _ -> item.onApply(input.text.toString()) }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }
    }
}
