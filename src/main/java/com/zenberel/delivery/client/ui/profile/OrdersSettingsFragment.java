/*
 * Profile screen for order defaults and notification choices, kept in two separate stores. The
 * courier comment, the order contents, the payment data and the push checkbox live only in the
 * ORDER_SETTINGS shared preferences: onResume reads them into the views and onPause writes them
 * back, so each visit shows what was last left there. The two email checkboxes mirror the current
 * user instead. update() sets them from the user object, and initTrackedFields() registers them
 * with the base class's change tracking, whose result getChangedFields() adjusts.
 */
package com.zenberel.delivery.client.ui.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.utils.CheckBoxWithHint;
import com.zenberel.delivery.client.ui.utils.EditTextPlus;

import java.util.EnumMap;
import java.util.HashMap;

/**
 * Настройки для заказов.
 */
public class OrdersSettingsFragment extends BaseProfileFragment {

    // тэг для shared prefs
    public static final String ORDER_SETTINGS = "ORDER_SETTINGS";
    /**
     * These keys are used inside the ORDER_SETTINGS file. onResume and onPause must use the same
     * key for each value, or a saved value reads back as its default.
     */
    public static final String COMMENT_FOR_COURIER_PREF = "COMMENT_FOR_COURIER_PREF";
    public static final String ORDER_CONTENTS_PREF = "ORDER_CONTENTS_PREF";
    public static final String PAYMENT_DATA_PREF = "PAYMENT_DATA_PREF";
    public static final String EMAIL_NOTIFICATIONS_PREF = "EMAIL_NOTIFICATIONS_PREF";
    public static final String EMAIL_NEWS_PREF = "EMAIL_NEWS_PREF";
    public static final String PUSH_NOTIFICATIONS_PREF = "PUSH_NOTIFICATIONS_PREF";

    /**
     * The three text fields are restored from and saved to preferences in the lifecycle methods.
     * They are not part of the tracked-field map.
     */
    private EditTextPlus commentForCourierEditText;
    private EditTextPlus orderContentsEditText;
    private EditTextPlus paymentDataEditText;
    /**
     * The two email boxes come from the user and are tracked, while the push box below is kept in
     * preferences only.
     */
    private CheckBoxWithHint emailNotificationsCheckbox;
    private CheckBoxWithHint emailNewsCheckbox;
    private CheckBoxWithHint pushNotificationsCheckbox;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.orders_settings_fragment, container, false);
        commentForCourierEditText = (EditTextPlus)view.findViewById(R.id.commentToCourier);
        orderContentsEditText = (EditTextPlus)view.findViewById(R.id.orderContents);
        paymentDataEditText = (EditTextPlus)view.findViewById(R.id.requisites);


        emailNotificationsCheckbox = (CheckBoxWithHint)view.findViewById(R.id.notificationsByEmailCheckBox);
        emailNewsCheckbox = (CheckBoxWithHint)view.findViewById(R.id.newsByEmailCheckBox);

        pushNotificationsCheckbox = (CheckBoxWithHint)view.findViewById(R.id.pushNotificationsCheckBox);

        // update() fills the email boxes from the current user before initTrackedFields() hands
        // them to initChangedFields(), so tracking starts from the loaded state rather than from
        // the layout defaults.
        update();
        initTrackedFields();
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read on every resume, not once in onCreateView, so values saved by an
        // earlier onPause show again. A missing key gives an empty string or an unchecked box.
        SharedPreferences settings = getContext().getSharedPreferences(ORDER_SETTINGS, android.content.Context.MODE_APPEND);
        String commentPrefrences = settings.getString(COMMENT_FOR_COURIER_PREF, "");
        commentForCourierEditText.setText(commentPrefrences);
        String orderContent = settings.getString(ORDER_CONTENTS_PREF, "");
        orderContentsEditText.setText(orderContent);
        String requisities = settings.getString(PAYMENT_DATA_PREF, "");
        paymentDataEditText.setText(requisities);
        pushNotificationsCheckbox.setChecked(settings.getBoolean(PUSH_NOTIFICATIONS_PREF, false));
    }

    @Override
    protected void initTrackedFields() {
        fields = new EnumMap<Field, View>(Field.class);
        // Only the inner CheckBox of each CheckBoxWithHint is registered. The push box and the
        // text fields are left out of this map, so they do not enter the base class's tracking
        // through it.
        fields.put(Field.EMAIL_NEWS, emailNewsCheckbox.getCheckBox());
        fields.put(Field.EMAIL_NOTIFICATIONS, emailNotificationsCheckbox.getCheckBox());
        initChangedFields();
    }

    // The box means notifications on; the server's is_email_dnd means the opposite.
    @Override
    protected HashMap<Field, Object> getChangedFields() {
        HashMap<Field, Object> changedFields = super.getChangedFields();
        // The inversion runs only when the base class already reported the field, so an untouched
        // box is not added. For example, if the user ticks the box, the entry becomes false.
        if (changedFields.containsKey(Field.EMAIL_NOTIFICATIONS))
            changedFields.put(Field.EMAIL_NOTIFICATIONS, !emailNotificationsCheckbox.getCheckBox().isChecked());
        return changedFields;
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit() writes synchronously and returns only once the values are stored, before
        // onPause finishes.
        SharedPreferences settings = getContext().getSharedPreferences(ORDER_SETTINGS, android.content.Context.MODE_APPEND);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(COMMENT_FOR_COURIER_PREF, commentForCourierEditText.getText().toString());
        editor.putString(ORDER_CONTENTS_PREF, orderContentsEditText.getText().toString());
        editor.putString(PAYMENT_DATA_PREF, paymentDataEditText.getText().toString());
        editor.putBoolean(PUSH_NOTIFICATIONS_PREF, pushNotificationsCheckbox.isChecked());
        editor.commit();
    }

    @Override
    protected void update() {
        // currentUser is taken fresh from AuthorizationManager on each call, and the checkbox
        // states follow its two email flags.
        currentUser = AuthorizationManager.getInstance().getCurrentUser();
        emailNotificationsCheckbox.setChecked(currentUser.isEmailNotificationsEnabled());
        emailNewsCheckbox.setChecked(currentUser.isEmailNewsEnabled());
    }

    @Override
    public String getTitle() {
        // The title string is resolved through the application context.
        return getAppContext().getString(R.string.orders_settings_title);
    }

    @Override
    public Integer getNavigationIcon() {
        // Shows a back arrow as the navigation icon.
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected String getAnalyticsScreenName() {
        // This fixed name identifies the screen to the base class's analytics.
        return "order_settings_screen";
    }
}
