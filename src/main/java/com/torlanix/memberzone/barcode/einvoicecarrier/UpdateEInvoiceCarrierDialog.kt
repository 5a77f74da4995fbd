package com.torlanix.memberzone.barcode.einvoicecarrier

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.torlanix.R

/** Asks for the member's e-invoice carrier code. */
class UpdateEInvoiceCarrierDialog(private val activity: Activity, private val callback: OnCarrierChangeCallback) {

    fun interface OnCarrierChangeCallback {
        fun onCarrierChanged(code: String)
    }

    fun show(): AlertDialog {
        val input = EditText(activity).apply { hint = activity.getString(R.string.memberzone_carrier_code_hint) }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.memberzone_carrier_code_title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(callback::onCarrierChanged) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
