/*
 * Holds an order's waiting details read from a JSON object: arrival time, when paid waiting began,
 * the compensation amount and the waiting minutes. Each key that is missing or null leaves its
 * field null.
 */
package com.zenberel.delivery.client.model.order;

import com.zenberel.delivery.client.localization.money.Money;
import com.zenberel.delivery.client.localization.money.MoneyFactory;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingFee {
    private DateTime arrivalDateTime;
    private DateTime startPaidWaitingDatetime;
    private Money waitCompensationFeeAmount;
    /**
     * Boxed so an absent value stays null instead of reading as 0 minutes.
     */
    private Integer waitMinutes;

    public WaitingFee(JSONObject json) {
        // A JSONException is printed and swallowed, so fields parsed before the failure keep their
        // values and later ones stay null; Joda's parse errors are not JSONExceptions and still
        // propagate.
        try {
            parseAndSave(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseAndSave(JSONObject json) throws JSONException {
        if (!json.isNull("arrival_datetime"))
            arrivalDateTime = DateTime.parse(ParseUtils.objToStr(json.get("arrival_datetime")));

        if (!json.isNull("start_paid_waiting_datetime"))
            startPaidWaitingDatetime = DateTime.parse(ParseUtils.objToStr(json.get("start_paid_waiting_datetime")));

        if (!json.isNull("wait_compensation_fee_amount"))
            waitCompensationFeeAmount = MoneyFactory.createMoney(ParseUtils.objToStr(json.get("wait_compensation_fee_amount")));

        if (!json.isNull("wait_minutes"))
            waitMinutes = ParseUtils.objToInt(json.get("wait_minutes"));
    }

    public DateTime getArrivalDateTime() {
        return arrivalDateTime;
    }

    public DateTime getStartPaidWaitingDatetime() {
        return startPaidWaitingDatetime;
    }

    public Money getWaitCompensationFeeAmount() {
        return waitCompensationFeeAmount;
    }

    public Integer getWaitMinutes() {
        return waitMinutes;
    }

}
