/*
 * Robolectric tests of the procedures list and the screens its children and buttons lead to. Each
 * test reaches a screen in one of two ways: by taps from home, or by starting it directly with the
 * extras it reads. It then checks the shown text, the expandable list adapters and the intent that
 * the next tap starts. Once the preference isprrocedureset is 1, routing changes: children that
 * open the schedule screen are refused with a dialog. The preparation types still open, and the
 * procedure info button leads to PreparationEdit.
 */
package com.solrino.umhs;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProceduresTest extends AppTestBase {

	/**
	 * Stores isMSGFirst as 1 before home() runs, then taps the home screen's procedures button and
	 * returns the Procedures screen that opens.
	 */
	Procedures procedures() throws Exception {
		prefs().edit().putInt("isMSGFirst", 1).commit();
		return tapTo(home(), R.id.proceduresBtn, Procedures.class);
	}

	/**
	 * Taps a child and checks the next started intent. Its target must be expected, and its name
	 * extra must be the procedure name at the group's index in GlobalData.procedureName. The
	 * intent is returned so a caller can check its action or start it.
	 */
	static Intent childTo(Procedures screen, int group, int child, Class<?> expected) {
		tapChild(screen, group, child);
		Intent next = nextIntent();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		assertEquals(GlobalData.procedureName[group], next.getStringExtra("name"));
		return next;
	}

	@Test
	public void proceduresListTheLoadedProceduresAndRouteEachChild() throws Exception {
		Procedures screen = procedures();
		ExpandableListAdapter adapter = screen.getExpandableListView().getExpandableListAdapter();
		// Three procedures are listed; child 1 of the first is the tips entry, and the second
		// procedure has two children.
		assertEquals(3, adapter.getGroupCount());
		assertEquals("Tips for Colonoscopy", adapter.getChild(0, 1));
		assertEquals(2, adapter.getChildrenCount(1));

		// In the first group, children 0, 1 and 2 open information, tips and preparation types.
		// Child 1 of the second group opens the schedule screen directly with the action
		// fromselected, while child 1 of the third opens preparation types.
		childTo(screen, 0, 0, Information.class);
		childTo(screen, 0, 1, ColonCleansing.class);
		childTo(screen, 0, 2, PrepartionDetails.class);
		assertEquals("fromselected", childTo(screen, 1, 1, Preparations.class).getAction());
		childTo(screen, 2, 1, PrepartionDetails.class);
	}

	@Test
	public void onceAProcedureIsSetOnlyTypedPreparationsOpenAndMyProcedureEditsIt() throws Exception {
		Procedures screen = procedures();
		// With no procedure saved yet, the info button only shows a dialog and starts no screen.
		tap(screen, R.id.procedures_procinfoButton);
		assertEquals("No Procedures Available, Please select the Procedure to View", dialogMessage());
		assertNull(nextIntent());

		// Once a procedure is saved, the direct schedule child is refused with a dialog, but the
		// preparation types child still opens and the info button leads to PreparationEdit.
		prefs().edit().putInt("isprrocedureset", 1).commit();
		tapChild(screen, 1, 1);
		assertNull(nextIntent());
		assertEquals("You have already added a procedure.", dialogMessage());
		childTo(screen, 0, 2, PrepartionDetails.class);
		tapTo(screen, R.id.procedures_procinfoButton, PreparationEdit.class);
	}

	/**
	 * Starts Information with only the name extra, as the procedures list sends it, so no VIDEO_ID
	 * is present.
	 */
	static Information information(String name) {
		return start(new Intent(RuntimeEnvironment.getApplication(), Information.class).putExtra("name", name));
	}

	@Test
	public void informationShowsTheTextAndOffersTheVideoOnlyWhenThereIsOne() throws Exception {
		home();
		Information colonoscopy = information("Colonoscopy");
		assertEquals("A look at the whole colon with a thin camera.\r\nIt takes about 30 minutes.", text(colonoscopy, R.id.infotv));
		// Colonoscopy's video button reopens Information carrying VIDEO_ID colon01 and the
		// procedure's title.
		tap(colonoscopy, R.id.videoBtn);
		Information reopened = follow(Information.class);
		assertEquals("Colonoscopy", text(reopened, R.id.titletv));
		assertEquals("colon01", reopened.getIntent().getStringExtra("VIDEO_ID"));

		// Upper Endoscopy's video is a web address, so the next intent carries that address as its
		// data instead of opening Information.
		tap(information("Upper Endoscopy"), R.id.videoBtn);
		assertEquals("http://video.clinic.example/egd", nextIntent().getDataString());
		// A procedure without a video hides its video button.
		assertEquals(View.GONE, information("Flexible Sigmoidoscopy").findViewById(R.id.videoBtn).getVisibility());
	}

	@Test
	public void tipsShowTheTextAndDescriptionParagraphs() throws Exception {
		ColonCleansing tips = start(childTo(procedures(), 0, 1, ColonCleansing.class));
		assertEquals("Tips for a clean colon", text(tips, R.id.colondetail));
		// The description paragraphs are joined with a blank line between them.
		assertEquals("Drink only clear liquids the day before.\n\nAvoid red and purple drinks.", text(tips, R.id.addone));
	}

	@Test
	public void preparationDetailsListTheTypesAndOpenSummaryOrSchedule() throws Exception {
		PrepartionDetails details = start(childTo(procedures(), 0, 2, PrepartionDetails.class));
		ExpandableListAdapter adapter = details.getExpandableListView().getExpandableListAdapter();
		// The details list has one group per preparation type, with Full Dose at index 1, and each
		// type's child 0 is its summary.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Full Dose", adapter.getGroup(1));
		assertEquals("Summary (with video)", adapter.getChild(1, 0));

		// Child 0 opens SummaryDetails with the type's name and its group index as pos; child 1
		// opens the schedule screen with the type's name.
		tapChild(details, 1, 0);
		Intent summary = nextIntent();
		assertEquals(SummaryDetails.class.getName(), summary.getComponent().getClassName());
		assertEquals("Full Dose", summary.getStringExtra("prparename"));
		assertEquals(1, summary.getIntExtra("pos", -1));
		tapChild(details, 0, 1);
		Intent schedule = nextIntent();
		assertEquals(Preparations.class.getName(), schedule.getComponent().getClassName());
		assertEquals("Split Dose", schedule.getStringExtra("prparename"));

		// Saving a procedure blocks the schedule child here too, with the same dialog.
		prefs().edit().putInt("isprrocedureset", 1).commit();
		tapChild(details, 0, 1);
		assertNull(nextIntent());
		assertEquals("You have already added a procedure.", dialogMessage());
	}

	/**
	 * Starts SummaryDetails as a preparation-type child would, always for Colonoscopy; pos picks
	 * which video the button uses.
	 */
	static SummaryDetails summaryDetails(String preparation, int pos) {
		return start(new Intent(RuntimeEnvironment.getApplication(), SummaryDetails.class)
				.putExtra("name", "Colonoscopy").putExtra("prparename", preparation).putExtra("pos", pos));
	}

	@Test
	public void summaryDetailsShowTheDescriptionAndPickTheVideoByPosition() throws Exception {
		home();
		SummaryDetails full = summaryDetails("Full Dose", 1);
		// The text keeps the data's \r\n and ends with a blank line.
		assertEquals("All of the prep the evening before.\r\nKeep drinking clear liquids.\n\n", text(full, R.id.summarytv1));
		tap(full, R.id.videoBtn);
		assertEquals("http://video.clinic.example/fulldose", nextIntent().getDataString());

		// At pos 0 the video reopens Information with VIDEO_ID prep001, titled with the
		// procedure's name rather than the preparation's; at pos 2 there is no video and the
		// button is GONE.
		tap(summaryDetails("Split Dose", 0), R.id.videoBtn);
		Information player = follow(Information.class);
		assertEquals("prep001", player.getIntent().getStringExtra("VIDEO_ID"));
		assertEquals("Colonoscopy", text(player, R.id.titletv));
		assertEquals(View.GONE, summaryDetails("Fleet's Enema", 2).findViewById(R.id.videoBtn).getVisibility());
	}
}
