/*
 * Covers the two sentence screens. In Sentences, word tiles in llv2 are tapped in order, and the
 * sentence is said as one file named after it. In Sentences1, the tiles are dragged into the slots
 * of llv1, and each word is said on its own file. Tests move through the list by writing the
 * shared static AppConstants.SELECTED_INDEX and clicking next or previous. They mute with the
 * Volume item or the speaker button and check the balloon (imgBanner), the spelling text and the
 * sounds in played.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SentencesTest extends AppTestBase {

	private static void tapWords(Sentences screen, String words) {
		// The text is split on single spaces, so each part must be exactly the text of one tile.
		for (String text : words.split(" ")) {
			touch(withText(screen, R.id.llv2, text));
		}
		idle(0);
	}

	@Test
	public void sentencesBuiltByTappingTheWordsInOrder() {
		Sentences screen = open(Sentences.class);
		// Opening says the whole first sentence from one file named after it.
		assertEquals("this is a book.mp3", lastPlayed());
		tapWords(screen, "this is a book");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBanner).getVisibility());
		// The praise sound is one of six names, so only the set is checked.
		assertTrue(lastPlayed().matches("(greatjob|excellent|welldone|verygood|awesome|superduper)\\.mp3"));

		screen.findViewById(R.id.next).performClick();
		assertEquals("that is a pen.mp3", lastPlayed());
		assertEquals(View.GONE, screen.findViewById(R.id.imgBanner).getVisibility());
		// After this wrong order the spelling is empty and the last sound is the beep, and a right
		// start is then kept.
		tapWords(screen, "pen is a that");
		assertEquals("beep4.mp3", lastPlayed());
		assertEquals("", spelling(screen));
		tapWords(screen, "that is");
		assertEquals("that is", spelling(screen));
		// Clear empties a part-built sentence.
		screen.findViewById(R.id.clear).performClick();
		assertEquals("", spelling(screen));
		tapWords(screen, "that is a pen");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBanner).getVisibility());
	}

	@Test
	public void sentencesListEndsAndTheSpeakerPlaysEvenWhenMuted() {
		Sentences screen = open(Sentences.class);
		View next = screen.findViewById(R.id.next);
		View previous = screen.findViewById(R.id.previous);
		int last = screen.letters.length - 1;
		// Starting one before the last sentence, next reaches it, says it and hides itself.
		AppConstants.SELECTED_INDEX = last - 1;
		next.performClick();
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(screen.letters[last] + ".mp3", lastPlayed());
		previous.performClick();
		assertEquals(View.VISIBLE, next.getVisibility());
		AppConstants.SELECTED_INDEX = 1;
		previous.performClick();
		assertEquals(View.GONE, previous.getVisibility());
		// Back on the first sentence there are four tiles, one for each word of "this is a book".
		assertEquals(4, cells((LinearLayout) screen.findViewById(R.id.llv2)).size());

		// When muted, a tap on the picture says nothing, but the speaker button still says the
		// sentence.
		clickMenu(screen, "Volume");
		int before = played.size();
		screen.findViewById(R.id.iv_picture).performClick();
		assertEquals(before, played.size());
		screen.findViewById(R.id.speaker).performClick();
		assertEquals("this is a book.mp3", lastPlayed());
	}

	@Test
	public void sentences1WordsDroppedIntoTheSlotsInOrder() {
		Sentences1 screen = open(Sentences1.class);
		List<View> slots = cells((LinearLayout) screen.findViewById(R.id.llv1));
		assertEquals(4, slots.size());
		TextView is = withText(screen, R.id.llv2, "is");
		// A word dropped on a slot that is not its own leaves the slot's text "abcd" and keeps the
		// tile visible.
		drag(is, slots.get(0));
		assertEquals("abcd", ((TextView) slots.get(0)).getText().toString());
		assertEquals(View.VISIBLE, is.getVisibility());
		String[] words = { "this", "is", "a", "book" };
		for (int i = 0; i < words.length; i++) {
			TextView tile = withText(screen, R.id.llv2, words[i]);
			if (i > 0) {
				// A later word dropped on the filled first slot is refused, and the slot keeps
				// "this".
				drag(tile, slots.get(0));
				assertEquals("a filled slot keeps its word", "this", ((TextView) slots.get(0)).getText().toString());
			}
			// A right drop writes the word in white and turns the tile's text into a check mark.
			drag(tile, slots.get(i));
			assertEquals(words[i], ((TextView) slots.get(i)).getText().toString());
			assertEquals(Color.WHITE, ((TextView) slots.get(i)).getCurrentTextColor());
			assertEquals("\u2713", tile.getText().toString());
		}
		// Only the four right drops added sounds, one file per word.
		assertEquals(Arrays.asList("this.mp3", "is.mp3", "a.mp3", "book.mp3"), played);
		idle(0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imgBanner).getVisibility());

		played.clear();
		screen.findViewById(R.id.iv_picture).performClick();
		// Tapping the picture says the sentence word by word: the first word at once, then one
		// word per step, so three steps give all four.
		idle(600);
		idle(600);
		idle(600);
		assertEquals("said to its end", Arrays.asList("this.mp3", "is.mp3", "a.mp3", "book.mp3"), played);

		played.clear();
		// From index 2, next moves to the next sentence, which starts "the cat is" and has five
		// tiles; two steps give its first three words.
		AppConstants.SELECTED_INDEX = 2;
		screen.findViewById(R.id.next).performClick();
		idle(600);
		idle(600);
		assertEquals(Arrays.asList("the.mp3", "cat.mp3", "is.mp3"), played);
		assertEquals(5, cells((LinearLayout) screen.findViewById(R.id.llv2)).size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.previous).getVisibility());
	}

	@Test
	public void aPauseStartsTheSentenceAgain() {
		ActivityController<Sentences> tapped = start(Sentences.class);
		// A pause drops "this is" and starts the sentence again, so the whole sentence can then be
		// tapped from its first word.
		tapWords(tapped.get(), "this is");
		tapped.pause().resume();
		tapWords(tapped.get(), "this is a book");
		assertEquals(View.VISIBLE, tapped.get().findViewById(R.id.imgBanner).getVisibility());

		ActivityController<Sentences1> dropped = start(Sentences1.class);
		Sentences1 screen = dropped.get();
		// One word dropped before the pause is cleared by it; the slots are fetched again after
		// resume, and all four words then drop in from the start.
		drag(withText(screen, R.id.llv2, "this"), cells((LinearLayout) screen.findViewById(R.id.llv1)).get(0));
		dropped.pause().resume();
		idle(0);
		List<View> slots = cells((LinearLayout) screen.findViewById(R.id.llv1));
		String[] words = { "this", "is", "a", "book" };
		for (int i = 0; i < words.length; i++) {
			drag(withText(screen, R.id.llv2, words[i]), slots.get(i));
			assertEquals(words[i], ((TextView) slots.get(i)).getText().toString());
		}
	}

	@Test
	public void sentences1SpeakerMutesTheWordsAndTheListEnds() {
		Sentences1 screen = open(Sentences1.class);
		// The speaker mutes the word sounds, with a toast, so a right drop adds no sound; a second
		// tap unmutes.
		screen.findViewById(R.id.speaker).performClick();
		assertEquals("Letter sounds muted", ShadowToast.getTextOfLatestToast());
		drag(withText(screen, R.id.llv2, "this"), cells((LinearLayout) screen.findViewById(R.id.llv1)).get(0));
		assertTrue(played.isEmpty());
		screen.findViewById(R.id.speaker).performClick();
		assertEquals("Letter sounds unmuted", ShadowToast.getTextOfLatestToast());

		View next = screen.findViewById(R.id.next);
		int last = screen.letters.length - 1;
		// One before the last sentence, next reaches the end and hides; from index 1, previous
		// reaches the first sentence and hides.
		AppConstants.SELECTED_INDEX = last - 1;
		next.performClick();
		assertEquals(View.GONE, next.getVisibility());
		screen.findViewById(R.id.previous).performClick();
		assertEquals(View.VISIBLE, next.getVisibility());
		AppConstants.SELECTED_INDEX = 1;
		screen.findViewById(R.id.previous).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.previous).getVisibility());
	}
}
