/*
 * Shows a wheel of preparation types for the procedure passed in the "name" extra and returns the
 * pick under "selected" with result code 1. The types come from the GlobalData.prepare_type entry
 * at the index where procedureName matches without regard to case. temp holds those items and
 * serves the adapter, the change listener and the Done button alike.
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

public class PopupWheelTypes extends Activity {
	WheelView wheelView;
	String name, nothing, proname;
	Button button;
	String[] temp = null;
	Intent myIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typespopup);
		button = (Button) findViewById(R.id.SubmitBtn);
		button.setText("Done");
		myIntent = getIntent();
		// The starting intent has to carry a "name" extra, because proname is compared against
		// every procedure name in the loop below.
		proname = myIntent.getExtras().getString("name");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Preparations.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// name is set only when the wheel moves; unturned, the shown item of a filled wheel is taken.
				if (name == null && temp != null) {
					name = temp[wheelView.getCurrentItem()];
				}
				i.putExtra("selected", name);
				setResult(1, i);
				finish();
			}
		});

		wheelView = (WheelView) findViewById(R.id.wheeltypes);
		// Each match replaces temp and the adapter, so if several names match the last one wins.
		// With no match temp stays null, no adapter is set, and Done returns a null "selected".
		for (int j = 0; j < GlobalData.procedureName.length; j++) {
			if (proname.equalsIgnoreCase(GlobalData.procedureName[j])) {
				if (GlobalData.prepare_type[j].contains("|")) {
					// split takes a regex, so the pipe is escaped: "A|B" gives two wheel items,
					// while a value without a pipe becomes one item in the else branch.
					temp = GlobalData.prepare_type[j].split("\\|");
					ArrayWheelAdapter<String> awa = new ArrayWheelAdapter<String>(this, temp);
					wheelView.setViewAdapter(awa);
				}
				else {
					temp = new String[] { GlobalData.prepare_type[j] };
					ArrayWheelAdapter<String> awa = new ArrayWheelAdapter<String>(this, temp);
					wheelView.setViewAdapter(awa);
				}

			}
		}
		wheelView.setCurrentItem(2);
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				name = temp[newValue];

			}
		});

	}
}
