/*
 * Keeps one paged list of orders per list type, loading it from the local database on first access
 * and refreshing it from the server page by page. getInstance creates each list under a class-wide
 * lock and caches it in a static map, so every caller with the same type shares one object.
 * performPaging builds a request with getUpdateRequest, runs it, and passes the response to
 * parseAndSave, which parses couriers and orders inside a database transaction and either replaces
 * or extends the in-memory list depending on the current page.
 */
package com.zenberel.delivery.client.model.order;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.crashlytics.android.Crashlytics;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.Courier;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@Table(name = "orders_list")
public class OrdersList extends PageableModel<OrderInterface> {
    private static final int PAGE_SIZE = 20;

    /**
     * In-memory orders for this type; replaced on page 0 and appended to on later pages, and its
     * size is the offset for the next page.
     */
    private List<Order> orders = new ArrayList<>();
    private OrderListType orderListType;
    private String searchKeyWord;

    /**
     * One instance per OrderListType, created lazily and touched only inside getInstance's
     * synchronized block.
     */
    private static HashMap<OrderListType, OrdersList> orderLists;

    public static OrdersList getInstance(OrderListType orderListType) {
        synchronized (OrdersList.class) {
            if (orderLists == null) {
                orderLists = new HashMap<>();
            }

            OrdersList ordersList;
            if (orderLists.get(orderListType) == null) {
                ordersList = new OrdersList();
                ordersList.orderListType = orderListType;
                // If the query fails the error is reported and orders stays the empty list it was
                // initialised with, so the loop below does nothing.
                try {
                    ordersList.orders = new Select().from(Order.class)
                            .where("orderListType = ?", orderListType.getType())
                            .execute();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                // Each loaded order gets its addresses from the order-address relation and, when
                // its courier id is non-zero, the courier row with that user id.
                for (Order order : ordersList.getOrders()) {
                    order.setAddresses(new ArrayList<>(Order.OrderAddressConnections.getRelations(Order.OrderAddressConnections.class, order)));
                    if (order.getCourierId() != 0) {
                        Courier courier = new Select()
                                .from(Courier.class).where("userId = ?", order.getCourierId()).executeSingle();
                        order.setCourier(courier);
                    }
                }
                orderLists.put(orderListType, ordersList);
            } else {
                ordersList = orderLists.get(orderListType);
            }

            return ordersList;
        }
    }

    /**
     * Looks in the active list first, then the completed one, returning null when neither holds
     * the id; either list is loaded from the database if this is its first use.
     */
    public static Order getOrder(long orderId) {
        Order order;
        if ((order=getInstance(OrderListType.ACTIVE).getOrderById(orderId)) != null)
            return order;
        return getInstance(OrderListType.COMPLETED).getOrderById(orderId);
    }

    @Override
    protected Request getUpdateRequest() {
        // The offset is the number of orders already held, not a page index: with 40 orders loaded
        // the next request asks for offset 40, count 20. forceUpdate or a null list restarts at 0.
        int newPage = forceUpdate || orders == null ? 0 : orders.size();
        // Only ACTIVE and COMPLETED map to a status category; any other type leaves it null in the
        // parameters.
        String status_category = null;
        if (orderListType == OrderListType.ACTIVE) {
            status_category = "undelivered";
        } else if (orderListType == OrderListType.COMPLETED) {
            status_category = "finished";
        }

        Request r;
        // The search_text parameter is added only when a non-empty keyword is set.
        if (TextUtils.isEmpty(searchKeyWord)) {
            r = new Request(Method.ORDERS, null, new String[]{"offset",
                    String.valueOf(newPage), "count", String.valueOf(PAGE_SIZE), "status_category", status_category});
        } else {
            r = new Request(Method.ORDERS, null, new String[]{"offset",
                    String.valueOf(newPage), "search_text", searchKeyWord, "count", String.valueOf(PAGE_SIZE), "status_category", status_category});
        }
        return r;
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        try {
            ActiveAndroid.beginTransaction();
            // Page 0 starts this type's stored orders over; later pages add to them.
            if (currentPage == 0) {
                new Delete().from(Order.class).where("orderListType = ?", orderListType.getType()).execute();
            }
            JSONArray jsonOrders = ParseUtils.objToJSONArray(response.getJson().get("orders"));

            JSONArray jsonCouriers = ParseUtils.objToJSONArray(response.getJson().get("couriers"));

            // Couriers are keyed by user id so each parsed order can pick up its courier by
            // courier id; a courier that fails to parse is logged and skipped.
            Map<Long, Courier> couriers = new HashMap<>();
            for (int i = 0; i < jsonCouriers.length(); i++) {
                Courier courier = null;
                try {
                    courier = new Courier(jsonCouriers.getJSONObject(i));
                } catch (RuntimeException e) {
                    Log.e("Cannot parse courier with json: " + jsonCouriers.getJSONObject(i));
                }
                if (courier != null) {
                    couriers.put(courier.getUserId(), courier);
                }
            }

            List<Order> newOrders = new ArrayList<>();
            for (int i = 0; i < jsonOrders.length(); i++) {
                Order order = null;
                try {
                    // An order that throws while parsing is logged and left out instead of failing
                    // the whole page.
                    order = new Order(jsonOrders.getJSONObject(i), orderListType.getType());
                    if (couriers.containsKey(order.getCourierId())) {
                        order.setCourier(couriers.get(order.getCourierId()));
                    }
                } catch (RuntimeException e) {
                    Log.e("Cannot parse order with json: " + jsonOrders.getJSONObject(i));
                }
                if (order != null) {
                    newOrders.add(order);
                }
            }
            // Orders without addresses are dropped
            List<Order> ordersToRemove = new ArrayList<>();
            for (Order o : newOrders) {
                if (o.getAddresses() == null || o.getAddresses().size() == 0) {
                    ordersToRemove.add(o);
                }
            }
            newOrders.removeAll(ordersToRemove);
            if (currentPage == 0) {
                orders = newOrders;
            } else {
                // An empty later page marks the end of paging; this method never changes hasMore
                // on page 0.
                if (newOrders.size() == 0) {
                    hasMore = false;
                }
                orders.addAll(newOrders);

            }

            // Commits only when every step above succeeded. Any exception is printed and
            // rethrown as a JSONException, so callers see an error.
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof JSONException) {
                throw (JSONException) e;
            }
            throw new JSONException(e.toString());
        } finally {
            // Ending the transaction without setTransactionSuccessful rolls it back, so on any
            // error the page-0 delete is undone too.
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List getItems() {
        return orders;
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }

    public Order getOrderById(long orderId) {
        // Linear scan returning the first order with that id, or null.
        for (Order o : orders) {
            if (o.getOrderId() == orderId) {
                return o;
            }
        }
        return null;
    }

    public List<Order> getOrders() {
        return orders;
    }


    /**
     * Adds to memory only; nothing here writes the order to the database.
     */
    public void addOrder(Order order) {
        orders.add(order);
    }

    /**
     * Clears the in-memory list only, so the next request starts at offset 0; stored rows stay
     * until a page-0 parse deletes them.
     */
    public void reset() {
        orders.clear();
    }

    /**
     * Read by the next getUpdateRequest; null or empty means no search filter.
     */
    public void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected List<Error> performPaging(AsyncTask<Void, Void, List<Error>> task, int page) {

        Response response = Api.execute(getUpdateRequest());
        if (!response.isSuccess()) {
            return response.getErrors();
        }

        try {
            parseAndSave(response);
        } catch (JSONException e) {
            Log.e("Error occured while parsing OrderMessage json. ", e);
            return Error.getErrorList(Error.NO_CONNECTION);
        }

        return response.getErrors();
    }
}
