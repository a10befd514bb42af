/*
 * Sends a list of addresses to be route-optimized and reports the outcome to a Listener no sooner
 * than REQUEST_MIN_LENGTH after onStart. A first CountDownTimer records the elapsed time. When the
 * task finishes, a second timer waits out the remainder and then calls onError, onSuccess or
 * onAlreadyOptimized. Each new call cancels the previous task and timers first.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import android.content.Context
import android.os.CountDownTimer
import com.zenberel.delivery.client.api.Error
import com.zenberel.delivery.client.api.tasks.OptimizeRoutePointListTask
import com.zenberel.delivery.client.ui.orders.create.newform.data.SortedPointListDto
import com.zenberel.delivery.client.ui.orders.create.newform.data.UnsortedPointListDto

class OptimizationManager {

    /**
     * onStart is called before the request is sent. One of the other callbacks follows later, from
     * the second timer.
     */
    interface Listener {
        fun onSuccess(sorted: SortedPointListDto)
        fun onAlreadyOptimized()
        fun onError()
        fun onStart()
    }

    companion object {
        /**
         * Minimum time in milliseconds between onStart and the result callback.
         */
        const val REQUEST_MIN_LENGTH = 2000L // millis
    }

    var sortedPointList: SortedPointListDto? = null
    /**
     * This class only ever resets this flag and isAlreadyOptimal, in clearOptimizedState.
     */
    var isOptimized = false
    var isAlreadyOptimal = false
    private var minTimeTimer: CountDownTimer? = null
    /**
     * Milliseconds elapsed since the first timer started, updated on each tick. cancelPreviousCall
     * resets it to 0.
     */
    private var minTimerState = 0L
    private var optimizeRoutePointListTask: OptimizeRoutePointListTask? = null

    fun executeOptimization(context: Context, addressList: List<String>, listener: Listener) {
        // Stops any earlier task and timer, so their timing does not carry over into this request.
        cancelPreviousCall()

        // Each address becomes one Point, in the input order.
        val unsorted = UnsortedPointListDto().apply {
            for (address in addressList) {
                val point = UnsortedPointListDto.Point()
                point.address = address
                points.add(point)
            }
        }

        listener.onStart()

        // Ticks every 1 ms only to measure elapsed time. Its onFinish does nothing.
        minTimeTimer = object : CountDownTimer(REQUEST_MIN_LENGTH, 1) {
            override fun onTick(millisUntilFinished: Long) {
                minTimerState = REQUEST_MIN_LENGTH - millisUntilFinished
            }

            override fun onFinish() {
            }
        }
        minTimeTimer?.start()

        optimizeRoutePointListTask =
            OptimizeRoutePointListTask(context, unsorted, object : OptimizeRoutePointListTask.Listener {
                override fun onTaskFinished(success: Boolean, sortedPointList: SortedPointListDto?, errors: List<Error>) {
                    // Example: a task finishing about 500 ms in waits 1500 ms more. Finishing at
                    // 2000 ms or later waits 0.
                    val timeoutLeft = if (minTimerState < REQUEST_MIN_LENGTH) {
                        REQUEST_MIN_LENGTH - minTimerState
                    } else {
                        0L
                    }
                    minTimeTimer?.cancel()
                    // The interval equals the total time, so only onFinish matters, and it
                    // delivers the result.
                    minTimeTimer =
                        object : CountDownTimer(timeoutLeft, timeoutLeft) {
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                // Errors take priority even if a list came back. A null list with
                                // no errors is also reported as an error.
                                if (errors.isNotEmpty()) {
                                    listener.onError()
                                } else if (sortedPointList != null) {
                                    // Only a changed order is stored. An unchanged result leaves
                                    // the previous sortedPointList in place.
                                    if (sortedPointList.isOrderChanged) {
                                        this@OptimizationManager.sortedPointList = sortedPointList
                                        listener.onSuccess(sortedPointList)
                                    } else {
                                        listener.onAlreadyOptimized()
                                    }
                                } else {
                                    listener.onError()
                                }
                            }
                        }
                    minTimeTimer?.start()
                }
            })
        optimizeRoutePointListTask?.execute()
    }

    private fun cancelPreviousCall() {
        optimizeRoutePointListTask?.cancel(true)
        minTimeTimer?.cancel()
        minTimerState = 0
    }

    /**
     * Does not clear sortedPointList or the flags.
     */
    fun cancelRequest() {
        cancelPreviousCall()
    }

    /**
     * Does not cancel a running request.
     */
    fun clearOptimizedState() {
        sortedPointList = null
        isOptimized = false
        isAlreadyOptimal = false
    }
}
