/*
 * Shows a one-button alert with a member's name and referral code. newInstance keeps the three
 * strings in the fragment arguments and onCreateDialog reads them back, so they survive the
 * fragment being recreated.
 */
package com.torlanix.referee

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.torlanix.R

/** The member's employee referral code, the phone number, to show to the shop's staff. */
class EmployeeReferralCodePopup : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Country code 44 with phone 12345 reads "+44 12345"; an absent argument would print as
        // null.
        val code = "+${args.getString(COUNTRY_CODE)} ${args.getString(PHONE)}"
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.memberzone_employee_referral_title)
            .setMessage(getString(R.string.memberzone_employee_referral_message, args.getString(NAME), code))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    companion object {
        private const val COUNTRY_CODE = "countryCode"
        private const val PHONE = "phone"
        private const val NAME = "name"

        fun newInstance(phoneCountryCode: String, phone: String, name: String) = EmployeeReferralCodePopup().apply {
            arguments = bundleOf(COUNTRY_CODE to phoneCountryCode, PHONE to phone, NAME to name)
        }
    }
}
