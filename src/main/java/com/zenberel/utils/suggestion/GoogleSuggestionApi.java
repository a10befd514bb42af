/*
 * Gets address suggestions from the Google Places autocomplete service and turns each prediction
 * into a Suggestion. When a current region is set, results are restricted to that region's
 * bounding box. The constructor initializes Places and creates the client, so a query can be sent
 * right after construction. Results reach the listener asynchronously through onQueryComplete. A
 * failed request is only logged and produces no callback.
 */
package com.zenberel.utils.suggestion;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.zenberel.delivery.client.model.Region;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import mx.delivery.client.R;

public class GoogleSuggestionApi extends SuggestionApi {

    private Task<FindAutocompletePredictionsResponse> currentQuery;
    private PlacesClient placesClient;

    public GoogleSuggestionApi(Context context) {
        super(context);
        // Places must be initialized with the key from the string resource before createClient is
        // called.
        Places.initialize(context, context.getString(R.string.google_api_key));
        placesClient = Places.createClient(context);
    }

    @Override
    protected void query(String hint) {
        Region r = ServerSettings.getInstance().getCurrentRegion();

        RectangularBounds bounds = null;
        if(ServerSettings.getInstance().getCurrentRegion() != null) {
	        if(r != null) {
	            // The region's south-west and north-east corners form the rectangle, and as a
	            // location restriction it excludes predictions outside it.
	            bounds = RectangularBounds.newInstance(
	                    new LatLng(r.getBoundSouthLat(), r.getBoundWestLng()),
	                    new LatLng(r.getBoundNorthLat(), r.getBoundEastLng())
	            );
	        }
		}

        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
                .setQuery(hint);

        if(bounds != null) {
            builder.setLocationRestriction(bounds);
        }

        FindAutocompletePredictionsRequest request = builder.build();

        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);

        task.addOnSuccessListener((response) -> {
            List<Suggestion> list = new ArrayList<>();
            for (int i = 0; i < response.getAutocompletePredictions().size(); i++) {
                // Primary text becomes the street-level part and secondary text the city-level
                // part. Passing null to the getters gives text without highlight styling.
                String strName = response.getAutocompletePredictions().get(i).getPrimaryText(null).toString();
                String strVicinity = response.getAutocompletePredictions().get(i).getSecondaryText(null).toString();
                // The display text puts secondary before primary. For example, primary "Main St 5"
                // and secondary "Springfield" read "Springfield, Main St 5".
                SpannableStringBuilder strAddress = new SpannableStringBuilder();
                strAddress.append(response.getAutocompletePredictions().get(i).getSecondaryText(null));
                strAddress.append(", ");
                strAddress.append(response.getAutocompletePredictions().get(i).getPrimaryText(null));
                Suggestion s = new Suggestion(strAddress.toString());
                s.setCityLevelAddress(strVicinity);
                s.setStreetLevelAddress(strName);
                list.add(s);
            }
            // The hint captured by this lambda is passed back so listeners can tell which query
            // these results belong to.
            onQueryComplete(hint, list);
        }).addOnFailureListener((exception) -> {
            Log.e("exception during using suggestions api", exception);
        });
    }

    @Override
    protected void cancel() {
        if(currentQuery != null) {
            currentQuery = null;
        }
    }

    @Override
    public int poweredByLogoId() {
        return R.drawable.img_powered_by_google;
    }
}
