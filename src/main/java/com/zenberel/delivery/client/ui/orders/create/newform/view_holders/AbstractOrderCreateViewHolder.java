/*
 * Base for order-form list rows: bind stores the model's id and runs the subclass's bindData with
 * a lock flag raised, while setOnDataChangedListener stores the listener and, the first time only,
 * has the subclass attach field watchers through the addFieldWatcher overloads. Each watcher is
 * built with this holder as its id provider, the form field and the listener, and shouldLockNotify
 * reports whether a change happens during binding.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewHolder;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateViewholder;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderViewHolderDataListener;
import com.zenberel.delivery.client.ui.orders.create.newform.field.CheckBoxWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.DateSelectorWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.EditTextWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.ItemIdProvider;
import com.zenberel.delivery.client.ui.orders.create.newform.field.MaskedEditTextWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.PickerWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.TransportTypeWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.field.WeightEditTextWatcher;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.AbstractOrderCreateViewModel;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;
import com.zenberel.delivery.client.ui.utils.WeightEditText;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledPicker;
import com.zenberel.delivery.client.ui.utils.pickers.transport.TransportSegmentedPicker;

import java.util.HashMap;

public abstract class AbstractOrderCreateViewHolder<T extends AbstractOrderCreateViewModel>
        extends AbstractViewHolder<T>
        implements OrderCreateViewholder, ItemIdProvider {
    public OrderViewHolderDataListener listener;
    public String itemId;

    /**
     * Guards subscribeToViewChanges so watchers are attached once per holder even when the
     * listener is set again; several overloads add rather than replace listeners, so repeating
     * would stack duplicates.
     */
    private boolean subscribedToInnerChanges = false;
    private boolean shouldLockNotifyChanges = false;

    public AbstractOrderCreateViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void subscribeToViewChanges();

    @Override
    public void setOnDataChangedListener(OrderViewHolderDataListener listener) {
        // Assigned before subscribing because addFieldWatcher passes the field's current value to
        // each watcher it builds.
        this.listener = listener;
        if (!subscribedToInnerChanges) {
            subscribeToViewChanges();
            subscribedToInnerChanges = true;
        }
    }

    @Override
    public void removeOnDataChangedListener() {
        this.listener = null;
    }

    @Override
    public void bind(T model) {
        // Updated before bindData, so anything asking this holder for getId during binding already
        // sees the new row.
        itemId = model.getId();
        // True only for the span of bindData, letting shouldLockNotify separate model-driven view
        // updates from user input.
        shouldLockNotifyChanges = true;
        bindData(model);
        shouldLockNotifyChanges = false;
    }

    @Override
    public boolean shouldLockNotify() {
        return shouldLockNotifyChanges;
    }


    /**
     * Subclasses call these from subscribeToViewChanges; the overload is chosen at compile time by
     * the declared type of the view argument.
     */
    protected void addFieldWatcher(OrderFormField field, EditText view) {
        view.addTextChangedListener(new EditTextWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, MaskedEditText view){
        view.addTextChangedListener(new MaskedEditTextWatcher(this, field, listener, view));
    }

    protected void addFieldWatcher(OrderFormField field, WeightEditText view) {
        view.setOnValueChangedListener(new WeightEditTextWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, DatePicker view) {
        view.addOnDateSelectedListener(new DateSelectorWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, Picker view) {
        view.addOnItemSelectedListener(new PickerWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, TitledPicker view) {
        view.addOnItemSelectedListener(new PickerWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, CheckBox view){
        view.setOnCheckedChangeListener(new CheckBoxWatcher(this, field, listener));
    }

    protected void addFieldWatcher(OrderFormField field, TransportSegmentedPicker view) {
        view.setOnItemSelectedListener(new TransportTypeWatcher(this, field, listener));
    }

    public abstract void bindData(T model);

    public abstract void updateViewHolderErrors(HashMap<OrderFormField, String> errorsMap);

    @Override
    public String getId() {
        return itemId;
    }
}
