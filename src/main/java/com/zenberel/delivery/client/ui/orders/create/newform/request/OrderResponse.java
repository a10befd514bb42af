/*
 * Turns the server's reply to an order request into an OrderResponse holding the created order, a
 * created-orders count, general errors and warnings, and field-level parameter errors and
 * warnings. When the reply has JSON, each section is parsed in its own try block, so a malformed
 * section is logged and left at its default (null order, count 0, empty list) without affecting
 * the others. When it has no JSON, the response's own errors become OrderRequestErrors.
 * isSuccessful looks only at errors and parameter errors, so warnings never make a response fail.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request;

import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.ParameterError;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.OrderRequestParameterError;
import com.zenberel.delivery.client.ui.orders.create.newform.request.errors.ParameterField;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances built by fromResponse always have non-null lists; the implicit public constructor
 * leaves them null, which isSuccessful tolerates but containsWarning requires to be set.
 */
public class OrderResponse {
    private List<OrderRequestError> errors;
    private List<OrderRequestError> warnings;
    private List<OrderRequestParameterError> parameterErrors;
    private List<OrderRequestParameterError> parameterWarnings;
    private Order order;
    private int createdOrdersCount;

    static OrderResponse fromResponse(Response resp) {
        OrderResponse orderResponse = new OrderResponse();

        if (resp.getJson() != null) {
            JSONObject json = resp.getJson();

            Order order = null;
            int createdOrdersCount = 0;
            List<OrderRequestError> errors = new ArrayList<>();
            List<OrderRequestError> warnings = new ArrayList<>();
            List<OrderRequestParameterError> parameterErrors = new ArrayList<>();
            List<OrderRequestParameterError> parameterWarnings = new ArrayList<>();

            try {
                if (!json.isNull("order")) {
                    JSONObject orderObj = json.getJSONObject("order");
                    order = new Order(orderObj, 0);
                }
            } catch (JSONException e) {
                Log.e("error during parsing order");
                e.printStackTrace();
            }

            try {
                if (!json.isNull("errors")) {
                    JSONArray errorsArray = json.getJSONArray("errors");
                    // A bad item throws before this assignment, so the whole list stays empty
                    // rather than partly filled.
                    errors = parseErrorObjects(errorsArray);
                }
            } catch (JSONException e) {
                Log.e("error during parsing errors");
                e.printStackTrace();
            }

            try {
                if (!json.isNull("warnings")) {
                    JSONArray warningsArray = json.getJSONArray("warnings");
                    warnings = parseErrorObjects(warningsArray);
                }
            } catch (JSONException e) {
                Log.e("error during parsing errors");
                e.printStackTrace();
            }

            try {
                // Only the object form is parsed; if the key holds an array, such as an empty [],
                // it is skipped and the list stays empty.
                if (!json.isNull("parameter_errors") && json.optJSONArray("parameter_errors") == null) {
                    JSONObject parameterErrorsObj = json.getJSONObject("parameter_errors");
                    // -1 tags errors on fields of the whole order rather than of one point.
                    parameterErrors = parseParameterErrors(parameterErrorsObj, -1);
                }
            } catch (JSONException e) {
                Log.e("error during parsing parameter errors");
                e.printStackTrace();
            }

            try {
                if (!json.isNull("parameter_warnings") && json.optJSONArray("parameter_warnings") == null) {
                    JSONObject parameterWarningsObj = json.getJSONObject("parameter_warnings");
                    parameterWarnings = parseParameterErrors(parameterWarningsObj, -1);
                }
            } catch (JSONException e) {
                Log.e("error during parsing parameter errors");
                e.printStackTrace();
            }

            try {
                if (!json.isNull("created_orders_count")) {
					createdOrdersCount = ParseUtils.objToInt(json.get("created_orders_count"));
                }
            } catch (JSONException e) {
                Log.e("error during parsing parameter errors");
                e.printStackTrace();
            }

            orderResponse.createdOrdersCount = createdOrdersCount;
            orderResponse.order = order;
            orderResponse.errors = errors;
            orderResponse.warnings = warnings;
            orderResponse.parameterErrors = parameterErrors;
            orderResponse.parameterWarnings = parameterWarnings;

        } else {
            orderResponse.errors = new ArrayList<>();
            orderResponse.warnings = new ArrayList<>();
            orderResponse.parameterErrors = new ArrayList<>();
            orderResponse.parameterWarnings = new ArrayList<>();
            if (resp.getErrors() != null && !resp.getErrors().isEmpty()) {
                for (Error error : resp.getErrors()) {
                    orderResponse.errors.add(new OrderRequestError(error));
                }
            }
        }

        return orderResponse;
    }

    /**
     * Maps each array item to its string form and then to an Error through Error.fromLabel,
     * keeping array order.
     */
    private static List<OrderRequestError> parseErrorObjects(JSONArray errorsArray) throws JSONException {
        List<OrderRequestError> errors = new ArrayList<>();

        for (int i = 0; i < errorsArray.length(); i++) {
			String errorString = ParseUtils.objToStr(errorsArray.get(i));
            Error error = Error.fromLabel(errorString);
            errors.add(new OrderRequestError(error));
        }

        return errors;
    }

    /**
     * Collects errors for each ParameterField key present in the object, in enum declaration
     * order, tagged with pointIndex, then recurses into each object of a points array with that
     * entry's index. Example: {"phone": ["x"], "points": [{"address": ["y"]}]} gives PHONE at -1
     * followed by ADDRESS at 0. Keys not named by ParameterField are ignored.
     */
    private static List<OrderRequestParameterError> parseParameterErrors(JSONObject parameterErrorsObj,
                                                                         int pointIndex) throws JSONException {
        List<OrderRequestParameterError> parameterErrors = new ArrayList<>();

        for (ParameterField field : ParameterField.values()) {
            if (!parameterErrorsObj.isNull(field.getLabel())) {
                JSONArray errors = parameterErrorsObj.getJSONArray(field.getLabel());

                List<ParameterError> errorList = new ArrayList<>();
                for (int i = 0; i < errors.length(); i++) {
					String errorString = ParseUtils.objToStr(errors.get(i));
                    ParameterError error = ParameterError.fromLabel(errorString);
                    errorList.add(error);
                }
                parameterErrors.add(new OrderRequestParameterError(field, errorList, pointIndex));
            }
        }

        if (!parameterErrorsObj.isNull("points")) {
            JSONArray pointsObj = parameterErrorsObj.getJSONArray("points");

            for (int i = 0; i < pointsObj.length(); i++) {
                // Array entries are skipped but still use up their index, so later points keep
                // their position; any other non-object entry makes getJSONObject throw, and the
                // caller then drops the whole result.
                if (pointsObj.optJSONArray(i) == null) {
                    JSONObject pointObj = pointsObj.getJSONObject(i);
                    parameterErrors.addAll(parseParameterErrors(pointObj, i));
                }
            }
        }

        return parameterErrors;
    }

    /**
     * Matches by equals on the wrapped Error and stops at the first hit; an empty warnings list
     * gives false.
     */
    public boolean containsWarning(Error error) {
        if (!warnings.isEmpty()) {
            for (OrderRequestError warningError : warnings) {
                if (warningError.getError().equals(error)) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<OrderRequestError> getErrors() {
        return errors;
    }

    public List<OrderRequestError> getWarnings() {
        return warnings;
    }

    public List<OrderRequestParameterError> getParameterErrors() {
        return parameterErrors;
    }

    public List<OrderRequestParameterError> getParameterWarnings() {
        return parameterWarnings;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Warnings and parameter warnings are ignored; the null checks cover instances not built by
     * fromResponse.
     */
    public boolean isSuccessful() {
        return (errors == null || errors.isEmpty()) && (parameterErrors == null || parameterErrors.isEmpty());
    }

    /**
     * 0 when created_orders_count is absent, null or failed to parse, or when the reply had no
     * JSON.
     */
    public int getCreatedOrdersCount() {
        return createdOrdersCount;
    }
}
