/*
 * Resource ids for one onboarding page's title, body, image and optional background.
 */
package com.zenberel.delivery.client.ui.onboarding

data class OnBoardingScreenEntity(
    val title: Int?,
    val body: Int?,
    val imageId: Int?,
    val backgroundImageId: Int? = null
)
