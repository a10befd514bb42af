/*
 * Base for fragments that each show one step of the order form. The host injects the step and the
 * first step through setters. onResume fills the controls from the step and then attaches
 * observers, and onPause removes them, so observers are attached only between resume and pause.
 * The buyout flag is read from the fragment arguments. The helper setters skip null controls and
 * turn null or mistyped values into an empty or unchecked state where the control allows it.
 */
package com.zenberel.delivery.client.ui.orders.create;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.FillErrors;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.utils.MaskedEditText;
import com.zenberel.delivery.client.ui.utils.TitledEditText;
import com.zenberel.delivery.client.ui.utils.pickers.DatePicker;
import com.zenberel.delivery.client.ui.utils.pickers.Picker;
import com.zenberel.delivery.client.ui.utils.pickers.TitledPicker;

import java.util.List;

import org.joda.time.LocalDate;

public abstract class OrderStepFragment extends BaseFragment
{
    protected final static String FRAGMENT_ARGUMENT_BUYOUT_ALLOWED = "FRAGMENT_ARGUMENT_BUYOUT_ALLOWED";

    protected Step step;
    protected boolean isLastAddressStep;
    protected Step firstStep;
    protected boolean buyoutAllowed = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            // Missing arguments or a missing key leave buyout disallowed.
            this.buyoutAllowed = args.getBoolean(FRAGMENT_ARGUMENT_BUYOUT_ALLOWED, false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A step set while the fragment is already resumed is not applied until the next resume.
        if (step != null)
        {
            // Controls are filled before observers are attached.
            initFromStep(step);
            addObserver(step);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (step != null)
        {
            removeObservers(step);
        }
    }


    public void setStep(Step step)
    {
        this.step = step;
    }


    public void setFirstStep(Step firstStep)
    {
        this.firstStep = firstStep;
    }

    public boolean isFirstStep()
    {
        // Compared with equals; throws NullPointerException if no step was set, and is false when
        // no first step was set.
        return step.equals(firstStep);
    }

    public abstract void initFromStep(Step step);

    public abstract void checkDateTimeRules();

    public abstract void onFragmentSelected();

    protected abstract void addObserver(Step step);

    protected abstract void removeObservers(Step step);

    public abstract void setFillErrors(List<FillErrors.Error> errors);

    protected void setTextSafe(TitledEditText control, Object value)
    {
        if (control == null) return;
        // Delegates to the EditText overload for the wrapped field.
        setTextSafe(control.getEditText(), value);
    }

    protected void setCheckedSafe(CheckBox control, Object value)
    {
        if (control == null) return;

        // Any non-Boolean value, null included, unchecks the box.
        if (value instanceof Boolean)
            control.setChecked((Boolean) value);
        else
            control.setChecked(false);
    }

    protected void setTextSafe(MaskedEditText control, Object value)
    {
        if (control == null) return;

        // Null clears the field; anything else is shown through toString, so an Integer 5 becomes
        // "5".
        if (value == null)
        {
            control.setMaskedText("");
        }
        else
        {
            control.setMaskedText(value.toString());
        }
    }

    protected void setTextSafe(EditText control, Object value)
    {
        if (control == null) return;

        if (value == null)
        {
            control.setText("");
        }
        else
        {
            control.setText(value.toString());
        }
    }

    protected void setDateSafe(DatePicker control, Object value)
    {
        if (control == null) return;

        // A null or non-LocalDate value leaves the picker unchanged, unlike the text helpers,
        // which clear the field.
        if (value instanceof LocalDate)
        {
            control.setDate((LocalDate) value);
        }
    }

    protected void setValueSafe(Picker control, Object value)
    {
        if (control == null) return;
        // The value is passed on as is, null included; how it is matched is up to the picker.
        control.setItem(value);
    }

    protected void setValueSafe(TitledPicker control, Object value)
    {
        if (control == null) return;
        control.setItem(value);
    }

    public void setLastAddressStep(boolean lastAddressStep)
    {
        this.isLastAddressStep = lastAddressStep;
    }
}
