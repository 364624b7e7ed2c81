/*
 * Shows each active location from the local SQLite table as a map marker and lets the user open a
 * route to one. onCreate wires the map and buttons through initialise and setlisteners, then reads
 * the rows, adds one flagged marker per row and centres the camera on the last row read. Tapping a
 * marker's info window calls onInfoWindowClick, which looks the place up again by its marker title
 * and hands a source-and-destination maps URL to an app that can view it. The bottom buttons
 * replace this screen with another one.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class LocationsMap extends Activity implements OnClickListener, OnMarkerClickListener,
		OnInfoWindowClickListener {

	/**
	 * Taken from the layout's MapFragment in initialise; onCreate adds markers to it, so
	 * initialise must run first.
	 */
	private GoogleMap map;
	private UiSettings mUiSettings;

	TextView title;

	Button physiciansButton;
	Button mainButton;
	Button locationsButton;
	Button proceduresButton;
	Button listButton;
	Button mapButton;
	Button audioButton;
	Typeface tf;
	Handler handler;
	int focused;
	Bundle resultglobal;

	List<Address> add;
	Address address;
	ArrayList<String> addres = new ArrayList<String>();

	/**
	 * Hold the first returned row's coordinates; the camera uses the separate latitude and
	 * longitude locals instead.
	 */
	double lati;
	double loni;

	SQLiteDatabase myDataBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);

		// initialise must come before setlisteners and before the query loop, because both use the
		// buttons and the map it looks up.
		initialise();
		setlisteners();

		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Locations");

		// Shows the Locations tab in its selected state.
		locationsButton.setBackgroundResource(R.drawable.locations);

		double latitude = 0;
		double longitude = 0;
		myDataBase = getApplicationContext().openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		// In SQLite the double-quoted separators here act as string literals, and || yields NULL
		// if any address part is NULL, so one missing part leaves fulladd, the marker snippet,
		// null.
		Cursor c = myDataBase
				.rawQuery(
						"select _id,LocationName,LocationIsCenterOrOffice,Latitude,Longitude,"
								+ "(AddressStreet1 || \", \" ||AddressStreet2|| \", \" || City || \", \"  ||State|| \"  \"||ZipCode)"
								+ " as fulladd from tbllocation where IsActive='1'", null);
		// With no active rows no marker is added and latitude and longitude stay 0, so the camera
		// falls back to the fixed point below.
		if (c.moveToFirst()) {
			lati = c.getDouble(c.getColumnIndex("Latitude"));
			loni = c.getDouble(c.getColumnIndex("Longitude"));
			do {

				int lat_index = c.getColumnIndex("Latitude");
				double lat = c.getDouble(lat_index);

				int lng_index = c.getColumnIndex("Longitude");
				double lng = c.getDouble(lng_index);
				int name_index = c.getColumnIndex("LocationName");
				String locname = c.getString(name_index);
				int add_index = c.getColumnIndex("fulladd");
				String address = c.getString(add_index);
				int iscenter_index = c.getColumnIndex("LocationIsCenterOrOffice");
				String LocationIsCenterOrOffice = c.getString(iscenter_index);
				System.out.println("name" + locname);
				System.out.println("full" + address);

				System.out.println("lat" + lat);
				System.out.println("lng" + lng);
				// Overwritten on every row, so the camera ends up on the last location read.
				latitude = lat;
				longitude = lng;
				// Matched without regard to case, so Center or CENTER take the flag2 icon; every
				// other value gets flag1.
				if (LocationIsCenterOrOffice.equalsIgnoreCase("center")) {
					map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(locname)
							.snippet(address)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag2)));
				} else {
					map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(locname)
							.snippet(address)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.flag1)));
				}
			} while (c.moveToNext());
		}
		c.close();
		myDataBase.close();

		// Both coordinates must be non-zero; for example a last row at 33.5, 0 still sends the
		// camera to the fixed fallback point. Zoom 9 is used either way.
		if (!(latitude == 0) && !(longitude == 0)) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 9));
		} else {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.46577, -112.05186), 9));
		}

		// Re-applies zoom 9 as a two-second animation after the instant move.
		map.animateCamera(CameraUpdateFactory.zoomTo(9), 2000, null);
		mUiSettings.setZoomControlsEnabled(false);
	}

	/**
	 * The audio button is registered in initialise; the locations and map buttons get no listener,
	 * so tapping them does nothing.
	 */
	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
	}

	private void initialise() {
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		mUiSettings = map.getUiSettings();
		title = (TextView) findViewById(R.id.textView1);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		listButton = (Button) findViewById(R.id.listviewBtn);
		mapButton = (Button) findViewById(R.id.mapviewBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
		audioButton.setOnClickListener(this);
		// Routes taps on a marker's info window to onInfoWindowClick.
		map.setOnInfoWindowClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch starts its screen without animation and then finishes this one, so Back
		// does not return to the map.
		switch (v.getId()) {
		// The list button swaps the map for the Locations list screen.
		case R.id.listviewBtn:
			Intent i;
			i = new Intent(getApplicationContext(), Locations.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.homeBtn:
			Intent i1;
			i1 = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
			break;
		case R.id.physiciansBtn:
			i1 = new Intent(getApplicationContext(), Physicians.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
			break;
		case R.id.proceduresBtn:
			i1 = new Intent(getApplicationContext(), Procedures.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
			break;
		case R.id.audioBtn:
			i1 = new Intent(getApplicationContext(), Audio.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
		default:
			break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Zeros stay in the URL when no fix or no matching row is found.
		double srclat = 0;
		double srclng = 0;
		double destlng = 0;
		double destlat = 0;
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With empty criteria and enabledOnly false, the chosen provider may be one that is
		// currently disabled.
		String bestProvider = lm.getBestProvider(criteria, false);
		// May be null when the provider has no cached fix; the source then stays 0,0.
		Location location = lm.getLastKnownLocation(bestProvider);
		if (location != null) {
			try {
				srclat = location.getLatitude();
				srclng = location.getLongitude();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		SQLiteDatabase myDataBase = getApplicationContext().openOrCreateDatabase(
				"demo_adhDbinnew", MODE_PRIVATE, null);
		// The marker title is the location name set in onCreate; if several rows share it, only
		// the first is used, and with none the destination stays 0,0.
		Cursor cus = myDataBase.rawQuery(
				"select _id,LocationName,LocationIsCenterOrOffice,Latitude,Longitude "
						+ "from tbllocation where LocationName=?",
				new String[] { String.valueOf(marker.getTitle()) });
		if (cus.moveToFirst()) {
			int lat_index = cus.getColumnIndex("Latitude");
			destlat = cus.getDouble(lat_index);
			int lng_index = cus.getColumnIndex("Longitude");
			destlng = cus.getDouble(lng_index);
		}
		cus.close();
		myDataBase.close();
		// For example a fix of 33.4, -112.1 and a row at 33.46577, -112.05186 gives
		// saddr=33.4,-112.1&daddr=33.46577,-112.05186.
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?"
				+ "saddr=" + srclat + "," + srclng + "&daddr=" + destlat + "," + destlng));

		startActivity(i);
	}
}
