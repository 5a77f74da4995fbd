/*
 * Hosts the member zone as a Compose screen inside an action-bar fragment, backed by
 * CustomMemberZoneViewModel. On each resume it asks the view model to load or fetch member data;
 * the ComposeView collects the view model's UI state and sends user actions to handleAction, while
 * MemberZoneEffectHost delivers one-off effects through the callbacks from buildEffectCallbacks.
 * LINE binding runs as a chain: entry dialog, privacy dialog, a channel-id request to the view
 * model, then the setupLineLogin callback starts the SDK login, whose token goes back to
 * bindLineMember, and the binding result is shown as a popup or toast. SDK login results reach the
 * shared LoginDelegate through onActivityResult. The wallet launcher, photo controller and
 * reCAPTCHA client are prepared in onCreate, before any view exists.
 */
package com.torlanix.memberzone.custom

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LoginDelegate
import com.linecorp.linesdk.LoginListener
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.torlanix.NyBottomNavigationViewUtils
import com.torlanix.R
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.api.recaptcha.NyRecaptchaClient
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.base.modulecontract.ModuleProvider
import com.torlanix.base.modulecontract.NaviClassifierProvider
import com.torlanix.base.modulecontract.login.MemberPresentDialogPresentType
import com.torlanix.base.router.args.MemberLevelWebFragmentArgs
import com.torlanix.base.router.args.WebActivityUtils
import com.torlanix.base.router.args.memberZoneSetting
import com.torlanix.base.ui.component.LineLoginButton
import com.torlanix.base.utils.NetworkUtils
import com.torlanix.base.utils.navigator.SchemeRouter
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.appcompat.RetrofitActionBarFragment
import com.torlanix.base.views.dialog.AlertDialogFragment
import com.torlanix.base.views.dialog.showDialog
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.memberzone.BindingLineMemberResult
import com.torlanix.memberzone.GenerateBarCodeHelper
import com.torlanix.memberzone.barcode.einvoicecarrier.UpdateEInvoiceCarrierDialog
import com.torlanix.memberzone.custom.compose.CustomMemberZoneScreen
import com.torlanix.memberzone.custom.compose.MemberZoneAction
import com.torlanix.memberzone.custom.compose.MemberZoneEffectCallbacks
import com.torlanix.memberzone.custom.compose.MemberZoneEffectHost
import com.torlanix.memberzone.custom.data.CustomMemberCardData
import com.torlanix.memberzone.custom.data.MemberWrapper
import com.torlanix.memberzone.linebind.LineBindingEntryDialogFragment
import com.torlanix.memberzone.linebind.LineBindingPrivacyDialog
import com.torlanix.memberzone.linebind.LineBindingResultPopup
import com.torlanix.memberzone.linebind.LineBindingSuccessPopup
import com.torlanix.memberzone.linebind.LineBindingWordingHelper
import com.torlanix.memberzone.v3.MemberZonePhotoController
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.referee.EmployeeReferralCodePopup
import com.torlanix.routeargs.argsgen.MemberLevelWebFragmentEntryObj
import com.torlanix.shopapp.ShopContractSettingUtils
import com.torlanix.theme.setNyThemeContent
import com.torlanix.utils.ActivityNavUtils
import com.torlanix.wallet.WalletFragmentLauncherStore
import com.torlanix.wallet.WalletLauncher
import com.torlanix.wallet.WalletPageType
import com.torlanix.module.base.R as BaseR

/**
 * Member zone screen; most members are dialogs or navigation steps triggered by screen actions or
 * view-model effects.
 */
class CustomMemberZoneFragment : RetrofitActionBarFragment() {

  // extracts the dependencies into a separate class.
  private val dependencies by lazy {
    // Lazy so that requireContext runs only once the fragment is attached; it is first reached
    // when the viewModels delegate builds its factory.
    CustomMemberZoneDependencies(requireContext())
  }

  private val viewModel: CustomMemberZoneViewModel by viewModels { dependencies.createViewModelFactory() }
  /**
   * Created at construction with this fragment; the launcher itself is taken from it in
   * setupWalletLauncher.
   */
  private val walletStore = WalletFragmentLauncherStore(this)
  /**
   * Stays null until onCreate runs setupWalletLauncher; OpenWallet uses a ?. call, so before that
   * it does nothing.
   */
  private var walletLauncher: WalletLauncher? = null
  private var savedState: Bundle? = null
  private val photoController by lazy { MemberZonePhotoController(this) }

  /**
   * One delegate instance is shared by onActivityResult and the LineLoginButton in startLineLogin,
   * so the activity result is fed to the same delegate the button registered its listener with.
   */
  private val loginDelegate: LoginDelegate by lazy { LoginDelegate.Factory.create() }
  private val recaptchaClient = NyRecaptchaClient()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every activity result is forwarded; this is the path by which the LINE login result reaches
    // the LoginListener set up in startLineLogin.
    loginDelegate.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedState = savedInstanceState

    // Done in onCreate so the wallet launcher and the photo controller exist before the view is
    // created and before any action can use them.
    setupWalletLauncher()
    photoController.initialize()
    // Needs the activity; the client's getToken is called later from showToChecksumPageDialog.
    recaptchaClient.initialize(requireActivity())
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Connects the photo controller to the same view model the screen reads, before the
    // composition starts.
    photoController.bindViewModel(viewModel)
    viewModel.ensureBarcodeImage(requireContext())
    return ComposeView(requireContext()).apply {
      // Ties the composition to the fragment's view lifecycle, so it is disposed when the view is
      // destroyed, not when the fragment is.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      // Sets an initial action bar with the level-description button hidden, so there is a title
      // before member data arrives.
      setupActionBar(context, false)
      setNyThemeContent {
        val uiState by viewModel.getUiState().collectAsState()

        // Runs on each composition that has a member: the action bar is rebuilt, and the button is
        // visible only when both checks, which read the member wrapper flow and not uiState, are
        // true.
        if (uiState.member != null) {
          setupActionBar(context, hasTierMismatch() && isVipDescriptionEnabled())
        }

        CustomMemberZoneScreen(
          uiState,
          uiState.isLoading,
          ::handleAction,
          photoController::doPhotoControl,
          ::showLineBindingPrivacyDialog,
        )

        // remember keeps one callbacks object for the life of the composition, so recomposition
        // does not hand MemberZoneEffectHost a new instance.
        val effectCallbacks = remember { buildEffectCallbacks() }
        MemberZoneEffectHost(viewModel, effectCallbacks)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    analyticsManager.trackPageView(getString(BaseR.string.fa_vip_member), null, null)
    NyBottomNavigationViewUtils.updateSelectedTab(activity)

    // Offline, only loadMemberZoneData is called and the method returns; online,
    // fetchMemberZoneData runs. Since this is onResume, returning from any page opened here
    // triggers it again.
    if (!NetworkUtils.isNetworkAvailable(context)) {
      viewModel.loadMemberZoneData()
      return
    }

    viewModel.fetchMemberZoneData()
  }

  /**
   * Builds the callbacks that turn view-model effects into UI operations on this fragment.
   */
  private fun buildEffectCallbacks() = MemberZoneEffectCallbacks(
    ::navigateToMemberSetting,
    ::showToast,
    ::showApiError,
    ::showCustomLayoutErrorWithRetry,
    ::forceReLogin,
    ::showOpenCardPresentPopup,
    ::localLogout,
    ::openPhoneVerification,
    ::showPasswordNotSetPopup,
    ::goToChecksumPage,
    ::showLineBindingEntryDialog,
    ::handleLineBindingResultEffect,
    ::setupLineLogin,
  )

  /**
   * Has the (DialogInterface?, Int) shape showDialog expects for a button listener; the button
   * index is ignored.
   */
  private fun dismissResetDenyDialog(dialog: DialogInterface?, which: Int) {
    dialog?.dismiss()
  }

  private fun showPasswordNotSetPopup() {
    showDialog(
      requireContext(),
      requireContext().getString(R.string.memberzone_reset_password_deny_popup_title),
      requireContext().getString(R.string.memberzone_reset_password_deny_popup_message),
      posButtonClickListener = ::dismissResetDenyDialog,
      posButtonWording = requireContext().getString(R.string.ok),
    )
  }

  /**
   * OK only calls fetchVipMemberDisplayLayout again, not the full member data fetch; the dialog
   * cannot be cancelled, so the user must press OK.
   */
  private fun showCustomLayoutErrorWithRetry() {
    AlertDialogFragment.AlertDialogFragmentBuilder(requireActivity()).apply {
      setMessage(R.string.alert_system_busy)
      setPositiveButton(R.string.ok) { _, _ ->
        viewModel.fetchVipMemberDisplayLayout()
      }
      setCancelable(false)
      show()
    }
  }

  /**
   * Inflates a new custom action bar view on every call and replaces the current one; title and
   * button colors come from CmsColor.
   */
  private fun setupActionBar(context: Context, showLevelDescriptionBtn: Boolean) {
    val actionbarView = LayoutInflater.from(context).inflate(R.layout.action_bar_member_zone, null, false)

    actionbarView.findViewById<TextView>(R.id.tv_title).apply {
      text = context.getString(R.string.memberzone_actionbar_title)
      setTextColor(CmsColor.getInstance().getNavigationTitleColor())
    }

    actionbarView.findViewById<Button>(R.id.btn_level_description).apply {
      visibility = if (showLevelDescriptionBtn) View.VISIBLE else View.GONE
      setTextColor(CmsColor.getInstance().getNavigationTitleColor())
      setOnClickListener {
        // The button opens the page whose URL comes from the member card setting, read in
        // openMemberLevelWeb.
        openMemberLevelWeb()
      }
    }

    setActionBarCustomView(actionbarView)
  }

  /**
   * Handles the actions sent from the member zone screen.
   */
  private fun handleAction(action: MemberZoneAction) {
    // Dispatches each screen action to a dialog, a navigation step or a view-model call.
    when (action) {
      MemberZoneAction.EditCarrierCode -> {
        GenerateBarCodeHelper().showUpdateCarrierDialog(activity, object : UpdateEInvoiceCarrierDialog.OnCarrierChangeCallback {
          override fun onCarrierChanged(code: String) {
            viewModel.updateCarrierCode(code)
          }
        })
      }
      MemberZoneAction.ChangePassword -> {
        // Third-party logins always end in showPasswordChangeBlocked. Otherwise, with a null
        // wrapper or one that enables change, a wrapper without a password opens the checksum
        // dialog and anything else calls onChangePasswordClicked. Example: wrapper null goes to
        // onChangePasswordClicked; wrapper with isEnableChangePassword false falls through to the
        // blocked alert.
        if (!ModuleProvider.loginApplication().getLoginManager().isThirdPartyLogin()) {
          val memberWrapper = viewModel.getMemberWrapperFlow().value
          if (memberWrapper == null || memberWrapper.isEnableChangePassword) {
            val latestMemberWrapper = viewModel.getMemberWrapperFlow().value
            if (latestMemberWrapper != null && !latestMemberWrapper.isSetPassword) {
              showToChecksumPageDialog()
            } else {
              viewModel.onChangePasswordClicked()
            }
            // Returning here is what keeps the blocked alert below from also showing.
            return
          }
        }
        showPasswordChangeBlocked()
      }
      MemberZoneAction.Logout -> {
        // The view model's logout runs only after OK; Cancel just closes the dialog.
        AlertDialogFragment.AlertDialogFragmentBuilder(activity).apply {
          setMessage(R.string.user_confirm_logout)
          setPositiveButton(R.string.ok) { _, _ ->
            viewModel.logout()
          }
          setNegativeButton(R.string.cancel, null)
          setCancelable(false)
          show()
        }
      }
      is MemberZoneAction.OpenUrl -> {
        openUrl(action.url)
      }
      MemberZoneAction.OpenWallet -> {
        walletLauncher?.start(WalletPageType.Manage)
      }
      MemberZoneAction.ShowEmployeeReferral -> {
        // With no member wrapper yet, nothing is shown; otherwise the card data is built from the
        // wrapper and the current UI state's card layout.
        viewModel.getMemberWrapperFlow().value?.let {
          showEmployeeReferralPopup(
            MemberWrapper.extractMemberCardData(it, viewModel.getUiState().value.memberCardLayout),
            requireContext(),
          )
        }
      }
    }
  }

  private fun handleLineBindingResultEffect(result: BindingLineMemberResult) {
    // Success-like and add-friend results end with fetchMemberZoneData so the screen shows the new
    // binding; duplication, missing LINE id and the error group only show a popup. Nothing is
    // ignored.
    when (result) {
      BindingLineMemberResult.Success -> {
        LineBindingSuccessPopup
          .newInstance()
          .show(requireActivity().supportFragmentManager, "lineBindingSuccessPopup")
        viewModel.fetchMemberZoneData()
      }
      BindingLineMemberResult.SuccessWithoutCoupon -> {
        showToast(requireContext().getString(R.string.memberzone_line_binding_success_toast))
        viewModel.fetchMemberZoneData()
      }
      BindingLineMemberResult.BindingDuplication -> {
        showLineBindingResultPopup(
          title = requireContext().getString(R.string.memberzone_line_binding_error_title),
          subtitle = requireContext().getString(R.string.memberzone_line_binding_had_bound_before),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_confirm_btn),
          showNegativeBtn = false,
          enableAddLineFriend = false,
        )
      }
      BindingLineMemberResult.NoLineId -> {
        showLineBindingResultPopup(
          title = requireContext().getString(R.string.memberzone_line_binding_error_title),
          subtitle = requireContext().getString(R.string.memberzone_line_binding_error_msg),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_confirm_btn),
          showNegativeBtn = false,
          enableAddLineFriend = false,
        )
      }
      // The add-friend cases pass enableAddLineFriend true, so the positive button reopens the
      // privacy dialog and restarts the binding flow.
      BindingLineMemberResult.NoFriendNoCouponCampaign -> {
        showLineBindingResultPopup(
          title = requireContext().getString(R.string.memberzone_line_binding_add_friend_title_when_no_campaign),
          subtitle = requireContext().getString(R.string.memberzone_line_binding_add_friend_msg_when_no_campaign),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_add_friend_btn_when_no_campaign),
          showNegativeBtn = true,
          enableAddLineFriend = true,
        )
        viewModel.fetchMemberZoneData()
      }
      BindingLineMemberResult.NoFriendHaveCouponCampaign -> {
        showLineBindingResultPopup(
          title = requireContext().getString(R.string.memberzone_line_binding_add_friend_title_when_no_campaign),
          subtitle = requireContext().getString(R.string.memberzone_line_binding_add_friend_msg),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_add_friend_btn_when_no_campaign),
          showNegativeBtn = true,
          enableAddLineFriend = true,
        )
        viewModel.fetchMemberZoneData()
      }
      BindingLineMemberResult.HadTakenCoupon -> {
        showLineBindingResultPopup(
          title = "",
          subtitle = requireContext().getString(R.string.memberzone_line_binding_had_taken_coupon),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_confirm_btn),
          showNegativeBtn = false,
          enableAddLineFriend = false,
        )
        viewModel.fetchMemberZoneData()
      }
      BindingLineMemberResult.CouponTakenOver -> {
        showToast(requireContext().getString(R.string.memberzone_line_binding_success_toast))
        viewModel.fetchMemberZoneData()
      }
      // Four error results share one generic error popup with no title and no negative button.
      BindingLineMemberResult.CellPhoneEmpty,
      BindingLineMemberResult.SystemError,
      BindingLineMemberResult.NoRegister,
      BindingLineMemberResult.Unknown,
      -> {
        showLineBindingResultPopup(
          title = "",
          subtitle = requireContext().getString(R.string.memberzone_line_binding_error_msg),
          positiveBtnText = requireContext().getString(R.string.memberzone_line_binding_confirm_btn),
          showNegativeBtn = false,
          enableAddLineFriend = false,
        )
      }
      BindingLineMemberResult.Nothing -> Unit
    }
  }

  /**
   * Shared builder for binding-result popups; the flag decides whether the positive button only
   * closes or also starts the privacy dialog again.
   */
  private fun showLineBindingResultPopup(
    title: String,
    subtitle: String,
    positiveBtnText: String,
    showNegativeBtn: Boolean,
    enableAddLineFriend: Boolean,
  ) {
    LineBindingResultPopup.newInstance(
      title = title,
      subtitle = subtitle,
      positiveBtnText = positiveBtnText,
      showNegativeBtn = showNegativeBtn,
    ).apply {
      setButtonListeners(
        {
          // The privacy dialog is opened before dismiss, from the popup's own listener.
          if (enableAddLineFriend) {
            showLineBindingPrivacyDialog()
          }
          dismiss()
        },
        {
          dismiss()
        },
      )
      // The qualified this is needed because inside apply this is the popup.
      show(this@CustomMemberZoneFragment.requireActivity().supportFragmentManager, "lineBindingResultPopup")
    }
  }

  /**
   * Shown when the LINE login is cancelled or fails.
   */
  private fun showLineBindingCancelDialog() {
    // Reached both from a login failure and from a successful callback whose response code is
    // CANCEL.
    showDialog(
      requireContext(),
      requireContext().getString(R.string.memberzone_line_binding_cancel_message),
      posButtonClickListener = { dialog, _ -> dialog?.dismiss() },
      posButtonWording = requireContext().getString(R.string.ok),
    )
  }

  /**
   * With shouldBackToHome false, OK only closes the dialog; with true it also routes to home. The
   * dialog cannot be cancelled.
   */
  private fun showBusyThenExit(shouldBackToHome: Boolean) {
    AlertDialogFragment.AlertDialogFragmentBuilder(requireActivity()).apply {
      setMessage(R.string.alert_system_busy)
      setPositiveButton(R.string.ok) { _, _ ->
        if (shouldBackToHome) SchemeRouter.routeToHome(this@CustomMemberZoneFragment.context)
      }
      setCancelable(false)
      show()
    }
  }

  private fun showOpenCardPresentPopup(presentType: MemberPresentDialogPresentType, presentSubject: String) {
    // Shows the member present dialog with the given subject and type; the trailing callback is
    // empty, so nothing follows it here.
    ModuleProvider.loginApplication().showMemberPresentDialog(
      requireContext(),
      presentSubject,
      presentType,
      true,
    ) {
    }
  }

  /**
   * Full logout used for forced re-login: logs the analytics event, clears the login, navigates
   * home and then opens the login page.
   */
  private fun logoutAndGoHome() {
    analyticsManager.logGaEventWithLabel(
      getString(BaseR.string.ga_category_ui_action),
      getString(BaseR.string.ga_action_member),
      getString(BaseR.string.ga_label_logout),
    )
    ModuleProvider.loginApplication().getLoginManager().logout()
    ActivityNavUtils.navigateToHome(activity)
    NyRouteDestinations.loginMain().navigate(activity)
  }

  private fun showEmployeeReferralPopup(memberData: CustomMemberCardData, context: Context) {
    // Called with requireContext(); if that context is not a FragmentActivity, no popup is shown.
    if (context is FragmentActivity) {
      EmployeeReferralCodePopup
        .newInstance(
          memberData.employeeReferral.phoneCountryCode,
          memberData.employeeReferral.phone,
          memberData.employeeReferral.name,
        )
        .show(context.supportFragmentManager, "EmployeeReferralCodePopup")
    }
  }

  /**
   * Triggers LINE login flow via LineLoginButton programmatic click.
   * Delegates to loginDelegate and handles result in listener.
   */
  private fun startLineLogin(channelId: String) {
    // An empty channel id means no login is started.
    if (channelId.isEmpty()) return

    val context = requireContext()
    // A LineLoginButton is built in code but never added to a layout; it carries the channel,
    // PROFILE scope, aggressive bot prompt and the shared delegate, and performClick below starts
    // the SDK flow.
    val lineLoginButton = LineLoginButton(context).apply {
      setFragment(this@CustomMemberZoneFragment)
      setChannelId(channelId)
      setAuthenticationParams(
        LineAuthenticationParams.Builder()
          .scopes(listOf(Scope.PROFILE))
          .botPrompt(LineAuthenticationParams.BotPrompt.aggressive)
          .build(),
      )
      setLoginDelegate(loginDelegate)
      addLoginListener(
        object : LoginListener {
          override fun onLoginSuccess(result: LineLoginResult) {
            // Only a non-null access token leads to binding and to the analytics identity update;
            // without one neither happens, and the CANCEL check below still runs.
            result.lineCredential?.accessToken?.tokenString?.let { token ->
              viewModel.bindLineMember(token)

              val phoneInfo = viewModel.getMemberPhoneInfo()
              // Empty member code, email or phone are passed to analytics as null.
              val memberCode = MemberStorage.getMemberCode().ifEmpty { null }
              val email = phoneInfo.email.ifEmpty { null }
              val cellPhone = phoneInfo.phoneNumber.ifEmpty { null }
              AnalyticsManager.getInstance().setUserIdentity(memberCode, cellPhone, email)
            }
            // A success callback can still carry CANCEL, which is treated like a failure.
            if (result.responseCode == LineApiResponseCode.CANCEL) {
              showLineBindingCancelDialog()
            }
          }

          override fun onLoginFailure(result: LineLoginResult?) {
            showLineBindingCancelDialog()
          }
        },
      )
    }

    lineLoginButton.performClick()
  }

  private fun openSetPasswordPage() {
    val context = requireContext()
    val phoneInfo = viewModel.getMemberPhoneInfo()
    // profileId is parsed as an Int, falling back to 0: "123" gives 123, "" or "abc" give 0. The
    // page goes into content_frame and on the back stack, so Back returns to the member zone.
    NyRouteDestinations.loginChecksum(
      phoneInfo.phoneNumber,
      phoneInfo.countryCode,
      phoneInfo.profileId.toIntOrNull() ?: 0,
      phoneInfo.email,
      LoginChecksumVerifyType.SetPasswordFromMemberZone.getValue(),
      false,
      false,
      "",
      false,
      R.id.content_frame,
    ).withInfo {
      fragment {
        setContainerId(R.id.content_frame)
        addToBackStack()
      }
    }.navigate(context)
  }

  private fun showPasswordChangeBlocked() {
    // The message depends on the custom password alert flag in NyConfigV2.
    AlertDialog.Builder(requireActivity())
      .setTitle(getString(R.string.memberzone_cant_change_password))
      .setMessage(
        getString(
          if (NyConfigV2.isCustomPasswordAlertEnabled()) {
            R.string.memberzone_change_password_thirdparty_custom_alert
          } else {
            R.string.memberzone_change_password_thirdparty_alert
          },
        ),
      )
      .setPositiveButton(getString(BaseR.string.login_process_confirm)) { dialog, _ ->
        dialog.dismiss()
      }
      .show()
  }

  /**
   * Confirm hands the view model a lambda that fetches a reCAPTCHA token from the client set up in
   * onCreate, then closes the dialog; cancel only closes it.
   */
  private fun showToChecksumPageDialog() {
    val context = requireContext()
    showDialog(
      context,
      title = context.getString(R.string.otp_login_send_otp_dialog_title),
      msg = context.getString(R.string.otp_login_set_password_dialog_message),
      posButtonClickListener = { dialog, _ ->
        viewModel.onExpressVerifyRequested { recaptchaClient.getToken() }
        dialog?.dismiss()
      },
      posButtonWording = context.getString(R.string.otp_login_send_otp_dialog_confrim),
      negButtonClickedListener = { dialog, _ ->
        dialog?.dismiss()
      },
      negButtonWording = requireContext().getString(R.string.cancel),
    )
  }

  /**
   * Read on each use rather than stored in a field.
   */
  private val analyticsManager: AnalyticsManager
    get() = AnalyticsManager.getInstance()

  private fun setupWalletLauncher() {
    // Asks the store for the launcher, sets it up on this fragment and forwards its loading flag
    // to the view model's setLoading.
    walletLauncher = walletStore.getLauncher().also {
      it.setup(this)
      // Mirrors the wallet's loading state into the view model.
      it.setLoadingListener { isShowLoading ->
        viewModel.setLoading(isShowLoading)
      }
    }
  }

  private fun openUrl(url: String?) {
    // Null or empty URLs do nothing. A URL is first parsed by the navi classifier; if the
    // classifier is absent, or the parse and navigate chain yields null, it opens as a web page.
    url.takeUnless { it.isNullOrEmpty() }
      ?.let { targetUrl ->
        NaviClassifierProvider.getNaviInfoClassifier()?.parse(targetUrl)?.navigate(context)
          ?: run {
            ActivityNavUtils.navigateToWebPage(context, targetUrl)
          }
      }
  }

  private fun openMemberLevelWeb() {
    // Every step is null-safe, so the URL can be null and is still passed to the page arguments.
    val url = viewModel.getMemberWrapperFlow().value?.shopMemberCard?.Data?.MemberCardSetting?.customInfoPageUrl
    WebActivityUtils.createRouteMeta(
      MemberLevelWebFragmentEntryObj.key,
      MemberLevelWebFragmentArgs(url).toBundle(),
    ).navigate(requireContext())
  }

  private fun openPhoneVerification(countryCode: String, phoneNumber: String?) {
    ActivityNavUtils.navigateToPhoneVerification(requireContext(), countryCode, phoneNumber)
  }

  private fun showToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
  }

  /**
   * Thin adapter so the effect callback can reuse showBusyThenExit.
   */
  private fun showApiError(shouldBackToHome: Boolean) {
    showBusyThenExit(shouldBackToHome)
  }

  private fun forceReLogin() {
    logoutAndGoHome()
  }

  /**
   * Local logout: clears the session, then opens the login page or the home page.
   */
  private fun localLogout() {
    // Differs from logoutAndGoHome: it also resets tracking, and it opens the login page only when
    // force login is enabled, otherwise home.
    analyticsManager.logGaEventWithLabel(
      getString(BaseR.string.ga_category_ui_action),
      getString(BaseR.string.ga_action_member),
      getString(BaseR.string.ga_label_logout),
    )
    analyticsManager.resetTracking()
    ModuleProvider.loginApplication().getLoginManager().logout()
    if (NyConfigV2.isForceLoginEnabled()) {
      NyRouteDestinations.loginMain().navigate(activity)
    } else {
      ActivityNavUtils.navigateToHome(activity)
    }
  }

  private fun showLineBindingEntryDialog() {
    // Wording is built from the wrapper's LINE reward info, which may be null when there is no
    // wrapper.
    val lineBindingWordingHelper = LineBindingWordingHelper(requireContext(), viewModel.getMemberWrapperFlow().value?.lineJoiningRewardInfoData)
    LineBindingEntryDialogFragment.newInstance(
      lineBindingWordingHelper.linkText,
      lineBindingWordingHelper.bindingInformationText,
    ).apply {
      setOnCloseListener { }
      setButtonListeners(
        {
          // Proceeding from the entry dialog moves on to the privacy dialog, the next step of the
          // binding flow.
          showLineBindingPrivacyDialog()
          dismiss()
        },
        { dismiss() },
      )
    }.show(requireActivity().supportFragmentManager, "lineBindingEntryDialog")
  }

  private fun showLineBindingPrivacyDialog() {
    LineBindingPrivacyDialog().apply {
      setOnCloseListener {}
      setButtonListeners(
        {
          // Agreeing asks the view model for the LINE channel id; the login itself starts from the
          // setupLineLogin callback.
          viewModel.fetchLineChannelId()
          dismiss()
        },
        { dismiss() },
      )
    }.show(requireActivity().supportFragmentManager, "lineBindingPrivacyDialog")
  }

  private fun goToChecksumPage() {
    openSetPasswordPage()
  }

  /**
   * Starts the LINE SDK login flow for the given channel.
   */
  private fun setupLineLogin(channelId: String) {
    startLineLogin(channelId)
  }

  private fun isVipDescriptionEnabled(): Boolean {
    // Missing wrapper, settings or data all give false.
    return viewModel.getMemberWrapperFlow().value?.vipMemberDisplaySettings?.getData()?.IsShowVipMemberLevelDescription ?: false
  }

  private fun hasTierMismatch(): Boolean {
    // True only with a CRM contract, non-null tier Data, and a tier ReturnCode other than API0003;
    // a null wrapper makes the Data check fail, so the result is false.
    return ShopContractSettingUtils.hasCrmContract() &&
      viewModel.getMemberWrapperFlow().value?.crmMemberTier?.Data != null &&
      ReturnCodeType.API0003.toString() != viewModel.getMemberWrapperFlow().value?.crmMemberTier?.ReturnCode
  }

  private fun navigateToMemberSetting() {
    // Without vipMemberDataRoot the settings page is not opened.
    if (viewModel.getMemberWrapperFlow().value?.vipMemberDataRoot == null) return
    NyRouteDestinations.memberZoneSetting().navigate(context)
  }
}
