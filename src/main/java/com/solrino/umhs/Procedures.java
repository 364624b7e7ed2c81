/*
 * Shows every procedure from GlobalData as an expandable group and routes taps to other screens.
 * onCreate builds two reusable dialogs and styles the title. It attaches ListExpandableAdapter
 * only when GlobalData.procedureName has entries. Child taps are dispatched by position. The first
 * child opens Information. The preparation children lead to PrepartionDetails, Preparations,
 * ColonCleansing or the "already added" dialog, decided by GlobalData.childs,
 * GlobalData.prepare_type and the integer preference isprrocedureset. Every navigation starts the
 * next screen with FLAG_ACTIVITY_NO_HISTORY and finishes this one, so neither stays on the back
 * stack.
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

import com.solrino.umhs.adapters.ListExpandableAdapter;

/*
 Lists the procedures in an expandable list. Each procedure expands into
 information and preparation entries; the preparation entries open the
 preparation details or the preparation selection depending on whether a
 procedure has already been set.
 */
public class Procedures extends ExpandableListActivity implements 
View.OnClickListener {
	TextView title;
	Button physiciansButton, locationsButton, mainButton, proceduresButton,
			procdayButton, procmonthButton, procyearButton, myprocedureButton,
			audioButton;
	SQLiteDatabase myDataBase;

	/**
	 * Both dialogs are built once in onCreate and only shown from listeners. alertDialog is shown
	 * when no procedure is set; alertDialog1 is shown when a procedure is already set and the
	 * tapped group has no preparation type.
	 */
	AlertDialog alertDialog, alertDialog1;
	AlertDialog.Builder builder, builder1;
	Typeface tf;
	ExpandableListView expandableListView;
	DisplayMetrics metrics = null;
	/**
	 * Screen width in pixels, read once in onCreate and used only to place the group indicator.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.procedures);
		// initialise must run before setlisteners and before title or proceduresButton are styled,
		// since both rely on the views it looks up.
		initialise();
		setlisteners();
		builder = new AlertDialog.Builder(this);
		builder.setMessage("No Procedures Available, Please select the Procedure to View");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The listener reads alertDialog only when clicked, and by then create() below has
				// assigned it.
				alertDialog.cancel();

			}
		});

		alertDialog = builder.create();

		builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("You have already added a procedure.");

		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog1.cancel();

			}
		});

		alertDialog1 = builder1.create();

		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Procedures");
		proceduresButton.setBackgroundResource(R.drawable.procedures);
		// The list view comes from ExpandableListActivity, so the procedures layout must contain a
		// list with the id that activity expects.
		expandableListView = getExpandableListView();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;

				// With no procedure names the list gets no adapter and stays empty, yet the
				// listeners below are still attached.
				if (GlobalData.procedureName.length > 0) {
					expandableListView
					.setAdapter(new ListExpandableAdapter(Procedures.this));
					// Places the group indicator near the right edge. getPixelsFromDips multiplies
					// by density, so at density 2.0 on a 720 px wide screen the bounds are 620 to
					// 700 px.
					expandableListView.setIndicatorBounds(
							width - getPixelsFromDips(50), width
							- getPixelsFromDips(10));
					expandableListView.setDividerHeight(3);
					
				}
				expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves expanding and collapsing to the list's default
						// handling, which in turn fires the expand listener below.
						return false;
					}
				});
				
				expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id) {

						// Child labels for the tapped group; only their count is used, to tell a
						// two-child group from longer ones.
						String tempdata[] = GlobalData.childs[groupPosition];
						System.out.println(tempdata.length);
						// Position 0 always opens Information for the tapped procedure.
						if (childPosition == 0) {
							Intent i = new Intent(getApplicationContext(),
									Information.class)
									.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							i.putExtra("name", GlobalData.procedureName[groupPosition]);
							startActivity(i);
							finish();

						} else if (childPosition == 1) {
							// Position 1 is the preparation entry only in two-child groups. In
							// longer groups it opens ColonCleansing instead, and position 2
							// becomes the preparation entry.
							if (tempdata.length == 2) {
								
							
							
							SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							// A value of 0, which is also the default when the key was never
							// written, means no procedure has been set yet.
							int isprpresent=sp.getInt("isprrocedureset", 0);
							if(isprpresent==0){
							
							// A non-blank prepare_type sends the user to PrepartionDetails along
							// with the group index. A blank one sends them to Preparations to pick
							// a preparation.
							if(!GlobalData.prepare_type[groupPosition].trim().equalsIgnoreCase("")){
							Intent i = new Intent(getApplicationContext(),
									PrepartionDetails.class)
									.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							i.putExtra("name", GlobalData.procedureName[groupPosition]);
							i.putExtra("groupposition", groupPosition);
							i.setAction("fromselected");
							startActivity(i);
							finish();
							
							}else {
								Intent intent = new Intent(getApplicationContext(), Preparations.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.putExtra("name",GlobalData.procedureName[groupPosition]);
								intent.setAction("fromselected");
								startActivity(intent);
								finish();
							}
						}else{
							// Once a procedure is set, a blank prepare_type no longer leads to
							// Preparations. Instead the dialog saying a procedure was already
							// added is shown, and the user stays on this screen.
							if(!GlobalData.prepare_type[groupPosition].trim().equalsIgnoreCase("")){
							Intent i = new Intent(getApplicationContext(),
									PrepartionDetails.class)
									.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							i.putExtra("name", GlobalData.procedureName[groupPosition]);
							i.putExtra("groupposition", groupPosition);
							i.setAction("fromselected");
							startActivity(i);
							finish();
							}else{
								alertDialog1.show();
							}
						}
						
						}else{
							// Reached for position 1 when the group has a number of children other
							// than two.
							Intent i = new Intent(getApplicationContext(),
									ColonCleansing.class)
									.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							i.putExtra("name", GlobalData.procedureName[groupPosition]);
							startActivity(i);
							finish();
						}

						} else if (childPosition == 2) {
							// Makes the same choice as the position-1 branch: the preference and
							// prepare_type decide between PrepartionDetails, Preparations and
							// alertDialog1.
							SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							int isprpresent=sp.getInt("isprrocedureset", 0);
							if(isprpresent==0){
								
								if(!GlobalData.prepare_type[groupPosition].trim().equalsIgnoreCase("")){
								Intent i = new Intent(getApplicationContext(),
										PrepartionDetails.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								i.putExtra("name", GlobalData.procedureName[groupPosition]);
								i.putExtra("groupposition", groupPosition);
								i.setAction("fromselected");
								startActivity(i);
								finish();
								}else{
									Intent intent = new Intent(getApplicationContext(), Preparations.class)
											.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									intent.putExtra("name",GlobalData.procedureName[groupPosition]);
									intent.setAction("fromselected");
									startActivity(intent);
									finish();
								}
								}else{
									if(!GlobalData.prepare_type[groupPosition].trim().equalsIgnoreCase("")){
										Intent i = new Intent(getApplicationContext(),
												PrepartionDetails.class)
												.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										i.putExtra("name", GlobalData.procedureName[groupPosition]);
										i.putExtra("groupposition", groupPosition);
										i.setAction("fromselected");
										startActivity(i);
										finish();
										}else {
											alertDialog1.show();
										}
								}
						}

						// Positions above 2 do nothing, and false is returned in every case,
						// including after another screen was started.
						return false;
					}
				});
				expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// keep only one group expanded at a time
						for (int i = 0; i < GlobalData.procedureName.length; i++) {

							if (i != groupPosition) {
								expandableListView.collapseGroup(i);
							}
						}
					}
				});
		
	}

	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		myprocedureButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView1);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		procdayButton = (Button) findViewById(R.id.proceduredaybtn);
		procmonthButton = (Button) findViewById(R.id.proceduremonthbtn);
		procyearButton = (Button) findViewById(R.id.procedureyearbtn);
		myprocedureButton = (Button) findViewById(R.id.procedures_procinfoButton);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.physiciansBtn:
			i = new Intent(getApplicationContext(), Physicians.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();

			break;
		case R.id.locationBtn:
			i = new Intent(getApplicationContext(), LocationsMap.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();

			break;
		case R.id.homeBtn:
			i = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();

			break;
		// Checks the same isprrocedureset preference as the child taps. A value of 0 shows
		// alertDialog asking the user to select a procedure; any other value opens
		// PreparationEdit.
		case R.id.procedures_procinfoButton:
			SharedPreferences sp1=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			int isprpresent=sp1.getInt("isprrocedureset", 0);
			if(isprpresent==0){
				alertDialog.show();
			}else{
				Intent intent = new Intent(getApplicationContext(), PreparationEdit.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.audioBtn:
			i = new Intent(getApplicationContext(), Audio.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();

			break;

		default:
			break;
		}
	}

	/**
	 * Converts dp to pixels. Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at
	 * density 1.5 gives 15.5, which becomes 15.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

}
