/*
 * Plays the two matching games through real drags. The first grid holds pictures whose captions
 * stay hidden until matched, and the second holds the words to drop them on. Scores are read from
 * the action bar score item, round totals from a toast, and sounds from the played log.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class MatchingTest extends AppTestBase {

	private static List<View> pictures(Activity game) {
		return cells((GridView) game.findViewById(R.id.home_grid1));
	}

	private static List<View> words(Activity game) {
		return cells((GridView) game.findViewById(R.id.home_grid2));
	}

	private static TextView caption(View picture) {
		return (TextView) picture.findViewById(R.id.grid_item_text);
	}

	/**
	 * With same true, returns the word showing this text; with false, returns the first word
	 * showing any other text, for a wrong drop.
	 */
	private static View word(Activity game, CharSequence text, boolean same) {
		for (View word : words(game)) {
			if (((TextView) word).getText().equals(text) == same) return word;
		}
		throw new AssertionError();
	}

	/** Drops every picture not matched yet on its word. */
	private static void matchAll(Activity game) {
		for (View picture : pictures(game)) {
			// A visible caption marks a picture already matched.
			if (caption(picture).getVisibility() == View.VISIBLE) continue;
			drag(picture.findViewById(R.id.grid_item_image), word(game, caption(picture).getText(), true));
		}
	}

	@Test
	public void matchingGameScoresARoundAndStartsOverWhenTheWordsRunOut() {
		MatchingGame game = open(MatchingGame.class);
		assertEquals(4, pictures(game).size());
		View first = pictures(game).get(0);
		drag(first.findViewById(R.id.grid_item_image), word(game, caption(first).getText(), false));
		// A wrong drop plays this sound and leaves the caption hidden.
		assertEquals("beep4.mp3", lastPlayed());
		assertEquals(View.INVISIBLE, caption(first).getVisibility());

		View target = word(game, caption(first).getText(), true);
		drag(first.findViewById(R.id.grid_item_image), target);
		assertEquals(View.VISIBLE, caption(first).getVisibility());
		// A right drop shows the caption and hides the word it was dropped on.
		assertEquals(View.INVISIBLE, target.getVisibility());
		assertEquals("beep_s.mp3", lastPlayed());
		matchAll(game);
		assertTrue(lastPlayed(), lastPlayed().matches("(greatjob|excellent|welldone|verygood|awesome|superduper)\\.mp3"));
		assertEquals("one wrong drop costs 20", "Score:80", game.scoreItem.getTitle());

		// Next skips to the last round: with four words per round, there are letters.length / 4
		// rounds in all.
		for (int round = 2; round <= game.letters.length / 4; round++) {
			game.findViewById(R.id.next).performClick();
		}
		int toasts = ShadowToast.shownToastCount();
		matchAll(game);
		// A full last round gives 80 carried from the first plus 100, making 180, shown once in a
		// toast.
		assertEquals("Score:180", game.scoreItem.getTitle());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		View shown = ShadowToast.getLatestToast().getView();
		assertEquals("180", ((TextView) shown.findViewById(R.id.time)).getText());

		game.findViewById(R.id.next).performClick();
		matchAll(game);
		// After the last round, Next starts a new game, so one clean round scores 100 again.
		assertEquals("the score starts over", "Score:100", game.scoreItem.getTitle());
	}

	@Test
	public void nextDealsTheWordsLeftWhateverTheirPlaceInThePool() throws Exception {
		MatchingGame game = open(MatchingGame.class);
		// Leaves four entries in the pool for the next deal.
		game.objectList = new Vector<Object>(Arrays.asList(0, 1, 2, 3));
		Field generator = MatchingGame.class.getDeclaredField("generator");
		generator.setAccessible(true);
		// Always draws the first word left in the pool.
		generator.set(game, new Random() {
			int draws;

			@Override
			public int nextInt(int bound) {
				// Fails the test after 99 draws, instead of hanging, if the deal never finishes.
				assertTrue("the deal never ends", ++draws < 100);
				return 0;
			}
		});
		game.findViewById(R.id.next).performClick();
		List<String> dealt = new ArrayList<>();
		for (View word : words(game)) {
			dealt.add(((TextView) word).getText().toString());
		}
		// Drawing index 0 each time deals the first four words in order.
		assertEquals(Arrays.asList(game.letters).subList(0, 4), dealt);
	}

	@Test
	public void matchingGameSpeaksAWordOnceTheVoiceDataCheckPasses() {
		MatchingGame game = open(MatchingGame.class);
		ShadowActivity shadow = shadowOf(game);
		// Setup starts the voice data check for a result.
		ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// A passing result lets the screen go on to its engine, fetched next as the last one made.
		shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The engine tells the screen when it is ready.
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		TextView word = (TextView) words(game).get(0);
		word.performClick();
		// Tapping a word speaks its text.
		assertEquals(word.getText(), engine.getLastSpokenText());
	}

	@Test
	public void failedVoiceDataCheckOffersTheInstallAndNoStopsTheChecks() {
		ActivityController<MatchingGame> controller = start(MatchingGame.class);
		ShadowActivity shadow = shadowOf(controller.get());
		Intent check = shadow.getNextStartedActivityForResult().intent;
		// A failed check shows the install offer.
		shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(controller.get().getString(R.string.ttsinstall), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// Yes starts the voice data install.
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadow.getNextStartedActivity().getAction());

		shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(false, AppConstants.downloadtts);
		// Drains the checks already queued, so the next read sees only what resume starts.
		while (shadow.getNextStartedActivityForResult() != null) {
		}
		controller.pause().resume();
		// With downloadtts cleared, resuming starts no new check.
		assertEquals(null, shadow.getNextStartedActivityForResult());
	}

	@Test
	public void matchingGame1ScoresARoundWithItsToastAndATapPlaysTheWord() {
		MatchingGame1 game = open(MatchingGame1.class);
		TextView word = (TextView) words(game).get(0);
		word.performClick();
		// In this game a tap plays the word's own clip, named after its text.
		assertEquals(word.getText() + ".mp3", lastPlayed());
		View first = pictures(game).get(0);
		drag(first.findViewById(R.id.grid_item_image), word(game, caption(first).getText(), false));
		// The wrong drop is made, then Next leaves the round.
		game.findViewById(R.id.next).performClick();
		matchAll(game);
		assertEquals("drops of a round left with Next do not count", "Score:100", game.scoreItem.getTitle());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("100", ((TextView) toast.getView().findViewById(R.id.time)).getText());

		game.findViewById(R.id.next).performClick();
		// A new round shows every word and hides every caption again.
		assertEquals(View.VISIBLE, words(game).get(0).getVisibility());
		assertEquals(View.INVISIBLE, caption(pictures(game).get(0)).getVisibility());
		matchAll(game);
		// 100 carried from the last round plus a full round gives 200.
		assertEquals("Score:200", game.scoreItem.getTitle());
	}
}
