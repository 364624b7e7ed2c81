/*
 * Shows each cursor row as a list item with a place name, a full address and a picture. getView
 * inflates listlayout1 when no view is recycled, moves the cursor to the position, reads the
 * "name", "image" and "fulladd" columns and fills the row. The picture is decoded from a file
 * named by the "image" column in a fixed folder on external storage. It is scaled to one of two
 * fixed sizes by a "density" value from the default shared preferences, and a bundled default
 * drawable is shown when decoding yields nothing.
 */
package com.solrino.umhs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solrino.umhs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterCustom1 extends SimpleCursorAdapter {

	private static LayoutInflater mInflater = null;
	ImageView imageView;
	TextView name;
	TextView address;
	Context context;
	private ArrayList<HashMap<String, String>> data;
	private Activity activity;
	private Cursor dataCursor;
	Typeface tfname,tfaddress;
	
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	public ListAdapterCustom1(Context context, int layout, Cursor dataCursor,
			String[] from, int[] to) {
		super(context, layout, dataCursor, from, to);
		this.context = context;
		this.dataCursor = dataCursor;
		mInflater = LayoutInflater.from(context);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
		
		
	}

	/**
	 * Counts the rows of the cursor kept from the constructor, the same cursor that getView reads
	 * from.
	 */
	public int getCount() {
		return dataCursor.getCount();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			
			
			// With no ViewHolder, the child views and typefaces are looked up again on every bind,
			// for new and recycled rows alike.
			convertView = View.inflate(context, R.layout.listlayout1, null);
			
		}
		
		dataCursor.moveToPosition(position);
		
		int name_index = dataCursor.getColumnIndex("name");
		String locname = dataCursor.getString(name_index);
		
		int image_index =  dataCursor.getColumnIndex("image");
		String image = dataCursor .getString(image_index);
		
		int full_index = dataCursor.getColumnIndex("fulladd");
		String full_add = dataCursor .getString(full_index);
		
		imageView = (ImageView) convertView.findViewById(R.id.imageView1);		
		name = (TextView) convertView.findViewById(R.id.textView1);
		address = (TextView) convertView.findViewById(R.id.textView2);
		
		tfname = Typeface.createFromAsset(context.getAssets(),"fonts/helveticabold.ttf");
		tfaddress = Typeface.createFromAsset(context.getAssets(),"fonts/arial.ttf");
		
		name.setTypeface(tfname);
		name.setTextSize(15);
		name.setTextColor(Color.parseColor("#044b89"));
		name.setText(locname);
		
		address.setTypeface(tfaddress);
		address.setTextSize(14);
		address.setTextColor(Color.parseColor("#161616"));
		address.setText(full_add);

		
		// A missing "density" key reads as 0, which selects the smaller size.
		float density=sharedPreferences.getFloat("density", 0);
		editor.commit();

		Bitmap bmp = BitmapFactory.decodeFile("/sdcard/.ADH/" + image);
		
		if (bmp != null) {
			// A density above 1 gives 90 by 94 pixels; exactly 1.0 or the default 0 gives 70 by
			// 73. Scaling is done without filtering.
			if(density>1){imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp,90, 94, false));}
			else{imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp,70, 73, false));}
			
		}else{
			// Used whenever decodeFile returns null, as when the file is absent or is not a
			// decodable image.
			imageView.setImageResource(R.drawable.defultloc);

			}
		
		
		
		return convertView;
		
		

	}
		
	

}
