/*
 * Sends a star rating for an order, with an optional comment and the ids of the chosen reasons, as
 * one JSON part. The constructor passes false to BaseTask's two-argument constructor.
 * onTaskFinished shows an error box on failure only when the inherited showErrors flag is true.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateOrderTask extends BaseTask {

	private long orderId;

	private int rating;

    private String comment;

	/**
	 * Reason ids kept as strings; they are converted to integers when the body is built. The set
	 * must not be null, since isEmpty is called on it directly.
	 */
	private Set<String> reasons;


    public RateOrderTask(long orderId, int rating, String comment, Set<String> reasons, Context context) {
    	super(context, false);
		this.orderId = orderId;
		this.rating = rating;
        this.comment = comment;
		this.reasons = reasons;
    }
    
	@Override
	protected Request getRequest(){
        final Request request = new Request(Method.RATE_ORDER);
        final JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            json.put("rating", rating);
            // A null or empty comment leaves the "comment" key out of the body.
            if (!TextUtils.isEmpty(comment)) {
                json.put("comment", comment);
            }
			// An empty set leaves out "rating_ground_ids" altogether. Otherwise ids that do not
			// parse are dropped one by one, so {"3", "x", "7"} sends [3, 7].
			if (!reasons.isEmpty()) {
				final JSONArray reasonsArray = new JSONArray();
				for (String groundId : reasons) {
					try {
						final int id = Integer.parseInt(groundId);
                		reasonsArray.put(id);
					} catch (Exception e) {
					}
				}
				json.put("rating_ground_ids", reasonsArray);
			}
            Request.JsonPartDescription part = new Request.JsonPartDescription(json.toString());
            request.addPart(part);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
	}

	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.sending_rating);
        return ProgressDialog.show(context, msg, "");
	}
	
	@Override
	protected void onTaskFinished(Response response){
		// Failure is reported only when showErrors is set; a success shows nothing.
		if (showErrors && !response.isSuccess()){
			MessageBox.show(R.string.error_send_rating, Icon.NONE);
		}
	}
}
