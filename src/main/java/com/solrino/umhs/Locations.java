/*
 * Lists active locations whose LocationIsCenterOrOffice column is 'Center', sorted by name, from
 * the same local SQLite table that LocationDetail reads. onCreate binds the views and styles the
 * title and the Offices/Centers toggle, with Centers in white as the current choice. It then runs
 * the query and hands the cursor to a list adapter. Tapping a row opens LocationDetail for that
 * name. The bottom buttons and the Offices toggle each start another screen and finish this one.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.umhs.adapters.ListAdapterCustom1;

public class Locations extends Activity implements OnClickListener {
	TextView title;
	Button physiciansButton, mainButton, proceduresButton, locationsButton, mapButton, listButton,offButton,centButton,audioButton;
	ListView listView;
	SQLiteDatabase myDataBase;
	Context context;
	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		initialise();
		setlisteners();
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Locations");

		offButton.setText("Offices");
		offButton.setTextColor(Color.DKGRAY);
		offButton.setTextSize(13);
		
		
		
		centButton.setTextSize(13);
		centButton.setTextColor(Color.WHITE);
		centButton.setText("Centers");
		
		
		
		
				
		// Highlights the locations tab, since this screen belongs to it.
		locationsButton.setBackgroundResource(R.drawable.locations);

		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		// The address is joined the same way as in LocationDetail, so a NULL part yields a NULL
		// fulladd. The aliases "image" and "name" are the column names passed to the adapter
		// below.
		Cursor c = myDataBase
				.rawQuery(
						"select _id,ImageName image,LocationName name,(AddressStreet1 || \" \" ||AddressStreet2|| \" \" || City || \", \"  ||State|| \"  \"||ZipCode) as fulladd from tbllocation where LocationIsCenterOrOffice='Center' and IsActive='1' order by LocationName",
						null);

		// An adapter is set only when at least one row matches. With no rows the list view has no
		// adapter and stays empty.
		if (c.moveToFirst()) {
			ListAdapterCustom1 listAdapterCustom1 = new ListAdapterCustom1(this, R.layout.listlayout1, c, new String[] { "_id", "name",
					"fulladd", "image" }, new int[] { R.id.textView1, R.id.textView2,
					R.id.imageView1 });
			listAdapterCustom1.notifyDataSetChanged();
			listView.setAdapter(listAdapterCustom1);
		}
		myDataBase.close();

		
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The text of the row's textView1 becomes the lookup key. LocationDetail matches
				// it exactly against LocationName, so that view must show the location name
				// unchanged.
				TextView c = (TextView) view.findViewById(R.id.textView1);
				String locname = c.getText().toString();

				Intent i = new Intent(getApplicationContext(), LocationDetail.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("name", locname);
				// "list" makes LocationDetail highlight the locations tab and return here on back.
				i.putExtra("from", "list");
				startActivity(i);
				finish();

			}

		});
		myDataBase.close();
	}

	/**
	 * Attaches this activity as the click listener for the toggle and bottom-bar buttons bound in
	 * initialise.
	 */
	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		offButton.setOnClickListener(this);
		centButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	/**
	 * Binds the view fields to ids in the locations layout. It must run after setContentView.
	 */
	private void initialise() {
		title = (TextView) findViewById(R.id.titler);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		listView = (ListView) findViewById(R.id.listView1);
		mapButton = (Button) findViewById(R.id.mapviewBtn);
		listButton = (Button) findViewById(R.id.listviewBtn);
		offButton=(Button) findViewById(R.id.officesBtn);
		centButton=(Button) findViewById(R.id.centersBtn);
		audioButton=(Button) findViewById(R.id.audioBtn);
	}

	/**
	 * Each case starts its screen without a transition animation and then finishes this activity,
	 * so it is not left on the back stack.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Offices opens LocationsOff, the list that LocationDetail's "listnew" back route also
		// returns to.
		case R.id.officesBtn:
			
			Intent i16 = new Intent(getApplicationContext(), LocationsOff.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i16);
			finish();
			break;
		
		case R.id.mapviewBtn:
			Intent i2 = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i2);
			finish();
			break;

		case R.id.homeBtn:
			Intent i5 = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i5);
			finish();
			break;

		case R.id.physiciansBtn:
			Intent i6 = new Intent(getApplicationContext(), Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i6);
			finish();
			break;

		case R.id.proceduresBtn:
			Intent i7 = new Intent(getApplicationContext(), Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i7);
			finish();
			break;
			
		case R.id.audioBtn:
			Intent i10 = new Intent(getApplicationContext(), Audio.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i10);
			finish();
			break;	

		}

	}

}
