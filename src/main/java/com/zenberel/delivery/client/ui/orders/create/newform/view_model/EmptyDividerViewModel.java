/*
 * Same shape as the big divider row, differing only in the constant that getType returns.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_model;

import com.zenberel.delivery.client.R;

public class EmptyDividerViewModel extends AbstractOrderCreateViewModel {

    public EmptyDividerViewModel() {
        super(null);
    }

    @Override
    public int getType() {
        return R.id.empty_divider_vh;
    }

    @Override
    public void setAllFieldsVisible() {
    }
}
