/*
 * Startup screen that prepares the local database and then opens MainActivity. onCreate saves the
 * screen density to default preferences. Unless this is a first launch without a network, it
 * creates the database through DBHelper and runs connectAsyncTask. That task loads, refreshes or
 * just reads data depending on the isADHFirst flag and connectivity, showing a progress dialog
 * meanwhile, then moves on to MainActivity.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import com.solrino.umhs.db.DBHelper;

import java.io.IOException;

public class SplashScreen extends Activity {

	public static final String prefFilename = "RememerMyAlarms";
	AlarmManager am;
	Intent i;
	SQLiteDatabase db;
	SharedPreferences sp;
	SharedPreferences.Editor ed;
	private DBHelper dbh;
	float density;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.home_screen);
		
		density=	getResources().getDisplayMetrics().density;
		System.out.println("denisty for the devices==="+density);
		// Permitting everything lets network and disk work run on the main thread without
		// StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll().build(); 
		StrictMode.setThreadPolicy(policy); 
		
		sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ed=sp.edit();
		ed.putFloat("density", density);
		ed.commit();
		int isFirst = sp.getInt("isADHFirst", 0);
		// A first launch needs a connection, so without one the user is sent to NoInternetActivity
		// and the database is not touched.
		if (isFirst == 0 && !isConnected()) {
			i = new Intent(this, NoInternetActivity.class);
			startActivity(i);
			finish();
		} else {
			initializeDatabase();
			connectAsyncTask connectTask = new connectAsyncTask();
			connectTask.execute();
		}

	}

	public void initializeDatabase() {
		dbh = new DBHelper(this);
		try {
			dbh.createDataBase();

		} catch (IOException e) {
			// A failed database creation aborts startup with an Error rather than continuing
			// without data.
			throw new Error("Unable to create database");
		}
		
	}

	private class connectAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new MyProgressDialog(SplashScreen.this);
			progressDialog.setMessage("Fetching Data");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			int isFirst = sp.getInt("isADHFirst", 0);
			// isADHFirst is written as 1 only after the first load completes, so if that load is
			// cut short the next launch repeats it.
			if (isFirst == 0) {
				dbh.loadDBcontents();
				 dbh.loadprocedures();
					dbh.close();
				ed.putInt("isADHFirst", 1);
				ed.commit();
			} else {
				// Later launches refresh data with updateData only when connected. Either way
				// loadprocedures runs and the helper is closed.
				if (isConnected()) {
					dbh.updateData();
					 dbh.loadprocedures();
						dbh.close();

				}else{
					 dbh.loadprocedures();
						dbh.close();
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			
		     i = new Intent(getApplicationContext(), MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		finish();
			
		}

	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any reported network is in the CONNECTED state. A missing
		// service or network list counts as offline.
		if (connectivityManager != null) {
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++)
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
			}
		}
		return false;
	}
	
}
