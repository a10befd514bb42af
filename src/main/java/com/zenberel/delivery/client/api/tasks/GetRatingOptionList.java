package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.service.rating.model.RatingOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the reasons a user can choose for a given star rating. The rating is sent as a request
 * parameter, and on success the "rating_ground_types" field is parsed with Gson into RatingOption
 * objects. The listener is not a constructor argument; it is set through setListener and must be
 * in place before the response is handled. A failed call or a missing field reports nothing.
 */
public class GetRatingOptionList extends BaseTask {

    private int rating;

    private RatingOptionsListener listener;

    public GetRatingOptionList(Context context, int rating) {
        super(context);
        this.rating = rating;
    }

    @Override
    protected Request getRequest() {
        // The rating goes in as the text value of the "rating" parameter, so 4 is sent as "4".
        final Request request = new Request(Method.RATING_REASONS, new ArrayList<>(), "rating", String.valueOf(rating));
        return request;
    }

    @Override
    protected void onTaskFinished(Response response) {
        if (response.isSuccess()){
            final Gson gson = new Gson();
            try {
                final JSONObject responseJson = response.getJson();
                // getString returns the array node as JSON text, which Gson then parses into a
                // RatingOption array.
                final String ratingTypesJson = responseJson.getString("rating_ground_types");

                final RatingOption[] ratingOptions = gson.fromJson(ratingTypesJson, RatingOption[].class);
                if (listener != null) {
                    listener.onRatingOptionsReceived(Arrays.asList(ratingOptions));
                }
            } catch (JSONException e) {
            }
        }
    }

    public void setListener(RatingOptionsListener listener) {
        this.listener = listener;
    }



    @Override
    protected ProgressDialog showProgressDialog() {
        return null;
    }

    public interface RatingOptionsListener {
        void onRatingOptionsReceived(List<RatingOption> options);
    }
}
