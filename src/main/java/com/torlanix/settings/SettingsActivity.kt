/*
 * Draws the settings screen in Compose from the model's uiState and sends every tap back to the
 * model as a SettingsIntent through handleIntent. The model answers in two ways: new state, which
 * redraws the rows and the SMS dialog, and one-off side effects, which onSideEffect turns into
 * routes, toasts, message dialogs or the store page. Side effects are collected only while the
 * activity is at least started. The two login flows use separate request codes, so
 * onActivityResult can tell which flow to resume.
 */
package com.torlanix.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torlanix.R
import com.torlanix.base.compose.clickableItem
import com.torlanix.base.views.dialog.showMessageDialog
import com.torlanix.core.login.LoginStatusHelper
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.settings.mvi.SettingsIntent
import com.torlanix.settings.mvi.SettingsRow
import com.torlanix.settings.mvi.SettingsSideEffect
import com.torlanix.settings.mvi.SettingsUiState
import com.torlanix.settings.mvi.UiText
import com.torlanix.theme.setNyThemeContent
import kotlinx.coroutines.launch

/**
 * The settings screen (NyRouteDestinations.memberZoneSetting()): the rows that SettingsViewModel
 * builds, its SMS confirm dialog, and its side effects as toasts, dialogs and routes. Login is
 * opened for a result, which goes back to the model as the matching return intent.
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * viewModels keeps one model per activity across configuration changes. The factory gets the
     * application context, so the model never holds this activity.
     */
    private val viewModel: SettingsViewModel by viewModels { SettingsViewModelFactory(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNyThemeContent {
            // collectAsStateWithLifecycle stops collecting below STARTED and recomposes on each
            // new state.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            // Composables get only the handleIntent reference, so every action reaches the model
            // through the same single entry point.
            SettingsScreen(state, viewModel::handleIntent)
        }
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection on stop and starts it again on start, so no
            // toast, dialog or route is fired at a stopped activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.sideEffects.collect(::onSideEffect) }
        }
        // Load is sent on every onCreate, recreation included, so a model that survives rotation
        // receives it more than once.
        viewModel.handleIntent(SettingsIntent.Load)
    }

    @Deprecated("Login reports back through the router's request code")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored.
        when (requestCode) {
            // The notification flow only says that login returned. The referee flow also passes
            // the login state, read when the result arrives.
            REQUEST_LOGIN_FOR_NOTIFICATION -> viewModel.handleIntent(SettingsIntent.ReturnedFromLoginForNotification)
            REQUEST_LOGIN_FOR_REFEREE ->
                viewModel.handleIntent(SettingsIntent.RefereeReturnedFromLogin(LoginStatusHelper.isLoggedIn()))
        }
    }

    /**
     * ShowError shows the model's message, or setting_error when that message is null or empty.
     */
    private fun onSideEffect(effect: SettingsSideEffect) {
        when (effect) {
            // Names are joined to ROUTE_PREFIX, so "Privacy" routes to
            // com.torlanix.base.router.args.Privacy.
            SettingsSideEffect.NavigateToPrivacy -> route("Privacy")
            SettingsSideEffect.NavigateToServiceAnnouncement -> route("ServiceAnnouncement")
            SettingsSideEffect.NavigateToLicenses -> route("Licenses")
            SettingsSideEffect.NavigateToSwitchNotificationLang -> route("SwitchNotificationLang")
            is SettingsSideEffect.NavigateToAppReferee -> route("AppReferee", bundleOf("isShowEmployee" to effect.isShowEmployee))
            // Opens the store page of this app's own package name.
            SettingsSideEffect.NavigateToRateUs ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            SettingsSideEffect.NavigateToLoginForNotification -> login(REQUEST_LOGIN_FOR_NOTIFICATION)
            SettingsSideEffect.NavigateToLoginForReferee -> login(REQUEST_LOGIN_FOR_REFEREE)
            SettingsSideEffect.ShowCleanCacheToast -> {
                // listFiles returns null when cacheDir can't be listed; then nothing is deleted,
                // but the toast still shows. deleteRecursively on each child empties cacheDir and
                // keeps the directory itself.
                cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                toast(R.string.setting_clear_temp_done)
            }
            SettingsSideEffect.ShowUpdateFailToast -> toast(R.string.setting_update_fail)
            SettingsSideEffect.ShowUpdateAppDialog -> showMessageDialog(this, getString(R.string.setting_update_available))
            SettingsSideEffect.ShowNoUpdateDialog -> showMessageDialog(this, getString(R.string.setting_no_update))
            is SettingsSideEffect.ShowError ->
                showMessageDialog(this, effect.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.setting_error))
        }
    }

    /** A page that a settings link opens; its screen is registered under ROUTE_PREFIX + name. */
    private fun route(name: String, args: Bundle = Bundle()) {
        // args go in as the target's extras. Without args the target gets an empty Bundle.
        NyRouter.build(ROUTE_PREFIX + name).withInfo { putExtras(args) }.navigate(this)
    }

    private fun login(requestCode: Int) {
        // The request code makes the login screen's result come back through onActivityResult.
        NyRouteDestinations.loginMain().withInfo { setRequestCode(requestCode) }.navigate(this)
    }

    private fun toast(@StringRes text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    private companion object {
        // These two codes only need to differ from each other, since onActivityResult tells the
        // two flows apart by them.
        const val REQUEST_LOGIN_FOR_NOTIFICATION = 7001
        const val REQUEST_LOGIN_FOR_REFEREE = 7002
        const val ROUTE_PREFIX = "com.torlanix.base.router.args."
    }
}

@Composable
private fun SettingsScreen(state: SettingsUiState, onIntent: (SettingsIntent) -> Unit) {
    // Column is not lazy, so every row is composed, even off screen, and the whole list scrolls as
    // one.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        state.rows.forEach { SettingsRowView(it, onIntent) }
    }
    // The dialog stays up while the state flag is set and closes only when the model clears it.
    // Outside taps and cancel both send DismissSmsDialog; only OK sends ConfirmSmsOff.
    if (state.smsConfirmDialogVisible) {
        AlertDialog(
            onDismissRequest = { onIntent(SettingsIntent.DismissSmsDialog) },
            text = { Text(stringResource(R.string.setting_sms_off_confirm)) },
            confirmButton = { TextButton({ onIntent(SettingsIntent.ConfirmSmsOff) }) { Text(stringResource(R.string.ok)) } },
            dismissButton = { TextButton({ onIntent(SettingsIntent.DismissSmsDialog) }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

@Composable
private fun SettingsRowView(row: SettingsRow, onIntent: (SettingsIntent) -> Unit) {
    // Shared by toggle, text, language and link rows, so their insets match.
    val padding = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
    when (row) {
        is SettingsRow.SectionHeader -> Text(
            row.title.asString(),
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall,
        )
        is SettingsRow.Toggle -> Row(
            Modifier.toggleable(row.checked, enabled = row.enabled, role = Role.Switch) {
                // The whole row is the touch target. Only the row's type is sent, so the switch
                // changes only when the model publishes a new checked value.
                onIntent(SettingsIntent.ToggleClicked(row.type))
            }.then(padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes the width left over, which keeps the switch at the end of the row.
            TitleAndDescription(row.title.asString(), row.description.asString(), Modifier.weight(1f))
            // A null onCheckedChange makes the Switch display-only, so a tap raises one intent,
            // from the row.
            Switch(checked = row.checked, onCheckedChange = null, enabled = row.enabled)
        }
        is SettingsRow.NormalText -> TitleAndDescription(row.title.asString(), row.description.asString(), padding)
        is SettingsRow.NotificationLang ->
            Text(row.currentLangDisplay, Modifier.clickableItem { onIntent(SettingsIntent.NotificationLangClicked) }.then(padding))
        is SettingsRow.Link -> TitleAndDescription(
            row.title.asString(),
            row.description?.asString(),
            Modifier.clickableItem { onIntent(SettingsIntent.LinkClicked(row.type)) }.then(padding),
        )
        is SettingsRow.Divider -> HorizontalDivider(Modifier.padding(top = 8.dp))
    }
}

@Composable
private fun TitleAndDescription(title: String, description: String?, modifier: Modifier) {
    Column(modifier) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        // A null or empty description, as a Link row may give, leaves only the title line.
        if (!description.isNullOrEmpty()) {
            Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Res is resolved with args as format arguments; for example, a resource "%1$d items" with args
 * [3] gives "3 items".
 */
@Composable
private fun UiText.asString(): String = when (this) {
    is UiText.Res -> stringResource(id, *args.toTypedArray())
    is UiText.Raw -> value
}
