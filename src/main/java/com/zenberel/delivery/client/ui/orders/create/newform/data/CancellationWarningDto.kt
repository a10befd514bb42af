/*
 * Gson model of one cancellation warning: a code, optional HTML content and an optional client
 * penalty amount.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data

import com.google.gson.annotations.SerializedName

data class CancellationWarningDto(
    @SerializedName("code")
    var code: String,
    @SerializedName("content_html")
    var contentHtml: String?,
    @SerializedName("client_penalty_amount")
    var clientPenaltyAmount: Double? = null
)
