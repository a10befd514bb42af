/*
 * Binds a bank card by sending its token, the device session id and the customer's name, surname
 * and email as one JSON part. A progress dialog is shown while the request runs. When the response
 * arrives, the listener gets the success flag and a copy of the response errors.
 */
package com.zenberel.delivery.client.api.tasks

import android.app.ProgressDialog
import android.content.Context

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Method
import com.zenberel.delivery.client.api.Request
import com.zenberel.delivery.client.api.Response

import org.json.JSONObject

class BindBankCardTask(context: Context, private val token_id: String, private val device_session_id: String,
                       private val customer_name: String, private val customer_surname: String,
                       private val email: String, private val listener: Listener) : BaseTask(context) {

    override fun getRequest(): Request {
        val request = Request(Method.BIND_BANK_CARD)
        val jso = JSONObject();
        // Every value goes into the body as a JSON string under a fixed key.
        jso.put("token_id", token_id)
        jso.put("device_session_id", device_session_id)
        jso.put("customer_name", customer_name)
        jso.put("customer_surname", customer_surname)
        jso.put("email", email)
        request.addPart(Request.JsonPartDescription(jso.toString()))
        return request
    }

    override fun showProgressDialog(): ProgressDialog? {
        return ProgressDialog.show(context, context.resources.getString(R.string.progress_dialog_adding_card), "")
    }

    override fun onTaskFinished(response: Response) {
        // The errors are copied into a new list before they reach the listener.
        val list = ArrayList(response.errors)
        listener.onTaskFinished(response.isSuccess, list)
    }

    interface Listener {
        fun onTaskFinished(isSuccessful: Boolean, errors: List<Error>)
    }
}
