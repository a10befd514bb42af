/*
 * Represents one page of the order form, tagged as departure, destination or delivery, and keeps
 * that page's field values in its own StepWatcher. The addFieldWatcher overloads bind a widget so
 * that its current value and every later edit are stored in that watcher. setValue and getValue
 * read and write the same store directly. getStepsFormOrder rebuilds a whole list of steps from an
 * existing Order, filling only the fields that carry data. Any field left unset reads back as
 * null.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform.step;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.order.BackPaymentMethod;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;
import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.delivery.client.ui.utils.WeightEditText;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledPicker;

import java.util.ArrayList;
import java.util.List;

public class Step {
    /**
     * Shared by all instances. Each constructor call takes the current value and then increments
     * it, so ids run 0, 1, 2 and so on in creation order across every Step.
     */
    private static int stepIdCounter = 0;

    private StepType stepType;
    private StepWatcher stepWatcher;
    private int stepId;

    public Step(StepType stepType) {
        this.stepType = stepType;
        stepWatcher = new StepWatcher();
        stepId = stepIdCounter++;
    }

    public StepType getStepType() {
        return stepType;
    }

    /**
     * A TitledEditText is unwrapped to its inner EditText, so it is tracked exactly like a plain
     * EditText and stores a String.
     */
    public void addFieldWatcher(OrderFormField orderFormField, TitledEditText editText) {
        addFieldWatcher(orderFormField, editText.getEditText());
    }

    public void addFieldWatcher(OrderFormField orderFormField, EditText editText) {
        stepWatcher.addFieldWatcher(orderFormField, editText);
    }

    public void addFieldWatcher(OrderFormField orderFormField, WeightEditText editText) {
        stepWatcher.addFieldWatcher(orderFormField, editText);
    }

    public void addFieldWatcher(OrderFormField orderFormField, MaskedEditText editText) {
        stepWatcher.addFieldWatcher(orderFormField, editText);
    }

    public void addFieldWatcher(OrderFormField orderFormField, DatePicker datePicker) {
        stepWatcher.addFieldWatcher(orderFormField, datePicker);
    }

    public void addFieldWatcher(OrderFormField orderFormField, Picker picker) {
        stepWatcher.addFieldWatcher(orderFormField, picker);
    }

    public void addFieldWatcher(OrderFormField orderFormField, TitledPicker picker) {
        stepWatcher.addFieldWatcher(orderFormField, picker);
    }

    public void addFieldWatcher(OrderFormField orderFormField, CheckBox chb) {
        stepWatcher.addFieldWatcher(orderFormField, chb);
    }

    public StepWatcher getStepWatcher() {
        return stepWatcher;
    }

    public void setValue(OrderFormField orderFormField, Object value) {
        stepWatcher.setValue(orderFormField, value);
    }

    public Object getValue(OrderFormField orderFormField) {
        return stepWatcher.getValue(orderFormField);
    }

    /**
     * Every address becomes a step: index 0 is DEPARTURE and every later index is DESTINATION. One
     * DELIVERY step holding order-wide fields is always appended last. Text fields are copied only
     * when TextUtils.isEmpty is false, so empty strings stay unset rather than being stored as "".
     */
    public static List<Step> getStepsFormOrder(Order order) {
        List<Step> steps = new ArrayList<>();

        for (int n = 0; n < order.getAddresses().size(); n++) {
            AddressInterface addressInterface = order.getAddresses().get(n);
            StepType type = n == 0 ? StepType.DEPARTURE : StepType.DESTINATION;
            Step step = new Step(type);
            if (!TextUtils.isEmpty(addressInterface.getAddress())) {
                StepAddress stepAddress = new StepAddress(addressInterface.getAddress());
                step.setValue(OrderFormField.ADDRESS, stepAddress);
            }
            if (!TextUtils.isEmpty(addressInterface.getPhone())) {
                step.setValue(OrderFormField.PHONE, addressInterface.getPhone());
            }
            if (!TextUtils.isEmpty(addressInterface.getContactPerson())) {
                step.setValue(OrderFormField.CONTACT_PERSON, addressInterface.getContactPerson());
            }
            if (!TextUtils.isEmpty(addressInterface.getClientOrderId())) {
                step.setValue(OrderFormField.INNER_ORDER_NUMBER, addressInterface.getClientOrderId());
            }
            if (!TextUtils.isEmpty(addressInterface.getNote())) {
                step.setValue(OrderFormField.COMMENT, addressInterface.getNote());
            }
            // If an address has both a non-zero buyout and a non-zero taking, the taking branch
            // runs second. It overwrites ADDRESS_EARNINGS and sets MONEY_OPERATION to TAKE_MONEY.
            // Earnings are stored as the getShortString text, not as the money object.
            if (addressInterface.getBuyout() != null && !addressInterface.getBuyout().isZero()) {
                step.setValue(OrderFormField.ADDRESS_EARNINGS, addressInterface.getBuyout().getShortString());
                step.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.BUYOUT);
            }
            if (addressInterface.getTaking() != null && !addressInterface.getTaking().isZero()) {
                step.setValue(OrderFormField.ADDRESS_EARNINGS, addressInterface.getTaking().getShortString());
                step.setValue(OrderFormField.MONEY_OPERATION, MoneyOperation.TAKE_MONEY);
            }
            steps.add(step);
        }

        // With COURIER back payment the last address step is dropped. For example, three addresses
        // give DEPARTURE, DESTINATION, DELIVERY. This needs at least one address; with an empty
        // list, remove(-1) throws IndexOutOfBoundsException.
        if (order.getBackPaymentMethod() != null && order.getBackPaymentMethod().equals(BackPaymentMethod.COURIER)) {
            steps.remove(steps.size() - 1);
        }

        Step deliveryStep = new Step(StepType.DELIVERY);
        if (!TextUtils.isEmpty(order.getMatter())) {
            deliveryStep.setValue(OrderFormField.MATTER, order.getMatter());
        }
        if (order.getBackPaymentMethod() != null) {
            deliveryStep.setValue(OrderFormField.BACKPAYMENT_TYPE, order.getBackPaymentMethod());
        }
        // Stored only when true, so a false flag leaves MOTOBOX_REQUIRED unset and getValue
        // returns null instead of Boolean.FALSE.
        if (order.isMotoboxRequired()) {
            deliveryStep.setValue(OrderFormField.MOTOBOX_REQUIRED, order.isMotoboxRequired());
        }
        if (!TextUtils.isEmpty(order.getBackpaymentDetails())) {
            deliveryStep.setValue(OrderFormField.BACKPAYMENT_DETAILS, order.getBackpaymentDetails());
        }
        // -1 is treated as no vehicle type. The id is resolved only once the shared
        // VehicleTypesList holds entries, and the looked-up object is stored, not the id.
        if (order.getVehicleTypeId() != -1 && !VehicleTypesList.getInstance().isEmpty()) {
            deliveryStep.setValue(OrderFormField.VEHICLE_TYPE, VehicleTypesList.getInstance().getVehicleTypeById(order.getVehicleTypeId()));
        }
        steps.add(deliveryStep);

        return steps;
    }

    public int getStepId() {
        return stepId;
    }
}
