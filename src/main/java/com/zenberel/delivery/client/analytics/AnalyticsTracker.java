/*
 * Sends the app's analytics events to a fixed set of SDK wrappers. A static block builds each
 * wrapper, calls registerEvent on it with the events listed for that wrapper, and puts all seven
 * wrappers into one list. trackEvent and setUserId then walk that list. Both short overloads of
 * trackEvent lead into the map overload, which fills in a missing context, drops repeats of
 * once-only events using a private SharedPreferences file, logs the event and its parameters, and
 * hands the same parameter map to every wrapper. trackPurchase is the one path that skips the list
 * and calls only the appsflyerAnalytics wrapper.
 */
package com.zenberel.delivery.client.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenberel.delivery.client.DostavistaClientApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the wrappers, the list and the once-only flags are shared by all
 * callers in the process. Java runs the static block below before the first static method of this
 * class runs. Using the nested AnalyticsEvent enum alone does not trigger that block.
 */
public class AnalyticsTracker {

    /**
     * The fully qualified class name, "com.zenberel.delivery.client.analytics.AnalyticsTracker",
     * is used as the Logcat tag for every debug line in trackEvent.
     */
    private static final String TAG = AnalyticsTracker.class.getName();

    /**
     * Each wrapper field is assigned once, in the static block. After that only appsflyerAnalytics
     * is read again, by trackPurchase. The other six are reached only through the analytics list.
     */
    private static AppsflyerAnalytics appsflyerAnalytics;
    private static FacebookAnalytics facebookAnalytics;
    private static FirebaseAnalytics firebaseAnalytics;
    private static CrashlyticsAnalytics crashlyticsAnalytics;
    private static AppMetricaAnalytics appMetricaAnalytics;
    private static AmplitudeAnalytics amplitudeAnalytics;
    private static IntercomAnalytics intercomAnalytics;

    /**
     * Dispatch follows the order of the add calls at the end of the static block, not the order in
     * which the wrappers are built. Any change to that order changes which SDK sees an event
     * first.
     */
    private static List<Analytics> analytics = new ArrayList<>();

    /**
     * Each constant pairs the text written to the log with a singleTrack flag. The text does not
     * have to be unique: for example, METRICA_ONBOARD_NEXT1_TAP and ONBOARD_NEXT1_TAP carry the
     * same text but stay separate constants, with separate registrations and separate once-only
     * flags.
     */
    public enum AnalyticsEvent {
        REGISTRATION("registration", false),
        REGISTRATION_SILENT("registration_silent", false),
        LOGIN("login", false),
        LOGIN_SILENT("login_silent", false),
        LOGOUT("logout", false),
        ORDER_FORM_CREATION_OPENED("orderForm_creation_opened", false),
        ORDER_FORM_EDITING_OPENED("orderForm_editing_opened", false),
        ORDER_FORM_DRAFT_OPENED("orderForm_draft_opened", false),
        ORDER_FORM_REORDERING_OPENED("orderForm_reordering_opened", false),
        ORDER_FORM_CLEARED("orderForm_cleared", false),
        ORDER_CLEAN_TAP("order_clean_tap", false),
        ORDER_FORM_TRANSPORT_TYPE_SELECTED("orderForm_transportType_selected", false),
        ORDER_FORM_TRANSPORT_SUB_TYPE_SELECTED("orderForm_transportSubType_selected", false),
        ORDER_FORM_WEIGHT_SELECTED("orderForm_weight_selected", false),
        ORDER_FORM_WEIGHT_TYPED("orderForm_weight_typed", false),
        ORDER_FORM_POINT_COLLAPSED("orderForm_point_collapsed", false),
        ORDER_FORM_POINT_EXPANDED("orderForm_point_expanded", false),
        ORDER_FORM_ADDRESS_TAPPED("orderForm_address_tapped", false),
        ORDER_FORM_ADDRESS_SELECTED("orderForm_address_selected", false),
        ORDER_FORM_ADDRESS_PICKER_RECENT_ADDRESS_TAPPED("orderForm_addressPicker_recentAddress_tapped", false),
        ORDER_FORM_ADDRESS_PICKER_GEO_SUGGESTION_TAPPED("orderForm_addressPicker_geoSuggestion_tapped", false),
        ORDER_FORM_ADDRESS_PICKER_ACCEPT_BUTTON_TAPPED("orderForm_addressPicker_acceptButton_tapped", false),
        ORDER_FORM_ADDRESS_PICKER_MAP_TAPPED("orderForm_addressPicker_map_tapped", false),
        ORDER_FORM_ADDRESS_PICKER_MAP_ADDRESS_SELECTED("orderForm_addressPicker_mapAddress_selected", false),
        ORDER_FORM_PHONE_TYPED("orderForm_phone_typed", false),
        ORDER_FORM_PHONE_FIELD_CONTACT_BOOK_TAPPED("orderForm_phoneField_contactBook_tapped", false),
        PHONE_BOOK_TAP("phone_book_tap", false),
        ORDER_FORM_CONTACT_BOOK_PHONE_SELECTED("orderForm_contactBook_phone_selected", false),
        ORDER_FORM_TIME_FROM_SELECTED("orderForm_timeFrom_selected", false),
        ORDER_FORM_TIME_FROM_TAPPED("orderForm_timeFrom_tapped", false),
        ORDER_FORM_TIME_TILL_SELECTED("orderForm_timeTill_selected", false),
        ORDER_FORM_TIME_TILL_TAPPED("orderForm_timeTill_tapped", false),
        ORDER_FORM_DATE_SELECTED("orderForm_date_selected", false),
        ORDER_FORM_DATE_TAPPED("orderForm_date_tapped", false),
        ORDER_FORM_ADDITIONAL_SECTION_EXPANDED("orderForm_additionalSection_expanded", false),
        ORDER_FORM_ADDITIONAL_SECTION_COLLAPSED("orderForm_additionalSection_collapsed", false),
        ORDER_FORM_CONTACT_NAME_TYPED("orderForm_contactName_typed", false),
        ORDER_FORM_ECOMMERCE_ORDER_ID_TYPED("orderForm_ecommerceOrderId_typed", false),
        ORDER_FORM_MONEY_OPERATION_TAPPED("orderForm_moneyOperation_tapped", false),
        ORDER_FORM_MONEY_OPERATION_SELECTED("orderForm_moneyOperation_selected", false),
        ORDER_FORM_COMMENT_TYPED("orderForm_comment_typed", false),
        ORDER_FORM_ADD_POINT_TAPPED("orderForm_addPoint_tapped", false),
        ORDER_FORM_REMOVE_POINT_TAPPED("orderForm_removePoint_tapped", false),
        ORDER_FORM_ORDER_MATTER_TYPED("orderForm_orderMatter_typed", false),
        ORDER_FORM_ORDER_MATTER_SUGGESTION_SELECTED("orderForm_orderMatterSuggestion_selected", false),
        ORDER_FORM_DECLARED_VALUE_TYPED("orderForm_declaredValue_typed", false),
        ORDER_FORM_DECLARED_VALUE_INFO_TAPPED("orderForm_declaredValueInfo_tapped", false),
        ORDER_FORM_PROMO_CODE_TYPED("orderForm_promocode_typed", false),
        ORDER_FORM_PAYMENT_TYPE_SELECTED("orderForm_paymentType_selected", false),
        ORDER_FORM_PAYMENT_CARD_SELECTED("orderForm_paymentCard_selected", false),
        ORDER_FORM_ADD_CARD_TAPPED("orderForm_addCard_tapped", false),
        ORDER_DETAILS_ACTIVE_TRACKING_MAP_COURIER_FAB_TAPPED("orderDetails_active_trackingMapCourierFab_tapped", false),
        ORDER_DETAILS_ACTIVE_TRACKING_MAP_ROUTE_FAB_TAPPED("orderDetails_active_trackingMapRouteFab_tapped", false),
        ORDER_LIST_ACTIVE_ORDER_TAPPED("orderList_activeOrder_tapped", false),
        ORDER_DETAILS_ACTIVE_MAP_TAPPED("orderDetails_active_map_tapped", false),
        ORDER_DETAILS_ACTIVE_OPENED("orderDetails_active_opened", false),

        /**
         * These constants use snake_case texts, unlike the camelCase orderForm_ group above. Texts
         * are taken exactly as written here, so renaming one changes the string that callers and
         * wrappers see.
         */
        TAP_NEW_ORDER("new_order_tap", false),
        UNAUTHORIZED_SCREEN_ORDER_BUTTON_TAP("unauthorized_screen_order_button_tap", false),
        TAP_NORMAL_ORDER("normal_order_button_tap", false),
        TAP_PREPAID_ORDER("prepaid_COD_order_button_tap", false),
        TAP_RETURN_ORDER("return_COD_order_button_tap", false),
        TAP_CREATE_ORDER("create_order_button_tap", false),
        TAP_RATE_ORDER("rate_order_tap", false),
        TAP_CONFIRM_RATING("courier_evaluated", false),
        RATING_SENT("rating_sent", false),
        ORDER_CREATED("order_created", false),
        PAYMENT_OPENED("payment_opened", false),
        FIRST_ADDRESS_ENTERED("first_address_entered", false),
        SECOND_ADDRESS_ENTERED("second_address_entered", false),
        PHONE_ENTERED("phone_entered", false),
        CODE_ENTERED("code_entered", false),
        /**
         * These two constants are the first in this enum with singleTrack true. trackEvent lets
         * each of them through only the first time and silently drops later calls. The rule holds
         * across restarts, because the flag is stored in SharedPreferences.
         */
        FIRST_ORDER_CREATED("first_order_created", true),
        FIRST_ORDER_CREATED_PRECISE("first_order_created_precise", true),
        CHANGE_REGION_BUTTON_TAP("change_region_button_tap", false),
        ORDER_APPROVE_BUTTON_TAP("order_approve_button_tap", false),
        ORDER_SUBMIT_BUTTON_TAP("order_submit_button_tap", false),
        REORDER_BUTTON_TAP("reorder_button_tap", false),
        CANCEL_ORDER_BUTTON_TAP("cancel_order_button_tap", false),
        ORDER_CANCELLED("order_cancelled", false),
        REPORT_PROBLEM_BUTTON_TAP("report_problem_button_tap", false),
        ORDERS_SCREEN_TAB_SELECT("orders_screen_tab_select", false),
        COURIER_EVALUATED("courier_evaluated", false),
        EMPTY_SCREEN_NEW_ORDER_BUTTON_TAP("empty_screen_new_order_button_tap", false),
        EDIT_ORDER_BUTTON_TAP("edit_order_tap", false),
        INTERNET_FIELDS_TAP("internet_fields_tap", false),
        ORDER_MATTER_SUGGESTION_CHOSEN("order_matter_suggestion_chosen", false),
        RECENT_ADDRESS_USED("recent_address_used", false),
        ORDER_FORM_DOOR_TO_DOOR_ENABLED("orderForm_doortodoor_enabled", false),
        ORDER_FORM_DOOR_TO_DOOR_DISABLED("orderForm_doortodoor_disabled", false),
        ORDER_CONFIRM_BACK_TAPPED("orderConfirm_back_tapped", false),

        REFERRAL_PROGRAM_BUBBLE_SHOWN("referralProgram_bubble_shown", false),
        REFERRAL_PROGRAM_BUBBLE_SHOW_TAPPED("referralProgram_bubble_show_tapped", false),
        REFERRAL_PROGRAM_BUBBLE_LATER_TAPPED("referralProgram_bubble_later_tapped", false),
        REFERRAL_PROGRAM_BUBBLE_CLOSE_TAPPED("referralProgram_bubble_close_tapped", false),
        PROFILE_PROMO_CODES_TAPPED("profile_promocodes_tapped", false),
        REFERRAL_PROGRAM_BUBBLE_OUTSIDE_ZONE_TAPPED("referralProgram_bubbleOutsideZone_tapped", false),

        OPTIMIZE_ROUTE_CHECKED("optimize_route_checked", false),
        OPTIMIZE_ROUTE_UNCHECKED("optimize_route_unchecked", false),
        ORDER_WITH_OPTIMIZED_ROUTE_CREATED("order_with_optimized_route_created", false),

        THANK_YOU_GO_TO_ORDER_BUTTON_TAP("thank_you_go_to_order_button_tap", false),
        THANK_YOU_AUTO_SWITCH("thank_you_auto_switch", false),
        ONBOARD_SKIP1_BUTTON_TAP("onboard_skip1_button_tap", false),
        ONBOARD_SKIP2_BUTTON_TAP("onboard_skip2_button_tap", false),
        ONBOARD_NEXT1_TAP("onboard_next1_tap", false),
        ONBOARD_NEXT2_TAP("onboard_next2_tap", false),
        ONBOARD_CREATE_ORDER_TAP("onboard_create_order_tap", false),
        /**
         * The three onboarding-screen displays are also once-only, so revisiting a screen after
         * the first display produces no further event.
         */
        ONBOARD_SCREEN1_DISPLAYED("onboard_screen1_displayed", true),
        ONBOARD_SCREEN2_DISPLAYED("onboard_screen2_displayed", true),
        ONBOARD_SCREEN3_DISPLAYED("onboard_screen3_displayed", true),

        SENDPACKAGE_BUTTON_TAP_COMPLETED("sendpackage_button_tap_completed", false),
        BUYFROMSTORE_BUTTON_TAP_COMPLETED("buyfromstore_button_tap_competed", false),
        SENDPACKAGE_BUTTON_TAP_ACTIVE("sendpackage_button_tap_active", false),
        BUYFROMSTORE_BUTTON_TAP_ACTIVE("buyfromstore_button_tap_active", false),

        ORDER_CREATED_BUYOUT("order_created_buyout", false),
        RECIPIENT_BUTTON_TAP_ACTIVE("recipient_button_tap_active", false),
        RECIPIENT_BUTTON_TAP_COMPLETED("recipient_button_tap_completed", false),

        INCOMING_ORDER_OPENED("incoming_order_opened", false),
        ORDER_FORM_CREATION_OPEN("order_form_creation_open", false),

        ORDER_DETAILS_ACTIVE_CANCEL_POPUP_SHOWN("orderDetails_active_cancelPopup_shown", false),
        ORDER_DETAILS_ACTIVE_CANCEL_POPUP_REASON_TAPPED("orderDetails_active_cancelPopup_reason_tapped", false),
        ORDER_DETAILS_ACTIVE_CANCEL_POPUP_ACCEPT_TAPPED("orderDetails_active_cancelPopup_accept_tapped", false),
        ORDER_DETAILS_ACTIVE_CANCEL_WARNING_SHOWN("orderDetails_active_cancelWarning_shown", false),
        ORDER_DETAILS_ACTIVE_CANCEL_WARNING_ACCEPT_TAPPED("orderDetails_active_cancelWarning_accept_tapped", false),

        ORDER_FORM_PROMO_CODE_APPLY_TAPPED("orderForm_promocode_apply_tapped", false),
        ORDER_FORM_PROMO_CODE_SUCCESS("orderForm_promocode_success", false),
        ORDER_FORM_PROMO_CODE_ERROR("orderForm_promocode_error", false),
        ORDER_FORM_PROMO_CODE_REMOVED("orderForm_promocode_removed", false),

        PERMISSIONS_NOTIFICATIONS_POP_UP_SHOWN("permissions_notifications_popup_shown", false),
        PERMISSIONS_NOTIFICATIONS_ENABLED("permissions_notifications_enabled", false),
        PERMISSIONS_NOTIFICATIONS_POP_UP_SETTINGS_TAPPED("permissions_notifications_popup_settings_tapped", false),

        ORDER_FORM_ADDRESS_MY_LOCATION_TAPPED("orderForm_address_myLocation_tapped", false),
        PERMISSIONS_LOCATION_POP_UP_SHOWN("permissions_location_popup_shown", false),
        PERMISSIONS_LOCATION_ENABLED("permissions_location_enabled", false),

        // AppMetrica events
        METRICA_REGISTRATION("Registration", false),
        METRICA_TAP_NEW_ORDER("New order tap", false),
        METRICA_RATING_SENT("Rating sent", false),
        METRICA_FIRST_ADDRESS_ENTERED("First address entered", false),
        METRICA_SECOND_ADDRESS_ENTERED("Second address entered", false),
        METRICA_LAST_ADDRESS_ENTERED("Last address entered", false),
        METRICA_ORDER_CREATED("Order created", false),
        /**
         * The once-only flag is keyed by the constant's name, not its text. So
         * METRICA_FIRST_ORDER_CREATED and FIRST_ORDER_CREATED each get one firing of their own.
         * Firing one does not block the other.
         */
        METRICA_FIRST_ORDER_CREATED("First order created", true),
        METRICA_FIRST_ORDER_CREATED_PRECISE("First order created precise", true),
        METRICA_ORDER_APPROVE_BUTTON_TAP("Order approve button tap", false),
        METRICA_THANK_YOU_GO_TO_ORDER_BUTTON_TAP("Thank you screen go to order button tap", false),
        METRICA_THANK_YOU_AUTO_SWITCH("Thank you screen auto switch", false),
        METRICA_INTERNET_FIELDS_TAP("Internet fields tap", false),
        METRICA_PHONE_BOOK_TAP("Phone book tap", false),
        /**
         * From here down, the METRICA_ onboarding and suggestion constants reuse the texts of the
         * matching non-prefixed constants above. The singleTrack values are repeated as well, so
         * METRICA_ONBOARD_SCREEN1_DISPLAYED is once-only too.
         */
        METRICA_ONBOARD_SKIP1_BUTTON_TAP("onboard_skip1_button_tap", false),
        METRICA_ONBOARD_SKIP2_BUTTON_TAP("onboard_skip2_button_tap", false),
        METRICA_ONBOARD_NEXT1_TAP("onboard_next1_tap", false),
        METRICA_ONBOARD_NEXT2_TAP("onboard_next2_tap", false),
        METRICA_ONBOARD_CREATE_ORDER_TAP("onboard_create_order_tap", false),
        METRICA_ONBOARD_SCREEN1_DISPLAYED("onboard_screen1_displayed", true),
        METRICA_ONBOARD_SCREEN2_DISPLAYED("onboard_screen2_displayed", true),
        METRICA_ONBOARD_SCREEN3_DISPLAYED("onboard_screen3_displayed", true),
        METRICA_ORDER_MATTER_SUGGESTION_CHOSEN("order_matter_suggestion_chosen", false),
        METRICA_ORDER_FORM_CREATION_OPEN("order_form_creation_open", false);

        /**
         * The string logged by trackEvent and returned by getText. It is set only in the
         * constructor.
         */
        private String text;
        /**
         * Read directly by trackEvent, which can access it because the enum is nested. When true,
         * the event is sent once and later calls are dropped, using a SharedPreferences flag named
         * after the constant.
         */
        private boolean singleTrack;

        /**
         * Enum constructors run once per constant, when the enum class is first loaded. Both
         * fields are therefore fixed for the life of the process.
         */
        AnalyticsEvent(String text, boolean singleTrack) {
            this.text = text;
            this.singleTrack = singleTrack;
        }

        /**
         * Exposes the event text outside this class. trackEvent reads the field directly instead.
         */
        public String getText() {
            return text;
        }
    }

    static {
        // The appMetricaAnalytics wrapper is registered with all twenty-four METRICA_ constants
        // and with no other constant. The other wrappers are registered only with non-prefixed
        // constants. Adding a constant to the enum does not pass it to any wrapper's
        // registerEvent; a line has to be added in this block for each wrapper meant to have it.
        appMetricaAnalytics = new AppMetricaAnalytics();
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_REGISTRATION);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_TAP_NEW_ORDER);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_RATING_SENT);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_LAST_ADDRESS_ENTERED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ORDER_CREATED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_FIRST_ORDER_CREATED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_FIRST_ORDER_CREATED_PRECISE);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ORDER_APPROVE_BUTTON_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_FIRST_ADDRESS_ENTERED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_SECOND_ADDRESS_ENTERED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_INTERNET_FIELDS_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_PHONE_BOOK_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_THANK_YOU_GO_TO_ORDER_BUTTON_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_THANK_YOU_AUTO_SWITCH);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ORDER_MATTER_SUGGESTION_CHOSEN);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_SKIP1_BUTTON_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_SKIP2_BUTTON_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_NEXT1_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_NEXT2_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_CREATE_ORDER_TAP);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_SCREEN1_DISPLAYED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_SCREEN2_DISPLAYED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ONBOARD_SCREEN3_DISPLAYED);
        appMetricaAnalytics.registerEvent(AnalyticsEvent.METRICA_ORDER_FORM_CREATION_OPEN);

        // This wrapper comes from getInstance rather than new, so this field holds the shared
        // instance. trackPurchase later calls that same object.
        appsflyerAnalytics = AppsflyerAnalytics.getInstance();
        appsflyerAnalytics.registerEvent(AnalyticsEvent.REGISTRATION);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.TAP_NEW_ORDER);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.TAP_NORMAL_ORDER);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.TAP_PREPAID_ORDER);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.TAP_RETURN_ORDER);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.TAP_CONFIRM_RATING);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.RATING_SENT);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.PAYMENT_OPENED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.FIRST_ADDRESS_ENTERED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.PHONE_ENTERED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.CODE_ENTERED);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.PHONE_BOOK_TAP);
        appsflyerAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CREATION_OPEN);

        // The facebookAnalytics registrations nearly mirror the appsflyerAnalytics list above.
        // They lack only ORDER_FORM_CREATION_OPEN.
        facebookAnalytics = new FacebookAnalytics();
        facebookAnalytics.registerEvent(AnalyticsEvent.REGISTRATION);
        facebookAnalytics.registerEvent(AnalyticsEvent.TAP_NEW_ORDER);
        facebookAnalytics.registerEvent(AnalyticsEvent.TAP_NORMAL_ORDER);
        facebookAnalytics.registerEvent(AnalyticsEvent.TAP_PREPAID_ORDER);
        facebookAnalytics.registerEvent(AnalyticsEvent.TAP_RETURN_ORDER);
        facebookAnalytics.registerEvent(AnalyticsEvent.TAP_CONFIRM_RATING);
        facebookAnalytics.registerEvent(AnalyticsEvent.RATING_SENT);
        facebookAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);
        facebookAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        facebookAnalytics.registerEvent(AnalyticsEvent.PAYMENT_OPENED);
        facebookAnalytics.registerEvent(AnalyticsEvent.FIRST_ADDRESS_ENTERED);
        facebookAnalytics.registerEvent(AnalyticsEvent.PHONE_ENTERED);
        facebookAnalytics.registerEvent(AnalyticsEvent.CODE_ENTERED);
        facebookAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        facebookAnalytics.registerEvent(AnalyticsEvent.PHONE_BOOK_TAP);

        // firebaseAnalytics gets the longest list apart from amplitudeAnalytics, including most of
        // the fine-grained orderForm_ and orderDetails_ constants. It does not get the
        // cancel-popup, promo-code apply/result, permission, door-to-door or orderConfirm
        // constants that amplitudeAnalytics gets below.
        firebaseAnalytics = new FirebaseAnalytics();
        firebaseAnalytics.registerEvent(AnalyticsEvent.REGISTRATION);
        firebaseAnalytics.registerEvent(AnalyticsEvent.LOGIN);
        firebaseAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.CHANGE_REGION_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_APPROVE_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_SUBMIT_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REORDER_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.CANCEL_ORDER_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_CANCELLED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REPORT_PROBLEM_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDERS_SCREEN_TAB_SELECT);
        firebaseAnalytics.registerEvent(AnalyticsEvent.COURIER_EVALUATED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        firebaseAnalytics.registerEvent(AnalyticsEvent.EMPTY_SCREEN_NEW_ORDER_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_CLEAN_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.EDIT_ORDER_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.FIRST_ADDRESS_ENTERED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.SECOND_ADDRESS_ENTERED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.INTERNET_FIELDS_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.PHONE_BOOK_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.THANK_YOU_GO_TO_ORDER_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.THANK_YOU_AUTO_SWITCH);
        firebaseAnalytics.registerEvent(AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_COMPLETED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_ACTIVE);
        firebaseAnalytics.registerEvent(AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_ACTIVE);
        firebaseAnalytics.registerEvent(AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_COMPLETED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED_BUYOUT);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_MATTER_SUGGESTION_CHOSEN);
        firebaseAnalytics.registerEvent(AnalyticsEvent.OPTIMIZE_ROUTE_CHECKED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.OPTIMIZE_ROUTE_UNCHECKED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_WITH_OPTIMIZED_ROUTE_CREATED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.RECIPIENT_BUTTON_TAP_ACTIVE);
        firebaseAnalytics.registerEvent(AnalyticsEvent.RECIPIENT_BUTTON_TAP_COMPLETED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SKIP1_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SKIP2_BUTTON_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_NEXT1_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_NEXT2_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_CREATE_ORDER_TAP);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN1_DISPLAYED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN2_DISPLAYED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.INCOMING_ORDER_OPENED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN3_DISPLAYED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.RECENT_ADDRESS_USED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REGISTRATION_SILENT);
        firebaseAnalytics.registerEvent(AnalyticsEvent.LOGIN_SILENT);
        firebaseAnalytics.registerEvent(AnalyticsEvent.LOGOUT);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CREATION_OPENED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_REORDERING_OPENED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CLEARED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TRANSPORT_TYPE_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TRANSPORT_SUB_TYPE_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_WEIGHT_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_WEIGHT_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_POINT_COLLAPSED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_POINT_EXPANDED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_RECENT_ADDRESS_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_GEO_SUGGESTION_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_ACCEPT_BUTTON_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_MAP_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_MAP_ADDRESS_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PHONE_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PHONE_FIELD_CONTACT_BOOK_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CONTACT_BOOK_PHONE_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_FROM_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_FROM_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_TILL_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_TILL_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DATE_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DATE_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDITIONAL_SECTION_EXPANDED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDITIONAL_SECTION_COLLAPSED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CONTACT_NAME_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ECOMMERCE_ORDER_ID_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_MONEY_OPERATION_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_MONEY_OPERATION_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_COMMENT_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADD_POINT_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_REMOVE_POINT_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ORDER_MATTER_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ORDER_MATTER_SUGGESTION_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DECLARED_VALUE_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DECLARED_VALUE_INFO_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_TYPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PAYMENT_TYPE_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PAYMENT_CARD_SELECTED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADD_CARD_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_COURIER_FAB_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_ROUTE_FAB_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_LIST_ACTIVE_ORDER_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_MAP_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_OPENED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_OUTSIDE_ZONE_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOWN);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOW_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_LATER_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_CLOSE_TAPPED);
        firebaseAnalytics.registerEvent(AnalyticsEvent.PROFILE_PROMO_CODES_TAPPED);

        // crashlyticsAnalytics is registered with only the three order-creation constants.
        crashlyticsAnalytics = new CrashlyticsAnalytics();
        crashlyticsAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        crashlyticsAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        crashlyticsAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);

        // amplitudeAnalytics is registered with RECENT_ADDRESS_USED on two consecutive lines. Its
        // other registrations each appear once.
        amplitudeAnalytics = new AmplitudeAnalytics();
        amplitudeAnalytics.registerEvent(AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_COMPLETED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.BUYFROMSTORE_BUTTON_TAP_ACTIVE);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.CANCEL_ORDER_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.CHANGE_REGION_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.COURIER_EVALUATED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.EDIT_ORDER_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.EMPTY_SCREEN_NEW_ORDER_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.FIRST_ADDRESS_ENTERED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.INTERNET_FIELDS_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.LOGIN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.OPTIMIZE_ROUTE_CHECKED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.OPTIMIZE_ROUTE_UNCHECKED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_APPROVE_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_CANCELLED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_CLEAN_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED_BUYOUT);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_MATTER_SUGGESTION_CHOSEN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_SUBMIT_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_WITH_OPTIMIZED_ROUTE_CREATED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PHONE_BOOK_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REGISTRATION);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REORDER_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REPORT_PROBLEM_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.SECOND_ADDRESS_ENTERED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_ACTIVE);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.SENDPACKAGE_BUTTON_TAP_COMPLETED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.THANK_YOU_AUTO_SWITCH);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.THANK_YOU_GO_TO_ORDER_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SKIP1_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SKIP2_BUTTON_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_NEXT1_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_NEXT2_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_CREATE_ORDER_TAP);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN1_DISPLAYED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN2_DISPLAYED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ONBOARD_SCREEN3_DISPLAYED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.RECENT_ADDRESS_USED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.RECENT_ADDRESS_USED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REGISTRATION_SILENT);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.LOGIN_SILENT);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.LOGOUT);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CREATION_OPENED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_REORDERING_OPENED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CLEARED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TRANSPORT_TYPE_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TRANSPORT_SUB_TYPE_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_WEIGHT_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_WEIGHT_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_POINT_COLLAPSED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_POINT_EXPANDED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_RECENT_ADDRESS_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_GEO_SUGGESTION_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_ACCEPT_BUTTON_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_MAP_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_PICKER_MAP_ADDRESS_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PHONE_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PHONE_FIELD_CONTACT_BOOK_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CONTACT_BOOK_PHONE_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_FROM_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_FROM_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_TILL_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_TIME_TILL_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DATE_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DATE_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDITIONAL_SECTION_EXPANDED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDITIONAL_SECTION_COLLAPSED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_CONTACT_NAME_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ECOMMERCE_ORDER_ID_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_MONEY_OPERATION_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_MONEY_OPERATION_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_COMMENT_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADD_POINT_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_REMOVE_POINT_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ORDER_MATTER_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ORDER_MATTER_SUGGESTION_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DECLARED_VALUE_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DECLARED_VALUE_INFO_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_TYPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PAYMENT_TYPE_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PAYMENT_CARD_SELECTED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADD_CARD_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_COURIER_FAB_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_TRACKING_MAP_ROUTE_FAB_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_LIST_ACTIVE_ORDER_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_MAP_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_OPENED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOWN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_SHOW_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_LATER_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_CLOSE_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PROFILE_PROMO_CODES_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.REFERRAL_PROGRAM_BUBBLE_OUTSIDE_ZONE_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_SHOWN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_REASON_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_POPUP_ACCEPT_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_WARNING_SHOWN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_DETAILS_ACTIVE_CANCEL_WARNING_ACCEPT_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_APPLY_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_SUCCESS);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_ERROR);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_PROMO_CODE_REMOVED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_POP_UP_SHOWN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_ENABLED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PERMISSIONS_NOTIFICATIONS_POP_UP_SETTINGS_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_ADDRESS_MY_LOCATION_TAPPED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PERMISSIONS_LOCATION_POP_UP_SHOWN);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.PERMISSIONS_LOCATION_ENABLED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DOOR_TO_DOOR_ENABLED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_FORM_DOOR_TO_DOOR_DISABLED);
        amplitudeAnalytics.registerEvent(AnalyticsEvent.ORDER_CONFIRM_BACK_TAPPED);

        // intercomAnalytics is registered with nine constants, covering order creation,
        // registration, rating, order approval and address entry.
        intercomAnalytics = new IntercomAnalytics();
        intercomAnalytics.registerEvent(AnalyticsEvent.ORDER_CREATED);
        intercomAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED);
        intercomAnalytics.registerEvent(AnalyticsEvent.FIRST_ORDER_CREATED_PRECISE);
        intercomAnalytics.registerEvent(AnalyticsEvent.REGISTRATION);
        intercomAnalytics.registerEvent(AnalyticsEvent.RATING_SENT);
        intercomAnalytics.registerEvent(AnalyticsEvent.ORDER_APPROVE_BUTTON_TAP);
        intercomAnalytics.registerEvent(AnalyticsEvent.INTERNET_FIELDS_TAP);
        intercomAnalytics.registerEvent(AnalyticsEvent.FIRST_ADDRESS_ENTERED);
        intercomAnalytics.registerEvent(AnalyticsEvent.SECOND_ADDRESS_ENTERED);

        // Seven wrappers are added, so the dispatch order in trackEvent and setUserId is:
        // appsflyer, appMetrica, facebook, amplitude, intercom, crashlytics, firebase. An
        // exception thrown by one wrapper's track leaves the loop, so the wrappers after it in
        // this order do not receive that event.
        analytics.add(appsflyerAnalytics);
        analytics.add(appMetricaAnalytics);
        analytics.add(facebookAnalytics);
        analytics.add(amplitudeAnalytics);
        analytics.add(intercomAnalytics);
        analytics.add(crashlyticsAnalytics);
        analytics.add(firebaseAnalytics);
    }

    /**
     * Passes null as params, and the map overload replaces it with an empty HashMap. This means a
     * bare event goes through the same once-only check, logging and dispatch as one with
     * parameters.
     */
    public static void trackEvent(Context context, AnalyticsEvent event) {
        trackEvent(context, event, (Map<String, Object>) null);
    }

    /**
     * Builds a one-entry map only when both the name and the value are non-null. If either is
     * null, the event is still tracked, with an empty map. For example, (ctx, ORDER_CREATED,
     * "type", null) sends ORDER_CREATED with no parameters rather than a "type" key mapped to
     * null.
     */
    public static void trackEvent(Context context, AnalyticsEvent event, String fieldName, String fieldValue) {
        Map<String, Object> params = new HashMap<>();
        if(fieldName != null && fieldValue != null) {
            params.put(fieldName, fieldValue);
        }
        trackEvent(context, event, params);
    }

    /**
     * All event tracking passes through here. The steps are: fill in the context, apply the
     * once-only rule, make sure a map exists, log, then dispatch to every wrapper in list order.
     * The caller's map itself is passed on, so callers should not reuse or modify it while
     * tracking.
     */
    public static void trackEvent(Context context, AnalyticsEvent event, Map<String, Object> params) {
        // A null context is swapped for the application context from the application class. The
        // wrappers receive that context instead of the caller's null.
        if (context == null) {
            context = DostavistaClientApplication.getAppContext();
        }
        // The once-only rule applies only to constants built with singleTrack true. Every other
        // event is dispatched on every call.
        if(event.singleTrack) {
            // A repeat returns before the log lines and before any wrapper is called. A dropped
            // event leaves no trace in Logcat or in any SDK.
            if (isEventAlreadyFired(event.name())) {
                return;
            }
            // The flag is written before dispatch. SharedPreferences.apply updates the in-memory
            // values immediately and writes to disk in the background, so an immediate second call
            // already sees true. If a wrapper throws during dispatch, the event still counts as
            // fired and will not be retried.
            setEventFiredOnce(event.name());
        }
        // From this point params is never null, so the logging loop and every wrapper's track can
        // use it without checking.
        if (params == null) {
            params = new HashMap<>();
        }

        // Debug logging goes through android.util.Log with the class-name tag. The event's text is
        // logged, not its constant name.
        Log.d(TAG, "event: " + event.text);
        // Keys come from the map's keySet, so the log order follows HashMap iteration, not
        // insertion order. For each key, the value is fetched again with get.
        for (String field : params.keySet()) {
            Object object = params.get(field);
            // The "null" string is only for the log line, so toString is never called on null. The
            // map still holds the null value, and the wrappers receive it unchanged.
            if (object == null) {
                object = "null";
            }
            Log.d(TAG, "name: " + field + ", object: " + object.toString());
        }

        // Every wrapper gets the same context, event and map instance. A change one wrapper makes
        // to the map is visible to the wrappers after it in list order.
        for(Analytics sdk : analytics) {
            sdk.track(context, event, params);
        }
    }

    /**
     * Goes only to the appsflyerAnalytics wrapper. It skips the analytics list, the null-context
     * swap, the once-only rule and the debug logging. Revenue is passed as a String, exactly as
     * the caller gave it.
     */
    public static void trackPurchase(Context context, String productId, String purchaseRevenue, String currencyId, String productCategory) {
        appsflyerAnalytics.trackPurchase(context, productId, purchaseRevenue, currencyId, productCategory);
    }

    /**
     * Forwards the id to all seven wrappers in list order, with no logging. A null userId is
     * passed through as is, and each wrapper decides what to do with it.
     */
    public static void setUserId(String userId) {
        for(Analytics sdk : analytics) {
            sdk.setUserId(userId);
        }
    }

    /**
     * Stores true under the constant's name, such as "FIRST_ORDER_CREATED". Nothing in this class
     * ever sets the value back to false, so the flag lasts until the app's stored data is cleared.
     */
    private static void setEventFiredOnce(String event) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(event, true);
        editor.apply();
    }

    /**
     * A missing key reads as false, so the first call for each once-only constant always goes
     * through.
     */
    private static boolean isEventAlreadyFired(String event) {
        return getPreferences().getBoolean(event, false);
    }

    /**
     * Always uses the application context, not the caller's, so a null or short-lived context
     * passed to trackEvent has no effect on where the flags live. All flags share one private file
     * named "analytics", keyed by constant name.
     */
    private static SharedPreferences getPreferences() {
        return DostavistaClientApplication.getAppContext().getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }
}
