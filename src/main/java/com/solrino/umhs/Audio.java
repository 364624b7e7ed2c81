/*
 * Shows recorded audio memos from the SQLite table tblaudio, plays a chosen memo, records new ones
 * and moves to the app's other screens. onCreate fills the list through AudioArrayAdapter; a row
 * tap looks up that row's file and prepares a MediaPlayer through startPlaying, and the play,
 * forward and backward buttons then act on that player. The record button opens a category dialog;
 * insertdata builds the file path, starts recording through onRecord, inserts the row and reloads
 * the list, and a second press or a 45 s timer stops it. All handlers share mPlayer, mRecorder,
 * mStartRecording, fileselect, Isselected, firsttime and the static posinaudio.
 */
package com.solrino.umhs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.umhs.adapters.AudioArrayAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for all nine buttons wired in setlisteners; onClick branches on the
 * clicked view's id.
 */
@SuppressLint("NewApi")
public class Audio extends Activity implements OnClickListener {

	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Holds the timer that puts back the play icon. startPlaying creates it on the main thread,
	 * and the play button uses it only after startPlaying has set Isselected to "yes".
	 */
	static Handler _handler;

	AudioArrayAdapter adapter;
	Typeface tf;
	TextView title;
	Button proceduresButton, physiciansButton, locationsButton, audioButton,
			homeButton, recordButton, forwardButton, btnPlayPause,
			backwardButton;

	int playPauseFlag = 0;
	ListView listView;
	AlertDialog alertDialog;
	boolean mStartPlaying = true;
	/**
	 * True when the record button should start a new recording. Starting, stopping by button and
	 * stopping by the 45 s timer each flip it.
	 */
	boolean mStartRecording = true;
	AlertDialog alertDialog11, alertDialog12;
	/**
	 * The row view tapped last; the next tap repaints it white before the new row is highlighted.
	 */
	public View row;
	/**
	 * Copied from posinaudio on every scroll callback, so the next tap can clear the highlight of
	 * the previous selection.
	 */
	public static int oldpos;
	public static String flagAudio = "notselected";
	public static String clerforrecordAudio = "notclr";
	private static int save = -1;

	private MediaRecorder mRecorder = null;
	MediaPlayer mPlayer = null;
	ArrayList<String> namearr = null;
	/**
	 * Adapter position of the tapped row, or -1 after onStop, a delete or a stopped recording.
	 */
	public static int posinaudio;
	AlertDialog alertDialog13;
	String[] values = null;
	/**
	 * saveplayingposition is set when Play is pressed and checksaveplayingposition when a row is
	 * tapped; tapping a row other than the played one resets the icon to play.
	 */
	int saveplayingposition;
	int checksaveplayingposition;
	int dpos = 0;
	/**
	 * Length in milliseconds read after prepare; used as the delay before the play icon returns.
	 */
	int timeDurationFile = 0;

	SQLiteDatabase myDataBase;
	/**
	 * Set to "yes" by startPlaying; the play, forward and backward handlers touch mPlayer only
	 * then.
	 */
	String Isselected = "no";
	String firsttime = "no";
	/**
	 * checkforplay is true only while a player prepared by a row tap exists; startRecording clears
	 * it when it releases that player. fileselect is true after a row tap and false once the
	 * record dialog opens or a memo is deleted.
	 */
	boolean checkforplay = false;
	boolean fileselect = false;

	/**
	 * Clears the selection and finishes the activity, so leaving the screen ends it and onDestroy
	 * then frees the player and recorder.
	 */
	protected void onStop() {
		super.onStop();
		System.out.println("value of in on stop" + posinaudio);
		posinaudio = -1;
		listView.clearChoices();
		System.out.println("in on stop ");
		finish();

	}

	public void onBackPressed() {
		super.onBackPressed();
		System.out.println("...................on back pressed");
	}

	/**
	 * The pending icon-reset task, removed from _handler before a new one is posted.
	 */
	static Runnable r;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audio);

		initialise();
		setlisteners();

		// The three playback buttons start disabled and half transparent until a row is tapped.
		forwardButton.setEnabled(false);
		forwardButton.setAlpha(0.5f);

		backwardButton.setEnabled(false);
		backwardButton.setAlpha(0.5f);

		btnPlayPause.setEnabled(false);
		btnPlayPause.setAlpha(0.5f);

		tf = Typeface.createFromAsset(getAssets(), "fonts/helveticabold.ttf");
		title.setTypeface(tf);
		title.setTextSize(17);
		title.setTextColor(Color.WHITE);
		title.setText("Audio Memos");

		namearr = new ArrayList<String>();

		audioButton.setBackgroundResource(R.drawable.audio);

		// The adapter is set only when the table has at least one row, so an empty table leaves
		// the list without an adapter.
		myDataBase = openOrCreateDatabase("demo_adhDbinnew",
				Context.MODE_PRIVATE, null);
		Cursor c = myDataBase
				.rawQuery(
						"select _id, displayname,datefeild from tblaudio",
						null);
		if (c.moveToFirst()) {
			adapter = new AudioArrayAdapter(this,
					R.layout.audiolistitem, c, new String[] { "_id",
							"displayname", "datefeild" }, new int[] {
							R.id.textView1, R.id.textView2 });
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
		myDataBase.close();
		
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Runs on every scroll callback and saves the current selection as oldpos.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println(".23......in scroll listner");
				oldpos = posinaudio;
				if (clerforrecordAudio.equalsIgnoreCase("clr")) {

				}

			}
		});

		// A tap enables playback, moves the highlight to the tapped row, pauses any current
		// playback and prepares the tapped file without starting it.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				forwardButton.setEnabled(true);
				forwardButton.setAlpha(1f);

				backwardButton.setEnabled(true);
				backwardButton.setAlpha(1f);

				btnPlayPause.setEnabled(true);
				btnPlayPause.setAlpha(1f);

				posinaudio = position;
				flagAudio = "selected";
				// Example: with memo 2 played last (saveplayingposition 2), tapping row 3 shows
				// the play icon, while tapping row 2 again keeps the current icon.
				if (position != saveplayingposition) {
					btnPlayPause.setBackgroundResource(R.drawable.play);
				}

				checksaveplayingposition = position;

				listView.setBackgroundColor(Color.WHITE);

				// getChildAt counts from the first row on screen, so oldpos 7 names the eighth
				// visible row. That is adapter row 7 only when the list is scrolled to the top.
				View viw = listView.getChildAt(oldpos);
				if (viw != null) {
					listView.getChildAt(oldpos).setBackgroundColor(Color.WHITE);
				}
				System.out.println("value of o i  ====" + oldpos);

				fileselect = true;

				// checkforplay guards the mPlayer access, because startRecording sets mPlayer to
				// null and clears this flag.
				if (checkforplay) {
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
					}
				}

				if (row != null) {
					System.out.println("----------in if----------");
					row.setBackgroundColor(Color.WHITE);
				}
				row = v;
				System.out.println("----------------after if----------");
				v.setBackgroundColor(Color.parseColor("#2F6BD2"));

				// Reads file names in plain table order, the same order the list query uses, and
				// takes the row at the tapped position as the tapped memo.
				myDataBase = openOrCreateDatabase("demo_adhDbinnew",
						Context.MODE_PRIVATE, null);
				Cursor c = myDataBase.rawQuery(
						"select _id, filename from tblaudio", null);

				// An empty table skips playing, and the tap only changes the highlight and
				// buttons.
				if (c.moveToFirst()) {
					c.moveToPosition(position);
					int name_index = c.getColumnIndex("filename");
					String name = c.getString(name_index);

					startPlaying(name);
				}
				c.close();
				myDataBase.close();
			}
		});

		// A long press asks for confirmation, then deletes by the row's date text in textView2.
		// Every row whose timestamp string matches, to the second, is removed.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				final TextView tx = (TextView) view.findViewById(R.id.textView2);
				final AlertDialog.Builder builder13 = new Builder(Audio.this);
				builder13.setMessage("Delete Audio?");
				builder13.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								alertDialog13.cancel();
							}
						});
				builder13.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								alertDialog13.cancel();
								// The long press also ran the row's click: after the delete
								// nothing is selected, so Play asks for a memo again.
								posinaudio = -1;
								fileselect = false;
								Isselected = "no";
								myDataBase = openOrCreateDatabase(
										"demo_adhDbinnew",
										Context.MODE_PRIVATE, null);
								myDataBase
										.execSQL("delete from tblaudio where datefeild=?",
												new Object[] { tx.getText().toString() });

								// Both branches set a fresh adapter, so a table emptied by the
								// delete replaces the old rows with an empty list.
								Cursor c = myDataBase
										.rawQuery(
												"select _id, displayname,datefeild from tblaudio",
												null);

								if (c.moveToFirst()) {

									AudioArrayAdapter adapter = new AudioArrayAdapter(
											Audio.this,
											R.layout.audiolistitem, c,
											new String[] { "_id",
													"displayname", "datefeild" },
											new int[] { R.id.textView1,
													R.id.textView2 });
									adapter.notifyDataSetChanged();
									listView.setAdapter(adapter);

								} else {

									AudioArrayAdapter adapter = new AudioArrayAdapter(
											Audio.this,
											R.layout.audiolistitem, c,
											new String[] { "_id",
													"displayname", "datefeild" },
											new int[] { R.id.textView1,
													R.id.textView2 });
									adapter.notifyDataSetChanged();
									listView.setAdapter(adapter);
								}

								myDataBase.close();
							}
						});

				alertDialog13 = builder13.create();

				alertDialog13.show();

				return false;
			}
		});

	}

	/**
	 * Must run after initialise, since the buttons are only found there.
	 */
	private void setlisteners() {
		physiciansButton.setOnClickListener(this);
		locationsButton.setOnClickListener(this);
		proceduresButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		btnPlayPause.setOnClickListener(this);
		backwardButton.setOnClickListener(this);
	}

	private void initialise() {
		title = (TextView) findViewById(R.id.textView111);
		physiciansButton = (Button) findViewById(R.id.physiciansBtn);
		locationsButton = (Button) findViewById(R.id.locationBtn);
		proceduresButton = (Button) findViewById(R.id.proceduresBtn);
		homeButton = (Button) findViewById(R.id.homeBtn);
		audioButton = (Button) findViewById(R.id.audioBtn);
		recordButton = (Button) findViewById(R.id.btnrecord);
		forwardButton = (Button) findViewById(R.id.btnForward);
		btnPlayPause = (Button) findViewById(R.id.btnPlayPause);
		backwardButton = (Button) findViewById(R.id.btnBackward);
		listView = (ListView) findViewById(R.id.listView1);
	}

	/**
	 * Handles recording, playback, seeking and navigation, depending on which button was pressed.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		Intent i;

		switch (v.getId()) {

		case R.id.btnrecord:

			for (int ii = 0; ii < listView.getCount(); ii++) {
				// only the visible rows have child views
				View child = listView.getChildAt(ii);
				if (child != null) {
					child.setBackgroundColor(Color.WHITE);
				}
				System.out.println("in change color white");
			}

			// Starting: the dialog offers three categories. Position 0 opens a second list of
			// GlobalData.procedureName, while positions 1 and 2 record at once under their fixed
			// names.
			if (mStartRecording) {

				final Dialog dialog = new Dialog(this);
				dialog.setTitle("Please Select");
				final ListView ls = new ListView(this);
				ls.setBackgroundColor(Color.WHITE);

				String[] arr = { "Procedures", "Office Visit", "Patient Memo" };
				ArrayAdapter<String> arrdapter = new ArrayAdapter<String>(Audio.this,
						android.R.layout.simple_list_item_1, arr);
				ls.setAdapter(arrdapter);
				ls.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> view, View v, int position,
							long id) {
						if (position == 0) {
							dialog.dismiss();

							final Dialog dialog1 = new Dialog(Audio.this);
							dialog1.setTitle("Please Select");
							final ListView ls1 = new ListView(Audio.this);
							ls1.setBackgroundColor(Color.WHITE);

							// With no procedure names only an alert is shown; the listener set on
							// ls1 below then belongs to a dialog that never appears.
							if (GlobalData.procedureName.length > 0) {

								ArrayAdapter<String> arr1dapter = new ArrayAdapter<String>(Audio.this,
										android.R.layout.simple_list_item_1, GlobalData.procedureName);
								ls1.setAdapter(arr1dapter);
								dialog1.setContentView(ls1);
								dialog1.show();

							} else {

								AlertDialog.Builder builder = new Builder(Audio.this);
								builder.setMessage("No Procedures Available.");
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												alertDialog.cancel();
											}
										});

								alertDialog = builder.create();
								alertDialog.show();

							}

							ls1.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> view, View v,
										int position, long id) {

									dialog1.dismiss();

									System.out.println(".....value is selected");

									forwardButton.setEnabled(false);
									forwardButton.setAlpha(0.5f);

									backwardButton.setEnabled(false);
									backwardButton.setAlpha(0.5f);

									btnPlayPause.setEnabled(false);
									btnPlayPause.setAlpha(0.5f);

									recordButton
											.setBackgroundResource(R.drawable.recordstop);
									// The chosen procedure name is both the memo's display name
									// and the prefix of its file name.
									insertdata(GlobalData.procedureName[position],
											mStartRecording);
									mStartRecording = !mStartRecording;
									clerforrecordAudio = "clr";
								}
							});
						}

						if (position == 1) {
							dialog.dismiss();

							forwardButton.setEnabled(false);
							forwardButton.setAlpha(0.5f);

							backwardButton.setEnabled(false);
							backwardButton.setAlpha(0.5f);

							btnPlayPause.setEnabled(false);
							btnPlayPause.setAlpha(0.5f);

							recordButton.setBackgroundResource(R.drawable.recordstop);
							insertdata("Office Visit" , mStartRecording);
							mStartRecording = !mStartRecording;
							clerforrecordAudio = "clr";
						}

						if (position == 2) {
							dialog.dismiss();

							forwardButton.setEnabled(false);
							forwardButton.setAlpha(0.5f);

							backwardButton.setEnabled(false);
							backwardButton.setAlpha(0.5f);

							btnPlayPause.setEnabled(false);
							btnPlayPause.setAlpha(0.5f);

							recordButton.setBackgroundResource(R.drawable.recordstop);
							insertdata("Patient Memo" , mStartRecording);
							mStartRecording = !mStartRecording;
							clerforrecordAudio = "clr";
						}

					}
				});

				dialog.setContentView(ls);
				dialog.show();

				// fileselect is cleared as soon as the dialog opens, so Play asks for a memo even
				// if the dialog is dismissed without a choice.
				fileselect = false;

			} else if (!mStartRecording) {

				// Stops the recorder if one is live; one that failed to start has nothing to stop.
				if (mRecorder != null) {
					stopRecording();
				}
				recordButton.setBackgroundResource(R.drawable.recordround);
				mStartRecording = !mStartRecording;
				forwardButton.setEnabled(false);
				forwardButton.setAlpha(0.5f);

				backwardButton.setEnabled(false);
				backwardButton.setAlpha(0.5f);

				btnPlayPause.setEnabled(false);
				btnPlayPause.setAlpha(0.5f);

				// startRecording already released the player, so a new row tap must not pause it.
				checkforplay = false;
			}
			break;

		case R.id.btnPlayPause:
			
			System.out.println("fileselect----------"+fileselect);
			
			if(!fileselect){
				
				Toast.makeText(getApplicationContext(), "Please Select Audio File From List", Toast.LENGTH_SHORT).show();
				
			}
			else{
				
				// Isselected is set by startPlaying, so this branch runs only after a row tap has
				// prepared a player.
				if (Isselected.contentEquals("yes")) {
					_handler.removeCallbacks(r);
					// start() runs before the isPlaying test, so the first branch below is the one
					// normally taken. The recordstop icon set below is replaced by whichever
					// branch runs.
					mPlayer.start();
					saveplayingposition = checksaveplayingposition;
					r = new Runnable() {
						@Override
						public void run() {
							
							btnPlayPause.setBackgroundResource(R.drawable.play);
							System.out.println("value of save playing position =="
											+ saveplayingposition);
							System.out.println("in change of button");
							
						}
					};

					// The delay is the whole file length, counted from this press. For a 30000 ms
					// file, the play icon returns 30000 ms later, whatever the current position
					// is. A later press removes this one first.
					_handler.postDelayed(r, timeDurationFile);

					btnPlayPause
							.setBackgroundResource(R.drawable.recordstop);

					System.out
							.println("--in play pause button on click part ----");

					System.out
							.println("--------Actual play is here ---------");

					if (mPlayer.isPlaying()) { // if mediaplayer is playing

						System.out.println("firsttime=====" + firsttime);

						// firsttime alternates. A row tap sets "yes", so the first press keeps
						// playing and sets "no". The second press pauses, rewinds to 0, shows play
						// and sets "yes" again.
						if (firsttime.contentEquals("no")) {
							firsttime = "yes";
							System.out.println("-----------audio file start playing------");
							mPlayer.pause();
							mPlayer.seekTo(0);
							btnPlayPause
									.setBackgroundResource(R.drawable.play);

							
						} else {
							firsttime = "no";
							btnPlayPause
									.setBackgroundResource(R.drawable.recordstart);
						}

					} else { // if not playing

						System.out.println("-------------" + firsttime);

						if (firsttime.contentEquals("no")) {

							firsttime = "yes";
							mPlayer.start();
							btnPlayPause
									.setBackgroundResource(R.drawable.recordstart);

						} else {

							firsttime = "yes";
							mPlayer.start();
							btnPlayPause
									.setBackgroundResource(R.drawable.recordstart);
						}

					}
				}
			}
			break;

			
		// Jumps 2000 ms ahead, capped at the end. At 29000 of 30000 ms it seeks to 30000; start()
		// also resumes a paused memo.
		case R.id.btnForward:

			if (Isselected.contentEquals("yes")) {

				int currentPostion = mPlayer.getCurrentPosition();
				if ((currentPostion + 2000) <= mPlayer.getDuration()) {
					mPlayer.seekTo(currentPostion + 2000);
					mPlayer.start();
				} else {
					mPlayer.seekTo(mPlayer.getDuration());
					mPlayer.start();
				}

			}
			break;

		// Jumps 2000 ms back, floored at 0. From 1500 ms it seeks to 0, and start() resumes
		// playback.
		case R.id.btnBackward:

			if (Isselected.contentEquals("yes")) {

				int currentPostion = mPlayer.getCurrentPosition();
				if ((currentPostion - 2000) >= 0) {
					mPlayer.seekTo(currentPostion - 2000);
					mPlayer.start();
					break;
				} else {
					mPlayer.seekTo(0);
					mPlayer.start();
					break;
				}

			}
			break;

		// Each navigation button opens its screen without animation and finishes this one; the
		// audio button reopens this screen fresh.
		case R.id.homeBtn:
			i = new Intent(getApplicationContext(), MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.physiciansBtn:
			i = new Intent(getApplicationContext(), Physicians.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.locationBtn:
			i = new Intent(getApplicationContext(), LocationsMap.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.proceduresBtn:
			i = new Intent(getApplicationContext(), Procedures.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		case R.id.audioBtn:
			i = new Intent(getApplicationContext(), Audio.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			finish();
			break;
		}
	}

	/**
	 * Only a false argument releases the player, and stopPlaying expects mPlayer to be non-null.
	 */
	private void onPlay(boolean start) {
		if (!start) {
			stopPlaying();
		}

	}

	/**
	 * Releases any earlier player and prepares a new one synchronously, ready for the play button.
	 * If prepare throws, the unprepared player stays in mPlayer and timeDurationFile keeps its
	 * earlier value.
	 */
	private void startPlaying(final String fileplay) {
		checkforplay = true;
		firsttime = "yes";
		Isselected = "yes";
		_handler = new Handler();

		System.out.println("playing---" + fileplay);
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(fileplay);
			mPlayer.prepare();

			timeDurationFile = mPlayer.getDuration();

			System.out.println("time duration of file=" + timeDurationFile);

			System.out
					.println("------------ here we prepare audio file only---------");

		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
		}
	}

	/**
	 * Expects a live player; afterwards mPlayer is null.
	 */
	private void stopPlaying() {
		mPlayer.release();
		mPlayer = null;
	}

	/**
	 * true starts a recording into fileName and arms a 45 s auto-stop, while false stops the
	 * current recording at once.
	 */
	private void onRecord(boolean start, final String fileName) {
		if (start) {

			startRecording(fileName);
			// Captured right after startRecording; it is null when the recorder failed to start,
			// so the timer then does nothing.
			final MediaRecorder recorder = mRecorder;

			final Handler handler = new Handler();
			// The recording stops by itself 45000 ms (45 s) after it starts. The stop and the
			// button change run on the main thread, through a Handler made there.
			handler.postDelayed(new Runnable() {
						public void run() {
							System.out
									.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxthread realese");
							// Stops only the recording that started this timer: not one the user
							// has already stopped with the record button, nor a later one.
							if (recorder != null && mRecorder == recorder) {
								stopRecording();
								recordButton
										.setBackgroundResource(R.drawable.recordround);
								// Flips back, so the next record press opens the category dialog
								// again.
								mStartRecording = !mStartRecording;
							}
						}
			}, 45000);

		} else {
			stopRecording();
		}

	}

	/**
	 * Sets up a microphone recording in 3GPP with AMR-NB. A player is released first.
	 */
	private void startRecording(String fileName) {
		if (mPlayer != null) {
			mPlayer.release();
		}

		mPlayer = null;
		checkforplay = false;
		// MediaRecorder needs this order: source, output format, file, encoder, then prepare
		// before start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(fileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			System.out.println("exception" + e.toString());
			// Not prepared, so it is never started: it is freed and nothing is left to stop.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Expects a started recorder; stopping also clears the list selection index.
	 */
	private void stopRecording() {
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		posinaudio = -1;
	}

	/**
	 * Builds a file path and records into it. For fname "Office Visit" the file is "Office Visit"
	 * plus the current millisecond clock plus ".mp3" in the external storage root. It then inserts
	 * the memo row and reloads the list.
	 */
	public void insertdata(String fname, boolean rec) {

		Calendar cal = Calendar.getInstance();
		// Second-level timestamp stored in datefeild; the long-press delete also uses it as the
		// key.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		String mFileName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		mFileName += "/" + fname + cal.getTimeInMillis() + ".mp3";

		// Recording starts before the insert, and the row is added even when the recorder failed
		// to start.
		onRecord(rec, mFileName);

		myDataBase = openOrCreateDatabase("demo_adhDbinnew",
				Context.MODE_PRIVATE, null);
		myDataBase
				.execSQL("INSERT INTO tblaudio(filename,displayname,datefeild) VALUES(?,?,?);",
						new Object[] { mFileName, fname,
								sdf.format(new Date()) });

		namearr = new ArrayList<String>();
		Cursor c = myDataBase
				.rawQuery(
						"select _id, displayname,datefeild from tblaudio",
						null);
		// An empty result leaves the current adapter in place.
		if (c.moveToFirst()) {
			AudioArrayAdapter adapter = new AudioArrayAdapter(this,
					R.layout.audiolistitem, c, new String[] { "_id",
							"displayname", "datefeild" }, new int[] {
							R.id.textView1, R.id.textView2 });
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
		myDataBase.close();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mPlayer != null) {
			mPlayer.release();
		}

		mPlayer = null;
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
		}
		mRecorder = null;
	}

}
