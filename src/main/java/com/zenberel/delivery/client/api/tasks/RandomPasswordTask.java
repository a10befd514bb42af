/*
 * Asks the server for a generated password and shows it to the user inside a suggestion message.
 * The request carries no body. The second constructor forwards a showErrors flag to BaseTask,
 * while the first relies on BaseTask's default. A failed call shows nothing from this class.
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
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomPasswordTask extends BaseTask {

    //Конструктор должен принимать Context, который передаем в конструктор родителя
    public RandomPasswordTask(Context context) {
    	super(context);
    }
    
    public RandomPasswordTask(Context context, boolean showErrors) {
        super(context, showErrors);
    }
    
	@Override
	protected Request getRequest(){
		return new Request(Method.RANDOM_PASSWORD);
	}

	@Override
	protected ProgressDialog showProgressDialog(){
		String msg = context.getResources().getString(R.string.update);
        return ProgressDialog.show(context, msg, "");
	}
	
	@Override
	protected void onTaskFinished(Response response){
		if (response.isSuccess()){
			JSONObject json = response.getJson();
			// If the "password" key is missing, the exception is only printed and no message box
			// appears.
			try {
				String password = ParseUtils.objToStr(json.get("password"));
				// The password is inserted into the formatted string resource, so the resource
				// must contain a placeholder for it.
				MessageBox.show(context.getString(R.string.it_is_better_to_use_such_password_format, password), Icon.NONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
