/*
 * Ends the current session on the server with a request that has no body. On failure it shows a
 * logout error box; on success it records a logout event through AnalyticsTracker.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

public class LogoutTask extends BaseTask {

    //Конструктор должен принимать Context, который передаем в конструктор родителя
    public LogoutTask(Context context) {
    	super(context);
    }
    
	@Override
	protected Request getRequest(){
		return new Request(Method.LOGOUT);
	}

	@Override
	protected void onTaskFinished(Response response){
		// The analytics event is tracked only after a successful response, so a failed logout is
		// never counted.
		if (!response.isSuccess()){
		    MessageBox.show(R.string.error_logout, Icon.NONE);
		} else {
			AnalyticsTracker.trackEvent(context, AnalyticsTracker.AnalyticsEvent.LOGOUT);
		}
	}
	
	@Override
	protected ProgressDialog showProgressDialog(){
		// The dialog title is the logout string, with an empty message.
		String msg = context.getResources().getString(R.string.logout);
        return ProgressDialog.show(context, msg, "");
	}
}
