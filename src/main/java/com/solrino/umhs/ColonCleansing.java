/*
 * Shows the preparation tips for one procedure, chosen by the "name" extra of the launching
 * intent. onCreate binds the views and reads the procedure's TipsImage from tblProcedures in the
 * local database. It decodes that file from GlobalData.Global_imgDownloadDir and sizes it to the
 * screen. It then fills the two text views from the GlobalData tips arrays at the index where
 * procedureName matches. onClick sends each navigation button to another activity and finishes
 * this one.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * It displays the bowel preparation information
 * 
 */
public class ColonCleansing extends Activity implements View.OnClickListener {
	TextView title;
	Button physiciansButton;
	Button locationsButton;
	Button proceduresButton;
	Button backButton;
	Button homeButton;
	private Intent myintent;
	String name;
	TextView colondetail;
	private TextView addonetv;
	TextView additionaltv;
	ImageView adequate1;
	/**
	 * Holds the TipsImage column value and starts empty, so it stays empty when no row matches.
	 */
	String image = "";
	SQLiteDatabase myDataBase;
	Button audioButton;
	Typeface tf, tfaddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colon);

		// initialise must run before setlisteners and before any view is styled, since both use
		// the fields it fills from findViewById; swapping the order would throw
		// NullPointerException.
		initialise();
		setlisteners();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		tfaddress = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/arial.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		proceduresButton.setBackgroundResource(R.drawable.procedures);

		myintent = getIntent();
		// getExtras() returns null when the intent has no extras, so a launch without "name" fails
		// here. The name is later both the SQL parameter and the key matched against
		// GlobalData.procedureName.
		name = myintent.getExtras().getString("name");
		title.setText(name);

		colondetail.setTypeface(tfaddress);

		// Reads 0 when no "density" value has been stored, which sends every image down the
		// fixed-size branch below.
		float density = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).getFloat(
						"density", 0);
		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);

		Cursor c = myDataBase
				.rawQuery(
						"select TipsImage from tblProcedures where ProcedureName=?",
						new String[] { String.valueOf(name) });
		if (c.moveToFirst()) {
			int id_index = c.getColumnIndex("TipsImage");
			image = c.getString(id_index);
			// only the first of several "|"-separated images is shown
			if (image.contains("|")) {
				// The bar is escaped because split takes a regex, where a bare | means
				// alternation; "a.png|b.png" gives "a.png".
				String[] strname = image.split("\\|");
				image = strname[0];
			}
			Bitmap bmp = BitmapFactory.decodeFile(GlobalData.Global_imgDownloadDir + image);
			
			if (bmp != null) {

				// Scaling does not keep the aspect ratio. With density 2 and width 1080, a
				// 900-pixel bitmap is shown as is and a 1200-pixel one becomes 960x400. With
				// density 1 and width 480, every bitmap becomes 400x305.
				if (density > 1) {
					if (bmp.getWidth() < width) {
						adequate1.setImageBitmap(bmp);
					} else {
						adequate1.setImageBitmap(Bitmap.createScaledBitmap(bmp,
								width - 120, 400, false));
					}
				} else {
					adequate1.setImageBitmap(Bitmap.createScaledBitmap(bmp,
							width - 80, 305, false));
				}
			}

		}
		c.close();
		myDataBase.close();
		addonetv.setTypeface(tfaddress);
		// Assumes tipsinfo and tipsdes run parallel to procedureName. The loop does not stop at a
		// match, so among case-insensitive duplicates the last one wins; with no match, both texts
		// keep their layout content.
		for (int j = 0; j < GlobalData.procedureName.length; j++) {
			if (name.equalsIgnoreCase(GlobalData.procedureName[j])) {
				colondetail.setText(GlobalData.tipsinfo[j]);
				// "Step one|Step two" becomes two paragraphs separated by a blank line.
				String temp = GlobalData.tipsdes[j].replaceAll("\\|", "\n\n");
				addonetv.setText(temp);
			}
		}


	}

	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.titletv);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		backButton = (Button) findViewById(R.id.backBtn);
		colondetail = (TextView) findViewById(R.id.colondetail);
		adequate1 = (ImageView) findViewById(R.id.adequate1);
		addonetv = (TextView) findViewById(R.id.addone);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	@Override
	public void onClick(View v) {
		// Back and Procedures both open Procedures. Every case starts its target without a
		// transition animation and finishes this activity, so this screen is not left underneath.
		switch (v.getId()) {
		case R.id.backBtn:
			Intent i = new Intent(getApplicationContext(), Procedures.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;

		case R.id.physiciansBtn:
			i = new Intent(getApplicationContext(), Physicians.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;

		case R.id.locationBtn:
			i = new Intent(getApplicationContext(), LocationsMap.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;

		case R.id.proceduresBtn:
			i = new Intent(getApplicationContext(), Procedures.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
			case R.id.audioBtn:
				i = new Intent(getApplicationContext(), Audio.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
				break;
		case R.id.homeBtn:
			i = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		}

	}

}
