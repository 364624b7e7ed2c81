package com.solrino.umhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity implements OnClickListener {
	TextView title;
	TextView versionName;
	/**
	 * Used if tblClientDetails has no row; otherwise replaced by the first row's ClientUrl in
	 * onCreate.
	 */
	String ClientUrl = "http://www.google.com";
	Typeface tf;

	SharedPreferences sharedPreferences;
	/**
	 * Shared with showDisclaimer, which writes the isMSGFirst flag through it.
	 */
	SharedPreferences.Editor editor;
	SQLiteDatabase myDataBase;

	Button homeButton;
	Button physiciansButton;
	Button locationsButton;
	Button proceduresButton;
	Button audioButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sharedPreferences.edit();
		initialise();
		setlisteners();

		String version = "";

		// If the package info cannot be found the line is shown without a version number.
		try {
			version = "© 2014 Example Studio "
					+ getApplicationContext().getPackageManager().getPackageInfo(
							getApplicationContext().getPackageName(), 0).versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
			version = "© 2014 Example Studio";
		}
		versionName.setText(version);
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);

		// The whole text is underlined as a link; tapping it opens ClientUrl, not this address.
		String mystring = "Go To http://clinic.example/gi";

		SpannableString content = new SpannableString(mystring);
		content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);

		title.setText(content);

		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		Cursor c = myDataBase.rawQuery("select ClientUrl,ClientName from tblClientDetails", null);
		// Only the first row of tblClientDetails is read.
		if (c.moveToFirst()) {
			int name_index = c.getColumnIndex("ClientUrl");
			ClientUrl = c.getString(name_index);
			int clintname_index = c.getColumnIndex("ClientName");
			String ClientName = c.getString(clintname_index);
			GlobalData.Global_clientname = ClientName;
		}
		c.close();
		myDataBase.close();

		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// ClientUrl is read when tapped, so the value loaded above is the one used.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ClientUrl));
				startActivity(browserIntent);

			}
		});

		// Shows the Home tab as selected; the home button gets no listener here.
		homeButton.setBackgroundResource(R.drawable.home);
	}

	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}


	private void initialise() {
		versionName = (TextView) findViewById(R.id.version);
		title = (TextView) findViewById(R.id.titletv);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// isMSGFirst reads as 0 until showDisclaimer stores 1, so on first use a button shows the
		// disclaimer instead of its screen. For example, a first tap on Procedures opens the
		// dialog, and Procedures opens after OK; a later tap opens it directly.
		switch (v.getId()) {
		case R.id.physiciansBtn:
			if (sharedPreferences.getInt("isMSGFirst", 0) == 0) {
				showDisclaimer(R.id.physiciansBtn);
			} else {
				i = new Intent(getApplicationContext(), Physicians.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;
		case R.id.locationBtn:
			if (sharedPreferences.getInt("isMSGFirst", 0) == 0) {
				showDisclaimer(R.id.locationBtn);
			} else {
				i = new Intent(getApplicationContext(), LocationsMap.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;
		case R.id.proceduresBtn:
			if (sharedPreferences.getInt("isMSGFirst", 0) == 0) {
				showDisclaimer(R.id.proceduresBtn);
			} else {
				i = new Intent(getApplicationContext(), Procedures.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;
		case R.id.audioBtn:
			if (sharedPreferences.getInt("isMSGFirst", 0) == 0) {
				showDisclaimer(R.id.audioBtn);
			} else {
				i = new Intent(getApplicationContext(), Audio.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * buttonId is the id of the tapped button. Pressing OK opens the same screen that button would
	 * have opened.
	 */
	private void showDisclaimer(final int buttonId) {
		// Checked again so a call made after the flag is stored shows nothing.
		if (sharedPreferences.getInt("isMSGFirst", 0) == 0) {
			String disclaimer = "";
			myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
			Cursor c = myDataBase.rawQuery("select Disclaimer from tblClientDetails", null);
			// With no row the dialog shows an empty message.
			if (c.moveToFirst()) {
				int name_index = c.getColumnIndex("Disclaimer");
				disclaimer = c.getString(name_index);
				myDataBase.close();
			}
			c.close();
			myDataBase.close();
			// Stored before the dialog appears, so it is shown at most once while these
			// preferences persist, even if OK is never pressed.
			editor.putInt("isMSGFirst", 1);
			editor.commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so OK is the only way to dismiss it and every dismissal opens the
			// chosen screen.
			builder.setMessage(disclaimer).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if (R.id.physiciansBtn == buttonId) {

								Intent i = new Intent(getApplicationContext(), Physicians.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);
								finish();
							}
							if (R.id.locationBtn == buttonId) {
								Intent i = new Intent(getApplicationContext(), LocationsMap.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);
								finish();
							}
							if (R.id.proceduresBtn == buttonId) {
								Intent i = new Intent(getApplicationContext(), Procedures.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);
								finish();
							}
							if (R.id.audioBtn == buttonId) {
								Intent i = new Intent(getApplicationContext(), Audio.class)
										.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(i);
								finish();
							}
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
