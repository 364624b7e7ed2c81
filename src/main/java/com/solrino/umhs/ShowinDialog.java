/*
 * Displays a schedule notice built from intent extras: a title with the procedure name and
 * formatted time, a summary heading and a description, closed by the OK button.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowinDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdialog);
		TextView title=(TextView)findViewById(R.id.title);
		TextView name=(TextView)findViewById(R.id.name);
		TextView description=(TextView)findViewById(R.id.description);
		Intent intent=getIntent();
		long time=intent.getLongExtra("time",0);
		String titleString="Your "+intent.getStringExtra("procdureName")+" is scheduled for "+convertAmPm(time);
		title.setText(titleString);
		String prepareName= intent.getStringExtra("PrepareName");
		// The heading names the preparation when PrepareName is non-blank, otherwise the
		// procedure. PrepareName must be present, since it is trimmed directly.
		if(!prepareName.trim().equalsIgnoreCase("")){
			name.setText(intent.getStringExtra("PrepareName") + " Summary:");
		}else{
			name.setText(intent.getStringExtra("procdureName") + " Summary:");	
		}
		
		description.setText(intent.getStringExtra("description"));
		findViewById(R.id.okButton).setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						ShowinDialog.this.finish();
					}
					
				});
		
	}
	
	private String convertAmPm(long time)
	{
			// Formats in the default locale and time zone as the date, "at", then a 12-hour time
			// (pattern MMM. dd, yyyy at hh:mm a). Upper-casing keeps the AM/PM marker in capitals.
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM. dd, yyyy");
			Date dateValue=new Date(time);
			String date = dateFormat.format(dateValue);
			String timeString=timeFormat.format(dateValue);
			return date +" at "+ timeString.toUpperCase();
	}

}
