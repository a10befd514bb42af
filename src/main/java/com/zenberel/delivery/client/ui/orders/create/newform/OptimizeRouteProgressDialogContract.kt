/*
 * Lets callers push an OptimizeRouteProgressDialogFragment.State to the progress dialog.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

interface OptimizeRouteProgressDialogContract {
    fun setState(state: OptimizeRouteProgressDialogFragment.State)
}
