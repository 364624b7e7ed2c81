/*
 * Binds cursor rows to a two-line list item, showing the "displayname" and "datefeild" columns in
 * fixed fonts, sizes and colors. getView inflates a row or recycles one through a ViewHolder,
 * moves the cursor to the row's position and fills both text views. The row at the position held
 * in Audio.posinaudio gets a highlight color when Audio.flagAudio equals "selected", ignoring
 * case; every other row is painted white.
 */
package com.solrino.umhs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solrino.umhs.Audio;
import com.solrino.umhs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioArrayAdapter extends SimpleCursorAdapter {

	private static LayoutInflater mInflater = null;
	ViewHolder holder;
	Context context;
	private ArrayList<HashMap<String, String>> data;
	private Activity activity;
	private Cursor dataCursor;
	Typeface tfname, tfaddress;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	int i = -1;

	public AudioArrayAdapter(Context context, int layout, Cursor dataCursor,
			String[] from, int[] to) {
		super(context, layout, dataCursor, from, to);
		this.context = context;
		this.dataCursor = dataCursor;
		mInflater = LayoutInflater.from(context);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
	}

	/**
	 * Returns the position itself, and getItemId does the same, so item ids are positions rather
	 * than any _id value from the cursor.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		System.out.println("in get view method..................");	
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.audiolistitem,null);
					holder = new ViewHolder();

					holder.name = (TextView) convertView.findViewById(R.id.textView1);
					holder.datedisp = (TextView) convertView.findViewById(	R.id.textView2);

					tfname = Typeface.createFromAsset(context.getAssets(),
							"fonts/helveticabold.ttf");
					tfaddress = Typeface.createFromAsset(context.getAssets(),
							"fonts/arial.ttf");

					convertView.setTag(holder);

				} else {
					System.out.println("in get view method..................in else");
					
					holder = (ViewHolder) convertView.getTag();
				}
				i = Audio.posinaudio;
				String c = Audio.flagAudio;
				
				// Resetting the color first keeps a recycled view that was highlighted for an
				// earlier position from carrying that color into this one.
				convertView.setBackgroundColor(Color.WHITE);
					
				System.out.println("value of pos in adapter =" + i +" value of flag"+c);

				// For example, with posinaudio 3 and flag "Selected", only the row at position 3
				// is highlighted; with any other flag, no row is.
				if (position == i && c.equalsIgnoreCase("selected")) {
					convertView.setBackgroundColor(Color.parseColor("#2F6BD2"));
				
					System.out.println("in conver blue ==========" + i);
				} else {
					convertView.setBackgroundColor(Color.WHITE);
					System.out.println("in conver white ==========" + i);
				}

				// The column reads below take values from the cursor's current row, so the cursor
				// must be positioned first.
				dataCursor.moveToPosition(position);

				int name_index = dataCursor.getColumnIndex("displayname");
				String name = dataCursor.getString(name_index);
				int date_index = dataCursor.getColumnIndex("datefeild");
				String datefeild = dataCursor.getString(date_index);

				holder.name.setTypeface(tfname);
				holder.name.setTextSize(15);
				holder.name.setTextColor(Color.parseColor("#044b89"));
				holder.name.setText(name);

				holder.datedisp.setTypeface(tfaddress);
				holder.datedisp.setTextSize(14);
				holder.datedisp.setTextColor(Color.parseColor("#161616"));
				holder.datedisp.setText(datefeild);
				
				return convertView;
	}

	/**
	 * Caches the row's two text views in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		protected TextView name;
		protected TextView datedisp;
		
	}
}
