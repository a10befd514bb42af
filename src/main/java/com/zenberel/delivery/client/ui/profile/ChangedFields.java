/*
 * Records which profile fields the user has touched. Watchers on EditText and CheckBox widgets add
 * their Field to one shared HashSet on any change and notify a single listener. Only membership
 * counts, not value, so editing a field and then restoring the old value still leaves it modified
 * until reset(). hasChanges, getModifiedFields and containsField read the set, and
 * getModifiedFields returns the live set itself, not a copy.
 */
package com.zenberel.delivery.client.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.HashSet;

/*
 * Вспомогательный класс для отслеживания изменений в профиле
 */

public class ChangedFields {
    /**
     * This one set is handed to every watcher, so all of them write into the same collection.
     */
    private HashSet<Field> modifiedFields = new HashSet<>();

    private FieldChangeListener fieldChangeListener;

    /* Наблюдатель за изменением полей для ввода */
    private class EditWatcher implements TextWatcher {
        private Field field;
        private HashSet<Field> modifiedFields;

        public EditWatcher(Field field, HashSet<Field> modifiedFields) {
            super();
            this.field = field;
            this.modifiedFields = modifiedFields;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A field is stored at most once however many edits happen, but the listener is
            // notified on every text change, including text set from code.
            if (modifiedFields.contains(field) == false) {
                modifiedFields.add(field);
            }

            if (fieldChangeListener != null) {
                fieldChangeListener.OnFieldChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /* Наблюдатель за изменением CheckBox */
    private class CheckBoxWatcher implements CompoundButton.OnCheckedChangeListener {
        private Field field;
        private HashSet<Field> modifiedFields;

        public CheckBoxWatcher(Field field, HashSet<Field> modifiedFields) {
            this.field = field;
            this.modifiedFields = modifiedFields;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (modifiedFields.contains(field) == false) {
                modifiedFields.add(field);
            }

            if (fieldChangeListener != null) {
                fieldChangeListener.OnFieldChanged();
            }
        }
    }

    public ChangedFields(FieldChangeListener fieldChangeListener) {
        this.fieldChangeListener = fieldChangeListener;
    }

    public void addTextWatcher(Field field, EditText editText) {
        // addTextChangedListener stacks watchers, so calling this twice for one EditText attaches
        // two watchers.
        editText.addTextChangedListener(new EditWatcher(field, modifiedFields));
    }

    public void addCheckBoxWatcher(Field field, CheckBox checkBox) {
        // setOnCheckedChangeListener replaces any listener the box already had, so only the latest
        // watcher stays active.
        checkBox.setOnCheckedChangeListener(new CheckBoxWatcher(field, modifiedFields));
    }

    public boolean hasChanges() {
        // An empty set means no pending changes.
        return modifiedFields.size() > 0;
    }

    public HashSet<Field> getModifiedFields() {
        return modifiedFields;
    }

    /**
     * The listener is also notified after clearing, so it sees the empty state.
     */
    public void reset() {
        modifiedFields.clear();

        if (fieldChangeListener != null) {
            fieldChangeListener.OnFieldChanged();
        }
    }

    /**
     * Marks a field as changed without any widget event.
     */
    public void addModifiedField(Field field) {
        modifiedFields.add(field);

        if (fieldChangeListener != null) {
            fieldChangeListener.OnFieldChanged();
        }
    }

    public boolean containsField(Field field) {
        return modifiedFields.contains(field);
    }

    public interface FieldChangeListener {
        void OnFieldChanged();
    }
}
