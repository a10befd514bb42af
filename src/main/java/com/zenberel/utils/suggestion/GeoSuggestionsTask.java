/*
 * Asks the server for address suggestions matching a typed hint, optionally limited to the current
 * region, and turns the JSON reply into Suggestion objects for a listener. The region is read once
 * at construction, so a later region change does not affect this request. onTaskFinished hands the
 * listener a list in every branch: an empty list when the request fails, and the items parsed so
 * far if parsing throws partway.
 */
package com.zenberel.utils.suggestion;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.BaseTask;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoSuggestionsTask extends BaseTask {

    private String hint;
    private OnSuggestionsReceivedListener listener;
    private Long regionId;

    public GeoSuggestionsTask(Context context, String hint, OnSuggestionsReceivedListener listener) {
        super(context);
        this.hint = hint;
        this.listener = listener;
        this.regionId = ServerSettings.getInstance().getCurrentRegionId();
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.GET_SUGGESTION);
        request.addParam("address", hint);
        if (regionId != null) {
            // The id is unboxed and cast to int before formatting, so for example 42 is sent as
            // "42".
            request.addParam("region_id", String.valueOf((int)(long)regionId));
        }
        return request;
    }

    @Override
    protected void onTaskFinished(Response response) {
        // The list is created before the success check, so on failure the listener gets an empty
        // list rather than null.
        List<Suggestion> result = new ArrayList<Suggestion>();
        if (response.isSuccess()) {
            JSONObject jsonResponse = response.getJson();
            try {
                JSONArray suggestions = jsonResponse.getJSONArray("suggestions");
                for(int i = 0; i < suggestions.length(); i++) {
                    JSONObject item = suggestions.getJSONObject(i);
                    // Each item must have all three keys. item.get throws on a missing key, which
                    // drops that item and every later one through the catch below.
                    String formattedAddress = ParseUtils.objToStr(item.get("formatted_address"));
                    String streetLevel = ParseUtils.objToStr(item.get("street_level_address"));
                    String cityLevel = ParseUtils.objToStr(item.get("city_level_address"));
                    Suggestion suggestion = new Suggestion(formattedAddress);
                    suggestion.setStreetLevelAddress(streetLevel);
                    suggestion.setCityLevelAddress(cityLevel);
                    result.add(suggestion);
                }
            } catch (Exception e) {
                Log.e("Failed to parse server response", e);
            }
        } else {
            Log.e("error during calculation order");
        }
        if (listener != null) {
            listener.onSuggestionsReceived(result);
        }
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        return null;
    }

    public interface OnSuggestionsReceivedListener {
        void onSuggestionsReceived(List<Suggestion> suggestions);
    }
}
