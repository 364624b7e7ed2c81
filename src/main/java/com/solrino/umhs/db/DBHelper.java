/*
 * Keeps a local SQLite copy of client, location, physician, procedure, notification and
 * preparation records, which it fetches as JSON from web service URLs held in GlobalData, and
 * downloads the images those records name. createDataBase or openDataBase has to run first,
 * because every other method works through the static myDB handle they assign. loadDBcontents
 * inserts the full data set from the load URL. updateData asks the update URL for changes since
 * the stored client timestamp and inserts or updates each row by its _id. loadprocedures reads the
 * active procedures back into parallel GlobalData arrays that share one index per row, and
 * DownloadFromUrl saves each image from its own background thread.
 */
package com.solrino.umhs.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrino.umhs.GlobalData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper mainly for its constructor and close(); the tables are created by
 * createDataBase on a handle opened through the Context.
 */
public class DBHelper extends SQLiteOpenHelper {

	JSONObject jObj;

	JSONArray physicians = null;
	/**
	 * Top-level response array, rewritten by each load or update call; only its first element is
	 * read.
	 */
	JSONArray array = null;
	/**
	 * Per-section arrays are fields rather than locals, so each call overwrites them and they keep
	 * the last parsed section afterwards.
	 */
	JSONArray clientarray=null;
	JSONArray locationarray=null;
	JSONArray physicianarray=null;
	JSONArray procedurearray=null;
	JSONArray preparationarray=null;
	JSONArray protipdetailsarray=null;
	JSONArray instructionarray=null;
	JSONArray notificationarray=null;
	
	/**
	 * First element of the response array; both load methods take their section strings from it by
	 * key.
	 */
	JSONObject obj=null;
	
	/**
	 * Raw JSON text of each section, taken from obj and then parsed again into the matching array
	 * field.
	 */
	String clientdata=null;
	String Locationdata=null;
	String Physiciandata=null;
	String Proceduredata=null;
	String Preparationdata=null;
	String ProTipDetailsdata=null;
	String Instructionsdata=null;
	String notificationsdata=null;
	
	
	/**
	 * Static, so one database handle is shared by every DBHelper instance. Whichever of
	 * openDataBase or createDataBase ran last decides which file it points to, and close() on any
	 * instance closes it for all.
	 */
	static SQLiteDatabase myDB;
	private final Context myContext;

	/**
	 * Registers the name GlobalData.Global_dbName at version 1 with the default cursor factory;
	 * the kept context is used later to open the database file directly.
	 */
	public DBHelper(Context context) {
		super(context, GlobalData.Global_dbName, null, 1);
        this.myContext = context;
        System.out.println("With in Constructor......................");
	}

	/**
	 * Opens the app-private file named by GlobalData.Global_dbName, creating it if absent, and
	 * makes it the shared handle. No tables are created here.
	 */
	public void openDataBase() throws IOException {
		myDB = myContext.openOrCreateDatabase(GlobalData.Global_dbName, Context.MODE_PRIVATE, null);
	}
	
	/**
	 * Opens the file named by this literal and creates the ten tables that are missing. Every
	 * statement uses IF NOT EXISTS, so a second call leaves existing tables and rows untouched,
	 * and a table that already exists gains no new columns.
	 */
	public void createDataBase() throws IOException{
		myDB = myContext.openOrCreateDatabase("demo_adhDbinnew", Context.MODE_PRIVATE, null);
		// The synced tables declare _id as INTEGER PRIMARY KEY without AUTOINCREMENT, so the
		// server's IDs are stored as given and an insert that repeats an ID is rejected. DATETIME
		// columns receive milliseconds since the epoch from Date.getTime().
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblClientDetails (_id INTEGER PRIMARY KEY ,ClientName VARCHAR,AddressStreet1 VARCHAR,"
				+ "AddressStreet2 VARCHAR,City VARCHAR,State VARCHAR, ZipCode VARCHAR, Phone VARCHAR,Fax VARCHAR, ImageName VARCHAR, UpdatedDateTime DATETIME,ClientUrl VARCHAR,IsActive INTEGER,Disclaimer VARCHAR,LastUpdateDateTime DATETIME);");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS tbllocation (_id INTEGER PRIMARY KEY,LocationName VARCHAR, AddressStreet1 VARCHAR,AddressStreet2 VARCHAR,City VARCHAR,State VARCHAR,ZipCode VARCHAR,Phone VARCHAR,Fax VARCHAR,Latitude VARCHAR,Longitude VARCHAR,LocationIsCenterOrOffice VARCHAR,ImageName VARCHAR,PhysicianName VARCHAR,UpdatedDateTime DATETIME,IsActive INTEGER);");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS tblPhysicians (_id INTEGER PRIMARY KEY , FirstName VARCHAR,MiddleName VARCHAR,LastName VARCHAR,AddressStreet1 VARCHAR,AddressStreet2 VARCHAR,City VARCHAR,State VARCHAR,ZipCode VARCHAR ,Phone VARCHAR , Fax VARCHAR,Expertise VARCHAR,Qualifications VARCHAR,ImageName VARCHAR,IsActive INTEGER,UpdatedDateTime DATETIME,LocationName VARCHAR);");
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblProcedures (_id INTEGER PRIMARY KEY ,ProcedureName VARCHAR,Description TEXT,ImageName VARCHAR,ScheduleHrs VARCHAR,Medication VARCHAR,TipsInfo VARCHAR,Magnasium_list VARCHAR,Preparation_Video_Info_URL VARCHAR,TipsDescription TEXT,TipsImage VARCHAR,PreparationType VARCHAR,VideoInfoURL VARCHAR,Summary VARCHAR,UpdatedDateTime DATETIME,IsActive INTEGER);");
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblPreparations (_id INTEGER PRIMARY KEY ,PreparationName VARCHAR,Description TEXT,ProcedureID INTEGER,UpdatedDateTime DATETIME,Medication VARCHAR,IsActive INTEGER,FOREIGN KEY (ProcedureID) REFERENCES tblProcedures(_id));");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS tblProcedureTipsDetails (_id INTEGER PRIMARY KEY , Description TEXT,Images VARCHAR,ProcedureID INTEGER,UpdatedDateTime DATETIME,FOREIGN KEY (ProcedureID) REFERENCES tblProcedures(_id));");
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblInstructions (_id INTEGER PRIMARY KEY ,Description TEXT,Image VARCHAR(45),PreparationID INTEGER,UpdatedDateTime DATETIME,FOREIGN KEY (PreparationID) REFERENCES tblPreparations(_id));");
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblnotification(_id INTEGER PRIMARY KEY ,Description TEXT,BeforeHrs VARCHAR,AfterHrs VARCHAR,SpecificTime VARCHAR,isTimeflag VARCHAR, PreparationID INTEGER,PreparationName VARCHAR,ProcedureName VARCHAR, UpdatedDateTime DATETIME,IsActive INTEGER);");
		// Only these two tables use AUTOINCREMENT, so their IDs are generated by SQLite instead of
		// being supplied in the insert.
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tblaudio(_id INTEGER PRIMARY KEY AUTOINCREMENT,filename VARCHAR,displayname VARCHAR, datefeild VARCHAR);");
		myDB.execSQL("CREATE  TABLE IF NOT EXISTS tbltempnoti(_id INTEGER PRIMARY KEY AUTOINCREMENT,procid VARCHAR,timeinmilli VARCHAR);");
	}
	@Override
	public synchronized void close() {
        
	    // The shared static handle is closed first, then SQLiteOpenHelper closes any database it
	    // opened itself. myDB still refers to the closed handle afterwards, so the database has to
	    // be opened again before the other methods can be used.
	    if(myDB != null)
	        myDB.close();
	 
	    super.close();
 
	}
	/**
	 * Left empty because the tables come from createDataBase; a file created through this helper
	 * would get no tables here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	/**
	 * Starts a new thread for each call and returns at once, so several downloads can run together
	 * and the caller never waits. Success or failure is not reported back.
	 */
	public void DownloadFromUrl(final String fileName) {
	    new Thread(new Runnable() { 
	        public void run() {
	            try { 
	            // Only the URL gets the %20 encoding; the file is saved under the name exactly as
	            // passed. loadDBcontents passes names that are already encoded, so a stored
	            // "my%20pic.png" is saved under that name, while updateData passes raw names such
	            // as "my pic.png".
	            String fname = fileName.replaceAll(" ", "%20");
	            URL url = new URL (GlobalData.Global_webServiceImageURL+fname);
	            File imageDirectory = new File(GlobalData.Global_imgDownloadDir);
	            // mkdirs also creates missing parent folders. If it fails, the error surfaces
	            // later as an IOException when the file is opened.
	            if (!imageDirectory.isDirectory()) {
	            	imageDirectory.mkdirs();
	            }
	            File file = new File(imageDirectory, fileName);
	            // Appending the separator makes the prefix test match only paths inside the
	            // folder, not a sibling folder whose name starts with the same text, such as
	            // images2/x for the folder images. A name with ../ segments that resolves outside
	            // the folder ends the thread before any request is made.
	            String basePath = imageDirectory.getCanonicalPath() + File.separator;
	            if (!file.getCanonicalPath().startsWith(basePath)) {
	            	return;
	            }

	                /* Open a connection to that URL. */
	            URLConnection ucon = url.openConnection();

	                /*
	                 * Define InputStreams to read from the URLConnection.
	                 */
	            InputStream is = ucon.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);

	                /*
	                 * Read bytes to the Buffer until there is nothing more to read(-1).
	                 */
	            ByteArrayBuffer baf = new ByteArrayBuffer(50);
	            int current = 0;
	            // read() returns -1 only at the end of the stream; every other value is a single
	            // byte from 0 to 255, narrowed to byte before it is appended.
	            while ((current = bis.read()) != -1) {
	                baf.append((byte) current);
	            }
	            bis.close();


	            // The file is opened only after the full read. An exception during the download
	            // therefore leaves any earlier file untouched, and the empty catch ends the thread
	            // without writing.
	            FileOutputStream fos = new FileOutputStream(file);
	            fos.write(baf.toByteArray());
	            fos.close();
	            System.out.println("image saved---"+fileName);

	        } catch (IOException e) {
	        }

	    }
	    }).start();

	}


	/**
	 * Inserts the full data set from the load response on the calling thread. Its network I/O has
	 * to run off the Android main thread, and myDB has to be open. It only inserts, so it expects
	 * empty tables: SQLite rejects a repeated _id, and that SQLException goes to the outer catch,
	 * which skips every section not yet processed.
	 */
	public void loadDBcontents(){
		// One timestamp, taken at the start, is written to every row inserted by this call.
		Date date = new Date();
		try {
			  URL url=new URL(GlobalData.Global_webServiceLoadURL);
			  HttpURLConnection con = (HttpURLConnection) url.openConnection();
			  BufferedReader reader=new BufferedReader(new InputStreamReader(con.getInputStream()));
			  StringBuilder str=new StringBuilder();
			  String line=null;
			  // readLine drops the line breaks, so the lines are joined with none; JSON parsing
			  // does not depend on them.
			  while((line = reader.readLine()) != null)
			   {
			    str.append(line);
			   }
			  reader.close();
				   try
					 {
					   String newstr=str.toString().replaceAll("'", "''");
					   System.out.println(newstr);
					   // The response has to be a JSON array whose first element is an object with
					   // one entry per section. Each entry is read as a string and then parsed as
					   // an array of row objects.
					   array = new JSONArray(str.toString());
					   obj=array.getJSONObject(0);
					 } 
					   catch (JSONException e) {

				   }
						// All eight keys are read before any insert. A missing key throws a
						// JSONException that only the outer catch handles, so nothing at all is
						// inserted.
						clientdata=obj.getString("Client");
						Locationdata=obj.getString("Location");
						Physiciandata=obj.getString("Physician");
						Proceduredata=obj.getString("Procedure");
						Preparationdata=obj.getString("Preparation");
						ProTipDetailsdata=obj.getString("ProTipDetails");
						Instructionsdata=obj.getString("Instructions");
						notificationsdata=obj.getString("Notifications");
						
						// Each section has its own try block. A JSONException from a missing field
						// ends only that section's loop, keeps the rows it already inserted, and
						// lets the next section run.
						try {
							clientarray=new JSONArray(clientdata);
							for(int i=0;i<clientarray.length();i++){
								
								
								JSONObject c = clientarray.getJSONObject(i);
								
								// The client is stored under _id 1 on every iteration, and
								// updateData reads and updates that same row, so the table holds
								// at most one client.
								String  ClientID="1";
								String ClientName= c.getString("ClientName");
								String AddressStreet1= c.getString("AddressStreet1");
								String AddressStreet2=c.getString("AddressStreet2");
								String City= c.getString("City");
								String State= c.getString("State");
								String ZipCode= c.getString("ZipCode");
								String Phone=c.getString("Phone");
								String Fax= c.getString("Fax");
								String ImageName=c.getString("ImagePath");
								// Spaces in the stored image name become %20. The client image is
								// not downloaded by this method.
								ImageName = ImageName.replaceAll(" ", "%20");
								String clienturl = c.getString("Client_URL");
								String IsActive= c.getString("IsActive");
								String Disclaimer = c.getString("Disclaimer");
								
								// Text values are bound as ? arguments, so quotes in them need no
								// escaping. The ID, both timestamps and IsActive are concatenated
								// as bare numbers, and UpdatedDateTime later serves updateData as
								// its since-date.
								myDB.execSQL("INSERT INTO tblClientDetails(_id,ClientName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax,ImageName,UpdatedDateTime" +
										",ClientUrl,Disclaimer,LastUpdateDateTime,IsActive) VALUES("+ClientID+",?,?,?,?,?,?,?,?,?,"+date.getTime()+",?,?,"+date.getTime()+","+IsActive+");",
										new Object[] { ClientName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, ImageName, clienturl, Disclaimer });
								
								System.out.println("Client Inserted successfully");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						
						}
						try {
							locationarray=new JSONArray(Locationdata);
							for(int i=0;i<locationarray.length();i++){
								
								
								JSONObject c = locationarray.getJSONObject(i);
								// The server's LocationID becomes the row _id, which lets
								// updateData find the same row again.
								String LocationID=c.getString("LocationID");
								String LocationName= c.getString("LocationName");
								String AddressStreet1= c.getString("AddressStreet1");
								String AddressStreet2=c.getString("AddressStreet2");
								String City= c.getString("City");
								String State= c.getString("State");
								String ZipCode= c.getString("ZipCode");
								String Phone=c.getString("Phone");
								String Fax= c.getString("Fax");
								String Latitude=c.getString("Latitude");
								String Longitude= c.getString("Longitude");
								String LocationIsCenterOrOffice=c.getString("LocationIsCenterOrOffice");
								String ImageName=c.getString("ImageName");
								// The encoded name is both stored in the table and handed to
								// DownloadFromUrl.
								ImageName = ImageName.replaceAll(" ", "%20");
								String IsActive= c.getString("IsActive");
								String PhysicianName=c.getString("PhysicianName");
								myDB.execSQL("INSERT INTO tbllocation(_id, LocationName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax,Latitude,Longitude,LocationIsCenterOrOffice,ImageName,UpdatedDateTime" +
										",IsActive,PhysicianName) VALUES("+LocationID+",?,?,?,?,?,?,?,?,?,?,?,?,"+date.getTime()+","+IsActive+",?);",
										new Object[] { LocationName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, Latitude, Longitude, LocationIsCenterOrOffice, ImageName, PhysicianName });
								System.out.println("Loction inserted successfully");
								// The download runs in the background while the following rows are
								// inserted; a failed download does not affect the table.
								DownloadFromUrl(ImageName);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						
						}
						try {
							physicianarray=new JSONArray(Physiciandata);
							for(int i=0;i<physicianarray.length();i++){
								
								
								JSONObject c = physicianarray.getJSONObject(i);
								
								 String PhysicianID=c.getString("PhysicianID");
								 String FirstName=c.getString("FirstName");
								 String MiddleName=c.getString("MiddleName");
								 String LastName=c.getString("LastName");
								 String AddressStreet1=c.getString("AddressStreet1");
								 String AddressStreet2=c.getString("AddressStreet2");
								 String City=c.getString("City");
								 String State=c.getString("State");
								 String ZipCode=c.getString("ZipCode");
								 String Phone=c.getString("Phone");
								 String Fax=c.getString("Fax");
								 String Expertise=c.getString("Expertise");
								 String Qualifications=c.getString("Qualifications");
								 String ImageName=c.getString("ImageName");
								 ImageName = ImageName.replaceAll(" ", "%20");
								 String LocationName=c.getString("LocationName");
								 String IsActive=c.getString("IsActive");
									
								
								// Values are written into the SQL text, so each text value has
								// every ' doubled: O'Neil becomes 'O''Neil'. IsActive, the ID and
								// the time go in unquoted.
								myDB.execSQL("INSERT INTO tblPhysicians(_id, FirstName,MiddleName,LastName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax" +
										",Expertise,Qualifications,ImageName,IsActive,LocationName,UpdatedDateTime) VALUES("+PhysicianID+",'"+FirstName.replace("'", "''")+"','"+MiddleName.replace("'", "''")+"','"+LastName.replace("'", "''")+"','"+AddressStreet1.replace("'", "''")+"','"+
										AddressStreet2.replace("'", "''")+"','"+City.replace("'", "''")+"','"+State.replace("'", "''")+"','"+ZipCode+"','"+Phone+"','"+Fax+"','"+Expertise.replace("'", "''")+"','"+Qualifications.replace("'", "''")+"','"+ImageName.replace("'", "''")
										+"',"+IsActive+",'"+LocationName.replace("'", "''")+"',"+date.getTime()+");");
								DownloadFromUrl(ImageName);
								System.out.println("physician inserted successfully");

							}
						} catch (JSONException e) {

							e.printStackTrace();
						
						}
						try{

							// Procedures are inserted before notifications and preparations, and
							// tblPreparations declares its ProcedureID key against this table.
							procedurearray=new JSONArray(Proceduredata);
							for(int i=0;i<procedurearray.length();i++){
								JSONObject c = procedurearray.getJSONObject(i);
								
								 String ProcedureID=c.getString("ProcedureID");
								 String ProcedureName=c.getString("ProcedureName");
								 String Description=c.getString("Description");
								 String ImageName=c.getString("ImageName");
									ImageName = ImageName.replaceAll(" ", "%20");
								 String ScheduleHrs=c.getString("ScheduleHrs");
								 String IsActive=c.getString("IsActive");
								 String TipsInfo=c.getString("TipsInfo");
								 String	TipsDescription=c.getString("TipsDescription");
								 TipsDescription = TipsDescription.replaceAll("'", "\\'");
								 String TipsImage=c.getString("TipsImage");
								 TipsImage = TipsImage.replaceAll(" ", "%20");
								 String	Preparation_Video_Info_URL=c.getString("Preparation_Video_Info_URL");
								 String Magnasium_list=c.getString("Magnasium_list");
								 String Medication=c.getString("Medication");
								 String Summary=c.getString("Summary");
			 						
				 				// only the first of several "|"-separated tip images is kept
				 				if(TipsImage.contains("|"))
				 				{
				 					// split takes a regular expression, so the pipe has to be
				 					// escaped. For example, "a.png|b.png" yields two parts, and
				 					// TipsImage becomes "a.png", which is also the tip image
				 					// downloaded below.
				 					String[] imgsplit=TipsImage.split("\\|");
				 					TipsImage=imgsplit[0];
				 					
				 				}

								 String PreparationType=c.getString("PreparationType");
								 
								 String Video_Info_URL=c.getString("Video_Info_URL");
								 // The broken-up literal joins into the column name VideoInfoURL.
								 // Text values are embedded with each ' doubled.
								 myDB.execSQL("INSERT INTO tblProcedures(_id,ProcedureName,Description,ImageName,ScheduleHrs,TipsInfo,TipsDescription,TipsImage,PreparationType,IsActive,Video" +
										"Info" +
									 		"URL,Preparation_Video_Info_URL,Magnasium_list,Medication,Summary,UpdatedDateTime) VALUES("+ProcedureID+",'"+ProcedureName.replace("'", "''")+"','"+Description.replace("'", "''")+"','"+ImageName.replace("'", "''")+"','"+ScheduleHrs+"'," +
									 		"'"+TipsInfo.replace("'", "''")+"','"+TipsDescription.replace("'", "''")+"','"+TipsImage.replace("'", "''")+"','"+PreparationType.replace("'", "''")+"',"+IsActive+",'"+Video_Info_URL.replace("'", "''")+"','"+Preparation_Video_Info_URL.replace("'", "''")+"','"+Magnasium_list+"','"+Medication.replace("'", "''")+"','"+Summary.replace("'", "''")+"',"+date.getTime()+");");
								 System.out.println("Procedure inserted successfully");
								 // Each procedure triggers two downloads, its main image and its
								 // first tip image, and both names are already %20-encoded.
								 DownloadFromUrl(ImageName);
								 DownloadFromUrl(TipsImage);
							}
							
						} catch (JSONException e) {
								e.printStackTrace();
						}
						
						
						try {
							notificationarray=new JSONArray(notificationsdata);
							for(int i=0;i<notificationarray.length();i++){
								
								
								JSONObject c = notificationarray.getJSONObject(i);
								String NotificationID=c.getString("NotificationID");
								String Description= c.getString("Description");
								String BeforeHrs= c.getString("BeforeHrs");
								String AfterHrs=c.getString("AfterHrs");
								String PreparationName= c.getString("PreparationName");
								String ProcedureName= c.getString("ProcedureName");
								String IsActive=c.getString("IsActive");
								// The JSON keys cross over here: NotificationTime fills the
								// SpecificTime column, and the JSON SpecificTime value fills
								// isTimeflag.
								String SpecificTime=c.getString("NotificationTime");
								String isTimeflag=c.getString("SpecificTime");
								// Blank or whitespace-only values get defaults: the flag becomes
								// "0", and a blank time such as "  " becomes "00:00".
								if(isTimeflag.trim().equalsIgnoreCase(""))
								{
									isTimeflag="0";
								}
								if(SpecificTime.trim().equalsIgnoreCase(""))
								{
									SpecificTime="00:00";
								}
						     		
								
								// Text values are bound as ? arguments; the ID, IsActive and the
								// time are concatenated as numbers.
								myDB.execSQL("INSERT INTO tblnotification(_id,Description,BeforeHrs,AfterHrs,PreparationName,ProcedureName,IsActive,SpecificTime ,isTimeflag ,UpdatedDateTime) VALUES("+NotificationID+",?,?,?"+
										",?,?,"+IsActive+",?,?,"+date.getTime()+");", new Object[] { Description, BeforeHrs, AfterHrs, PreparationName, ProcedureName, SpecificTime, isTimeflag });
								System.out.println("notification inserted successfully");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						
						}
						try {
							// Preparations carry no image name, so this section starts no
							// downloads.
							preparationarray=new JSONArray(Preparationdata);
							for(int i=0;i<preparationarray.length();i++){
								
								JSONObject c = preparationarray.getJSONObject(i);
								String PreparationID=c.getString("PreparationID");
								String PreparationName= c.getString("PreparationName");
								String Description= c.getString("Description");
								String IsActive=c.getString("IsActive");
								String Medication=c.getString("Medication");

								myDB.execSQL("INSERT INTO tblPreparations(_id,PreparationName,Description,IsActive,Medication,UpdatedDateTime) VALUES("+PreparationID+",?"+
										",?,"+IsActive+",?,"+date.getTime()+");", new Object[] { PreparationName, Description, Medication });
								System.out.println("Preparation inserted successfully");
							}
						} catch (JSONException e) {

							e.printStackTrace();
						
						}

			  } catch (Exception e) {

			  // Network, SQL and missing-key failures all end up here and are only printed. The
			  // caller gets no sign of how much was loaded.
			  e.printStackTrace();
			  }		
	}
	/**
	 * The constructor fixes the version at 1, so this callback has no migration to run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * Reads every procedure whose IsActive is 1 into GlobalData arrays that share one index per
	 * row, so position i means the same procedure in each array. With no matching rows nothing is
	 * assigned, and GlobalData keeps its earlier arrays.
	 */
	public void loadprocedures()
	{
		// Columns are looked up by name below, so the order of the select list does not matter.
		Cursor c = myDB.rawQuery("select _id,ProcedureName ,Description,ImageName ,ScheduleHrs ,TipsInfo ,TipsDescription ,TipsImage ,PreparationType from tblProcedures where IsActive='1'", null);
		if(c.moveToFirst()){
    		ArrayList<String> ProcedureNameArrayList=new ArrayList<String>();
    		ArrayList<String> procedureinfoArrayList=new ArrayList<String>();
    		ArrayList<String> imagedArrayList=new ArrayList<String>();
    		ArrayList<String> tipsinfoArrayList=new ArrayList<String>();
			ArrayList<String> tipsdesArrayList=new ArrayList<String>();
			ArrayList<String> tipsimageArrayList=new ArrayList<String>();
			ArrayList<String> prepare_typeArrayList=new ArrayList<String>();
			int z=0;
			 // Sized to the row count up front because each row fills exactly one slot, and z
			 // follows the cursor position.
			 String[][] childs= new String[c.getCount()][];
    		do
    		{
    		
    			int proc_name_index = c.getColumnIndex("ProcedureName");
    			String ProcedureName = c.getString(proc_name_index);
    			int des_index = c.getColumnIndex("Description");
    			String Description = c.getString(des_index);
    			int img_index = c.getColumnIndex("ImageName");
    			String ImageName = c.getString(img_index);
    			int tip_info_index = c.getColumnIndex("TipsInfo");
    			String TipsInfo = c.getString(tip_info_index);
    			int tip_des_index = c.getColumnIndex("TipsDescription");
    			String TipsDescription = c.getString(tip_des_index);
    			int tip_image_index = c.getColumnIndex("TipsImage");
    			String TipsImage = c.getString(tip_image_index);
    			int prepare_type_index = c.getColumnIndex("PreparationType");
    			String PreparationType = c.getString(prepare_type_index);
    			// A blank TipsInfo gives two child labels; otherwise there are three, with the tip
    			// label in the middle. For example, the name Scan gives {Information, Tips for
    			// Scan, Preparation}.
    			if(TipsInfo.trim().equalsIgnoreCase("") || TipsInfo.equalsIgnoreCase(null))
    			{
    			    String[] isnottip={"Information","Preparation"};
        			childs[z]=isnottip;
    				
    			}else{
 
    				String[] istip={"Information","Tips for "+ProcedureName,"Preparation"};
        			childs[z]=istip;
    				}
    			
    			
				ProcedureNameArrayList.add(ProcedureName);
				procedureinfoArrayList.add(Description);
				imagedArrayList.add(ImageName);
				tipsinfoArrayList.add(TipsInfo);
				tipsdesArrayList.add(TipsDescription);
				tipsimageArrayList.add(TipsImage);
				prepare_typeArrayList.add(PreparationType);
				z++;
				
    		}while(c.moveToNext());
	
    		
    		// toArray with a correctly sized array fills that array in list order, so every
    		// GlobalData array lines up with childs by index.
    		GlobalData.procedureName = ProcedureNameArrayList.toArray(new String[ProcedureNameArrayList.size()]);
			GlobalData.procedureinfo = procedureinfoArrayList.toArray(new String[procedureinfoArrayList.size()]);
			GlobalData.procimage = imagedArrayList.toArray(new String[imagedArrayList.size()]);
			GlobalData.childs=childs;
			GlobalData.tipsdes=tipsdesArrayList.toArray(new String[tipsdesArrayList.size()]);
			GlobalData.tipsinfo=tipsinfoArrayList.toArray(new String[tipsinfoArrayList.size()]);
			GlobalData.tipsimage=tipsimageArrayList.toArray(new String[tipsimageArrayList.size()]);
			GlobalData.prepare_type=prepare_typeArrayList.toArray(new String[prepare_typeArrayList.size()]);
			
			
    	}
		// Closed on both paths, including when the query returned no rows.
		c.close();
		
	}
	
	/**
	 * Fetches the records changed since the stored client timestamp and merges them. Each row is
	 * inserted when its _id is absent and updated otherwise, so the method can run repeatedly. Its
	 * network I/O runs on the calling thread, and myDB has to be open.
	 */
	public void updateData() {
		Date date = new Date();
		
		try {
			
			//Select Query For getting UpdatedTime Value
			Cursor cus = myDB.rawQuery("select UpdatedDateTime from tblClientDetails", null);
			
			long lUpdatedDateTime = 0;
			
			Calendar cal = Calendar.getInstance( );
			
			if (cus.moveToFirst()) {
				
				int update_time_index = cus.getColumnIndex("UpdatedDateTime");
                lUpdatedDateTime = cus.getLong(update_time_index);
			}
			cus.close();
			
			cal.setTimeInMillis(lUpdatedDateTime);
			
			// Builds month/day/year with no zero padding in the device's local calendar, dropping
			// the time of day. Calendar.MONTH counts from 0, hence the +1, so day 5 of March gives
			// "3/5/" followed by the year.
			String paramDate = (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR);
			String strURL = GlobalData.Global_webServiceUpdateURL + paramDate;
			URL url = new URL(strURL);
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder str = new StringBuilder();
			
			String line = null;
			
			while ((line = reader.readLine()) != null) {
				str.append(line);
			}
			reader.close();
			
			System.out.println("output resoponse" + str.toString());
				
				try {
					// The new timestamp is written as soon as the response parses, before any
					// section is applied. The next call's since-date is therefore this moment,
					// however the sections below turn out.
					array = new JSONArray(str.toString());
					obj=array.getJSONObject(0);
					
					//Update Time Value, once the response has parsed
					myDB.execSQL("UPDATE  tblClientDetails set UpdatedDateTime=" + date.getTime() + " where _id=1");
					System.out.println("time updated Updated successfully");
					
				} catch (JSONException e) {

				}
				
				// Seven keys are read here. A missing one throws into the outer catch, which skips
				// every section.
				clientdata=obj.getString("Client");
				Locationdata=obj.getString("Location");
				Physiciandata=obj.getString("Physician");
				Proceduredata=obj.getString("Procedure");
				Preparationdata=obj.getString("Preparation");
				ProTipDetailsdata=obj.getString("ProTipDetails");
				notificationsdata=obj.getString("Notifications");
					
				try {
					clientarray=new JSONArray(clientdata);
					for(int i=0;i<clientarray.length();i++){
						
						JSONObject c = clientarray.getJSONObject(i);

						String  ClientID="1";
						String ClientName= c.getString("ClientName");
						String AddressStreet1= c.getString("AddressStreet1");
						String AddressStreet2=c.getString("AddressStreet2");
						String City= c.getString("City");
						String State= c.getString("State");
						String ZipCode= c.getString("ZipCode");
						String Phone=c.getString("Phone");
						String Fax= c.getString("Fax");
						String ImageName=c.getString("ImagePath");
						String clienturl = c.getString("Client_URL");
						String IsActive= c.getString("IsActive");
						String Disclaimer = c.getString("Disclaimer");
						String SyncFlag=c.getString("SyncFlag");

						// A SyncFlag of "New", in any letter case, inserts the client only when
						// row 1 is absent and otherwise leaves the row as it is; any other flag
						// updates row 1.
						if(SyncFlag.equalsIgnoreCase("New")) {

							Cursor cl = myDB.rawQuery("select _id from tblClientDetails where _id=1", null);

							boolean stored = cl.moveToFirst();
							cl.close();
							if(!stored) {
								
								myDB.execSQL("INSERT INTO tblClientDetails(_id,ClientName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax,ImageName,UpdatedDateTime" +
									",ClientUrl,Disclaimer,LastUpdateDateTime,IsActive) VALUES(" + ClientID + ",'" + ClientName.replace("'", "''") + "','" 
									+ AddressStreet1.replace("'", "''") + "','" + AddressStreet2.replace("'", "''") + "','" + City.replace("'", "''") + "','"
									+ State.replace("'", "''") + "','" + ZipCode + "','" + Phone + "','" + Fax + "','" + ImageName.replace("'", "''") + "'," + date.getTime() + 
									",'" + clienturl.replace("'", "''") + "','" + Disclaimer.replace("'", "''") + "'," + date.getTime() + "," + IsActive + ");");
								
								System.out.println("Client Inserted successfully");
							
							}
							
						} else {
							
								// The update sets the text columns and ImageName only; IsActive,
								// Disclaimer and both timestamps keep their stored values.
								myDB.execSQL("UPDATE  tblClientDetails set ClientName=?, AddressStreet1=?," +
								"AddressStreet2=?,City=?,State=?,ZipCode=?,Phone=?,Fax=?,ClientUrl=?," +
								"ImageName=? where _id=1", new Object[] { ClientName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, clienturl, ImageName });
								
								System.out.println("Loction Updated successfully");
								// Only the update branch downloads the client image. The name here
								// is not encoded, so DownloadFromUrl encodes it for the URL and
								// saves the file under the raw name.
								DownloadFromUrl(ImageName);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				try {
					locationarray=new JSONArray(Locationdata);
					
					for(int i=0;i<locationarray.length();i++){
						
						JSONObject c = locationarray.getJSONObject(i);
						String LocationID=c.getString("LocationID");
						String LocationName= c.getString("LocationName");
						String AddressStreet1= c.getString("AddressStreet1");
						String AddressStreet2=c.getString("AddressStreet2");
						String City= c.getString("City");
						String State= c.getString("State");
						String ZipCode= c.getString("ZipCode");
						String Phone=c.getString("Phone");
						String Fax= c.getString("Fax");
						String Latitude=c.getString("Latitude");
						String Longitude= c.getString("Longitude");
						String LocationIsCenterOrOffice=c.getString("LocationIsCenterOrOffice");
						String ImageName=c.getString("ImageName");
						String IsActive= c.getString("IsActive");
						String PhysicianName=c.getString("PhysicianName");

						// The primary-key probe decides between insert and update. LocationID is
						// concatenated into the query, so it has to be a bare number.
						Cursor ct = myDB.rawQuery("select _id from tbllocation where _id=" + LocationID, null);

						boolean stored = ct.moveToFirst();
						ct.close();
						if(!stored) {
							myDB.execSQL("INSERT INTO tbllocation(_id, LocationName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax,Latitude,Longitude,LocationIsCenterOrOffice,ImageName,UpdatedDateTime" +
								",IsActive,PhysicianName) VALUES(" + LocationID + ",?,?,?,?,?,?,?,?,?,?,?,?," + date.getTime() + "," + IsActive + ",?);",
								new Object[] { LocationName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, Latitude, Longitude, LocationIsCenterOrOffice, ImageName, PhysicianName });
							
							System.out.println("Loction inserted successfully");
							
							DownloadFromUrl(ImageName);
						} else {
						    // The update rewrites every column, including UpdatedDateTime and
						    // IsActive. The image is downloaded in both branches, and each
						    // download overwrites the saved file.
						    myDB.execSQL("UPDATE  tbllocation set LocationName=?, AddressStreet1=?," 
						    		+ "AddressStreet2=?,City=?,State=?,ZipCode=?,Phone=?,Fax=?,Latitude=?,Longitude=?," 
						    		+ "LocationIsCenterOrOffice=?,ImageName=?,UpdatedDateTime=" + date.getTime() + ",IsActive=" + IsActive + ",PhysicianName=?"
						    		+ " where _id=" + LocationID, new Object[] { LocationName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax,
						    		Latitude, Longitude, LocationIsCenterOrOffice, ImageName, PhysicianName });
						    
						    System.out.println("Loction Updated successfully");
						    
						    DownloadFromUrl(ImageName);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				try {
					physicianarray=new JSONArray(Physiciandata);
					
					for(int i=0;i<physicianarray.length();i++){
						
						JSONObject c = physicianarray.getJSONObject(i);
						
						 String PhysicianID=c.getString("PhysicianID");
						 String FirstName=c.getString("FirstName");
						 String MiddleName=c.getString("MiddleName");
						 String LastName=c.getString("LastName");
						 String AddressStreet1=c.getString("AddressStreet1");
						 String AddressStreet2=c.getString("AddressStreet2");
						 String City=c.getString("City");
						 String State=c.getString("State");
						 String ZipCode=c.getString("ZipCode");
						 String Phone=c.getString("Phone");
						 String Fax=c.getString("Fax");
						 String Expertise=c.getString("Expertise");
						 String Qualifications=c.getString("Qualifications");
						 String ImageName=c.getString("ImageName");
						 String LocationName=c.getString("LocationName");
						 String IsActive=c.getString("IsActive");

						// Same insert-or-update pattern as for locations; text values are bound as
						// arguments, while IsActive and the time are concatenated.
						Cursor ctp = myDB.rawQuery("select _id from tblPhysicians where _id=" + PhysicianID, null);
							
						boolean stored = ctp.moveToFirst();
						ctp.close();
						if(!stored) {
						    myDB.execSQL("INSERT INTO tblPhysicians(_id, FirstName,MiddleName,LastName,AddressStreet1,AddressStreet2,City,State,ZipCode,Phone,Fax" +
								",Expertise,Qualifications,ImageName,IsActive,LocationName,UpdatedDateTime) VALUES(" + PhysicianID + ",?,?,?,?,?,?,?,?,?,?,?,?,?," + IsActive + ",?," + date.getTime() + ");",
								new Object[] { FirstName, MiddleName, LastName, AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, Expertise, Qualifications, ImageName, LocationName });
						    
						    System.out.println("physicians inserted successfully");
						    
						    DownloadFromUrl(ImageName);
						} else {
							
							myDB.execSQL("UPDATE  tblPhysicians set FirstName=?,MiddleName=?,LastName=?,AddressStreet1=?,AddressStreet2=?,City=?,State=?,ZipCode=?,Phone=?,Fax=?,Expertise=?,Qualifications=?,ImageName=?,IsActive=" + IsActive
									+ ",LocationName=?,UpdatedDateTime=" + date.getTime() + " where _id=" + PhysicianID, new Object[] { FirstName, MiddleName, LastName,
									AddressStreet1, AddressStreet2, City, State, ZipCode, Phone, Fax, Expertise, Qualifications, ImageName, LocationName });
							
							System.out.println("Physician Updated successfully");
							
							DownloadFromUrl(ImageName);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				try {
					procedurearray=new JSONArray(Proceduredata);
					for(int i=0;i<procedurearray.length();i++){
						JSONObject c = procedurearray.getJSONObject(i);
						
						 String ProcedureID=c.getString("ProcedureID");
						 String ProcedureName=c.getString("ProcedureName");
						 String Description=c.getString("Description");
						 String ImageName=c.getString("ImageName");
						 String ScheduleHrs=c.getString("ScheduleHrs");
						 String IsActive=c.getString("IsActive");
						 String TipsInfo=c.getString("TipsInfo");
						 String	TipsDescription=c.getString("TipsDescription");
						 String TipsImage=c.getString("TipsImage");
						 String PreparationType=c.getString("PreparationType");
						 String VideoInfoURL=c.getString("Video_Info_URL");
						 String Preparation_Video_Info_URL=c.getString("Preparation_Video_Info_URL");
						 String Summary=c.getString("Summary");
						 String Medication=c.getString("Medication");
						
						
						// Unlike loadDBcontents, this method stores TipsImage whole, pipes
						// included, and downloads only ImageName for each procedure.
						Cursor cpl = myDB.rawQuery("select _id from tblProcedures where _id=" + ProcedureID, null);

						boolean stored = cpl.moveToFirst();
						cpl.close();
						if(!stored) {
							// Text values are embedded with each ' doubled, as in loadDBcontents;
							// ScheduleHrs goes in without doubling.
							myDB.execSQL("INSERT INTO tblProcedures(_id,ProcedureName,Description,ImageName,ScheduleHrs,TipsInfo,TipsDescription,TipsImage,PreparationType,IsActive" +
								",VideoInfoURL,Preparation_Video_Info_URL,Medication,Summary,UpdatedDateTime) VALUES(" + ProcedureID + ",'" + ProcedureName.replace("'", "''") + "','" 
								+ Description.replace("'", "''") + "','" + ImageName.replace("'", "''") + "','" + ScheduleHrs + "'," + "'" 
								+ TipsInfo.replace("'", "''") + "','" + TipsDescription.replace("'", "''") + "','" + TipsImage.replace("'", "''") + "','" 
								+ PreparationType.replace("'", "''") + "'," + IsActive + ",'" + VideoInfoURL.replace("'", "''") + "'," + "'" + Preparation_Video_Info_URL.replace("'", "''") + "'," + "'" 
								+ Medication.replace("'", "''") + "'," + "'" + Summary.replace("'", "''") + "',"+ date.getTime() + ");");
							
						    System.out.println("Procedure inserted successfully");

							DownloadFromUrl(ImageName);
						} else {
								
							myDB.execSQL("UPDATE  tblProcedures set ProcedureName=" + "'" + ProcedureName.replace("'", "''") + "',Description=" + "'" + Description.replace("'", "''") + "',ImageName=" + "'" 
								+ ImageName.replace("'", "''") + "',ScheduleHrs=" + "'" + ScheduleHrs + "'," + "TipsInfo=" + "'" 
								+ TipsInfo.replace("'", "''") + "',TipsDescription=" + "'" + TipsDescription.replace("'", "''") + "',TipsImage=" + "'" 
								+ TipsImage.replace("'", "''") + "',PreparationType=" + "'" + PreparationType.replace("'", "''") + "',IsActive=" + IsActive 
								+ ",UpdatedDateTime=" + date.getTime() + ",Preparation_Video_Info_URL=" + "'" + Preparation_Video_Info_URL.replace("'", "''") 
								+ "',Medication=" + "'" + Medication.replace("'", "''") + "'" + ",Summary=" + "'" + Summary.replace("'", "''") + "'" 
								+ " where _id=" + ProcedureID);
							
							System.out.println("Procedure Updated successfully" + ProcedureID);

							DownloadFromUrl(ImageName);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					notificationarray=new JSONArray(notificationsdata);
					
					for(int i=0;i<notificationarray.length();i++){
						
						JSONObject c = notificationarray.getJSONObject(i);
						
						String NotificationID=c.getString("NotificationID");
						String Description= c.getString("Description");
						String BeforeHrs= c.getString("BeforeHrs");
						String AfterHrs=c.getString("AfterHrs");
						String PreparationName= c.getString("PreparationName");
						String ProcedureName= c.getString("ProcedureName");
						String IsActive=c.getString("IsActive");
						String SpecificTime=c.getString("NotificationTime");
						// Same key crossover as in loadDBcontents, but blank values are stored as
						// received, without the "0" and "00:00" defaults.
						String isTimeflag=c.getString("SpecificTime");

						Cursor cn = myDB.rawQuery("select _id from tblnotification where _id=" + NotificationID, null);
						
						boolean stored = cn.moveToFirst();
						cn.close();
						// An absent _id inserts a new notification, and an existing one has all
						// its columns and its timestamp replaced.
						if(!stored) {
						
							myDB.execSQL("INSERT INTO tblnotification(_id,Description,BeforeHrs,AfterHrs,PreparationName,ProcedureName,IsActive,SpecificTime ,isTimeflag ,UpdatedDateTime) VALUES(" + NotificationID + ",'" + Description.replace("'", "''") + "','" 
								+ BeforeHrs + "','" + AfterHrs + "'," + "'" + PreparationName.replace("'", "''") + "','" + ProcedureName.replace("'", "''") + "'," + IsActive 
								+ ",'" + SpecificTime + "'," + "'" + isTimeflag + "'," + date.getTime() + ");");
							
							System.out.println("notification inserted successfully");
						} else {
								
							myDB.execSQL("UPDATE  tblnotification set Description=" + "'" + Description.replace("'", "''") + "',BeforeHrs=" + "'" + BeforeHrs + "',AfterHrs=" 
								+ "'" + AfterHrs + "',PreparationName=" + "'" + PreparationName.replace("'", "''") + "'," 
								+ "ProcedureName=" + "'" + ProcedureName.replace("'", "''") + "',IsActive=" + "'" + IsActive 
								+ "',UpdatedDateTime=" + date.getTime() + ",SpecificTime=" + "'" + SpecificTime + "',isTimeflag=" + "'" + isTimeflag + "'" + 
								" where _id=" + NotificationID);
							
							System.out.println("notification Updated successfully");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					// Preparations are merged last by the same probe-and-branch pattern and start
					// no downloads.
					preparationarray=new JSONArray(Preparationdata);
					for(int i=0;i<preparationarray.length();i++){
						
						JSONObject c = preparationarray.getJSONObject(i);
						
						 String PreparationID=c.getString("PreparationID");
						 String PreparationName= c.getString("PreparationName");
						 String Description= c.getString("Description");
						 String IsActive=c.getString("IsActive");
						 String Medication=c.getString("Medication");
								
						Cursor cpt = myDB.rawQuery("select _id from tblPreparations where _id=" + PreparationID, null);
						
						boolean stored = cpt.moveToFirst();
						cpt.close();
						if(!stored) {
							
						    // Text values are bound as arguments here, while the update branch
						    // embeds them with each ' doubled.
						    myDB.execSQL("INSERT INTO tblPreparations(_id,PreparationName,Description,IsActive,Medication,UpdatedDateTime) VALUES(" + PreparationID + ",?,?," + IsActive + ",?," + date.getTime() + ");",
								 new Object[] { PreparationName, Description, Medication });
						    
						    System.out.println("prepare inserted successfully");
						} else {
							myDB.execSQL("UPDATE  tblPreparations set PreparationName=" + "'" + PreparationName.replace("'", "''") + "',Description=" + "'" 
									+ Description.replace("'", "''") + "',IsActive=" + "'" + IsActive + "',UpdatedDateTime=" + date.getTime() + 
									",Medication=" + "'" + Medication.replace("'", "''") + "'" + " where _id=" + PreparationID);
							
							System.out.println("prepare Updated successfully");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
		} catch (Exception e) {
			// Failures from the network, the URL, the cursor or SQL end up here and are only
			// printed; earlier sections keep whatever they already wrote.
			e.printStackTrace();
		}
	}
}
