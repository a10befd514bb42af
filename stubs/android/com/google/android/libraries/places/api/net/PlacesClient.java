// Stands in for Google Places' com.google.android.libraries.places.api.net.PlacesClient (Places SDK is not served).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
