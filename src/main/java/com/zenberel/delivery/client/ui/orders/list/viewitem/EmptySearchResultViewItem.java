/*
 * List item with no data that reports the empty_search_result_vh id as its view type.
 */
package com.zenberel.delivery.client.ui.orders.list.viewitem;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.ui.base.adapter.AbstractViewModel;

public class EmptySearchResultViewItem extends AbstractViewModel {
    @Override
    public int getType() {
        return R.id.empty_search_result_vh;
    }
}
