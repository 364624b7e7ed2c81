package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Popup wheels for choosing the procedure date, starting on today. The day wheel offers only the
 * days of the chosen month and year; a day past a new month's end moves to its last day. It
 * returns the day of month, the month's full name and the four-digit year under "day", "month"
 * and "year" with result code 1.
 */
public class PopupWheelDate extends Activity {
	WheelView dayWheel, monthWheel, yearWheel;
	Button button;
	String[] days = new String[31];
	String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };
	String[] years = new String[10];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepopup);
		Calendar calendar = Calendar.getInstance();
		for (int d = 0; d < days.length; d++) {
			days[d] = String.valueOf(d + 1);
		}
		for (int y = 0; y < years.length; y++) {
			years[y] = String.valueOf(calendar.get(Calendar.YEAR) + y);
		}
		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		monthWheel.addChangingListener(monthChanged);
		yearWheel.addChangingListener(monthChanged);
		updateDays();

		button = (Button) findViewById(R.id.SubmitBtn);
		button.setText("Done");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("day", days[dayWheel.getCurrentItem()]);
				i.putExtra("month", months[monthWheel.getCurrentItem()]);
				i.putExtra("year", years[yearWheel.getCurrentItem()]);
				setResult(1, i);
				finish();
			}
		});
	}

	/** Gives the day wheel the chosen month's days; the wheel keeps its day or moves to the last. */
	void updateDays() {
		Calendar month = Calendar.getInstance();
		month.set(Integer.parseInt(years[yearWheel.getCurrentItem()]), monthWheel.getCurrentItem(), 1);
		dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, Arrays.copyOf(days, month.getActualMaximum(Calendar.DAY_OF_MONTH))));
	}
}
