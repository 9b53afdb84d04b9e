/*
 * Checks the web view's start page and the word puzzle screen's three ways out: the store link,
 * the web view when nothing handles that link, and the installed app.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OtherScreensTest extends AppTestBase {

	@Test
	public void webViewLoadsTheStoresAppList() {
		MyWebView screen = open(MyWebView.class);
		WebView page = (WebView) screen.findViewById(R.id.webview);
		assertEquals("https://apps.publisher.example/googleplay1.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void wordPuzzleStartsTheInstalledAppElseItsLinkElseTheWebView() {
		WPDownload screen = open(WPDownload.class);
		// Each of these views opens the same target, picked by what is installed and resolvable.
		screen.findViewById(R.id.blends_icon).performClick();
		Intent link = nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=com.velmedex.kidswordpuzzle", link.getDataString());

		// From here on, a start that nothing handles fails, so the screen falls back to the web
		// view.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		screen.findViewById(R.id.tv_number1).performClick();
		assertEquals(MyWebView.class.getName(), nextStarted(screen).getComponent().getClassName());

		HomeTest.installApp("com.velmedex.kidswordpuzzle");
		screen.findViewById(R.id.tv_number2).performClick();
		assertEquals("com.velmedex.kidswordpuzzle", nextStarted(screen).getComponent().getPackageName());
	}
}
