/*
 * Registers or logs in a user by phone number while a progress dialog is shown. On completion it
 * reads the is_user_created flag when the server sends it. It then tracks a silent registration or
 * a silent login event, and after that passes the success flag and the errors to the listener.
 */
package com.zenberel.delivery.client.api.tasks

import android.app.ProgressDialog
import android.content.Context

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.analytics.AnalyticsTracker
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Method
import com.zenberel.delivery.client.api.Request
import com.zenberel.delivery.client.api.Response

import org.json.JSONObject

class QuickRegistrationTask(context: Context, private val phone: String, private val listener: Listener) : BaseTask(context) {

    override fun getRequest(): Request {
        val request = Request(Method.QUICK_REGISTER_PERSON)
        val jso=JSONObject()
        jso.put("phone",phone)
        request.addPart(Request.JsonPartDescription(jso.toString()))
        return request
    }

    override fun showProgressDialog(): ProgressDialog? {
        return ProgressDialog.show(context, context.resources.getString(R.string.registration), "")
    }

    override fun onTaskFinished(response: Response) {
        val errors = ArrayList(response.errors)
        // The event is tracked only when the body exists and the flag is present and not JSON
        // null: true means a new account was made, and false means an existing one.
        if (response.json!==null&&!response.json.isNull("is_user_created")){
            val createdNow = response.json.getBoolean("is_user_created")
            AnalyticsTracker.trackEvent(null,if (createdNow)AnalyticsTracker.AnalyticsEvent.REGISTRATION_SILENT else AnalyticsTracker.AnalyticsEvent.LOGIN_SILENT)
        }
        listener.onTaskFinished(response.isSuccess, errors)
    }

    interface Listener {
        fun onTaskFinished(isSuccessful: Boolean, errors: List<Error>)
    }
}
