/*
 * Debug screen whose only content is a thank-you fragment, installed through the base activity's
 * fragment-switching helper as soon as the activity is created.
 */
package com.zenberel.delivery.client.ui.debug;

import android.os.Bundle;

import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.thank_you_screen.ThankYouFragment;

public class TestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCurrentFragment(new ThankYouFragment(), false, true, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
