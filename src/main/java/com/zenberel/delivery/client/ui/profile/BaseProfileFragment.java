/*
 * Base for profile editing screens. Subclasses map each Field to its widget in fields and then
 * call initChangedFields; that must happen before onBackPress or OnFieldChanged runs, since both
 * dereference changedFields. Editing a tracked widget shows the toolbar save button. Tapping it
 * sends only the modified values through ChangeProfileTask. On success the user model is asked to
 * update, and its onUpdated callback redraws through update(), clears the tracking and hides the
 * button. Pressing back with unsaved edits asks for confirmation first.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.ChangeProfileTask;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.alerts.Messenger;
import com.zenberel.delivery.client.ui.utils.CheckBoxWithHint;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public abstract class BaseProfileFragment extends BaseFragment implements UpdatableModel.UpdateListener<User>, ChangedFields.FieldChangeListener {
    protected User currentUser;
    protected ChangedFields changedFields;
    /**
     * Widget per tracked field; the widget's type decides which watcher is attached and how its
     * value is read.
     */
    protected EnumMap<Field, View> fields;
    protected Button doneButton;

    /**
     * ISO date-time format without milliseconds, shared by all subclasses; nothing in this class
     * uses it.
     */
    protected static DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    @Override
    public void onResume() {
        super.onResume();

        // The user is read again on every resume; it is null when nobody is logged in, and then no
        // update callbacks arrive.
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            currentUser.addListener(this);
        }

        // A new hidden button is built on each resume and placed in the activity toolbar; it is
        // inflated with no parent.
        doneButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.text_button, null);
        doneButton.setText(getActivity().getString(R.string.profile_save));
        doneButton.setVisibility(View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChanges();
            }
        });
        activity.setRightToolbarView(doneButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed from whoever is the current user at pause time.
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            currentUser.removeListener(this);
        }
    }

    @Override
    public boolean onBackPress() {
        // Returning false lets the host handle back normally; returning true below consumes the
        // press while the dialog decides.
        if (changedFields.hasChanges() == false) {
            return false;
        } else {
            Messenger.MessageBuilder messageBuilder = new Messenger.MessageBuilder();
            messageBuilder.setTitle(R.string.profile_exit_no_save);
            messageBuilder.setMessage(R.string.sure_to_exit_without_saving);
            messageBuilder.setPositiveButton(R.string.profile_exit_no_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog can outlive the fragment's attachment, so the activity may
                    // already be gone when the button is tapped.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            messageBuilder.setNegativeButton(R.string.cancel, null);

            messageBuilder.create().show();

            return true;
        }
    }

    /**
     * Call only after fields is filled; each call replaces the tracker, and watchers attached
     * earlier still write into the old one.
     */
    protected void initChangedFields() {
        changedFields = new ChangedFields(this);
        for (Field field : fields.keySet()) {
            if (fields.get(field) instanceof EditText) {
                changedFields.addTextWatcher(field, (EditText) fields.get(field));
            }
            if (fields.get(field) instanceof CheckBoxWithHint) {
                changedFields.addCheckBoxWatcher(field, ((CheckBoxWithHint) fields.get(field)).getCheckBox());
            }
            if (fields.get(field) instanceof CheckBox) {
                changedFields.addCheckBoxWatcher(field, (CheckBox) fields.get(field));
            }
        }
    }

    protected void acceptChanges() {
        ChangeProfileTask changeProfileTask = new ChangeProfileTask(getChangedFields(), getContext());
        changeProfileTask.addOnTaskListener(changeProfileListener);
        changeProfileTask.execute();
    }

    /**
     * Turns the modified set into new values: a String for text inputs and a Boolean for check
     * boxes. Example: if a text field was edited to "Anna" and a box was ticked, the map is
     * {thatField: "Anna", boxField: true}. Modified fields with no widget are skipped.
     */
    protected HashMap<Field, Object> getChangedFields() {
        HashMap<Field, Object> map = new HashMap<>();
        for (Field field : changedFields.getModifiedFields()) {
            if (fields.get(field) != null) {
                if (fields.get(field) instanceof EditText) {
                    map.put(field, ((EditText) fields.get(field)).getText().toString());
                }
                if (fields.get(field) instanceof CheckBoxWithHint) {
                    map.put(field, ((CheckBoxWithHint) fields.get(field)).getCheckBox().isChecked());
                }
                if (fields.get(field) instanceof CheckBox) {
                    map.put(field, ((CheckBox) fields.get(field)).isChecked());
                }
            }
        }
        return map;
    }

    /**
     * Success only asks the user model to update; the UI reset happens later in onUpdated. Failure
     * does nothing, so the edits and the visible save button stay and the user can retry.
     */
    OnTaskListener changeProfileListener = new OnTaskListener() {
        @Override
        public void onTaskComplete(Response resp) {
            currentUser.update(true);
        }

        @Override
        public void onTaskFailed(Response response) {

        }
    };

    @Override
    public void OnFieldChanged() {
        if (changedFields.hasChanges()) {
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void update();
    protected abstract void initTrackedFields();

    @Override
    public void updateStarted(User model, boolean started) {
    }

    @Override
    public void onUpdated(User model, boolean success, List<com.zenberel.delivery.client.api.Error> errors) {
        // On a failed update the edits and their tracking are kept.
        if (success) {
            // update() runs before reset(): if update writes to the watched widgets, their
            // watchers mark fields again, and the reset afterwards clears those marks.
            update();
            changedFields.reset();
            doneButton.setVisibility(View.GONE);
        }
    }
}
