/*
 * Robolectric tests of scheduling a procedure and what follows from it. They cover the schedule
 * and edit screens, their date and time wheel popups, the alarms and calendar events set for each
 * notification time, the values saved to preferences, the notifications alarms post, and the
 * summary, purchase and finished screens. Helpers drive the UI as a user would: preparations()
 * navigates from home, and schedule() also answers the first-run calendar dialog. pickDate and
 * pickTime start the popup a tap requested, turn its wheels, submit, and hand the result back to
 * the screen. alarmTimes and eventStarts read Robolectric's alarm manager and the calendar
 * provider, cutting each time to whole minutes so they compare exactly.
 */
package com.solrino.umhs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTestBase {
	/**
	 * Milliseconds in one hour.
	 */
	static final long HOUR = 3600000L;
	/**
	 * Next calendar year, paired with yearsAhead 1 in pickDate, so March dates in it are always
	 * more than 24 hours ahead.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	/** Opens the schedule screen from Procedures' child, through the preparation's group if given. */
	Preparations preparations(int procedure, int child, int preparation) throws Exception {
		prefs().edit().putInt("isMSGFirst", 1).commit();
		Procedures procedures = tapTo(home(), R.id.proceduresBtn, Procedures.class);
		tapChild(procedures, procedure, child);
		// A negative preparation means the tapped child opens the schedule screen itself, as child
		// 1 of the second procedure does.
		if (preparation < 0)
			return follow(Preparations.class);
		// Otherwise the child leads to the preparation types, whose group's child 1 opens the
		// schedule for that type.
		tapChild(follow(PrepartionDetails.class), preparation, 1);
		return follow(Preparations.class);
	}

	/** The first time, the schedule screen asks for a calendar: the device's one is taken. */
	Preparations schedule(int procedure, int child, int preparation) throws Exception {
		Preparations screen = preparations(procedure, child, preparation);
		// The first item is picked and confirmed, after which calid must hold 1.
		assertEquals("My Calendar", shadowOf(dialog()).getItems()[0]);
		shadowOf(dialog()).clickOnItem(0);
		pressOk(dialog());
		assertEquals(1, prefs().getLong("calid", -1));
		return screen;
	}

	/**
	 * Robolectric only records started activities, so the popup requested by the tap is started
	 * here, its wheels set, and its result delivered back with receiveResult, as onActivityResult
	 * would receive it. yearsAhead is the year wheel's index: these tests pass 0 with today's
	 * month and day, and 1 with YEAR. month is a 0-based Calendar constant and day is 1-based,
	 * hence day - 1.
	 */
	static void pickDate(Activity screen, int yearsAhead, int month, int day) {
		tap(screen, R.id.proceduredaybtn);
		Intent request = nextIntent();
		PopupWheelDate popup = start(request);
		popup.yearWheel.setCurrentItem(yearsAhead);
		popup.monthWheel.setCurrentItem(month);
		popup.dayWheel.setCurrentItem(day - 1);
		tap(popup, R.id.SubmitBtn);
		shadowOf(screen).receiveResult(request, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/**
	 * Same pattern for the time: hour 1 to 12 maps to index hour - 1, min is its own index, and am
	 * is 0 for AM and 1 for PM, so 9, 30, 1 gives 21:30.
	 */
	static void pickTime(Activity screen, int hour, int min, int am) {
		tap(screen, R.id.hourbtn);
		Intent request = nextIntent();
		PopupWheelTime popup = start(request);
		popup.hourWheel.setCurrentItem(hour - 1);
		popup.minWheel.setCurrentItem(min);
		popup.amWheel.setCurrentItem(am);
		tap(popup, R.id.SubmitBtn);
		shadowOf(screen).receiveResult(request, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/**
	 * Local time at the start of that minute: set() leaves the current milliseconds in place, so
	 * dividing by 60000 and multiplying back drops them. The Calendar is lenient, so a day below 1
	 * rolls into the previous month: March with day -1 is February 27 in a non-leap year.
	 */
	static long at(int year, int month, int day, int hour, int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, min, 0);
		return calendar.getTimeInMillis() / 60000 * 60000;
	}

	static List<ScheduledAlarm> alarms() {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>(shadowOf(manager).getScheduledAlarms());
		// Sorted by each PendingIntent's request code, not by trigger time. get(i) is therefore
		// the i-th alarm by request code; for Upper Endoscopy, index 2 is the last to fire, one
		// hour after the procedure.
		alarms.sort((a, b) -> shadowOf(a.operation).getRequestCode() - shadowOf(b.operation).getRequestCode());
		return alarms;
	}

	static Intent reminder(ScheduledAlarm alarm) {
		// The intent the alarm will deliver, with the extras the app put on it.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** Each alarm's time to the minute, less the procedure's, and its islast flag. */
	static String alarmTimes(long procedure) {
		StringBuilder times = new StringBuilder();
		// Trigger time cut to the minute, less the procedure time, in minutes, plus L when islast
		// is 1. For example, a 22:30 alarm with islast for a 21:30 procedure gives 60L; trim drops
		// the final separator.
		for (ScheduledAlarm alarm : alarms())
			times.append((alarm.triggerAtTime / 60000 * 60000 - procedure) / 60000).append(reminder(alarm).getIntExtra("islast", -1) == 1 ? "L " : " ");
		return times.toString().trim();
	}

	static List<Long> eventStarts() {
		// Events come in start order, each required to carry the clinic's title; starts are cut to
		// whole minutes, like at().
		Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
				new String[] { CalendarContract.Events.DTSTART, CalendarContract.Events.TITLE }, null, null, CalendarContract.Events.DTSTART);
		List<Long> starts = new ArrayList<Long>();
		while (events.moveToNext()) {
			assertEquals("Valley GI Clinic", events.getString(1));
			starts.add(events.getLong(0) / 60000 * 60000);
		}
		events.close();
		return starts;
	}

	/** The schedule screen of Upper Endoscopy with a date next year and a time picked. */
	Preparations upperEndoscopyAt(int month, int day, int hour, int min, int am) throws Exception {
		// Child 1 of the second procedure opens Upper Endoscopy's schedule directly; the date is
		// always in YEAR.
		Preparations screen = schedule(1, 1, -1);
		pickDate(screen, 1, month, day);
		pickTime(screen, hour, min, am);
		return screen;
	}

	/**
	 * Upper Endoscopy on March 10 next year at 9:30 PM: notifications 8 h before, 1 h before and 1 h
	 * after (the last to fire), 30 min after.
	 */
	Preparations scheduleUpperEndoscopy() throws Exception {
		// am index 1 selects PM, so the procedure is at 21:30.
		Preparations screen = upperEndoscopyAt(Calendar.MARCH, 10, 9, 30, 1);
		assertEquals("PM", text(screen, R.id.ampmtextView));
		tap(screen, R.id.prepsubmitbtn);
		return screen;
	}

	@Test
	public void aValidSubmitSetsAnAlarmAndAnEventPerNotificationTimeSavesItAndShowsTheSummary() throws Exception {
		scheduleUpperEndoscopy();
		long procedure = at(YEAR, Calendar.MARCH, 10, 21, 30);
		// In request-code order the alarms are 8 h and 1 h before, 1 h after with islast, then 30
		// min after; the events, sorted by start, put the 30-minute one before the last. The four
		// event ids are saved as calids, and the hour is saved on a 24-hour clock, as 21.
		assertEquals("-480 -60 60L 30", alarmTimes(procedure));
		assertEquals("Upper Endoscopy", reminder(alarms().get(0)).getStringExtra("procdureName"));
		assertEquals(List.of(procedure - 8 * HOUR, procedure - HOUR, procedure + HOUR / 2, procedure + HOUR), eventStarts());
		assertEquals("[1, 2, 3, 4]", prefs().getString("calids", ""));
		assertEquals(1, prefs().getInt("isprrocedureset", 0));
		assertEquals(21, prefs().getInt("hr", 0));
		assertEquals(Calendar.MARCH, prefs().getInt("month", 0));

		// Pressing OK on the confirmation opens Summary, which gives the time on a 12-hour clock
		// with a zero-padded hour.
		assertEquals("You have chosen the Upper Endoscopy. The Valley GI Clinic app will notify you in advance of your procedure.", dialogMessage());
		pressOk(dialog());
		Summary summary = follow(Summary.class);
		assertEquals("Your Upper Endoscopy is scheduled for March 10, " + YEAR + " at 09:30 PM", text(summary, R.id.summarytv1));
		assertEquals("You will be alerted for the following-\n\nDo not eat or drink for 8 hours before.\n\n", text(summary, R.id.summarytv2));
	}

	@Test
	public void submitWantsTheDateTheTimeAndTheProceduresLeadTime() throws Exception {
		Preparations screen = schedule(1, 1, -1);
		// Submit checks in order: without a date the error sits on the year button, then without a
		// time on the hour button.
		tap(screen, R.id.prepsubmitbtn);
		assertEquals("Please fill the required fields", ((Button) screen.findViewById(R.id.procedureyearbtn)).getError().toString());
		pickDate(screen, 0, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		tap(screen, R.id.prepsubmitbtn);
		assertEquals("Please fill the required fields", ((Button) screen.findViewById(R.id.hourbtn)).getError().toString());

		// 11:59 PM today is less than 24 hours ahead whatever the current time, so submit is
		// refused and nothing is scheduled or saved.
		pickTime(screen, 11, 59, 1);
		tap(screen, R.id.prepsubmitbtn);
		assertEquals("Please schedule the procedure after 24 hours from current time.", dialogMessage());
		assertEquals(0, alarms().size());
		assertEquals(0, prefs().getInt("isprrocedureset", 0));
	}

	@Test
	public void alarmTimesFollowSpecificTimeSplitHourAndAfterHourRows() throws Exception {
		// Split Dose of the first procedure at 7:00 AM on March 1 next year. Its alarms fire at
		// 18:00 two days before, then 150 minutes before, then 120 minutes after with islast.
		Preparations screen = schedule(0, 2, 0);
		pickDate(screen, 1, Calendar.MARCH, 1);
		pickTime(screen, 7, 0, 0);
		tap(screen, R.id.prepsubmitbtn);
		long procedure = at(YEAR, Calendar.MARCH, 1, 7, 0);
		// Day 1 - 2 rolls back into February. In a non-leap year that is February 27 at 18:00,
		// which is 37 hours, or 2220 minutes, before 7:00 on March 1.
		long eveningTwoDaysBefore = at(YEAR, Calendar.MARCH, 1 - 2, 18, 0);
		assertEquals((eveningTwoDaysBefore - procedure) / 60000 + " -150 120L", alarmTimes(procedure));
		// This type's message mentions the prep as well as the procedure, unlike Upper
		// Endoscopy's.
		assertEquals("You have chosen the Split Dose. The Valley GI Clinic app will notify you in advance of your prep and procedure.", dialogMessage());
	}

	@Test
	public void withNotificationsOffTheScheduleKeepsThePickedTimeAndSetsNoReminders() throws Exception {
		Preparations screen = upperEndoscopyAt(Calendar.MAY, 20, 8, 15, 0);
		// With the toggle tapped before submit, no alarm or event is set, yet the schedule is
		// still saved and shown.
		tap(screen, R.id.toggleButton);
		tap(screen, R.id.prepsubmitbtn);
		assertEquals(0, alarms().size());
		assertEquals(List.of(), eventStarts());
		pressOk(dialog());
		String scheduled = "Your Upper Endoscopy is scheduled for May 20, " + YEAR + " at 08:15 AM";
		assertEquals(scheduled, text(follow(Summary.class), R.id.summarytv1));

		// PreparationEdit, started with no extras, works from the saved schedule; tapping the
		// toggle again and submitting keeps the same picked time.
		PreparationEdit edit = start(new Intent(screen, PreparationEdit.class));
		tap(edit, R.id.toggleButton);
		tap(edit, R.id.prepsubmitbtn);
		pressOk(dialog());
		assertEquals(scheduled, text(follow(Summary.class), R.id.summarytv1));
	}

	static String shownTime(PreparationEdit edit) {
		// The hour is not zero-padded here, so 9:30 PM shows as 9:30 while Summary writes 09:30.
		return text(edit, R.id.hourbtn) + ":" + text(edit, R.id.minutesbtn) + " " + text(edit, R.id.ampmtextView);
	}

	@Test
	public void twelvePmIsNoonAndTwelveAmIsMidnight() throws Exception {
		// 12 PM is saved as hour 12 and the alarms sit around noon. Later, in the edit screen, 12
		// AM is saved as hour 0 and the alarms move to 00:30 the same day.
		Preparations screen = upperEndoscopyAt(Calendar.MARCH, 10, 12, 30, 1);
		tap(screen, R.id.prepsubmitbtn);
		assertEquals(12, prefs().getInt("hr", -1));
		assertEquals("-480 -60 60L 30", alarmTimes(at(YEAR, Calendar.MARCH, 10, 12, 30)));

		PreparationEdit edit = start(new Intent(screen, PreparationEdit.class));
		assertEquals("12:30 PM", shownTime(edit));
		pickTime(edit, 12, 30, 0);
		tap(edit, R.id.prepsubmitbtn);
		assertEquals(0, prefs().getInt("hr", -1));
		assertEquals("-480 -60 60L 30", alarmTimes(at(YEAR, Calendar.MARCH, 10, 0, 30)));
		pressOk(dialog());
		assertEquals("Your Upper Endoscopy is scheduled for March 10, " + YEAR + " at 12:30 AM", text(follow(Summary.class), R.id.summarytv1));
		assertEquals("12:30 AM", shownTime(start(new Intent(screen, PreparationEdit.class))));
	}

	@Test
	public void theDayWheelOffersOnlyTheDaysOfTheChosenMonth() throws Exception {
		home();
		PopupWheelDate popup = start(new Intent(RuntimeEnvironment.getApplication(), PopupWheelDate.class));
		// YEAR - 1 is this year. If it is a leap year, index 1 picks next year, which cannot also
		// be leap, so February here always has 28 days. Day index 30 (the 31st) in January becomes
		// the 28th when the month changes, the wheel's last index being 27.
		popup.yearWheel.setCurrentItem(new GregorianCalendar().isLeapYear(YEAR - 1) ? 1 : 0);
		popup.monthWheel.setCurrentItem(Calendar.JANUARY);
		popup.dayWheel.setCurrentItem(30);
		popup.monthWheel.setCurrentItem(Calendar.FEBRUARY);
		assertEquals(27, popup.dayWheel.getMaxValue());
		tap(popup, R.id.SubmitBtn);
		assertEquals("28", shadowOf(popup).getResultIntent().getStringExtra("day"));
	}

	@Test
	public void theMagnesiumFlagFollowsThePreparationsPlaceInTheList() throws Exception {
		// The flag is 0 after opening the schedule of the type at index 0 and 1 after the type at
		// index 1.
		preparations(0, 2, 0);
		assertEquals(0, prefs().getInt("ismiralaxshow", 0));
		preparations(0, 2, 1);
		assertEquals(1, prefs().getInt("ismiralaxshow", 0));
	}

	@Test
	public void editShowsTheScheduleAndItsUpdateReplacesTheAlarmsAndEvents() throws Exception {
		// Once a procedure is scheduled, the procedure info button opens PreparationEdit, which
		// shows the saved day, month name, year and time.
		Procedures procedures = start(new Intent(scheduleUpperEndoscopy(), Procedures.class));
		PreparationEdit edit = tapTo(procedures, R.id.procedures_procinfoButton, PreparationEdit.class);
		assertEquals("10 March " + YEAR + " 9:30 PM", text(edit, R.id.proceduredaybtn) + " " + text(edit, R.id.proceduremonthbtn) + " "
				+ text(edit, R.id.procedureyearbtn) + " " + shownTime(edit));

		List<Long> events = eventStarts();
		// Today at the kept 9:30 PM is under 24 hours ahead, so the update is refused and the
		// alarms and events stay as they were.
		pickDate(edit, 0, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		tap(edit, R.id.prepsubmitbtn);
		assertEquals("Please schedule the procedure after 24 hours from current time.", dialogMessage());
		assertEquals("-480 -60 60L 30", alarmTimes(at(YEAR, Calendar.MARCH, 10, 21, 30)));
		assertEquals(events, eventStarts());

		// A valid update replaces all four alarms and events with the same offsets around the new
		// time, 10:15 AM, instead of adding to them.
		pickDate(edit, 1, Calendar.MARCH, 10);
		pickTime(edit, 10, 15, 0);
		tap(edit, R.id.prepsubmitbtn);
		long procedure = at(YEAR, Calendar.MARCH, 10, 10, 15);
		assertEquals("-480 -60 60L 30", alarmTimes(procedure));
		assertEquals("Upper Endoscopy", reminder(alarms().get(2)).getStringExtra("procdureName"));
		assertEquals(List.of(procedure - 8 * HOUR, procedure - HOUR, procedure + HOUR / 2, procedure + HOUR), eventStarts());
		pressOk(dialog());
		Summary summary = follow(Summary.class);
		assertEquals("Your Upper Endoscopy is scheduled for March 10, " + YEAR + " at 10:15 AM", text(summary, R.id.summarytv1));
	}

	@Test
	public void deleteClearsTheScheduleItsEventsAlarmsAndReminders() throws Exception {
		PreparationEdit edit = start(new Intent(scheduleUpperEndoscopy(), PreparationEdit.class));
		// Firing the first alarm posts a notification, which delete must also clear.
		alarms().get(0).operation.send();
		idle();
		tap(edit, R.id.prepinfobtn);
		assertEquals("Your Upper Endoscopy is scheduled for March 10, " + YEAR + " at 09:30 PM", text(follow(Summary.class), R.id.summarytv1));

		// After OK on the delete dialog the app returns to MainActivity with the flag, events,
		// alarms and notifications all cleared.
		tap(edit, R.id.prepdeletebtn);
		pressOk(dialog());
		follow(MainActivity.class);
		assertEquals(0, prefs().getInt("isprrocedureset", 1));
		assertEquals(List.of(), eventStarts());
		assertEquals(0, alarms().size());
		assertEquals(0, shadowOf(notifications()).size());
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void remindersStandUnderTheirAlarmsValuesOpenTheirDialogAndOnlyTheLastEndsTheSchedule() throws Exception {
		scheduleUpperEndoscopy();
		// Fires every alarm but index 2, the islast one: three notifications are posted and the
		// procedure stays set.
		for (int alarm : new int[] { 0, 1, 3 }) {
			alarms().get(alarm).operation.send();
			idle();
		}
		assertEquals(1, prefs().getInt("isprrocedureset", 0));
		assertEquals(3, shadowOf(notifications()).size());
		// The notifications under ids 2 and 1 carry the reminder texts checked here.
		assertEquals("Check in at the front desk.", shadowOf(notifications()).getNotification(2).extras.getString("android.text"));
		assertEquals("Stop eating and drinking now.", shadowOf(notifications()).getNotification(1).extras.getString("android.text"));

		// Tapping notification 1 starts ShowinDialog, which abbreviates the month as Mar., unlike
		// Summary's March, and repeats the notification's text.
		PendingIntent tap = shadowOf(notifications()).getNotification(1).contentIntent;
		ShowinDialog dialog = start(shadowOf(tap).getSavedIntent());
		assertEquals("Your Upper Endoscopy is scheduled for Mar. 10, " + YEAR + " at 09:30 PM", text(dialog, R.id.title));
		assertEquals("Upper Endoscopy Summary:", text(dialog, R.id.name));
		assertEquals("Stop eating and drinking now.", text(dialog, R.id.description));

		// Only the alarm with islast ends the schedule, setting isprrocedureset back to 0.
		alarms().get(2).operation.send();
		idle();
		assertEquals(0, prefs().getInt("isprrocedureset", 1));
	}

	/**
	 * Starts Summary with the procedure, the preparation and the time in milliseconds as extras.
	 */
	static Summary summary(String procedure, String preparation, long time) {
		return start(new Intent(RuntimeEnvironment.getApplication(), Summary.class).putExtra("procdureName", procedure)
				.putExtra("PrepareName", preparation).putExtra("time", time));
	}

	@Test
	public void summaryTellsTheTimeOnA12HourClockAndItsFirstOkOpensThePurchaseList() throws Exception {
		home();
		// 12:05 is written as 12:05 PM, and a named preparation adds its summary line; the summary
		// button then opens Purchase with that preparation's supplies.
		Summary summary = summary("Colonoscopy", "Split Dose", at(YEAR, Calendar.JULY, 4, 12, 5));
		assertNull(summary.findViewById(R.id.audioBtn));
		assertEquals("Your Colonoscopy is scheduled for July 4, " + YEAR + " at 12:05 PM\n\nSplit Dose Summary: ", text(summary, R.id.summarytv1));
		assertEquals("You will be alerted for the following-\n\nHalf the prep the evening before, half the morning of the procedure's day.\n\n", text(summary, R.id.summarytv2));
		Purchase purchase = tapTo(summary, R.id.summarybtn, Purchase.class);
		assertEquals("Split dose prep kit", text(purchase, R.id.purchasetv2));

		// With a one-space preparation and a time of 00:05, the same button goes to MainActivity
		// instead.
		tapTo(summary("Colonoscopy", " ", at(YEAR, Calendar.JULY, 4, 0, 5)), R.id.summarybtn, MainActivity.class);
		tapTo(purchase, R.id.purchasebtn, MainActivity.class);
		tapTo(purchase, R.id.homeBtn, MainActivity.class);
		tapTo(purchase, R.id.audioBtn, Audio.class);
		tapTo(summary, R.id.homeBtn, MainActivity.class);
		tapTo(summary, R.id.physiciansBtn, Physicians.class);
	}

	/**
	 * Starts Purchase with the procedure and preparation extras it reads.
	 */
	static Purchase purchase(String procedure, String preparation) {
		return start(new Intent(RuntimeEnvironment.getApplication(), Purchase.class).putExtra("procedurename", procedure)
				.putExtra("preparenamename", preparation));
	}

	@Test
	public void purchaseListsTheSuppliesOfTheProcedureOrThePreparation() throws Exception {
		home();
		// A one-space preparation gives the procedure's supply list. An empty one with Upper
		// Endoscopy, or a named one, gives the pharmacy line naming the procedure or the
		// preparation respectively.
		assertEquals("Bowel preparation kit\r\nClear liquids", text(purchase("Colonoscopy", " "), R.id.purchasetv2));
		assertEquals("Fill Prescription for Upper Endoscopy at your Local Pharmacy", text(purchase("Upper Endoscopy", ""), R.id.purchasetv2));
		assertEquals("Fill Prescription for Full Dose at your Local Pharmacy", text(purchase("Colonoscopy", "Full Dose"), R.id.purchasetv2));
	}

	@Test
	public void finishedDialogsOkShowsTheSummaryOfItsProcedure() throws Exception {
		home();
		// FinishedDialog takes the time as a string of milliseconds; its button opens Summary for
		// that procedure and time.
		FinishedDialog finished = start(new Intent(RuntimeEnvironment.getApplication(), FinishedDialog.class).putExtra("name", "Colonoscopy")
				.putExtra("sub", "").putExtra("dater", String.valueOf(at(YEAR, Calendar.MAY, 2, 8, 0))));
		Summary summary = tapTo(finished, R.id.finishedBtn, Summary.class);
		assertEquals("Your Colonoscopy is scheduled for May 2, " + YEAR + " at 08:00 AM", text(summary, R.id.summarytv1));
	}

	@Test
	public void nameAndTypeWheelsReturnTheShownItem() throws Exception {
		home();
		PopupWheelNames names = start(new Intent(RuntimeEnvironment.getApplication(), PopupWheelNames.class));
		// Submitting without turning the wheel returns Flexible Sigmoidoscopy; after moving to
		// index 0 the result is Colonoscopy with result code 1.
		tap(names, R.id.SubmitBtn);
		assertEquals("Flexible Sigmoidoscopy", shadowOf(names).getResultIntent().getStringExtra("selected"));
		names = start(new Intent(RuntimeEnvironment.getApplication(), PopupWheelNames.class));
		names.wheelView.setCurrentItem(0);
		tap(names, R.id.SubmitBtn);
		assertEquals(1, shadowOf(names).getResultCode());
		assertEquals("Colonoscopy", shadowOf(names).getResultIntent().getStringExtra("selected"));

		PopupWheelTypes types = start(new Intent(RuntimeEnvironment.getApplication(), PopupWheelTypes.class).putExtra("name", "Colonoscopy"));
		tap(types, R.id.SubmitBtn);
		// The types wheel returns whatever item it shows, checked here against its own displayed
		// values; for Colonoscopy, index 0 is Split Dose.
		assertEquals(types.wheelView.getDisplayedValues()[types.wheelView.getValue()], shadowOf(types).getResultIntent().getStringExtra("selected"));
		types = start(new Intent(RuntimeEnvironment.getApplication(), PopupWheelTypes.class).putExtra("name", "Colonoscopy"));
		types.wheelView.setCurrentItem(0);
		tap(types, R.id.SubmitBtn);
		assertEquals("Split Dose", shadowOf(types).getResultIntent().getStringExtra("selected"));
	}
}
