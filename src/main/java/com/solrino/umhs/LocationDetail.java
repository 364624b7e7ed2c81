/*
 * Shows one location's detail screen. It looks the location up by name in the local SQLite table
 * tbllocation and fills labels with its phone, fax, joined street address and physician names,
 * plus an image. onCreate reads the "name" and "from" extras, takes the last known device position
 * as a route start, reads the first matching row, then styles and fills the views. Tapping the
 * address or the phone recolours it, and after 1.5 seconds a Handler message opens a directions
 * view or starts a call. The "from" extra picks which bottom tab is highlighted and which screen
 * the back button returns to.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LocationDetail extends Activity implements OnClickListener {

	TextView title, phoneTextView, faxTextView, addressTextView, phonedataTextView, faxdataTextView, addressdataTextView,
	doctorsTextView,doctorsdataTextView;
	Button physiciansButton, locationsButton, proceduresButton, homeButton, backButton, audioButton;
	ImageView imageView;
	/**
	 * These start as empty strings and keep that value when the query returns no row, so the later
	 * trim() checks still have a string to work on.
	 */
	String PhysicianName = "";
	String Phone = "";
	String Fax = "";
	String ImagePath = "";
	String _id;
	String fulladd = "";
	Intent myIntent;
	SQLiteDatabase myDataBase;
	/**
	 * "from" holds one of "Physicians", "list", "listnew" or "map", compared case-insensitively in
	 * onCreate and onClick.
	 */
	String name, from;
	Typeface tfarial, tfhelvetica;
	/**
	 * The source coordinates stay 0 when there is no last known fix. The destination coordinates
	 * stay 0 when no row matches the name.
	 */
	double destlat = 0, srclat = 0, destlng = 0, srclng = 0;
	
		
	String bestProvider;

	SharedPreferences sharedPreferences;
	Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationdetail);

		// Preferences are read later for the stored "density" value, which sets the image size.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sharedPreferences.edit();
		
		// initialize binds the view fields before setlistners attaches listeners to them. Both
		// calls rely on setContentView having run first.
		initialize();
		setlistners();
		tfhelvetica = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		tfarial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		myIntent = getIntent();
		Bundle bundle = myIntent.getExtras();
		name = bundle.getString("name");
		from = bundle.getString("from");

		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With enabledOnly false this may return a disabled provider. If no last fix exists the
		// location is null and srclat/srclng stay 0.
		bestProvider = lm.getBestProvider(criteria, false);
		Location location = lm.getLastKnownLocation(bestProvider);
		if (location != null) {
			try {
				srclat = location.getLatitude();
				srclng = location.getLongitude();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Each branch highlights the tab of the screen that opened this one. "map" highlights
		// nothing here, but it still sets the back target.
		if (from.equalsIgnoreCase("Physicians")) {
			physiciansButton.setBackgroundResource(R.drawable.physicians);
		}

		if (from.equalsIgnoreCase("list")) {
			locationsButton.setBackgroundResource(R.drawable.locations);
		}

		if (from.equalsIgnoreCase("listnew")) {
			locationsButton.setBackgroundResource(R.drawable.locations);
		}

		// The database is opened, queried and closed within onCreate. Every value needed later is
		// copied into fields first.
		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		// SQLite's || joins the address parts. For example, "A St", "B", "Town", "XX" and "12345"
		// become "A St B Town, XX  12345". Under SQLite rules, a NULL part makes the whole fulladd
		// NULL.
		Cursor c = myDataBase
				.rawQuery(
						"select _id,Phone,Fax,ImageName,Latitude,PhysicianName,Longitude,(AddressStreet1 || \" \" ||AddressStreet2|| \" \" || City || \", \"  ||State|| \"  \"||ZipCode) as fulladd from tbllocation where LocationName=?",
						new String[] { String.valueOf(name) });
		// Only the first matching row is read, so a duplicate LocationName shows just one of the
		// entries.
		if (c.moveToFirst()) {
			int id_index = c.getColumnIndex("_id");
			_id = c.getString(id_index);

			int Phone_index = c.getColumnIndex("Phone");
			Phone = c.getString(Phone_index);
			int Fax_index = c.getColumnIndex("Fax");
			Fax = c.getString(Fax_index);
			int ImagePath_index = c.getColumnIndex("ImageName");
			ImagePath = c.getString(ImagePath_index);
			int Latitude_index = c.getColumnIndex("Latitude");
			destlat = c.getDouble(Latitude_index);

			int Longitude_index = c.getColumnIndex("Longitude");
			destlng = c.getDouble(Longitude_index);

			int fulladd_index = c.getColumnIndex("fulladd");
			fulladd = c.getString(fulladd_index);

			int phy_index = c.getColumnIndex("PhysicianName");
			PhysicianName = c.getString(phy_index);
		}
		c.close();
		myDataBase.close();

		// A blank or all-whitespace fax is shown as "NA".
		if (Fax.trim().equalsIgnoreCase(""))
			Fax = "NA";

		title.setTypeface(tfhelvetica);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText(name);

		phoneTextView.setTypeface(tfhelvetica);
		phoneTextView.setTextColor(Color.parseColor("#044b89"));
		phoneTextView.setTextSize(15);
		phoneTextView.setText("Phone:");

		faxTextView.setTypeface(tfhelvetica);
		faxTextView.setTextColor(Color.parseColor("#044b89"));
		faxTextView.setTextSize(15);
		faxTextView.setText("Fax:");

		addressTextView.setTypeface(tfhelvetica);
		addressTextView.setTextColor(Color.parseColor("#044b89"));
		addressTextView.setTextSize(15);
		addressTextView.setText("Location:");
		
		doctorsTextView.setTypeface(tfhelvetica);
		doctorsTextView.setTextColor(Color.parseColor("#044b89"));
		doctorsTextView.setTextSize(15);
		doctorsTextView.setText("Physicians:");
		doctorsTextView.setVisibility(View.GONE);
		
			
		
		addressdataTextView.setTypeface(tfarial);
		addressdataTextView.setTextColor(Color.parseColor("#161616"));
		addressdataTextView.setTextSize(14);

		

		// This Handler is created on the UI thread, so handleMessage runs there and can start
		// activities. Message 2 builds a maps query from the source and destination coordinates.
		// With no fix, the source is sent as 0.0,0.0.
		final Handler h2 = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					
					Intent i=new Intent(android.content.Intent.ACTION_VIEW,
					           Uri.parse("http://maps.google.com/maps?saddr="+srclat+","+srclng+"&daddr="+destlat+","+destlng));
					        startActivity(i);
					break;

				default:
					break;
				}

			}
		};

		addressdataTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				addressdataTextView.setTextColor(Color.parseColor("#044b89"));
				// The 1500 ms delay lets the highlight colour show before the maps view opens.
				h2.sendEmptyMessageDelayed(2, 1500);
				
			}

		});

		phonedataTextView.setTypeface(tfarial);
		phonedataTextView.setTextColor(Color.parseColor("#161616"));
		phonedataTextView.setTextSize(14);

		
		doctorsdataTextView.setTypeface(tfarial);
		doctorsdataTextView.setTextColor(Color.parseColor("#161616"));
		doctorsdataTextView.setTextSize(14);
		

		// Message 1 dials the number currently displayed in phonedataTextView, not the Phone
		// field.
		final Handler h = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 1:

					Intent callIntent = new Intent(Intent.ACTION_CALL);

					String input = phonedataTextView.getText().toString();
					// Strip brackets and dashes from the number before dialing
					String regx = "()-";
					char[] ca = regx.toCharArray();

					// Each character of "()-" is removed everywhere in the text. For example,
					// "(734) 555-1234" becomes "734 5551234". trim then strips only the outer
					// spaces, giving "tel:734 5551234".
					for (char c : ca) {
						input = input.replace("" + c, "");

					}

					String number = "tel:" + input.trim();

					callIntent.setData(Uri.parse(number));
					startActivity(callIntent);

					break;

				default:
					break;
				}

			}
		};

		phonedataTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				phonedataTextView.setTextColor(Color.parseColor("#044b89"));

				// The 1500 ms delay shows the recoloured number before the call intent starts.
				h.sendEmptyMessageDelayed(1, 1500);

			}

		});

		faxdataTextView.setTypeface(tfarial);
		faxdataTextView.setTextColor(Color.parseColor("#161616"));
		faxdataTextView.setTextSize(14);
		
		
		// A non-blank number is underlined across its full length and coloured blue to mark it as
		// tappable. A blank number shows "NA", and the click listener stays attached.
		if (!Phone.trim().equalsIgnoreCase("")) {
			SpannableString content = new SpannableString(Phone);
			content.setSpan(new UnderlineSpan(), 0, Phone.length(), 0);

			phonedataTextView.setText(content);
			phonedataTextView.setTextColor(Color.BLUE);
		} else
			phonedataTextView.setText("NA");

		if (Fax.trim().equalsIgnoreCase(""))
			faxTextView.setVisibility(View.GONE);
		else
			faxdataTextView.setText(Fax);

		addressdataTextView.setText(fulladd);

		// The density defaults to 0 when it was never stored, which selects the smaller image
		// size.
		float density = sharedPreferences.getFloat("density", 0);
		
		
		// "|" separates physician names in the column. replace turns every occurrence into a CRLF
		// line break, putting one name on each line.
		if(PhysicianName.contains("|"))
		{
			PhysicianName=PhysicianName.replace("|", "\r\n");
		}
		
		
		
		
		doctorsdataTextView.setText(PhysicianName);
		// Both the physician label and its data are hidden, even though the text is filled in.
		doctorsdataTextView.setVisibility(View.GONE);

		/* Load image from the download directory */
		Bitmap bmp = BitmapFactory.decodeFile(GlobalData.Global_imgDownloadDir + ImagePath);
		// decodeFile returns null for a missing or unreadable file, and the bundled default image
		// is shown instead. Scaling uses a fixed size without keeping the aspect ratio: 190x130
		// above density 1.0, otherwise 120x90.
		if (bmp != null) {
			if (density > 1.0) {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp, 190, 130, false));
			} else {
				imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp, 120, 90, false));
			}
		} else {
			imageView.setImageResource(R.drawable.defultloc);
		}

	}

	/**
	 * Routes every bottom-bar button's click to this activity's onClick.
	 */
	private void setlistners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}

	/**
	 * Binds the view fields to the ids in the locationdetail layout.
	 */
	private void initialize() {
		title = (TextView) findViewById(R.id.titletv);
		phoneTextView = (TextView) findViewById(R.id.phoneTv);
		faxTextView = (TextView) findViewById(R.id.faxTv);
		addressTextView = (TextView) findViewById(R.id.addressTv);
		phonedataTextView = (TextView) findViewById(R.id.phonedataTv);
		faxdataTextView = (TextView) findViewById(R.id.faxdataTv);
		addressdataTextView = (TextView) findViewById(R.id.addressdataTv);
		imageView = (ImageView) findViewById(R.id.locationimg);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		backButton = (Button) findViewById(R.id.backBtn);
		doctorsTextView = (TextView) findViewById(R.id.doctorsTv);
		doctorsdataTextView = (TextView) findViewById(R.id.doctorsdataTv);
		audioButton=(Button) findViewById(R.id.audioBtn);
	}

	/**
	 * Every navigation starts its target without a transition animation and finishes this
	 * activity. The "from" values are mutually exclusive, so the back button takes at most one
	 * route. An unknown value leaves the back button doing nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			if (from.equalsIgnoreCase("map")) {
				Intent i = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}

			if (from.equalsIgnoreCase("list")) {
				Intent i = new Intent(getApplicationContext(), Locations.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}

			// "listnew" returns to LocationsOff, while "list" returns to Locations.
			if (from.equalsIgnoreCase("listnew")) {
				Intent i = new Intent(getApplicationContext(), LocationsOff.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			if (from.equalsIgnoreCase("Physicians")) {
				Intent i = new Intent(getApplicationContext(), Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
			}
			break;
		case R.id.homeBtn:
			Intent i1 = new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i1);
			finish();
			break;
		case R.id.physiciansBtn:
			Intent i2 = new Intent(getApplicationContext(), Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i2);
			finish();
			break;

		// The locations tab opens the map view, not the list.
		case R.id.locationBtn:
			Intent i3 = new Intent(getApplicationContext(), LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i3);
			finish();
			break;

		case R.id.proceduresBtn:
			Intent i4 = new Intent(getApplicationContext(), Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i4);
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
