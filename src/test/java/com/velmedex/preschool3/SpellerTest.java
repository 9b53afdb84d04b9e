/*
 * Runs one set of checks over the four spelling screens, each row of SCREENS in turn. The targets
 * are the cells of home_grid1, one for each letter of the current word. The tiles come from
 * home_grid2, and filled treats a target as taken once its text turns white. Tests move through a
 * list by writing the shared static AppConstants.SELECTED_INDEX and clicking next. words reads
 * each screen's word list, and the loop tests open a new activity for each row.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The four spelling screens: letter tiles dragged onto the word's letters in order. */
public class SpellerTest extends AppTestBase {
	/** Each screen, its first two words and the view whose tap plays the word. */
	private static final Object[][] SCREENS = {
			{ Speller1.class, "ant", "art", R.id.iv_picture },
			{ Speller2.class, "duck", "fish", R.id.iv_picture },
			{ SightWords.class, "AND", "at", R.id.tv_number1 },
			{ SightWords2.class, "BAY", "day", R.id.tv_number1 } };

	/**
	 * Each row starts with an Activity class, so the unchecked cast holds.
	 */
	@SuppressWarnings("unchecked")
	private Activity open(Object[] screen) {
		return open((Class<Activity>) screen[0]);
	}

	private static List<View> targets(Activity screen) {
		return cells((GridView) screen.findViewById(R.id.home_grid1));
	}

	private static TextView tile(Activity screen, char letter) {
		return withText(screen, R.id.home_grid2, String.valueOf(letter));
	}

	private static boolean filled(View target) {
		// A target counts as filled only by its white text colour.
		return ((TextView) target).getCurrentTextColor() == Color.WHITE;
	}

	private void spellsTheWordWithTheBalloon(Object[] row) {
		Activity screen = open(row);
		String word = (String) row[1];
		// The word's file is its lower-case name ("AND" gives and.mp3), while each letter plays
		// its upper-case file ('a' gives A.mp3).
		String sound = word.toLowerCase() + ".mp3";
		assertEquals(sound, lastPlayed());
		List<View> targets = targets(screen);
		assertEquals(word.length(), targets.size());
		for (int i = 0; i < word.length(); i++) {
			drag(tile(screen, word.charAt(i)), targets.get(i));
			assertTrue(filled(targets.get(i)));
			assertEquals(Character.toUpperCase(word.charAt(i)) + ".mp3", lastPlayed());
		}
		idle(0);
		View balloon = screen.findViewById(R.id.imgBanner);
		assertEquals("the balloon comes at once", View.VISIBLE, balloon.getVisibility());
		// After the balloon, the word is said again once two seconds have passed.
		idle(2000);
		assertEquals("the word two seconds later", sound, lastPlayed());
		// A tap on the balloon hides it and plays baloon.mp3, spelled so.
		balloon.performClick();
		assertEquals(View.GONE, balloon.getVisibility());
		assertEquals("baloon.mp3", lastPlayed());

		// row[3] is the view that says the word: the picture on the spellers and tv_number1 on the
		// sight-word screens.
		screen.findViewById((Integer) row[3]).performClick();
		assertEquals(sound, lastPlayed());
		screen.findViewById(R.id.next).performClick();
		// The lowered name is compared, so the case of the next word's file does not matter.
		assertEquals(row[2] + ".mp3", lastPlayed().toLowerCase());
		// The targets are fetched again because the next word has its own count of letters.
		assertEquals(((String) row[2]).length(), targets(screen).size());
	}

	@Test
	public void speller1() {
		spellsTheWordWithTheBalloon(SCREENS[0]);
	}

	@Test
	public void speller2() {
		spellsTheWordWithTheBalloon(SCREENS[1]);
	}

	@Test
	public void sightWords() {
		spellsTheWordWithTheBalloon(SCREENS[2]);
	}

	@Test
	public void sightWords2() {
		spellsTheWordWithTheBalloon(SCREENS[3]);
	}

	@Test
	public void wrongOrOutOfOrderTilesGoBack() {
		for (Object[] row : SCREENS) {
			Activity screen = open(row);
			String word = (String) row[1];
			List<View> targets = targets(screen);
			TextView second = tile(screen, word.charAt(1));
			// The second letter is refused both on its own target, before the first is filled, and
			// on the first target; neither fills, and the tile stays with its letter.
			drag(second, targets.get(1));
			drag(second, targets.get(0));
			assertFalse(filled(targets.get(0)) || filled(targets.get(1)));
			assertEquals(View.VISIBLE, second.getVisibility());
			assertEquals(String.valueOf(word.charAt(1)), second.getText().toString());
			// In order, the same tile is taken, and its text is emptied.
			drag(tile(screen, word.charAt(0)), targets.get(0));
			drag(second, targets.get(1));
			assertTrue(row[0] + "", filled(targets.get(0)) && filled(targets.get(1)));
			assertEquals("", second.getText().toString());
		}
	}

	@Test
	public void aRepeatedLetterIsNotTakenByTheTargetItAlreadyFilled() {
		String[] repeated = { "egg", "goose", "MOM", "WOW" };
		for (int s = 0; s < SCREENS.length; s++) {
			Activity screen = open(SCREENS[s]);
			String word = repeated[s];
			// Sets the index to one before the word, so next lands on it; if "egg" is at 5, the
			// index becomes 4 and then 5.
			AppConstants.SELECTED_INDEX = Arrays.asList(words(screen)).indexOf(word) - 1;
			screen.findViewById(R.id.next).performClick();
			List<View> targets = targets(screen);
			for (int i = 0; i < word.length(); i++) {
				TextView tile = tile(screen, word.charAt(i));
				// For a letter seen earlier in the word, such as the second 'g' of "egg" (first at
				// 1, now at 2), the tile is first dropped on the target already filled and must
				// keep its letter.
				int filledBefore = word.indexOf(word.charAt(i));
				if (filledBefore < i) {
					drag(tile, targets.get(filledBefore));
					assertEquals(SCREENS[s][0] + "", String.valueOf(word.charAt(i)), tile.getText().toString());
				}
				drag(tile, targets.get(i));
				assertTrue(filled(targets.get(i)));
			}
			idle(0);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBanner).getVisibility());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPauseThatEmptiesTheTargetsStartsTheWordAgain() {
		for (Object[] row : SCREENS) {
			ActivityController<Activity> controller = start((Class<Activity>) row[0]);
			Activity screen = controller.get();
			String word = (String) row[1];
			drag(tile(screen, word.charAt(0)), targets(screen).get(0));
			// Pause and resume empty the targets, so the first letter has to be dropped again
			// before the rest fit.
			controller.pause().resume();
			List<View> targets = targets(screen);
			for (int i = 0; i < word.length(); i++) {
				drag(tile(screen, word.charAt(i)), targets.get(i));
				assertTrue(row[0] + "", filled(targets.get(i)));
			}
		}
	}

	@Test
	public void nextAndPreviousHideAtTheEndsOfTheList() {
		for (Object[] row : SCREENS) {
			Activity screen = open(row);
			View next = screen.findViewById(R.id.next);
			View previous = screen.findViewById(R.id.previous);
			assertEquals(View.GONE, previous.getVisibility());
			next.performClick();
			assertEquals(View.VISIBLE, previous.getVisibility());
			previous.performClick();
			assertEquals(0, AppConstants.SELECTED_INDEX);
			assertEquals(View.GONE, previous.getVisibility());
			int last = words(screen).length - 1;
			AppConstants.SELECTED_INDEX = last - 1;
			next.performClick();
			assertEquals(last, AppConstants.SELECTED_INDEX);
			assertEquals(View.GONE, next.getVisibility());
			previous.performClick();
			assertEquals(View.VISIBLE, next.getVisibility());
		}
	}

	private static String[] words(Activity screen) {
		// Each screen class has its own letters field, so the type is tested one at a time;
		// anything else is cast to SightWords2.
		if (screen instanceof Speller1) return ((Speller1) screen).letters;
		if (screen instanceof Speller2) return ((Speller2) screen).letters;
		if (screen instanceof SightWords) return ((SightWords) screen).letters;
		return ((SightWords2) screen).letters;
	}

	@Test
	public void speakerMutesTheLetterSoundsButNotTheBalloon() {
		for (Object[] row : SCREENS) {
			Activity screen = open(row);
			String word = (String) row[1];
			screen.findViewById(R.id.speaker).performClick();
			// The speaker sets the static PHONICS_MUTED and toasts the new state.
			assertTrue(AppConstants.PHONICS_MUTED);
			assertEquals("Letter sounds muted", ShadowToast.getTextOfLatestToast());
			int before = played.size();
			drag(tile(screen, word.charAt(0)), targets(screen).get(0));
			assertTrue(filled(targets(screen).get(0)));
			// The target fills, but no letter sound is added.
			assertEquals(row[0] + "", before, played.size());
			screen.findViewById(R.id.imgBanner).performClick();
			// The balloon's sound still plays while muted.
			assertEquals("baloon.mp3", lastPlayed());
			screen.findViewById(R.id.speaker).performClick();
			assertFalse(AppConstants.PHONICS_MUTED);
			assertEquals("Letter sounds unmuted", ShadowToast.getTextOfLatestToast());
		}
	}
}
