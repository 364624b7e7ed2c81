/*
 * Shows the supplies to buy for a procedure or preparation named in the launching intent. onCreate
 * styles the header and reads the procedurename and preparenamename extras. It then looks up the
 * Medication column in the local SQLite database: from tblPreparations when a preparation name is
 * given, otherwise from tblProcedures. The result fills purchasetv2. The buttons route to the
 * other main screens, each one finishing this screen.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Lists the supplies to buy for the scheduled procedure or preparation.
 */
public class Purchase extends Activity implements View.OnClickListener{
	Button physiciansButton,locationsButton,proceduresButton,homeButton,
    okButton,audioButton;
	TextView title,purchasetv1,purchasetv2;
	 SQLiteDatabase myDataBase;
	private String procedurename,preparename;
	Typeface tf,tfaddress;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.purchase);
	    initialise();
		setlisteners();
		okButton.setTextColor(Color.WHITE);

		 tf = Typeface
					.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		 tfaddress = Typeface
					.createFromAsset(getApplicationContext().getAssets(), "fonts/arial.ttf");
			title.setTypeface(tf);
			title.setTextSize(17);
			title.setTextColor(Color.WHITE);
			title.setText("Procedure Selection");
			proceduresButton.setBackgroundResource(R.drawable.procedures);
			
			purchasetv1.setTypeface(tfaddress);
			purchasetv1.setTextColor(Color.parseColor("#044b89"));
			purchasetv1.setText("PURCHASE THE FOLLOWING SUPPLIES AT YOUR LOCAL PHARMACY:");
			
		
			intent=getIntent();
			Bundle b=intent.getExtras();
			// Callers must supply both extras, passing an empty string rather than leaving the
			// preparation name out, because that name is trimmed right away.
			procedurename=b.getString("procedurename");
			preparename=b.getString("preparenamename");
			// A blank preparation name means the screen is about the procedure itself, so the
			// procedure's name drives both the query and the fallback text.
			if(preparename.trim().equalsIgnoreCase("")){
				String fillPrescription="Fill Prescription for "+procedurename+" at your Local Pharmacy";
				 myDataBase=openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
				 Cursor curs=myDataBase.rawQuery("SELECT Medication from tblProcedures  where ProcedureName=?", new String[] { String.valueOf(procedurename) });
					// Each matching row overwrites purchasetv2, so with several rows the last one
					// is shown. With no rows, the view keeps its layout text.
					if (curs.moveToFirst()) {
			           do { 
			             int Medication_index=curs.getColumnIndex("Medication");
			             // Each tilde becomes a CRLF line break, so a stored value like A~B shows
			             // as two lines. A blank value falls back to the fill-prescription
			             // sentence.
			             String Medication= curs.getString(Medication_index).replaceAll("\\~", "\r\n");
			            
							if(Medication.trim().equalsIgnoreCase("")){
								purchasetv2.setText(fillPrescription);
							}else{
								purchasetv2.setText(Medication);
							}
			          } while(curs.moveToNext());
			         }

					 curs.close();
					 // The database is opened for each lookup and closed after its cursor, inside
					 // each branch.
					 myDataBase.close();
					 
			}else{
				
				String fillPrescription="Fill Prescription for "+preparename+" at your Local Pharmacy";
					 myDataBase=openOrCreateDatabase("demo_adhDbinnew", MODE_PRIVATE, null);
					 // Performs the same lookup against tblPreparations, keyed on the preparation
					 // name.
					 Cursor curs=myDataBase.rawQuery("SELECT Medication from tblPreparations  where PreparationName=?", new String[] { preparename });
						if (curs.moveToFirst()) {
				           do { 
				             int Medication_index=curs.getColumnIndex("Medication");
				             String Medication= curs.getString(Medication_index).replaceAll("\\~", "\r\n");
				            
								if(Medication.trim().equalsIgnoreCase("")){
									purchasetv2.setText(fillPrescription);
								}else{
									purchasetv2.setText(Medication);
								}
				          } while(curs.moveToNext());
				         }

						 curs.close();
						 myDataBase.close();
						 
				}
			
		
		
	}
	
	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}
	
	private void initialise() {
		title=(TextView)findViewById(R.id.textView1);
		physiciansButton=(Button)findViewById(R.id.physiciansBtn);
		audioButton=(Button)findViewById(R.id.audioBtn);
		locationsButton=(Button)findViewById(R.id.locationBtn);
		proceduresButton=(Button)findViewById(R.id.proceduresBtn);
		homeButton=(Button)findViewById(R.id.homeBtn);
		okButton=(Button)findViewById(R.id.purchasebtn);
		purchasetv1=(TextView)findViewById(R.id.purchasetv1);
		purchasetv2=(TextView)findViewById(R.id.purchasetv2);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()){
		// The OK button leads to MainActivity, just as homeBtn does.
		case R.id.purchasebtn:
			 i = new Intent(getApplicationContext(), MainActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			break;	
		case R.id.homeBtn:
			 i = new Intent(getApplicationContext(), MainActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
			break;
		case R.id.physiciansBtn:
			 i = new Intent(getApplicationContext(), Physicians.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
			break;
		case R.id.locationBtn:
			 i = new Intent(getApplicationContext(), LocationsMap.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
			break;
		case R.id.proceduresBtn:
			 i = new Intent(getApplicationContext(), Procedures.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
			break;
		case R.id.audioBtn:
			 i = new Intent(getApplicationContext(), Audio.class)
			.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
			
			break;
		
		}
		
	} 
}
