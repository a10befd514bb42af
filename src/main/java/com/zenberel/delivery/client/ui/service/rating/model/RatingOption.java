/*
 * Gson fills this read-only rating reason from JSON, mapping rating_ground_type_id to id and
 * ground_name to reason; a key absent from the JSON leaves its field null.
 */
package com.zenberel.delivery.client.ui.service.rating.model;

import com.google.gson.annotations.SerializedName;

public class RatingOption {

    @SerializedName("rating_ground_type_id")
    private String id;
    @SerializedName("ground_name")
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
