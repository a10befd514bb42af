// Stands in for Google Places' com.google.android.libraries.places.api.Places (Places SDK is not served).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete answered from the app server's own address suggestions (GET geo-suggestions at the
 * server named by the system property api.domain, e.g. "http://127.0.0.1:8080"). Without that
 * property every query fails.
 */
public final class Places {
    private Places() {
    }

    /**
     * The stand-in needs no API key.
     */
    public static void initialize(Context context, String apiKey) {
    }

    /**
     * Works without a prior initialize call; the library's createClient throws
     * IllegalStateException when Places is not initialized.
     */
    public static PlacesClient createClient(Context context) {
        return Places::findAutocompletePredictions;
    }

    /**
     * Only the query text reaches the server; the location restriction, which the library uses to
     * limit predictions, is dropped.
     */
    private static Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        String domain = System.getProperty("api.domain");
        if (domain == null) {
            source.setException(new IllegalStateException("api.domain is not set"));
            return source.getTask();
        }
        new Thread(() -> {
            try {
                source.setResult(FindAutocompletePredictionsResponse.newInstance(
                        query(domain + "/api/client/geo-suggestions?address=" + URLEncoder.encode(request.getQuery(), "UTF-8"))));
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    /**
     * Street-level address as primary text, city-level address as secondary text.
     */
    private static List<AutocompletePrediction> query(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (!json.optBoolean("is_successful")) {
                throw new Exception("geo-suggestions failed: HTTP " + status + " " + json.optJSONArray("errors"));
            }
            JSONArray suggestions = json.getJSONArray("suggestions");
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < suggestions.length(); i++) {
                JSONObject suggestion = suggestions.getJSONObject(i);
                // Predictions carry only these two texts; the library's also have a place id and
                // place types.
                predictions.add(new AutocompletePrediction(
                        suggestion.getString("street_level_address"),
                        suggestion.getString("city_level_address")));
            }
            return predictions;
        } finally {
            connection.disconnect();
        }
    }
}
