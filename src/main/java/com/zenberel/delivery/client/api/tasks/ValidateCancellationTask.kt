/*
 * Sends the order id, and the cancel reason when one is given, to check whether a cancellation
 * would be valid, with no progress dialog. The response body is parsed with Gson into a validation
 * DTO. The listener gets that DTO along with the success flag and the server errors.
 */
package com.zenberel.delivery.client.api.tasks

import android.app.ProgressDialog
import android.content.Context

import com.google.gson.Gson
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Method
import com.zenberel.delivery.client.api.Request
import com.zenberel.delivery.client.api.Response
import com.zenberel.delivery.client.ui.orders.create.newform.data.CancellationValidationResponseDto

import org.json.JSONObject

/**
 * Метод используется для проверки валидности предполагаемой отмены ордера.
 */
@Suppress("WeakerAccess")
class ValidateCancellationTask(context: Context?,
                               private val orderId: Int,
                               private var cancelReason: String?,
                               private val listener: Listener?) : BaseTask(context) {

    override fun getRequest(): Request {
        val request = Request(Method.VALIDATE_CANCEL_ORDER)
        val jso = JSONObject().apply {
            put("order_id", orderId)
            // When cancelReason is null, the substatus key is left out entirely.
            cancelReason?.run {
                put("substatus", this)
            }
        }
        request.addPart(Request.JsonPartDescription(jso.toString()))
        return request
    }

    override fun showProgressDialog(): ProgressDialog? {
        return null
    }

    override fun onTaskFinished(response: Response) {
        val json = response.json
        // If parsing fails, the result is reported as unsuccessful with a null DTO and the server
        // errors are still passed on. A null body parses to a null DTO without throwing.
        try {
            val responseDto = Gson().fromJson(
                json?.toString(),
                CancellationValidationResponseDto::class.java)

            // With a null listener the result is simply discarded.
            listener?.onTaskFinished(
                response.isSuccess,
                response.errors,
                responseDto)
        } catch (e: Exception) {

            listener?.onTaskFinished(
                isSuccessful = false,
                errorList = response.errors,
                responseDto = null
            )
        }
    }

    interface Listener {
        fun onTaskFinished(isSuccessful: Boolean, errorList: List<Error>, responseDto: CancellationValidationResponseDto?)
    }
}
