/*
 * Runs one API request off the main thread and routes the result back. onPreExecute shows the
 * subclass's optional progress dialog, and doInBackground builds the request and runs it through
 * Api.execute. onPostExecute hides the dialog, shows an offline message if allowed, calls
 * onTaskFinished and then notifies listeners. Listeners are held weakly, so any that are no longer
 * referenced elsewhere are skipped rather than removed. Subclasses supply the request, the dialog
 * and the completion handling.
 */
package com.zenberel.delivery.client.api.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask<Void, Void, Response> {
    protected abstract Request getRequest();
    protected abstract ProgressDialog showProgressDialog();
    protected abstract void onTaskFinished(Response response);
    private ProgressDialog dialog;
    protected Context context;
    /**
     * Weak references, so a registered screen is not kept alive by the task.
     */
    private List<WeakReference<OnTaskListener>> taskListeners = new ArrayList<WeakReference<OnTaskListener>>();
    /**
     * Controls only the offline-connection message shown in onPostExecute.
     */
    protected boolean showErrors = true;

    public BaseTask(Context context) {
        this.context = context;
    }

    public BaseTask(Context context, boolean showErrors) {
        this.context = context;
        this.showErrors = showErrors;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        dialog = showProgressDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Runs on a worker thread, so a subclass's getRequest must not touch views.
     */
    protected Response doInBackground(Void... v) {
        return Api.execute(getRequest());
    }

    public void addOnTaskListener(OnTaskListener listener) {
        synchronized (this) {
            taskListeners.add(new WeakReference<OnTaskListener>(listener));
        }
    }

    public void removeOnTaskListener(OnTaskListener listener) {
        synchronized (this) {
            // The index steps back after a removal so that the entry shifted into this slot is
            // still checked; cleared references are left in place.
            for (int i = 0; i < taskListeners.size(); i++) {
                WeakReference reference = taskListeners.get(i);
                if ((reference != null) && (reference.get() != null)) {
                    Object obj = reference.get();
                    if (obj.equals(listener)) {
                        taskListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the NO_CONNECTION error gets a generic message here; other failures are left to
        // onTaskFinished and the listeners.
        if (showErrors && response.getErrors().contains(Error.NO_CONNECTION)) {
            MessageBox.show(R.string.error, R.string.offline_mode_check_connection, Icon.NONE);
        }
        // Subclass handling runs before the listeners are told.
        onTaskFinished(response);
        notifyListeners(response);
    }

    private void notifyListeners(Response response) {
        // Iterates over a copy so a listener can add or remove listeners during its callback;
        // success decides between onTaskComplete and onTaskFailed.
        for (WeakReference<OnTaskListener> reference : new ArrayList<WeakReference<OnTaskListener>>(taskListeners)) {
            if ((reference != null) && (reference.get() != null)) {
                if (response.isSuccess()) {
                    reference.get().onTaskComplete(response);
                } else {
                    reference.get().onTaskFailed(response);
                }
            }
        }
    }
    /**
     * Reads a JSON file from the app assets in one read sized by available(). Any failure yields
     * an empty JSONObject instead of an exception.
     */
    protected JSONObject loadMockedServerResponse(String fileName) {
            try {
                InputStream is = DostavistaClientApplication.getAppContext().getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                return new JSONObject(json);

            } catch (Exception ex) {
                ex.printStackTrace();
                return new JSONObject();
            }

    }
}
