/*
 * Shows one preparation's description under a title that names the procedure, plus a video button
 * when a video entry fits. onCreate reads the procedure name, preparation name and a position from
 * the intent. It then picks the entry at that position from the procedure's '|'-separated video
 * column and hides the video button if no entry fits, and it loads the preparation text from
 * tblPreparations. The chosen URL stays in VideoInfoURL for onClick, which sends YouTube links to
 * a YouTube app or to Information and other links to ACTION_VIEW. Every button except the video
 * button finishes this screen.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class SummaryDetails extends Activity implements View.OnClickListener {
	Button physiciansButton, mainButton, locationsButton, proceduresButton,
			audioButton, backButton, videoBtn;
	Calendar calendar;
	String dater;
	TextView title, summarytextview;
	Typeface tf;
	LinearLayout layout, miralaxlayout;
	public static final String prefFilename = "RememerMyAlarms";
	Intent intent;
	String name = "", prparename = "", sub = "", body = "";
	SQLiteDatabase myDataBase;
	SharedPreferences sharedPreferences;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Starts empty so that a procedure with no row leaves the video button hidden; after onCreate
	 * it holds either the single entry chosen for pos or the raw column value.
	 */
	String VideoInfoURL = "";
	String[] temp;
	/**
	 * Zero-based index into the video list, taken from the pos extra; it is 0 when the extra is
	 * absent.
	 */
	int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summarydetails);
		initialise();
		setlisteners();
		intent = getIntent();
		Bundle extras = intent.getExtras();
		name = extras.getString("name");
		prparename = extras.getString("prparename");
		pos = extras.getInt("pos");

		// The listener refers to alertDialog, which is assigned from builder.create() just below,
		// before the dialog could be shown and clicked.
		builder = new AlertDialog.Builder(this);
		builder.setMessage("Please Turn ON the Notifications");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		});
		alertDialog = builder.create();
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText(name);
		proceduresButton.setBackgroundResource(R.drawable.procedures);

		myDataBase = openOrCreateDatabase("demo_adhDbinnew",
				Context.MODE_PRIVATE, null);

		Cursor c = myDataBase
				.rawQuery(
						"select Preparation_Video_Info_URL from tblProcedures where ProcedureName=?",
						new String[] { String.valueOf(name) });
		// Only the first matching procedure row supplies the video column.
		if (c.moveToFirst()) {
			int name_index = c.getColumnIndex("Preparation_Video_Info_URL");
			VideoInfoURL = c.getString(name_index);
			System.out.println(VideoInfoURL);
		}
		c.close();
		// the column holds one video URL per preparation, separated by '|'
		if (!VideoInfoURL.trim().equalsIgnoreCase("")) {
			if (VideoInfoURL.contains("|")) {
				// split drops trailing empty entries, so "a||" yields one element and a bare "|"
				// yields none, which the length check below catches.
				temp = VideoInfoURL.split("\\|");
				System.out.println(temp.length);
			} else {
				temp = new String[] { VideoInfoURL };
			}
			if (temp.length == 0) {
				videoBtn.setVisibility(View.GONE);
			} else if (temp.length > pos) {
				if (temp[pos].trim().equalsIgnoreCase(""))
					videoBtn.setVisibility(View.GONE);
				else
					VideoInfoURL = temp[pos];
			} else
				videoBtn.setVisibility(View.GONE);
		} else
			videoBtn.setVisibility(View.GONE);
		Cursor curs = myDataBase.rawQuery(
				"SELECT Description "+ " from tblPreparations" + "  where "
						+ "PreparationName=?",
				new String[] { String.valueOf(prparename) });
		if (curs.moveToFirst()) {
			do {
				int des_index = curs.getColumnIndex("Description");
				String notiDescription = curs.getString(des_index);
				// '~' in the stored text stands for a line break and becomes CRLF.
				notiDescription = notiDescription.replaceAll("\\~", "\r\n");
				body = notiDescription + "\n\n";
			} while (curs.moveToNext());
		}

		curs.close();
		myDataBase.close();
		summarytextview.setText(body);
	}

	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView1);
		summarytextview = (TextView) findViewById(R.id.summarytv1);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
		backButton = (Button) findViewById(R.id.backBtn);
		videoBtn = (Button) findViewById(R.id.videoBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// Back passes only the procedure name to PrepartionDetails, not the preparation or
			// pos.
			Intent i5 = new Intent(getApplicationContext(),
					PrepartionDetails.class).setFlags(
					Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i5.putExtra("name", name);
			startActivity(i5);
			finish();
			break;
		case R.id.audioBtn:
			Intent i6 = new Intent(getApplicationContext(), Audio.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i6);
			finish();
			break;
		case R.id.videoBtn:
			if (!VideoInfoURL.trim().equalsIgnoreCase("")) {
				if (VideoInfoURL.contains("youtube")) {
					// The video ID is everything after the first '=', so ".../watch?v=abc123"
					// gives "abc123"; with no '=', indexOf returns -1 and the whole URL is used.
					String videoID = VideoInfoURL.substring(VideoInfoURL
							.indexOf("=") + 1);

					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse("vnd.youtube:" + videoID));

					// fall back to the in-app player when no YouTube app is installed
					List<ResolveInfo> list = getPackageManager()
							.queryIntentActivities(i,
									PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() == 0) {
						i = new Intent(getApplicationContext(),
								Information.class);
						// Information receives the bare video ID plus the procedure name as
						// extras.
						i.putExtra("VIDEO_ID", videoID);
						i.putExtra("name", name);
					}
					// The video case does not call finish, so this screen stays on the back stack
					// under the opened video.
					startActivity(i);
				} else {
					// Any non-YouTube URL goes to whatever activity handles ACTION_VIEW for it;
					// startActivity throws if no activity does.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(VideoInfoURL));
					startActivity(browserIntent);
				}
			}
			break;
		case R.id.homeBtn:
			// These navigation buttons pass no extras and finish this screen.
			Intent i = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.physiciansBtn:
			Intent intent = new Intent(getApplicationContext(), Physicians.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();

			break;
		case R.id.locationBtn:
			Intent intent2 = new Intent(getApplicationContext(),
					LocationsMap.class).setFlags(
					Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent2);
			finish();

			break;
		case R.id.proceduresBtn:
			Intent intent3 = new Intent(getApplicationContext(),
					Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent3);
			finish();

			break;

		default:
			break;

		}
	}

}
