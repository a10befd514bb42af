/*
 * Gson model of a cancellation check reply; each field stays null when its JSON key is missing.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data

import com.google.gson.annotations.SerializedName

data class CancellationValidationResponseDto(
    @SerializedName("client_warnings")
    val cancellationWarningList: List<CancellationWarningDto>?,
    @SerializedName("is_cancellation_allowed")
    val isCancellationAllowed: Boolean?
)
