/*
 * Fetches the earlier positions of the courier on one order. getUpdateRequest asks for them by
 * order id, and parseAndSave turns the courier_previous_points array into CourierPreviousPoints
 * objects that getItems then returns. The list is rebuilt in full on each parse, and getItems
 * returns null until the first parse has run.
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

public class CourierPreviousPointsList extends UpdatableList<CourierPreviousPoints> {

    private List<CourierPreviousPoints> courierPreviousPoints;
    private int orderId;

    public CourierPreviousPointsList(int orderId) {
        this.orderId = orderId;
    }

    @Override
    protected Request getUpdateRequest() {
        return new Request(Method.PREVIOUS_COURIER_POINTS, new ArrayList<>(), "order_id", String.valueOf(orderId));
    }

    @Override
    protected void parseAndSave(Response response) throws JSONException {
        // A new list is made for each response, so points from an earlier fetch never remain next
        // to the new ones.
        courierPreviousPoints = new ArrayList<CourierPreviousPoints>();
        JSONArray jsonPrevPoints = ParseUtils.objToJSONArray(response.getJson().get("courier_previous_points"));
        for (int i=0; i<jsonPrevPoints.length(); i++)
        {
            CourierPreviousPoints prevPoint = new CourierPreviousPoints(jsonPrevPoints.getJSONObject(i));
            courierPreviousPoints.add(prevPoint);
        }
    }

    @Override
    public List<CourierPreviousPoints> getItems() {
        return courierPreviousPoints;
    }

    @Override
    protected long getUpdatePeriod() {
        return 0;
    }
}
