/*
 * Drives the home screen against a small HTTP server on this machine that serves the config file
 * and counts downloads. Each case writes or omits the cached config, opens home and waits for its
 * background config thread to set LOADED. It then checks tiles, links, config effects and update
 * offers. Any case that reopens home must clear LOADED first, or the wait ends at once on the
 * previous run's value.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class HomeTest extends AppTestBase {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private HttpServer server;
	private String served = "";
	private int downloads;

	/** The config server, on this machine. */
	@Before
	public void startConfigServer() throws IOException {
		// Port 0 lets the system pick a free port, which the URL below then uses.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/kb3.cfg", exchange -> {
			downloads++;
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			// An empty body is sent with length -1, meaning no response body; otherwise the exact
			// length is sent.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		AppConstants.CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/kb3.cfg";
	}

	@After
	public void stopConfigServer() {
		server.stop(0);
	}

	/**
	 * The config lives in the app's external cache dir, where writeConfig puts it and a download
	 * saves it.
	 */
	private static File config() {
		return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "kb3.cfg");
	}

	private static void writeConfig(String text, long age) throws IOException {
		try (FileWriter out = new FileWriter(config())) {
			out.write(text);
		}
		// Backdating the file by age makes it look that old to the app's freshness check; an age
		// of 0 means just written.
		config().setLastModified(System.currentTimeMillis() - age);
	}

	/** Opens the home screen and waits for its config thread. */
	private static KidsSpellerHome home() throws InterruptedException {
		KidsSpellerHome home = Robolectric.setupActivity(KidsSpellerHome.class);
		// Polls up to 200 × 25 ms, about five seconds, for the config thread.
		for (int i = 0; i < 200 && !AppConstants.LOADED; i++) {
			Thread.sleep(25);
		}
		assertTrue("config read", AppConstants.LOADED);
		// Runs what the thread posted to the main thread, such as the update dialog.
		idle(0);
		return home;
	}

	private static List<View> tiles(KidsSpellerHome home) {
		return cells((GridView) home.findViewById(R.id.home_grid));
	}

	private static Intent tapTile(KidsSpellerHome home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		// Clicks through the grid itself, so its item listener gets the tile's position.
		grid.performItemClick(tiles(home).get(position), position, 0);
		return nextStarted(home);
	}

	@Test
	public void homeOpensWithTitleTilesPictureAndBanner() throws Exception {
		KidsSpellerHome home = home();
		assertEquals("Phonics - Speller & Sight Words", home.getSupportActionBar().getTitle());
		List<View> tiles = tiles(home);
		assertEquals(11, tiles.size());
		for (View tile : tiles) {
			assertTrue(((ImageView) tile.findViewById(R.id.grid_item_image)).getDrawable() != null);
		}
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_picture).getVisibility());
		assertTrue(((AdView) home.findViewById(R.id.ad)).getRequest().isChildDirected());
	}

	@Test
	public void tilesOpenTheirScreensAndTheLastTwoDoNothing() throws Exception {
		KidsSpellerHome home = home();
		// Tiles 0 to 6 open these screens in this order; tile 7 is covered by its own test.
		Class<?>[] screens = { Speller1.class, SightWords.class, Speller2.class, SightWords2.class,
				MatchingGame.class, Quiz.class, Sentences.class };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), tapTile(home, i).getComponent().getClassName());
		}
		assertEquals(MyWebView.class.getName(), tapTile(home, 8).getComponent().getClassName());
		assertNull(tapTile(home, 9));
		assertNull(tapTile(home, 10));
	}

	@Test
	public void moreGamesTileStartsTheInstalledAppElseItsLinkElseTheWebView() throws Exception {
		KidsSpellerHome home = home();
		Intent link = tapTile(home, 7);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// By default Robolectric records any started intent, so the store link counts as started
		// even with no store installed.
		assertEquals("market://details?id=com.velmedex.preschool4", link.getDataString());

		// From here on, a start with nothing to handle it fails, and the tile falls back to the
		// web view.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(MyWebView.class.getName(), tapTile(home, 7).getComponent().getClassName());

		installApp("com.velmedex.preschool4");
		Intent launch = tapTile(home, 7);
		assertEquals("com.velmedex.preschool4", launch.getComponent().getPackageName());
		// The installed app is launched in a new task.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// A launcher activity for the package lets its launch intent resolve.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void pictureOpensPhonics() throws Exception {
		KidsSpellerHome home = home();
		home.findViewById(R.id.iv_picture).performClick();
		assertEquals(Phonics.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void configLinesAreAppliedAndOtherLinesSkipped() throws Exception {
		// Traced: the CHILD_DIRECTED FALSE and MMEDIA TRUE lines apply, and the id is trimmed to
		// 4711. The line with two colons, the lines with no colon and the lower-case key are
		// skipped.
		writeConfig("CHILD_DIRECTED:FALSE\nMMEDIA:TRUE\nMMEDIA_ID: 4711 \nMMEDIA_ID:a:b\nNOTHING\n"
				+ "MMEDIA_ID\nchild_directed:TRUE\n", 0);
		home();
		assertFalse(AppConstants.CHILD_DIRECTED);
		assertTrue(AppConstants.MMEDIA);
		assertEquals("4711", AdUtils.MMID);
		// A config written just now counts as fresh, so nothing is downloaded.
		assertEquals(0, downloads);

		// LOADED is cleared so home() waits for the new thread rather than the last one's flag.
		AppConstants.LOADED = false;
		writeConfig("CHILD_DIRECTED:TRUE\nMMEDIA:true\nMMEDIA_ID:NO\n", 0);
		home();
		assertTrue(AppConstants.CHILD_DIRECTED);
		assertFalse("only TRUE turns it on", AppConstants.MMEDIA);
		assertEquals("NO keeps the id", "4711", AdUtils.MMID);
	}

	private static KidsSpellerHome withVersion(String version) throws Exception {
		AppConstants.LOADED = false;
		writeConfig("VERSION:" + version + "\n", 0);
		return home();
	}

	@Test
	public void newerGooglePlayVersionOffersTheUpdate() throws Exception {
		// A VERSION line of 2-1-1 makes home offer an update.
		KidsSpellerHome home = withVersion("2-1-1");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Application Update available. Do you want to update now?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent store = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velmedex.preschool3", store.getDataString());

		// With no store to handle the link, Yes opens the web view instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(MyWebView.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void noClosesTheOfferAndOnlyGooglePlaysNumberCounts() throws Exception {
		KidsSpellerHome home = withVersion("2-1-1");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(nextStarted(home));

		// Neither version makes a new dialog, so the latest one is still the dismissed one.
		for (String version : new String[] { "1-9-9", "x-9-9" }) {
			withVersion(version);
			assertTrue(version, ShadowAlertDialog.getLatestAlertDialog() == dialog);
		}
	}

	@Test
	public void missingOrOldConfigIsDownloadedAndAYoungOneKept() throws Exception {
		served = "MMEDIA_ID:777\n";
		home();
		assertEquals(1, downloads);
		assertEquals("777", AdUtils.MMID);
		// The served text is saved to the cache file byte for byte.
		assertEquals(served, new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8));

		AppConstants.LOADED = false;
		// Four days old: the file is downloaded again, and the served id replaces the file's.
		writeConfig("MMEDIA_ID:old\n", 4 * DAY);
		home();
		assertEquals(2, downloads);
		assertEquals("777", AdUtils.MMID);

		AppConstants.LOADED = false;
		// Two days old: the file is kept and read as is, with no download.
		writeConfig("MMEDIA_ID:old\n", 2 * DAY);
		home();
		assertEquals(2, downloads);
		assertEquals("old", AdUtils.MMID);
	}

	@Test
	public void backEndsTheProcess() throws Exception {
		KidsSpellerHome home = home();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
