/*
 * getAd only counts the calls, unlike the Millennial Media view, which requests an ad.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Millennial Media banner view, an ad service that is not rebuilt here. It shows
 * an empty banner and keeps its ad id and how many ads it was asked for.
 */
public class MMAdView extends View {
	private String apid;
	private int adRequests;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public String getApid() {
		return apid;
	}

	public void getAd() {
		adRequests++;
	}

	public int getAdRequests() {
		return adRequests;
	}
}
