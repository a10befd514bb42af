/*
 * A single process-wide list of the bank cards bound to the account, refreshed through
 * UpdatableList. getUpdateRequest supplies the BOUND_CARD_LIST request, parseAndSave rebuilds the
 * list from the response's "bank_cards" array, and getItems exposes the current list.
 */
package com.zenberel.delivery.client.model.order;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.UpdatableList;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BoundBankCardList extends UpdatableList<BoundBankCard> {
    private List<BoundBankCard> boundBankCardList = new ArrayList<BoundBankCard>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHelper{
        private static final BoundBankCardList INSTANCE = new BoundBankCardList();
    }

    private BoundBankCardList() {
    }

    public static BoundBankCardList getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Clears the current list in place, so a list already returned by getItems is emptied as well.
     */
    public void reset() {
        boundBankCardList.clear();
    }

    @Override
    public List<BoundBankCard> getItems() {
        // Returns the live list, not a copy; callers see later reset calls but not a later
        // refresh, which swaps in a new list.
        return boundBankCardList;
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.BOUND_CARD_LIST);
    }

    @Override
    protected void parseAndSave(Response resp) throws JSONException {
        // A new list is created rather than clearing the old one, so a reference taken earlier
        // from getItems keeps the previous cards.
        boundBankCardList = new ArrayList<BoundBankCard>();
        JSONArray bankCards = ParseUtils.objToJSONArray(resp.getJson().get("bank_cards"));
        // Each array element becomes one BoundBankCard in server order; an empty array leaves the
        // list empty.
        for (int i = 0; i < bankCards.length(); i ++) {
            BoundBankCard bankCard = new BoundBankCard(bankCards.getJSONObject(i));
            boundBankCardList.add(bankCard);
        }
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }
}
