package com.zenberel.delivery.client.api.tasks

import android.app.ProgressDialog
import android.content.Context

import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Method
import com.zenberel.delivery.client.api.Request
import com.zenberel.delivery.client.api.Response

import org.json.JSONObject

class UpdateCvv2Task(context: Context, private val bankCardId: String, private val cvv2:String,private val listener: Listener) : BaseTask(context) {

    override fun getRequest(): Request {
        val request = Request(Method.UPDATE_BANK_CARD)
        val jso =JSONObject();
        // The card id goes out as a JSON number, so a non-numeric bankCardId throws
        // NumberFormatException while the request is built. The code stays a string to keep its
        // leading zeros.
        jso.put("bank_card_id",bankCardId.toInt())
        jso.put("cvv2",cvv2)
        request.addPart(Request.JsonPartDescription(jso.toString()))
        return request
    }

    override fun showProgressDialog(): ProgressDialog? {
        return null
    }

    override fun onTaskFinished(response: Response) {
        val list = ArrayList(response.errors)
        listener.onTaskFinished(response.isSuccess, list )
    }

    interface Listener {
        fun onTaskFinished(isSuccessful: Boolean, errors: List<Error>)
    }
}
