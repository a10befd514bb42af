/*
 * Keeps the current value of each form field of one step in a map keyed by OrderFormField. Each
 * addFieldWatcher overload first copies the widget's present value into the map, so the field has
 * an entry even if it is never edited. It then attaches a listener that writes every later change
 * under the same key. The stored type depends on the widget: String for text and weight fields
 * (unmasked for masked fields), LocalDate for dates, the raw item for pickers, and Boolean for
 * checkboxes.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform.step;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;
import com.zenberel.delivery.client.ui.utils.WeightEditText;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.OnItemSelectedListener;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledPicker;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class StepWatcher {

    /**
     * One entry per field, and the last write wins. Listener callbacks and direct setValue calls
     * write to this same map.
     */
    private Map<OrderFormField, Object> values = new HashMap<>();

    /**
     * The initial value is stored before the listener is attached. addTextChangedListener adds a
     * listener rather than replacing one, so binding the same EditText twice registers two writers
     * for the field.
     */
    public void addFieldWatcher(OrderFormField orderFormField, EditText editText) {
        setValue(orderFormField, editText.getText().toString());
        editText.addTextChangedListener(new EditTextWatcher(orderFormField, this));
    }

    public void addFieldWatcher(OrderFormField orderFormField, MaskedEditText editText) {
        setValue(orderFormField, editText.getUnmaskedText());
        editText.addTextChangedListener(new MaskedEditTextWatcher(orderFormField, editText, this));
    }

    public void addFieldWatcher(OrderFormField orderFormField, WeightEditText editText) {
        setValue(orderFormField, editText.getValue());
        editText.setOnValueChangedListener(new WeightEditTextWatcher(orderFormField, this));
    }

    public void addFieldWatcher(OrderFormField orderFormField, DatePicker datePicker) {
        setValue(orderFormField, datePicker.getDate());
        datePicker.addOnDateSelectedListener(new DateSelectorWatcher(orderFormField, this));
    }

    public void addFieldWatcher(OrderFormField orderFormField, Picker picker) {
        setValue(orderFormField, picker.getItem());
        picker.addOnItemSelectedListener(new PickerWatcher(orderFormField, this));
    }

    public void addFieldWatcher(OrderFormField orderFormField, TitledPicker picker) {
        setValue(orderFormField, picker.getItem());
        picker.addOnItemSelectedListener(new PickerWatcher(orderFormField, this));
    }

    /**
     * setOnCheckedChangeListener replaces any listener already on the checkbox. The text and
     * picker overloads add theirs instead.
     */
    public void addFieldWatcher(OrderFormField orderFormField, CheckBox chb) {
        setValue(orderFormField, chb.isChecked());
        chb.setOnCheckedChangeListener(new CheckBoxWatcher(orderFormField, this));
    }

    public void setValue(OrderFormField orderFormField, Object value) {
        values.put(orderFormField, value);
    }

    /**
     * A field that was never set and a field explicitly set to null both return null, so callers
     * cannot tell the two apart.
     */
    public Object getValue(OrderFormField orderFormField) {
        if (values.containsKey(orderFormField)) {
            return values.get(orderFormField);
        } else {
            return null;
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<OrderFormField, Object> getValues() {
        return values;
    }

    /**
     * Common base for the listeners below: it stores the field key and the StepWatcher that
     * receives the writes. The addFieldWatcher methods always pass this as that watcher.
     */
    private class BaseWatcher {
        protected OrderFormField orderFormField;
        protected StepWatcher stepWatcher;

        public BaseWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            this.orderFormField = orderFormField;
            this.stepWatcher = stepWatcher;
        }
    }

    private class EditTextWatcher extends BaseWatcher implements TextWatcher {
        public EditTextWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke and stores the whole new text, so the map always holds the
            // field's full current content.
            stepWatcher.setValue(orderFormField, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class MaskedEditTextWatcher extends BaseWatcher implements TextWatcher {
        MaskedEditText editText;

        public MaskedEditTextWatcher(OrderFormField orderFormField, MaskedEditText editText, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses afterTextChanged and reads getUnmaskedText from the widget instead of the
            // Editable s, so the stored value matches what addFieldWatcher stored initially.
            stepWatcher.setValue(orderFormField, editText.getUnmaskedText());
        }
    }

    private class WeightEditTextWatcher extends BaseWatcher implements WeightEditText.OnValueChangedListener {
        public WeightEditTextWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
        }

        @Override
        public void onValueChanged(String value) {
            stepWatcher.setValue(orderFormField, value);
        }
    }

    private class CheckBoxWatcher extends BaseWatcher implements CompoundButton.OnCheckedChangeListener {
        public CheckBoxWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked is autoboxed, so the map holds a Boolean.
            stepWatcher.setValue(orderFormField, isChecked);
        }
    }

    private class DateSelectorWatcher extends BaseWatcher implements DatePicker.OnDateSelectedListener {
        public DateSelectorWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
        }

        @Override
        public void onDateSelected(LocalDate localDate) {
            // Stores the Joda LocalDate exactly as the picker delivers it.
            stepWatcher.setValue(orderFormField, localDate);
        }
    }

    private class PickerWatcher extends BaseWatcher implements OnItemSelectedListener {
        public PickerWatcher(OrderFormField orderFormField, StepWatcher stepWatcher) {
            super(orderFormField, stepWatcher);
        }

        @Override
        public void onItemSelected(Object item) {
            // The selected item is stored as the plain Object the picker hands over, so readers
            // must cast it to the picker's item type.
            stepWatcher.setValue(orderFormField, item);
        }
    }
}
