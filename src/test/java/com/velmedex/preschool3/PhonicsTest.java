/*
 * Drives the phonics screens through Robolectric: the forty-card pager in Phonics, the same cards
 * in plain text views in Phonics1, the forty-cell PhonicsGrid and the blend pages of
 * MyPagerAdapter. Each test opens its activity, acts through clicks, pager moves or idle steps,
 * and then checks which views show and which sound names are in played, which the list assertions
 * read oldest first. The blend test writes AppConstants.SELECTED_BLEND, static state that the
 * adapter reads each time it counts or builds a page.
 */
package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class PhonicsTest extends AppTestBase {

	@Test
	public void cardPlaysItsSoundTwiceThenItsWordAndReplayStartsAgain() {
		Phonics phonics = Robolectric.setupActivity(Phonics.class);
		ViewPager pager = (ViewPager) phonics.findViewById(R.id.myfivepanelpager);
		// One card per sound, the same forty that PhonicsGrid lists.
		assertEquals(40, pager.getAdapter().getCount());
		// The first card is not said at once: two 600 ms idle steps give its sound twice and then
		// its example word.
		idle(600);
		idle(600);
		assertEquals(Arrays.asList("A.mp3", "A.mp3", "ant.mp3"), played);
		// A further step adds nothing, so the sequence stops after the word instead of looping.
		idle(600);
		assertEquals(3, played.size());
		// Replay appends the same three names, so they are checked at indexes 3 to 5, after the
		// first run.
		phonics.findViewById(R.id.replay).performClick();
		idle(600);
		idle(600);
		assertEquals(Arrays.asList("A.mp3", "A.mp3", "ant.mp3"), played.subList(3, 6));
		// The grid button starts PhonicsGrid, which is checked through the component of the next
		// started intent.
		phonics.findViewById(R.id.grid).performClick();
		assertEquals(PhonicsGrid.class.getName(), nextStarted(phonics).getComponent().getClassName());
	}

	@Test
	public void nextPreviousAndSwipesMoveAndTheArrowsHideAtTheEnds() {
		Phonics phonics = Robolectric.setupActivity(Phonics.class);
		ViewPager pager = (ViewPager) phonics.findViewById(R.id.myfivepanelpager);
		View next = phonics.findViewById(R.id.next);
		View previous = phonics.findViewById(R.id.previous);
		assertEquals(View.GONE, previous.getVisibility());
		// Moving pages says the new card's sound right away, with no idle step, and shows previous
		// once the pager has left card 0.
		next.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("AI.mp3", lastPlayed());
		assertEquals(View.VISIBLE, previous.getVisibility());
		// Setting the item directly, as a swipe does, goes through the same page-change handling,
		// so the sound plays and next hides on the last card.
		pager.setCurrentItem(39);
		assertEquals("Z.mp3", lastPlayed());
		assertEquals(View.GONE, next.getVisibility());
		previous.performClick();
		assertEquals(38, pager.getCurrentItem());
		assertEquals(View.VISIBLE, next.getVisibility());
		pager.setCurrentItem(0);
		assertEquals(View.GONE, previous.getVisibility());
	}

	@Test
	public void soundItemMutesAndUnmutes() {
		Phonics phonics = Robolectric.setupActivity(Phonics.class);
		// The first click on the Sound item mutes, so neither replay nor next adds to played.
		clickMenu(phonics, "Sound");
		int before = played.size();
		phonics.findViewById(R.id.replay).performClick();
		phonics.findViewById(R.id.next).performClick();
		assertEquals(before, played.size());
		// The second click unmutes; the muted next has already moved the pager to card 1, so
		// replay says AI.mp3.
		clickMenu(phonics, "Sound");
		phonics.findViewById(R.id.replay).performClick();
		assertEquals("AI.mp3", lastPlayed());
	}

	@Test
	public void phonics1ShowsTheCardsInTextViews() {
		Phonics1 phonics = Robolectric.setupActivity(Phonics1.class);
		TextView sound = (TextView) phonics.findViewById(R.id.tv_number1);
		TextView word = (TextView) phonics.findViewById(R.id.tv_number2);
		// The sound goes to tv_number1 and its word to tv_number2.
		assertEquals("a ant", sound.getText() + " " + word.getText());
		idle(600);
		idle(600);
		assertEquals(Arrays.asList("A.mp3", "A.mp3", "ant.mp3"), played);
		phonics.findViewById(R.id.next).performClick();
		assertEquals("ai pain", sound.getText() + " " + word.getText());
		assertEquals("AI.mp3", lastPlayed());
		phonics.findViewById(R.id.previous).performClick();
		assertEquals("a", sound.getText());
		assertEquals(View.GONE, phonics.findViewById(R.id.previous).getVisibility());
	}

	@Test
	public void phonics1StartsTheSoundsAgainAfterAPause() {
		ActivityController<Phonics1> controller = start(Phonics1.class);
		idle(600);
		controller.pause().resume();
		// Resume says the card's sound at once, so the restarted sequence begins at the last
		// entry; two steps later all three names follow it.
		int resumed = played.size() - 1;
		idle(600);
		idle(600);
		assertEquals(Arrays.asList("A.mp3", "A.mp3", "ant.mp3"), played.subList(resumed, played.size()));
	}

	@Test
	public void gridShowsTheFortySoundsAndATapPlaysOne() {
		PhonicsGrid grid = Robolectric.setupActivity(PhonicsGrid.class);
		GridView cells = (GridView) grid.findViewById(R.id.home_grid1);
		// Cell 27 holds "qu", and tapping it plays the upper-cased file name QU.mp3.
		View qu = cells(cells).get(27);
		assertEquals(40, cells.getAdapter().getCount());
		assertEquals("qu", ((TextView) qu.findViewById(R.id.grid_item_text)).getText());
		cells.performItemClick(qu, 27, 0);
		assertEquals("QU.mp3", lastPlayed());
	}

	@Test
	public void blendPagesFollowTheSelectedBlend() {
		Phonics phonics = Robolectric.setupActivity(Phonics.class);
		ViewPager pager = new ViewPager(phonics);
		MyPagerAdapter adapter = new MyPagerAdapter(phonics);
		// With SELECTED_BLEND as it is before this test sets it, there are 29 pages; the first has
		// "A  B" and no word view.
		assertEquals(29, adapter.getCount());
		View page = (View) adapter.instantiateItem(pager, 0);
		assertEquals("A  B", ((TextView) page.findViewById(R.id.tv_number1)).getText());
		assertEquals(View.GONE, page.findViewById(R.id.tv_number2).getVisibility());

		// The same adapter now counts 73 pages; its last page, 72, splits the word as "C ast" and
		// shows "Cast" under it.
		AppConstants.SELECTED_BLEND = 1;
		assertEquals(73, adapter.getCount());
		page = (View) adapter.instantiateItem(pager, 72);
		assertEquals("C ast", ((TextView) page.findViewById(R.id.tv_number1)).getText());
		assertEquals("Cast", ((TextView) page.findViewById(R.id.tv_number2)).getText());
		assertTrue(adapter.isViewFromObject(page, page));
		// Two pages were put into pager; destroyItem removes only the one it is given, so one
		// child is left.
		adapter.destroyItem(pager, 72, page);
		assertEquals(1, pager.getChildCount());
	}
}
