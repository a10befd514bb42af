package com.zenberel.delivery.client.model;

import java.util.List;

/**
 * An updatable model that holds a list of items.
 */
public abstract class UpdatableList<T> extends UpdatableModel {

    public abstract List<T> getItems();

    /**
     * A list not loaded yet counts as empty too.
     */
    @Override
    public boolean isEmpty() {
        return getItems() == null || getItems().isEmpty();
    }
}
