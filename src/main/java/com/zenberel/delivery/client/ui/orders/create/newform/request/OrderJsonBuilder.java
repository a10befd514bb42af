/*
 * Converts the form state held in OrderData into the JSON body that both the calculation and
 * creation requests send. getOrderJson reads order-level values by OrderFormField key and adds
 * most of them only when they are present. It then builds a points array from the sorted address
 * items and finally adds the caller's phone for a signed-out user. Several fields depend on the
 * selected vehicle type, which is looked up in VehicleTypesList and checked against LocaleFactory
 * settings and ServerSettings door-to-door fees, so the vehicle type must be resolved before those
 * blocks run. Arrival windows are combined from per-address date and time values and printed in
 * ISO form without milliseconds.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.request;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.PhoneNumberUtils;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleTagModel;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.model.tariff.DoorToDoorFee;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.data.AddressDataItem;
import com.zenberel.delivery.client.ui.orders.create.newform.data.OrderData;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.PaymentType;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.utils.Log;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderJsonBuilder {

    /**
     * Prints timestamps as yyyy-MM-dd'T'HH:mm:ss followed by the zone offset, with no fractional
     * seconds.
     */
    private static DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    /**
     * Returns an empty object for null orderData. Otherwise is_timed (false), backpayment_method
     * ("none") and points are always present. Form values are cast to the types the form stores,
     * such as boolean flags, a long vehicle type id and an int weight.
     */
    static JSONObject getOrderJson(OrderData orderData, String clientPhone) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (orderData == null) {
            return jsonObject;
        }

        jsonObject.put("is_timed", false);

        Object smsNotification = orderData.getOrderValue(OrderFormField.SMS_NOTIFICATION);
        if (smsNotification != null) {
            jsonObject.put("sms_notification", smsNotification);
        }

        Object smsRecipientNotification = orderData.getOrderValue(OrderFormField.SMS_RECIPIENT_NOTIFICATION);
        if (smsRecipientNotification != null) {
            jsonObject.put("recipients_sms_notification", smsRecipientNotification);
        }

        Object insurance = orderData.getOrderValue(OrderFormField.INSURANCE);
        if (insurance != null && !TextUtils.isEmpty(insurance.toString())) {
            jsonObject.put("insurance", insurance.toString());
        }

        // The promo code is sent only if at least one of the apply, remove or already-applied
        // flags is true. For example, a code entered with all three flags false or null is
        // omitted.
        Object applyPromoCode = orderData.getOrderValue(OrderFormField.APPLY_PROMO_CODE);
        boolean apply;
        apply = applyPromoCode != null && (boolean) applyPromoCode;

        Object removePromoCode = orderData.getOrderValue(OrderFormField.REMOVE_PROMO_CODE);
        if (removePromoCode != null && (boolean) removePromoCode) {
            apply = true;
        }

        Object promoCodeApplied = orderData.getOrderValue(OrderFormField.PROMO_CODE_APPLIED);
        if (promoCodeApplied != null && (boolean) promoCodeApplied) {
            apply = true;
        }

        Object promotionCode = orderData.getOrderValue(OrderFormField.PROMO_CODE);
        if (promotionCode != null && !TextUtils.isEmpty(promotionCode.toString()) && apply)
            jsonObject.put("promo_code", promotionCode.toString());

        VehicleType vehicleType = null;
        // Weight is sent only together with a vehicle type. The resolved vehicle is kept for the
        // tag checks below and stays null if the id is unknown to VehicleTypesList.
        if (orderData.getOrderValue(OrderFormField.VEHICLE_TYPE) != null) {
            long vtId = (long) orderData.getOrderValue(OrderFormField.VEHICLE_TYPE);
            jsonObject.put("vehicle_type_id", vtId);

            if (orderData.getOrderValue(OrderFormField.WEIGHT) != null) {
                jsonObject.put("total_weight", (int) orderData.getOrderValue(OrderFormField.WEIGHT));
            }
            vehicleType = VehicleTypesList.getInstance().getVehicleTypeById(vtId);
        }

        // Cargo dimensions are sent only for vehicles tagged TRUCK, and only when non-empty.
        if (vehicleType != null && vehicleType.containsTag(VehicleTag.TRUCK)) {
            Object cargoDimensions = orderData.getOrderValue(OrderFormField.DIMENSIONS);
            if (cargoDimensions != null && !TextUtils.isEmpty(cargoDimensions.toString())) {
                jsonObject.put("cargo_dimensions", cargoDimensions.toString());
            }
        }

        jsonObject.put("backpayment_method", "none");

        Object comment = orderData.getOrderValue(OrderFormField.BACKPAYMENT_DETAILS);
        if (comment != null) {
            jsonObject.put("backpayment_details", comment);
        }

        Object paymentType = orderData.getOrderValue(OrderFormField.PAYMENT_TYPE);
        // Card-type payments send the locale's non-cash option label, or an empty string if there
        // is none, as payment_method, plus bank_card_id when the card value is an Integer. Cash
        // and legal entity send their own label as payment_method. The three client payment types
        // go to client_payment_type instead. Any other enum value adds nothing.
        if (paymentType instanceof PaymentType) {
            switch ((PaymentType) paymentType) {
                case BANK_CARD:
                case QIWI:
                    jsonObject.put("payment_method", LocaleFactory.getInstance().getNonCashPaymentOption() != null ? LocaleFactory.getInstance().getNonCashPaymentOption().getLabel() : "");
                    Object cardId = orderData.getOrderValue(OrderFormField.CARD);
                    if (cardId instanceof Integer) {
                        jsonObject.put("bank_card_id", (int) cardId);
                    }
                    break;
                case CASH:
                case LEGAL_ENTITY:
                    jsonObject.put("payment_method", ((PaymentType) paymentType).getLabel());
                    break;
                case CLIENT_PAYMENT_CASH_BANK_CARD:
                case CLIENT_PAYMENT_CASH_WITHOUT_TAX:
                case CLIENT_PAYMENT_CASH_WITH_TAX:
                    jsonObject.put("client_payment_type", ((PaymentType) paymentType).getLabel());
                    break;
            }
        }

        Object matter = orderData.getOrderValue(OrderFormField.MATTER);
        if (matter != null) {
            jsonObject.put("matter", matter);
        }

        Object clientPhoneFromForm = orderData.getOrderValue(OrderFormField.UNAUTHORIZED_CLIENT_PHONE);
        // The form's phone is used only for a signed-out user. The clientPhone parameter added at
        // the end replaces it when that parameter is non-empty.
        if (clientPhoneFromForm instanceof String && AuthorizationManager.getInstance().getCurrentUser() == null) {
            jsonObject.put("client_phone", clientPhoneFromForm);
        }

        // The motobox flag is sent only for vehicles tagged MOTORBIKE.
        if (vehicleType != null && vehicleType.containsTag(VehicleTag.MOTORBIKE)) {
            Object motobox = orderData.getOrderValue(OrderFormField.MOTOBOX_REQUIRED);
            if (motobox != null) {
                jsonObject.put("is_motobox_required", motobox);
            }
        }

        // require_loading is sent only if one of the vehicle's tags is in the locale's eligible
        // list. An empty list or an unresolved vehicle type drops it.
        Object handlingRequired = orderData.getOrderValue(OrderFormField.HANDLING_REQUIRED);
        if (handlingRequired != null) {
            List<VehicleTag> vehicleTags = LocaleFactory.getInstance().getVehicleTypeTagListEligibleForHandlingOption();
            if (vehicleType != null && !vehicleTags.isEmpty()) {
                for (VehicleTagModel tag : vehicleType.getVehicleTags()) {
                    if (vehicleTags.contains(VehicleTag.fromString(tag.tag))) {
                        jsonObject.put("require_loading", handlingRequired);
                        break;
                    }
                }
            }
        }

        Object doorToDoorOptionRequired = orderData.getOrderValue(OrderFormField.DOOR_TO_DOOR);
        // is_door_to_door is sent only if some configured fee entry has the same vehicle type id
        // as the order. A null or empty fee list drops it.
        if (doorToDoorOptionRequired != null) {
            List<DoorToDoorFee> fees = ServerSettings.getInstance().getDoorToDoorFees();
            long vehicleTypeId = (long) orderData.getOrderValue(OrderFormField.VEHICLE_TYPE);
            if (fees != null && !fees.isEmpty()) {
                for (DoorToDoorFee feeModel :  fees) {
                    if (feeModel.getVehicleTypeId() == vehicleTypeId) {
                        jsonObject.put("is_door_to_door", doorToDoorOptionRequired);
                        break;
                    }
                }
            }
        }

        JSONArray addressesArray = new JSONArray();
        // Produces one JSON object per address item, in the order returned by
        // getSortedAddressDataItems; that order becomes the order of the points.
        List<AddressDataItem> addressData = orderData.getSortedAddressDataItems();
        for (AddressDataItem dataItem : addressData) {
            JSONObject addressJsonObject = new JSONObject();

            Object apartmenNumberString = dataItem.getValue(OrderFormField.APARTMENT_NUMBER);
            if (apartmenNumberString instanceof String) {
                addressJsonObject.put("apartment_number", apartmenNumberString);
            }

            Object stepAddress = dataItem.getValue(OrderFormField.ADDRESS);
            if (stepAddress instanceof StepAddress) {
                StepAddress address = (StepAddress) stepAddress;
                addressJsonObject.put("address", address.getAddressText());
                // A coordinate of exactly 0 is treated as unset and omitted. For example, latitude
                // 0 with longitude 30 sends only longitude.
                if (address.getLatitude() != 0) {
                    addressJsonObject.put("latitude", address.getLatitude());
                }
                if (address.getLongitude() != 0) {
                    addressJsonObject.put("longitude", address.getLongitude());
                }
            } else if (stepAddress instanceof String) {
                addressJsonObject.put("address", stepAddress);
            }

            Object phone = dataItem.getValue(OrderFormField.PHONE);

            PhoneNumberUtils phoneNumberUtils = LocaleFactory.getInstance().getPhoneNumberUtils();
            // A String or SpannableStringBuilder phone is converted to server form by the locale's
            // PhoneNumberUtils. An empty String is skipped, but an empty builder is still
            // converted.
            if (phone != null) {
                if (phone instanceof String) {
                    String phoneString = (String) phone;
                    if (!TextUtils.isEmpty(phoneString)) {
                        addressJsonObject.put("phone", phoneNumberUtils.toServerForm(phoneString));
                    }
                }
                if (phone instanceof SpannableStringBuilder) {
                    addressJsonObject.put("phone", phoneNumberUtils.toServerForm(phone.toString()));
                }
            }

            DateTime arriveDateWithTimeSince = null;
            DateTime arriveDateWithTimeUntil = null;

            // Neither bound is sent without an arrive date, and each bound needs its own picked
            // time. Each bound starts from the current DateTime, takes the arrive date and picked
            // time, and is then moved to the shared zone with its fields kept. For example, a
            // picked 10:00 stays 10:00 in that zone rather than being shifted.
            LocalDate arriveDate = (LocalDate) dataItem.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);
            if (arriveDate != null) {

                TimePicker.Time arriveTimeSince = (TimePicker.Time) dataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
                TimePicker.Time arriveTimeUntil = (TimePicker.Time) dataItem.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);

                if (arriveTimeSince != null && arriveTimeSince.getTime() != null) {
                    arriveDateWithTimeSince = new DateTime();
                    arriveDateWithTimeSince = arriveDateWithTimeSince.withDate(arriveDate);
                    arriveDateWithTimeSince = arriveDateWithTimeSince.withTime(arriveTimeSince.getTime());
                    arriveDateWithTimeSince = arriveDateWithTimeSince.withZoneRetainFields(SharedDateFormatter.getDateTimeZone());
                }

                if (arriveTimeUntil != null && arriveTimeUntil.getTime() != null) {
                    arriveDateWithTimeUntil = new DateTime();
                    arriveDateWithTimeUntil = arriveDateWithTimeUntil.withDate(arriveDate);
                    arriveDateWithTimeUntil = arriveDateWithTimeUntil.withTime(arriveTimeUntil.getTime());
                    arriveDateWithTimeUntil = arriveDateWithTimeUntil.withZoneRetainFields(SharedDateFormatter.getDateTimeZone());
                }
            }

            if (arriveDateWithTimeSince != null) {
                addressJsonObject.put("required_time_start", formatter.print(arriveDateWithTimeSince));
            }

            if (arriveDateWithTimeUntil != null) {
                addressJsonObject.put("required_time", formatter.print(arriveDateWithTimeUntil));
            }

            Object addressComment = dataItem.getValue(OrderFormField.COMMENT);
            if (addressComment != null && !TextUtils.isEmpty(addressComment.toString())) {
                addressJsonObject.put("note", addressComment.toString());
            }

            Object contactPerson = dataItem.getValue(OrderFormField.CONTACT_PERSON);
            if (contactPerson != null && !TextUtils.isEmpty(contactPerson.toString())) {
                addressJsonObject.put("contact_persone", contactPerson.toString());
            }

            // Maps the money operation to a JSON key: TAKE_MONEY gives taking and BUYOUT gives
            // buyout_amount. NO_OPERATION, null or any other value gives null, so no amount is
            // sent.
            Object moneyOperation = dataItem.getValue(OrderFormField.MONEY_OPERATION) != null && !MoneyOperation.NO_OPERATION.equals(dataItem.getValue(OrderFormField.MONEY_OPERATION))
                    ? ((dataItem.getValue(OrderFormField.MONEY_OPERATION) == MoneyOperation.TAKE_MONEY)
                    ? "taking"
                    : ((dataItem.getValue(OrderFormField.MONEY_OPERATION) == MoneyOperation.BUYOUT)
                    ? "buyout_amount" : null))
                    : null;
            Object stepMoneyValue = dataItem.getValue(OrderFormField.ADDRESS_EARNINGS);
            // The amount is sent as its string form under that key. Any exception from put is
            // logged, and the point is still added without the amount.
            if (moneyOperation != null && stepMoneyValue != null && !TextUtils.isEmpty(stepMoneyValue.toString())) {
                try {
                    addressJsonObject.put((String) moneyOperation, stepMoneyValue.toString());
                } catch (Exception e) {
                    Log.e("error while parsing address taking value ", e);
                }
            }

            Object innerOrderNumber = dataItem.getValue(OrderFormField.INNER_ORDER_NUMBER);
            if (innerOrderNumber != null && !TextUtils.isEmpty(innerOrderNumber.toString())) {
                addressJsonObject.put("client_order_id", innerOrderNumber);
            }

            String cashAddressId = null;
            // Points whose id equals the order's CASH_ADDRESS value are marked true. Every other
            // point is marked false, and so is every point when no cash address is chosen.
            if (orderData.getOrderValue(OrderFormField.CASH_ADDRESS) != null) {
                cashAddressId = (String) orderData.getOrderValue(OrderFormField.CASH_ADDRESS);
            }
            addressJsonObject.put("is_order_payment_here", cashAddressId != null && cashAddressId.equals(dataItem.getId()));

            addressesArray.put(addressJsonObject);
        }
        jsonObject.put("points", addressesArray);

        // Added last so that a non-empty phone parameter replaces any client_phone taken from the
        // form above, again only for a signed-out user.
        if (!TextUtils.isEmpty(clientPhone) && AuthorizationManager.getInstance().getCurrentUser() == null) {
            jsonObject.put("client_phone", clientPhone);
        }

        return jsonObject;
    }
}
