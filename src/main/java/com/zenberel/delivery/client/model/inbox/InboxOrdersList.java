/*
 * Keeps one process-wide cache of inbox orders, their points and their couriers, each in an
 * insertion-ordered map keyed by id. getInstance fills the cache from the database on first use;
 * performPaging then fetches pages of ten from RECIPIENT_POINTS, and parseAndSave merges each
 * page, starting over on page 0. Readers get orders through getOrders, which pairs every cached
 * point with a serialized copy of its order, so callers never hold the cached instances.
 * getInstance locks on the class, while parseAndSave and getOrders lock on the instance.
 */
package com.zenberel.delivery.client.model.inbox;

import android.os.AsyncTask;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.Courier;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.model.order.Order;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@Table(name = "orders_list")
public class InboxOrdersList extends PageableModel<OrderInterface> {
    private static final int PAGE_SIZE = 10;
    /**
     * Created lazily inside getInstance and never reassigned, so the maps below live as long as
     * the process.
     */
    private static InboxOrdersList ordersList;

    /**
     * Re-putting an existing key replaces the value without moving it, so getOrders walks points
     * in the order they were first seen.
     */
    private Map<Long, InboxOrder> inboxOrders = new LinkedHashMap<>();
    private Map<Long, InboxAddress> inboxAddresses = new LinkedHashMap<>();
    private Map<Long, Courier> inboxCouriers = new LinkedHashMap<>();

    public static InboxOrdersList getInstance() {
        synchronized (InboxOrdersList.class) {
            if (ordersList == null) {
                ordersList = new InboxOrdersList();
                // Runs at most once per process under the class lock; every later call returns the
                // cached instance without touching the database.
                List<InboxOrder> orders = new Select().from(InboxOrder.class).execute();
                List<InboxAddress> addresses = new Select().from(InboxAddress.class).execute();

                for (InboxOrder order : orders) {
                    order.setAddresses(new ArrayList<>(Order.OrderAddressConnections.getRelations(InboxOrder.InboxOrderInboxAddressConnections.class, order)));
                    // Any courier id other than 0, including -1, triggers a lookup by userId; a
                    // miss leaves the order's courier null and caches nothing.
                    if (order.getCourierId() != 0) {
                        Courier courier = new Select().from(Courier.class).where("userId = ?", order.getCourierId()).executeSingle();
                        order.setCourier(courier);
                        if (courier != null) {
                            ordersList.putCourier(courier);
                        }
                    }
                }

                for (InboxOrder order : orders) {
                    ordersList.putOrder(order);
                }

                for (InboxAddress address : addresses) {
                    ordersList.putAddress(address);
                }

            }
            return ordersList;
        }
    }

    public static InboxOrder getOrderByPointId(long pointId) {
        // Looks up by point id, not order id, and returns the copy from getOrders paired with that
        // point, or null.
        return getInstance().getOrderById(pointId);
    }

    @Override
    protected Request getUpdateRequest() {
        // The offset is the count of distinct cached orders, since the map is keyed by orderId: 18
        // distinct orders after two pages ask for offset 18, count 10. forceUpdate starts again at
        // 0.
        int offset = forceUpdate || inboxOrders == null ? 0 : inboxOrders.size();
        return new Request(Method.RECIPIENT_POINTS, (List<String>) null, "offset", String.valueOf(offset), "count", String.valueOf(PAGE_SIZE));
    }

    @Override
    synchronized protected void parseAndSave(Response response) throws JSONException {
        try {
            ActiveAndroid.beginTransaction();
            // Page 0 starts the stored orders over, as it does the in-memory maps below; later
            // pages add to them. Each order saves itself while it is parsed.
            if (currentPage == 0) {
                new Delete().from(InboxOrder.class).execute();
            }
            List<InboxOrder> orders = new ArrayList<InboxOrder>();
            List<InboxAddress> addresses = new ArrayList<InboxAddress>();
            List<Courier> couriers = new ArrayList<Courier>();
            JSONArray ordersArray = ParseUtils.objToJSONArray(response.getJson().get("orders"));
            JSONArray addressesArray = ParseUtils.objToJSONArray(response.getJson().get("points"));
            JSONArray couriersArray = ParseUtils.objToJSONArray(response.getJson().get("couriers"));

            // Couriers are parsed first so each order can be linked as it is parsed; an order with
            // courierId -1 or no matching userId stays without a courier.
            for (int i = 0; i < couriersArray.length(); i++) {
                Courier courier = null;
                try {
                    courier = new Courier(couriersArray.getJSONObject(i));
                } catch (RuntimeException e) {
                    courier = null;
                    Log.e("Cannot parse courier with json: " + couriersArray.getJSONObject(i));
                }
                if (courier != null) {
                    couriers.add(courier);
                }
            }

            for (int i = 0; i < ordersArray.length(); i++) {
                InboxOrder order = null;
                try {
                    order = new InboxOrder(ordersArray.getJSONObject(i));
                } catch (RuntimeException e) {
                    order = null;
                    Log.e("Cannot parse order with json: " + ordersArray.getJSONObject(i));
                }
                if (order != null) {
                    orders.add(order);
                    for(Courier courier : couriers) {
                        if (order.getCourierId() != -1 && order.getCourierId() == courier.getUserId()) {
                            order.setCourier(courier);
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < addressesArray.length(); i++) {
                InboxAddress address = null;
                try {
                    address = new InboxAddress(addressesArray.getJSONObject(i));
                } catch (RuntimeException e) {
                    address = null;
                    Log.e("Cannot parse address with json: " + addressesArray.getJSONObject(i));
                }
                if (address != null) {
                    addresses.add(address);
                }
            }

            // The maps are cleared only after all parsing has succeeded, so a page 0 that throws
            // keeps the previous cache while its database delete is rolled back.
            if (currentPage == 0) {
                inboxOrders.clear();
                inboxAddresses.clear();
                inboxCouriers.clear();
            }

            // Paging stops on the first page with no points, even if that page carried orders.
            if (addresses.size() == 0) {
                this.hasMore = false;
            }

            for (InboxOrder order : orders) {
                putOrder(order);
            }

            for (InboxAddress address : addresses) {
                putAddress(address);
            }

            for (Courier courier : couriers) {
                putCourier(courier);
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure leaves as a JSONException, and since setTransactionSuccessful was
            // skipped, endTransaction rolls back the delete and the saves.
            throw e instanceof JSONException ? (JSONException) e : new JSONException(String.valueOf(e));
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List getItems() {
        return getOrders();
    }

    /**
     * Works on copies, so each call serializes every cached order; the first point match wins.
     */
    public InboxOrder getOrderById(long pointId) {
        for (InboxOrder order : getOrders()) {
            for (AddressInterface ai : order.getAddresses()) {

                if (ai.getPointId() == pointId) {
                    return order;
                }
            }
        }
        return null;
    }

    synchronized public List<InboxOrder> getOrders() {
        List<InboxOrder> res = new ArrayList<InboxOrder>();

        // Yields one entry per cached point, not per order: an order with two points appears
        // twice, each copy holding just one address. Points whose order is not cached, or whose
        // copy fails, are skipped.
        for (final InboxAddress address : inboxAddresses.values()) {
            InboxOrder order = null;
            if (inboxOrders.containsKey(address.getOrderId())) {
                // The copy comes back without courier or addresses, both transient, so they are
                // set below; the cached order itself is never handed out.
                order = (InboxOrder) deepClone(inboxOrders.get(address.getOrderId()));
            }

            if (order != null) {
                order.setAddresses(new ArrayList<AddressInterface>(){
                    {
                        add(address);
                    }
                });
                if (order.getCourierId() != 0) {
                    // An id missing from inboxCouriers gives null, leaving the copy without a
                    // courier.
                    order.setCourier(inboxCouriers.get(order.getCourierId()));
                }
                res.add(order);
            }

        }
        return res;
    }

    /**
     * Round-trips the object through Java serialization; any failure, such as a field value that
     * cannot be serialized, returns null instead of throwing.
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        }
        catch (Exception e) {
            return null;
        }
    }

    public void reset() {
        // Clears only the orders map; getOrders then returns nothing, since each point needs its
        // order, and the next request offset drops to 0.
        this.inboxOrders.clear();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected List<Error> performPaging(AsyncTask<Void, Void, List<Error>> task, int page) {
        // Runs the request on the calling thread. A parse failure is reported as NO_CONNECTION;
        // otherwise the response's own error list is returned.
        Response response = Api.execute(getUpdateRequest());
        if (!response.isSuccess()) {
            return response.getErrors();
        } else {
            try {
                parseAndSave(response);
            } catch (JSONException e) {
                Log.e("Error occured while parsing OrderMessage json. ", e);
                return Error.getErrorList(Error.NO_CONNECTION);
            }
            return response.getErrors();
        }
    }

    public void putOrder(InboxOrder order) {
        // A later put with the same orderId replaces the stored order but keeps its original
        // position.
        inboxOrders.put(order.getOrderId(), order);
    }

    public void putAddress(InboxAddress address) {
        inboxAddresses.put(address.getPointId(), address);
    }

    public void putCourier(Courier courier) {
        inboxCouriers.put(courier.getUserId(), courier);
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }
}
