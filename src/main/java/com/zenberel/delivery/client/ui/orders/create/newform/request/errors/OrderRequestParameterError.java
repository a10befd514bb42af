package com.zenberel.delivery.client.ui.orders.create.newform.request.errors;

import com.zenberel.delivery.client.api.ParameterError;

import java.util.List;

/**
 * The errors reported for one parameter of an order request. pointNumber is the index of the
 * order point the parameter belongs to, or -1 for a parameter of the order itself.
 */
public class OrderRequestParameterError {

    private ParameterField parameterField;
    private List<ParameterError> parameterErrors;
    private int pointNumber;

    public OrderRequestParameterError(ParameterField parameterField, List<ParameterError> parameterErrors, int pointNumber) {
        this.parameterField = parameterField;
        this.parameterErrors = parameterErrors;
        this.pointNumber = pointNumber;
    }

    public ParameterField getParameterField() {
        return parameterField;
    }

    public List<ParameterError> getParameterErrors() {
        return parameterErrors;
    }

    public int getPointNumber() {
        return pointNumber;
    }
}
