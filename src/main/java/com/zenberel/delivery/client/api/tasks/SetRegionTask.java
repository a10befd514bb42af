/*
 * Asks the server to switch region through SET_REGION, under a progress dialog titled with the
 * setting-region text. On success it records the same regionId in the ServerSettings singleton and
 * asks the current region to update. On failure it shows an error message box and leaves the
 * settings unchanged.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import org.json.JSONObject;

public class SetRegionTask extends BaseTask {
    
    /**
     * Sent as region_id and written to ServerSettings on success, so the requested and stored ids
     * always match.
     */
    private long regionId;
    
    public SetRegionTask(long regionId, Context context) {
        super(context);
        this.regionId = regionId;
    }

    @Override
    protected Request getRequest() {
        Request request = new Request(Method.SET_REGION);
        JSONObject obj = new JSONObject();
        try {
            obj.put("region_id", regionId);
            Request.JsonPartDescription p = new Request.JsonPartDescription(obj.toString());
            request.addPart(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    protected ProgressDialog showProgressDialog() {
        return ProgressDialog.show(context, context.getResources().getString(R.string.setting_region), "");
    }

    @Override
    protected void onTaskFinished(Response response) {
        // The failure path shows the error with no icon and does not touch the stored region id.
        if (!response.isSuccess()) {
            MessageBox.show(R.string.error_setting_region, Icon.NONE);
        }
        else {
            // The id is stored first, so getCurrentRegion is read after the change; if it returns
            // null, no update call is made.
            ServerSettings.getInstance().setCurrentRegionId(regionId);
            if (ServerSettings.getInstance().getCurrentRegion() != null)
                ServerSettings.getInstance().getCurrentRegion().update(true);
        }
    }
    
}
