/*
 * Shows a confirmation screen for a scheduled item. It reads a procedure name, an optional
 * preparation name and a time in epoch milliseconds from the launching intent, pulls the matching
 * text from the local SQLite database, and prints the time as a 12-hour date line. Both text views
 * are filled once, in onCreate. The OK button sends the first press on this install to Purchase
 * and later presses to MainActivity, and every navigation button finishes this screen.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

public class Summary extends Activity implements View.OnClickListener {
	Button physiciansButton, locationsButton, proceduresButton, homeButton,
			okButton;
	TextView title, summarytv1, summarytv2;
	Typeface tf, tfaddress;
	Intent intent;
	/**
	 * name and sub hold the procedure and preparation extras read in onCreate, and the OK button
	 * forwards them to Purchase.
	 */
	private String name, sub, finalname;
	/**
	 * Scheduled time in epoch milliseconds from the time extra; getLong yields 0 when the extra is
	 * absent.
	 */
	private long dater;
	SQLiteDatabase myDataBase;
	/**
	 * Collects the text of every matching row, each followed by a blank line; with no rows the
	 * second text view shows only its header line.
	 */
	String body = "";
	String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);
		// initialise must run first because setlisteners and the styling below use the view fields
		// it assigns.
		initialise();
		setlisteners();
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		tfaddress = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/arial.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Summary");
		proceduresButton.setBackgroundResource(R.drawable.procedures);
		summarytv1.setTypeface(tfaddress);
		summarytv1.setTextSize(16);
		summarytv2.setTypeface(tfaddress);
		summarytv2.setTextColor(Color.BLACK);
		okButton.setTextColor(Color.WHITE);
		intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extras bundle must be present and must hold a PrepareName string, because sub.trim()
		// runs on it below without a null check.
		name = extras.getString("procdureName");
		sub = extras.getString("PrepareName");
		dater = extras.getLong("time");
		myDataBase = openOrCreateDatabase("demo_adhDbinnew",
				Context.MODE_PRIVATE, null);
		// A blank or whitespace-only preparation name selects the procedure's summary from
		// tblProcedures; any other value selects that preparation's description from
		// tblPreparations.
		if (sub.trim().equalsIgnoreCase("")) {
			Cursor curs = myDataBase
					.rawQuery(
							"SELECT Summary from tblProcedures" + "  where "
									+ "ProcedureName=? ",
							new String[] { String.valueOf(name) });
			if (curs.moveToFirst()) {
				do {
					int des_index = curs.getColumnIndex("Summary");
					String notiDescription = curs.getString(des_index);
					// Stored text marks line breaks with '~', so "Take~Rest" becomes two lines
					// joined by CRLF.
					notiDescription = notiDescription.replaceAll("\\~", "\r\n");
					body += notiDescription + "\n\n";
				} while (curs.moveToNext());
			}
			curs.close();
		} else {
			Cursor curs = myDataBase
					.rawQuery(
							"SELECT Description from tblPreparations" + "  where "
									+ "PreparationName=? ",
							new String[] { sub });
			if (curs.moveToFirst()) {
				do {
					int des_index = curs.getColumnIndex("Description");
					String notiDescription = curs.getString(des_index);
					notiDescription = notiDescription.replaceAll("\\~", "\r\n");
					body += notiDescription + "\n\n";
				} while (curs.moveToNext());
			}
			curs.close();
		}
		myDataBase.close();
		Calendar cal = Calendar.getInstance();
		// Calendar.getInstance uses the device's default time zone, so the printed date and hour
		// are local time.
		cal.setTimeInMillis(dater);

		String month = months[cal.get(Calendar.MONTH)];
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);

		// convert to 12-hour clock
		String amorpm = "AM";
		// Hours 13 to 23 drop by 12 and 12 stays 12, and both read PM; hour 0 reads 12 AM. For
		// example, 15:05 prints as "03:05 PM" and 00:30 as "12:30 AM".
		if (hour >= 12) {
			if (hour > 12)
				hour = hour - 12;
			amorpm = "PM";
		} else if (hour == 0)
			hour = 12;
		String hr, mi;
		// Pads to two digits; for example hour 7 and minute 5 print as 07:05.
		if (hour < 10)
			hr = "0" + hour;
		else
			hr = "" + hour;
		if (min < 10)
			mi = "0" + min;
		else
			mi = "" + min;
		// With a preparation, the date line also gets a heading that names it above the text in
		// the second view; for example, a preparation named Diet adds "Diet Summary: ".
		if (sub.trim().equalsIgnoreCase(""))
			summarytv1.setText("Your " + name + " is scheduled for " + month
					+ " " + day + ", " + year + " at " + hr + ":" + mi + " "
					+ amorpm);
		else
			summarytv1.setText("Your " + name + " is scheduled for " + month
					+ " " + day + ", " + year + " at " + hr + ":" + mi + " "
					+ amorpm + "\n\n" + sub + " Summary: ");
		summarytv2.setText("You will be alerted for the following-\n\n" + body);
	}

	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.titletv);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		okButton = (Button) findViewById(R.id.summarybtn);
		summarytv1 = (TextView) findViewById(R.id.summarytv1);
		summarytv2 = (TextView) findViewById(R.id.summarytv2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summarybtn:

			// A stored 0, or no entry at all, means the OK button has never been pressed on this
			// install.
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			int isFirstsummary = sharedPreferences.getInt("isFirstsummary", 0);
			if (isFirstsummary == 0) {

				editor.putInt("isFirstsummary", 1);
				// commit writes synchronously, so the flag is stored before the next screen
				// starts, and every later press takes the MainActivity path.
				editor.commit();

				Intent i = new Intent(getApplicationContext(), Purchase.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("procedurename", name);
				i.putExtra("preparenamename", sub);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("name", finalname);
				startActivity(i);
				finish();
			}
			break;
		// The remaining buttons open their screens without extras and, like the OK button, finish
		// this activity.
		case R.id.homeBtn:
			Intent i1 = new Intent(getApplicationContext(),
					MainActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
			break;
		case R.id.physiciansBtn:
			Intent i = new Intent(getApplicationContext(), Physicians.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.locationBtn:
			Intent i3 = new Intent(getApplicationContext(),
					LocationsMap.class).setFlags(
					Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i3);
			finish();
			break;
		case R.id.proceduresBtn:
			Intent i4 = new Intent(getApplicationContext(), Procedures.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i4);
			finish();
			break;
		default:
			break;
		}
	}

}
