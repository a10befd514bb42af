package com.zenberel.delivery.client.model

import com.activeandroid.sebbia.Model
import com.activeandroid.sebbia.annotation.Column
import com.activeandroid.sebbia.annotation.Table
import com.zenberel.delivery.client.ui.utils.ParseUtils

import org.json.JSONException
import org.json.JSONObject

@Table(name = "order_matter_list")
class OrderMatter() : Model() {
    @Column(name = "matter_name")
    lateinit var matterName: String

    /**
     * Saves on construction. A missing "matter" key throws JSONException, which leaves matterName
     * empty and nothing saved.
     */
    constructor(json: JSONObject) : this() {
        try {
            matterName = ParseUtils.objToStr(json["matter"])
            save()
        } catch (e: JSONException) {
            matterName = ""
            e.printStackTrace()
        }

    }
}
