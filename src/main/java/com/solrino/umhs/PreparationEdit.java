/*
 * An Android screen for viewing and changing the saved date and time of a procedure, and for
 * rescheduling or removing the reminders tied to it. onCreate fills the date and time buttons from
 * default shared preferences and builds the delete dialog, and the picker buttons open
 * PopupWheelDate and PopupWheelTime, whose results onActivityResult copies back into the buttons
 * and the am field. On submit, the new time is checked against the minimum lead read from
 * tblProcedures. Old calendar events and alarms are then cleared, tblnotification rows become
 * alarms through createAlarmEntry and calendar events through MakeNewCalenderEntry, and the new
 * time is saved. The field notizerotime carries the procedure time from the submit path into
 * createAlarmEntry, so it must be set before any alarm is created.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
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
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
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

/**
 * One onClick method serves every button registered in setlisteners and picks its action by view
 * id.
 */
public class PreparationEdit extends Activity implements View.OnClickListener{
	TextView title,todaydateTextView,proctimeTextView,notifyTextView,miralxTextView,ampmtextView,procTextView;
	Button physiciansButton,mainButton,locationsButton,proceduresButton,audioButton,dayButton,monthButton,yearButton,backButton;
	Button procdayButton,procmonthButton,procyearButton,hourButton,minButton,prepupdateButton,prepdeleteButton,prepinfoButton;
	Typeface tf;
	AlertDialog alertDialog,alertDialog2;
	AlertDialog.Builder builder,builder2;
	ToggleButton toggleButton,miralaxToggleButton;
	Calendar calendar;
	Intent intent;
	String dater,day,month,year;
	/**
	 * am is 0 for AM and nonzero for PM. onCreate sets it from the stored hour and
	 * onActivityResult sets it from the time picker, and submit reads it to turn the 12-hour
	 * button text into a 24-hour value.
	 */
	int hour,minutes,am;
	LinearLayout layout,miralaxlayout;
	/**
	 * Procedure time in epoch milliseconds. It stays 0 until a submit passes validation, and
	 * createAlarmEntry copies it into every alarm as the "time" extra.
	 */
	long notizerotime=0;
	SQLiteDatabase myDataBase;
	String sub="";
	/**
	 * Holds the tblnotification _id whose computed reminder time is latest, found through
	 * tbltempnoti during submit.
	 */
	String maxProcid="0";int inday,inmonth,inyear;
	public static final String prefFilename = "RememerMyAlarms";
    SharedPreferences sharedPreferences;
    
	/**
	 * Indexes match Calendar.MONTH, where 0 is January. The array maps a stored month index to
	 * display text, and maps button text back to an index on submit.
	 */
	String[] months={"January","February","March","April","May","June","July","August","September","October","November","December"};
	/**
	 * Calendar id used for every inserted event. It is static, so a value loaded from preferences
	 * stays for the rest of the process, and it remains 0 when no "calid" is stored.
	 */
	static long calID =0;
    public static final String[] EVENT_PROJECTION = new String[] {
            Calendars._ID,                        
            Calendars.ACCOUNT_NAME,              
            Calendars.CALENDAR_DISPLAY_NAME
    };
    
    /**
     * procnames and prparename come from preferences in onCreate. They select the rows read from
     * tblnotification and tblProcedures, and they are passed to the alarms and to Summary.
     */
    String procname,proctype,procnames="",prparename="";
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.preparationedit);
        
        // initialise must run first, because setlisteners attaches listeners to the view fields it
        // fills.
        initialise();
        setlisteners();
        
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prparename=sharedPreferences.getString("prepare_name", "");
		procnames=sharedPreferences.getString("procedure_name", "");
   		// -1 is the "not stored" default, so calID keeps its current value unless a real id was
   		// saved.
   		long idcal=sharedPreferences.getLong("calid", -1);
		if(idcal!=-1)
			calID=idcal;
		
		builder=new AlertDialog.Builder(this);
		builder2=new AlertDialog.Builder(this);
		builder2.setMessage("Do you want to delete the procedure?");
		// Confirming deletion zeroes the procedure flags, removes this app's calendar events,
		// cancels its scheduled alarms and shown notifications, and returns to MainActivity.
		builder2.setPositiveButton("YES",new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {	    	
		    	SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putInt("isprrocedureset", 0);
				editor.putInt("ismiralax", 0);
				editor.putInt("ismiralaxshow", 0);
				editor.putInt("isFirstsummary", 0);
				editor.commit();
		    	
		    	// Queries every event with no projection or selection, so title matching happens
		    	// row by row in the loop below.
		    	Cursor cursors=getContentResolver().query(Events.CONTENT_URI, null, null, null, null);      
			   	 if(cursors.moveToFirst())
			   	    {
			   	    	
			   	    	do
			   	    	{
			   	    		
			   	    		String title = cursors.getString(cursors.getColumnIndex(Events.TITLE));
				            String id = cursors.getString(cursors.getColumnIndex(Events._ID));
				            if(title!=null)
				            {
				            	// Events inserted by this screen use GlobalData.Global_clientname
				            	// as their title, so this match finds them. Any other event with
				            	// the same title is deleted too.
				            	if(title.equals(GlobalData.Global_clientname))
				            	{
				            		   Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, Integer.parseInt(id));
				            		   getContentResolver().delete(uri, null, null); 	
				            	}
				            }
			   	    	}while(cursors.moveToNext());
			   	    }
			   	 
			   	 cursors.close();
			   	 myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);

					// Only the row count of this query is used, to set how many request codes are
					// cancelled.
					Cursor curs = myDataBase.rawQuery("SELECT Description ,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] {prparename, procnames});
				   	 
					if(curs.moveToFirst())
					{
						// This cancels request codes and notification ids 1 through twice the row
						// count, since a row with both before and after hours takes two counter values
						// when createAlarmEntry is given them.
						for(int n=0;n<  curs.getCount()*2;n++)
						{
							NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
							notificationManager.cancel(n+1);
				   	        Intent intent2 = new Intent(getApplicationContext(),OneTimeReceiver.class);
				   	        // PendingIntent matching ignores extras, so an Intent for the same
				   	        // receiver with the same request code matches the one made in
				   	        // createAlarmEntry, and cancel removes that alarm.
				   	        PendingIntent pendingIntent2=PendingIntent.getBroadcast(PreparationEdit.this, n+1, intent2,PendingIntent.FLAG_UPDATE_CURRENT);
				   	      AlarmManager	alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE); 
				   	      alarmManager.cancel(pendingIntent2);
						}
					}
					
					curs.close();
					myDataBase.close();
		    	
		    	Intent myIntent=new Intent(getApplicationContext(), MainActivity.class);
		    	startActivity(myIntent);
		    	finish();
		     }
		});
		
		builder2.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		         // Choosing "NO" only closes the dialog and leaves all state unchanged.
		         alertDialog2.cancel();
		    }
		});
		    	
		    alertDialog2 = builder2.create();
		    
		
		builder.setMessage("Please Turn ON the Notifications");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		         alertDialog.cancel();
		    }
		});
		    	
		    alertDialog = builder.create();
	    	
		// The bold font from assets is applied only to the title, which shows the procedure name.
		tf=Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf); 
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText(procnames);
		
		proceduresButton.setBackgroundResource(R.drawable.procedures);
		
		calendar = Calendar.getInstance();  
	        
		  // The top day, month and year buttons always show today's date. onClick has no case for
		  // them, so clicking them does nothing.
		  dayButton.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		  monthButton.setText(months[calendar.get(Calendar.MONTH)]);
		  yearButton.setText(String.valueOf(calendar.get(Calendar.YEAR)));
	      
	      // The toggle starts checked each time the screen opens, and its listener only swaps the
	      // background. On submit, new alarms and events are created only while it is checked.
	      toggleButton.setChecked(true);
	      toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	          @Override
	          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	              if(isChecked)
	              {
	            	  toggleButton.setBackgroundResource(R.drawable.yes_blue);
	              }else
	              {
	            	  toggleButton.setBackgroundResource(R.drawable.no_red);	            	  
	              }
	          }
	      });
		 
	     
	          // Shows the saved procedure date. If no month is stored, index 0 shows "January". If
	          // "month" holds a value outside 0 to 11, the array lookup throws.
	          procdayButton.setText(String.valueOf(sharedPreferences.getInt("day", 0)));
	          procmonthButton.setText(months[sharedPreferences.getInt("month", 0)]);
	          procyearButton.setText(String.valueOf(sharedPreferences.getInt("year", 0)));
	                 
	          // "hr" is stored as a 24-hour value. From 12 on it is shown as PM, e.g. 15 shows 3 PM
	          // and 12 shows 12 PM, and 0 shows 12 AM. am is set to 1 so that a resubmit adds the 12 back.
	          if(sharedPreferences.getInt("hr", 0)>=12)
	          {
	        	  int pmhour=sharedPreferences.getInt("hr", 0)-12;
		          hourButton.setText(Integer.toString(pmhour==0 ? 12 : pmhour));
		          ampmtextView.setText("PM");
		          am=1;
	          }
	          else
	          {
	        	  // Hours 1 to 11 show as stored, and hour 0 shows 12. am keeps its default 0
	        	  // here, so a later submit treats the time as AM.
	        	  hourButton.setText(String.valueOf(sharedPreferences.getInt("hr", 0)==0 ? 12 : sharedPreferences.getInt("hr", 0)));
	        	  ampmtextView.setText("AM");
	          }
	                  
	          
	              
	              // Minutes below 10 get a leading zero, so 5 shows as "05". Submit parses this
	              // text back with parseInt.
	              int min=sharedPreferences.getInt("min", 0);
	              String mintext="";
					if(min<=9)
					{
						 mintext = "0"+min;
						
					}
					else
					{
						mintext=Integer.toString(min);
					}

		          minButton.setText(mintext);
	                   
	                   
	}


	/**
	 * Every button shares this activity as its listener. An id with no case in onClick's switch
	 * falls through and does nothing.
	 */
	private void setlisteners()
	{
		physiciansButton.setOnClickListener(this);
	    mainButton.setOnClickListener(this);
	    locationsButton.setOnClickListener(this);
	    proceduresButton.setOnClickListener(this);
	    audioButton.setOnClickListener(this);
	    dayButton.setOnClickListener(this);   
	    monthButton.setOnClickListener(this);
	    yearButton.setOnClickListener(this);
	    
	    procdayButton.setOnClickListener(this);   
	    procmonthButton.setOnClickListener(this);
	    procyearButton.setOnClickListener(this);
	    
	    hourButton.setOnClickListener(this);
	    minButton.setOnClickListener(this);
	    
	    prepupdateButton.setOnClickListener(this);
	    prepinfoButton.setOnClickListener(this);
	    prepdeleteButton.setOnClickListener(this);
	    
	    backButton.setOnClickListener(this);
	    
	   
	}

	/**
	 * Looks up views in R.layout.preparationedit. It must run after setContentView, or the lookups
	 * find nothing.
	 */
	private void initialise()
	{
		title=(TextView)findViewById(R.id.textView1);
	    physiciansButton=(Button)findViewById(R.id.physiciansBtn);
	    mainButton=(Button)findViewById(R.id.homeBtn);
	    locationsButton=(Button)findViewById(R.id.locationBtn);
	    proceduresButton=(Button)findViewById(R.id.proceduresBtn);
	    audioButton=(Button)findViewById(R.id.audioBtn);
	    layout=(LinearLayout)findViewById(R.id.hiddenlayout);
	    todaydateTextView=(TextView)findViewById(R.id.todaystv);
	    procTextView=(TextView)findViewById(R.id.proceduredatetv);
	    proctimeTextView=(TextView)findViewById(R.id.timetv);
	    notifyTextView=(TextView)findViewById(R.id.notifytv);
	    ampmtextView=(TextView)findViewById(R.id.ampmtextView);
	    dayButton=(Button)findViewById(R.id.daybtn);
	    monthButton=(Button)findViewById(R.id.monthbtn);
	    yearButton=(Button)findViewById(R.id.yearbtn);
	    
	    procdayButton=(Button)findViewById(R.id.proceduredaybtn);   
	    procmonthButton=(Button)findViewById(R.id.proceduremonthbtn);
	    procyearButton=(Button)findViewById(R.id.procedureyearbtn);
	    
	    hourButton=(Button)findViewById(R.id.hourbtn);
	    minButton=(Button)findViewById(R.id.minutesbtn);
	    prepupdateButton=(Button)findViewById(R.id.prepsubmitbtn);
	    prepdeleteButton=(Button)findViewById(R.id.prepdeletebtn);
	    prepinfoButton=(Button)findViewById(R.id.prepinfobtn);
	    toggleButton=(ToggleButton)findViewById(R.id.toggleButton);
	    backButton=(Button)findViewById(R.id.backBtn);
	    
	}


@Override
public void onClick(View v) {
	
	switch(v.getId()){
	
		case R.id.backBtn:
			Intent i3=new Intent(getApplicationContext(),Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);			
			startActivity(i3);
			finish();
			break;
			
		// The three procedure-date buttons all open the same picker with request code 3, and its
		// result sets all three buttons together.
		case R.id.proceduredaybtn:
			Intent i5=new Intent(getApplicationContext(),PopupWheelDate.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(i5,3);
	
		break;   
		case R.id.proceduremonthbtn:
			Intent i6=new Intent(getApplicationContext(),PopupWheelDate.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(i6,3);
	
		break;
		case R.id.procedureyearbtn:
			Intent i7=new Intent(getApplicationContext(),PopupWheelDate.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(i7,3);
	
		break;	
		
	          // Both time buttons use request code 4. The result sets hour, minutes and AM/PM
	          // together.
	          case R.id.hourbtn:
	        	  Intent intent5=new Intent(getApplicationContext(),PopupWheelTime.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	  			startActivityForResult(intent5,4);
	  			break;
	          case R.id.minutesbtn:
	        	  Intent intent6=new Intent(getApplicationContext(),PopupWheelTime.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	 			startActivityForResult(intent6,4);
	 			break;
	 			
	          case R.id.prepsubmitbtn:

	        	  boolean checker=true;

	        		 // The else-if means only one error shows at a time. The year is checked
	        		 // first, then the hour placeholder "HH". The day, month and minute text are
	        		 // not checked, so non-numeric text in them makes parseInt throw below.
	        		 if (procyearButton.getText().toString().trim().length()==0 || procyearButton.getText().toString().equalsIgnoreCase("YYYY"))
		                {
		                	 checker=false;
		                	procyearButton.setError("Please fill the required fields");
		                }
		                else if (hourButton.getText().toString().equalsIgnoreCase("HH"))
		                {
		                	checker=false;
		                	hourButton.setError("Please fill the required fields");
		                }
		               
		            
		                if(checker)
		                {
		                	int procmonth=0;
		                	// Maps the month name back to its index, ignoring case. If no entry
		                	// matches, procmonth stays 0 (January).
		                	for(int z=0;z<months.length;z++)
		           		    {
		           			 	if(months[z].equalsIgnoreCase(procmonthButton.getText().toString()))
		           			 		procmonth=z;
		           		    }
		            
		                	int procday=Integer.parseInt(procdayButton.getText().toString());
		                	int procyear=Integer.parseInt(procyearButton.getText().toString());
		                	
		                	int prochour;
				            // am 0 means AM. Otherwise 12 is added to reach a 24-hour value, e.g.
				            // 3 PM gives 15. 12 counts as 0, so 12 AM gives 0 and 12 PM gives 12.
				            if (am == 0)
				            	prochour=Integer.parseInt(hourButton.getText().toString()) % 12;
				            else
				            	prochour=Integer.parseInt(hourButton.getText().toString()) % 12 + 12;
		            	
		                	int procmin= Integer.parseInt(minButton.getText().toString());
            	
		                	Calendar c = Calendar.getInstance();
		                	
		                	Calendar procCal = Calendar.getInstance();
		                	// set leaves seconds and milliseconds at their current values, so
		                	// procCal carries the present second.
		                	procCal.set(procyear, procmonth, procday,  prochour, procmin);
		                	
		                	// Integer division truncates toward zero. A time 90 minutes ahead
		                	// gives 1, and a time 30 minutes in the past gives 0, not -1.
		                	long diffhours=((procCal.getTimeInMillis()-c.getTimeInMillis()))/60/60/1000;
		                	
		                	System.out.println("hrs difference"+diffhours);
		                	
		                		// With no tblProcedures row, schHrs stays 0 and any diffhours of 0
		                		// or more passes.
		                		int schHrs=0;
		                		
		                	myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
		                		Cursor cur=myDataBase.rawQuery("select ScheduleHrs from tblProcedures where ProcedureName=?", new String[] {procnames});
		
			            	   if(cur.moveToFirst())
			           			{
			            		   
			            		   int hrs_index=cur.getColumnIndex("ScheduleHrs");
		           		    	    String ScheduleHrs=cur.getString(hrs_index);
		           		    	System.out.println("sheculed hrs for--"+ScheduleHrs);
		           		    	   // Only the first matching row counts. Non-integer text such as
		           		    	   // "24.5" makes parseInt throw.
		           		    	   schHrs=Integer.parseInt(ScheduleHrs);
				    		    }
		                	cur.close();
		                	myDataBase.close();
		                	
		               // Example: schHrs 48 and a procedure 47.5 hours ahead gives diffhours 47,
		               // so it is refused. This branch changes no state, so the old reminders and
		               // saved time stay in place.
		               if(diffhours<schHrs){
		            	   AlertDialog.Builder builder = new AlertDialog.Builder(PreparationEdit.this);
		   				builder.setMessage("Please schedule the procedure after " +
		   						schHrs + " hours from current time.")
		   				       .setCancelable(false)
		   				       .setPositiveButton("OK", 
								new DialogInterface.OnClickListener() {
						           @Override
						           public void onClick(DialogInterface dialog, int id) {
						                
						           }
						       });
		   				builder.create().show();
		                	
	
		    		    }else{
				            // Collects the ids of newly inserted calendar events, which are saved
				            // under "calids" after scheduling.
				            ArrayList<String> idarrayList=new ArrayList<String>();
		            	
		                	System.out.println("submitted Successfully");
						// Same title-based removal as the delete dialog, so events from the
						// previous schedule are gone before new ones are added.
						Cursor cursors=getContentResolver().query(Events.CONTENT_URI, null, null, null, null);      
					   	
					   	 if(cursors.moveToFirst())
					   	    {
					   	    	
					   	    	do
					   	    	{
					   	    		 
					   	    		String title = cursors.getString(cursors.getColumnIndex(Events.TITLE));
					   	    		String id = cursors.getString(cursors.getColumnIndex(Events._ID));
							            if(title!=null)
							            {
							            	if(title.equals(GlobalData.Global_clientname))
							            	{
							            		 Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, Integer.parseInt(id));
							            		getContentResolver().delete(uri, null, null); 	
							            	}
							            }
					   	    	}while(cursors.moveToNext());
					   	    }
			   	 
			   	 cursors.close();
			   	 myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);

					Cursor curss = myDataBase.rawQuery("SELECT Description ,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] {prparename, procnames});
				   	 
					if(curss.moveToFirst())
					{
						// This cancels request codes and notification ids 1 through twice the row
						// count, covering the counter values used when scheduling. Clearing happens
						// only once the new schedule is accepted, so a refused update keeps the
						// old reminders.
						for(int n=0;n<  curss.getCount()*2;n++)
						{
							NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
							notificationManager.cancel(n+1);
				   	        Intent intent2 = new Intent(getApplicationContext(),OneTimeReceiver.class);
				   	        PendingIntent pendingIntent2=PendingIntent.getBroadcast(this, n+1, intent2,PendingIntent.FLAG_UPDATE_CURRENT);
				   	      AlarmManager	alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE); 
				   	      alarmManager.cancel(pendingIntent2);
						}
					}
					
					curss.close();
					myDataBase.close();
		                	// This is the procedure time that all hour-based offsets are
		                	// measured from, and the time the summary shows, whatever the
		                	// toggle says.
		                	notizerotime=procCal.getTimeInMillis();
				            // When the toggle is off, no new alarms or events are made, but the
				            // old ones are already cleared and the new time is still saved below.
				            if(toggleButton.isChecked())
				            {
			                	myDataBase = openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
			                	// Store every notification time so the one firing last can be found. An
			                	// hours row counts by its later alarm: the after offset when positive.
			                	Cursor cursw = myDataBase.rawQuery("SELECT _id,Description ,SpecificTime,isTimeflag,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] {prparename, procnames});
			              	
			 					if(cursw.moveToFirst())
			 					{
			 		   					do{
			 		   						System.out.println("Description---------------");
				 		   					String id=cursw.getString(cursw.getColumnIndex("_id"));
				 		   				 
				 		   				String BeforeHrs=	cursw.getString(cursw.getColumnIndex("BeforeHrs"));
				 	 		   			String AfterHrs=	cursw.getString(cursw.getColumnIndex("AfterHrs"));
				 	 		   		    int    flag= cursw.getInt(cursw.getColumnIndex("isTimeflag"));
				 		   				String procspecifictime=	cursw.getString(cursw.getColumnIndex("SpecificTime"));
				 	 		   			
				 	 		   			long tempmili;
			                        	
			                        	// isTimeflag 1 means a clock time "HH:MM" on a day offset
			                        	// from the procedure day. The offset is BeforeHrs in whole
			                        	// days backwards if positive, otherwise AfterHrs in whole
			                        	// days forwards. Example: BeforeHrs "48" and SpecificTime
			                        	// "18:00" give 18:00 two days earlier, and the lenient
			                        	// Calendar rolls day 1 minus 2 into the previous month.
			                        	if(flag==1){
			                        		
			                        		String temptime[] = procspecifictime.split("\\:");
			                        		int befdays=0;
			                        		Calendar tempcal=Calendar.getInstance();
			                        		if(Float.parseFloat(BeforeHrs)>0)
			                        		{
			                        			befdays=(int) (Float.parseFloat(BeforeHrs)/24);
			                        			
			                        			befdays= -befdays;
			                        		}
			                        		else
			                        		{
			                        			befdays=(int) (Float.parseFloat(AfterHrs)/24);
			                        		}
			                        		
			                        		tempcal.set(procyear, procmonth, procday+befdays, Integer.parseInt(temptime[0]), Integer.parseInt(temptime[1]));
			                        		
			                        		tempmili =tempcal.getTimeInMillis();
			                        	}
			                        	else if(Float.parseFloat(AfterHrs)<=0)
				                        {
				                        	long minusval=(long)Float.parseFloat(BeforeHrs)*60*60*1000;
				 	                   		tempmili=notizerotime-minusval;
				                        }
				                        else
				                        {
				 	                   		long addval=(long)Float.parseFloat(AfterHrs)*60*60*1000;
				 	                   		tempmili=notizerotime+addval;
				                        }
			                        	
			                        	System.out.println("miilisecond for-------"+id+"--------"+tempmili);
			                        	
			                        	// One row per notification records its _id and computed
			                        	// time, so the following max query can pick the latest.
			                        	myDataBase.execSQL("INSERT INTO tbltempnoti" +
			       		               				"(procid,timeinmilli)"+" VALUES(" +
			       		               				"'"+id+"','"+tempmili+"');");
			                        	
			 		   					}while(cursw.moveToNext());
			 					}
			 					cursw.close();
			 					
			 					// SQLite returns a bare column from the row holding the max()
			 					// value, so procid belongs to the latest time. With no rows
			 					// inserted, procid is null and no row gets flagged as last.
			 					Cursor curse=myDataBase.rawQuery("SELECT procid,max(timeinmilli) FROM tbltempnoti",null);
			 		   		   	if(curse.moveToFirst())
			                	{
			 		   			
			 		   			int maxproce_index=curse.getColumnIndex("procid");
			             		maxProcid=curse.getString(maxproce_index);
			             		
			                	} 
			 		   		curse.close();
			 		   		// Emptied straight away, so the next submit starts from an empty
			 		   		// table.
			 		   		myDataBase.execSQL("DELETE FROM tbltempnoti;");
			                	
				                	// Second pass over the same rows. This one creates the alarms
				                	// and calendar events.
				                	Cursor curs = myDataBase.rawQuery("SELECT _id,Description ,SpecificTime,isTimeflag,BeforeHrs ,AfterHrs from tblnotification  where PreparationName=? and ProcedureName=?", new String[] {prparename, procnames});
				 	 			if(curs.moveToFirst())
			 					{
			 							// counter is the alarm request code and notification id.
			 							// It rises once per row, and once more for a row that has
			 							// both offsets. Example: rows A (before 24, after 2) and B
			 							// (before 3) use 1 and 2 for A and 3 for B. This stays
			 							// within the 2 × rows range the cancel loops clear.
			 							int counter=0;
			 		   					do{
			 		   						counter++;
			 		   						int islast=0;
			 		   						int isafterboth=0;
				 		   					String id=curs.getString(curs.getColumnIndex("_id"));
				 		   					
				 		   					// The row found last by the max query is flagged, and
				 		   					// the flag is passed to its last alarm: the after
				 		   					// alarm when the row has one.
				 		   					if(id.equalsIgnoreCase(maxProcid))
				 		   					{
				 		   						islast=1;
				 		   					}
				 		   					
				 		   					String notiDescription=curs.getString(curs.getColumnIndex("Description"));
				 	 		   			String BeforeHrs=	curs.getString(curs.getColumnIndex("BeforeHrs"));
				 	 		   			String AfterHrs=	curs.getString(curs.getColumnIndex("AfterHrs"));
				 	 		   		    int    istimeorhours= curs.getInt(curs.getColumnIndex("isTimeflag"));
				 		   				String procspecifictime=	curs.getString(curs.getColumnIndex("SpecificTime"));
				 	 		   			
				 	 		   			float afthrs;
			                        	float bhrs=Float.parseFloat(BeforeHrs); 
			                        	
			                        	afthrs=Float.parseFloat(AfterHrs);
			                        	
			                        	if(bhrs>0)
				                        {
			                        	  System.out.println("Before Hours "+bhrs);
			                        	}
			                        	if(afthrs>0)
				                        {
				                      	  System.out.println("After Hours "+afthrs);
				                      	}
			                        	
			                        	if(istimeorhours==0)
			                        	{
			                        		if(bhrs>0)
					                        {
			                        		isafterboth=1;
			                        		long minusval;
				                        	// Offsets containing a dot are read as hours.minutes,
				                        	// not as decimal hours. "1.30" gives 1 h 30 min =
				                        	// 5,400,000 ms, and "1.5" gives 1 h 5 min. Values with
				                        	// no dot are taken as plain hours.
				                        	if(BeforeHrs.contains(".")){
				                        	
				                        		String temphrs[] = BeforeHrs.split("\\.");  // escape .
				                        		minusval=(long)Float.parseFloat(temphrs[0])*60*60*1000 + (long)Float.parseFloat(temphrs[1])*60*1000;
				                        	}
				                        	else{
				                        		minusval=(long)(bhrs*60*60*1000);
				                        	}
				                        	
				                        	
				                        	// The last-alarm flag goes to the before alarm only
				                        	// when the row has no after alarm. Otherwise the after
				                        	// alarm carries it.
				                        	createAlarmEntry(notiDescription,counter,afthrs>0 ? 0 : islast,notizerotime-minusval);
				        		              
				        		              // Each event lasts one minute and uses the client
				        		              // name as its title, so the next submit or delete
				        		              // can find and remove it.
				        		              Uri newEvent = MakeNewCalenderEntry(GlobalData.Global_clientname,notiDescription,notizerotime-minusval,(notizerotime-minusval)+1000*60);
				        		              Calendar calender = Calendar.getInstance();
				        		              calender.setTimeInMillis(notizerotime-minusval);
				        	   	              System.out.println("Before alaram "+calender.getTime());
				        	   	              
				        		              if(newEvent!=null)
				        		              {
				        		            	  idarrayList.add(newEvent.getLastPathSegment());
				        		              }
				        		              
					                        }
				                        
				                        	if(afthrs>0)
					                        {
				                        		// Moves to a new request code only when the before
				                        		// alarm already used the current one. Reusing the
				                        		// code would match that PendingIntent and replace
				                        		// its alarm.
				                        		if(isafterboth==1)
				                        		{
				                        			counter++;	
				                        		}
				                        		long addval;
				                        		if(AfterHrs.contains(".")){
						                        	
					                        		String temphrs[] = AfterHrs.split("\\.");  // escape .
					                        		addval=(long)Float.parseFloat(temphrs[0])*60*60*1000 + (long)Float.parseFloat(temphrs[1])*60*1000;
					                        	}
					                        	else{
					                        	 
					                        		addval=(long)(afthrs*60*60*1000);
					                        	}
				                        	
				                        	
				                        		 createAlarmEntry(notiDescription,counter,islast,notizerotime+addval);
				        		              
				        		              Uri newEvent = MakeNewCalenderEntry(GlobalData.Global_clientname,notiDescription,notizerotime+addval,(notizerotime+addval)+1000*60);
				        		              Calendar calender = Calendar.getInstance();
				        		              calender.setTimeInMillis(notizerotime+addval);
				        	   	              System.out.println("After alaram "+calender.getTime());
				        	   	              
				        		              if(newEvent!=null)
				        		              {
				        		            	  idarrayList.add(newEvent.getLastPathSegment());
				        		              }
				        		               
					                        }
				                        
			                        	}
			                        	else
			                        	{
			                        		// Clock-time rows use the same day-offset rule as the
			                        		// first pass. The day offset is added after the date
			                        		// is set, so month and year boundaries roll over
			                        		// correctly.
			                        		String temptime[] = procspecifictime.split("\\:");
			                        		int befdays=0;
			                        		if(Float.parseFloat(BeforeHrs)>0)
			                        		{
			                        			befdays=(int) (Float.parseFloat(BeforeHrs)/24);
			                        			
			                        			befdays= -befdays;
			                        		}
			                        		else
			                        		{
			                        			befdays=(int) (Float.parseFloat(AfterHrs)/24);
			                        		}
			                        		
			                        		Calendar c1 = Calendar.getInstance(); 
			                        		
			                        		c1.set(Calendar.DAY_OF_MONTH, procday);
			                        		c1.set(Calendar.MONTH, procmonth);
			                        		c1.set(Calendar.YEAR, procyear);
			                        		
			                        	    c1.add(Calendar.DAY_OF_MONTH, befdays);
			                        	    c1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(temptime[0]));
			                        		c1.set(Calendar.MINUTE, Integer.parseInt(temptime[1]));
			        				       	
			        				       	// Seconds are zeroed, but milliseconds keep their
			        				       	// current value from getInstance.
			        				       	c1.set(Calendar.SECOND, 0);
			        				       	
			        				       	createAlarmEntry(notiDescription,counter,islast,c1.getTimeInMillis());
			        		              
			        		              Uri newEvent = MakeNewCalenderEntry(GlobalData.Global_clientname,notiDescription,c1.getTimeInMillis(),c1.getTimeInMillis()+1000*60);
			        		             
			        		              System.out.println("Notification Time "+c1.getTime());
			        	   	               
			        		              if(newEvent!=null)
			        		              {
			        		            	  idarrayList.add(newEvent.getLastPathSegment());
			        		              }
			                        	}
			                        	
			 		   					}while(curs.moveToNext());
			 					}
			 					curs.close();
			 					myDataBase.close();
				            }
				           
		            	
				            // Recomputes the month index with trimmed, case-sensitive matching.
				            // Unmatched text stores 0.
				            int monthset=0;
			                for(int k=0;k<months.length;k++)
			     		    {
			            		if(procmonthButton.getText().toString().trim().equals(months[k]))
			            		{
			            			monthset=k;
			            		}
			            	}
			                
				            SharedPreferences.Editor editor=sharedPreferences.edit();
				            editor.putInt("year", Integer.parseInt(procyearButton.getText().toString()));
				            editor.putInt("month", monthset);
				            editor.putInt("day", Integer.parseInt(procdayButton.getText().toString()));
				            // The 24-hour value is stored, which is the form onCreate expects when
				            // it splits "hr" into 12-hour display and AM/PM.
				            editor.putInt("hr", prochour);
				            editor.putInt("min", Integer.parseInt(minButton.getText().toString()));
				            editor.putInt("isprrocedureset", 1);
				            editor.putInt("ismiralax", 0);
				            editor.putInt("isFirstsummary", 0);
				            // Stored in Arrays.toString form, for example "[12, 13]", from the
				            // last path segments of the inserted event Uris.
				            editor.putString("calids", Arrays.toString(idarrayList.toArray(new String[idarrayList.size()])));
				            editor.commit();
			                
			                   AlertDialog alertDialog = new AlertDialog.Builder(PreparationEdit.this).create();
			                   
			                   // A blank preparation name falls back to the procedure name in the
			                   // message.
			                   if(prparename.trim().equalsIgnoreCase("")){
			                    alertDialog.setMessage("Your "+procnames+" procedure has been updated. The "+GlobalData.Global_clientname+" app will notify you in advance of your procedure.");		
			                   }
			                   else{
				                        alertDialog.setMessage("Your "+prparename+" procedure has been updated. The "+GlobalData.Global_clientname+" app will notify you in advance of your procedure.");
			                   }
	         	               
			                   alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener(){

			                       @Override
			                       public void onClick(DialogInterface dialog, int which) {
			                    	   // Summary receives the names read back from preferences and
			                    	   // the new notizerotime as the procedure time.
			                    	   Intent i = new Intent(getApplicationContext(),Summary.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			           				i.putExtra("procdureName", sharedPreferences.getString("procedure_name", ""));
			           				i.putExtra("PrepareName", sharedPreferences.getString("prepare_name", ""));
			           				
			           				i.putExtra("time", notizerotime);
			           				startActivity(i);
					           		finish();
			                          }

			                  });
			                  alertDialog.show();
			  
		                }
		                }
      
	            	  break;	
	          case R.id.prepdeletebtn:
	        	  
	        	  // Shows the confirmation built in onCreate. Deletion happens only in its "YES"
	        	  // handler.
	        	  alertDialog2.show();
	        	
	          break;
	          
	          case R.id.prepinfobtn:
	        	  Calendar cal=Calendar.getInstance();
	        	  // Builds the time from saved preferences, so edits not yet submitted are not
	        	  // reflected in Summary.
	        	  cal.set(sharedPreferences.getInt("year", 0), sharedPreferences.getInt("month", 0), sharedPreferences.getInt("day", 0), sharedPreferences.getInt("hr", 0), sharedPreferences.getInt("min", 0));
	        	  Intent i9 = new Intent(getApplicationContext(),Summary.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        		i9.putExtra("procdureName", sharedPreferences.getString("procedure_name", ""));
	        		i9.putExtra("PrepareName", sharedPreferences.getString("prepare_name", ""));
	        		
	        		i9.putExtra("time", cal.getTimeInMillis());
	        		startActivity(i9);
	        		finish();
	        	  
	          break;
			
			case R.id.homeBtn:
				Intent i=new Intent(getApplicationContext(),MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				finish();
				break;
				
			case R.id.physiciansBtn:
				Intent i2=new Intent(getApplicationContext(),Physicians.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i2);
				finish();
				break;	
				
			case R.id.locationBtn:
				Intent i4=new Intent(getApplicationContext(),LocationsMap.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);			
				startActivity(i4);
				finish();
				break;
				
			case R.id.proceduresBtn:
				Intent i8=new Intent(getApplicationContext(),Procedures.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);			
				startActivity(i8);
				finish();
				break;
				
			case R.id.audioBtn:
				Intent i10=new Intent(getApplicationContext(),Audio.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i10);
				finish();
				break;
				
		} 	
	  }


@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
	switch(requestCode)
	{
		case 3:	
			if(resultCode==1)
			{
				Bundle dataint=data.getExtras();
				procdayButton.setText(dataint.getString("day"));
				// The month text is shown as returned. Submit maps it back through the months
				// array, so it must match one of those names.
				procmonthButton.setText(dataint.getString("month"));
				procyearButton.setText(dataint.getString("year"));
				day=dataint.getString("day");
				month =dataint.getString("month");
				year =dataint.getString("year");
				
			} 
			break;
		  case 4:
   			if(resultCode==1)
   			{
   				Bundle dataint=data.getExtras();
   			// hour is treated as a 12-hour value. Submit applies % 12 and adds 12 when am is
   			// nonzero, so 12 with PM gives 12 and 12 with AM gives 0.
   			hour=dataint.getInt("hour");
   			minutes=dataint.getInt("min");
   			am=dataint.getInt("am");
   			
   			if(am==0)
   			{
   				ampmtextView.setText("AM");
   			}
   			else
   			{
   				ampmtextView.setText("PM");
   			}
   			
   		String mintext ="";
				if(minutes<=9)
				{
					mintext = "0"+minutes;
					
				}
				else
				{
					mintext=Integer.toString(minutes);
				}
				// The hour text is written from the extras without padding. Only minutes get a
				// leading zero.
				hourButton.setText(Integer.toString(dataint.getInt("hour")));
				minButton.setText(mintext);
   			}
   			break;
		
	}
}

/**
 * Inserts a confirmed, timed event into calendar calID and returns its Uri. Any exception, such as
 * a refused provider write, is caught and printed, and null is returned, which callers skip.
 */
private Uri MakeNewCalenderEntry(String title,String description,long startTime,long endDate) {
		
	    ContentResolver cr;
	    
		Uri insertedUri=null;
		try
		{
		   
		   ContentValues event = new ContentValues();
		   event.put(Events.CALENDAR_ID, calID);
		   event.put(Events.TITLE, title);
		   event.put(Events.DESCRIPTION, description);
		   event.put(Events.DTSTART, startTime);
		   event.put(Events.DTEND, endDate);
		   event.put(Events.ALL_DAY, 0);   // 0 for false, 1 for true
		   event.put(Events.STATUS, Events.STATUS_CONFIRMED);
		   event.put(Events.HAS_ALARM, 1);    // 0 for false, 1 for true
		   
		   // The calendar provider requires a time zone for events that are not all-day, so the
		   // device's current zone is used.
		   event.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
		   
		   cr =getContentResolver();
		   // The last path segment of the returned Uri is the new event id, which the submit path
		   // saves.
		   insertedUri = cr.insert(Events.CONTENT_URI, event);
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}

	return insertedUri;	
}


/**
 * Schedules one wall-clock wake-up alarm that broadcasts to OneTimeReceiver. value is both the
 * request code and the "value" extra, so calls with the same value replace each other's alarm.
 */
private void createAlarmEntry(String description,int value,int isLast,long time)
{
	 Intent intent = new Intent(getApplicationContext(),OneTimeReceiver.class);
	              
	  intent.putExtra("description", description);
	  intent.putExtra("value", value);
	  intent.putExtra("islast", isLast);
	  intent.putExtra("procdureName", procnames);
	  intent.putExtra("PrepareName",prparename);
	  // Sends the procedure time, not the alarm time. notizerotime must already be set, or 0 is
	  // sent.
	  intent.putExtra("time", notizerotime);
	  
	  PendingIntent pendingIntent=PendingIntent.getBroadcast(this, value, intent,PendingIntent.FLAG_UPDATE_CURRENT);
	                 
	  AlarmManager alarmManager =(AlarmManager)getSystemService(ALARM_SERVICE); 
	                 
	  alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
}



}
