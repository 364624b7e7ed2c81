/*
 * Base class for Robolectric tests that drive the app from launch onward. Before each test it
 * starts ClinicService on the file serviceData returns, registers CalendarProvider under the
 * calendar authority and gives every media source a fixed length; after each test it stops the
 * service. The static helpers move between screens: launch runs SplashScreen until it finishes and
 * builds the activity it asked for, and tap, tapRow and tapChild click and then idle the main
 * looper so posted work runs before the next assertion.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import stubs.CalendarProvider;
import stubs.ClinicService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does: the stand-ins started, the data loaded through SplashScreen from
 * the stand-in service, screens started from the intents the app sends and taps sent to views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ClinicService service;

	@Before
	public void startStandIns() throws Exception {
		service = ClinicService.start(serviceData());
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// Every media source reports a 10000 ms duration and no preparation delay, which the audio
		// tests rely on when they seek to the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	/**
	 * Subclasses override this to hand the service a copy they can edit; the default uses
	 * ClinicService.DATA itself.
	 */
	File serviceData() throws Exception {
		return ClinicService.DATA;
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Launches SplashScreen, lets its task finish and returns the screen it opens. */
	static Activity launch() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Polls at most 400 times at 25 ms, about ten seconds, idling the main looper each round
		// so the splash task's callbacks on the main thread get to run.
		for (int wait = 0; !splash.isFinishing() && wait < 400; wait++) {
			Thread.sleep(25);
			idle();
		}
		Intent next = nextIntent();
		return start(next);
	}

	static MainActivity home() throws InterruptedException {
		return (MainActivity) launch();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextIntent() {
		// Each call takes the next started intent off the application's queue, so a second call no
		// longer sees it and returns null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must name its target; the
			// unchecked cast relies on the caller asking for the matching type.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the view and starts the screen the tap opens, checking which it is. */
	static <T extends Activity> T tapTo(Activity from, int id, Class<T> expected) {
		tap(from, id);
		return follow(expected);
	}

	static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextIntent();
		// Comparing class names fails with a readable message before any activity is built.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void pressOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The row view the list shows at the position. */
	static View row(ListView list, int position) {
		// Builds a fresh row with no recycled view, so it is detached from the list; clicks on its
		// children reach the listeners the adapter set, not the list.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static void tapChild(ExpandableListActivity activity, int group, int child) {
		ExpandableListView list = activity.getExpandableListView();
		list.expandGroup(group);
		// Children are addressed by their flat position, which exists only once the group is
		// expanded; the child index is passed as the item id.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, flat, child);
		idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
}
