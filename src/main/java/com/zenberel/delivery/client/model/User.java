/*
 * Holds a user profile as a row of the user table and refreshes it from the server.
 * getUpdateRequest builds a PROFILE request, and parseAndSave reads the JSON reply into the fields
 * and persists them with save(). The getters return the stored values. Each field maps to its
 * column through its Column annotation, and the model filler reads and writes by those names.
 */
package com.zenberel.delivery.client.model;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToBoolean;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToJSONArray;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToLong;
import static com.zenberel.delivery.client.ui.utils.ParseUtils.objToStr;

@Table(name = "user")
public class User extends UpdatableModel {

    private static String TAG = User.class.getSimpleName();

    @Column(name = "userId")
    long userId;

    @Column(name = "name")
    String name;

    @Column(name = "surname")
    String surname;

    @Column(name = "middle_name")
    String middlename;

    @Column(name = "buyoutAllowed")
    boolean buyoutAllowed;

    @Column(name = "email")
    String email;

    @Column(name = "payment_methods")
    PaymentMethod[] paymentMethods;

    @Column(name = "passport_number")
    String passportNumber;

    @Column(name = "passport_name")
    String passportName;

    @Column(name = "passport_surname")
    String passportSurname;

    @Column(name = "passport_issuer")
    String passportIssuer;

    @Column(name = "passport_address")
    String passportAddress;

    @Column(name = "phone")
    String phone;

    @Column(name = "passport_issue_date")
    LocalDate passportIssueDate;

    @Column(name = "passport_birth_date")
    LocalDate birthDate;

    @Column(name = "email_news_enabled")
    boolean emailNewsEnabled;

    @Column(name = "email_notifications_enabled")
    boolean emailNotificationsEnabled;

    boolean pushNotificationsEnabled;

    /**
     * This starts as true, and parseAndSave replaces it only when the reply has a non-null
     * is_stripe_token_required; an absent value therefore keeps whatever the field already held.
     */
    @Column(name = "stripe_token_required")
    boolean stripeTokenRequired = true;

    @Column(name = "is_person")
    boolean isPerson;

    /**
     * Both balances are kept as the strings received and are not parsed into numbers.
     */
    @Column(name = "balance")
    String balance;

    @Column(name = "balance_available")
    String balanceAvailable;

    public User() {
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.PROFILE);
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // In org.json, get throws JSONException when its key is absent, so the reply must carry
        // every key read without an isNull guard. A throw leaves the method before save(), and
        // fields assigned up to that point stay changed in memory.
        JSONObject rejson = response.getJson();

        userId = objToLong(rejson.get("user_id"));
        name = objToStr(rejson.get("user_name"));
        surname = objToStr(rejson.get("user_surname"));
        middlename = objToStr(rejson.get("user_middlename"));
        buyoutAllowed = objToBoolean(rejson.get("is_buyout_allowed"));
        email = objToStr(rejson.get("email"));
        passportNumber = objToStr(rejson.get("passport_number"));
        passportName = objToStr(rejson.get("passport_name"));
        passportSurname = objToStr(rejson.get("passport_surname"));
        passportIssuer = objToStr(rejson.get("passport_issuer"));
        phone = objToStr(rejson.get("phone"));
        passportAddress = objToStr(rejson.get("passport_registration"));
        // The server sends a do-not-disturb flag, so the value is inverted: is_email_dnd true
        // means email notifications are off.
        emailNotificationsEnabled = !objToBoolean(rejson.get("is_email_dnd"));
        emailNewsEnabled = objToBoolean(rejson.get("is_subscriber"));
        balance = objToStr(rejson.get("balance"));
        balanceAvailable = objToStr(rejson.get("balance_available"));

        // Guarded keys may be missing or null, and in that case the field keeps its current value.
        if (!rejson.isNull("is_stripe_token_required")) {
            stripeTokenRequired = objToBoolean(rejson.get("is_stripe_token_required"));
        }

        if (!rejson.isNull("payment_methods")) {
            JSONArray methods = objToJSONArray(rejson.get("payment_methods"));
            // An empty array, or one objToJSONArray returns as null, leaves paymentMethods
            // untouched, so an earlier list survives a reply with no methods.
            if (methods != null && methods.length() > 0) {
                paymentMethods = new PaymentMethod[methods.length()];

                for (int i = 0; i < methods.length(); i++) {
                    Object obj = methods.get(i);

                    // Each label is converted by PaymentMethod.fromLabel, and that method decides
                    // what an unknown label becomes.
                    paymentMethods[i] = PaymentMethod.fromLabel(objToStr(obj));
                }
            }
        }

        // Both dates share one try block, so a failure on the issue date also skips the birth
        // date. The error is only logged, and the rest of the profile is still saved.
        try {
            String issueDateString = objToStr(rejson.get("passport_issue_date"));
            if (!TextUtils.isEmpty(issueDateString)) {
                // DateTime.parse reads an ISO-8601 string in the offset it carries, and
                // toLocalDate drops the time so only the calendar date is kept.
                passportIssueDate = DateTime.parse(issueDateString).toLocalDate();
            }

            String birthDateString = objToStr(rejson.get("birth_date"));
            if (!TextUtils.isEmpty(birthDateString)) {
                birthDate = DateTime.parse(birthDateString).toLocalDate();
            }
        } catch (Exception e) {
            Log.e(TAG, "error during parsing date", e);
        }

        if (!rejson.isNull("is_person"))
            isPerson = objToBoolean(rejson.get("is_person"));

        // save() runs only if nothing above threw, and it persists every annotated column.
        save();
    }

    public boolean isBuyoutAllowed() {
        return buyoutAllowed;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassportName() {
        return passportName;
    }

    public String getPassportSurname() {
        return passportSurname;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public String getPassportIssuer() {
        return passportIssuer;
    }

    public String getPassportAddress() {
        return passportAddress;
    }

    public LocalDate getPassportIssueDate() {
        return passportIssueDate;
    }

    public LocalDate getBirthDate() {
        return birthDate;
    }

    public boolean isEmailNewsEnabled() {
        return emailNewsEnabled;
    }

    public boolean isEmailNotificationsEnabled() {
        return emailNotificationsEnabled;
    }

    public boolean isStripeTokenRequired() {
        return stripeTokenRequired;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isPerson() {
        return isPerson;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceAvailable() {
        return balanceAvailable;
    }

    /**
     * Returns a fixed-size list backed by the array, so set writes through to paymentMethods while
     * add and remove throw UnsupportedOperationException. It returns null when no methods were
     * set.
     */
    public List<PaymentMethod> getPaymentMethods() {
        if (paymentMethods == null)
            return null;

        return Arrays.asList(paymentMethods);
    }
}
