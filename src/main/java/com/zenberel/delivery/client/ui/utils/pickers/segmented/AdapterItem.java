package com.zenberel.delivery.client.ui.utils.pickers.segmented;

/**
 * One segment: its title and whether it is the selected one.
 */
public class AdapterItem {
    private String title;
    private boolean selected;

    public AdapterItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
