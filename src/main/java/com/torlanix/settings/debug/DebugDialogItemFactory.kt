/*
 * Builds the list of entries for the in-app debug menu. The init block appends them one by one
 * through addItem, and itemView hands that list to the dialog. Entries are action, switch,
 * text-input or option items, and an option item holds a nested list. The locale and CPDL entries
 * are always added. All the others are added only when NyConfigV2.isDebugMode() is true at
 * construction. Handlers write to preference classes or singletons, and those that change the
 * design cloud host or enabled state end by calling restartApp, which relaunches the app in a new
 * process.
 */
package com.torlanix.settings.debug

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.torlanix.R
import com.torlanix.WelcomePageActivity
import com.torlanix.base.config.CmsConfig
import com.torlanix.base.config.DebugPrefs
import com.torlanix.base.config.ShoppingCartWebViewPrefs
import com.torlanix.base.hibernation.HibernationRemindHelper
import com.torlanix.base.router.args.QuasaTraActivityArgs
import com.torlanix.base.router.args.MainActivityArgs
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.dialog.DialogUtils
import com.torlanix.core.design.cloud.QuasaTraAppProvider
import com.torlanix.core.design.cloud.QuasaTraInitializer
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.DebugLocaleConfig
import com.torlanix.core.shared.preferences.QuasaTraDebugPrefs
import com.torlanix.core.shared.preferences.TorlaNixSharedPrefs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.productcard.ProductCardDebugSwitch
import com.torlanix.productcard.repo.ProductCardConfig
import com.torlanix.routeargs.argsgen.toQuasaTraActivity
import com.torlanix.routeargs.argsgen.toMainActivity
import com.torlanix.settings.QaEnvSettingDialogFragment
import com.torlanix.wallet.WalletDebugSwitch

class DebugDialogItemFactory(context: Context) {

    /**
     * Entries in the order init added them. Nothing removes entries or checks for duplicates.
     */
    private val items: MutableList<DebugItem> = mutableListOf()
    /**
     * Returns the backing list itself typed as read-only, not a copy, so items added later through
     * addItem also appear here.
     */
    val itemView: List<DebugItem>
        get() = items

    /**
     * Created once from the constructor context and shared by all four locale actions, so they all
     * write to the same DebugLocaleConfig.
     */
    private val config = DebugLocaleConfig(context)

    /**
     * Public, so callers can append extra entries after init has run. They go after the built-in
     * ones.
     */
    fun addItem(item: DebugItem) {
        items.add(item)
    }

    // 清除任務堆疊後重新開啟 App，並結束目前的行程
    fun restartApp(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and
        // FLAG_ACTIVITY_CLEAR_TASK discards the existing activities so the welcome page becomes
        // the only one in the new task.
        val intent = Intent(context, WelcomePageActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        ContextCompat.startActivity(context, intent, null)
        // Ends the process right after the start request, so nothing a caller writes after
        // restartApp runs. Every caller therefore saves its preference before this call.
        Runtime.getRuntime().exit(0)
    }

    /**
     * The order of addItem calls here is the order of the list. The constructor parameter context
     * is captured by the lambdas and used when an entry is clicked, not when it is built.
     */
    init {
        // 第一層 - 設置 App Locale 語系
        val localeItems = listOf(
            ExecutionDebugItem(title = "火星人掰掰") { disableLocaleDebug(config) },
            ExecutionDebugItem(title = "我要看 KEY 值") { applyKokLocale(config) },
            ExecutionDebugItem(title = "字串抽了沒") { applyXhLocale(config) },
            ExecutionDebugItem(title = "哪裡有破版") { applyZuLocale(config) }
        )
        // Nested group whose four actions switch the debug locale.
        addItem(OptionDebugItem(title = "我要成為火星人", items = localeItems))

        // 第一層 - CPDL測試顯示
        addItem(ExecutionDebugItem("CPDL測試訊息開關") { showCpdlMessageDialog(context) })

        // Read once while building. If debug mode changes later, the list does not change until a
        // new factory is built.
        if (NyConfigV2.isDebugMode()) {
            // 第一層 - 顯示鎖定
            val cmsColorLockTitle = context.getString(R.string.debug_cms_color_lock)
            // The switch handler receives the new checked state as it.
            addItem(SwitchDebugItem(title = cmsColorLockTitle) { setCmsColorLock(it) })
            // 第一層 - qa環境切換開關
            addItem(ExecutionDebugItem(title = "qa環境切換開關") { showQaEnvDialog(context) })
            // 第一層 - 冬眠提醒測試開關
            addItem(ExecutionDebugItem(title = "冬眠提醒測試開關") { showHibernationRemindDays(context) })
            // 第二層 - 新版商品卡片加價購
            val productCardList = listOf(
                SwitchDebugItem(title = "新版購物車加價購開關") { setNewCartPriceEnabled(context, it) },
                SwitchDebugItem(title = "強制改變讓新版商品卡片價格在上，或者關起來強制在下，重開 App 失效") { setNewProductCardPriceOnTop(context, it) }
            )
            // Groups the two product-card switches under one nested entry.
            addItem(OptionDebugItem(title = "新版商品卡相關", productCardList))
            // 第二層 - WebView 設定
            val shoppingCartWebViewPrefs = ShoppingCartWebViewPrefs(context)
            // The input values are read from prefs once, here. After a reset, the values shown
            // stay the ones read at construction.
            val webViewList = listOf(
                InputDebugItem(
                    title = "自訂WebView連結",
                    value = shoppingCartWebViewPrefs.getCustomUrl()
                ) { shoppingCartWebViewPrefs.setCustomUrl(it) },
                InputDebugItem(
                    title = "自訂 Cookie Domain",
                    value = shoppingCartWebViewPrefs.getCookieDomain()
                ) { shoppingCartWebViewPrefs.setCookieDomain(it) },
                ExecutionDebugItem(title = "重設新車所有設定") {
                    // The reset does not restart the app.
                    resetCartWebViewSettings(shoppingCartWebViewPrefs)
                }
            )
            // Groups the WebView URL and cookie-domain inputs with the reset action.
            addItem(OptionDebugItem(title = "WebView測試設定", items = webViewList))
            // 第一層 - 錢包測試開關
            addItem(
                SwitchDebugItem(title = "錢包測試開關") {
                    // Saves the switch, shows a toast and returns to the main activity, but does
                    // not end the process.
                    setWalletDebugEnabled(
                        context,
                        it
                    )
                }
            )

            // 第一層 - DesignCloud測試開關
            addItem(
                SwitchDebugItem(title = "DC 測試開關") {
                    // Passes the factory so the handler can call restartApp once it has saved the
                    // new state.
                    setQuasaTraEnabled(
                        context,
                        this@DebugDialogItemFactory,
                        it
                    )
                }
            )

            // 第二層 - QuasaTra 開啟方式
            val quasaTraOpenWithList = listOf(
                ExecutionDebugItem(title = "DEFAULT(如 Production 運作)") { setQuasaTraDefault(context) },
                ExecutionDebugItem(title = "NATIVE(全部都走 DC Native)") { setQuasaTraNative(context) },
                ExecutionDebugItem(title = "WEBVIEW(全部都走 DC WebView)") { setQuasaTraWebView(context) }
            )
            // The current open mode is written into the title once, at build time. The mode
            // setters do not restart the app, so the title stays the same until the dialog is
            // rebuilt.
            addItem(OptionDebugItem(title = "DC 開啟方式(Now:${NyConfigV2.getQuasaTraOpenMode()})", items = quasaTraOpenWithList))

            // 第二層 - QuasaTra Host 切換
            val quasaTraHostWithList = listOf(
                ExecutionDebugItem(title = "AWS") { setQuasaTraHostAws(context, this@DebugDialogItemFactory) },
                ExecutionDebugItem(title = "GCP") { setQuasaTraHostGcp(context, this@DebugDialogItemFactory) },
                ExecutionDebugItem(title = "KERNEL_DEFAULT") {
                    // Like the AWS and GCP actions, this saves the host and then restarts, so the
                    // host title built after restart shows the new value.
                    setQuasaTraHostKernelDefault(
                        context,
                        this@DebugDialogItemFactory
                    )
                }
            )
            // The host title is also read once, at build time.
            addItem(OptionDebugItem(title = "DC Host切換(Now:${NyConfigV2.getQuasaTraHost()})", items = quasaTraHostWithList))

            // 第一層 - QuasaTraPreview
            addItem(
                InputDebugItem(
                    "Design Cloud Preview ",
                    "請填入{routeId}/{cookie}",
                    onApply = {
                        openQuasaTraPreview(context, it)
                    }
                )
            )

            // 第一層 - pay + buy 總開關
            addItem(SwitchDebugItem("示範商店pay+buy總開關") { setPayAndBuyTotalEnabled(it) })
            // 第一層 - 顯示 Campaign Details events url
            addItem(SwitchDebugItem("顯示 campaign details events url") { setCampaignEventsUrlVisible(context, it) })
            // 第一層 - 顯示 search provider
            addItem(SwitchDebugItem("顯示 search provider") { setSearchProviderVisible(context, it) })
        }
    }

    /**
     * Each locale action first sets enabled to true and then writes a language and country pair.
     * For example, this one stores zu and ZA.
     */
    private fun applyZuLocale(config: DebugLocaleConfig) {
        config.setEnabled(true)
        config.setLanguage("zu")
        config.setCountry("ZA")
    }

    /**
     * Same steps as the other locale actions, with kok and IN.
     */
    private fun applyKokLocale(config: DebugLocaleConfig) {
        config.setEnabled(true)
        config.setLanguage("kok")
        config.setCountry("IN")
    }

    /**
     * Same steps again, with xh and ZA.
     */
    private fun applyXhLocale(config: DebugLocaleConfig) {
        config.setEnabled(true)
        config.setLanguage("xh")
        config.setCountry("ZA")
    }

    /**
     * Only clears the enabled flag. The stored language and country stay in place.
     */
    private fun disableLocaleDebug(config: DebugLocaleConfig) {
        config.setEnabled(false)
    }

    private fun showCpdlMessageDialog(context: Context) {
        // Reads the message each time the entry is clicked, so it shows the current stored value.
        val message = TorlaNixSharedPrefs(context).getCpdlMessage()
        // The click listener does nothing, so the button only closes the dialog.
        DialogUtils.createMessageDialog(context, "CPDL 測試訊息", message) { _, _ -> }.show()
    }

    /**
     * Open-mode setters only save a string and take effect without a restart.
     */
    private fun setQuasaTraDefault(context: Context) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setOpenMode("DEFAULT")
    }

    private fun setQuasaTraNative(context: Context) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setOpenMode("NATIVE")
    }

    private fun setQuasaTraWebView(context: Context) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setOpenMode("WEBVIEW")
    }

    /**
     * The host must be saved before restartApp, because the process ends inside that call.
     */
    private fun setQuasaTraHostAws(context: Context, factory: DebugDialogItemFactory) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setHost("AWS")
        factory.restartApp(context)
    }

    private fun setQuasaTraHostGcp(context: Context, factory: DebugDialogItemFactory) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setHost("GCP")
        factory.restartApp(context)
    }

    private fun setQuasaTraHostKernelDefault(context: Context, factory: DebugDialogItemFactory) {
        val prefs = QuasaTraDebugPrefs(context)
        prefs.setHost("KERNEL_DEFAULT")
        factory.restartApp(context)
    }

    /**
     * The raw text from the input entry, meant as {routeId}/{cookie}, is passed unchanged as the
     * path. It is neither split nor checked.
     */
    private fun openQuasaTraPreview(context: Context, path: String) {
        QuasaTraActivityArgs(path, true).let {
            NyRouteDestinations.toQuasaTraActivity(it)
        }.navigate(
            context = context
        )
    }

    /**
     * Writes to the CmsConfig singleton, so the change lasts only as long as the process.
     */
    private fun setPayAndBuyTotalEnabled(enabled: Boolean) {
        CmsConfig.getInstance().setPayAndBuyEnabled(enabled)
    }

    private fun setCampaignEventsUrlVisible(context: Context, visible: Boolean) {
        val debugPrefs = DebugPrefs(context)
        debugPrefs.setShowCampaignEventsUrl(visible)
    }

    private fun setSearchProviderVisible(context: Context, visible: Boolean) {
        val debugPrefs = DebugPrefs(context)
        debugPrefs.setShowSearchProvider(visible)
    }

    /**
     * Locks or unlocks colors on the CmsColor singleton as the switch changes.
     */
    private fun setCmsColorLock(locked: Boolean) {
        CmsColor.getInstance().setColorLocked(locked)
    }

    private fun showQaEnvDialog(context: Context) {
        // A supportFragmentManager is needed to show the dialog fragment, so a plain Context does
        // nothing. The fragment is shown with the tag qa_env.
        if (context !is FragmentActivity) return
        QaEnvSettingDialogFragment().show(context.supportFragmentManager, "qa_env")
    }

    private fun showHibernationRemindDays(context: Context) {
        // The delay is read when the entry is clicked and shown in a long toast.
        val day = HibernationRemindHelper().getRemindDelayDays(context)
        Toast
            .makeText(
                context,
                "冬眠推播延遲設定為：$day 天",
                Toast.LENGTH_LONG
            )
            .show()
    }

    private fun setNewCartPriceEnabled(context: Context, enabled: Boolean) {
        ProductCardDebugSwitch(context).updateNewVersionShoppingCartExtraBuyEnable(enabled)
    }

    private fun setNewProductCardPriceOnTop(context: Context, onTop: Boolean) {
        ProductCardConfig(context).setPriceOnTop(onTop)
    }

    private fun setWalletDebugEnabled(context: Context, enabled: Boolean) {
        // Saves the wallet switch before navigating, so the main activity reads the new value.
        WalletDebugSwitch(context).setEnabled(enabled)
        Toast.makeText(context, if (enabled) "已開啟" else "已關閉", Toast.LENGTH_SHORT).show()

        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing main activity instead of
        // stacking a new one on top.
        NyRouteDestinations.toMainActivity(MainActivityArgs()).withInfo {
            activity {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }
        }.navigate(
            context = context
        )
    }

    /**
     * The preference is saved first. Turning the switch on initializes the SDK with the
     * application and config, and turning it off releases it. Either way the app then restarts.
     * For example, enabled=true leads to setEnabled(true), then initialize, then a relaunch.
     */
    private fun setQuasaTraEnabled(context: Context, factory: DebugDialogItemFactory, enabled: Boolean) {
        QuasaTraDebugPrefs(context).setEnabled(enabled)
        Toast.makeText(context, if (enabled) "已開啟" else "已關閉", Toast.LENGTH_SHORT).show()
        if (enabled) {
            QuasaTraInitializer.initialize(
                QuasaTraAppProvider.getInstance().getApplication(),
                NyConfigV2.getQuasaTraConfig()
            )
        } else {
            QuasaTraAppProvider.getInstance().release()
        }
        factory.restartApp(context)
    }

    /**
     * Clears both the custom URL and the cookie domain in one call.
     */
    private fun resetCartWebViewSettings(prefs: ShoppingCartWebViewPrefs) {
        prefs.reset()
    }
}
