/*
 * Runs a self-repeating message on the main looper. onResume queues one after REFRESH_INTERVAL,
 * each delivery requests an ad and queues the next, and onPause removes the pending one, which
 * ends the chain.
 */
package com.velmedex.preschool3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

/**
 * Asks the Millennial Media banner for a new ad every REFRESH_INTERVAL ms, from onResume() until
 * onPause().
 */
public class RefreshHandler extends Handler {
	static final long REFRESH_INTERVAL = 30000;
	private static final int REFRESH = 1;
	private final MMAdView adView;

	public RefreshHandler(MMAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	public void onResume() {
		// Dropping any queued message first keeps a second onResume from starting a second chain.
		removeMessages(REFRESH);
		sendEmptyMessageDelayed(REFRESH, REFRESH_INTERVAL);
	}

	public void onPause() {
		removeMessages(REFRESH);
	}

	@Override
	public void handleMessage(Message msg) {
		adView.getAd();
		sendEmptyMessageDelayed(REFRESH, REFRESH_INTERVAL);
	}
}
