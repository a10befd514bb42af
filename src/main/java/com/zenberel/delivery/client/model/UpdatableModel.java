package com.zenberel.delivery.client.model;

import android.os.AsyncTask;

import com.activeandroid.sebbia.Model;
import com.zenberel.delivery.client.api.Api;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.utils.AppExecutors;
import com.zenberel.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A stored model that refreshes itself from the server. update runs getUpdateRequest through Api
 * on a background thread, hands a successful response to parseAndSave there, and then tells the
 * listeners on the main thread. Listeners are held strongly until removed.
 */
public abstract class UpdatableModel extends Model implements UpdatableInterface {

    /**
     * Whether the update now running was forced. Paged lists read it to start again from the
     * first page; it is false again once the update has finished.
     */
    protected boolean forceUpdate;

    private long lastUpdated;

    private boolean updateInProgress;

    private final List<UpdateListener> listeners = new ArrayList<>();

    public UpdatableModel() {
        super();
    }

    protected abstract Request getUpdateRequest();

    /**
     * Called on a background thread with a successful response only.
     */
    protected abstract void parseAndSave(Response response) throws JSONException;

    /**
     * How long, in milliseconds, a successful update stays fresh. 0 means always stale.
     */
    protected abstract long getUpdatePeriod();

    /** A forced update asked for while another ran; it runs once that one has finished. */
    private boolean forcedUpdatePending;

    /**
     * Starts an update unless one is running already; a forced one then follows it, since its
     * request may differ (a new search, say). Without force it runs only when needsUpdate says so.
     * Listeners get updateStarted at once, with the force flag, and onUpdated when the request is
     * done.
     */
    @Override
    public void update(boolean force) {
        if (updateInProgress) {
            forcedUpdatePending |= force;
            return;
        }
        if (!force && !needsUpdate()) {
            return;
        }
        updateInProgress = true;
        forceUpdate = force;
        for (UpdateListener listener : getListeners()) {
            listener.updateStarted(this, force);
        }
        new UpdateTask().executeOnExecutor(AppExecutors.networkIO());
    }

    @Override
    public boolean isUpdateInProgress() {
        return updateInProgress;
    }

    @Override
    public void setLastUpdated(long timestamp) {
        lastUpdated = timestamp;
    }

    @Override
    public long getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public boolean needsUpdate() {
        return System.currentTimeMillis() - getLastUpdated() >= getUpdatePeriod();
    }

    /**
     * A single model counts as holding data; lists override this.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void addListener(UpdateListener<? extends UpdatableInterface> listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A snapshot, so a listener may remove itself from within its callback.
     */
    private List<UpdateListener> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Tells the listeners that an update finished: successfully when there are no errors. Called
     * on the main thread.
     */
    protected void reportUpdateFinish(List<Error> errors) {
        boolean success = errors.isEmpty();
        for (UpdateListener listener : getListeners()) {
            listener.onUpdated(this, success, errors);
        }
    }

    private class UpdateTask extends AsyncTask<Void, Void, List<Error>> {
        @Override
        protected List<Error> doInBackground(Void... voids) {
            Response response = Api.execute(getUpdateRequest());
            // A failure always carries at least one error, since reportUpdateFinish counts an
            // empty list as success.
            if (!response.isSuccess()) {
                return response.getErrors().isEmpty() ? Error.getErrorList(Error.UNEXPECTED_ERROR) : response.getErrors();
            }
            try {
                parseAndSave(response);
            } catch (Exception e) {
                Log.e("Failed to parse server response", e);
                return Error.getErrorList(Error.UNEXPECTED_ERROR);
            }
            return response.getErrors();
        }

        @Override
        protected void onPostExecute(List<Error> errors) {
            if (errors.isEmpty()) {
                setLastUpdated(System.currentTimeMillis());
            }
            updateInProgress = false;
            forceUpdate = false;
            reportUpdateFinish(errors);
            if (forcedUpdatePending) {
                forcedUpdatePending = false;
                update(true);
            }
        }
    }

    /**
     * Callbacks of an update, on the main thread.
     */
    public interface UpdateListener<T extends UpdatableInterface> {
        void onUpdated(T model, boolean success, List<Error> errors);

        void updateStarted(T model, boolean forced);
    }
}
