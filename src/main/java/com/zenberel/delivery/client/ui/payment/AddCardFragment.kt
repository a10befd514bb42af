/*
 * Collects bank card details in a form, checks each field as the user types, turns the card into a
 * token through the Openpay SDK, and then binds that token to the account with BindBankCardTask.
 * onViewCreated fills in the email, attaches one TextWatcher per field, and moves focus to the
 * card number. Each watcher runs a field validator, which writes error text into that field's
 * TextInputLayout, and also refreshes the add button, which reads those same error texts. Tapping
 * the enabled button reads the fields, asks Openpay for a token, collects a device id, and sends
 * everything to BindBankCardTask. The outcome goes to the Listener, and the fragment pops itself
 * only when the navigation flag from its arguments allows it.
 */
package com.zenberel.delivery.client.ui.payment

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.android.material.textfield.TextInputLayout
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.tasks.BindBankCardTask
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager
import com.zenberel.delivery.client.ui.BaseFragment
import com.zenberel.delivery.client.ui.utils.MaskedEditText

import mx.openpay.android.Openpay
import mx.openpay.android.OperationCallBack
import mx.openpay.android.OperationResult
import mx.openpay.android.exceptions.OpenpayServiceException
import mx.openpay.android.exceptions.ServiceUnavailableException
import mx.openpay.android.model.Card
import mx.openpay.android.model.Token
import mx.openpay.android.validation.CardValidator

/**
 * Screen for adding a bank card; whoever creates it is expected to pass itself or another receiver
 * through setListener.
 */
class AddCardFragment : BaseFragment() {

    /**
     * Receives the result messages and dismissal; every call uses ?., so when nothing was set the
     * results are silently dropped.
     */
    private var listener: Listener? = null

    /**
     * Shown when the send starts and dismissed in each of the three createToken callbacks, so it
     * is already gone while BindBankCardTask is still running.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * One Openpay client per fragment instance, built from OpenPayKeyProvider values; it is used
     * both for card tokenization and for device data collection.
     */
    private val openPay = Openpay(
        OpenPayKeyProvider.getMerchantId(),
        OpenPayKeyProvider.getApiKey(),
        OpenPayKeyProvider.getProductionMode()
    )

    /**
     * Starts as true and is overwritten in onCreate only when the arguments carry the key.
     */
    private var isNavigationHandledInternally = true

    companion object {
        /**
         * Bundle key shared by newItem and onCreate, so both sides read and write the same entry.
         */
        private const val IS_NAVIGATION_HANDLED_INTERNALLY = "IS_NAVIGATION_HANDLED_INTERNALLY"

        /**
         * If @param isNavigationHandledInternally is true, we will navigate through fragment stack
         * by ourselves, otherwise calling fragment is responsible for navigation
         */
        fun newItem(isNavigationHandledInternally: Boolean): AddCardFragment {

            // The flag is passed through arguments instead of a field so it survives fragment
            // recreation.
            val fragment = AddCardFragment()

            val bundle = Bundle()
            bundle.putBoolean(IS_NAVIGATION_HANDLED_INTERNALLY, isNavigationHandledInternally)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle or a missing key leaves the default of true, which matches the
        // getBoolean fallback.
        if (arguments != null && arguments!!.containsKey(IS_NAVIGATION_HANDLED_INTERNALLY))
            isNavigationHandledInternally =
                arguments!!.getBoolean(IS_NAVIGATION_HANDLED_INTERNALLY, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.card_payment_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button clears the whole back stack (null name with POP_BACK_STACK_INCLUSIVE)
        // and, unlike onBackPress, does not notify the listener.
        requireView().findViewById<FrameLayout>(R.id.backFrameLayout).setOnClickListener {
            hideKeyboard()
            getActivity()?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // When there is no current user or no email, null is passed to setText.
        val currentUser = AuthorizationManager.getInstance().currentUser
        val email = currentUser?.email

        requireView().findViewById<MaskedEditText>(R.id.emailMaskedEditText).setText(email)
        // Watchers are attached after the email is set, so filling it in does not trigger a button
        // update.
        setTextWatchers()
        // The card number field gets focus first, and the keyboard is then forced open for it.
        requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).requestFocus()
        showKeyboard()
    }

    /**
     * Only reachable from the enabled button, so every field has passed updateAddCardButtonState.
     * For expiration text such as "07/26", characters 0–1 give month 7 and everything from index 3
     * gives year 26.
     */
    private fun onSendCardDataClicked() {
        progressDialog = ProgressDialog.show(
            context,
            context?.resources?.getString(R.string.progress_dialog_adding_card),
            ""
        )
        val cardMaskedEditText = requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText)
        // The unmasked text is used, so mask separators are not part of the number sent to
        // Openpay.
        val cardNumber = cardMaskedEditText.unmaskedText.toString()
        val holderName = requireView().findViewById<MaskedEditText>(R.id.nameMaskedEditText).text.toString()
        var expirationString = requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).text.toString()
        var expirationMonth = expirationString.substring(0, 2).toInt()
        var expirationYear = expirationString.substring(3).toInt()
        val cvv2 = requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).text.toString()

        // Starts the asynchronous tokenization; the result arrives in the callbacks below, not as
        // a return value.
        validateCardData(holderName, cardNumber, expirationMonth, expirationYear, cvv2)
    }

    private fun validateCardData(
        holderName: String,
        cardNumber: String,
        expirationMonth: Int,
        expirationYear: Int,
        cvv2: String
    ) {
        // The built card is kept because onSuccess reads its holderName again when binding.
        val card: Card = Card()
            .holderName(holderName)
            .cardNumber(cardNumber)
            .expirationMonth(expirationMonth)
            .expirationYear(expirationYear)
            .cvv2(cvv2)

        // Each callback dismisses the progress dialog before doing anything else, so it closes on
        // every outcome.
        openPay.createToken(
            card,
            object : OperationCallBack<Token> {
                // Network or service failure: only a generic connection toast is shown and nothing
                // is sent.
                override fun onCommunicationError(error: ServiceUnavailableException?) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        getActivity(), R.string.error_connection_to_server_failed, Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSuccess(operationResult: OperationResult<Token>?) {
                    progressDialog?.dismiss()
                    val token = operationResult?.result
                    // A success with no token is treated as a failure and shows a generic retry
                    // message.
                    if (token == null) {
                        Toast.makeText(
                            getActivity(),
                            R.string.error_smth_went_wrong_try_later, Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        val tokenId = token.id
                        // The device id is collected only after a token exists; the cast requires
                        // the fragment to still have an activity.
                        val deviceIdString = openPay.deviceCollectorDefaultImpl.setup(activity as Activity)
                        sendCardData(tokenId, deviceIdString, card.holderName)
                    }
                }

                // Openpay's own error description is shown to the user as is.
                override fun onError(error: OpenpayServiceException) {
                    progressDialog?.dismiss()
                    Toast.makeText(getActivity(), error.description, Toast.LENGTH_SHORT).show()
                }

            })
    }

    private fun sendCardData(tokenId: String, deviceIdString: String, holderName: String) {
        // Splits the holder name at its first space; the helper is pure, so calling it twice gives
        // the same pair.
        val firstName = getNameAndSurname(holderName).first
        val lastName = getNameAndSurname(holderName).second
        // Reads the email field as it is now, which may differ from the prefilled address if the
        // user edited it.
        val email = requireView().findViewById<MaskedEditText>(R.id.emailMaskedEditText).unmaskedText

        BindBankCardTask(activity, tokenId, deviceIdString, firstName, lastName, email,
            object : BindBankCardTask.Listener {
                override fun onTaskFinished(
                    isSuccessful: Boolean,
                    errors: List<Error>
                ) {
                    // Drops the result if the fragment was detached during the task, because
                    // reading resources would fail without a host.
                    if (!isAdded) return
                    if (isSuccessful) {
                        val message = resources.getString(R.string.binding_card_success_feedback_prompt)
                        listener?.onCardAddingSuccess(message)
                        // When internal navigation is on, only the top entry is popped; otherwise
                        // the host reacts to the listener call.
                        if (isNavigationHandledInternally)
                            activity.supportFragmentManager.popBackStack()
                    } else {
                        // The errors list is not shown; failure always reports the same fixed
                        // prompt.
                        val message = resources.getString(R.string.binding_card_failed_feedback_prompt)
                        listener?.onCardAddingFail(message)
                    }
                }
            }
        ).execute()
    }

    /**
     * "Ana Maria Lopez" has its first space at index 3 and gives ("Ana", "Maria Lopez"). "Ana" has
     * no space and gives ("Ana", ""). A leading space, as in " Ana", gives ("", "Ana").
     */
    private fun getNameAndSurname(nameAndSurname: String): Pair<String, String> {
        val spaceIndex = nameAndSurname.indexOf(" ")
        val name = if (spaceIndex == -1) nameAndSurname else nameAndSurname.substring(0, spaceIndex)
        val surname = if (spaceIndex == -1) "" else nameAndSurname.substring(spaceIndex).trim()
        return Pair(name, surname)
    }

    private fun setTextWatchers() {
        // The CVV check takes the card number as input, so a finished, error-free card number
        // re-checks an already filled CVV.
        requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddCardButtonState()
                validateCardInputForErrors()

                val cardMaskedEditText = requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText)
                if (cardMaskedEditText.isFilled) {
                    // A null error gives hasError null, which the != true test counts as no error.
                    val hasError = requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error?.isNotEmpty()
                    if (hasError != true && requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).isFilled)
                        validateCvv2InputForErrors()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The name is free-length, so the button and the validator react to every edit.
        requireView().findViewById<MaskedEditText>(R.id.nameMaskedEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddCardButtonState()
                validateNameInputForErrors()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Email is only checked for being non-empty, through the button state; it has no
        // validator.
        requireView().findViewById<MaskedEditText>(R.id.emailMaskedEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddCardButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Expiration changes refresh the button and re-check the date.
        requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddCardButtonState()
                validateExpirationInputForErrors()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // CVV changes refresh the button and re-check the CVV against the current card text.
        requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddCardButtonState()
                validateCvv2InputForErrors()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * wasError is true only while the layout shows exactly the card_error_number_invalid text,
     * which is also the text this method sets, so each branch writes only when the shown state has
     * to change.
     */
    private fun validateCvv2InputForErrors() {
        var wasError = false
        if (requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error?.isNotEmpty() == true
            && requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error!! == resources.getString(R.string.card_error_number_invalid))
            wasError = true
        // The card text passed here is the masked text, unlike validateNumber, which receives the
        // unmasked text.
        val isCvv2Valid = CardValidator.validateCVV(requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).text.toString(),
            requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).text.toString())

        // An unfilled CVV never shows an error, and any earlier error is cleared so a partly typed
        // value is not flagged.
        if (requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).isFilled) {
            if (isCvv2Valid) {
                if (wasError)
                    requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error = ""
            } else {
                if (!wasError) {
                    requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error = ""
                    requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error =
                        resources.getString(R.string.card_error_number_invalid)
                }
            }
        } else {
            if (wasError)
                requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error = ""
        }
    }

    /**
     * Same wasError pattern, keyed to the invalid expiration date message.
     */
    private fun validateExpirationInputForErrors() {
        var wasError = false
        if (requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error?.isNotEmpty() == true
            && requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error!! == getString(R.string.card_error_invalid_expiration_date))
            wasError = true
        val isExpirationValid = if (
            requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).isFilled
        )
            // The date is parsed only when the field is filled: "12/25" gives month 12 from
            // characters 0–1 and year 25 from index 3 to the end.
            CardValidator.validateExpiryDate(
                requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).text!!.subSequence(0, 2).toString().toInt(),
                requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).text!!.subSequence(3, requireView().findViewById<MaskedEditText>(
                    R.id.expirationMaskedEditText).text!!.length).toString().toInt()
            )
        else false

        // Errors appear only for a completely filled date; clearing the field also clears the
        // message.
        if (requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).isFilled) {
            if (isExpirationValid) {
                if (wasError)
                    requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error = ""
            } else {
                if (!wasError) {
                    requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error = ""
                    requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error =
                        resources.getString(R.string.card_error_invalid_expiration_date)
                }
            }
        } else {
            if (wasError)
                requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error = ""
        }
    }

    /**
     * The number is checked on the unmasked digits, but an error is shown only once the mask
     * reports the field as filled.
     */
    private fun validateCardInputForErrors() {
        var wasError = false
        if (requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error?.isNotEmpty() == true
            && requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error!! == resources.getString(R.string.card_error_number_invalid))
            wasError = true
        val isCardNumberValid = CardValidator.validateNumber(requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).unmaskedText.toString())
        if (requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).isFilled) {
            if (isCardNumberValid) {
                if (wasError)
                    requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error = ""
            } else {
                if (!wasError) {
                    requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error = ""
                    requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error =
                        resources.getString(R.string.card_error_number_invalid)
                }
            }
        } else {
            if (wasError)
                requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error = ""
        }
    }

    /**
     * Name uses emptiness instead of isFilled, because it has no fixed length; an empty name
     * clears the error instead of showing one.
     */
    private fun validateNameInputForErrors() {
        var wasError = false
        if (requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error?.isNotEmpty() == true
            && requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error!! == getString(R.string.card_error_invalid_name))
            wasError = true
        val isNameValid = CardValidator.validateHolderName(requireView().findViewById<MaskedEditText>(R.id.nameMaskedEditText).text.toString())

        if (requireView().findViewById<MaskedEditText>(R.id.nameMaskedEditText).text.toString().isEmpty()) {
            if (wasError)
                requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error = ""
        } else {
            if (isNameValid) {
                if (wasError)
                    requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error = ""
            } else {
                if (!wasError) {
                    requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error = ""
                    requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error =
                        getString(R.string.card_error_invalid_name)
                }
            }
        }
    }

    /**
     * The button is enabled only when all five fields have content and all four error layouts are
     * null or empty, so clearing an error with "" is enough to allow sending.
     */
    private fun updateAddCardButtonState() {
        if (
            requireView().findViewById<MaskedEditText>(R.id.cardMaskedEditText).isFilled
            && requireView().findViewById<MaskedEditText>(R.id.nameMaskedEditText).text.toString().isNotEmpty()
            && requireView().findViewById<MaskedEditText>(R.id.emailMaskedEditText).text.toString().isNotEmpty()
            && requireView().findViewById<MaskedEditText>(R.id.expirationMaskedEditText).isFilled
            && requireView().findViewById<MaskedEditText>(R.id.cvvMaskedEditText).isFilled
            && requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).error.isNullOrEmpty()
            && requireView().findViewById<TextInputLayout>(R.id.cardInputLayout).error.isNullOrEmpty()
            && requireView().findViewById<TextInputLayout>(R.id.expirationInputLayout).error.isNullOrEmpty()
            && requireView().findViewById<TextInputLayout>(R.id.cvvInputLayout).error.isNullOrEmpty()
        ) {
            // Returns early so the disable path below runs only when some check failed.
            activateAddCardButton()
            return
        }

        disableAddCardButton()
    }

    /**
     * Called again on every qualifying edit; each call replaces the click listener with the same
     * action.
     */
    private fun activateAddCardButton() {
        requireView().findViewById<TextView>(R.id.addCardTextView).alpha = 1f
        requireView().findViewById<TextView>(R.id.addCardTextView).setOnClickListener {
            // The keyboard is hidden before the progress dialog opens.
            hideKeyboard()
            onSendCardDataClicked()
        }
    }

    /**
     * The view stays clickable; disabling works by swapping in a no-op listener, and the lower
     * alpha is only visual.
     */
    private fun disableAddCardButton() {
        requireView().findViewById<TextView>(R.id.addCardTextView).alpha = 0.5f
        requireView().findViewById<TextView>(R.id.addCardTextView).setOnClickListener { }
    }

    private fun hideKeyboard() {
        // Uses the window token of mainBodyLinearLayout, so this needs the view to exist.
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<LinearLayout>(R.id.mainBodyLinearLayout).windowToken, 0)
    }

    private fun showKeyboard() {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the soft input with SHOW_FORCED; it follows requestFocus on the card field in
        // onViewCreated.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Notifies the listener and hides the keyboard before returning BaseFragment's decision on
     * consuming the press.
     */
    override fun onBackPress(): Boolean {
        listener?.onFragmentDismissed()
        hideKeyboard()
        return super.onBackPress()
    }

    /**
     * Replaces any earlier listener; only one receiver is kept.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Fixed screen name that this fragment reports for analytics.
     */
    override fun getAnalyticsScreenName(): String {
        return "card_payment_screen"
    }

    /**
     * Success and failure deliver localized prompt strings; onFragmentDismissed is sent only from
     * onBackPress.
     */
    interface Listener {
        fun onCardAddingSuccess(successMessage: String)
        fun onCardAddingFail(errorText: String?)
        fun onFragmentDismissed()
    }
}
