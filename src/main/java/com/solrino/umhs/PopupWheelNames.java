/*
 * Shows a wheel picker over GlobalData.procedureName and returns the chosen name to the calling
 * activity under the "selected" extra with result code 1. The wheel opens at index 2, and name is
 * set only by the change listener.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PopupWheelNames extends Activity {
	WheelView wheelView;
	String name, nothing;
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.namespopup);
		button = (Button) findViewById(R.id.SubmitBtn);
		button.setText("Done");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the wheel was never turned, the item it shows first is returned, matching
				// setCurrentItem(2) below.
				if (name == null) {
					name = GlobalData.procedureName[2];
				}
				Intent i = new Intent(getApplicationContext(), Preparations.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("selected", name);

				setResult(1, i);
				finish();
			}
		});

		wheelView = (WheelView) findViewById(R.id.wheel);
		ArrayWheelAdapter<String> awa = new ArrayWheelAdapter<String>(this, GlobalData.procedureName);
		wheelView.setViewAdapter(awa);

		wheelView.setCurrentItem(2);

		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes the same array that backs the adapter, so the name matches the
				// visible item.
				name = GlobalData.procedureName[newValue];
			}
		});

	}
}
