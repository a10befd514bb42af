/*
 * Collects validation errors for the multi-step order form, grouped by step number. addError looks
 * up the IncorrectStep with the given number and creates and appends one if none exists. It then
 * appends an Error that pairs the form field with its description. Steps stay in the order their
 * first error arrived, and errors within a step stay in the order they were added.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform.step;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;

import java.util.ArrayList;
import java.util.List;

public class FillErrors {

    private List<IncorrectStep> incorrectSteps = new ArrayList<>();

    /**
     * For example, addError(2, PHONE, "a") followed by addError(2, ADDRESS, "b") leaves one step
     * numbered 2 holding two errors. The lookup is a linear scan that stops at the first match.
     */
    public void addError(int incorrectStepNumber, OrderFormField orderFormField, String description) {
        IncorrectStep step = null;
        for (IncorrectStep s : incorrectSteps) {
            if (s.getNumber() == incorrectStepNumber) {
                step = s;
                break;
            }
        }

        if (step == null) {
            step = new IncorrectStep(incorrectStepNumber);
            incorrectSteps.add(step);
        }

        step.addErrorField(new Error(orderFormField, description));
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this object.
     */
    public List<IncorrectStep> getIncorrectSteps() {
        return incorrectSteps;
    }

    public void clear() {
        incorrectSteps.clear();
    }

    /**
     * Appends without the number lookup that addError does, so the same step number can end up in
     * more than one entry.
     */
    public void addIncorrectStep(IncorrectStep incorrectStep) {
        incorrectSteps.add(incorrectStep);
    }

    public boolean isEmpty() {
        return incorrectSteps.size() == 0;
    }

    public static class IncorrectStep {
        private int number;
        private List<Error> errors = new ArrayList<>();

        public IncorrectStep(int number) {
            this.number = number;
        }

        public void addErrorField(Error error) {
            errors.add(error);
        }

        public List<Error> getErrors() {
            return errors;
        }

        public int getNumber() {
            return number;
        }
    }

    public static class Error {
        private OrderFormField orderFormField;
        private String description;

        public Error(OrderFormField orderFormField, String description) {
            this.orderFormField = orderFormField;
            this.description = description;
        }

        public OrderFormField getOrderFormField() {
            return orderFormField;
        }

        public String getDescription() {
            return description;
        }
    }
}
