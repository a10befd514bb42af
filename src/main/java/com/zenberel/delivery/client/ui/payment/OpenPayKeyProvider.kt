/*
 * Returns the OpenPay API key, merchant id and production flag for the environment fixed in
 * ENVIRONMENT, compared case-insensitively. With "prod" set, each getter takes the prod branch,
 * and any value other than dev or prod would throw.
 */
package com.zenberel.delivery.client.ui.payment

object OpenPayKeyProvider {
    private const val ENVIRONMENT = "prod"

    fun getApiKey(): String {
        return when {
            ENVIRONMENT.equals("dev", true) -> "<OPENPAY_DEV_API_KEY>"
            ENVIRONMENT.equals("prod", true) -> "<OPENPAY_PROD_API_KEY>"
            else -> throw RuntimeException("Unknown environment")
        }
    }

    fun getMerchantId(): String {
        return when {
            ENVIRONMENT.equals("dev", true) -> "<OPENPAY_DEV_MERCHANT_ID>"
            ENVIRONMENT.equals("prod", true) -> "<OPENPAY_PROD_MERCHANT_ID>"
            else -> throw RuntimeException("Unknown environment")
        }
    }

    /**
     * True only for the prod environment.
     */
    fun getProductionMode(): Boolean {
        return when {
            ENVIRONMENT.equals("dev", true) -> false
            ENVIRONMENT.equals("prod", true) -> true
            else -> throw RuntimeException("Unknown environment")
        }
    }
}
