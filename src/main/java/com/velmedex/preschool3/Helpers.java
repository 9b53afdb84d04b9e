/*
 * Tells tablets from phones by the screen size class.
 */
package com.velmedex.preschool3;

import android.content.Context;
import android.content.res.Configuration;

public class Helpers {

	/**
	 * True on a large or xlarge screen.
	 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits; small, normal and undefined sizes compare below
		// large.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
