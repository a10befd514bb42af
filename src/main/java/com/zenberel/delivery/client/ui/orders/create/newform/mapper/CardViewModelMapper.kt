/*
 * Builds card view models from bound bank cards: each card's expiration timestamp becomes a
 * month-and-year label, and the masked number gets a readable brand name in front when the card
 * type is known. The brand lookup is a fixed table filled once for each mapper instance.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.mapper

import com.zenberel.delivery.client.localization.SharedDateFormatter
import com.zenberel.delivery.client.model.order.BoundBankCard
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.payment.CardViewModel
import org.joda.time.DateTime
import java.util.TreeMap

class CardViewModelMapper {
    /**
     * Keys compare without regard to case, so "visa" and "VISA" both find "Visa".
     */
    private val cardTypes: TreeMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)

    init {
        cardTypes["VISA_ELECTRON"] = "Visa Electron"
        cardTypes["MAESTRO"] = "Maestro"
        cardTypes["FBF"] = "FBF"
        cardTypes["DANKORT"] = "Dankort"
        cardTypes["VISA"] = "Visa"
        cardTypes["MASTERCARD"] = "MasterCard"
        cardTypes["AMEX"] = "AmEx"
        cardTypes["DINERS_CLUB"] = "Diners Club"
        cardTypes["DISCOVER"] = "Discover"
        cardTypes["UNIONPAY"] = "UnionPay"
        cardTypes["JCB"] = "JCB"
    }

    fun apply(boundBankCardList: List<BoundBankCard>): List<CardViewModel> {
        val result = ArrayList<CardViewModel>()
        for (boundBankCard: BoundBankCard in boundBankCardList) {
            val id = boundBankCard.bankCardId
            val cardTitle = boundBankCard.bankCardNumberMask
            var cardNumber = cardTitle
            val cardType: String? = boundBankCard.cardType
            val cardExpirationDatetime = boundBankCard.expirationDatetime
            // DateTime.parse reads an ISO-format string, and a value it cannot parse throws, which
            // stops mapping for the whole list.
            val cardExpirationDate = SharedDateFormatter.MONTH_AND_YEAR.format(DateTime.parse(cardExpirationDatetime).millis)
            val cardTypeText: String? = cardType?.let { cardTypes[it] }
            // A null or unknown type leaves the bare mask; for example type "mastercard" with mask
            // "5555 **** 1234" gives the title "MasterCard 5555 **** 1234".
            if (cardTypeText != null) {
                cardNumber = "$cardTypeText $cardNumber"
            }
            val cardViewModel = CardViewModel().apply {
                cardId = id
                this.cardExpirationDate = cardExpirationDate
                this.cardTitle = cardNumber
            }

            result += cardViewModel
        }

        return result
    }
}
