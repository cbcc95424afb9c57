package main.activities;

import android.os.Bundle;

import main.R;

/**
 * Displays the customer-support layout with the support title in the action bar and no other
 * behaviour.
 */
public class ContactCustomerSupportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_customer_support_activity);
		setActionBar(R.string.support, -1, true, -1);
	}
}
