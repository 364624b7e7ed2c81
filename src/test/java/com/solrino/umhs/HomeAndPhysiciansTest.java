/*
 * Checks the home screen and the physician list. The home test reads the footer, follows the title
 * link, and shows that the first physicians tap opens a disclaimer whose OK alone starts
 * Physicians, while a later home screen does not show it again. The physician tests read rows
 * built by the list adapter, filter them through the search field, and tap a row's location and
 * phone fields, which either send an intent at once or open a picker dialog first.
 */
package com.solrino.umhs;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeAndPhysiciansTest extends AppTestBase {

	@Test
	public void homeShowsFooterOpensTheClientLinkAndTheDisclaimerOnlyOnce() throws Exception {
		MainActivity home = home();
		assertEquals("© 2014 Example Studio 1.0", text(home, R.id.version));
		tap(home, R.id.titletv);
		Intent link = nextIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://clinic.example/gi", link.getDataString());

		tap(home, R.id.physiciansBtn);
		// No screen is started yet: the disclaimer must be confirmed before Physicians opens.
		assertNull(nextIntent());
		assertTrue(dialogMessage().startsWith("This app gives general information only."));
		pressOk(dialog());
		assertEquals(Physicians.class.getName(), nextIntent().getComponent().getClassName());

		MainActivity again = start(new Intent(home, MainActivity.class));
		AlertDialog disclaimer = dialog();
		tapTo(again, R.id.audioBtn, Audio.class);
		// The latest dialog is still the first one, so no new disclaimer came up on the second
		// home screen or on the way to Audio.
		assertEquals(disclaimer, dialog());
	}

	Physicians physicians() throws Exception {
		prefs().edit().putInt("isMSGFirst", 1).commit();
		return tapTo(home(), R.id.physiciansBtn, Physicians.class);
	}

	static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void physiciansListsTheActiveOnesByLastNameAndSearchesByFirstAndMiddleName() throws Exception {
		Physicians screen = physicians();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		assertEquals("Ann Lee, MD", name(list, 0));
		// A row shows first, middle and last name, then the qualifications after a comma.
		assertEquals("John A Smith, MD, PhD", name(list, 1));

		EditText search = (EditText) screen.findViewById(R.id.inputSearch);
		search.setText("John A");
		assertEquals(1, list.getCount());
		assertEquals("John A Smith, MD, PhD", name(list, 0));
		// A search with no match shows a dialog and leaves the previous one-row result in place.
		search.setText("Smith");
		assertEquals("No match found", dialogMessage());
		assertEquals(1, list.getCount());
	}

	@Test
	public void aCentreTapOpensItsDetailOrAPickerForSeveral() throws Exception {
		ListView list = (ListView) physicians().findViewById(R.id.listView1);
		// textView2 holds the location: a physician with one location starts LocationDetail at
		// once with from set to Physicians, one with several opens a picker first.
		row(list, 0).findViewById(R.id.textView2).performClick();
		Intent one = nextIntent();
		assertEquals(LocationDetail.class.getName(), one.getComponent().getClassName());
		assertEquals("Main Street Endoscopy Center", one.getStringExtra("name"));
		assertEquals("Physicians", one.getStringExtra("from"));

		row(list, 1).findViewById(R.id.textView2).performClick();
		assertNull(nextIntent());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("North Endoscopy Center", nextIntent().getStringExtra("name"));
	}

	@Test
	public void aPhoneTapCallsOneNumberOrPicksOneOfTwo() throws Exception {
		ListView list = (ListView) physicians().findViewById(R.id.listView1);
		row(list, 0).findViewById(R.id.textView3).performClick();
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number reaches the call intent as bare digits, with the extension kept after x.
		assertEquals("tel:7345550110x12", call.getDataString());

		row(list, 1).findViewById(R.id.textView3).performClick();
		assertNull(nextIntent());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("tel:7345550121", nextIntent().getDataString());
	}
}
