/*
 * Drives a dialog for cancelling an order. On the first takeView it asks the server whether the
 * order can be cancelled and, if so, loads the cancel reasons. On accept it validates again with
 * the chosen reason code: server warnings are shown once, and a second accept then cancels without
 * validating again. selectedItemPosition, isWarningShown and lastShownCancellationWarningDtoList
 * carry the state between the async callbacks. Every view call goes through the nullable
 * reasonsView, so results that arrive between dropView and the next takeView change no view.
 */
package com.zenberel.delivery.client.ui.orders.cancel_reason

import android.content.res.Resources

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.analytics.AnalyticsTracker.AnalyticsEvent
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Response
import com.zenberel.delivery.client.api.tasks.CancelOrderTask
import com.zenberel.delivery.client.api.tasks.OnTaskListener
import com.zenberel.delivery.client.api.tasks.ValidateCancellationTask
import com.zenberel.delivery.client.model.CancelReason
import com.zenberel.delivery.client.model.CancelReasonsList
import com.zenberel.delivery.client.model.UpdatableList
import com.zenberel.delivery.client.model.UpdatableModel
import com.zenberel.delivery.client.ui.orders.create.newform.data.CancellationValidationResponseDto
import com.zenberel.delivery.client.ui.orders.create.newform.data.CancellationWarningDto

import java.util.HashMap

/**
 * orderId goes to the validation and cancel tasks and to every analytics event. orderSource is
 * added to analytics only when it is non-null.
 */
class CancelReasonsPresenter(
        private val orderId: Long,
        private val orderSource: String?,
        private val resources: Resources,
        private val currencySymbol: String
) : CancelReasonsContract.Presenter {

    /**
     * Set by takeView and cleared by dropView; it stays null while no view is attached.
     */
    private var reasonsView: CancelReasonsContract.View? = null

    private val reasonsList: CancelReasonsList = CancelReasonsList()
    /**
     * Makes the validation and reason loading run once per presenter, so a later takeView only
     * reattaches the view.
     */
    private var isFirstStart = true
    /**
     * Stays null until a reason is tapped; onAcceptPressed refuses to proceed while it is null.
     */
    private var selectedItemPosition: Int? = null
    /**
     * Once true, accept cancels directly instead of validating again.
     */
    private var isWarningShown: Boolean = false
    /**
     * Assigned in the same step that sets isWarningShown to true, and read only when that flag is
     * true, so it is never read before assignment.
     */
    private lateinit var lastShownCancellationWarningDtoList: List<CancellationWarningDto>

    override fun getView(): CancelReasonsContract.View? = null

    override fun takeView(reasonsView: CancelReasonsContract.View) {
        this.reasonsView = reasonsView
        if (isFirstStart) {
            isFirstStart = false
            // The first view model marks a remote request as in progress, showing a loading state
            // until validation answers.
            this.reasonsView?.setViewModel(
                    CancelReasonViewModel(
                            resources = resources,
                            currencySymbol = currencySymbol,
                            isRemoteRequestInProgress = true,
                            selectedItemPosition = selectedItemPosition
                    )
            )
            // With shouldLoadReasonList true, an allowed order leads to loading reasons, not to
            // cancelling.
            checkIfOrderIsCancellable(shouldLoadReasonList = true, reasonCode = null)
        }
    }

    override fun onReasonSelected(position: Int) {
        selectedItemPosition = position
        reasonsView?.enableAcceptButton()

        // The position is looked up in reasonsList.items, so it must index the same list the view
        // was given.
        val code = reasonsList.items[position].code
        log(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_REASON_TAPPED, code)
    }

    override fun onDenyPressed() {
        reasonsView?.closeView()
    }

    override fun onAcceptPressed() {
        if (selectedItemPosition != null) {
            val code = reasonsList.items[selectedItemPosition!!].code
            // Switches the view back to its loading state while the validation or cancel request
            // runs.
            reasonsView?.setViewModel(
                    CancelReasonViewModel(
                            resources = resources,
                            currencySymbol = currencySymbol,
                            isRemoteRequestInProgress = true,
                            selectedItemPosition = selectedItemPosition
                    )
            )

            // The warnings were already shown, so accepting them cancels. Analytics reuses the
            // warning list that was shown.
            if (isWarningShown) {
                cancelOrder(code)
                log(
                        AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_WARNING_ACCEPT_TAPPED,
                        warningCode = getWarningCodeForAnalytics(lastShownCancellationWarningDtoList),
                        hasPenalty = getPenaltyForAnalytics(lastShownCancellationWarningDtoList)
                )
            } else {
                log(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_ACCEPT_TAPPED, code)
                // Validation with the reason code decides whether to show warnings, show the
                // blocked state, or cancel.
                checkIfOrderIsCancellable(shouldLoadReasonList = false, reasonCode = code)
            }
        } else {
            reasonsView?.showToast(resources.getString(R.string.cancel_order_warning_reason_not_chosen_toast))
        }
    }

    override fun dropView() {
        reasonsView = null
    }

    private fun checkIfOrderIsCancellable(shouldLoadReasonList: Boolean, reasonCode: String?) {
        // The Long id is passed through its decimal string to Int. An id above 2147483647 makes
        // toInt throw NumberFormatException.
        ValidateCancellationTask(null, orderId.toString().toInt(), reasonCode, object : ValidateCancellationTask.Listener {
            override fun onTaskFinished(isSuccessful: Boolean, errorList: List<Error>, cancellationValidationResponseDto: CancellationValidationResponseDto?) {
                // Branch order matters. On the first start an allowed order loads reasons even if
                // warnings exist. Otherwise: allowed with warnings shows them, allowed without
                // warnings cancels, not allowed shows the server response, and a null flag or
                // missing response closes the dialog.
                if (cancellationValidationResponseDto?.isCancellationAllowed == true && shouldLoadReasonList) {
                    loadReasonList()
                } else if (cancellationValidationResponseDto?.isCancellationAllowed == true && !cancellationValidationResponseDto.cancellationWarningList.isNullOrEmpty()) {
                    reasonsView?.let {
                        it.setViewModel(
                                CancelReasonViewModel(
                                        resources = resources,
                                        currencySymbol = currencySymbol,
                                        selectedItemPosition = selectedItemPosition,
                                        cancellationValidationResponseDto = cancellationValidationResponseDto
                                )
                        )
                        // Set inside let, so the warning state is recorded only when a view is
                        // attached to display it.
                        isWarningShown = true
                        lastShownCancellationWarningDtoList = cancellationValidationResponseDto.cancellationWarningList!!
                        log(
                                AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_WARNING_SHOWN,
                                warningCode = getWarningCodeForAnalytics(cancellationValidationResponseDto.cancellationWarningList!!),
                                hasPenalty = getPenaltyForAnalytics(cancellationValidationResponseDto.cancellationWarningList!!)
                        )
                    }
                } else if (cancellationValidationResponseDto?.isCancellationAllowed == true) {
                    if (reasonCode != null) {
                        cancelOrder(reasonCode)
                    } else {
                        reasonsView?.showToast(resources.getString(R.string.cancel_order_warning_reason_not_chosen_toast))
                    }
                } else if (cancellationValidationResponseDto?.isCancellationAllowed == false) {
                    // The view model built from the response with isCancellationAllowed false
                    // renders the refusal. No request is sent.
                    reasonsView?.setViewModel(
                            CancelReasonViewModel(
                                    resources = resources,
                                    currencySymbol = currencySymbol,
                                    selectedItemPosition = selectedItemPosition,
                                    cancellationValidationResponseDto = cancellationValidationResponseDto
                            )
                    )
                } else if (cancellationValidationResponseDto?.isCancellationAllowed == null) {
                    // The generic error toast is skipped when the errors include NO_CONNECTION,
                    // but the dialog closes in either case.
                    if (!errorList.contains(Error.NO_CONNECTION)) {
                        reasonsView?.showToast(resources.getString(R.string.general_error_text))
                    }
                    reasonsView?.closeView()
                }
            }
        }).execute()
    }

    private fun loadReasonList() {
        // A one-shot listener: it removes itself on its first update, so later updates of
        // reasonsList do not reset the view model.
        reasonsList.addListener(object : UpdatableModel.UpdateListener<UpdatableList<CancelReason>> {
            override fun onUpdated(updatable: UpdatableList<CancelReason>?, isSuccess: Boolean, errorList: List<Error>) {
                reasonsList.removeListener(this)
                reasonsView?.let {
                    it.setViewModel(
                            CancelReasonViewModel(
                                    resources = resources,
                                    currencySymbol = currencySymbol,
                                    selectedItemPosition = selectedItemPosition,
                                    cancelReasonList = updatable?.items
                            )
                    )
                    log(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_SHOWN)
                }
            }

            // Start notifications are ignored; the loading state was already set in takeView.
            override fun updateStarted(updatable: UpdatableList<CancelReason>, isFirstStart: Boolean) {}
        })
        // The listener is registered before update(true) is called, so the result cannot arrive
        // unobserved.
        reasonsList.update(true)
    }

    private fun cancelOrder(reasonCode: String) {
        // Unlike validation, the cancel task receives the Long orderId unchanged.
        val action = CancelOrderTask(orderId, reasonCode, null)
        action.addOnTaskListener(object : OnTaskListener {
            override fun onTaskComplete(result: Response) {
                // Only success tracks ORDER_CANCELLED and shows the confirmation toast; failure
                // just closes the dialog.
                AnalyticsTracker.trackEvent(null, AnalyticsEvent.ORDER_CANCELLED)
                reasonsView?.showToast(resources.getString(R.string.cancel_order_warning_successfully_cancelled))
                reasonsView?.closeView()
            }

            override fun onTaskFailed(result: Response) {
                reasonsView?.closeView()
            }
        })
        action.execute()
    }

    /**
     * order_id is always sent. Each other key is added only when its argument is non-null, and
     * hasPenalty is sent as the string "True" or "False".
     */
    private fun log(event: AnalyticsEvent, reasonCode: String? = null, warningCode: String? = null, hasPenalty: Boolean? = null) {

        val eventMapper = HashMap<String, Any>()
        eventMapper["order_id"] = orderId.toString()

        if (orderSource != null) {
            eventMapper["order_source"] = orderSource
        }
        if (reasonCode != null) {
            eventMapper["reason_code"] = reasonCode
        }
        if (warningCode != null) {
            eventMapper["warning_code"] = warningCode
        }
        if (hasPenalty != null) {
            eventMapper["penalty"] = if (hasPenalty) {
                "True"
            } else {
                "False"
            }
        }

        AnalyticsTracker.trackEvent(null, event, eventMapper)
    }

    /**
     * Callers pass only the list that was checked as non-empty in checkIfOrderIsCancellable, so
     * index 0 exists. For two warnings the result is "multiple"; for one it is that warning's
     * code.
     */
    private fun getWarningCodeForAnalytics(cancellationWarningList: List<CancellationWarningDto>): String {
        if (cancellationWarningList.size > 1) {
            return "multiple"
        } else {
            return cancellationWarningList[0].code
        }
    }

    /**
     * True if any warning carries a clientPenaltyAmount. For example, warnings with amounts null
     * and 5.0 give true, and all null gives false.
     */
    private fun getPenaltyForAnalytics(cancellationWarningList: List<CancellationWarningDto>): Boolean {
        if (cancellationWarningList.any { it.clientPenaltyAmount != null }) {
            return true
        } else {
            return false
        }
    }
}
