/*
 * Serializable set of modes the order form runs in, each carrying a fixed analyticsName string.
 */
package com.zenberel.delivery.client.ui.orders.create.newform

import java.io.Serializable

sealed class UseContext(
    val analyticsName: String
): Serializable {
    object Create: UseContext("create")
    object Edit: UseContext("edit")
    object Repeat: UseContext("reoder")
    object Draft: UseContext("draft")
}
