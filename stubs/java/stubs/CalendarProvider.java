// Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric,
// the app's host here, lacks: calendars and events in a small SQLite store, holding the one local
// calendar a device starts with. The start and the tests register it with
// Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

public class CalendarProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Calendars.ACCOUNT_NAME + " TEXT, " + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
				+ Calendars.CALENDAR_COLOR + " INTEGER)");
		db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, " + Events.DESCRIPTION + " TEXT, "
				+ Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, " + Events.ALL_DAY + " INTEGER, "
				+ Events.STATUS + " INTEGER, " + Events.HAS_ALARM + " INTEGER, "
				+ Events.EVENT_TIMEZONE + " TEXT)");
		ContentValues calendar = new ContentValues();
		calendar.put(Calendars.ACCOUNT_NAME, "Phone");
		calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "My Calendar");
		calendar.put(Calendars.CALENDAR_COLOR, 0xff2f6bd2);
		db.insert("calendars", null, calendar);
		return true;
	}

	/** The table is the URI's first path segment; a second one is a row id. */
	private String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2)
			return selection;
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(uri.getPathSegments().get(0), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(uri.getPathSegments().get(0), where(uri, selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(uri.getPathSegments().get(0), values, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
