/*
 * Builds the list of matter suggestions offered while composing an order. It prefers the matter
 * names held by the shared OrderComposingInfo instance. It falls back to ten bundled string
 * resources only when that list is empty.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.data

import android.content.res.Resources

import com.zenberel.delivery.client.R
import com.zenberel.delivery.client.model.OrderComposingInfo

class MatterSuggestionRepository(private val resources: Resources) {

    fun getMatterSuggestionList(): List<String> {
        val result = mutableListOf<String>()

        // Names from the shared instance win outright and local strings are never mixed in, so a
        // single entry in orderMatterList yields a one-item result.
        if (OrderComposingInfo.getInstance().orderMatterList.isNotEmpty()) {
            OrderComposingInfo.getInstance().orderMatterList.forEach {
                result.add(it.matterName)
            }
        } else {
            getStringResourceList().forEach {
                val string = resources.getString(it)
                // Empty strings are dropped, so a locale that blanks some of the ten resources
                // gets a shorter list.
                if (string.isNotEmpty()) {
                    result.add(string)
                }
            }
        }

        return result
    }

    private fun getStringResourceList(): List<Int> {
        val result = mutableListOf<Int>()

        result.add(R.string.matter_suggestion_1)
        result.add(R.string.matter_suggestion_2)
        result.add(R.string.matter_suggestion_3)
        result.add(R.string.matter_suggestion_4)
        result.add(R.string.matter_suggestion_5)
        result.add(R.string.matter_suggestion_6)
        result.add(R.string.matter_suggestion_7)
        result.add(R.string.matter_suggestion_8)
        result.add(R.string.matter_suggestion_9)
        result.add(R.string.matter_suggestion_10)

        return result
    }

}
