/*
 * Checks the location screens. map opens LocationsMap from home with the disclaimer already marked
 * as seen, and googleMap reaches the map object through its fragment so the test can read its
 * markers, camera and listener fields directly. Other tests move between the centre list, the
 * office list and the map, start LocationDetail with name and from extras, and check the intents
 * its taps and back button send.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LocationsTest extends AppTestBase {

	LocationsMap map() throws Exception {
		prefs().edit().putInt("isMSGFirst", 1).commit();
		return tapTo(home(), R.id.locationBtn, LocationsMap.class);
	}

	static GoogleMap googleMap(LocationsMap screen) {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void theMapMarksEachActiveLocationAndItsInfoWindowOpensDirections() throws Exception {
		GoogleMap map = googleMap(map());
		// Three active locations give three markers; centres use flag2, offices flag1, and the
		// camera sits on the last marker's latitude at zoom 9.
		assertEquals(3, map.markers.size());
		Marker center = map.markers.get(0), office = map.markers.get(2);
		assertEquals("Main Street Endoscopy Center", center.getTitle());
		assertEquals("100 Main Street, Suite 2, Ann Arbor, MI  48104", center.snippet);
		assertEquals(R.drawable.flag2, center.icon.resourceId);
		assertEquals(R.drawable.flag1, office.icon.resourceId);
		assertEquals(office.position.latitude, map.cameraTarget.latitude, 0);
		assertEquals(9, map.cameraZoom, 0);
		assertFalse(map.getUiSettings().zoomControlsEnabled);

		map.infoWindowClickListener.onInfoWindowClick(office);
		Intent directions = nextIntent();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// The directions intent ends with daddr set to the office's latitude and longitude.
		assertTrue(directions.getDataString().endsWith("&daddr=42.278,-83.7382"));
	}

	@Test
	public void centresAndOfficesListTheirActiveLocationsAndOpenTheirDetail() throws Exception {
		Locations centres = tapTo(map(), R.id.listviewBtn, Locations.class);
		ListView list = (ListView) centres.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		// from records which list opened the detail: list for centres, listnew for offices.
		tapRow(list, 1);
		Intent detail = nextIntent();
		assertEquals("North Endoscopy Center", detail.getStringExtra("name"));
		assertEquals("list", detail.getStringExtra("from"));

		LocationsOff offices = tapTo(centres, R.id.officesBtn, LocationsOff.class);
		list = (ListView) offices.findViewById(R.id.listView1);
		assertEquals(1, list.getCount());
		tapRow(list, 0);
		detail = nextIntent();
		assertEquals("Campus GI Office", detail.getStringExtra("name"));
		assertEquals("listnew", detail.getStringExtra("from"));
		// Each tab button on the office list starts its own screen.
		tapTo(offices, R.id.centersBtn, Locations.class);
		tapTo(offices, R.id.mapviewBtn, LocationsMap.class);
	}

	static LocationDetail detail(String name, String from) {
		return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LocationDetail.class)
				.putExtra("name", name).putExtra("from", from));
	}

	@Test
	public void detailShowsTheLocationAndCallsOrGivesDirectionsAfterATap() throws Exception {
		// Launching first loads the location data before the detail screen is built directly from
		// an intent.
		home();
		LocationDetail detail = detail("North Endoscopy Center", "list");
		assertEquals("(734) 555-0200", text(detail, R.id.phonedataTv));
		assertEquals("NA", text(detail, R.id.faxdataTv));
		assertEquals("2 Plymouth Road  Ann Arbor, MI  48105", text(detail, R.id.addressdataTv));

		tap(detail, R.id.phonedataTv);
		// The phone tap sends nothing at once; the call intent appears within 1500 ms of looper
		// time, with the number as digits and one space.
		assertNull(nextIntent());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("tel:734 5550200", nextIntent().getDataString());

		tap(detail, R.id.addressdataTv);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(nextIntent().getDataString().endsWith("&daddr=42.303,-83.706"));
	}

	@Test
	public void backReturnsToTheScreenNamedByFrom() throws Exception {
		home();
		String[][] routes = { { "map", "LocationsMap" }, { "list", "Locations" }, { "listnew", "LocationsOff" }, { "Physicians", "Physicians" } };
		// Each from value must lead back to its own screen; the same location is used every time.
		for (String[] route : routes) {
			Activity detail = detail("Campus GI Office", route[0]);
			tap(detail, R.id.backBtn);
			assertEquals("com.solrino.umhs." + route[1], nextIntent().getComponent().getClassName());
		}
	}
}
