/*
 * A password screen that finishes phone registration or phone binding. It submits through the
 * fragment-scoped LoginRegisterViewModel and reacts to LiveData from the activity-scoped
 * LoginMainActivityViewModel. onViewCreated binds views, attaches observers, then asks the
 * register view model for the opt-in setting; a ShowCheckBox event from that reveals the opt-in
 * group. Dialog, navigation and opt-in events come back from the view model after a submit and are
 * routed by sealed-type dispatchers. Login-complete events record analytics and end the flow on
 * the shared view model. Button colours depend on isBindPhoneFlow and on whether the password
 * field is empty.
 */
package com.torlanix.module.login.register

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.router.args.RegisterMustFillPageInfo
import com.torlanix.base.router.args.toMemberZoneSettingEntry
import com.torlanix.base.utils.ContextUtils
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.base.views.custom.CustomInputTextLayout
import com.torlanix.base.views.dialog.showDialog
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.id.IdManager
import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs
import com.torlanix.core.ui.UnitConverter
import com.torlanix.data.model.login.RegexNumbers
import com.torlanix.memberzone.PasswordSettingRepository
import com.torlanix.memberzone.v2.MemberUtils
import com.torlanix.module.base.R
import com.torlanix.module.login.LoginMainActivityRepo
import com.torlanix.module.login.LoginMainActivityViewModel
import com.torlanix.module.login.fragments.AbstractLoginFragment
import com.torlanix.module.login.helpers.AfterLoginHelper
import com.torlanix.module.login.helpers.RegisterMustFillInfoHolder
import com.torlanix.module.login.utils.LoginDialogUtils
import com.torlanix.module.login.viewmodels.LoginViewModelFactory
import com.torlanix.nineyirouter.NyRouter
import com.torlanix.nineyirouter.routeargs.argsgen.LoginRegisterFragmentArgs
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.nineyirouter.routeargs.routeArgs
import com.torlanix.sidebar.helper.MemberHelper
import com.torlanix.views.OptionsCheckGroup

internal class LoginRegisterFragment : AbstractLoginFragment() {

	/**
	 * Scoped to the host activity, so this is the same instance any fragment of that activity
	 * gets, and its state outlives this fragment's view.
	 */
	private val loginMainViewModel by activityViewModels<LoginMainActivityViewModel> {
		createLoginViewModelFactory(this)
	}

	/**
	 * Scoped to this fragment, so its state is dropped when the fragment is destroyed.
	 */
	private val registerViewModel by viewModels<LoginRegisterViewModel> { createRegisterViewModelFactory() }
	private val argsHolder by routeArgs<LoginRegisterFragmentArgs>()

	/**
	 * Set in bindViews. Reading these before onViewCreated throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var progressBar: ProgressBar
	lateinit var btnFinishRegister: TextView
	lateinit var etInputPassword: CustomInputTextLayout
	lateinit var btnFinishThenBindLine: TextView
	/**
	 * Assigned only when the route says open flow; in any other flow it stays uninitialized.
	 */
	lateinit var openFlowDescription: TextView
	lateinit var passwordLengthRule: TextView
	lateinit var passwordRulesDescription: TextView
	/**
	 * Stays null until a ShowCheckBox opt-in event arrives. While null, submitRegister falls back
	 * to the default opt-in value for every flag.
	 */
	var optionsCheckGroup: OptionsCheckGroup? = null

	/**
	 * Created once per fragment instance and passed both to sign-up analytics and to
	 * afterLoginHelper, so both carry the same id.
	 */
	private val sessionId = IdManager.newSessionId()
	/**
	 * Lazy because building it calls requireContext, which only works once the fragment is
	 * attached.
	 */
	private val afterLoginHelper by lazy { createAfterLoginHelper(this) }

	private val isRoundCornerEnabled: Boolean
		get() = !NyConfigV2.CustomUi.isSquareCorner()

	/**
	 * Re-evaluated on every read: true when LINE binding is enabled but not yet bound. In that
	 * state the extra finish-and-bind button is shown.
	 */
	private val isBindPhoneFlow: Boolean
		get() = loginMainViewModel.isLineBindingEnabled() && !loginMainViewModel.isLineBound()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Rules live in the activity-scoped view model, so rules fetched by an earlier screen are
		// reused instead of fetched again.
		if (loginMainViewModel.passwordRegexNumbers().value == null) {
			loginMainViewModel.fetchPasswordRules(NyConfigV2.getShopId())
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(
			com.torlanix.module.login.R.layout.login_setting_password_fragment,
			container,
			false
		)
	}

	override fun onPause() {
		super.onPause()
		// Forwards host lifecycle to the custom input; needs etInputPassword already bound, which
		// holds after onViewCreated.
		etInputPassword.onHostPause()
	}

	override fun onResume() {
		super.onResume()
		etInputPassword.onHostResume()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Views must be bound first because the observers and the opt-in handler write to
		// progressBar, the buttons and the options group.
		bindViews(view)
		observeViewModels()
		// Runs after observers are attached, so any opt-in event it emits has a receiver.
		registerViewModel.loadOptInSetting(
			argsHolder.isNeedOptIn(),
			argsHolder.isOpenFlow(),
			loginMainViewModel.isLineBound()
		)
	}

	/**
	 * Order matters: the password watcher reads btnFinishThenBindLine, which is assigned further
	 * down. This works only because the watcher fires on later edits, not during binding.
	 */
	private fun bindViews(view: View) {
		progressBar = view.findViewById(com.torlanix.module.login.R.id.progressbar)

		bindPasswordRules(view)

		btnFinishRegister = view.findViewById(com.torlanix.module.login.R.id.id_btn_finish)
		updateFinishButtonText()
		if (isBindPhoneFlow) {
			btnFinishRegister.applySecondaryCmsColor()
		} else {
			btnFinishRegister.applyPrimaryCmsColor()
		}

		etInputPassword = view.findViewById(com.torlanix.module.login.R.id.id_et_passwd)
		etInputPassword.setPasswordMode()
		etInputPassword.showPasswordToggle()
		etInputPassword.setOnPasswordToggleClick {}
		etInputPassword.setTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) = Unit
			override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
				// Empty field gets the neutral black/white styles; any text switches to CMS
				// colours. In the bind flow, typing one character makes the bind-line button
				// primary and the finish button secondary, and clearing it swaps them back.
				if (charSequence.isEmpty()) {
					if (isBindPhoneFlow) {
						btnFinishThenBindLine.applyFilledStyle()
						btnFinishRegister.applyOutlinedStyle()
					} else {
						btnFinishRegister.applyFilledStyle()
					}
				} else {
					if (isBindPhoneFlow) {
						btnFinishThenBindLine.applyPrimaryCmsColor()
						btnFinishRegister.applySecondaryCmsColor()
					} else {
						btnFinishRegister.applyPrimaryCmsColor()
					}
				}
			}

			override fun afterTextChanged(editable: Editable) = Unit
		})

		if (isBindPhoneFlow) {
			btnFinishRegister.applyOutlinedStyle()
		} else {
			btnFinishRegister.applyFilledStyle()
		}

		btnFinishRegister.setOnClickListener { submitRegister() }

		btnFinishThenBindLine = view.findViewById(com.torlanix.module.login.R.id.id_btn_finish_and_bind_line)
		if (isBindPhoneFlow) {
			btnFinishThenBindLine.visibility = View.VISIBLE
			btnFinishThenBindLine.applyFilledStyle()
		} else {
			btnFinishThenBindLine.visibility = View.GONE
		}

		// The flag is set on the shared view model before submitting, so it is already in place
		// when the register result is handled.
		btnFinishThenBindLine.setOnClickListener {
			logLineBindingEvent()
			loginMainViewModel.setBindLineAfterRegister(true)
			submitRegister()
		}

		if (argsHolder.isOpenFlow()) {
			val descriptionView = view.findViewById<TextView>(com.torlanix.module.login.R.id.open_flow_description)
			descriptionView.visibility = View.VISIBLE
			this.openFlowDescription = descriptionView
		}
	}

	/**
	 * White text on a black_865 rectangle with 5dp corners, unless square corners are configured.
	 * At density 2, 5dp becomes 10px.
	 */
	private fun TextView.applyFilledStyle() {
		setTextColor(requireContext().getColor(R.color.cms_color_white))
		GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE
			setColor(requireContext().getColor(R.color.cms_color_black_865))
			if (isRoundCornerEnabled) {
				cornerRadius = UnitConverter.dpToPx(5f, context.resources.displayMetrics).toFloat()
			}
			this@applyFilledStyle.background = this
		}
	}

	/**
	 * Grey text on white with a 1dp black_865 border. Used for the finish button when the
	 * bind-line button is the main action.
	 */
	private fun TextView.applyOutlinedStyle() {
		setTextColor(requireContext().getColor(R.color.cms_color_black_40))
		GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE

			setStroke(
				UnitConverter.dpToPx(1f, context.resources.displayMetrics),
				requireContext().getColor(R.color.cms_color_black_865)
			)
			setColor(requireContext().getColor(R.color.cms_color_white))
			if (isRoundCornerEnabled) {
				cornerRadius = UnitConverter.dpToPx(5f, context.resources.displayMetrics).toFloat()
			}
			this@applyOutlinedStyle.background = this
		}
	}

	private fun TextView.applyPrimaryCmsColor() {
		CmsColor.getInstance().applyPrimaryButtonColor(this)
	}

	private fun TextView.applySecondaryCmsColor() {
		CmsColor.getInstance().applySecondaryButtonColor(this)
	}

	private fun observeViewModels() {
		// Both view models' loading states drive the same indicator, so whichever emits last
		// decides whether it is visible.
		loginMainViewModel.loadingState()
			.observe(viewLifecycleOwner) { loading ->
				if (loading) showLoading() else hideLoading()
			}
		loginMainViewModel.loginCompleteEvent()
			.observe(viewLifecycleOwner) {
				// Stores country code and phone before analytics so later steps read them from the
				// login info holder. Login flow reports a login; other flows report a sign-up,
				// except the must-fill flow, which reports neither here.
				updateUserInfo()
				if (loginMainViewModel.isLoginFlow()) {
					reportPhoneLoginFinish()
				} else if (!loginMainViewModel.isRegisterMustFillFlow()) {
					reportPhoneBindFinish()
				}
			}
		loginMainViewModel.loginSuccessEvent()
			.observe(viewLifecycleOwner) {
				// Acts only on a true value in the must-fill flow. The success flag is cleared and
				// the flow finished before the optional jump to the must-fill page.
				if (it && loginMainViewModel.isRegisterMustFillFlow()) {
					loginMainViewModel.clearLoginSuccess()
					loginMainViewModel.finishLoginFlow()

					if (loginMainViewModel.shouldShowRegisterMustFill()) {
						navigateToRegisterMustFill()
					}
				}
			}

		registerViewModel.loadingState()
			.observe(viewLifecycleOwner) { loading ->
				if (loading) showLoading() else hideLoading()
			}
		registerViewModel.dialogEvent()
			.observe(viewLifecycleOwner) { event ->
				dispatchDialogEvent(event!!)
			}
		registerViewModel.navEvent()
			.observe(viewLifecycleOwner) { event ->
				dispatchNavEvent(event!!)
			}
		registerViewModel.optInEvent()
			.observe(viewLifecycleOwner) { event ->
				dispatchOptInEvent(event!!)
			}
	}

	/**
	 * Prefers the progress dialog when the helper has one; otherwise falls back to the inline
	 * progress bar.
	 */
	private fun hideLoading() {
		if (getProgressHelper().progressDialog != null) {
			getProgressHelper().dismiss()
		} else {
			progressBar.visibility = View.GONE
		}
	}

	private fun showLoading() {
		if (getProgressHelper().progressDialog != null) {
			getProgressHelper().show()
		} else {
			progressBar.visibility = View.VISIBLE
		}
	}

	fun updateUserInfo() {
		getLoginInfoHolder().setCountryCode(argsHolder.countryCode())
		getLoginInfoHolder().setPhoneNumber(argsHolder.phoneNumber())
	}

	fun navigateToLoginMain() {
		attachLoginArgs(NyRouter.build(com.torlanix.nineyirouter.R.string.routingLoginMainFragment))
			.navigate(requireActivity())
	}

	/**
	 * The alert is opened from the shake animation's end callback, so the field shakes fully
	 * before the dialog covers it.
	 */
	private fun showInputError(message: String) {
		etInputPassword.shake(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animator: Animator) {
				super.onAnimationEnd(animator)
				LoginDialogUtils.showAlertDialog(
					getHostActivity(),
					"",
					message,
					{ dialog, _ -> dialog.dismiss() },
					null
				)
			}
		})
	}

	fun showSystemError(message: String) {
		val hostActivity = getHostActivity()
		// An empty message is replaced with the system-busy string, so the dialog never shows
		// blank content.
		val content = message.ifEmpty { requireContext().getString(com.torlanix.R.string.alert_system_busy) }
		LoginDialogUtils.showAlertDialog(
			hostActivity,
			"",
			content,
			{ dialog, _ -> dismissDialog(dialog) },
			null
		)
	}

	/**
	 * Does nothing unless a registration setting member is stored and the context is an Activity.
	 */
	private fun navigateToRegisterMustFill() {
		val registerMustFill = RegisterMustFillInfoHolder.getRegistrationSettingMember()
		if (registerMustFill != null) {
			val hostActivity = context as? Activity
			if (hostActivity != null) {
				NyRouteDestinations.toMemberZoneSettingEntry(
					registerMustFillPageInfo = RegisterMustFillPageInfo(false, registerMustFill),
					isFromMemberZone = loginMainViewModel.isFromMemberZone(),
					countryCode = argsHolder.countryCode(),
					phoneNumber = argsHolder.phoneNumber(),
					countryProfileId = argsHolder.countryProfileId()
				).navigate(hostActivity)
			}
		}
	}

	private fun logLineBindingEvent() {
		AnalyticsManager.getInstance().trackContentClick(
			requireContext().getString(R.string.fa_content_type_line_binding),
			null,
			null,
			requireContext().getString(R.string.fa_login),
			null,
			null
		)
	}

	private fun bindPasswordRules(view: View) {
		passwordLengthRule = view.findViewById(com.torlanix.R.id.passwd_length_rule)

		// With min 6 and max 20, the format arguments are "6" and "20" and the text gets a leading
		// bullet. A null rule set hides the line.
		loginMainViewModel.passwordRegexNumbers()
			.observe(viewLifecycleOwner) { rules ->
				if (rules != null) {
					passwordLengthRule.text = "・" + getString(
						com.torlanix.module.login.R.string.passwd_rules_length,
						rules.minNumber.toString(),
						rules.maxNumber.toString()
					)
					passwordLengthRule.visibility = View.VISIBLE
				} else {
					passwordLengthRule.visibility = View.GONE
				}
			}

		passwordRulesDescription = view.findViewById(com.torlanix.R.id.passwd_rules_description)

		loginMainViewModel.passwordRules()
			.observe(viewLifecycleOwner) { descriptions ->
				if (!descriptions.isNullOrEmpty()) {
					// ["A","B"] becomes "・A\n・B". A null or empty list leaves the view's
					// visibility and text unchanged.
					passwordRulesDescription.text = descriptions.joinToString(separator = "\n・", prefix = "・")
					passwordRulesDescription.visibility = View.VISIBLE
				}
			}
	}

	fun submitRegister() {
		ContextUtils.hideSoftKeyboard(getHostActivity(), etInputPassword)

		// Throws if the input has no text object.
		val password = etInputPassword.text!!
		val optionsStatus = optionsCheckGroup?.optionsStatus
		val isDefaultOptIn = MemberUtils.isDefaultOptIn(RegisterMustFillInfoHolder.getRegistrationSettingMember())
		// Each opt-in flag uses the group's checkbox when shown, else isDefaultOptIn. Data
		// analysis also needs the config switch: default true with the switch off gives false.
		// Missing password rules fall back to a 1–128 length range, and the last argument is the
		// message for a length error.
		registerViewModel.register(
			argsHolder.phoneNumber(),
			argsHolder.countryProfileId(),
			argsHolder.countryCode(),
			password,
			argsHolder.isNeedOptIn(),
			optionsStatus?.isSaleNotifyChecked() ?: isDefaultOptIn,
			optionsStatus?.isSubscriptionChecked() ?: isDefaultOptIn,
			optionsStatus?.isEdmChecked() ?: isDefaultOptIn,
			optionsStatus?.isGlobalChecked() ?: isDefaultOptIn,
			optionsStatus?.isDataAnalysisChecked() ?: (isDefaultOptIn && NyConfigV2.isDataAnalysisOptInEnabled()),
			argsHolder.isOpenFlow(),
			argsHolder.isFromPasswordSetting(),
			loginMainViewModel.passwordRegexNumbers().value ?: RegexNumbers(1, 128),
			loginMainViewModel.isVerifyStage(),
			loginMainViewModel.isLoginFlow(),
			loginMainViewModel.otpSetting(),
			RefereeInfo(requireContext()).load(),
			getString(com.torlanix.module.login.R.string.passwd_length_error)
		)
	}

	/**
	 * Empty member code or phone becomes null before being sent as user identity; that step is
	 * skipped when the fragment has no context.
	 */
	fun logLoginAnalytics() {
		AnalyticsManager.getInstance().setPhone(argsHolder.countryCode(), argsHolder.phoneNumber())
		context?.let { ctx ->
			val memberCode = MemberHelper(ctx).memberCode().ifEmpty { null }
			val phoneNumber = argsHolder.phoneNumber().ifEmpty { null }
			AnalyticsManager.getInstance().setUserIdentity(
				memberCode,
				phoneNumber
			)
		}
	}

	fun finishLoginFlow() {
		loginMainViewModel.finishLoginFlow()
	}

	/**
	 * Duration comes from the shared login timer; afterwards identity is logged and the flow ended
	 * on the shared view model.
	 */
	fun reportPhoneLoginFinish() {
		val loginDuration = getLoginTimer().getElapsedTime()
		AnalyticsManager.getInstance()
			.trackLogin(
				getString(R.string.fa_login_method_phone),
				getString(R.string.fa_login_status_finish),
				loginDuration
			)
		logLoginAnalytics()
		finishLoginFlow()
	}

	/**
	 * Same as the login report but tracked as sign-up and tagged with this fragment's sessionId.
	 */
	fun reportPhoneBindFinish() {
		val signUpDuration = getLoginTimer().getElapsedTime()
		AnalyticsManager.getInstance()
			.trackSignUp(
				getString(R.string.fa_login_method_phone),
				getString(R.string.fa_login_status_finish),
				signUpDuration,
				sessionId
			)
		logLoginAnalytics()
		finishLoginFlow()
	}

	fun updateFinishButtonText() {
		// The "finish" wording appears only when all four checks fail, as in plain phone binding.
		// Any register, verify-stage, third-party or open flow gets the confirm-register wording.
		val shouldShowBindPhoneComplete = !loginMainViewModel.isRegisterFlow() && !loginMainViewModel.isVerifyStage() &&
			!loginMainViewModel.isThirdPartyRegisterFlow() &&
			!argsHolder.isOpenFlow()
		btnFinishRegister.text = if (shouldShowBindPhoneComplete) {
			requireContext().getString(com.torlanix.module.login.R.string.login_setting_passwd_finish)
		} else {
			requireContext().getString(com.torlanix.R.string.confirm_register)
		}
	}

	/**
	 * Also assigns optionsCheckGroup, which switches submitRegister from default opt-in values to
	 * the checkboxes. Split options follow the registration setting and default to off.
	 */
	fun showOptInCheckGroup(checkStatus: Boolean) {
		optionsCheckGroup = requireView()
			.findViewById<OptionsCheckGroup>(com.torlanix.module.login.R.id.options_check_group)
			.apply {
				visibility = View.VISIBLE
				setupOptions(
					OptionsCheckGroup.Mode.Notify,
					RegisterMustFillInfoHolder.getRegistrationSettingMember()?.registrationSettingEntity?.isEnableOptInSplit ?: false
				)
				setAllChecked(checkStatus)
			}
	}

	/**
	 * Shows a success toast, then leaves via the activity's back dispatcher.
	 */
	fun handleBindPhoneSuccess() {
		ContextUtils.showToast(
			getHostActivity(),
			getHostActivity().getString(com.torlanix.module.login.R.string.login_setting_password_success)
		)
		getHostActivity().onBackPressedDispatcher.onBackPressed()
	}

	/**
	 * Ends the flow on the shared view model before popping this fragment off the back stack.
	 */
	fun handleMemberZoneSuccess() {
		ContextUtils.showToast(
			getHostActivity(),
			getHostActivity().getString(com.torlanix.module.login.R.string.login_setting_password_success)
		)
		finishLoginFlow()
		getHostActivity().supportFragmentManager.popBackStack()
	}

	/**
	 * Completion of the OTP path is handed to the shared view model rather than navigating here.
	 */
	fun handleOtpRegisterSuccess() {
		ContextUtils.showToast(
			getHostActivity(),
			getHostActivity().getString(com.torlanix.module.login.R.string.login_setting_password_success)
		)
		loginMainViewModel.completeOtpRegister()
	}

	/**
	 * The positive action dismisses the dialog, then returns to the login main screen.
	 */
	fun showBackToMainDialog(message: String) {
		LoginDialogUtils.showAlertDialog(
			getHostActivity(),
			"",
			message,
			{ dialog, _ ->
				dialog.dismiss()
				navigateToLoginMain()
			},
			null
		)
	}

	/**
	 * Confirming goes back through the activity's back dispatcher.
	 */
	fun showBindPhoneCompleteDialog(message: String) {
		val hostActivity = getHostActivity()
		val positiveText = getHostActivity().getString(com.torlanix.R.string.ok)
		showDialog(
			hostActivity,
			msg = message,
			posButtonClickListener = { _, _ ->
				getHostActivity().onBackPressedDispatcher.onBackPressed()
			},
			posButtonWording = positiveText
		)
	}

	/**
	 * Maps each dialog event type to its display helper, using the event's message.
	 */
	private fun dispatchDialogEvent(event: RegisterDialogEvent) {
		when (event) {
			is RegisterDialogEvent.InputError -> showInputError(event.message())
			is RegisterDialogEvent.BackToMainPage -> showBackToMainDialog(event.message())
			is RegisterDialogEvent.SystemError -> showSystemError(event.message())
			is RegisterDialogEvent.BindPhoneAlreadyComplete -> showBindPhoneCompleteDialog(event.message())
		}
	}

	/**
	 * Three results are fixed objects; DoAfterLogin carries the login result and type, which go to
	 * afterLoginHelper with this screen's phone arguments and sessionId.
	 */
	private fun dispatchNavEvent(event: RegisterNavEvent) {
		when (event) {
			RegisterNavEvent.BindPhoneSuccess -> handleBindPhoneSuccess()
			RegisterNavEvent.OTPRegisterSuccess -> handleOtpRegisterSuccess()
			RegisterNavEvent.MemberZoneSuccess -> handleMemberZoneSuccess()
			is RegisterNavEvent.DoAfterLogin -> {
				val isFromMemberZone = loginMainViewModel.isFromMemberZone()
				afterLoginHelper.doAfterLogin(
					event.loginResult(),
					event.loginType(),
					sessionId,
					isFromMemberZone,
					argsHolder.countryCode(),
					argsHolder.phoneNumber(),
					argsHolder.countryProfileId()
				)
			}
		}
	}

	/**
	 * Only ShowCheckBox exists; its checked state becomes the initial state of every option.
	 */
	private fun dispatchOptInEvent(event: RegisterOptInEvent) {
		when (event) {
			is RegisterOptInEvent.ShowCheckBox -> showOptInCheckGroup(event.isChecked())
		}
	}

	companion object {
		/**
		 * Preferences get the application context so the repository does not hold the activity.
		 */
		private fun createLoginViewModelFactory(fragment: LoginRegisterFragment): ViewModelProvider.Factory {
			return LoginViewModelFactory(
				LoginMainActivityRepo(LoginPhoneShareprefs(fragment.requireContext().applicationContext)),
				PasswordSettingRepository()
			)
		}

		private fun createRegisterViewModelFactory(): ViewModelProvider.Factory {
			return LoginRegisterViewModelFactory(LoginRegisterRepo())
		}

		/**
		 * Shares the fragment's composite disposable helper, so the helper's subscriptions are
		 * tracked alongside the fragment's own.
		 */
		private fun createAfterLoginHelper(fragment: LoginRegisterFragment): AfterLoginHelper {
			return AfterLoginHelper(
				fragment.requireContext(),
				NyConfigV2.getShopId(),
				fragment.mCompositeDisposableHelper
			)
		}

		private fun dismissDialog(dialog: DialogInterface) {
			dialog.dismiss()
		}
	}
}
