/*
 * Turns the cancel dialog's inputs into one display state: a request-in-progress flag, a server
 * validation response, or a list of reasons. The init block picks one of four states in a fixed
 * order and fills in only the title, buttons, body and reason list that this state uses. Fields it
 * does not set stay null. The private helpers work from the response's warning list, the resources
 * and the currency symbol. Everything is computed once in init, and nothing in the class
 * recomputes it later.
 */
package com.zenberel.delivery.client.ui.orders.cancel_reason

import android.content.res.Resources
import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.CancelReason
import com.zenberel.delivery.client.ui.orders.create.newform.data.CancellationValidationResponseDto

class CancelReasonViewModel(
    private val resources: Resources,
    private val currencySymbol: String,
    selectedItemPosition: Int? = null,
    cancellationValidationResponseDto: CancellationValidationResponseDto? = null,
    cancelReasonList: List<CancelReason>? = null,
    isRemoteRequestInProgress: Boolean = false,
) {

    /**
     * Always assigned by init. The other fields are set only in some states, so readers must check
     * them for null.
     */
    var viewState: State
    var warningTitle: String? = null
    var denyButton: Button? = null
    var acceptButton: Button? = null
    var warningBody: String? = null
    var cancelReasonList: List<CancelReason>? = null

    /**
     * The order of precedence is in-progress, then response, then reason list, with ERROR when
     * none is given. For example, passing both a response and a list gives MESSAGE, and
     * cancelReasonList stays null.
     */
    init {
        if (isRemoteRequestInProgress) {
            viewState = State.LOADING
        } else {
            if (cancellationValidationResponseDto != null) {
                viewState = State.MESSAGE
                // A null flag counts as not allowed, which leaves acceptButton null.
                val isCancellationAllowed = cancellationValidationResponseDto.isCancellationAllowed ?: false
                val isReasonChosen = selectedItemPosition != null
                warningTitle = getWarningTitle(cancellationValidationResponseDto)
                denyButton = buildDenyButton()
                acceptButton = buildAcceptButton(
                    isCancellable = isCancellationAllowed,
                    isReasonChosen = isReasonChosen,
                    feeAmount = getFeeAmount(cancellationValidationResponseDto)
                )
                warningBody = getWarningMessage(cancellationValidationResponseDto)
            } else if (cancelReasonList != null) {
                viewState = State.PICKER
                val isReasonChosen = selectedItemPosition != null
                warningTitle = resources.getString(
                    R.string.cancel_order_warning_choose_reason_title
                )
                denyButton = buildDenyButton()
                // The picker never shows a fee and always builds the accept button. Its color
                // depends only on whether a position was passed.
                acceptButton = buildAcceptButton(
                    isCancellable = true,
                    isReasonChosen = isReasonChosen,
                    feeAmount = null
                )
                this.cancelReasonList = cancelReasonList
            } else {
                viewState = State.ERROR
            }
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it appends each warning's contentHtml
     * followed by one space, so warnings "A" and "B" give "A B " with a trailing space.
     */
    private fun getWarningMessage(cancellationValidationResponseDto: CancellationValidationResponseDto): String? {
        val cancellationWarningList = cancellationValidationResponseDto.cancellationWarningList
        if (cancellationWarningList.isNullOrEmpty()) {
            return null
        }
        val result = StringBuilder()
        cancellationWarningList.forEach { warning ->
            result.append(warning.contentHtml + " ")
        }
        return result.toString()
    }

    /**
     * Returns the first penalty that is non-null and non-zero after toInt, and skips the rest. For
     * example, penalties null, 0, 150 return 150; if every penalty is null or 0, it returns null.
     */
    private fun getFeeAmount(cancellationValidationResponseDto: CancellationValidationResponseDto): Int? {
        val cancellationWarningList = cancellationValidationResponseDto.cancellationWarningList
        if (cancellationWarningList.isNullOrEmpty()) {
            return null
        }
        cancellationWarningList.forEach { warning ->
            val clientPenaltyAmount = warning.clientPenaltyAmount?.toInt()
            if (clientPenaltyAmount != null && clientPenaltyAmount != 0) {
                return clientPenaltyAmount
            }
        }
        return null
    }

    /**
     * Allowed with no fee gives the are-you-sure title, and allowed with a fee gives the fee title
     * with the amount and currency symbol. Not allowed, including a null flag, gives the
     * not-allowed title whatever the fee.
     */
    private fun getWarningTitle(responseDto: CancellationValidationResponseDto): String {
        val feeAmount = getFeeAmount(responseDto)
        return if (responseDto.isCancellationAllowed == true) {
            if (feeAmount == null) {
                resources.getString(R.string.cancel_order_warning_are_you_sure_title)
            } else {
                resources.getString(
                    R.string.cancel_order_warning_cancel_order_with_fee_title,
                    feeAmount.toString(),
                    currencySymbol
                )
            }
        } else {
            resources.getString(R.string.cancel_order_warning_cancellation_is_not_allowed_title)
        }
    }

    private fun buildDenyButton(): Button {
        return Button(
            resources.getColor(R.color.vova_boulder),
            resources.getString(R.string.cancel_order_warning_back_button)
        )
    }

    /**
     * Returns null when cancellation is not allowed. Otherwise the color is main_color once a
     * reason is chosen and silver before that, and the text includes the fee when there is one.
     */
    private fun buildAcceptButton(isCancellable: Boolean, isReasonChosen: Boolean, feeAmount: Int?): Button? {
        if (!isCancellable) {
            return null
        }
        return Button(
            resources.getColor(if (isReasonChosen) R.color.main_color else R.color.silver),
            if (feeAmount == null) {
                resources.getString(R.string.cancel_order_warning_cancel_order_button)
            } else {
                resources.getString(R.string.cancel_order_warning_cancel_order_with_fee_button, feeAmount.toString(), currencySymbol)
            }
        )
    }

    data class Button(
        var color: Int,
        var text: String
    )

    enum class State {
        LOADING,
        MESSAGE,
        PICKER,
        ERROR,
    }
}
