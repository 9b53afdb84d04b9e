/*
 * Holds static flags and selections that the screens read and write in place, so a change made on
 * one screen is seen by the next; the tests reset them before each case.
 */
package com.velmedex.preschool3;

/**
 * Values the screens share while the app runs. KidsSpellerHome's config file can change MMEDIA
 * and CHILD_DIRECTED.
 */
public class AppConstants {
	public static boolean MMEDIA = false;
	public static boolean CHILD_DIRECTED = true;
	/** Set by the config thread once the config file has been read and downloaded. */
	public static boolean LOADED = false;
	public static int SELECTED_INDEX = 0;
	public static int SELECTED_QUIZ = 0;
	public static int SELECTED_TABLE = 0;
	public static int SELECTED_BLEND = 0;
	public static boolean MUTED = false;
	public static boolean PHONICS_MUTED = false;
	/** Cleared when the user declines to install voice data. */
	public static boolean downloadtts = true;
	/** Address the config file kb3.cfg is downloaded from. */
	public static String CONFIG_URL = "https://apps.example/kc/kb3.cfg";
}
