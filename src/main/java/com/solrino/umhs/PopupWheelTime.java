/*
 * Fills three wheels from fixed label arrays and, on Done, returns the wheels' positions rather
 * than their labels, so callers get numbers they can compute with.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Popup wheels for choosing the procedure time on a 12-hour clock. It returns "hour" (1 to 12),
 * "min" (0 to 59) and "am" (0 for AM, 1 for PM) with result code 1.
 */
public class PopupWheelTime extends Activity {
	WheelView hourWheel, minWheel, amWheel;
	Button button;
	String[] hours = new String[12];
	String[] mins = new String[60];
	String[] ampm = { "AM", "PM" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timepopup);
		// Index 0 shows the label 1, so index 11 shows 12; adding one to the index on Done gives
		// back the shown hour.
		for (int h = 0; h < hours.length; h++) {
			hours[h] = String.valueOf(h + 1);
		}
		for (int m = 0; m < mins.length; m++) {
			// Minutes under ten get a leading zero for display, as 05; the returned min is the
			// bare index, so 5.
			mins[m] = m < 10 ? "0" + m : String.valueOf(m);
		}
		hourWheel = (WheelView) findViewById(R.id.hour);
		hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, hours));
		minWheel = (WheelView) findViewById(R.id.mins);
		minWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mins));
		amWheel = (WheelView) findViewById(R.id.ampm);
		amWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, ampm));

		button = (Button) findViewById(R.id.SubmitBtn);
		button.setText("Done");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("hour", hourWheel.getCurrentItem() + 1);
				i.putExtra("min", minWheel.getCurrentItem());
				// AM is index 0 and PM index 1, following the order of the ampm labels.
				i.putExtra("am", amWheel.getCurrentItem());
				setResult(1, i);
				finish();
			}
		});
	}
}
