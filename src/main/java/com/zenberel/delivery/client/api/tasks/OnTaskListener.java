package com.zenberel.delivery.client.api.tasks;

import com.zenberel.delivery.client.api.Response;

/**
 * Result of a BaseTask, delivered on the main thread: onTaskComplete for a successful response,
 * onTaskFailed otherwise.
 */
public interface OnTaskListener {
    void onTaskComplete(Response response);

    void onTaskFailed(Response response);
}
