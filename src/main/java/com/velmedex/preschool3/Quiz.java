/*
 * Runs a spelling quiz screen: a gallery picks one of four word sets, and each word is shown as a
 * picture or played as a clip while the child builds it from shuffled letter tiles. The current
 * position lives in the static SELECTED_QUIZ and SELECTED_INDEX. handleNext, the previous button
 * and onResume all rebuild the two letter grids from those indices, so callers must move the
 * indices first. Tapping tiles appends to spelling and scores a full-length try, while dragging
 * tiles onto the target grid fills it letter by letter; either path posts to the handler, which
 * raises a balloon and awards points once per word, tracked in words. All clips go through one
 * shared MediaPlayer, gated by the global mute flag, and text-to-speech is set up through
 * initialize and onActivityResult.
 */
package com.velmedex.preschool3;

import static com.velmedex.preschool3.AppConstants.PHONICS_MUTED;
import static com.velmedex.preschool3.AppConstants.SELECTED_INDEX;
import static com.velmedex.preschool3.AppConstants.SELECTED_QUIZ;
import static com.velmedex.preschool3.AppConstants.SELECTED_TABLE;
import static com.velmedex.preschool3.AppConstants.downloadtts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity itself listens for clicks, gallery selection, grid item clicks, media completion
 * and balloon animation, so each callback below branches on which view or event arrived.
 */
@SuppressLint("NewApi")
public class Quiz extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener,
		AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Letters tapped so far for the current word; the touch listener appends to it and empties it
	 * after each full-length try, and next, previous, clear and handleNext reset it.
	 */
	public String spelling = "";
	TextView tvSpelling;

	private MediaPlayer mMediaPlayer;

	private static final int MY_DATA_CHECK_CODE = 1;
	private ImageView imgObject;
	private TextToSpeech mTts;

	TranslateAnimation animation;
	AnimationSet set;
	RefreshHandler refreshHandler;
	private LinearLayout.LayoutParams params;
	private AdView ad;
	private GridView gridView1;
	private GridView gridView2;
	private TargetAdapter gridAdapter1;
	Display display;
	private TileAdapter gridAdapter2;
	private ImageView img_animation;
	private ImageButton clear;

	private Gallery picGallery;

	/**
	 * Position in the current word of the next letter a drop must match; it advances on each
	 * accepted drop and returns to 0 when the word is finished or the grids are rebuilt.
	 */
	int letterIndex = 0;
	int wordLength = 0;
	private Context context;
	int clkCount;
	int dp;
	String[] tokens;
	ImageView[] numbersView;
	/**
	 * Counts full-length tapped tries at the current word; it gates totalScore on the first try,
	 * reveals the word on the third and sets the points in handler message 0.
	 */
	int attempt = 0;
	/**
	 * The current word plus two extra letters, written by each new TileAdapter and read by its
	 * getView through the shuffled indices in list.
	 */
	String tempword = "";
	/**
	 * score sums points earned, and totalScore adds 100 for each word first tried at full length.
	 * The title therefore reads earned over possible, e.g. 175/200 after one word right on the
	 * first try and one on the second.
	 */
	int score = 0;
	int totalScore = 0;
	MenuItem scoreItem;

	/**
	 * Four word sets chosen by SELECTED_QUIZ, with SELECTED_INDEX picking the word; the same pair
	 * indexes images, so the first two sets must keep both arrays in the same order.
	 */
	String[][] letters = new String[][] {
			{ "ant", "art", "bag", "bed", "bat", "boy", "cat", "car", "cup", "dog", "egg", "ear", "eye", "fox", "gem",
					"hat", "hen", "ice", "ink", "jam", "jug", "key", "kid", "leg", "log", "lip", "map", "mug", "net",
					"nut", "one", "owl", "pig", "pen", "pot", "red", "rug", "rat", "sun", "sky", "tap", "ten", "van",
					"yen", "zoo" },
			{ "duck", "fish", "whale", "swan", "turtle", "camel", "horse", "zebra", "goat", "deer", "tiger", "lion",
					"goose", "cow", "rabbit", "puppy", "crow", "frog", "snake", "parrot", "bird", "shoes", "kite",
					"jug", "watch", "ball", "lamp", "ship", "bus", "bike", "car", "train", "van", "taxi", "truck",
					"head", "crown", "queen", "king", "book", "fork", "burger", "juice", "cookie", "milk", "yolk",
					"pizza", "cake", "lemon", "potato", "peach", "apple", "grape", "mango", "kiwi", "papaya", "cherry",
					"carrot", "pear", "banana", "orange", "plum" },
			{ "and", "at", "be", "for", "had", "he", "his", "in", "is", "it", "of", "on", "that", "the", "to", "was",
					"with", "you", "mom", "dad", "my", "look", "will", "like", "are", "the", "not", "have", "all",
					"she", "what", "about", "your", "people", "which", "do", "been", "who", "two", "may", "first",
					"new", "way", "each", "through", "get", "such", "even", "too", "long", "any", "used", "great",
					"same", "cat", "dog", "see", "can", "saw", "go", "from", "this", "but", "when", "an", "up", "out",
					"them", "other", "then", "many", "could", "has", "only", "most", "very", "also", "call", "did",
					"because", "where", "much", "our", "me", "year", "things", "well", "came", "come", "boy", "girl",
					"as", "said", "am", "we", "by", "were", "one", "their", "there", "her", "would", "some", "if",
					"more", "into", "so", "these", "time", "no", "him", "than", "how", "its", "made", "over", "down",
					"make", "now", "after", "water", "just", "know", "little", "back", "must", "before", "good", "day",
					"use", "work", "another", "around", "man", "right", "should", "small" },
			{ "bay", "day", "hay", "may", "pay", "ray", "say", "way", "fray", "gray", "play", "pray", "stray", "bake",
					"cake", "fake", "lake", "make", "take", "ate", "date", "fate", "gate", "hate", "late", "mate",
					"rate", "age", "cage", "page", "rage", "damp", "lamp", "stamp", "bow", "how", "now", "cow", "wow",
					"here", "there", "tie", "pie", "lie", "die", "bike", "dike", "hike", "like", "pike", "by", "cry",
					"dry", "fry", "try", "toe", "hoe", "paw", "raw", "saw", "bow", "low", "mow", "tow", "crow", "stow",
					"all", "ball", "call", "fall", "hall", "mall", "tall", "wall", "ask", "bask", "mask", "task", "had",
					"have", "as", "if", "in", "is", "with", "bent", "dent", "lent", "tent", "bee", "beef", "beet",
					"feet", "meet", "beep", "deep", "jeep", "peep", "bell", "fell", "well", "book", "cook", "took",
					"bold", "cold", "fold", "hold", "mold", "sold", "told", "cone", "bone", "one", "two", "three",
					"four", "five", "six", "and", "band", "hand", "land", "cube", "tube", "eat", "heat", "meat", "seat",
					"dust", "gust", "must", "rust", "law", "paw", "raw", "saw", "find", "hind", "kind", "mind", "cat",
					"cow", "bird", "deer", "dog", "duck", "frog", "lion", "ball", "doll", "game", "toy", "train",
					"get", "got", "say", "said", "car", "bus", "boat", "best", "pest", "rest", "test", "west", "hide",
					"ride", "wide", "bump", "dump", "hump", "lump", "pump", "dad", "mom", "baby", "girl", "boy", "his",
					"her", "mine", "ours", "they", "them", "him", "her", "it", "bowl", "fork", "spoon", "home", "lawn",
					"mall" } };
	/**
	 * Pool for the two extra tiles; "p" appears twice, so it is drawn with chance 2/14 rather than
	 * 1/14.
	 */
	String[] randomLetters = { "a", "e", "i", "o", "u", "f", "p", "c", "k", "j", "g", "h", "p", "t" };

	/**
	 * Sets 2 and 3 are empty, so the length > 1 checks hide the picture for those sets and the
	 * word's clip is played as the cue instead.
	 */
	int[][] images = new int[][] {
			{ R.drawable.ant, R.drawable.art, R.drawable.bag, R.drawable.bed, R.drawable.bat, R.drawable.boy,
					R.drawable.cat, R.drawable.car, R.drawable.cup, R.drawable.dog, R.drawable.egg, R.drawable.ear,
					R.drawable.eye, R.drawable.fox, R.drawable.gem, R.drawable.hat, R.drawable.hen, R.drawable.ice,
					R.drawable.ink, R.drawable.jam, R.drawable.jug, R.drawable.key, R.drawable.kid, R.drawable.leg,
					R.drawable.log, R.drawable.lip, R.drawable.map, R.drawable.mug, R.drawable.net, R.drawable.nut,
					R.drawable.one, R.drawable.owl, R.drawable.pig, R.drawable.pen, R.drawable.pot, R.drawable.red,
					R.drawable.rug, R.drawable.rat, R.drawable.sun, R.drawable.sky, R.drawable.tap, R.drawable.ten,
					R.drawable.van, R.drawable.yen, R.drawable.zoo },
			{ R.drawable.duck, R.drawable.fish, R.drawable.whale, R.drawable.swan, R.drawable.turtle,
					R.drawable.camel, R.drawable.horse, R.drawable.zebra, R.drawable.goat, R.drawable.deer,
					R.drawable.tiger, R.drawable.lion, R.drawable.goose, R.drawable.cow, R.drawable.rabbit,
					R.drawable.puppy, R.drawable.crow, R.drawable.frog, R.drawable.snake, R.drawable.parrot,
					R.drawable.bird, R.drawable.shoes, R.drawable.kite, R.drawable.jug, R.drawable.watch,
					R.drawable.ball, R.drawable.lamp, R.drawable.ship, R.drawable.bus, R.drawable.bike,
					R.drawable.car, R.drawable.train, R.drawable.van, R.drawable.taxi, R.drawable.truck,
					R.drawable.head, R.drawable.crown, R.drawable.queen, R.drawable.king, R.drawable.book,
					R.drawable.fork, R.drawable.burger, R.drawable.juice, R.drawable.cookie, R.drawable.milk,
					R.drawable.yolk, R.drawable.pizza, R.drawable.cake, R.drawable.lemon, R.drawable.potato,
					R.drawable.peach, R.drawable.apple, R.drawable.grape, R.drawable.mango, R.drawable.kiwi,
					R.drawable.papaya, R.drawable.cherry, R.drawable.carrot, R.drawable.pear, R.drawable.banana,
					R.drawable.orange, R.drawable.plum }, {}, {} };
	int number1;
	int number2;

	/**
	 * Images for the rising balloon; onAnimationEnd picks one at random for the next showing.
	 */
	int[] balloons = { R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b5, R.drawable.b6, R.drawable.b7,
			R.drawable.b8, R.drawable.b9 };
	Random rand;
	/**
	 * Clip names without extension; after a correct tapped spelling, one is picked at random and
	 * played with ".mp3" added.
	 */
	String[] praises = { "greatjob", "excellent", "welldone", "verygood", "awesome", "superduper" };
	private int selectedIndex = 1;
	int maxNum1 = 10;
	int maxNum2 = 10;
	/**
	 * Shuffled positions into tempword, rebuilt by getRandomIndex each time a TileAdapter is
	 * created.
	 */
	List<Integer> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.quiz);
		rand = new Random();
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		speaker = (ImageView) findViewById(R.id.speaker);
		tvSpelling = (TextView) findViewById(R.id.tv_spelling);
		picGallery = (Gallery) findViewById(R.id.gallery);
		picGallery.setAdapter(new TableAdapter(this));
		picGallery.setOnItemSelectedListener(this);
		// The gallery starts at the set held in the static SELECTED_QUIZ; choosing an item resets
		// the scores and calls handleNext through onItemSelected.
		picGallery.setSelection(SELECTED_QUIZ);
		clear = (ImageButton) findViewById(R.id.clear);
		clear.setOnClickListener(this);

		speaker.setOnClickListener(this);
		imgObject = (ImageView) findViewById(R.id.iv_picture);
		words = new ArrayList<String>();

		imgObject.setOnClickListener(this);
		context = getApplicationContext();
		number1 = 0;
		number2 = 0;
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		speaker.setOnClickListener(this);
		selectedIndex = 1;
		ad = (AdView) findViewById(R.id.ad);

		// AppConstants.MMEDIA picks between two ad paths, and refreshHandler exists only on the
		// first, which is why onResume and onPause check it for null.
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			AdUtils.initAdMobView(ad);

		}
		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);

		// Each new screen starts at the first word of the selected set; onResume then builds the
		// grids from this index.
		SELECTED_INDEX = 0;
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Quiz");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		display = getWindowManager().getDefaultDisplay();
		img_animation = (ImageView) findViewById(R.id.imgBanner);
		params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();
		// The balloon slides from one screen height below its laid-out place up to it over 3000
		// ms, and this activity hears when it ends.
		animation = new TranslateAnimation(0.0f, 0.0f, display.getHeight(), 0.0f);
		animation.setDuration(3000);
		animation.setAnimationListener(this);

		img_animation.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Added first, so getItem(0) is the score item; its title begins with "Score:" and
		// therefore never matches the "Share" or "Volume" checks in onOptionsItemSelected.
		menu.add("Score:" + score).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		scoreItem = menu.getItem(0);
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		if (AppConstants.MUTED) {
			// The icon mirrors the global MUTED flag that playSound reads.
			menu.add("Volume").setIcon(R.drawable.speaker_mute1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add("Volume").setIcon(R.drawable.speaker1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}

	/**
	 * Nothing is written to outState; the quiz position stays in the static SELECTED_QUIZ and
	 * SELECTED_INDEX.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Switching sets wipes the score, the total and the scored-word list, then restarts at the
	 * first word of the new set.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

		SELECTED_QUIZ = position;
		SELECTED_INDEX = 0;
		totalScore = 0;
		score = 0;
		attempt = 0;
		words = new ArrayList<String>();

		if (scoreItem != null) {
			// scoreItem is null until the options menu is built, so an early selection only resets
			// the numbers.
			scoreItem.setTitle("Score:" + score + "/" + totalScore);
		}
		handleNext();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The other items are told apart by their title text, so these strings must stay equal to
		// the ones given in onCreateOptionsMenu.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(Quiz.this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {

			Intent i = new Intent(Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		} else if (((String) item.getTitle()).equals("Volume")) {
			// Toggling the shared flag silences playSound everywhere it is checked, but not the
			// speaker button, which uses playSoundEvenIfMuted.
			if (!AppConstants.MUTED) {
				AppConstants.MUTED = true;
				item.setIcon(R.drawable.speaker_mute1);
			} else {
				AppConstants.MUTED = false;
				item.setIcon(R.drawable.speaker1);
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (images[SELECTED_QUIZ].length > 1) {

			imgObject.setImageResource(images[SELECTED_QUIZ][SELECTED_INDEX]);
			imgObject.setVisibility(View.VISIBLE);

		} else {
			imgObject.setVisibility(View.GONE);
		}

		// Rebuilding the letter adapter draws new distractor letters and a new tile order every
		// time the screen resumes.
		// The rebuilt targets are empty, so spelling starts again at the first letter.
		letterIndex = 0;
		gridAdapter1 = new TargetAdapter(this);
		gridAdapter2 = new TileAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);
		gridView2.setAdapter(gridAdapter2);

		clkCount = 0;
		if (refreshHandler != null)
			refreshHandler.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (refreshHandler != null)
			refreshHandler.onPause();

		// Audio resources are freed on pause. mMediaPlayer still points at the released player, so
		// the next playSound's stop and release on it fall into that method's empty catch.
		if (mTts != null) {
			mTts.shutdown();
		}

		try {

			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {

		}

	}

	private ImageView next;
	private ImageView previous;
	private ImageView speaker;

	@Override
	public void onClick(View v) {

		if (v == next) {

			// A word tried at least once is added to words when skipped, so handler message 0 can
			// no longer score it if the child comes back to it.
			if (attempt > 0) {
				if (!words.contains(letters[SELECTED_QUIZ][SELECTED_INDEX])) {

					words.add(letters[SELECTED_QUIZ][SELECTED_INDEX]);

				}
			}
			// handleNext hides next once SELECTED_INDEX reaches the last word of the set, which is
			// what keeps this increment inside the array.
			SELECTED_INDEX++;
			spelling = "";
			tvSpelling.setText("");
			handleNext();

		} else if (v == previous) {

			// Unlike next, this branch rebuilds the grids itself instead of calling handleNext,
			// repeating handleNext's picture, adapter and audio steps.
			letterIndex = 0;
			spelling = "";

			if (attempt > 0) {
				if (!words.contains(letters[SELECTED_QUIZ][SELECTED_INDEX])) {
					words.add(letters[SELECTED_QUIZ][SELECTED_INDEX]);
				}
			}
			attempt = 0;
			tvSpelling.setText("");

			// At index 0 nothing moves and the current word's grids are just rebuilt. Reaching 0
			// hides previous, and next is shown again since it may have been hidden on the last
			// word.
			if (SELECTED_INDEX > 0) {
				SELECTED_INDEX--;

				if (SELECTED_INDEX == 0) {
					previous.setVisibility(View.GONE);
				}

				if (!next.isShown()) {
					next.setVisibility(View.VISIBLE);
				}
			}

			if (images[SELECTED_QUIZ].length > 1) {

				imgObject.setImageResource(images[SELECTED_QUIZ][SELECTED_INDEX]);
				imgObject.setVisibility(View.VISIBLE);

			} else {
				imgObject.setVisibility(View.GONE);
			}

			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			// Sets 2 and 3 have no pictures, so the word's clip is played as the cue.
			if (SELECTED_QUIZ > 1)
				playSound(letters[SELECTED_QUIZ][SELECTED_INDEX] + ".mp3", false);
			img_animation.setVisibility(View.GONE);
		}

		else if (v == clear) {

			// Only the tapped spelling is cleared; attempt and any filled drag targets stay as
			// they are.
			tvSpelling.setText("");

			spelling = "";

		}

		else if (v == imgObject) {
			// Tapping the picture repeats the word's clip, subject to mute.
			playSound(letters[SELECTED_QUIZ][SELECTED_INDEX] + ".mp3", false);

		}

		else if (v == img_animation) {

			// Tapping the risen balloon dismisses it before anything else hides it.
			img_animation.setVisibility(View.GONE);
			playSound("baloon.mp3", false);
		}

		else if (v == speaker) {

			// The speaker plays the word's clip even when muted.
			playSoundEvenIfMuted(letters[SELECTED_QUIZ][SELECTED_INDEX] + ".mp3", false);

		}

	}

	/**
	 * Resets per-word state, sets the arrow buttons from SELECTED_INDEX, and rebuilds both grids
	 * for the word at SELECTED_QUIZ and SELECTED_INDEX.
	 */
	private void handleNext() {
		letterIndex = 0;
		tvSpelling.setText("");
		spelling = "";

		attempt = 0;
		if (SELECTED_INDEX > 0) {
			if (!previous.isShown()) {
				previous.setVisibility(View.VISIBLE);
			}

			// The first set has 45 words, so next hides at index 44.
			if (SELECTED_INDEX == letters[SELECTED_QUIZ].length - 1) {

				next.setVisibility(View.GONE);
			}
		} else {
			previous.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
		}

		if (images[SELECTED_QUIZ].length > 1) {

			imgObject.setImageResource(images[SELECTED_QUIZ][SELECTED_INDEX]);
			imgObject.setVisibility(View.VISIBLE);

		} else {
			imgObject.setVisibility(View.GONE);
		}

		// TileAdapter's constructor draws the extra letters and reshuffles list, so a new adapter
		// is needed each time the word changes.
		gridAdapter1 = new TargetAdapter(this);
		gridAdapter2 = new TileAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		gridView2.setAdapter(gridAdapter2);
		if (SELECTED_QUIZ > 1)
			playSound(letters[SELECTED_QUIZ][SELECTED_INDEX] + ".mp3", false);
		// Any balloon left from the previous word is hidden.
		img_animation.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the result of the voice-data check started by initialize. On success the engine
		// is created with this activity as its init listener, so onInit then speaks the current
		// word.
		if (requestCode == MY_DATA_CHECK_CODE) {

			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {

				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);

			} else {

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);

				dialog.setMessage(getResources().getString(R.string.ttsinstall)).setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								Intent installIntent = new Intent();
								installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(installIntent);
							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Declining clears downloadtts, so later initialize calls start no
								// check.
								downloadtts = false;
								dialog.cancel();
							}
						});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();

			}
		}
	}

	/**
	 * Starts the engine's voice-data check only while downloadtts is set; the answer comes back to
	 * onActivityResult under MY_DATA_CHECK_CODE.
	 */
	protected void initialize() {
		if (downloadtts) {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	/**
	 * Builds the bottom grid of letter tiles from tempword, in the shuffled order held in list.
	 */
	public class TileAdapter extends BaseAdapter {

		public TileAdapter(Context c) {
			mContext = c;

			// the word plus two random extra letters, shown in shuffled order
			tempword = letters[SELECTED_QUIZ][SELECTED_INDEX] + randomLetters[rand.nextInt(randomLetters.length)];
			tempword += randomLetters[rand.nextInt(randomLetters.length)];
			// Shuffles positions 0 to n-1 of tempword into list; for "cat" plus "o" and "p" that
			// is five positions, and a list of [3,0,4,2,1] gives the tiles o, c, p, t, a.
			getRandomIndex(tempword);
		}

		public int getCount() {
			// Two more than the word, matching the two letters appended in the constructor.
			return letters[SELECTED_QUIZ][SELECTED_INDEX].length() + 2;

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Text and touch listener are set only when a cell is first inflated; a view passed in
			// for reuse is returned unchanged.
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.grid_item_b, null);

				TextView textView = (TextView) v.findViewById(R.id.grid_item_text);

				textView.setText("" + tempword.charAt(list.get(position)));

				// Each press on a tile feeds MyTouchListener, which builds the tapped spelling.
				textView.setOnTouchListener(new MyTouchListener());


			}

			return v;
		}

		Context mContext;

	}

	/**
	 * Builds the top grid with one cell per letter of the current word, each showing its letter in
	 * a faint color and accepting drops.
	 */
	public class TargetAdapter extends BaseAdapter {

		public TargetAdapter(Context c) {
			mContext = c;

		}

		public int getCount() {
			return letters[SELECTED_QUIZ][SELECTED_INDEX].length();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.grid_item_a, null);

				TextView textView = (TextView) v.findViewById(R.id.grid_item_text);

				// The faint color marks an unfilled cell; MyDragListener turns it white on a
				// correct drop and refuses further drops on white cells.
				textView.setTextColor(Color.parseColor("#c0c0c0"));

				textView.setText(""
						+ letters[SELECTED_QUIZ][SELECTED_INDEX]
								.charAt(position));
				textView.setOnDragListener(new MyDragListener());

			}

			return v;
		}

		Context mContext;

	}

	/**
	 * Tapping a target cell plays its letter's clip by upper-case name, e.g. "c" plays "C.mp3";
	 * cells with no text play nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		TextView textView = (TextView) item.findViewById(R.id.grid_item_text);

		if (textView.getText().length() > 0)
			playSound(((String) textView.getText()).toUpperCase() + ".mp3", false);
	}

	/**
	 * Stops and frees the previous clip, then plays the named asset from the start. The asset
	 * descriptor's start offset and length are passed because the asset can sit inside a larger
	 * file, and the descriptor is closed once the player has its source. A missing asset raises
	 * IOException, which is printed, and no sound plays.
	 */
	public void playSound(String str, boolean loop) {

		if (AppConstants.MUTED) {
			return;
		}

		// Names under four characters are skipped; every name built in this class carries the
		// four-character ".mp3" suffix, so they all pass this check.
		if (str.trim().length() < 4) {
			return;
		}

		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
		long start = 0;
		long length = 0;
		try {
			AssetFileDescriptor afd = getAssets().openFd(str);
			start = afd.getStartOffset();
			length = afd.getLength();
			mMediaPlayer = new MediaPlayer();
			if (loop) {
				mMediaPlayer.setOnCompletionListener(this);
			}
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);
			afd.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// same as playSound, but plays even when muted
	public void playSoundEvenIfMuted(String str, boolean loop) {

		if (str.trim().length() < 4) {
			return;
		}

		// Shares mMediaPlayer with playSound, so either method stops whatever the other is
		// playing.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
		long start = 0;
		long length = 0;
		try {
			AssetFileDescriptor afd = getAssets().openFd(str);
			start = afd.getStartOffset();
			length = afd.getLength();
			mMediaPlayer = new MediaPlayer();
			if (loop) {
				mMediaPlayer.setOnCompletionListener(this);
			}
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);
			afd.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Words already scored or passed over after a try; handler message 0 adds points only for
	 * words not in it, and onItemSelected empties it.
	 */
	List<String> words;

	/**
	 * Handles drag events on target cells, with TargetAdapter giving each cell its own instance;
	 * the event's local state is cast to the dragged tile's TextView.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			final TextView view = (TextView) event.getLocalState();

			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_ENTERED:

				break;

			// A tile dragged out of a cell's bounds is made visible again.
			case DragEvent.ACTION_DRAG_EXITED:
				view.setVisibility(View.VISIBLE);
				break;

			case DragEvent.ACTION_DROP:

				TextView target = (TextView) v;

				// accept only the matching letter at the next position of the word
				if (view.getText().equals(target.getText()) && target.getCurrentTextColor() != Color.WHITE) {
					// The first test matches the tile and cell letters, and this one also requires
					// that letter to be the word's letter at letterIndex, so cells fill left to
					// right; for "cat", a "t" is refused until "c" and "a" are placed.
					if (view.getText()
							.equals(String.valueOf(letters[SELECTED_QUIZ][SELECTED_INDEX].charAt(letterIndex)))) {

						target.setTextColor(Color.WHITE);
						target.setText(view.getText());
						// gridView1's tag picks the text size: "layout" and "layout-small" use
						// ButtonText, and any other value uses ButtonMediumText.
						String size = (String) gridView1.getTag();
						if (size.equals("layout") || size.equals("layout-small")) {
							target.setTextAppearance(context, R.style.ButtonText);

						} else {
							target.setTextAppearance(context, R.style.ButtonMediumText);
						}
						target.setBackgroundResource(R.drawable.bg_purple12);
						letterIndex++;
						if (!PHONICS_MUTED)
							playSound(((String) target.getText()).toUpperCase() + ".mp3", false);
						// The source tile is emptied so its letter cannot match again, and the
						// break skips the visibility reset below.
						view.setText("");
						break;
					}
				}
				view.setVisibility(View.VISIBLE);
				break;

			// Android delivers DRAG_ENDED to every listener that accepted DRAG_STARTED, so every
			// target cell runs this branch. Resetting letterIndex to 0 in the first cell that sees
			// the word complete keeps the other cells from sending the completion messages again.
			case DragEvent.ACTION_DRAG_ENDED:
				view.setVisibility(View.VISIBLE);
				if (letters[SELECTED_QUIZ][SELECTED_INDEX].length() == letterIndex) {

					// The balloon and score update come at once; message 1 plays the word 2000 ms
					// later.
					handler.sendEmptyMessage(0);

					handler.sendMessageDelayed(handler.obtainMessage(1,
							letters[SELECTED_QUIZ][SELECTED_INDEX] + ".mp3"), 2000);

					letterIndex = 0;
				}
				break;

			case DragEvent.ACTION_DRAG_STARTED:

				break;

			case DragEvent.ACTION_DRAG_LOCATION:

				break;

			default:
				break;
			}
			return true;
		}
	}

	/**
	 * On each press, appends the tile's letter to spelling, and once spelling is as long as the
	 * word, counts an attempt and checks it; other touch actions return false.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

				spelling += ((TextView) view).getText();

				tvSpelling.setText(spelling);

				if (letters[SELECTED_QUIZ][SELECTED_INDEX].length() == spelling.length()) {

					attempt++;
					// Only the first full-length try adds 100 to totalScore, and only for a word
					// not yet in words, so coming back to a word adds no possible points.
					if (attempt == 1) {

						if (!words.contains(letters[SELECTED_QUIZ][SELECTED_INDEX])) {
							totalScore += 100;
						}
					}
					// A correct spelling posts message 0, which scores and records the word, and a
					// praise clip chosen at random is played.
					if (letters[SELECTED_QUIZ][SELECTED_INDEX].equals(spelling)) {
						handler.sendEmptyMessage(0);

						playSound(praises[rand.nextInt(praises.length)] + ".mp3", false);

						spelling = "";
						letterIndex = 0;
					} else {

						playSound("beep4.mp3", false);
						tvSpelling.setText("");
						spelling = "";
						// after the third wrong attempt, show the word
						if (attempt == 3)
							tvSpelling.setText(letters[SELECTED_QUIZ][SELECTED_INDEX]);

						// The title is refreshed here so a failed try still shows the new
						// totalScore; on success, message 0 refreshes it.
						scoreItem.setTitle("Score:" + score + "/" + totalScore);
					}
				}
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Message 0 means the word was completed. It shows the balloon and, if the word is still
	 * unscored, updates the score. Message 1 plays the clip named by its obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				img_animation.setVisibility(View.VISIBLE);
				img_animation.startAnimation(animation);
				// fewer attempts give more points, each word scores only once
				if (attempt <= 4) {
					if (!words.contains(letters[SELECTED_QUIZ][SELECTED_INDEX])) {
						// Points by attempt: the first gives 100, the second 75, the third 50 and
						// the fourth 25.
						score = score + 100 - (attempt - 1) * 25;

						// Recording the word stops any later message 0 for it from scoring again.
						words.add(letters[SELECTED_QUIZ][SELECTED_INDEX]);
						scoreItem.setTitle("Score:" + score + "/" + totalScore);
					}
				}
				break;
			case 1:
				playSound((String) msg.obj, false);
				break;
			}
		};
	};

	/**
	 * Once the balloon finishes rising, a random balloon image is set for its next showing, and
	 * the view is laid out again at its current left and top with its measured size.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		params.topMargin = 0;

		int newLeft = img_animation.getLeft();

		img_animation.setImageResource(balloons[rand.nextInt(balloons.length)]);

		img_animation.layout(newLeft, img_animation.getTop(), newLeft + img_animation.getMeasuredWidth(),
				img_animation.getTop() + img_animation.getMeasuredHeight());
	}

	@Override
	public void onAnimationRepeat(Animation anim) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Speaks the text, dropping any queued speech, but only if the engine has been created.
	 */
	private void playTts(String str) {
		if (mTts != null)
			mTts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Fills list with 0 to length-1 and shuffles it; TileAdapter.getView shows tile n as
	 * tempword.charAt(list.get(n)).
	 */
	public void getRandomIndex(String text) {
		list = new ArrayList<Integer>();

		for (int i = 0; i < text.length(); i++) {

			list.add(i);
		}

		Collections.shuffle(list);

		// reshuffle once if the first letter stayed in place
		if (list.get(0) == 0) {
			// A second shuffle can still leave 0 first; for a five-tile word this lowers the
			// chance from 1 in 5 to 1 in 25.
			Collections.shuffle(list);

		}

	}

	/**
	 * Called when the engine created in onActivityResult is ready; it speaks the current word when
	 * SELECTED_INDEX lies inside the selected set.
	 */
	@Override
	public void onInit(int status) {

		if (SELECTED_INDEX >= 0 && SELECTED_INDEX < letters[SELECTED_QUIZ].length) {
			mTts.speak(letters[SELECTED_QUIZ][SELECTED_INDEX], TextToSpeech.QUEUE_FLUSH, null);

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
