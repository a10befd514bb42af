/*
 * Switches the orders screen between two alternative empty-state views so that at most one is
 * visible, and inside the newer view shows the buyout button only for a user allowed to buy out.
 */
package com.zenberel.delivery.client.ui.orders.list;

import android.view.View;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.model.User;

public class EmptyOrdersView {
    private View oldView;
    private View newView;

    private View regularButton;
    private View simpleOrderButton;
    private View buyoutOrderButton;

    public EmptyOrdersView(View oldView,
                           View newView,
                           View regularButton,
                           View simpleOrderButton,
                           View buyoutOrderButton) {
        this.oldView = oldView;
        this.newView = newView;
        this.regularButton = regularButton;
        this.simpleOrderButton = simpleOrderButton;
        this.buyoutOrderButton = buyoutOrderButton;
    }

    /**
     * shouldShow false hides both views whatever the other arguments; otherwise newEmptyOrderView
     * chooses which single view is visible, and only the newer view gets its buyout button
     * updated.
     */
    public void updateVisibility(boolean shouldShow, User user, boolean newEmptyOrderView) {
        if (shouldShow) {
            if (newEmptyOrderView) {
                oldView.setVisibility(View.GONE);
                newView.setVisibility(View.VISIBLE);

                // A null user counts as not allowed, so the buyout button is hidden.
                boolean buyoutAllowed = user != null && user.isBuyoutAllowed();
                newView.findViewById(R.id.createBuyoutOrderButton).setVisibility(buyoutAllowed ? View.VISIBLE : View.GONE);
            } else {
                oldView.setVisibility(View.VISIBLE);
                newView.setVisibility(View.GONE);
            }
        } else {
            oldView.setVisibility(View.GONE);
            newView.setVisibility(View.GONE);
        }
    }
}
