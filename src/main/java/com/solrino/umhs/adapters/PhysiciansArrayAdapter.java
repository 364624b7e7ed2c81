/*
 * Lists physicians from a cursor; each row shows a photo, a name line with qualifications, one or
 * more centers and a phone number. getView recycles rows through a ViewHolder, moves the cursor to
 * the position, reads the name, center, phone and image columns and fills the row. Tapping the
 * centers opens LocationDetail for a center, asking the user to pick one from a dialog when there
 * are several. Tapping the phone starts a call after stripping punctuation, offering a choice when
 * the text holds two numbers. The photo is scaled by a stored "density" preference or replaced by
 * a default picture.
 */
package com.solrino.umhs.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solrino.umhs.LocationDetail;
import com.solrino.umhs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhysiciansArrayAdapter extends SimpleCursorAdapter {

	private static LayoutInflater mInflater = null;
	Typeface tfname, tfaddress;
	Context context;
	private ArrayList<HashMap<String, String>> data;
	private Activity activity;
	private Cursor dataCursor;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;


	public PhysiciansArrayAdapter(Context context, int layout, Cursor dataCursor, String[] from, int[] to) {
		// Flags 0 means the base adapter registers no content observer and does no auto-requery.
		super(context, layout, dataCursor, from, to,0);
		this.context = context;
		this.dataCursor = dataCursor;
		mInflater = LayoutInflater.from(context);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listlayout, null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			holder.center = (TextView) convertView.findViewById(R.id.textView2);
			holder.phone = (TextView) convertView.findViewById(R.id.textView3);

			// Typefaces are loaded only when a row is inflated and are kept in fields, so recycled
			// rows reuse the last ones loaded.
			tfname = Typeface.createFromAsset(context.getAssets(),"fonts/helveticabold.ttf");
			tfaddress = Typeface.createFromAsset(context.getAssets(),"fonts/arial.ttf");

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		dataCursor.moveToPosition(position);

		// for physicians
		int FirstName_index = dataCursor.getColumnIndex("FirstName");
		String FirstName = dataCursor.getString(FirstName_index);

		int MiddleName_index = dataCursor.getColumnIndex("MiddleName");
		String MiddleName = dataCursor.getString(MiddleName_index);

		int LastName_index = dataCursor.getColumnIndex("LastName");
		String LastName = dataCursor.getString(LastName_index);

		int Qualifications_index = dataCursor.getColumnIndex("Qualifications");
		String Qualifications = dataCursor.getString(Qualifications_index);

		String name;
		// A blank middle name is left out: first "A", middle " ", last "C", qualifications "MD"
		// gives "A C, MD", while middle "B" gives "A B C, MD".
		if (MiddleName.trim().equalsIgnoreCase("")) {
			name = FirstName + " " + LastName + ", " + Qualifications;
		} else {
			name = FirstName + " " + MiddleName + " " + LastName + ", "+ Qualifications;
		}

		int center_index =dataCursor.getColumnIndex("center");
		String center = dataCursor.getString(center_index);

		int phone_index = dataCursor.getColumnIndex("phone");
		String phone = dataCursor.getString(phone_index);

		int image_index = dataCursor.getColumnIndex("image");
		String image = dataCursor.getString(image_index);

		holder.name.setTypeface(tfname);
		holder.name.setTextSize(15);
		holder.name.setTextColor(Color.parseColor("#044b89"));
		holder.name.setText(name);

		holder.center.setTypeface(tfaddress);
		holder.center.setTextSize(14);
		holder.center.setTextColor(Color.parseColor("#161616"));
		// Centers arrive joined by "|" and are shown with ", " between them, so "North|South"
		// reads "North, South"; the click handler below splits on that same separator.
		center = center.replaceAll("\\|", ", ");
		holder.center.setText(center);

		
		// setOnClickListener replaces any listener from an earlier bind, so a recycled row acts on
		// its current text.
		holder.center.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tx = (TextView) v.findViewById(R.id.textView2);
				String centervalue = tx.getText().toString();
				// A comma marks several centers: "North, South" splits into "North" and "South" as
				// dialog items, and the tapped index picks the name sent to LocationDetail.
				if (centervalue.contains(",")) {
					final String[] items = centervalue.split("\\, ");
					AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
					builder1.setTitle("Pick a Location");
					builder1.setItems(items,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int item) {
							Intent i = new Intent(context,LocationDetail.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							i.putExtra("name", items[item]);
							i.putExtra("from", "Physicians");
							context.startActivity(i);
						}
					});
					final AlertDialog alert1 = builder1.create();
					alert1.show();

				} else {
					// A single center goes straight to LocationDetail with the same "name" and
					// "from" extras that the dialog path sends.
					Intent i = new Intent(context, LocationDetail.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.putExtra("name", centervalue);
					i.putExtra("from", "Physicians");
					context.startActivity(i);
				}
			}
		});

		holder.phone.setTypeface(tfaddress);
		holder.phone.setTextSize(14);
		holder.phone.setTextColor(Color.parseColor("#161616"));
		// The underline spans the whole number, from index 0 to its length.
		SpannableString content = new SpannableString(phone);
		content.setSpan(new UnderlineSpan(), 0, phone.length(), 0);

		holder.phone.setText(content);
		// This color replaces the dark color set just before.
		holder.phone.setTextColor(Color.BLUE);

		holder.phone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TextView tx = (TextView) v.findViewById(R.id.textView3);
				String input = tx.getText().toString();
				// This is not a regular expression: each of these five characters is removed
				// literally, so "(734) 555-1234" becomes "7345551234".
				String regx = "()-/ ";
				char[] ca = regx.toCharArray();
				for (char c : ca)
					input = input.replace("" + c, "");

				// Two numbers of ten, with one separator, make over twenty characters: the first ten,
				// then ten more after the separator. For example, "7345551234,7345559876" gives
				// "7345551234" and "7345559876". A shorter one, say with an extension, is one number.
				if (input.length() > 20) {
					input = input.trim();
					String num1 = input.substring(0, 10);
					String num2 = input.substring(11, 21);
					final String[] items = { num1, num2 };
					AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
					builder1.setTitle("Pick a Number");
					builder1.setItems(items,new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,int item) {
							// ACTION_CALL dials at once and needs the CALL_PHONE permission; the
							// chosen entry becomes a tel: URI.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							String number = "tel:" + items[item];
							callIntent.setData(Uri.parse(number));
							context.startActivity(callIntent);
						}
					});
					final AlertDialog alert1 = builder1.create();
					alert1.show();

				} else {
					// With 20 characters or fewer, the whole stripped text is dialed as one
					// number.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String number = "tel:" + input.trim();
					callIntent.setData(Uri.parse(number));
					context.startActivity(callIntent);

				}
			}
		});

		
        // A density above 1 scales the photo to 90 by 94; anything else, including the default 0
        // for a missing key, gives 70 by 73.
        float density=sharedPreferences.getFloat("density", 0);
		editor.commit();

		Bitmap bmp = BitmapFactory.decodeFile("/sdcard/.ADH/" + image);

		if (bmp != null) {
			if(density>1){holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp,90, 94, false));}
			else{holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(bmp,70, 73, false));}
		}else{
			// Shown when the photo file is missing or cannot be decoded.
			holder.imageView.setImageResource(R.drawable.nouserimage);

		}

		return convertView;
	}

	/**
	 * Holds the four views of a row and is stored as the view tag, so recycling avoids repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		protected ImageView imageView;
		protected TextView name;
		protected TextView center;
		protected TextView phone;
	}
	
	

}
