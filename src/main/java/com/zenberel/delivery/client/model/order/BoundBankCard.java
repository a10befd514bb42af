/*
 * One bank card bound to the account, read from a JSON object. Each of the four keys is optional:
 * a missing or JSON null key leaves bankCardId at 0 and the string fields null. The constructor is
 * package-private, so cards are only built from within this package, as BoundBankCardList does
 * from a server response.
 */
package com.zenberel.delivery.client.model.order;

import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundBankCard {
    private int bankCardId;
    private String bankCardNumberMask;
    private String expirationDatetime;
    private String cardType;

    BoundBankCard(JSONObject json) throws JSONException {
        if (!json.isNull("bank_card_id")) {
            this.bankCardId = ParseUtils.objToInt(json.get("bank_card_id"));
        }

        if (!json.isNull("bank_card_number_mask")) {
            // The mask is kept exactly as received; no formatting or validation happens here.
            this.bankCardNumberMask = ParseUtils.objToStr(json.get("bank_card_number_mask"));
        }

        // The expiry is kept as a raw string and is not parsed into a date.
        if (!json.isNull("expiration_datetime")) {
            this.expirationDatetime = ParseUtils.objToStr(json.get("expiration_datetime"));
        }

        if (!json.isNull("card_type")) {
            this.cardType = ParseUtils.objToStr(json.get("card_type"));
        }
    }

    public int getBankCardId() {
        return bankCardId;
    }

    public String getBankCardNumberMask() {
        return bankCardNumberMask;
    }

    public String getExpirationDatetime() {
        return expirationDatetime;
    }

    public String getCardType() {
        return cardType;
    }
}
