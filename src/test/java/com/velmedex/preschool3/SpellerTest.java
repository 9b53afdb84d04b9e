package com.velmedex.preschool3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SpellerTest extends AppTestBase {

	private static TextView withText(GridView grid, String text) {
		for (View cell : cells(grid)) {
			TextView tv = (TextView) cell.findViewById(R.id.grid_item_text);
			if (tv.getText().toString().equals(text)) return tv;
		}
		throw new AssertionError("no cell " + text);
	}

	@Test
	public void speller1() {
		Speller1 screen = Robolectric.setupActivity(Speller1.class);
		assertEquals("ant.mp3", lastPlayed());
		GridView targets = (GridView) screen.findViewById(R.id.home_grid1);
		GridView tiles = (GridView) screen.findViewById(R.id.home_grid2);
		drag(withText(tiles, "a"), withText(targets, "a"));
		assertEquals("A.mp3", lastPlayed());
		System.out.println(played);
	}
}
