package com.torlanix.settings

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torlanix.core.global.config.NyConfigV2

/** The debug menu's QA environment switch: the API host that every call goes to from now on. */
class QaEnvSettingDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setText(NyConfigV2.getApiHost()) }
        return AlertDialog.Builder(requireContext())
            .setTitle("QA API host")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> System.setProperty(NyConfigV2.API_HOST_PROPERTY, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
