/*
 * Gets the launch intent from the package manager, so the manifest decides which activity starts,
 * and then builds KidsSpellerHome with it through create, start and resume. The tile names come
 * from the home screen's private icons array, read by reflection and paired with the grid's
 * adapter positions. The picture is drawn from the window's decor view, which the native graphics
 * mode renders.
 */
package com.velmedex.preschool3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The start command (see README): the host's part of a launcher. It starts the activity the
 * manifest names MAIN/LAUNCHER, prints what the home screen shows and writes its picture to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This is null when the manifest names no MAIN/LAUNCHER activity, and the getComponent
		// call below then throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velmedex.preschool3");
		ActivityController<KidsSpellerHome> controller = Robolectric
				.buildActivity(KidsSpellerHome.class, launch).setup();
		KidsSpellerHome home = controller.get();
		System.out.println("Started " + launch.getComponent().getClassName());
		System.out.println("Title: " + home.getSupportActionBar().getTitle());
		GridView grid = (GridView) home.findViewById(R.id.home_grid);
		// The tiles show their pictures; their resource names tell them.
		Field field = KidsSpellerHome.class.getDeclaredField("icons");
		// icons is private, so it is opened by reflection; it must hold at least as many entries
		// as the adapter counts.
		field.setAccessible(true);
		int[] icons = (int[]) field.get(home);
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			tiles.append(i == 0 ? "" : ", ").append(home.getResources().getResourceEntryName(icons[i]));
		}
		System.out.println("Tiles (" + grid.getAdapter().getCount() + "): " + tiles);

		View screen = home.getWindow().getDecorView();
		// createBitmap needs a laid-out decor view, because a width or height of zero makes it
		// throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
