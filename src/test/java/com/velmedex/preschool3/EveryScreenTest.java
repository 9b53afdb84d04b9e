/*
 * Runs the same checks across every screen in SCREENS, opening each in turn through start so the
 * previous one is closed first. Each assertion message carries the screen's class name, so a
 * failure names the screen.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** What every screen offers: Share, the home button and the banner ad. */
public class EveryScreenTest extends AppTestBase {
	static final Class<?>[] SCREENS = { KidsSpellerHome.class, Speller1.class, Speller2.class,
			SightWords.class, SightWords2.class, MatchingGame.class, MatchingGame1.class, Quiz.class,
			Sentences.class, Sentences1.class, Phonics.class, Phonics1.class, PhonicsGrid.class,
			MyWebView.class, WPDownload.class };

	@Before
	public void configServerOnThisMachine() {
		// Keeps the home screen's config download on this machine, so no case reaches the network.
		AppConstants.CONFIG_URL = "http://127.0.0.1:1/kb3.cfg";
	}

	@SuppressWarnings("unchecked")
	private ActivityController<Activity> startAny(Class<?> screen) {
		// The cast is unchecked because SCREENS holds wildcard classes.
		return start((Class<Activity>) screen);
	}

	@Test
	public void shareOpensAChooserWithTheAppsMessage() {
		for (Class<?> screen : SCREENS) {
			Activity activity = startAny(screen).get();
			clickMenu(activity, "Share");
			// The share item starts a chooser wrapping a SEND intent, which carries the app name
			// as subject and the share message as text.
			Intent chooser = nextStarted(activity);
			assertEquals(screen.getName(), Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(activity.getString(R.string.share_msg), send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void homeButtonOpensTheHomeScreen() {
		for (Class<?> screen : SCREENS) {
			// Home itself is left out; every other screen must start it.
			if (screen == KidsSpellerHome.class) continue;
			Activity activity = startAny(screen).get();
			shadowOf(activity).clickMenuItem(android.R.id.home);
			assertEquals(screen.getName(), KidsSpellerHome.class.getName(),
					nextStarted(activity).getComponent().getClassName());
		}
	}

	@Test
	public void adMobRequestIsTaggedAsTheConfigSays() {
		// Each value is set before the screens start, since the request tag is read when the
		// banner loads.
		for (boolean childDirected : new boolean[] { true, false }) {
			AppConstants.CHILD_DIRECTED = childDirected;
			for (Class<?> screen : SCREENS) {
				AdView ad = (AdView) startAny(screen).get().findViewById(R.id.ad);
				assertEquals(screen.getName(), childDirected, ad.getRequest().isChildDirected());
			}
		}
	}

	@Test
	public void millennialBannerGetsItsIdAndNewAdsOnlyWhileResumed() {
		AppConstants.MMEDIA = true;
		AdUtils.MMID = "mm-4711";
		for (Class<?> screen : SCREENS) {
			ActivityController<Activity> controller = startAny(screen);
			MMAdView banner = (MMAdView) controller.get().findViewById(R.id.mm_ad);
			assertEquals("mm-4711", banner.getApid());
			assertEquals(1, banner.getAdRequests());
			// One interval later the refresh message has asked again, making two requests; after
			// pause, three intervals pass with no more.
			idle(RefreshHandler.REFRESH_INTERVAL);
			assertEquals(screen.getName(), 2, banner.getAdRequests());
			controller.pause();
			idle(3 * RefreshHandler.REFRESH_INTERVAL);
			assertEquals(screen.getName(), 2, banner.getAdRequests());
			// With the Millennial banner on, the AdMob view is never asked to load.
			assertFalse(((AdView) controller.get().findViewById(R.id.ad)).getRequest() != null);
		}
	}
}
