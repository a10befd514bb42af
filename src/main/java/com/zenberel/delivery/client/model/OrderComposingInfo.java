/*
 * Process-wide singleton that holds the recent addresses and matters used to compose an order. The
 * first getInstance call loads both lists from the local database. Each update through
 * UpdatableModel sends an ORDER_COMPOSING_INFO request and, in parseAndSave, deletes the stored
 * rows and rebuilds both lists from the response. A non-null newly authorized user forces an
 * update, and reset empties both the tables and the lists.
 */
package com.zenberel.delivery.client.model;

import android.text.format.DateUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManager;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Класс, предоставляющий данные для экрана создания заказа.
 */
public class OrderComposingInfo extends UpdatableModel implements AuthorizationManager.AuthorizationStateListener {

    private static OrderComposingInfo orderComposingInfo = null;

    private List<OrderMatter> orderMatterList = new ArrayList<OrderMatter>();
    private List<RecentAddress> addressList = new ArrayList<RecentAddress>();

    public static OrderComposingInfo getInstance() {
        // Locks on the class, so concurrent first calls create and load only one instance.
        synchronized (OrderComposingInfo.class) {
            if (orderComposingInfo == null) {
                orderComposingInfo = new OrderComposingInfo();
                // The database query results replace the empty lists the field initializers set
                // up.
                orderComposingInfo.addressList = new Select().from(RecentAddress.class).execute();
                orderComposingInfo.orderMatterList = new Select().from(OrderMatter.class).execute();
            }

            return orderComposingInfo;
        }
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.ORDER_COMPOSING_INFO);
    }

    @Override
    protected void parseAndSave(Response response) {
        try {
            // The delete and clear run before the transaction begins; if parsing then fails, the
            // transaction ends without being marked successful and is rolled back, leaving the
            // table empty while addressList keeps only the entries parsed before the error.
            new Delete().from(RecentAddress.class).execute();
            addressList.clear();
            ActiveAndroid.beginTransaction();
            JSONArray addressNode = ParseUtils.objToJSONArray(response.getJson().get("recent_addresses"));
            for (int i = 0; i < addressNode.length(); i++) {
                RecentAddress address = new RecentAddress(addressNode.getJSONObject(i));
                addressList.add(address);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Matters refresh in their own try block, so an error while parsing addresses does not
        // stop them.
        try {
            new Delete().from(OrderMatter.class).execute();
            orderMatterList.clear();
            ActiveAndroid.beginTransaction();
            JSONArray mattersNode = ParseUtils.objToJSONArray(response.getJson().get("matters"));
            for (int i = 0; i < mattersNode.length(); i++) {
                OrderMatter orderMatter = new OrderMatter(mattersNode.getJSONObject(i));
                orderMatterList.add(orderMatter);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public List<RecentAddress> getAddressList() {
        return addressList;
    }

    public List<OrderMatter> getOrderMatterList() {
        return orderMatterList;
    }

    @Override
    protected long getUpdatePeriod() {
        // UpdatableModel receives one day as the update period.
        return DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public void onAuthorizationStateChanged(User newAuthorizedUser) {
        // A null user triggers nothing here; reset is what clears the stored data.
        if (newAuthorizedUser != null) {
            update(true);
        }
    }

    /**
     * Удаляет сохранённые недавние адреса и виды грузов.
     */
    public void reset() {
        // These deletes run outside any transaction, one table after the other.
        new Delete().from(RecentAddress.class).execute();
        new Delete().from(OrderMatter.class).execute();
        addressList.clear();
        orderMatterList.clear();
    }
}
