/*
 * Shows one procedure's description and image, chosen by the "name" extra, with a video button.
 * onCreate reads VideoInfoURL from tblProcedures and hides the video button when it is blank. It
 * then fills the text from GlobalData.procedureinfo and the image from GlobalData.procimage at the
 * index whose procedureName matches. VideoInfoURL is the state shared with onClick, whose video
 * case opens the YouTube app, a fallback intent or a browser; the other buttons navigate and
 * finish this activity.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the information of one procedure.
 */
public class Information extends Activity implements View.OnClickListener {
	TextView title, info;
	Button physiciansButton;
	Button locationsButton;
	Button proceduresButton;
	Button backButton;
	Button audioButton;
	Button homeButton, videoButton;
	private Intent myintent;
	String name;
	SharedPreferences.Editor editor;
	Typeface tf, tfaddress;
	SharedPreferences sharedPreferences;
	ImageView image;
	SQLiteDatabase myDataBase;
	/**
	 * Starts empty so the blank checks in onCreate and onClick hide or ignore the video when no
	 * tblProcedures row matches.
	 */
	String VideoInfoURL="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);

		// initialise has to run first, because setlisteners and the styling below use the fields
		// it assigns.
		initialise();
		setlisteners();
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		tfaddress = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/arial.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		videoButton.setTextColor(Color.WHITE);
		proceduresButton.setBackgroundResource(R.drawable.procedures);
		myintent = getIntent();
		name = myintent.getExtras().getString("name");
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = sharedPreferences.edit();
		title.setText(name);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		info.setTypeface(tfaddress);

		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		Cursor c = myDataBase.rawQuery(
				"select VideoInfoURL from tblProcedures where ProcedureName=?",
				new String[] { String.valueOf(name) });
		if (c.moveToFirst()) {
			int name_index = c.getColumnIndex("VideoInfoURL");
			VideoInfoURL = c.getString(name_index);
		}
		c.close();
		myDataBase.close();
		
		// A blank or whitespace-only URL hides the button with GONE, which also frees its layout
		// space; onClick checks again before using the URL.
		if (VideoInfoURL.trim().equalsIgnoreCase("")){
			videoButton.setVisibility(View.GONE);	
		}
		
		// The loop does not stop at a match, so among case-insensitive duplicates the last one
		// sets the text and image; with no match, both keep their layout content.
		for (int j = 0; j < GlobalData.procedureName.length; j++) {
			if (name.equalsIgnoreCase(GlobalData.procedureName[j])) {
				// Each "~" starts a new line, so "Prep~Fast" shows as two lines.
				String strtext = GlobalData.procedureinfo[j].replaceAll("\\~",
						"\r\n");
				info.setText(strtext);

				// Reads 0 when no density was stored, which forces the fixed-size branch.
				float density = sharedPreferences.getFloat("density", 0);
				editor.commit();
				String imgName = GlobalData.procimage[j];

				Bitmap bmp = BitmapFactory.decodeFile(GlobalData.Global_imgDownloadDir + imgName);
				if (bmp != null) {
					// The aspect ratio is not kept. At density 2 and width 1080, a 1200-pixel
					// bitmap becomes 960x400 and a 900-pixel one is shown unscaled. At density 1
					// and width 480, any bitmap becomes 400x305.
					if (density > 1) {

						if (bmp.getWidth() < width) {
							image.setImageBitmap(bmp);
						} else {
							image.setImageBitmap(Bitmap.createScaledBitmap(bmp,
									width - 120, 400, false));
						}

					} else {

						image.setImageBitmap(Bitmap.createScaledBitmap(bmp,
								width - 80, 305, false));
					}
				}
			}
		}
	}

	private void setlisteners() {
		homeButton.setOnClickListener(this);
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.titletv);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		info = (TextView) findViewById(R.id.infotv);
		image = (ImageView) findViewById(R.id.imageinfo);
		backButton = (Button) findViewById(R.id.backBtn);
		videoButton = (Button) findViewById(R.id.videoBtn);
		audioButton= (Button) findViewById(R.id.audioBtn);
	}

	@Override
	public void onClick(View v) {
		// Back and Procedures both open Procedures; the navigation cases start their target
		// without animation and finish this activity.
		switch (v.getId()) {
		case R.id.homeBtn:
			Intent i = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;

		case R.id.backBtn:
			i = new Intent(getApplicationContext(), Procedures.class)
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

		case R.id.videoBtn:
			if (!VideoInfoURL.trim().equalsIgnoreCase("")){
				if (VideoInfoURL.contains("youtube")) {
					// open in the YouTube app when one is installed
					String videoID = VideoInfoURL.substring(VideoInfoURL
							.indexOf("=") + 1);
					i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"
							+ videoID));
					PackageManager packageManager = getPackageManager();
					List<ResolveInfo> list = packageManager
							.queryIntentActivities(i,
									PackageManager.MATCH_DEFAULT_ONLY);
					// With no activity for the vnd.youtube scheme, startActivity would throw
					// ActivityNotFoundException. The intent is therefore replaced by one that
					// reopens this activity with VIDEO_ID and name extras.
					if (list.size() == 0) {
						i = new Intent(getApplicationContext(),
								Information.class);
						i.putExtra("VIDEO_ID", videoID);
						i.putExtra("name", name);
					}
					// The video case does not call finish(), so this screen stays underneath the
					// player or the reopened copy.
					startActivity(i);
				} else {
					// Any non-YouTube address is handed to whatever app handles ACTION_VIEW for
					// it; if none does, startActivity throws ActivityNotFoundException.
					Intent browserIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(VideoInfoURL));
					startActivity(browserIntent);
				}

			}

			break;

		}
	}
	

}
