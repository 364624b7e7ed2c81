/*
 * Lets the user pick a date and time for the procedure named in the launching intent, checks that
 * it is far enough ahead, and, when the toggle is on, schedules local alarms and device-calendar
 * events for each matching notification row. onCreate reads the procedure and prep names from the
 * intent extras, may set the "ismiralaxshow" preference, and makes sure a calendar id is known,
 * showing a calendar picker when none is stored. The date and time pickers return through
 * onActivityResult, which fills the buttons and the hour, minutes and am fields. manageSubmit
 * reads those values, builds the procedure time, queries tblProcedures and tblnotification, then
 * calls createAlarmEntry, MakeNewCalenderEntry, saveSharedPref and showDialog in that order.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class Preparations extends Activity implements View.OnClickListener {
	Button physiciansButton, mainButton, proceduresButton, locationsButton,audioButton, dayButton, prepsubmitButton,
			monthButton, yearButton, procdayButton, procmonthButton, procyearButton,backButton,
			hourButton, minButton;
	/**
	 * hour, minutes and am are filled from the time picker result; am is 0 for AM and any other
	 * value for PM, and manageSubmit reads am to turn the hour into 24-hour form.
	 */
	int inmonth,inday,inyear,hour,am,minutes;
	ToggleButton toggleButton,miralaxToggleButton;
	Typeface tf;
	TextView title, todaydateTextView, procTextView, proctimeTextView,
			notifyTextView,ampmtextView,miralxTextView;
	Calendar calendar;
	/**
	 * name is the procedure name from the intent extras and keys every query here. maxProcid holds
	 * the _id of the notification row whose alarm fires latest and is compared as a string against
	 * each row's _id.
	 */
	String dater, day, month, year, proctype, procname,name = "",ampmstr,maxProcid = "0";
	Intent intent;
	LinearLayout miralaxlayout,layout;
	SQLiteDatabase myDataBase;
	AlertDialog alertDialog;
	AlertDialog.Builder builder;
	SharedPreferences sharedPreferences;
	public static final String prefFilename = "RememerMyAlarms";
	/**
	 * prparename defaults to one space. The "fromselected" path keeps that space: it is not equal
	 * to "", so onCreate picks "Prep and Procedure", while showDialog trims it and treats it as
	 * empty. It is also the PreparationName parameter of both tblnotification queries.
	 */
	String prparename = " ",sub = "";
	/**
	 * Procedure time in epoch milliseconds. It is set on an accepted submit, whatever the toggle
	 * says, then passed to the alarms and the summary.
	 */
	long notizerotime = 0;
	 /**
	  * Static, so every instance of this screen shares it. It comes from the "calid" preference or
	  * from the picker dialog, and stays 0 until one of them sets it; each inserted event uses it
	  * as CALENDAR_ID.
	  */
	 static long calID = 0;

	/**
	 * The array index matches Calendar's zero-based month number, so it serves both to label
	 * today's month and to map the procedure month text back to a number.
	 */
	String[] months = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	String selectedText = "";

	/**
	 * getCalenderList declares a local array of the same name, which hides this one inside that
	 * method.
	 */
	public static final String[] EVENT_PROJECTION = new String[] { CalendarContract.Calendars._ID, // 0
	CalendarContract.Calendars.ACCOUNT_NAME, // 1
	CalendarContract.Calendars.CALENDAR_DISPLAY_NAME // 2
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preparations);
		// initialise must run first, since setlisteners and the rest of onCreate use the views it
		// looks up.
		initialise();
		setlisteners();

		intent = getIntent();
		// The "fromselected" action carries only the procedure name; any other action also carries
		// the prep name. getAction() is used directly, so the launching intent must set an action,
		// and onClick's back button repeats this test to choose the return screen.
		if (intent.getAction().equalsIgnoreCase("fromselected")) {
			Bundle bundle = intent.getExtras();
			name = bundle.getString("name");
		} else {
			Bundle bundle = intent.getExtras();
			name = bundle.getString("name");
			prparename = bundle.getString("prparename");
		}

		if (prparename.equalsIgnoreCase(""))
			sub = "Procedure";
		else 
			sub = "Prep and Procedure";
		
	
		myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		
		// Only the first row found for the procedure is read.
		Cursor c = myDataBase.rawQuery("select PreparationType,Magnasium_list from tblProcedures where ProcedureName=?", new String[] { String.valueOf(name) });
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		int indexw = 0;
		if (c.moveToFirst()) {
		
			int prepare_index = c.getColumnIndex("PreparationType");
			String PreparationType = c.getString(prepare_index);
			
			int mag_index=c.getColumnIndex("Magnasium_list");
			String Magnasium_list = c.getString(mag_index);
			
			// PreparationType and Magnasium_list are parallel "|"-separated lists: the position of
			// prparename in the first picks the entry in the second, and "1" there sets
			// "ismiralaxshow" to 1. Example: "A|B|C" with prparename "B" gives indexw 1, and
			// "0|1|0" then sets the flag. With an empty PreparationType, the whole Magnasium_list
			// must equal "1". This code only ever writes 1 to that key.
			if(Magnasium_list!=null && !Magnasium_list.equalsIgnoreCase("")){
			
				if(!PreparationType.trim().equalsIgnoreCase("")){

					// A non-empty PreparationType without "|" writes nothing.
					if (PreparationType.contains("|")) {

						String[] prtemp = PreparationType.split("\\|");

						for (int d = 0; d < prtemp.length; d++) {
							// The loop keeps running after a match, so a repeated name takes its
							// last position; with no match indexw stays 0 and the first entry
							// decides.
							if (prtemp[d].equalsIgnoreCase(prparename))
								indexw = d;

						}

						if (Magnasium_list.contains("|")) {
							String[] magtemp = Magnasium_list.split("\\|");

							if (magtemp[indexw].equalsIgnoreCase("1")) {
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putInt("ismiralaxshow",1);
								editor.commit();	

							}
						}

					}
				
					
				}else {
					if(Magnasium_list.equalsIgnoreCase("1")){
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("ismiralaxshow",1);
						editor.commit();
						
					}
				}
				
				
			}
			
			
		

		}
		
		

		// manageSubmit reopens the same database file by name each time it needs it.
		c.close();
		myDataBase.close();
		// -1 means no calendar has been chosen yet; the picker then shows, and calID changes only
		// if the user taps a name and presses Select.
		long idcal= sharedPreferences.getLong("calid",-1);
		if(idcal==-1){
			getCalenderList();
		}else calID  = idcal;

		
        builder = new AlertDialog.Builder(Preparations.this);
        builder.setMessage("Please Turn ON the Notifications");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
           // alertDialog is assigned just below, before any click can happen, so this listener
           // cancels the built dialog.
           alertDialog.cancel();
          }
        });
        
        
       alertDialog = builder.create();
		// Create a Typeface object for font Helvetica-Bold...
		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");

		// Setting custom Font and Text Size to the title...
		title.setTypeface(tf);

		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText(name);

		proceduresButton.setBackgroundResource(R.drawable.procedures);
	
		prepsubmitButton.setTextSize(13);

		// get current date time with Calendar()

		calendar = Calendar.getInstance();
		
		// Today's date fills the first row of buttons; the month shows as a name through the
		// months array.
		dayButton.setText(String.valueOf(calendar.get(Calendar.DATE)));
		monthButton.setText(months[calendar.get(Calendar.MONTH)]);
		yearButton.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		
		// The listener only swaps the background image; manageSubmit reads isChecked() itself at
		// submit time.
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					toggleButton.setBackgroundResource(R.drawable.yes_blue);
				} else {
					toggleButton.setBackgroundResource(R.drawable.no_red);
				}

			}
		});
		
	}

	/**
	 * Every button routes to this activity's onClick, which switches on the view id.
	 */
	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		mainButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		dayButton.setOnClickListener(this);
		monthButton.setOnClickListener(this);
		yearButton.setOnClickListener(this);
		procdayButton.setOnClickListener(this);
		procmonthButton.setOnClickListener(this);
		procyearButton.setOnClickListener(this);
		hourButton.setOnClickListener(this);
		minButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		prepsubmitButton.setOnClickListener(this);

	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView1);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		mainButton = (Button) findViewById(R.id.homeBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
		layout = (LinearLayout) findViewById(R.id.hiddenlayout);
		
		todaydateTextView = (TextView) findViewById(R.id.todaystv);
		procTextView = (TextView) findViewById(R.id.proceduredatetv);
		proctimeTextView = (TextView) findViewById(R.id.timetv);		
		notifyTextView = (TextView) findViewById(R.id.notifytv);
		ampmtextView = (TextView) findViewById(R.id.ampmtextView);
		dayButton = (Button) findViewById(R.id.daybtn);
		monthButton = (Button) findViewById(R.id.monthbtn);
		yearButton = (Button) findViewById(R.id.yearbtn);
		procdayButton = (Button) findViewById(R.id.proceduredaybtn);
		procmonthButton = (Button) findViewById(R.id.proceduremonthbtn);
		procyearButton = (Button) findViewById(R.id.procedureyearbtn);	
		hourButton = (Button) findViewById(R.id.hourbtn);
		minButton = (Button) findViewById(R.id.minutesbtn);
	    backButton = (Button) findViewById(R.id.backBtn);
		prepsubmitButton = (Button) findViewById(R.id.prepsubmitbtn);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		
	}

	@Override
	public void onClick(View v) {
		// The three procedure date buttons all open the same date picker with request code 3, and
		// the hour and minute buttons open the time picker with code 4. Navigation buttons start
		// another screen and finish this one.
		switch (v.getId()) {
			case R.id.backBtn:
				if (intent.getAction().equalsIgnoreCase("fromselected")) {
					Intent i = new Intent(getApplicationContext(),
							Procedures.class).setFlags(
							Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					this.finish();
				} else {
					Intent i = new Intent(getApplicationContext(),
							PrepartionDetails.class).setFlags(
							Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// The details screen gets the procedure name back, so it can show the same
					// procedure again.
					i.putExtra("name", name);
					startActivity(i);
					this.finish();
				}
				break;
			case R.id.proceduredaybtn:

				Intent i = new Intent(getApplicationContext(),
						PopupWheelDate.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 3);

				break;
			case R.id.proceduremonthbtn:

				Intent i1 = new Intent(getApplicationContext(),
						PopupWheelDate.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i1, 3);

				break;
			case R.id.procedureyearbtn:

				Intent i2 = new Intent(getApplicationContext(),
						PopupWheelDate.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i2, 3);

				break;

			case R.id.hourbtn:

				Intent i3 = new Intent(getApplicationContext(),
						PopupWheelTime.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i3, 4);

				break;
			case R.id.minutesbtn:

				Intent i4 = new Intent(getApplicationContext(),
						PopupWheelTime.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i4, 4);

				break;
			case R.id.prepsubmitbtn:
				manageSubmit();
				break;

			case R.id.homeBtn:
				Intent i5 = new Intent(getApplicationContext(),
						MainActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i5);
				this.finish();
				break;
			case R.id.physiciansBtn:
				Intent i6 = new Intent(getApplicationContext(),
						Physicians.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i6);
				this.finish();

				break;
			case R.id.locationBtn:
				Intent i7 = new Intent(getApplicationContext(),
						LocationsMap.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i7);
				this.finish();

				break;
			case R.id.proceduresBtn:
				Intent i8 = new Intent(getApplicationContext(),
						Procedures.class).setFlags(
						Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i8);
				this.finish();
				break;
			case R.id.audioBtn:
				Intent i9 = new Intent(getApplicationContext(), Audio.class)
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i9);
				this.finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request codes match those set in onClick; resultCode 1 means a value was picked, and
		// any other result leaves the buttons as they were.
		switch (requestCode) {
		case 3:
			// popup for procedure date...
			Bundle dataint;

			if (resultCode == 1) {

				dataint = data.getExtras();
				// The month text must match an entry of months for manageSubmit to find it;
				// otherwise the month there falls back to 0, January.
				procdayButton.setText(dataint.getString("day"));
				procmonthButton.setText(dataint.getString("month"));
				procyearButton.setText(dataint.getString("year"));
				day = dataint.getString("day");
				month = dataint.getString("month");
				year = dataint.getString("year");

			}

			break;

		case 4:
			// popup for procedure time...

			if (resultCode == 1) {

				dataint = data.getExtras();
				hour = dataint.getInt("hour");
				minutes = dataint.getInt("min");
				am =dataint.getInt("am");
				System.out.println("ampn slected"+am);
				// The picker returns 0 for AM; any other value shows PM.
				if(am == 0){
					ampmtextView.setText("AM");
				}else ampmtextView.setText("PM");
				String mintext;
				
				// Minutes are zero-padded for display, so 5 shows "05", and manageSubmit's
				// parseInt turns it back into 5.
				if(minutes <= 9){
					mintext = "0"+minutes;
				}
				else mintext = Integer.toString(minutes); 
				// The button shows the picker's 12-hour value; manageSubmit does the 24-hour
				// conversion.
				hourButton.setText(Integer.toString(dataint.getInt("hour")));
				minButton.setText(mintext);
				
			}

			break;
		}
	}


	/**
	 * Returns the same value as an int, or throws IllegalArgumentException when it lies outside
	 * int range: 5L gives 5, while 2147483648L throws.
	 */
	public static int safeLongToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}
	
	/**
	 * Inserts a one-off, confirmed, timed event into calendar calID, in the device's current time
	 * zone, through the calendar content provider. Any exception, such as a SecurityException when
	 * calendar permission is missing, is printed and gives null, which callers skip; otherwise the
	 * returned URI's last path segment is the new event id.
	 */
	private Uri MakeNewCalenderEntry(String title, String description,
			long startTime, long endTime) {
		Uri insertedUri = null;
		try {
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.CALENDAR_ID, calID);
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.DTSTART, startTime);

			event.put(CalendarContract.Events.DTEND, endTime);
			event.put(CalendarContract.Events.ALL_DAY, 0);

			event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
			
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			
			event.put(CalendarContract.Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
			
			ContentResolver cr = getContentResolver();
			insertedUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertedUri;
	}

	/**
	 * value is both an extra and the PendingIntent request code. With the same receiver class and
	 * request code, FLAG_UPDATE_CURRENT reuses the pending intent and AlarmManager.set replaces
	 * its alarm, so each counter value keeps its alarms apart within one submit, and a later
	 * submit replaces alarms that used the same counters.
	 */
	private void createAlarmEntry(String description,int value,int isLast,long time ) {
		
		Intent intent = new Intent(getApplicationContext(), OneTimeReceiver.class);
		intent.putExtra("description",description);
		intent.putExtra("value",value);
		intent.putExtra("islast",isLast);
		intent.putExtra("procdureName",name);
		intent.putExtra("PrepareName",prparename);
		// "time" carries the procedure time, not this alarm's own firing time.
		intent.putExtra("time",notizerotime); 
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Preparations.this,value, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,time, pendingIntent);
		
	}
	
	/**
	 * Stores the chosen procedure moment, with month as an index and hour in 24-hour form, and
	 * marks a procedure as set. calids is the list in Arrays.toString form: ids "12" and "13" give
	 * "[12, 13]", and an empty list gives "[]". commit() writes before this method returns.
	 */
	private void saveSharedPref(int monthset,int prochour,ArrayList<String> idarrayList ){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("year",Integer.parseInt(procyearButton.getText().toString()));
		editor.putInt("month",monthset);
		editor.putInt("day",Integer.parseInt(procdayButton.getText().toString()));
		editor.putInt("hr",prochour);
		editor.putInt("min",Integer.parseInt(minButton.getText().toString()));
		editor.putString("procedure_name",name);
		editor.putString("prepare_name",prparename);
		editor.putInt("isprrocedureset",1);
		
		editor.putInt("ismiralax",0);
		
		editor.putString("calids", Arrays.toString(idarrayList.toArray(new String[idarrayList.size()])));
		
		editor.commit();
		
	}
	
	/**
	 * This local dialog hides the field of the same name. OK opens Summary with the same names and
	 * procedure time and finishes this screen.
	 */
	private void showDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(Preparations.this).create();
		 
    	if(prparename.trim().equalsIgnoreCase(""))
		alertDialog.setMessage("You have chosen the "+name+". The "+GlobalData.Global_clientname+" app will notify you in advance of your procedure."); 
    	else alertDialog.setMessage("You have chosen the "+prparename+". The "+GlobalData.Global_clientname+" app will notify you in advance of your prep and procedure."); 
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() { 
		public void onClick(DialogInterface dialog, int which) { 
		
		Intent i10= new Intent(getApplicationContext(),Summary.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i10.putExtra("procdureName",name);
		i10.putExtra("PrepareName",prparename);
		i10.putExtra("time",notizerotime); 
		startActivity(i10);
		Preparations.this.finish();
		
		return; 
		} }  ); 
		
		alertDialog.show(); 
	}

	/**
	 * Does nothing unless the year and hour have been chosen. On success every step runs in order:
	 * procedure time, the ScheduleHrs check, then alarms and events when the toggle is on, saved
	 * preferences, and finally the confirmation dialog.
	 */
	private void manageSubmit() {
		boolean checker = true;

		// if all fields filled
		if (procyearButton.getText().toString().trim().length() == 0
				|| procyearButton.getText().toString()
						.equalsIgnoreCase("YYYY")) {
			checker = false;
			procyearButton.setError("Please fill the required fields");

		} else if (hourButton.getText().toString().equalsIgnoreCase("HH")) {
			checker = false;
			hourButton.setError("Please fill the required fields");

		}
		
		if (checker) {
			
			// check the required hours before the procedure
			int procmonth = 0;
			
			// Case-insensitive month lookup; text that matches no entry leaves 0.
			for(int z=0;z < months.length;z++ ){
				if(months[z].equalsIgnoreCase(procmonthButton.getText().toString())){
				procmonth = z;	
				}
			}
			
			int procday = Integer.parseInt(procdayButton.getText().toString());
			int procyear = Integer.parseInt(procyearButton.getText().toString());
			int prochour;
			// Converts the picker's 12-hour value to 24-hour: 3 PM gives 15, 12 AM gives 0 and
			// 12 PM gives 12.
			if(am ==0){
				prochour = Integer.parseInt(hourButton.getText().toString()) % 12;
			}else{
				prochour = Integer.parseInt(hourButton.getText().toString()) % 12 + 12;
			}
			
			int procmin = Integer.parseInt(minButton.getText().toString());
			
			Calendar c = Calendar.getInstance();
			Calendar proCal = Calendar.getInstance();
			// set() leaves the seconds and milliseconds of the current moment, so the procedure
			// time carries them too.
			proCal.set(procyear,  procmonth, procday, prochour, procmin);
		
			long diff = proCal.getTimeInMillis() - c.getTimeInMillis();
			// Integer division drops the part-hour: 47 h 59 min ahead gives 47, which fails a
			// ScheduleHrs of 48. A past time gives a negative value and always fails a
			// non-negative limit.
			long diffhours = diff /(60 * 60 * 1000);
			String ScheduleHrs = "" ;
			myDataBase = openOrCreateDatabase( "demo_adhDbinnew", MODE_PRIVATE, null);
		
			Cursor cur = myDataBase.rawQuery("select ScheduleHrs from tblProcedures where ProcedureName=?", new String[] { String.valueOf(name) } );
			if ( cur.moveToFirst()) {
			
				int hrs_index = cur.getColumnIndex("ScheduleHrs");
			
				ScheduleHrs = cur.getString(hrs_index);
			
			}
			
			cur.close();
			myDataBase.close();
			// The procedure must have a tblProcedures row whose ScheduleHrs holds an integer; an
			// empty string here makes parseInt throw.
			int schHrs = Integer.parseInt(ScheduleHrs);
			
			// The OK button only closes the dialog; returning here keeps alarms, events and
			// preferences unchanged.
			if(diffhours < schHrs ){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please schedule the procedure after "+schHrs+" hours from current time.")
		        .setCancelable(false)
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		               
		                
		            }
		        });
		        AlertDialog alert = builder.create();
		        alert.show();
		       return;
			}
			ArrayList<String> idarrayList = new ArrayList<String>();
			// Set before the toggle check, so the summary and saved state get the procedure time
			// even when no alarms are made.
			notizerotime = proCal.getTimeInMillis();
			// With the toggle off, no alarm or event is made, and saveSharedPref stores an empty
			// id list.
			if (toggleButton.isChecked()) {
				// Saving into Calendar
				
				myDataBase = openOrCreateDatabase( "demo_adhDbinnew", MODE_PRIVATE, null);
				// First pass: compute every notification time into tbltempnoti only to find which
				// row fires last. An hours row counts by its later alarm: the after offset when
				// positive, otherwise the before offset. A specific-time row has one alarm.
				Cursor cursw = myDataBase.rawQuery("SELECT _id,Description ,SpecificTime,isTimeflag,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] { prparename, String.valueOf(name) } );
				if ( cursw.moveToFirst()) {
					 do {
					 
						 String id=cursw.getString(cursw.getColumnIndex("_id"));
							String BeforeHrs = cursw.getString(cursw.getColumnIndex("BeforeHrs"));
							String AfterHrs = cursw.getString(cursw.getColumnIndex("AfterHrs"));
							int flag = cursw.getInt(cursw.getColumnIndex("isTimeflag"));
							String procspecifictime =  cursw.getString(cursw.getColumnIndex("SpecificTime"));
							 long tempmili = 0 ;
							// A specific-time row fires on a day offset from the procedure day:
							// whole days of BeforeHrs, negated, or else of AfterHrs, at the
							// "HH:mm" in SpecificTime. Example: BeforeHrs "48" and "18:30" give
							// two days earlier at 18:30. Calendar is lenient by default, so day 1
							// minus 2 rolls into the previous month.
							if(flag == 1){
								
								String[] temptime =  procspecifictime.split("\\:");
								Calendar tempcal = Calendar.getInstance();
								int befdays = 0;
								if(Float.parseFloat(BeforeHrs) > 0){
									befdays  = (int)(Float.parseFloat(BeforeHrs)/24);
									befdays = - (befdays);
									
								}else{
									
									
									befdays  = (int)(Float.parseFloat(AfterHrs)/24);
								}
								
								
								tempcal.set(procyear,  procmonth, procday + befdays, Integer.parseInt(temptime[0]), Integer.parseInt(temptime[1]));
								tempmili = tempcal.getTimeInMillis();
								
								
							}else{
								
								if(Float.parseFloat(AfterHrs) <= 0){
									 
									// Offsets read as hours.minutes, not decimal hours: "2.30"
									// gives 2 h plus 30 min, 9,000,000 ms, while "2.5" gives 2 h
									// plus 5 min. The cast to long binds to the parsed value
									// before the multiplication.
									if(BeforeHrs.contains(".")){
										String[] temphrs = BeforeHrs.split("\\.");
										long minusval = (long) Float.parseFloat(temphrs[0]) * 60 * 60 * 1000;
										long minusvale = (long) Float.parseFloat(temphrs[1]) * 60 * 1000;
										  tempmili = (notizerotime - (minusval + minusvale));
									}else{
										long minusval = (long) Float.parseFloat(BeforeHrs) * 60 * 60 * 1000;
									     tempmili = (notizerotime - minusval);
									}
									
								}else{
									 
									if(AfterHrs.contains(".")){
										String[] temphrs = AfterHrs.split("\\.");
										long addval = (long) Float.parseFloat(temphrs[0]) * 60 * 60 * 1000;
										long addvale = (long) Float.parseFloat(temphrs[1]) * 60 * 1000;
										tempmili = (notizerotime + (addval + addvale));
									}else{
										long addval = (long) Float.parseFloat(AfterHrs) * 60 * 60 * 1000;
									      tempmili = (notizerotime + addval);
									}
								}
								
							}
							System.out.println("miilisecond for-------"+id+"--------"+tempmili);
							// One row per notification row, holding its computed time, so the
							// query below can find the latest.
							myDataBase.execSQL("INSERT INTO tbltempnoti(procid,timeinmilli) VALUES('"+id+"','"+tempmili+"');");
							
					} while (cursw.moveToNext());
				}
				cursw.close();
				
				// With a bare column beside max(), SQLite returns procid from the row holding the
				// largest time; ties give one of them, and an empty table gives a single row whose
				// procid is null.
				Cursor curse= myDataBase.rawQuery("SELECT procid,max(timeinmilli) FROM tbltempnoti", null );
				if ( curse.moveToFirst()) {
					
					int maxproce_index = curse.getColumnIndex("procid");
				
					 maxProcid = curse.getString(maxproce_index);
				
				}
				
				curse.close();
				// Emptied straight away so the next submit's search starts without these rows.
				myDataBase.execSQL("DELETE FROM tbltempnoti;" ) ;
				// The same rows as the first pass, now used to create the alarms and events.
				Cursor curs = myDataBase.rawQuery("SELECT _id,Description ,SpecificTime,isTimeflag,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] { prparename, String.valueOf(name) } );
				
				if ( curs.moveToFirst()) {
						
						// counter numbers alarms across all rows, and a row with both before and
						// after offsets uses two numbers. Example: a before-only row, a
						// before-and-after row and a specific-time row get 1, then 2 and 3, then
						// 4.
						int counter = 0;
						long addval = 0;
						long minusval = 0;
						String[] temphrs;
						do {
							counter ++;
							int islast = 0;
							int isafterboth = 0;
							
							// Description 
							String id=curs.getString(curs.getColumnIndex("_id"));
							// Only the last alarm of the latest row gets islast: its after alarm
							// when it has one, otherwise its only alarm.
							if(id.equalsIgnoreCase(maxProcid)){
								islast = 1;	
							}
							
							
							String notiDescription = curs.getString(curs.getColumnIndex("Description"));
							
							String BeforeHrs = curs.getString(curs.getColumnIndex("BeforeHrs"));
							String AfterHrs = curs.getString(curs.getColumnIndex("AfterHrs"));
							
							int istimeorhours = curs.getInt(curs.getColumnIndex("isTimeflag"));
							

							// Specific Time
							String procspecifictime =  curs.getString(curs.getColumnIndex("SpecificTime"));
								// Both columns are parsed for every row, specific-time rows
								// included, so both must hold numbers.
								float afthrs = Float.parseFloat(AfterHrs);
								float bhrs = Float.parseFloat(BeforeHrs);
							
							if(bhrs > 0){
							
								System.out.println("Before Hours "+bhrs);
								
							}
							if(afthrs > 0){
								
								System.out.println("After Hours "+afthrs);
								
							}
							
							// An hours row can give two alarms, each with a one-minute calendar
							// event: one before the procedure time and one after it.
							if(istimeorhours == 0){ //  Hours
								
								if(bhrs > 0){
									isafterboth = 1;
									if(BeforeHrs.contains(".")){
										 temphrs = BeforeHrs.split("\\.");
										 minusval = (long) Float.parseFloat(temphrs[0]) * 60 * 60 * 1000 + (long) Float.parseFloat(temphrs[1]) * 60 * 1000;
									}else{
									     // Without a dot the whole value counts as hours: "3"
									     // gives 10,800,000 ms.
									     minusval = (long) (bhrs * 60 * 60 * 1000);
									}
									
									// A row that also has an after alarm passes 0 here, so islast
									// goes only to its later alarm.
									createAlarmEntry(notiDescription,counter, afthrs > 0 ? 0 : islast, notizerotime - minusval);
									// creating Calender entry
									Uri newEvent = MakeNewCalenderEntry( GlobalData.Global_clientname, notiDescription, (notizerotime - minusval),
											(notizerotime - minusval) + (1 * 60 * 1000));
									
									Calendar calender = Calendar.getInstance();
									calender.setTimeInMillis(notizerotime - minusval);
									System.out.println("Before alaram "+calender.getTime());
									 if(newEvent != null)
										 idarrayList.add(newEvent.getLastPathSegment());
								}
								if(afthrs > 0){
									// counter steps again only when the before alarm has already
									// used the current number.
									if(isafterboth == 1){
										counter ++;
									}
									if(AfterHrs.contains(".")){
										 temphrs = AfterHrs.split("\\.");
										 addval = (long) Float.parseFloat(temphrs[0]) * 60 * 60 * 1000 + (long) Float.parseFloat(temphrs[1]) * 60 * 1000;
									}else{
									     addval = (long) (afthrs * 60 * 60 * 1000);
									}
									
									createAlarmEntry(notiDescription,counter, islast, notizerotime + addval);
									
									Uri newEvent = MakeNewCalenderEntry( GlobalData.Global_clientname, notiDescription,
											(notizerotime + addval),
											(notizerotime + addval) + (1 * 60 * 1000));
									
									Calendar calender = Calendar.getInstance();
									
									calender.setTimeInMillis(notizerotime + addval);
									System.out.println("After alaram "+calender.getTime());
									 if(newEvent != null)
										 idarrayList.add(newEvent.getLastPathSegment());
								}
								
							
								
							}
							else{ // time
								
								// Builds the date field by field from the procedure date, moves it
								// by the day offset, then sets SpecificTime's hour and minute with
								// seconds at 0.
								String[] temptime =  procspecifictime.split("\\:");
								 
								int bdays ;
								
								
								// Whole days only: 36 hours gives 1 day, and a row with both
								// offsets at 0 fires on the procedure day itself.
								if(bhrs > 0){
									bdays =  (int)(bhrs/24);
									bdays = -(bdays);

								}
								else  
									bdays = (int)(afthrs/24);
								
								Calendar calender = Calendar.getInstance();
								calender.set(Calendar.DATE, procday);
								calender.set(Calendar.MONTH, procmonth);
								calender.set(Calendar.YEAR, procyear );
								calender.add(Calendar.DAY_OF_MONTH, bdays);
								calender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temptime[0]));
								calender.set(Calendar.MINUTE, Integer.parseInt(temptime[1]));
								calender.set(Calendar.SECOND, 0);
								System.out.println("Notification Time "+calender.getTime());
								createAlarmEntry(notiDescription,counter, islast, calender.getTimeInMillis());
								
								//Creating Calender Entry
								Uri newEvent = MakeNewCalenderEntry(GlobalData.Global_clientname, notiDescription,
										calender.getTimeInMillis(),
										calender.getTimeInMillis() + (1 * 60 * 1000));
								 if(newEvent != null)
									 idarrayList.add(newEvent.getLastPathSegment());
								
							}
							
							}while (curs.moveToNext());
						}
					
					curs.close();
					myDataBase.close();
			}
			
			// A second, case-sensitive lookup on the trimmed text; it gives the same index as
			// procmonth whenever the text exactly matches an entry.
			int monthset = 0;	
			
			for(int k =0;k < months.length ;k++){
				
				if (procmonthButton.getText().toString().trim().equals(months[k])) {

					monthset = k;

				}
			}
			
			// Preferences are written before the dialog, so the stored state is already in place
			// when Summary opens.
			saveSharedPref(monthset,prochour,idarrayList);
			
			showDialog();
			return;
		}

	}
	
	
	/**
	 * Lists the calendars the provider returns, keyed by display name, so calendars with the same
	 * name keep only the last id read, and the HashMap sets the order the names appear in. A tap
	 * only records the name; Select stores its id in calID and "calid", and closing the dialog any
	 * other way stores nothing, so the picker shows again on the next onCreate.
	 */
	private void getCalenderList() {

	
		HashMap<String, Long> mapList = new HashMap<String, Long>();

		String[] EVENT_PROJECTION = new String[] {
				CalendarContract.Calendars._ID, 			   // 0
		         CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 1
		          CalendarContract.Calendars.CALENDAR_COLOR ,      // 2
		    };
	

		ContentResolver cr = getContentResolver();

		Uri uri = CalendarContract.Calendars.CONTENT_URI;

	
		Cursor cur = cr.query(uri, EVENT_PROJECTION, null, null, null );

		

		while (cur.moveToNext()) {

		
			long calId = cur.getLong(0);

			String disName = cur.getString(1);

			mapList.put(disName, calId);

		}
		
		cur.close();
		final String[] calendarList = mapList.keySet().toArray(	new String[mapList.size()]);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setSingleChoiceItems(calendarList,-1,new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,	int which) {
											selectedText = calendarList[which];
									}
		});

		alert.setPositiveButton("Select",new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface d, int m) {

												// selectedText stays empty until the user taps a
												// name, so pressing Select at once changes nothing.
												if (!TextUtils.isEmpty(selectedText)) {

													calID = mapList.get(selectedText);
													SharedPreferences.Editor editor = sharedPreferences.edit();
													editor.putLong("calid",calID);
													editor.commit();

												}
											}
										});
		alert.show();

	}

	}
