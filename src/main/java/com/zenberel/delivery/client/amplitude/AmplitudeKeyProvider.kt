/*
 * Returns the analytics API key by matching a fixed environment name against two known names, and
 * throws for any other name.
 */
package com.zenberel.delivery.client.amplitude

object AmplitudeKeyProvider {

    val apiKey: String
        get() = when {
            "prod".equals("dev", ignoreCase = true) -> ""
            "prod".equals("prod", ignoreCase = true) -> ""
            else -> throw RuntimeException("Unknown environment")
        }
}
