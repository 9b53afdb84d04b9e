/*
 * Prepares the banner slot on each screen. setAdSize scales the AdMob slot's height to the screen
 * width. Then either initMMAdView fills the Millennial Media banner or initAdMobView loads AdMob.
 * MMID and the child-directed flag are read at the moment these run, so the config must already be
 * applied.
 */
package com.velmedex.preschool3;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;

/**
 * Sets up each screen's banner: AdMob, or Millennial Media when AppConstants.MMEDIA is on.
 */
public class AdUtils {
	/** The Millennial Media ad id; the config's MMEDIA_ID line replaces it. */
	public static String MMID = "";
	/** The Millennial Media banner of the screen last set up. */
	public static MMAdView adViewFromXml;

	/**
	 * Sizes the banner's slot: leaderboard height (90dp) on screens 728dp wide or more, else
	 * banner height (50dp).
	 */
	public static void setAdSize(Activity activity, AdView ad) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Width in dp comes from a float division. For example, 1080 px at density 3 is 360dp,
		// giving 50dp, while 1536 px at density 2 is 768dp, giving 90dp.
		int heightDp = metrics.widthPixels / metrics.density >= 728 ? 90 : 50;
		ViewGroup.LayoutParams params = ad.getLayoutParams();
		// Converts back to pixels and truncates, so 50dp at density 3 gives 150 px.
		params.height = (int) (heightDp * metrics.density);
		ad.setLayoutParams(params);
	}

	/**
	 * Shows the screen's Millennial Media banner, gives it MMID and asks it for an ad.
	 */
	public static void initMMAdView(Activity activity) {
		adViewFromXml = (MMAdView) activity.findViewById(R.id.mm_ad);
		adViewFromXml.setVisibility(View.VISIBLE);
		adViewFromXml.setApid(MMID);
		adViewFromXml.getAd();
	}

	/**
	 * Loads an AdMob request, tagged child-directed as the config says.
	 */
	public static void initAdMobView(AdView ad) {
		AdRequest request = new AdRequest.Builder()
				.tagForChildDirectedTreatment(AppConstants.CHILD_DIRECTED).build();
		ad.loadAd(request);
	}
}
