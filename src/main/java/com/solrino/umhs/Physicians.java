/*
 * Lists the active physicians from a local SQLite database, sorted by last name, and filters the
 * list again on every keystroke in a search box. In onCreate the views are looked up, the title is
 * styled, and a full query fills a PhysiciansArrayAdapter. The search watcher then repeats that
 * cycle for each change: open the database, query, swap in a new adapter, close the database. The
 * bottom buttons start another screen and finish this one.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.umhs.adapters.PhysiciansArrayAdapter;

public class Physicians extends Activity implements View.OnClickListener {
	ListView	listView;
	Button		mainButton, locationsButton, proceduresButton, physiciansButton, audioButton;
	/**
	 * Opened and closed around each query rather than held for the activity's lifetime; the search
	 * watcher reassigns this same field.
	 */
	SQLiteDatabase	myDataBase;
	EditText	inputSearch;
	TextView	title;
	Typeface	tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.physicians);
		// Must run before setlisteners and the title styling below, because both read the view
		// fields it fills from the layout.
		initialise();
		setlisteners();
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Physicians");
		physiciansButton.setBackgroundResource(R.drawable.physicians);
		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		// The aliases phone, center and image match the column names handed to the adapter below,
		// so renaming one needs the same change there.
		Cursor c = myDataBase
				.rawQuery(
						"select _id, FirstName , MiddleName, LastName, Qualifications,Phone phone,LocationName center, ImageName image from tblphysicians where IsActive='1' order by LastName",
						null);

		// The adapter is only built when there is a first row, so with no active physicians the
		// list gets no adapter and stays empty.
		if (c.moveToFirst()) {
			// physicians list
			PhysiciansArrayAdapter adapter = new PhysiciansArrayAdapter(this, R.layout.listlayout, c, new String[] { "_id",
					"FirstName", "MiddleName", "LastName", "Qualifications", "center", "phone", "image" }, new int[] { R.id.textView1,
					R.id.textView2, R.id.textView3, R.id.imageView1 });

			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);

		}
		// Closed once the adapter has the cursor; every search reopens the database by the same
		// name.
		myDataBase.close();
		inputSearch = (EditText) findViewById(R.id.inputSearch);

		/**
		 * Enabling Search Filter
		 * */

		inputSearch.addTextChangedListener(new TextWatcher() {

			// Called on each edit. The typed text plus "%" makes a prefix match on the first name,
			// a space and the middle name, so "Jo" matches "John A". LastName is not searched.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
				Cursor c = myDataBase
						.rawQuery(
								"select _id,  FirstName , MiddleName , LastName, Qualifications,Phone phone,LocationName center, ImageName image from tblphysicians where (FirstName || \" \" ||MiddleName) like ? and IsActive='1' order by LastName",
								new String[] { s + "%" });

				// A match replaces the previous adapter outright; nothing is appended to the old
				// list.
				if (c.moveToFirst()) {
					PhysiciansArrayAdapter adapter = new PhysiciansArrayAdapter(Physicians.this, R.layout.listlayout, c, new String[] { "_id",
							"FirstName", "MiddleName", "LastName", "Qualifications", "center", "phone", "image" }, new int[] { R.id.textView1,
							R.id.textView2, R.id.textView3, R.id.imageView1 });

					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}
				else if (!s.toString().equalsIgnoreCase("")) {
					System.out.println("No match found");
					AlertDialog alertDialog = new AlertDialog.Builder(Physicians.this).create();
					alertDialog.setTitle("Warn");
					alertDialog.setMessage("No match found");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
					alertDialog.show();
				}
				myDataBase.close();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	/**
	 * physiciansButton gets no listener because this is its own screen; onCreate only gives it the
	 * highlighted background.
	 */
	private void setlisteners() {
		mainButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView1);
		mainButton = (Button) findViewById(R.id.homeBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		listView = (ListView) findViewById(R.id.listView1);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	/**
	 * Each branch starts its target without animation and finishes this activity, so screens
	 * replace one another instead of stacking. Other ids are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homeBtn:
				Intent i = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
				break;
			case R.id.locationBtn:
				Intent ii = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(ii);
				finish();
				break;
			case R.id.proceduresBtn:
				Intent iii = new Intent(getApplicationContext(), Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(iii);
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

}
