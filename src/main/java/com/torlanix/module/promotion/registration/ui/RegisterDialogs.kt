package com.torlanix.module.promotion.registration.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.torlanix.module.promotion.R

/** Asks the member to confirm registering an order for a campaign. */
@Composable
internal fun RegisterConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.promotion_registration_register_confirm)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** Tells the member that the shop could not do what was asked. */
@Composable
internal fun RegisterBusyDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(com.torlanix.R.string.alert_system_busy)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.dialog_i_know)) } },
    )
}
