/*
 * Parses a server reply into a success flag, typed errors, and parameter errors and warnings, and
 * keeps the raw JSON for callers that read other fields. The main constructor needs a JSON object
 * that has a session key. Errors and parameter errors are gathered only for failed replies, while
 * warnings are read for every reply. The constructor that takes an Error builds a failed local
 * result with no JSON and status 0.
 */
package com.zenberel.delivery.client.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	private JSONObject json;

	private boolean success;
	private int statusCode;
	/**
	 * Collections start empty, so absent keys give callers empty results rather than null.
	 */
	private List<Error> errors = new ArrayList<Error>();
	private List<ParameterError> parameterErrors = new ArrayList<ParameterError>();
	private List<ParameterError> parameterWarnings = new ArrayList<ParameterError>();
	private Map<String, Object> parameterErrorsMap = new HashMap<String, Object>();
    private Map<String, Object> parameterWarningsMap = new HashMap<String, Object>();
    private String session;

	public Response(int statusCode, String responseStr) throws IOException, JSONException {
		this.statusCode = statusCode;

        Log.i("Server responded with status " + statusCode);

        json = new JSONObject(responseStr);

		// Success needs both status 200 and is_successful set to true; a 200 reply without the
		// flag counts as failed.
		success = (statusCode == 200) && json.optBoolean("is_successful", false);

		// get throws JSONException when session is absent, so a reply without it fails
		// construction.
		session = ParseUtils.objToStr(json.get("session"));

		if (!success) {
			// A non-200 status puts UNEXPECTED_ERROR first, ahead of any errors the server lists.
			if (statusCode != 200) {
				errors.add(Error.UNEXPECTED_ERROR);
			}
			if (!json.isNull("errors")) {
				JSONArray jarr = json.getJSONArray("errors");
				for (int i = 0; i < jarr.length(); ++i) {
                    errors.add(Error.fromLabel(ParseUtils.objToStr(jarr.get(i))));
				}
			}
			if (!json.isNull("parameter_errors")) {
				parameterErrors = parseParameterErrors(json.get("parameter_errors"));
				parameterErrorsMap = parseParameterErrorsMap(json.get("parameter_errors"));
			}
		}

        if (!json.isNull("parameter_warnings")) {
            parameterWarnings = parseParameterErrors(json.get("parameter_warnings"));
            parameterWarningsMap = parseParameterErrorsMap(json.get("parameter_warnings"));
        }
    }

    /**
     * Matches by substring on the JSON text, whatever its structure. Each ParameterError whose
     * label appears anywhere is added once at most, in enum order.
     */
    private List<ParameterError> parseParameterErrors(Object jsonArray) {
        List<ParameterError> errors = new ArrayList<ParameterError>();
        String jsonStr = jsonArray.toString();
        for (ParameterError error : ParameterError.values()) {
            if (jsonStr.contains(error.getLabel())) {
                errors.add(error);
            }
        }
        return errors;
    }

    /**
     * Converts the value into a map through Jackson. On a parse failure it logs and returns null,
     * so the map getters can return null rather than an empty map.
     */
    private Map<String, Object> parseParameterErrorsMap(Object jsonArray) {

        if (jsonArray == null)
            return null;

        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, Object> map;
        try {
            map = objectMapper.readValue(jsonArray.toString(), Map.class);
        } catch (IOException e) {
            e.printStackTrace();
            map = null;
            Log.e("Error during parsing parameter errors");
        }
        return map;
    }

    public Response(Error error) {
		errors.add(error);
		// Always false here, since the list has just received an entry.
		success = errors.isEmpty();
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public List<Error> getErrors() {
		return errors;
	}
	
	public List<ParameterError> getParameterErrors() {
		return parameterErrors;
	}

    public List<ParameterError> getParameterWarnings() {
        return parameterWarnings;
    }

    public Map<String, Object> getParameterErrorsMap() {
        return parameterErrorsMap;
    }

    public Map<String, Object> getParameterWarningsMap() {
        return parameterWarningsMap;
    }
}
