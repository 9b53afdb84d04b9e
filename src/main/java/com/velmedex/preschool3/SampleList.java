/*
 * Holds the theme resource the screens apply, shared as one mutable static.
 */
package com.velmedex.preschool3;

/**
 * The theme every screen sets before its views are built.
 */
public class SampleList {
	public static int THEME = R.style.Theme_Sherlock;
}
