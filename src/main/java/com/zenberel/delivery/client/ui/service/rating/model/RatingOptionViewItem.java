package com.zenberel.delivery.client.ui.service.rating.model;

import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

/**
 * One rating reason as shown in the list, with its selection state.
 */
public class RatingOptionViewItem extends AbstractViewModel {
    private String id;
    private String reason;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The rating list has a single row kind.
     */
    @Override
    public int getType() {
        return 0;
    }
}
