/*
 * Shows an expandable list for the procedure named in the "name" extra, with one group per
 * preparation type and the children "Summary (with video)" and "Schedule" under each group. It
 * picks the procedure's index and splits that entry's type string on "|" into temp. The per-group
 * children and the index are stored in GlobalData.preparechilds and GlobalData.prepareid before
 * ListExpandableAdapter1 is created with only this activity. A child click opens the summary
 * screen or, depending on a flag in the default shared preferences, the preparations screen or an
 * alert.
 */
package com.solrino.umhs;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrino.umhs.adapters.ListExpandableAdapter1;

public class PrepartionDetails extends ExpandableListActivity implements View.OnClickListener {
	ExpandableListView	expandableListView;
	Button				mainButton, proceduresButton, locationsButton, physiciansButton, backButton, audioButton;
	TextView			title;
	SQLiteDatabase		myDataBase;
	int					width;
	String				name;
	String[]			temp;
	/**
	 * Stays 0 when no procedure with a non-blank type matches the name, so entry 0's types are
	 * used instead.
	 */
	int					id		= 0;
	Typeface			tf;
	DisplayMetrics		metrics;
	Intent				myIntent;
	/**
	 * Built once in onCreate and reused by every Schedule click that finds a procedure already
	 * saved; its OK button cancels the stored dialog.
	 */
	AlertDialog.Builder	builder1;

	AlertDialog			alertDialog1;
	String[]			tempvideo	= { "" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proceduredetails);
		initialise();
		setlisteners();
		builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("You have already added a procedure.");

		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog1.cancel();

			}
		});

		alertDialog1 = builder1.create();

		myIntent = getIntent();
		name = myIntent.getExtras().getString("name");
		// The last matching index with a non-blank type wins. For example, if the name matches
		// indexes 3 and 5 and entry 5 is blank, id becomes 3.
		for (int l = 0; l < GlobalData.procedureName.length; l++) {
			if (name.equalsIgnoreCase(GlobalData.procedureName[l])) {
				if (!GlobalData.prepare_type[l].trim().equalsIgnoreCase("")) {
					id = l;
				}

			}
		}
		if (!GlobalData.prepare_type[id].trim().equalsIgnoreCase("")) {
			// Both branches split on an escaped pipe: "A|B" yields two groups and "A" yields one.
			if (GlobalData.prepare_type[id].contains("|")) {
				temp = GlobalData.prepare_type[id].split("\\|");
			}
			else {
				temp = GlobalData.prepare_type[id].split("\\|");
			}
		}
		// Every group shares one children array object; two types give [[Summary…, Schedule],
		// [Summary…, Schedule]].
		String[][] preparechilds = new String[temp.length][];
		String[] children = { "Summary (with video)", "Schedule" };
		for (int y = 0; y < temp.length; y++) {
			preparechilds[y] = children;
		}
		GlobalData.preparechilds = preparechilds;
		GlobalData.prepareid = id;

		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText(name);
		proceduresButton.setBackgroundResource(R.drawable.procedures);

		expandableListView = getExpandableListView();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Pixel width of the screen, used to put the group indicator at the right edge, between
		// width minus 50dp and width minus 10dp.
		width = metrics.widthPixels;
		if (GlobalData.procedureName.length > 0) {
			expandableListView.setAdapter(new ListExpandableAdapter1(this));
			expandableListView.setIndicatorBounds(width - getPixelsFromDips(50), width - getPixelsFromDips(10));

			expandableListView.setDividerHeight(3);

		}
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning false leaves expanding and collapsing of groups to the list itself.
				return false;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupPosition indexes temp, so the preparation name sent is this group's type;
				// "pos" also passes the index, and the "fromdetails" action marks where the screen
				// was opened from.
				if (childPosition == 0) {
					Intent i = new Intent(getApplicationContext(), SummaryDetails.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.putExtra("name", name);
					i.putExtra("prparename", temp[groupPosition]);
					i.putExtra("pos", groupPosition);
					i.setAction("fromdetails");
					startActivity(i);
					finish();
				}
				else if (childPosition == 1) {
					// A value of 0 (also the default when the key is absent) means no procedure is
					// saved yet, so Preparations opens; any other value shows the "already added"
					// alert.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					int isprpresent = preferences.getInt("isprrocedureset", 0);
					if (isprpresent == 0) {
						Intent ii = new Intent(getApplicationContext(), Preparations.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						ii.putExtra("name", name);
						ii.putExtra("prparename", temp[groupPosition]);
						ii.setAction("fromdetails");
						startActivity(ii);
						finish();
					}
					else {
						alertDialog1.show();
					}
				}

				// Returning false reports the click as not consumed.
				return false;
			}
		});
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// keep only the expanded group open
				for (int i = 0; i < GlobalData.procedureName.length; i++) {
					if (i != groupPosition) {
						expandableListView.collapseGroup(i);
					}
				}
			}
		});

	}

	private void setlisteners() {
		// proceduresButton gets no listener; it only receives the highlighted background as the
		// current section.
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView1);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		backButton = (Button) findViewById(R.id.backBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.backBtn:
			Intent ii = new Intent(getApplicationContext(), Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(ii);
			finish();
			break;
		// Opens PreparationEdit only when the saved-procedure flag is nonzero; otherwise the click
		// does nothing.
		case R.id.procedures_procinfoButton:
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int isprpresent = preferences.getInt("isprrocedureset", 0);
			if (isprpresent != 0) {
				Intent i = new Intent(getApplicationContext(), PreparationEdit.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;

		case R.id.homeBtn:
			Intent iii = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(iii);
			finish();
			break;
		case R.id.physiciansBtn:
			Intent iiii = new Intent(getApplicationContext(), Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(iiii);
			finish();
			break;
		case R.id.locationBtn:
			Intent ii1 = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(ii1);
			finish();
			break;

		case R.id.audioBtn:
			Intent audio = new Intent(getApplicationContext(), Audio.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(audio);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 50dp gives
	 * 100.5, which becomes 100, and 10dp gives 20.5, which becomes 20.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}
}
