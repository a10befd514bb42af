/*
 * Hosts the step-based order form: passes the estimated price from the launching intent to a
 * CreateOrderPagerFragment and forwards forceUpdate to it.
 */
package com.zenberel.delivery.client.ui.orders.create.oldform;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.orders.create.BaseCreateOrderActivity;

public class OrderCreateViewPagerActivity extends BaseCreateOrderActivity {

    private CreateOrderPagerFragment newOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra uses the fragment's argument key; a missing extra gives 0.
        newOrderFragment = CreateOrderPagerFragment.newItem(getIntent().getLongExtra("ARGUMENT_ORDER_EST_PRICE", 0));
        setCurrentFragment(newOrderFragment,false,true);
    }


    @Override
    public void forceUpdate() {
        newOrderFragment.forceUpdate();
    }
}
