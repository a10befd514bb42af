/*
 * Builds the JSON body for a new delivery order from the steps a user filled in on the order form.
 * getOrderJson expects DEPARTURE or DESTINATION steps first and a DELIVERY step last. Each of the
 * earlier steps becomes an entry of the points array, while order-wide options such as vehicle,
 * weight, insurance and back payment come from the last step. When the back payment goes by
 * courier, one more point is appended as a copy of the first point with a later required time. The
 * static orderData field keeps one shared draft that discardDraft clears.
 */
package com.zenberel.delivery.client.model.order;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.PhoneNumberUtils;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.MoneyOperation;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.VehicleTag;
import com.zenberel.delivery.client.model.VehicleType;
import com.zenberel.delivery.client.model.VehicleTypesList;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.Step;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepType;
import com.zenberel.delivery.client.ui.utils.pickers.TimePicker;
import com.zenberel.delivery.client.ui.utils.pickers.WeightPicker;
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

public class OrderData {
    /**
     * Ordered form steps; getOrderJson reads every entry but the last as a point and the last as
     * the DELIVERY step.
     */
    private List<Step> steps;

    private String verificationCode;

    /**
     * Prints date-times in ISO 8601 form with the zone offset and without milliseconds, the form
     * the required_time fields are sent in.
     */
    private static DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();
    private String clientPhoneNumber;
    /**
     * Shared draft of the order being filled in; it stays until discardDraft sets it back to null.
     */
    public static OrderData orderData = null;
    public static void discardDraft() {orderData =null;}

    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    /**
     * Throws a RuntimeException for a bad step layout and a JSONException if a value can't be
     * stored. Optional fields that are null or empty are left out of the result instead of being
     * sent empty.
     */
    public static JSONObject getOrderJson(OrderData orderData) throws JSONException {
        JSONObject resultJson = new JSONObject();

        List<Step> stepList = orderData.getSteps();
        // Needs at least three steps with DELIVERY last, so there are at least two points and the
        // indexes 0 and size minus 2 used below exist.
        if (!stepList.get(stepList.size() - 1).getStepType().equals(StepType.DELIVERY) || stepList.size() < 3) {
            throw new RuntimeException("steps order is incorrect");
        }

        //Step parameters step
        Step deliveryStep = stepList.get(stepList.size() - 1);
        // These flags and backpayment_method below are sent with fixed values whatever the form
        // holds.
        resultJson.put("is_timed", false);
        resultJson.put("sms_notification", false);
        resultJson.put("recipients_sms_notification", true);


        Object insurance = deliveryStep.getValue(OrderFormField.INSURANCE);
        if (insurance != null && !TextUtils.isEmpty(insurance.toString())) {
            resultJson.put("insurance", insurance.toString());
        }

        VehicleType vt = null;

        Object vehicleType = deliveryStep.getValue(OrderFormField.VEHICLE_TYPE);
        if (vehicleType != null) {
            // VEHICLE_TYPE holds the picked VehicleType and WEIGHT the picked WeightPicker.Weight.
            Long vehicle_type_id = ((VehicleType) deliveryStep.getValue(OrderFormField.VEHICLE_TYPE)).getVehicleId();
            resultJson.put("vehicle_type_id", vehicle_type_id);
            if (deliveryStep.getValue(OrderFormField.WEIGHT) != null) {
                resultJson.put("total_weight", ((WeightPicker.Weight) deliveryStep.getValue(OrderFormField.WEIGHT)).getWeightToSend());
            }
            // The full VehicleType is looked up again by id so its tags can be checked; if the id
            // isn't found, vt stays null and no cargo dimensions are sent.
            vt = VehicleTypesList.getInstance().getVehicleTypeById(vehicle_type_id);
        }

        // Cargo dimensions only count for vehicles tagged TRUCK; for other vehicles the field is
        // dropped even if it was filled.
        if (vt != null && vt.containsTag(VehicleTag.TRUCK)) {
            Object cargoDimensions = deliveryStep.getValue(OrderFormField.DIMENSIONS);
            if (cargoDimensions != null && !TextUtils.isEmpty(cargoDimensions.toString())) {
                resultJson.put("cargo_dimensions", cargoDimensions.toString());
            }
        }

        resultJson.put("backpayment_method", "none");

        // Back payment details and matter are put as the stored objects, not converted to strings,
        // unlike insurance above.
        Object backPaymentDetails = deliveryStep.getValue(OrderFormField.BACKPAYMENT_DETAILS);
        if (backPaymentDetails != null) {
            resultJson.put("backpayment_details", backPaymentDetails);
        }

        Object matter = deliveryStep.getValue(OrderFormField.MATTER);
        if (matter != null) {
            resultJson.put("matter", matter);
        }

        if (deliveryStep.getValue(OrderFormField.MOTOBOX_REQUIRED) != null) {
            resultJson.put("is_motobox_required", deliveryStep.getValue(OrderFormField.MOTOBOX_REQUIRED));
        }

        // steps
        JSONArray jsonPoints = new JSONArray();

        // Runs over every step but the last, which is the DELIVERY step handled above.
        for (int i = 0; i < stepList.size() - 1; i++) {
            Step step = stepList.get(i);

            // A DELIVERY or other step type before the end of the list fails the whole build.
            if (!step.getStepType().equals(StepType.DESTINATION) && !step.getStepType().equals(StepType.DEPARTURE)) {
                throw new RuntimeException("steps order is incorrect");
            }
            JSONObject stepJSON = new JSONObject();

            Object address = step.getValue(OrderFormField.ADDRESS);
            // A StepAddress gives text plus coordinates, a plain String gives text only, and any
            // other value leaves the point without an address key. A coordinate of exactly 0 is
            // treated as not set and left out.
            if (address instanceof StepAddress)
            {
                StepAddress a = (StepAddress) address;
                stepJSON.put("address", a.getAddressText());
                if (a.getLatitude() != 0)
                {
                    stepJSON.put("latitude", a.getLatitude());
                }
                if (a.getLongitude() != 0)
                {
                    stepJSON.put("longitude", a.getLongitude());
                }
            }
            else if (address instanceof String)
            {
                stepJSON.put("address", address);
            }

            Object phone = step.getValue(OrderFormField.PHONE);
            PhoneNumberUtils phoneNumberUtils = LocaleFactory.getInstance().getPhoneNumberUtils();

            // Typed text may come as a String or a SpannableStringBuilder; both are passed through
            // the locale's toRawForm, and an empty String is skipped.
            if (phone != null) {
                if (phone instanceof String) {
                    String phoneString = (String) phone;
                    if (!TextUtils.isEmpty(phoneString)) {
                        stepJSON.put("phone", phoneNumberUtils.toRawForm(phoneString));
                    }
                }
                if (phone instanceof SpannableStringBuilder) {
                    stepJSON.put("phone", phoneNumberUtils.toRawForm(phone.toString()));
                    
                }
            }

            // Times are only sent when a date was picked; a picked time without a date is dropped.
            // The start and end of the arrival window are built separately, so either may be sent
            // alone.
            LocalDate dateTime = (LocalDate) step.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);
            DateTime rtStart = null;
            DateTime rt = null;

            if (dateTime != null) {
                TimePicker.Time timeStart = (TimePicker.Time) step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_SINCE);
                TimePicker.Time timeFinish = (TimePicker.Time) step.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);

                if (timeStart != null && timeStart.getTime() != null) {
                    // The date comes from the form and the time of day from the picker, kept as
                    // they are in the region's zone.
                    rtStart = new DateTime().withDate(dateTime).withTime(timeStart.getTime());
                    rtStart = rtStart.withZoneRetainFields(SharedDateFormatter.getDateTimeZone());
                }
                if (timeFinish != null && timeFinish.getTime() != null) {
                    rt = new DateTime().withDate(dateTime).withTime(timeFinish.getTime());
                    rt = rt.withZoneRetainFields(SharedDateFormatter.getDateTimeZone());
                }
            }

            // Example: a window picked as 14:00 to 16:00 gives required_time_start for 14:00 and
            // required_time for 16:00, each printed with the region's offset.
            if (rtStart != null) {
                stepJSON.put("required_time_start", formatter.print(rtStart));
            }

            if (rt != null) {
                stepJSON.put("required_time", formatter.print(rt));
            }

            Object comment = step.getValue(OrderFormField.COMMENT);
            if (comment != null && !TextUtils.isEmpty(comment.toString())) {
                stepJSON.put("note", comment.toString());
            }

            Object contactPerson = step.getValue(OrderFormField.CONTACT_PERSON);
            if (contactPerson != null && !TextUtils.isEmpty(contactPerson.toString())) {
                stepJSON.put("contact_persone", contactPerson.toString());
            }

            Object apartmentNumber = step.getValue(OrderFormField.APARTMENT_NUMBER);
            if (apartmentNumber != null && !TextUtils.isEmpty(apartmentNumber.toString())) {
                stepJSON.put("apartment_number", apartmentNumber.toString());
            }

            // An unset operation or NO_OPERATION adds nothing. TAKE_MONEY sends the earnings value
            // as taking and BUYOUT sends it as buyout_amount; any other operation leaves key null,
            // so nothing is sent.
            if (step.getValue(OrderFormField.MONEY_OPERATION) != null && !MoneyOperation.NO_OPERATION.equals(step.getValue(OrderFormField.MONEY_OPERATION))) {
                String key = null;
                if (step.getValue(OrderFormField.MONEY_OPERATION) == MoneyOperation.TAKE_MONEY) {
                    key = "taking";
                } else if (step.getValue(OrderFormField.MONEY_OPERATION) == MoneyOperation.BUYOUT) {
                    key = "buyout_amount";
                }

                Object moneyOperationValue = step.getValue(OrderFormField.ADDRESS_EARNINGS);
                if (key != null && moneyOperationValue != null && !TextUtils.isEmpty(moneyOperationValue.toString())) {
                    // A failure to store the amount is logged, and the point is still added
                    // without it.
                    try {
                        stepJSON.put(key, moneyOperationValue.toString());
                    } catch (Exception e) {
                        Log.e("error while parsing address taking value ", e);
                    }
                }
            }

            Object innerOrderNumber = step.getValue(OrderFormField.INNER_ORDER_NUMBER);
            if (innerOrderNumber != null && !TextUtils.isEmpty(innerOrderNumber.toString())) {
                stepJSON.put("client_order_id", innerOrderNumber);
            }


            jsonPoints.put(stepJSON);
        }


        //добавим пойнт возврата банка
        Object bpt = deliveryStep.getValue(OrderFormField.BACKPAYMENT_TYPE);
        // The extra return point is made only when the back payment type is COURIER and the last
        // point before DELIVERY has an until time together with its date.
        if (bpt != null && deliveryStep.getValue(OrderFormField.BACKPAYMENT_TYPE).equals(BackPaymentMethod.COURIER)) {

            // Index size minus 2 is the last point, just before the DELIVERY step.
            Step destinationStep = stepList.get(stepList.size() - 2);
            //берем первый пойнт
            JSONObject firstPointJson = jsonPoints.getJSONObject(0);

            LocalDate dateTime = (LocalDate) destinationStep.getValue(OrderFormField.ADDRESS_ARRIVE_DATE);

            DateTime rt = null;

            if (dateTime != null) {
                TimePicker.Time timeFinish = (TimePicker.Time) destinationStep.getValue(OrderFormField.ADDRESS_ARRIVE_TIME_UNTIL);
                if (timeFinish != null && timeFinish.getTime() != null) {
                    rt = new DateTime().withDate(dateTime).withTime(timeFinish.getTime());
                    rt = rt.withZoneRetainFields(SharedDateFormatter.getDateTimeZone());
                }
            }
            //проверяем что есть RT-время
            if (rt != null) {

                //время возврата: RT последнего пункта + 90 минут

                DateTime plusMinutes = rt.plusMinutes(90);

                //теперь надо скопировать пойнт
                JSONObject newPoint = new JSONObject(firstPointJson.toString());
                // The copy keeps every field of the first point, including address, phone, note
                // and required_time_start; only required_time is replaced. Example: an until time
                // of 18:30 on the last point gives a return point due at 20:00 at the first
                // point's address.
                newPoint.put("required_time", formatter.print(plusMinutes));

                //добавим пойнт в json
                jsonPoints.put(newPoint);
            }
        }


        // The points array is added only after the optional return point was appended, so that
        // point is the last entry.
        resultJson.put("points", jsonPoints);
        // PHONE IF NO USER
        if (AuthorizationManager.getInstance().getCurrentUser() == null && !TextUtils.isEmpty(orderData.getClientPhoneNumber())) {
            // A client phone is sent only for a guest order, when no user is signed in and a
            // number was given.
            resultJson.put("client_phone", orderData.getClientPhoneNumber());
        }
        return resultJson;
    }
}
