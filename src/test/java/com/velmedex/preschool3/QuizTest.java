/*
 * Drives the Quiz activity: a Gallery picks one of four word lists, the word is spelled by tapping
 * letter tiles in home_grid2, and a menu item keeps the score. choose sets the gallery selection,
 * and tap touches one tile per letter; both then run pending work so that the screen has reacted
 * before the checks. Tests read and write the shared statics AppConstants.SELECTED_QUIZ and
 * SELECTED_INDEX to see or jump to a list and a word.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class QuizTest extends AppTestBase {

	private static void choose(Quiz quiz, int list) {
		((Gallery) quiz.findViewById(R.id.gallery)).setSelection(list);
		// Runs pending main-thread work so that the change of list has been applied before the
		// caller checks anything.
		idle(0);
	}

	/** Taps the tiles that spell the text. */
	private static void tap(Quiz quiz, String text) {
		// Each letter picks the tile whose text equals it, so every letter of the text must be on
		// a tile.
		for (char letter : text.toCharArray()) {
			touch(withText(quiz, R.id.home_grid2, String.valueOf(letter)));
		}
		idle(0);
	}

	@Test
	public void galleryChoosesAListAndARightWordScoresByAttempt() {
		Quiz quiz = open(Quiz.class);
		Gallery gallery = (Gallery) quiz.findViewById(R.id.gallery);
		String[] labels = { "Speller - 1", "Speller - 2", "Sight Words - 1", "Sight Words - 2" };
		assertEquals(labels.length, gallery.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			View item = gallery.getAdapter().getView(i, null, gallery);
			assertEquals(labels[i], ((TextView) item.findViewById(R.id.grid_item_text)).getText());
		}
		choose(quiz, 1);
		assertEquals(1, AppConstants.SELECTED_QUIZ);
		// "duck" gives four tiles and the list adds two more, six in all.
		assertEquals("duck and 2 letters", 6, cells((GridView) quiz.findViewById(R.id.home_grid2)).size());
		tap(quiz, "duck");
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.imgBanner).getVisibility());
		// A word right at the first attempt scores the full 100 out of 100.
		assertEquals("Score:100/100", quiz.scoreItem.getTitle());

		quiz.findViewById(R.id.next).performClick();
		// Each of three wrong tries beeps; after the third the spelling area shows the word
		// itself.
		for (int attempt = 1; attempt <= 3; attempt++) {
			tap(quiz, "ffff");
			assertEquals("beep4.mp3", lastPlayed());
		}
		assertEquals("the third wrong try shows the word", "fish", spelling(quiz));
		quiz.findViewById(R.id.clear).performClick();
		assertEquals("", spelling(quiz));
		tap(quiz, "fish");
		// The right word at the fourth attempt adds 25, so the score goes from 100 to 125 while
		// the maximum grows by 100 per word, to 200.
		assertEquals("the fourth attempt scores 25", "Score:125/200", quiz.scoreItem.getTitle());
		tap(quiz, "fish");
		assertEquals("a word scores once", "Score:125/200", quiz.scoreItem.getTitle());
	}

	@Test
	public void anotherListDropsTheLettersTappedSoFar() {
		Quiz quiz = open(Quiz.class);
		choose(quiz, 1);
		tap(quiz, "du");
		// Choosing list 0 drops the "du" tapped in list 1, so tapping only the first word of list
		// 0 completes that word.
		choose(quiz, 0);
		tap(quiz, quiz.letters[0][0]);
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.imgBanner).getVisibility());
	}

	@Test
	public void listsWithoutPicturesSayEachWordAndTheSpeakerPlaysEvenWhenMuted() {
		Quiz quiz = open(Quiz.class);
		// List 2, the first Sight Words list, has no pictures: choosing it says its first word and
		// hides the picture.
		choose(quiz, 2);
		assertEquals("and.mp3", lastPlayed());
		assertEquals(View.GONE, quiz.findViewById(R.id.iv_picture).getVisibility());
		quiz.findViewById(R.id.next).performClick();
		assertEquals("at.mp3", lastPlayed());

		// Volume mutes, so previous adds no sound, but the speaker button still says the word; a
		// second Volume click unmutes.
		clickMenu(quiz, "Volume");
		quiz.findViewById(R.id.previous).performClick();
		assertEquals("at.mp3", lastPlayed());
		quiz.findViewById(R.id.speaker).performClick();
		assertEquals("and.mp3", lastPlayed());
		clickMenu(quiz, "Volume");
		quiz.findViewById(R.id.next).performClick();
		assertEquals("at.mp3", lastPlayed());

		// A new Quiz opens on the list chosen last and says its first word, so the choice outlives
		// the activity.
		Quiz again = open(Quiz.class);
		idle(0);
		assertEquals("the list last chosen", 2,
				((Gallery) again.findViewById(R.id.gallery)).getSelectedItemPosition());
		assertEquals("and.mp3", lastPlayed());
	}

	@Test
	public void nextAndPreviousHideAtTheEndsOfTheList() {
		Quiz quiz = open(Quiz.class);
		choose(quiz, 3);
		View next = quiz.findViewById(R.id.next);
		View previous = quiz.findViewById(R.id.previous);
		int last = quiz.letters[3].length - 1;
		// Starting one before the last word, next lands on it; for a list of n words, index n-2
		// becomes n-1, and next hides.
		AppConstants.SELECTED_INDEX = last - 1;
		next.performClick();
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(quiz.letters[3][last] + ".mp3", lastPlayed());
		previous.performClick();
		assertEquals(View.VISIBLE, next.getVisibility());
		// From index 1, previous reaches 0 and hides itself.
		AppConstants.SELECTED_INDEX = 1;
		previous.performClick();
		assertEquals(0, AppConstants.SELECTED_INDEX);
		assertEquals(View.GONE, previous.getVisibility());

		AppConstants.SELECTED_INDEX = last - 1;
		next.performClick();
		// After reaching the end of list 3, choosing list 1 starts at its first word, so next
		// shows again and previous hides.
		choose(quiz, 1);
		assertEquals("another list starts at its first word", View.VISIBLE, next.getVisibility());
		assertEquals(View.GONE, previous.getVisibility());
	}
}
