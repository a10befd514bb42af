/*
 * Shows the phone number, takes an SMS code and checks it with VerifyPhoneTask. A successful check
 * either reports the verified phone to the hosting activity right away or, when card binding was
 * requested, runs a chain first: quick registration, a forced user refresh, card binding, a forced
 * card list refresh, and storing the first card on the order. Only then does it report. Resend
 * requests are throttled by PreventSmsSpamRunnable countdowns posted on one shared main-thread
 * handler. Each countdown is tracked in spamRunnables so onDestroyView can cancel it.
 */
package com.zenberel.delivery.client.ui.orders.create.verify

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.api.Response
import com.zenberel.delivery.client.api.tasks.OnTaskListener
import com.zenberel.delivery.client.api.tasks.QuickRegistrationTask
import com.zenberel.delivery.client.api.tasks.SendCodeTask
import com.zenberel.delivery.client.api.tasks.VerifyPhoneTask
import com.zenberel.delivery.client.localization.LocaleFactory
import com.zenberel.delivery.client.model.UpdatableList
import com.zenberel.delivery.client.model.UpdatableModel
import com.zenberel.delivery.client.model.User
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager
import com.zenberel.delivery.client.model.order.BoundBankCard
import com.zenberel.delivery.client.model.order.BoundBankCardList
import com.zenberel.delivery.client.ui.BaseActivity
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.delivery.client.ui.alerts.Icon
import com.zenberel.delivery.client.ui.alerts.MessageBox
import com.zenberel.delivery.client.ui.orders.create.OrderFormField
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateActivityContract
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity
import com.zenberel.delivery.client.ui.payment.AddCardManagerContract
import com.zenberel.delivery.client.ui.utils.ButtonPlus
import com.zenberel.delivery.client.ui.utils.EditTextPlus
import com.zenberel.delivery.client.ui.utils.TextViewPlus
import com.zenberel.utils.Utils

class VerifyCodeFragmentNew : BaseFragment() {

    /**
     * Read from the arguments in onCreate. It stays null when the arguments have no PHONE key, and
     * it is passed as is to every task.
     */
    private var phone: String? = null
    /**
     * Holds the trimmed-free raw text of the code field, captured each time confirm is clicked.
     */
    private var code: String? = null

    /**
     * The wait is 60 seconds before the resend button is usable again.
     */
    private val RESEND_CODE_AWAITING_MS = 60000L

    /**
     * Decides which branch verifyCodeListener takes after a successful check. It defaults to
     * false.
     */
    private var shouldAddCard = false

    /**
     * Non-null only between onResume and onPause, and only if the activity implements the
     * interface. While it is null, results are not reported and the add-card chain is not started.
     */
    private var onPhoneVerifiedListener: OnPhoneVerifiedListener? = null

    /**
     * Every countdown posted by this fragment, so onDestroyView can remove all pending callbacks
     * that still hold this view's widgets.
     */
    private val spamRunnables = mutableListOf<Runnable>()

    /**
     * Reacts to a resend request only by showing a message; it changes no state.
     */
    private val smsCodeSendListener = object : OnTaskListener {
        override fun onTaskComplete(response: Response) {
            MessageBox.show(R.string.verifying_phone_sms_success, Icon.NONE)
        }

        override fun onTaskFailed(response: Response) {
            MessageBox.show(R.string.error_send_sms_request, Icon.NONE)
        }

    }

    /**
     * Branches on shouldAddCard. The false branch reports immediately; the true branch first
     * registers, refreshes the user and binds a card.
     */
    private val verifyCodeListener = object : OnTaskListener {
        override fun onTaskComplete(response: Response) {
            if (shouldAddCard) {
                if (onPhoneVerifiedListener != null) {
                    Utils.hideKeyboard(requireView().findViewById(R.id.codeEditText))
                    // Throws if the fragment is detached or phone is null. An unsuccessful result
                    // leads to nothing further here.
                    QuickRegistrationTask(context ?: throw NullPointerException(), phone ?: throw NullPointerException(), object : QuickRegistrationTask.Listener {
                        override fun onTaskFinished(isSuccessful: Boolean, errors: List<com.zenberel.delivery.client.api.Error>) {
                            if (isSuccessful) {
                                AuthorizationManager.getInstance().updateAuthState()
                                val user = AuthorizationManager.getInstance().currentUser
                                // The listener removes itself on its first onUpdated call,
                                // whatever the success flag, so requestCardBinding runs once per
                                // refresh.
                                user?.addListener(object : UpdatableModel.UpdateListener<User> {
                                    override fun updateStarted(updatableModel: User?, force: Boolean) {
                                    }

                                    override fun onUpdated(updatedUser: User?, success: Boolean, listErrors: MutableList<com.zenberel.delivery.client.api.Error>?) {
                                        user.removeListener(this)
                                        requestCardBinding()
                                    }
                                })
                                // The forced update starts only after the listener is attached, so
                                // its completion is not missed.
                                user?.update(true)
                            }
                        }
                    }).execute()

                }
            } else {
                // Without card binding, the phone is reported as soon as the code is accepted.
                onPhoneVerifiedListener?.onPhoneVerified(phone)
            }
        }

        override fun onTaskFailed(response: Response) {
            MessageBox.show(R.string.error_verify_code, Icon.NONE)
        }
    }

    /**
     * Registers a one-shot listener on the locale's add-card manager, then starts the card flow on
     * the activity. It does nothing when the fragment has no activity.
     */
    fun requestCardBinding() {
        activity?.let {
            val addCardManager = LocaleFactory.getInstance().addCardManager ?: throw NullPointerException()
            // Both the failure and success callbacks remove this listener before acting, so each
            // binding attempt is handled once.
            addCardManager.addStrongListener(object : AddCardManagerContract.Listener {
                // Shows the error text if there is one, then asks an OrderCreateRecyclerActivity
                // host to pop back to the order form. It passes whether an error text was given.
                override fun onCardBindingFail(errorText: String?) {
                    addCardManager.removeListener(this)
                    errorText?.let {
                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    }
                    (activity as? OrderCreateRecyclerActivity)?.popUpToOrderForm(errorText != null)
                }

                override fun onCardBindingSuccess(successMessage: String) {
                    addCardManager.removeListener(this)

                    // Waits for one refresh of the bound card list, started by the forced update
                    // below, before finishing.
                    BoundBankCardList.getInstance().addListener(object : UpdatableModel.UpdateListener<UpdatableList<BoundBankCard>> {
                        override fun updateStarted(updatableModel: UpdatableList<BoundBankCard>?, force: Boolean) {

                        }

                        override fun onUpdated(updatableModel: UpdatableList<BoundBankCard>?, success: Boolean, listErrors: MutableList<com.zenberel.delivery.client.api.Error>?) {
                            BoundBankCardList.getInstance().removeListener(this)
                            // The order's card is only set once the refreshed card list
                            // succeeded and has at least one card.
                            if (success && !updatableModel?.items.isNullOrEmpty()) {
                                updatableModel?.let {
                                    // Throws ClassCastException if the host does not implement
                                    // OrderCreateActivityContract. With two cards returned, for
                                    // example, the first card's bankCardId is the one set.
                                    val orderData = (getActivity() as OrderCreateActivityContract).orderData
                                    orderData.setValue(orderData.orderDataId, OrderFormField.CARD, it.items[0].bankCardId, false)
                                }
                            }
                            // The success message and the report to the listener happen even when
                            // the refresh failed or returned no cards.
                            Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT).show()
                            onPhoneVerifiedListener?.onPhoneVerified(phone)
                        }

                    })
                    BoundBankCardList.getInstance().update(true)
                }

                override fun onCardBindingStart() {
                }

            })
            // Casts the same activity to BaseActivity, because addCard needs one.
            val activity = it as BaseActivity? ?: throw NullPointerException()
            addCardManager.addCard(activity, false, BaseActivity.TransactionType.ADD)
        }
    }

    override fun onResume() {
        super.onResume()

        // The listener is taken from the activity on every resume, so it follows the current host.
        if (activity is OnPhoneVerifiedListener) {
            onPhoneVerifiedListener = activity as OnPhoneVerifiedListener?
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so results arriving in the background are not delivered to the
        // activity.
        onPhoneVerifiedListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Both values are read only when PHONE is present; otherwise shouldAddCard stays false.
        if (args != null && args.containsKey(PHONE)) {
            phone = args.getString(PHONE, "")
            shouldAddCard = args.getBoolean(SHOULD_ADD_CARD, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.verify_code_fragment_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getText(R.string.sms_request_code_sent_success)

        requireView().findViewById<TextView>(R.id.phoneTextView)
                .apply { text = phone }

        // Confirm reads the field, rejects empty input with a message and otherwise starts
        // verification with verifyCodeListener.
        requireView().findViewById<ButtonPlus>(R.id.confirmButton).setOnClickListener {
            code = requireView().findViewById<EditTextPlus>(R.id.codeEditText)!!.text.toString()
            if (TextUtils.isEmpty(code)) {
                MessageBox.show(R.string.error_enter_code, Icon.NONE)
                return@setOnClickListener
            }

            val verifyCodeTask = VerifyPhoneTask(context, phone, code)
            verifyCodeTask.addOnTaskListener(verifyCodeListener)
            verifyCodeTask.execute()
            Utils.hideKeyboard(view)
        }

        // Resend sends a new SMS without task dialogs. It then starts a fresh countdown; that
        // countdown's constructor disables the button at once, and its first run comes 250 ms
        // later.
        requireView().findViewById<ButtonPlus>(R.id.resendSmsButton).setOnClickListener {
            SendCodeTask(phone, context, SendCodeTask.SmsRequestContext.CREATE_ORDER)
                    .apply {
                        addOnTaskListener(smsCodeSendListener)
                        setDoNotShowDialogs(true)
                    }
                    .execute()

            val resendButton = requireView().findViewById<ButtonPlus>(R.id.resendSmsButton)
            val resendRules = requireView().findViewById<TextViewPlus>(R.id.resendRulesTextView)
            val clickRunnable = PreventSmsSpamRunnable(resendButton, resendRules, RESEND_CODE_AWAITING_MS)
            spamRunnables.add(clickRunnable)
            mainThreadHandler.postDelayed(clickRunnable, 250)
        }

        requireView().findViewById<EditTextPlus>(R.id.codeEditText).apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    requireView().findViewById<ButtonPlus>(R.id.confirmButton)?.performClick()
                            ?: throw NullPointerException()
                }
                false
            }
        }

        // A countdown starts as soon as the view exists, so resend is unavailable for the first 60
        // seconds on screen.
        val resendButton = requireView().findViewById<ButtonPlus>(R.id.resendSmsButton)
        val resendRules = requireView().findViewById<TextViewPlus>(R.id.resendRulesTextView)
        val startRunnable = PreventSmsSpamRunnable(resendButton, resendRules, RESEND_CODE_AWAITING_MS)
        spamRunnables.add(startRunnable)
        mainThreadHandler.post(startRunnable)

        requireView().findViewById<EditTextPlus>(R.id.codeEditText).requestFocus()
        Utils.showKeyboard(requireView().findViewById(R.id.codeEditText))
    }

    // Keeps the resend button hidden and shows a countdown until the duration has passed.
    private class PreventSmsSpamRunnable(private val button: ButtonPlus, private val textView: TextView, private val duration: Long) : Runnable {

        /**
         * The start time is taken at construction, not at the first run, so posting delays count
         * toward the wait.
         */
        private val startTime = System.currentTimeMillis()

        init {
            // Disabling the button here makes it unusable even before the first run hides it.
            button.isEnabled = false
        }

        override fun run() {
            val timePassed = System.currentTimeMillis() - startTime

            // Integer division floors the result. With 250 ms passed: (60000 - 250) / 1000 = 59.
            // With 59001 ms passed: 999 / 1000 = 0, so the button returns once under a second
            // remains. maxOf keeps the value at least 0.
            val secondsLeft = maxOf(0, (duration - timePassed) / 1000)

            if (secondsLeft == 0L) {
                button.isEnabled = true
                button.visibility = View.VISIBLE
                textView.visibility = View.GONE
            } else {
                button.visibility = View.GONE
                textView.visibility = View.VISIBLE
                textView.text = String.format(textView.resources.getString(R.string.resend_sms_description), secondsLeft.toString())
                // Reposts itself every 250 ms on the shared handler until secondsLeft reaches 0.
                mainThreadHandler.postDelayed(this, 250)
            }
        }
    }

    override fun onDestroyView() {
        // Removing the callbacks stops countdowns that would otherwise keep updating views of a
        // destroyed layout.
        spamRunnables.forEach { mainThreadHandler.removeCallbacks(it) }
        spamRunnables.clear()
        super.onDestroyView()
    }

    override fun getTitle(): String {
        return getText(R.string.phone_verification_title).toString()
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_arrow_back
    }

    override fun getAnalyticsScreenName(): String? {
        return "verify_code_screen"
    }

    companion object {

        const val PHONE = "PHONE"
        const val SHOULD_ADD_CARD = "SHOULD_ADD_CARD"

        /**
         * One handler bound to the main looper is shared by all instances, so runnables are
         * removed by identity through this list.
         */
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        /**
         * Builds the fragment with the PHONE and SHOULD_ADD_CARD arguments that onCreate reads
         * back.
         */
        fun newItem(phone: String, shouldAddCard: Boolean): VerifyCodeFragmentNew {
            val vcfn = VerifyCodeFragmentNew()

            val bundle = Bundle()
            bundle.putString(PHONE, phone)
            bundle.putBoolean(SHOULD_ADD_CARD, shouldAddCard)

            vcfn.arguments = bundle
            return vcfn
        }
    }
}
