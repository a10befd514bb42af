/*
 * Reports a problem with an order by sending the order id and the user's text as one JSON part.
 * While the call runs, a progress dialog shows the sending-report string. A failed call shows an
 * error box, and a successful one shows nothing from this class.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import org.json.JSONObject;

public class ReportProblemTask extends BaseTask {

	private long orderId;
    
    private String comment;

    public ReportProblemTask(long orderId, String comment, Context context) {
    	super(context);
		this.orderId = orderId;
        this.comment = comment;
    }
    
	@Override
	protected Request getRequest(){
        Request request = new Request(Method.REPORT_PROBLEM);
        
        JSONObject json = new JSONObject();
        try {
        	json.put("order_id", orderId);
        	// The text goes under "problem_text"; a null comment makes org.json drop the key.
        	json.put("problem_text", comment);
        	
        	Request.JsonPartDescription part = new Request.JsonPartDescription(json.toString());
        	request.addPart(part);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return request;
	}

	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.sending_report_problem);
        return ProgressDialog.show(context, msg, "");
	}
	
	@Override
	protected void onTaskFinished(Response response){
		if (!response.isSuccess()){
			MessageBox.show(R.string.error_send_report_problem, Icon.NONE);
		}
	}
}
