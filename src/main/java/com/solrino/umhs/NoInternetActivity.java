package com.solrino.umhs;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown on a first launch without a connection: the data can only be loaded from the service.
 */
public class NoInternetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nointernet);
	}
}
