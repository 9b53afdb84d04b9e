/*
 * Runs a drag-and-drop spelling game: a picture of the current word appears above a grid of grey
 * target letters, and a second grid holds the same letters in shuffled order. The current word is
 * chosen by the shared AppConstants.SELECTED_INDEX. Both adapters read that index when they are
 * created and when they draw. So next and previous move the index first and then build new
 * adapters. Each drop that is accepted moves letterIndex forward. When it reaches the word's
 * length, the Handler slides a banner in and plays the word's sound. All audio comes from mp3
 * assets through a single MediaPlayer, and the shared mute flag controls it.
 */
package com.velmedex.preschool3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The activity handles its own clicks, text-to-speech start-up, target-cell taps, media completion
 * and banner animation callbacks.
 */
@SuppressLint("NewApi")
public class Speller2 extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener, AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener, Animation.AnimationListener {
	/**
	 * Only one player is kept, because playSound stops and releases the old one before it creates
	 * a new one.
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * This request code is sent by initialize and matched again in onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * It is set only in onActivityResult when the voice data check passes, so it can be null, and
	 * playTts and onPause check for that.
	 */
	private TextToSpeech mTts;
	private TargetAdapter gridAdapter1;
	private TileAdapter gridAdapter2;
	private ImageView next, previous, speaker;
	
	int clkCount;
	private GridView gridView1;
	private GridView gridView2;

	private ImageView imgObject;
	private Context context;
	int number1;
	int number2;
	int dp;
	private AdView ad;
	RefreshHandler refreshHandler;

	private TranslateAnimation animation;
	private LinearLayout.LayoutParams params;
	private ImageView img_animation;
	/**
	 * letterIndex is the position in the current word of the next letter a drop must supply. It
	 * goes up by one on each accepted drop and is reset to zero on every word change, in onResume
	 * and after completion.
	 */
	int letterIndex = 0, wordLength = 0;
	String[] tokens;
	Display display;

	/**
	 * Holds the letter positions 0..n-1 in shuffled order, filled by getRandomIndex. TileAdapter
	 * uses it to map a tile to a character, so for "duck" with [2,0,3,1] the tiles read c, d, k,
	 * u.
	 */
	List<Integer> list;

	/**
	 * The 62 words here must keep the same order as images. An index selects both the picture and
	 * the "<word>.mp3" asset, and uppercase letters name the letter sound files.
	 */
	String[] letters = { "duck", "fish", "whale", "swan", "turtle", "camel",
			"horse", "zebra", "goat", "deer", "tiger", "lion", "goose", "cow",
			"rabbit", "puppy", "crow", "frog", "snake", "parrot", "bird",
			"shoes", "kite", "jug", "watch", "ball", "lamp", "ship", "bus",
			"bike", "car", "train", "van", "taxi", "truck", "head", "crown",
			"queen", "king", "book", "fork", "burger", "juice", "cookie",
			"milk", "yolk", "pizza", "cake", "lemon", "potato", "peach",
			"apple", "grape", "mango", "kiwi", "papaya", "cherry", "carrot",
			"pear", "banana", "orange", "plum" };

	/**
	 * Each drawable sits at the same index as its word in letters, so adding or removing an entry
	 * in only one array misaligns the pictures.
	 */
	int[] images = { R.drawable.duck, R.drawable.fish, R.drawable.whale,
			R.drawable.swan, R.drawable.turtle, R.drawable.camel,
			R.drawable.horse, R.drawable.zebra, R.drawable.goat,
			R.drawable.deer, R.drawable.tiger, R.drawable.lion,
			R.drawable.goose, R.drawable.cow, R.drawable.rabbit,
			R.drawable.puppy, R.drawable.crow, R.drawable.frog,
			R.drawable.snake, R.drawable.parrot, R.drawable.bird,
			R.drawable.shoes, R.drawable.kite, R.drawable.jug,
			R.drawable.watch, R.drawable.ball, R.drawable.lamp,
			R.drawable.ship, R.drawable.bus, R.drawable.bike, R.drawable.car,
			R.drawable.train, R.drawable.van, R.drawable.taxi,
			R.drawable.truck, R.drawable.head, R.drawable.crown,
			R.drawable.queen, R.drawable.king, R.drawable.book,
			R.drawable.fork, R.drawable.burger, R.drawable.juice,
			R.drawable.cookie, R.drawable.milk, R.drawable.yolk,
			R.drawable.pizza, R.drawable.cake, R.drawable.lemon,
			R.drawable.potato, R.drawable.peach, R.drawable.apple,
			R.drawable.grape, R.drawable.mango, R.drawable.kiwi,
			R.drawable.papaya, R.drawable.cherry, R.drawable.carrot,
			R.drawable.pear, R.drawable.banana, R.drawable.orange,
			R.drawable.plum };

	String[] letters1 = { "duck", "fish", "whale", "swan", "turtle", "camel",
			"horse", "zebra", "goat", "deer", "tiger", "lion", "goose", "cow",
			"rabbit", "puppy", "crow", "frog", "snake", "parrot", "bird",
			"shoes", "kite", "jug", "watch", "ball", "lamp", "ship", "bus",
			"bike", "car", "train", "van", "taxi", "truck", "head", "crown",
			"queen", "king", "book", "fork", "burger", "juice", "cookie",
			"milk", "yolk", "pizza", "cake", "lemon", "potato", "peach",
			"apple", "grape", "mango", "kiwi", "papaya", "cherry", "carrot",
			"pear", "banana", "orange", "plum" };

	int[] images1 = { R.drawable.duck, R.drawable.fish, R.drawable.whale,
			R.drawable.swan, R.drawable.turtle, R.drawable.camel,
			R.drawable.horse, R.drawable.zebra, R.drawable.goat,
			R.drawable.deer, R.drawable.tiger, R.drawable.lion,
			R.drawable.goose, R.drawable.cow, R.drawable.rabbit,
			R.drawable.puppy, R.drawable.crow, R.drawable.frog,
			R.drawable.snake, R.drawable.parrot, R.drawable.bird,
			R.drawable.shoes, R.drawable.kite, R.drawable.jug,
			R.drawable.watch, R.drawable.ball, R.drawable.lamp,
			R.drawable.ship, R.drawable.bus, R.drawable.bike, R.drawable.car,
			R.drawable.train, R.drawable.van, R.drawable.taxi,
			R.drawable.truck, R.drawable.head, R.drawable.crown,
			R.drawable.queen, R.drawable.king, R.drawable.book,
			R.drawable.fork, R.drawable.burger, R.drawable.juice,
			R.drawable.cookie, R.drawable.milk, R.drawable.yolk,
			R.drawable.pizza, R.drawable.cake, R.drawable.lemon,
			R.drawable.potato, R.drawable.peach, R.drawable.apple,
			R.drawable.grape, R.drawable.mango, R.drawable.kiwi,
			R.drawable.papaya, R.drawable.cherry, R.drawable.carrot,
			R.drawable.pear, R.drawable.banana, R.drawable.orange,
			R.drawable.plum };
	private int selectedIndex = 1;
	int maxNum1 = 10;
	int maxNum2 = 10;
	ImageView[] numbersView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the layout inflates with it.
		setTheme(SampleList.THEME);
		setContentView(R.layout.speller1);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		// The icon shows the shared mute flag, which keeps its value when the activity is
		// recreated.
		if (AppConstants.PHONICS_MUTED) {
			speaker.setImageResource(R.drawable.speaker_mute1);
		} else {
			speaker.setImageResource(R.drawable.speaker1);
		}
		
		imgObject = (ImageView) findViewById(R.id.iv_picture);
		imgObject.setOnClickListener(this);
		context = getApplicationContext();

		number1 = 0;
		number2 = 0;

		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		selectedIndex = 1;
		ad = (AdView)findViewById(R.id.ad);

		// Only the MMEDIA branch creates refreshHandler, which is why onResume and onPause check
		// it for null.
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);

			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);

		} else {
			AdUtils.initAdMobView(ad);
		}

		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);

		// Every launch starts at the first word, whatever index an earlier screen left behind.
		AppConstants.SELECTED_INDEX = 0;

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Speller - 2");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (Helpers.isTablet(this)) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The scale is densityDpi / 160, truncated. At 320 dpi it is 2, giving margins of 20,
			// 20, 20 and 240 px, while 240 dpi gives 1.5, which truncates to 1.
			int scale = (int) (metrics.densityDpi / 160f);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10 * scale, 10 * scale, 10 * scale, 120 * scale);
			gridView2.setLayoutParams(lp);
		}
		// Plays "duck.mp3" for the first word, unless letter sounds are muted.
		playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3", false);
		display = getWindowManager().getDefaultDisplay();
		img_animation = (ImageView) findViewById(R.id.imgBanner);
		params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();
		// The banner moves from a y offset equal to the display height up to its own position over
		// 3000 ms. onAnimationEnd handles the end of the animation.
		animation = new TranslateAnimation(0, 0, display.getHeight(), 0);
		animation.setDuration(3000);
		animation.setAnimationListener(this);
		img_animation.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item has no id of its own, so onOptionsItemSelected recognises it by its "Share"
		// title.
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;

	}

	/**
	 * super is not called, so no view state is kept; onResume rebuilds the image and both grids
	 * anyway.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// The home icon starts KidsSpellerHome with a new intent, and this activity is not
		// finished.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(Speller2.this, KidsSpellerHome.class);
			startActivity(i);

		} else if (((String) item.getTitle()).equals("Share")) {
			// Shares the app name as the subject and the share message as plain text, through a
			// chooser.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
						.getString(R.string.share_msg));

				startActivity(Intent.createChooser(i, getResources().getString(
						R.string.app_name)));
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		display = getWindowManager().getDefaultDisplay();

		// onResume also runs right after onCreate, so this is where the grids are first built for
		// the current index.
		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

		// The rebuilt targets are empty, so spelling starts again at the first letter.
		letterIndex = 0;
		// A new TileAdapter reshuffles its letters in its constructor, so coming back to the
		// screen gives a fresh order.
		gridAdapter1 = new TargetAdapter(this);
		gridAdapter2 = new TileAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);

		gridView2.setAdapter(gridAdapter2);
		clkCount = 0;
		if (refreshHandler != null) {
			refreshHandler.onResume();
		}
	}

	public void onPause() {
		// Text-to-speech is shut down here, but mTts is not cleared.
		super.onPause();
		if (mTts != null) {
			mTts.shutdown();
		}
		// Any exception thrown while stopping or releasing the player is ignored, so onPause
		// always goes on to the ad handler.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();

			}
		} catch (Exception e) {
		}

		if (refreshHandler != null) {
			refreshHandler.onPause();
		}
	}

	public void onClick(View view) {
		if (view == next) {
			letterIndex = 0;
			// At the last word the index stays put, but the grids are still rebuilt and the word
			// is replayed. The next button is hidden once the index reaches letters.length - 1,
			// which is 61.
			if (AppConstants.SELECTED_INDEX < (letters.length - 1)) {

				if (!previous.isShown())
					previous.setVisibility(View.VISIBLE);

				AppConstants.SELECTED_INDEX++;

				if (AppConstants.SELECTED_INDEX == (letters.length - 1)) {
					next.setVisibility(View.GONE);
				}

			}

			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

			// The new adapters read the updated index, so the target cells and the shuffled tiles
			// show the new word.
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);

			playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3", false);
			// Hides the completion banner if the previous word had just been finished.
			img_animation.setVisibility(View.GONE);

		} else if (view == previous) {
			letterIndex = 0;
			// This mirrors the next branch: the index never drops below zero, and previous is
			// hidden when it reaches zero.
			if (AppConstants.SELECTED_INDEX > 0) {

				AppConstants.SELECTED_INDEX--;

				if (AppConstants.SELECTED_INDEX == 0) {
					previous.setVisibility(View.GONE);
				}

				if (!next.isShown())
					next.setVisibility(View.VISIBLE);
			}

			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);

			playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3", false);
			img_animation.setVisibility(View.GONE);
		} else if (view == imgObject) {
			playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3", false);
		} else if (view == img_animation) {
			img_animation.setVisibility(View.GONE);
			playSound("baloon.mp3", false);
		} else if (view == speaker) {
			// The mute flag is shared, so this toggle silences every sound playSound is asked for
			// except "baloon.mp3".
			if (AppConstants.PHONICS_MUTED) {
				speaker.setImageResource(R.drawable.speaker1);
				AppConstants.PHONICS_MUTED = false;
				Toast.makeText(this, "Letter sounds unmuted", Toast.LENGTH_LONG).show();
			} else {
				speaker.setImageResource(R.drawable.speaker_mute1);

				AppConstants.PHONICS_MUTED = true;
				Toast.makeText(this, "Letter sounds muted", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the voice data check passes, a TextToSpeech object is created with this activity as
		// its listener, and onInit then speaks the word. Otherwise a dialog offers to install
		// voice data.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent installIntent = new Intent();
								installIntent
										.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(installIntent);
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// TEXT TO SPEECH ENGINE WON'T GET LAUNCHED

								AppConstants.downloadtts = false;
								dialog.cancel();
							}
						});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();
			}
		}
	}

	protected void initialize() {

		// The check runs only while downloadtts is true, and its result arrives in
		// onActivityResult under MY_DATA_CHECK_CODE.
		if (AppConstants.downloadtts == true) {
			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	@Override
	public void onInit(int status) {
		// The init status is not checked; only the index is bounds-checked before the current word
		// is spoken.
		if (AppConstants.SELECTED_INDEX >= 0
				&& AppConstants.SELECTED_INDEX < letters.length) {

			mTts.speak(letters[AppConstants.SELECTED_INDEX], TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Shows one grey target cell for each letter of the current word, so "whale" gives five cells.
	 * Each cell's text is the letter the drop listener compares against.
	 */
	public class TargetAdapter extends BaseAdapter {
		Context mContext;

		public TargetAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {

			return letters[AppConstants.SELECTED_INDEX].length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			LayoutInflater li = getLayoutInflater();
			// Text and the drop listener are set only when a new view is inflated; a recycled view
			// is returned exactly as it is.
			if (convertView == null) {

				view = li.inflate(R.layout.grid_item_a, null);
				TextView textView = (TextView) view
						.findViewById(R.id.grid_item_text);
				// Grey marks a cell as empty. The drop listener turns a filled cell white and then
				// refuses further drops on it.
				textView.setTextColor(Color.parseColor("#c0c0c0"));

				textView.setText(""
						+ letters[AppConstants.SELECTED_INDEX].charAt(position));

				textView.setOnDragListener(new MyDragListener());


			}
			return view;

		}

	}

	/**
	 * Shows the current word's letters as draggable tiles in the order held in list.
	 */
	public class TileAdapter extends BaseAdapter {
		Context mContext;

		public TileAdapter(Context c) {
			mContext = c;
			// The shuffle has to happen before getView runs, because getView reads
			// list.get(position).
			getRandomIndex(letters[AppConstants.SELECTED_INDEX]);
		}

		@Override
		public int getCount() {

			return letters[AppConstants.SELECTED_INDEX].length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			LayoutInflater li = getLayoutInflater();
			if (convertView == null) {
				view = li.inflate(R.layout.grid_item_b, null);
				TextView textView = (TextView) view
						.findViewById(R.id.grid_item_text);

				textView.setText(""
						+ letters[AppConstants.SELECTED_INDEX].charAt(list.get(position)));

				// Pressing a tile starts a drag straight away; no long press is needed.
				textView.setOnTouchListener(new MyTouchListener());


			}
			return view;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Plays the letter's sound in upper case, so a cell showing "d" plays "D.mp3". Nothing
		// plays for a cell with empty text.
		TextView tv = (TextView) view.findViewById(R.id.grid_item_text);
		if (tv.getText().length() > 0) {
			playSound(((String) tv.getText()).toUpperCase() + ".mp3", false);
		}
	}

	public void playSound(String sound, boolean loop) {
		// When muted, every sound except "baloon.mp3" is skipped.
		if (AppConstants.PHONICS_MUTED && !sound.startsWith("baloon.mp3"))
			return;
		// After trimming, names shorter than four characters are ignored.
		if (sound.trim().length() >= 4) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();

				}
			} catch (Exception e) {
			}
			AssetFileDescriptor soundFileDesc;
			try {
				// An asset is played through its descriptor's start offset and length rather than
				// the whole file. The descriptor is closed once setDataSource has it.
				soundFileDesc = getAssets().openFd(sound);

				long descStart = soundFileDesc.getStartOffset();
				long soundLength = soundFileDesc.getLength();
				mMediaPlayer = new MediaPlayer();
				// The loop flag only attaches onCompletion to the new player.
				if (loop) {
					mMediaPlayer.setOnCompletionListener(this);
				}
				mMediaPlayer.setDataSource(soundFileDesc.getFileDescriptor(),
						descStart, soundLength);
				soundFileDesc.close();
				// prepare runs synchronously before start. An IOException, such as a missing
				// asset, is printed and nothing plays.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	private void playTts(String text) {
		// Speaks the text only once TTS exists, and QUEUE_FLUSH cuts off any speech already
		// playing.
		if (mTts != null) {
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}

	}

	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip data is empty because the drop handler reads the dragged tile from the
				// local state. The tile is hidden during the drag, and any other touch action
				// returns false.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * One instance is attached to each target cell, so every cell receives the drag events of
	 * every tile.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// The local state is the tile view that startDrag passed in.
			TextView view = (TextView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_EXITED:
				view.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DROP:
				TextView target = (TextView) v;
				// Only accept the letter that comes next in the word
				if (!view.getText().equals(target.getText())
						|| target.getCurrentTextColor() == Color.WHITE
						|| !view.getText().equals(
								String.valueOf(letters[AppConstants.SELECTED_INDEX]
										.charAt(letterIndex)))) {
					view.setVisibility(View.VISIBLE);

					return true;
				}

				// White is the filled marker that the rejection test above checks.
				target.setTextColor(Color.WHITE);
				target.setText(view.getText());

				// The grid's tag, read from the layout, picks the larger or medium text style for
				// filled cells.
				String gridSize = (String) gridView1.getTag();
				if (gridSize.equals("layout")
						|| gridSize.equals("layout-small"))
					target.setTextAppearance(context, R.style.ButtonText);
				else
					target.setTextAppearance(context,
							R.style.ButtonMediumText);

				target.setBackgroundResource(R.drawable.bg_purple12);

				letterIndex++;

				if (!AppConstants.PHONICS_MUTED) playSound(((String) target.getText()).toUpperCase()+ ".mp3", false);
				// The used tile keeps its place but has its text cleared, so it comes back blank
				// when the drag ends.
				view.setText("");
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// DRAG_ENDED reaches every cell's listener. Resetting letterIndex in the first one
				// that sees completion makes the others find a mismatch and send nothing.
				view.setVisibility(View.VISIBLE);
				if (letters[AppConstants.SELECTED_INDEX].length() == letterIndex) {
					// Message 0 shows and starts the sliding banner. Message 1 speaks the word
					// 2000 ms later.
					handler.sendEmptyMessage(0);
					// The message object carries the asset name that case 1 plays.
					handler.sendMessageDelayed(handler.obtainMessage(1,
							letters[AppConstants.SELECTED_INDEX] + ".mp3"), 2000);
					letterIndex = 0;
				}
				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Builds the indexes 0..n-1 and shuffles them, so "cow" might give [2,0,1] and tiles w, c, o;
	 * an unchanged order is also a possible result.
	 */
	public void getRandomIndex(String word) {
		list = new ArrayList<Integer>();

		for (int i = 0; i < word.length(); i++) {
			list.add(i);
		}

		Collections.shuffle(list);
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, so both
	 * messages run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				img_animation.setVisibility(View.VISIBLE);
				img_animation.startAnimation(animation);
				break;
			case 1:
				playSound((String) msg.obj, false);
				break;
			}
		}
	};

	@Override
	public void onAnimationEnd(Animation animation) {

		// params is the layout params object the banner held in onCreate. Its top margin is zeroed
		// and the view is laid out again at its current bounds once the slide finishes.
		params.topMargin = 0;
		final int left = img_animation.getLeft();
		final int top = img_animation.getTop();
		final int right = left + img_animation.getMeasuredWidth();
		final int bottom = top + img_animation.getMeasuredHeight();
		img_animation.layout(left, top, right, bottom);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
