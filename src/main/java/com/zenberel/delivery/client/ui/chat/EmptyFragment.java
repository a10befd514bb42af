/*
 * Fragment that adds nothing to BaseFragment beyond an empty analytics screen name.
 */
package com.zenberel.delivery.client.ui.chat;

import com.zenberel.delivery.client.ui.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    protected String getAnalyticsScreenName() {
        return "";
    }
}
