/*
 * Keeps the order chat messages in memory, loaded from the local database and refreshed from the
 * server. newInstance fills a list from the stored rows, either for one order or for all orders
 * when the id is -1. The update request and performPaging then fetch pages, and parseAndSave
 * clears the stored messages, saves the new ones and replaces or extends the in-memory list
 * depending on the page. Lookups by message id or order id run over the in-memory list only.
 */
package com.zenberel.delivery.client.model.order;

import android.os.AsyncTask;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.PageableModel;
import com.zenberel.delivery.client.ui.utils.ParseUtils;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderMessageList extends PageableModel<OrderMessage> {

    private static OrderMessageList orderMessageList;

    private List<OrderMessage> orderMessages;

    /**
     * -1 means messages of every order.
     */
    private long orderId = -1;
    private static final int GET_ALL = 200;

    private static final int PAGE_SIZE = 30;

    private OrderMessageList() {
        orderMessages = new ArrayList<OrderMessage>();
        orderId = -1;
    }

    private OrderMessageList(long orderId) {
        orderMessages = new ArrayList<OrderMessage>();
        this.orderId = orderId;
    }

    public static OrderMessageList newInstance() {
        return newInstance(-1);
    }

    public static OrderMessageList newInstance(long orderId)
    {
        // Lists are built one at a time under the class lock.
        synchronized (OrderMessageList.class) {
            OrderMessageList list = new OrderMessageList(orderId);
            if (orderId!=-1)
            {
                list.orderMessages = new Select().from(OrderMessage.class).where("order_id = ?", orderId).execute();
            }
            else
            {
                list.orderMessages = new Select().from(OrderMessage.class).execute();
            }
            return list;
        }
    }

    @Override
    public List<OrderMessage> getItems() {
        return orderMessages;
    }

    @Override
    protected long getUpdatePeriod() {
        return TimeUnit.MINUTES.toMillis(2);
    }

    @Override
    protected Request getUpdateRequest() {
        return getRequest(orderId, 0);
    }

    private Request getRequest(long orderId, int page) {
        // Each request asks for up to 200 messages per page. The order filter is added only for a
        // positive id, so both -1 and 0 fetch messages of all orders.
        Request req = new Request(Method.ORDER_MESSAGES, (List<String>) null, "page-size", String.valueOf(GET_ALL), "page", String.valueOf(page));
        if (orderId > 0)
        {
            req.addParams("order_id", String.valueOf(orderId));
        }
        return req;
    }


    public static boolean hasUnread(List<OrderMessage> messages)
    {
        for(OrderMessage m: messages)
        {
            if(!m.isRead()) return true;
        }
        return false;
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {

        try {
            // Every stored message row is deleted, for all orders, before the new page is saved;
            // each OrderMessage built below saves itself through its JSON constructor.
            new Delete().from(OrderMessage.class).execute();
            ActiveAndroid.beginTransaction();
            JSONArray jsonOrderMessageList = ParseUtils.objToJSONArray(response.getJson().get("message_list"));
            List<OrderMessage> result = new ArrayList<OrderMessage>();
            for (int i=0; i<jsonOrderMessageList.length(); i++)
            {
                result.add(new OrderMessage(jsonOrderMessageList.getJSONObject(i)));
            }

            // Page 0 replaces the in-memory list, while later pages are appended to it.
            if (currentPage == 0)
            {
               orderMessages = result;
            }
            else
            {
                orderMessages.addAll(result);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            // On any failure, endTransaction runs without setTransactionSuccessful, so the saves
            // made inside the transaction are rolled back.
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public OrderMessage getOrderMessageById(long id)
    {
        for (OrderMessage msg : orderMessages)
        {
            if (msg.getMessageId()==id) return msg;
        }
        return null;
    }

    public List<OrderMessage> getOrderMessagesByOrder(long id)
    {
        List<OrderMessage> result = new ArrayList<OrderMessage>();
        Log.d("Checking " + orderMessages.size() + " messages for order number: " + id);
        for (OrderMessage msg : orderMessages)
        {
            if (msg.getOrderId()==id) result.add(msg);
        }
        Log.d("Found " + result.size() + " messages");
        return result;
    }

    @Override
    public boolean hasMore() {

        // Example: on currentPage 2, more pages are expected while at least 60 messages are held.
        return orderMessages.size() >= currentPage*PAGE_SIZE;
    }

    /**
     * A JSON parse failure is reported as a NO_CONNECTION error list. Otherwise the response's own
     * errors are returned, after parsing when the call succeeded.
     */
    @Override
    protected List<Error> performPaging(AsyncTask<Void, Void, List<Error>> task, int currentPage) {
        Request request = getRequest(orderId, currentPage);
        Response response = Api.execute(request);
        if (response.isSuccess())
        {
            try {
                parseAndSave(response);
            } catch (JSONException e) {
                Log.e("Error occured while parsing OrderMessage json. ", e);
                return Error.getErrorList(Error.NO_CONNECTION);
            }
            return response.getErrors();
        }
        return response.getErrors();
    }

    public long getOrderId() {
        return orderId;
    }

    public int size() {
        return orderMessages != null ? orderMessages.size() : 0;
    }
}
