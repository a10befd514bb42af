/*
 * Looks up string resources, letting a fixed set of resource ids be replaced by translation values
 * from TranslateList, matched by code. Ids outside the map, and mapped ids with no matching
 * translation, fall back to the bundled Resources string. Lookups with format arguments never use
 * translations.
 */
package com.zenberel.utils.resource_wrapper

import android.content.res.Resources
import com.zenberel.delivery.client.model.translations.TranslateList
import javax.inject.Inject
import mx.delivery.client.R

class ResourceWrapper @Inject constructor(private val resources: Resources,
                                          private val translateList: TranslateList
) : ResourceWrapperContract {

    // Resource strings that may be overridden by translation codes
    private val resourceIdMatches = mapOf(

            R.string.promo_code_pop_up_body to "referral_popup_body",
            R.string.promo_code_pop_up_title to "referral_popup_title",
            R.string.promo_code_button_accept to "referral_popup_show_button",
            R.string.promo_code_button_later to "referral_popup_later_button",
            R.string.promo_code_button_close to "referral_popup_close_button",
            R.string.promo_code_profile_button to "profile_promocodes_button_title",
            R.string.promo_code_web_view_title to "promocodes_web_view_navigation_title",
            R.string.order_form_door_to_door_switch_title to "order_form_door_to_door_switch_title",
            R.string.order_form_door_to_door_switch_subtitle to "order_form_door_to_door_switch_subtitle"
    )

    override fun getString(id: Int): String {
        return if (resourceIdMatches.containsKey(id)) {
            val code = resourceIdMatches[id]
            // The first item whose code matches wins. For example,
            // R.string.promo_code_pop_up_title uses the value of a "referral_popup_title" item if
            // one exists, otherwise the bundled string.
            return translateList.items.firstOrNull { it.code == code }?.value ?: resources.getString(id)
        } else {
            resources.getString(id)
        }
    }

    /**
     * Reads Resources directly, so ids in resourceIdMatches get no translation here.
     */
    override fun getString(id: Int, vararg formatArgs: Any?): String {
        return resources.getString(id, *formatArgs)
    }

}
