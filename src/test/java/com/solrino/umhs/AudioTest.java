/*
 * Drives the Audio screen. Each test first stores isMSGFirst as 1 so the home tap goes straight to
 * Audio without a disclaimer dialog, then records memos through the record button and its category
 * choosers, plays and seeks them, deletes one with a long press, and checks how the recording
 * time-out and a failing recorder leave the record button. Time is moved forward on the main
 * looper instead of waited for, so a 45-second recording takes no real time.
 */
package com.solrino.umhs;

import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioTest extends AppTestBase {

	Audio audio() throws Exception {
		// commit writes the preference at once, before home is launched and reads it.
		prefs().edit().putInt("isMSGFirst", 1).commit();
		return tapTo(home(), R.id.audioBtn, Audio.class);
	}

	/** Picks the item of the chooser the latest dialog shows. */
	static void choose(int position) {
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser's content frame holds its ListView as the first child; clicking by position
		// picks the item without needing a row view.
		ListView items = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		items.performItemClick(null, position, position);
		idle();
	}

	/** Records a memo under the category picked by the choices, then stops. */
	static void record(Audio audio, int... choices) {
		// The first tap opens the category chooser and the second stops recording; each choice
		// answers one chooser in turn, so two choices walk through a second-level chooser.
		tap(audio, R.id.btnrecord);
		for (int choice : choices)
			choose(choice);
		tap(audio, R.id.btnrecord);
	}

	static String memo(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void memosAreRecordedUnderTheChosenCategoryAndListedWithTheirDate() throws Exception {
		Audio audio = audio();
		ListView list = (ListView) audio.findViewById(R.id.listView1);
		// Choice 0 leads to a second chooser whose item 1 is Upper Endoscopy; choices 1 and 2 pick
		// Office Visit and Patient Memo directly.
		record(audio, 0, 1);
		record(audio, 1);
		record(audio, 2);
		assertEquals(3, list.getCount());
		assertEquals("Upper Endoscopy", memo(list, 0, R.id.textView1));
		assertEquals("Office Visit", memo(list, 1, R.id.textView1));
		assertEquals("Patient Memo", memo(list, 2, R.id.textView1));
		// Only the shape of the timestamp is checked, since the recording time differs on every
		// run.
		assertTrue(memo(list, 2, R.id.textView2).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void aSelectedMemoPlaysPausesSkipsTwoSecondsAndIsDeletedOnALongPress() throws Exception {
		Audio audio = audio();
		ListView list = (ListView) audio.findViewById(R.id.listView1);
		record(audio, 1);
		// Play stays disabled until a memo row is selected.
		assertFalse(audio.findViewById(R.id.btnPlayPause).isEnabled());

		tapRow(list, 0);
		tap(audio, R.id.btnPlayPause);
		assertTrue(audio.mPlayer.isPlaying());
		tap(audio, R.id.btnPlayPause);
		assertFalse(audio.mPlayer.isPlaying());

		// Each forward tap moves 2000 ms: two taps from 0 reach 4000 and one back tap returns to
		// 2000. At the ends the jump is clipped, so 9000 forward stops at the 10000 ms length and
		// 1500 back stops at 0.
		tap(audio, R.id.btnForward);
		tap(audio, R.id.btnForward);
		assertEquals(4000, audio.mPlayer.getCurrentPosition());
		tap(audio, R.id.btnBackward);
		assertEquals(2000, audio.mPlayer.getCurrentPosition());
		audio.mPlayer.seekTo(9000);
		idle();
		tap(audio, R.id.btnForward);
		assertEquals(10000, audio.mPlayer.getCurrentPosition());
		audio.mPlayer.seekTo(1500);
		idle();
		tap(audio, R.id.btnBackward);
		assertEquals(0, audio.mPlayer.getCurrentPosition());

		longPress(list, 0);
		assertEquals("Delete Audio?", dialogMessage());
		pressOk(dialog());
		// Once the only memo is deleted nothing is selected, so play answers with a toast and the
		// player stays stopped.
		assertEquals(0, list.getCount());
		tap(audio, R.id.btnPlayPause);
		assertEquals("Please Select Audio File From List", ShadowToast.getTextOfLatestToast());
		assertFalse(audio.mPlayer.isPlaying());
	}

	/** Holds a finger on the row past the list's tap and long-press times, then lifts it. */
	static void longPress(ListView list, int position) {
		// Unlike row, this takes the laid-out child on screen, because the touch must land inside
		// it; x and y are its centre.
		View row = list.getChildAt(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Waiting the tap timeout plus the long-press timeout plus a 100 ms margin lets the list's
		// pending long-click check fire before the finger lifts.
		later(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static int recordButton(Audio audio) {
		// The drawable the record button's background was made from is what shows whether a
		// recording is running: recordstop while it runs, recordround when idle.
		return shadowOf(audio.findViewById(R.id.btnrecord).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aRecordingStopsItselfAfter45SecondsWhateverAnEarlierOnesTimer() throws Exception {
		Audio audio = audio();
		record(audio, 1);
		later(5000);
		tap(audio, R.id.btnrecord);
		choose(2);
		later(40000);
		assertEquals(R.drawable.recordstop, recordButton(audio));
		later(5000);
		assertEquals(R.drawable.recordround, recordButton(audio));
	}

	@Test
	public void aMemoPickedWhileRecordingPlays() throws Exception {
		Audio audio = audio();
		ListView list = (ListView) audio.findViewById(R.id.listView1);
		record(audio, 1);
		tapRow(list, 0);
		tap(audio, R.id.btnrecord);
		choose(2);
		// Picking a memo while the second recording runs must still let it play.
		tapRow(list, 0);
		tap(audio, R.id.btnPlayPause);
		assertTrue(audio.mPlayer.isPlaying());
	}

	/** A device whose storage can't be written: prepare fails, and the recorder refuses to start or stop. */
	@Implements(MediaRecorder.class)
	public static class UnwritableStorage {
		/**
		 * While a test's Config names this class, Robolectric runs these methods in place of
		 * MediaRecorder's.
		 */
		@Implementation
		protected void prepare() throws IOException {
			throw new IOException("storage not writable");
		}

		@Implementation
		protected void start() {
			throw new IllegalStateException("not prepared");
		}

		@Implementation
		protected void stop() {
			throw new IllegalStateException("not started");
		}
	}

	@Test
	@Config(shadows = UnwritableStorage.class)
	public void aRecordingThatCannotStartLeavesTheRecordButtonWorking() throws Exception {
		// The recorder cannot prepare; after the 45 s time-out, one tap must bring the button back
		// to recordround, and the next must open the Please Select chooser again.
		Audio audio = audio();
		tap(audio, R.id.btnrecord);
		choose(1);
		later(45000);
		tap(audio, R.id.btnrecord);
		assertEquals(R.drawable.recordround, recordButton(audio));
		tap(audio, R.id.btnrecord);
		assertEquals("Please Select", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}
}
