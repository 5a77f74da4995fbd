package com.torlanix.memberzone

import android.app.Activity
import com.torlanix.memberzone.barcode.einvoicecarrier.UpdateEInvoiceCarrierDialog

/** The member's e-invoice carrier barcode. */
class GenerateBarCodeHelper {
    fun showUpdateCarrierDialog(activity: Activity?, callback: UpdateEInvoiceCarrierDialog.OnCarrierChangeCallback) {
        activity?.let { UpdateEInvoiceCarrierDialog(it, callback).show() }
    }
}
