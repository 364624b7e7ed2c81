package com.solrino.umhs;

import android.app.Application;

/**
 * This class will hold all end points urls , database name and global data.
 * 
 */
public class GlobalData extends Application {

	/**
	 * Must match the database name the activities open, which they pass as the same literal.
	 */
	public static String Global_dbName = "demo_adhDbinnew";
	public static String Global_clientname="";
	public static int clientID = 27;
	/**
	 * The service's address, from the "umhs.service" setting when it is given.
	 */
	public static String Global_serviceURL = System.getProperty("umhs.service", "http://203.0.113.10:8080");
	/**
	 * Built once when the class loads, so a later change to clientID does not reach these URLs.
	 */
	public static String Global_webServiceLoadURL=Global_serviceURL+"/ADH_Test/adh/service/clientmaster?Client_Id="+clientID;
	/**
	 * Ends with an empty MobAppDate parameter; the date has to be appended.
	 */
	public static String Global_webServiceUpdateURL=Global_serviceURL+"/ADH_Test/adh/service/Sync_clientmaster?Client_Id="+clientID+"&MobAppDate=";

	public static String Global_webServiceImageURL=Global_serviceURL+"/image/";// For loading images
	public static String Global_imgDownloadDir = "/sdcard/.ADH/";

	public static String procedureinfo[] = null;
	public static String childs[][]=null ;
	public static String preparechilds[][]=null ;
	/**
	 * Empty rather than null, so lookups loop zero times before data is loaded. The other arrays
	 * stay null until filled and share its indexing.
	 */
	public static String[] procedureName = new String[] {};
	public static String[] procimage = null;
	public static String[] tipsimage = null;
	public static String[] tipsinfo = null;
	public static String[] tipsdes = null;
	public static String[] prepare_type = null;
	public static int prepareid = 0;

}
