/*
 * Lists the active office locations, sorted by name, and opens a detail screen for the one tapped.
 * onCreate looks up the views, styles the header and the Offices/Centers toggle with Offices
 * selected, then binds a cursor over the office rows to ListAdapterCustom2. A row tap passes the
 * text of the row's textView1 to LocationDetail, and the header and tab buttons replace this
 * screen with another.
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

import com.solrino.umhs.adapters.ListAdapterCustom2;

public class LocationsOff extends Activity implements OnClickListener {

	TextView title;
	Button physiciansButton;
	Button mainButton;
	Button locationsButton;
	Button proceduresButton;
	Button mapButton;
	Button listButton;
	Button offButton;
	Button centButton;
	Button audioButton;
	Typeface tf;
	Context context;
	ListView listView;
	SQLiteDatabase myDataBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);

		// initialise must run first, since setlisteners and the styling below use the views it
		// finds.
		initialise();
		setlisteners();

		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Locations");
		// Offices is drawn as the selected half of the toggle and Centers, below, as the
		// unselected half.
		offButton.setText("Offices");
		offButton.setTextColor(Color.WHITE);
		offButton.setTextSize(13);
		offButton.setBackgroundResource(R.drawable.offices_select);

		centButton.setTextSize(13);
		centButton.setTextColor(Color.DKGRAY);

		centButton.setText("Centers");
		centButton.setBackgroundResource(R.drawable.offices_default);

		locationsButton.setBackgroundResource(R.drawable.locations);

		// Same database file the map and home screens read.
		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		// The aliases image and name give the adapter its column names; the address parts are
		// joined with spaces and a comma before the state, and any NULL part makes fulladd NULL.
		Cursor c = myDataBase
				.rawQuery(
						"select _id,ImageName image,LocationName name,"
								+ "(AddressStreet1 || \" \" ||AddressStreet2|| \" \" || City || \", \"  ||State|| \"  \"||ZipCode)"
								+ " as fulladd from tbllocation"
								+ " where LocationIsCenterOrOffice='Office' and IsActive='1' order by LocationName",
						null);
		// With no office rows no adapter is attached, so the list stays empty.
		if (c.moveToFirst()) {

			// Binds _id, name, fulladd and image from the cursor into the listlayout1 row views.
			ListAdapterCustom2 listAdapterCustom2 = new ListAdapterCustom2(this, R.layout.listlayout1,
					c, new String[] { "_id", "name", "fulladd", "image" }, new int[] {
							R.id.textView1, R.id.textView2, R.id.imageView1 });

			listAdapterCustom2.notifyDataSetChanged();

			listView.setAdapter(listAdapterCustom2);
		}
		myDataBase.close();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the name from the tapped row's textView1 and passes it as the name extra,
				// with from set to listnew; this screen then finishes.
				TextView c = (TextView) view.findViewById(R.id.textView1);
				String locname = c.getText().toString();
				Intent i;
				i = new Intent(getApplicationContext(), LocationDetail.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("name", locname);
				i.putExtra("from", "listnew");
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * The Offices button is registered but matches no case in onClick, so tapping it while Offices
	 * is shown does nothing; the list button gets no listener.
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

	private void initialise() {
		title = (TextView) findViewById(R.id.titler);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		listView = (ListView) findViewById(R.id.listView1);
		mapButton = (Button) findViewById(R.id.mapviewBtn);
		listButton = (Button) findViewById(R.id.listviewBtn);
		offButton = (Button) findViewById(R.id.officesBtn);
		centButton = (Button) findViewById(R.id.centersBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Each branch opens its screen without animation and finishes this one; Centers leads to
		// the Locations screen and the map button to LocationsMap.
		switch (v.getId()) {
		case R.id.centersBtn:
			i = new Intent(getApplicationContext(), Locations.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.mapviewBtn:
			i = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.homeBtn:
			i = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.physiciansBtn:
			i = new Intent(getApplicationContext(), Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.proceduresBtn:
			i = new Intent(getApplicationContext(), Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.audioBtn:
			i = new Intent(getApplicationContext(), Audio.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
		default:
			break;
		}
	}
}
