/*
 * Contract for a model that refreshes itself, records when it was last updated, notifies
 * registered listeners, and reports whether it is empty or due for an update.
 */
package com.zenberel.delivery.client.model;

public interface UpdatableInterface {

    public void update(boolean showDialog);
    public boolean isUpdateInProgress();

    public void setLastUpdated(long timestamp);
    public long getLastUpdated();

    public void addListener(UpdatableModel.UpdateListener<? extends UpdatableInterface> listener);
    public void removeListener(UpdatableModel.UpdateListener listener);

    public boolean isEmpty();

    public boolean needsUpdate();
}
