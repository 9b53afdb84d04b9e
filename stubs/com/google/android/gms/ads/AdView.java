/*
 * An empty view whose loadAd only keeps the request, unlike AdMob's banner, which fetches and
 * shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads (AdMob) banner view, an ad service that is not rebuilt here.
 * It shows an empty banner and keeps the last request it was asked to load.
 */
public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public AdRequest getRequest() {
		return request;
	}
}
