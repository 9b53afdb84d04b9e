/*
 * Base for the Robolectric tests. Before each case it resets the shared statics and routes every
 * MediaPlayer data source through a transform that logs the asset name. Its helpers open one
 * screen at a time and drive real menus, taps, drags and layouts. Screens must be opened through
 * start or open, so the previous one is torn down first.
 */
package com.velmedex.preschool3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app's tests share: the sounds asked of MediaPlayer, by asset name, menu clicks on the
 * real action bar items, taps and drag-and-drop on the real views, and the shared state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static {
		// Robolectric's own Gallery selection calls the listener at once, inside setSelection;
		// Android calls it after layout, as this asks for.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Asset names MediaPlayer was asked to play, in order. */
	protected final List<String> played = new ArrayList<>();
	/** The sound assets by their place in the app's package. */
	private static final Map<Long, String> byOffset = new HashMap<>();

	@Before
	public void resetSharedStateAndListenForSounds() throws Exception {
		AppConstants.MMEDIA = false;
		AppConstants.CHILD_DIRECTED = true;
		AppConstants.LOADED = false;
		AppConstants.SELECTED_INDEX = 0;
		AppConstants.SELECTED_QUIZ = 0;
		AppConstants.SELECTED_BLEND = 0;
		AppConstants.MUTED = false;
		AppConstants.PHONICS_MUTED = false;
		AppConstants.downloadtts = true;
		AdUtils.MMID = "";
		// The asset list never changes within a run, so the map is filled once and kept across
		// cases. An asset's start offset in the package identifies it, since MediaPlayer only gets
		// a file descriptor.
		if (byOffset.isEmpty()) {
			AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
			for (String name : assets.list("")) {
				if (name.endsWith(".mp3")) {
					byOffset.put(assets.openFd(name).getStartOffset(), name);
				}
			}
		}
		// Each played clip arrives as a descriptor and an offset. The offset is looked up to get
		// its asset name, and null is logged for an offset not in the map.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			played.add(byOffset.get(offset));
			return "asset:" + offset;
		});
		// Every clip lasts half a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * The screen opened last, kept so the next start can close it.
	 */
	private ActivityController<? extends Activity> shown;

	/**
	 * Opens the screen as its user does, and closes the one opened before, since the screens
	 * share their place in the lists.
	 */
	protected <T extends Activity> ActivityController<T> start(Class<T> screen) {
		if (shown != null) {
			// Pause, stop and destroy run in lifecycle order, so the old screen finishes its
			// teardown before the new screen's setup.
			shown.pause().stop().destroy();
		}
		// setup runs create, start and resume, then makes the screen visible.
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		shown = controller;
		return controller;
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return start(screen).get();
	}

	protected String lastPlayed() {
		return played.isEmpty() ? null : played.get(played.size() - 1);
	}

	/** Lets the clock run, so that clips end and delayed messages arrive. */
	protected static void idle(long millis) {
		// Advances the main looper's clock and runs whatever falls due in that span; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks the action bar item with this title, as the user does. */
	protected static void clickMenu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity fills the menu as it would its options panel, so the titles are the app's
		// own.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		// Reached only when no item's title matches exactly.
		throw new AssertionError("no menu item " + title);
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A finger put down on the view. */
	protected static void touch(View view) {
		// Down time and event time are 0, at (1, 1), with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Drags the tile onto the target as the user does: the touch picks it up, then the target gets
	 * the drop and the drag's end.
	 */
	protected static void drag(View tile, View target) {
		touch(tile);
		target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, tile));
		target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, tile));
	}

	private static DragEvent dragEvent(int action, View tile) {
		// The tile rides along as the drag's local state, and the event reports success.
		return DragEvent.obtain(action, 1, 1, 0, 0, 0, tile, null, null, null, null, true);
	}

	/** The first tile or word of a grid or row that shows this text. */
	protected static TextView withText(Activity screen, int group, String text) {
		for (View cell : cells((ViewGroup) screen.findViewById(group))) {
			if (((TextView) cell).getText().toString().equals(text)) return (TextView) cell;
		}
		throw new AssertionError("nothing shows " + text);
	}

	/** What the screen's spelling line shows. */
	protected static String spelling(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_spelling)).getText().toString();
	}

	/** The children of a grid or row, laid out. */
	protected static List<View> cells(ViewGroup group) {
		// A grid makes its child views only during layout. It must be measured at 1080 px wide and
		// up to 1920 px tall, then laid out, before its children can be read.
		group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
		List<View> cells = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			cells.add(group.getChildAt(i));
		}
		return cells;
	}
}
