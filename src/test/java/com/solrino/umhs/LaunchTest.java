/*
 * Checks what SplashScreen stores and loads on each kind of launch. serviceData gives each test
 * its own temporary copy of the service's JSON so clinicChanges can edit it between launches;
 * query reads the app's SQLite database directly and flattens the rows into one string; connected
 * switches the default network on or off. The tests cover a first connected launch, later
 * connected launches that update or insert changed records, an update the app cannot read, a later
 * offline launch and a first launch offline.
 */
package com.solrino.umhs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubs.ClinicService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {
	File data;

	@Override
	File serviceData() throws Exception {
		// A fresh copy per test, deleted at exit, so edits never reach the shared file.
		data = File.createTempFile("clinic", ".json");
		data.deleteOnExit();
		Files.copy(ClinicService.DATA.toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return data;
	}

	static String query(String sql) {
		// Opens the app's database by name, in private mode, from outside the app's own code.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("demo_adhDbinnew", 0, null);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			// Columns are joined by commas and each row ends with a semicolon, so one row of one
			// column reads value; and no rows give the empty string.
			for (int i = 0; i < c.getColumnCount(); i++)
				rows.append(i == 0 ? "" : ",").append(c.getString(i));
			rows.append(";");
		}
		c.close();
		db.close();
		return rows.toString();
	}

	static void connected(boolean connected) {
		// Making the default network inactive is enough for the app to take its offline path in
		// these tests.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(connected);
	}

	/**
	 * The clinic changes the client (added again today when readded), a location, a physician and a
	 * procedure, and adds a location and a preparation, all dated today.
	 */
	void clinicChanges(boolean readded) throws Exception {
		// The JSON is keyed by client id; only client 27 is edited.
		JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		JSONObject client = all.getJSONObject("27");
		// Dates use M/d/yyyy like the existing Updated and Added fields, and are set to today so
		// the edited records are newer than what the first launch stored.
		String today = new SimpleDateFormat("M/d/yyyy").format(new Date());
		client.getJSONArray("Client").getJSONObject(0).put("ClientName", "Valley GI").put("Updated", today)
				.put("Added", readded ? today : "1/6/2014");
		JSONArray locations = client.getJSONArray("Location");
		locations.getJSONObject(1).put("Phone", "(734) 555-0222").put("AddressStreet1", "2 King's Road").put("Updated", today);
		// New records are copies of existing ones with a new id and name, so they carry every
		// field the app reads.
		locations.put(new JSONObject(locations.getJSONObject(2).toString()).put("LocationID", "6")
				.put("LocationName", "West Office").put("Updated", today));
		// The second procedure is made inactive, so it drops out of procedureName after the next
		// launch.
		client.getJSONArray("Procedure").getJSONObject(1).put("IsActive", "0").put("Updated", today);
		client.getJSONArray("Physician").getJSONObject(0).put("Qualifications", "MD, Women's Health").put("Updated", today);
		JSONArray preparations = client.getJSONArray("Preparation");
		preparations.put(new JSONObject(preparations.getJSONObject(2).toString()).put("PreparationID", "4")
				.put("Description", "Don't eat after the second enema.").put("Updated", today));
		Files.write(data.toPath(), all.toString().getBytes("UTF-8"));
	}

	@Test
	public void firstLaunchLoadsTheClientsDataAndOpensHome() throws Exception {
		assertEquals(MainActivity.class, launch().getClass());
		assertEquals(MyProgressDialog.class, ShadowDialog.getLatestDialog().getClass());
		// Each childs array belongs to the procedure at the same index; prepare_type holds a
		// procedure's preparation types joined by |.
		assertArrayEquals(new String[] { "Colonoscopy", "Upper Endoscopy", "Flexible Sigmoidoscopy" }, GlobalData.procedureName);
		assertArrayEquals(new String[] { "Information", "Tips for Colonoscopy", "Preparation" }, GlobalData.childs[0]);
		assertArrayEquals(new String[] { "Information", "Preparation" }, GlobalData.childs[1]);
		assertEquals("Split Dose|Full Dose", GlobalData.prepare_type[0]);
		assertEquals("Fleet's Enema", GlobalData.prepare_type[2]);
		// isADHFirst becomes 1 once the first load is done; the offline first launch leaves it at
		// 0.
		assertEquals(1, prefs().getInt("isADHFirst", 0));
		assertEquals("Don't drink anything from now on.;", query("select Description from tblnotification where _id=2"));
		assertTrue(query("select Disclaimer from tblClientDetails").contains("the clinic's office"));
		// only client 27's records
		assertEquals("1;2;3;4;5;", query("select _id from tbllocation order by _id"));
		assertEquals("Valley GI Clinic;", query("select ClientName from tblClientDetails"));
	}

	@Test
	public void laterConnectedLaunchUpdatesAndInsertsWhatChanged() throws Exception {
		launch();
		clinicChanges(false);
		launch();
		// Updated records replace the stored values, inserted ones are stored under their own ids,
		// and the inactive procedure is gone from the list.
		assertEquals("Valley GI;", query("select ClientName from tblClientDetails"));
		assertEquals("(734) 555-0222,2 King's Road;", query("select Phone,AddressStreet1 from tbllocation where _id=2"));
		assertEquals("MD, Women's Health;", query("select Qualifications from tblPhysicians where _id=1"));
		assertEquals("Don't eat after the second enema.;", query("select Description from tblPreparations where _id=4"));
		assertEquals("West Office,Office;", query("select LocationName,LocationIsCenterOrOffice from tbllocation where _id=6"));
		assertEquals(Arrays.asList("Colonoscopy", "Flexible Sigmoidoscopy"), Arrays.asList(GlobalData.procedureName));
	}

	@Test
	public void aClientSyncedAsNewKeepsTheStoredOne() throws Exception {
		launch();
		clinicChanges(true);
		launch();
		// With the client's Added date set to today, the stored client name is kept, while the
		// location change under it is still applied.
		assertEquals("Valley GI Clinic;", query("select ClientName from tblClientDetails"));
		assertEquals("(734) 555-0222;", query("select Phone from tbllocation where _id=2"));
	}

	@Test
	public void anUpdateThatCannotBeReadKeepsTheLastUpdateTime() throws Exception {
		launch();
		String loaded = query("select UpdatedDateTime from tblClientDetails");
		JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
		// Replacing client 27 with a plain string makes the update unreadable; the stored
		// UpdatedDateTime must then stay what the first launch wrote.
		Files.write(data.toPath(), all.put("27", "gone").toString().getBytes("UTF-8"));
		launch();
		assertEquals(loaded, query("select UpdatedDateTime from tblClientDetails"));
	}

	@Test
	public void laterOfflineLaunchUsesTheStoredData() throws Exception {
		launch();
		clinicChanges(false);
		connected(false);
		// Offline, the edited file is not fetched: the old client name stays and all three
		// procedures still load from the database.
		assertEquals(MainActivity.class, launch().getClass());
		assertEquals("Valley GI Clinic;", query("select ClientName from tblClientDetails"));
		assertEquals(3, GlobalData.procedureName.length);
	}

	@Test
	public void firstLaunchOfflineShowsNoInternetAndLoadsOnTheNextConnectedOne() throws Exception {
		connected(false);
		// Offline on a first launch SplashScreen finishes during setup, with no looper idling, and
		// asks for NoInternetActivity.
		SplashScreen splash = org.robolectric.Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.isFinishing());
		assertEquals(NoInternetActivity.class, start(nextIntent()).getClass());
		assertEquals(0, prefs().getInt("isADHFirst", 0));
		connected(true);
		assertEquals(MainActivity.class, launch().getClass());
		assertEquals(3, GlobalData.procedureName.length);
	}
}
