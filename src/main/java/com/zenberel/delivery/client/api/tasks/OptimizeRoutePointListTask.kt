/*
 * Asks the server to reorder a route's points and races that request against a ten-second timer.
 * onPreExecute starts the timer, and if it fires first the task is cancelled and the listener gets
 * a failure with an unexpected error. If the response arrives first, onTaskFinished stops the
 * timer and parses the body into a sorted point list for the listener. No progress dialog is
 * shown.
 */
package com.zenberel.delivery.client.api.tasks

import android.app.ProgressDialog
import android.content.Context
import android.os.CountDownTimer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.Method
import com.zenberel.delivery.client.api.Request
import com.zenberel.delivery.client.api.Response
import com.zenberel.delivery.client.ui.orders.create.newform.data.SortedPointListDto
import com.zenberel.delivery.client.ui.orders.create.newform.data.UnsortedPointListDto

class OptimizeRoutePointListTask(
    context: Context,
    private val unsortedPointListDto: UnsortedPointListDto,
    private val listener: Listener,
) : BaseTask(context, false) {

    private var maxTimeTimer: CountDownTimer? = null

    override fun onPreExecute() {
        super.onPreExecute()
        // REQUEST_MAX_LENGTH is 10000 ms with a 10 ms tick, and the ticks do nothing, so only
        // onFinish acts.
        maxTimeTimer = object : CountDownTimer(REQUEST_MAX_LENGTH, 10) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                this@OptimizeRoutePointListTask.cancel(true)
                val errors = arrayListOf(Error.UNEXPECTED_ERROR)
                listener.onTaskFinished(false, null, errors)
            }
        }.apply {
            start()
        }
    }

    override fun getRequest(): Request {
        val request = Request(Method.OPTIMIZE_ROUTE)
        val gsonBuilder = GsonBuilder().apply {
            disableHtmlEscaping()
        }
        val gson = gsonBuilder.create()

        request.addPart(Request.JsonPartDescription((gson.toJson(unsortedPointListDto))))
        return request
    }

    override fun showProgressDialog(): ProgressDialog? = null

    override fun onTaskFinished(response: Response) {
        maxTimeTimer?.cancel()
        val errors = ArrayList(response.errors)
        val gson = Gson()
        // A missing body gives a null string, which Gson turns into a null DTO.
        val sortedPointListDto =
            gson.fromJson(response.json?.toString(), SortedPointListDto::class.java)
        listener.onTaskFinished(response.isSuccess, sortedPointListDto, errors)
    }

    interface Listener {
        fun onTaskFinished(
            isSuccessful: Boolean,
            sortedPointListDto: SortedPointListDto?,
            errors: List<Error>,
        )
    }

    companion object {
        const val REQUEST_MAX_LENGTH = 10000L
    }
}
