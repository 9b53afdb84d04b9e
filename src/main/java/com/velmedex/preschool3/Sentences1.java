/*
 * Runs a sentence-building game: for the sentence at the shared AppConstants.SELECTED_INDEX it
 * shows a picture, a row of empty slots and a row of that sentence's words in shuffled order, and
 * the child drags the words into the slots in sentence order. Touching a word tile starts a drag
 * that carries the tile itself, and the slot listeners accept a drop only when the tile's text
 * equals the word at letterIndex, which then advances. Completing the sentence posts message 0 to
 * the UI handler, which slides a banner up, while message 1 reshuffles and rebuilds both rows.
 * Next, previous and the picture narrate the sentence by playing one asset clip per word, each
 * clip's completion starting the next.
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
 * The activity implements its own click, TTS-init, item-click, media-completion and animation
 * callbacks, so this one instance is registered for all of them.
 */
@SuppressLint("NewApi")
public class Sentences1 extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener {

    /**
     * Created only after the voice-data check passes in onActivityResult, and shut down in
     * onPause.
     */
    private TextToSpeech mTts;
    /**
     * Request code linking the check started in initialize to its result in onActivityResult.
     */
    private static final int MY_DATA_CHECK_CODE = 1;
    /**
     * The single current clip player; playSound releases it before creating a new one.
     */
    private MediaPlayer mMediaPlayer;
    private GridView gridView1, gridView2;
    /**
     * Index in the current sentence of the word the next drop must match, which also equals the
     * number of slots already filled; reset to 0 when the rows are rebuilt or the sentence is
     * completed.
     */
    int letterIndex = 0;
    /**
     * Words of the sentence being narrated; onCompletion walks through them using voiceIndex.
     */
    String[] voice;
    private ImageView next, previous;
    private LinearLayout.LayoutParams params;
    private ImageView speaker;
    int wordLength = 0;
    private int voiceIndex;
    private AdView ad;
    private TargetAdapter gridAdapter1;
    private TileAdapter gridAdapter2;
    /**
     * Shared by every filled slot: the drop handler zeroes its margins and assigns it to each
     * accepted target, unlike the per-build local variables of the same name.
     */
    LinearLayout.LayoutParams lastTxtParams;
    private Context context;
    int dp;
    ImageView[] numbersView;
    AnimationSet set;
    String[] tokens;

    /**
     * Sentences indexed by AppConstants.SELECTED_INDEX; each is split on single spaces, and
     * narration looks up an asset named after each word plus .mp3.
     */
    String[] letters = { "this is a book", "that is a pencil", "this is a cat",
	    "the cat is on mat", "this is an apple", "the bat is red",
	    "the cat is in the pan", "the pen is in the pan",
	    "the pig is pink", "the pig is pink", "the dog is brown",
	    "the cat is pink", "the bat is red", "the mat is orange",
	    "the rat is brown", "the can is green", "the pan is yellow",
	    "the fan is black", "the cat is on the mat",
	    "the cat is in the bag", "the cat is in the pan",
	    "the dog is on the log", "the pen is in the pan",
	    "the pig is in the mud", "the cake is in the box",
	    "the duck is in the water", "the flower is pink",
	    "the fish is in the water", "the cub is on the tree",
	    "the ball is in water", "the cat is on the chair",
	    "the spider is on the web", "the water is in the tub",
	    "the food is in the plate", "the stars are in the sky",
	    "the phone is on the table", "the pen is on the pad",
	    "the ice crean is in a cup", "the flowers are in the tree",
	    "the kids are in the train", "the fruits are in the basket",
	    "the pencils are in the box" };

    /**
     * Pictures indexed in parallel with letters; this array is longer than letters, so every
     * sentence index has a picture.
     */
    int[] images = { R.drawable.ant, R.drawable.art, R.drawable.bag,
	    R.drawable.bed, R.drawable.bat, R.drawable.boy, R.drawable.cat,
	    R.drawable.car, R.drawable.cup, R.drawable.dog, R.drawable.egg,
	    R.drawable.ear, R.drawable.eye, R.drawable.fox, R.drawable.gem,
	    R.drawable.gun, R.drawable.hat, R.drawable.hen, R.drawable.ice,
	    R.drawable.ink, R.drawable.jam, R.drawable.jug, R.drawable.key,
	    R.drawable.kid, R.drawable.leg, R.drawable.log, R.drawable.lip,
	    R.drawable.map, R.drawable.mug, R.drawable.net, R.drawable.nut,
	    R.drawable.one, R.drawable.owl, R.drawable.pig, R.drawable.pen,
	    R.drawable.pot, R.drawable.red, R.drawable.rug, R.drawable.rat,
	    R.drawable.sun, R.drawable.sky, R.drawable.tap, R.drawable.ten,
	    R.drawable.van, R.drawable.yen, R.drawable.zoo };

    private int selectedIndex = 1;
    int clkCount, number1, number2;
    int maxNum1 = 10, maxNum2 = 10;

    TextView[] tv1, tv2;

    private ImageView imgObject, img_animation;
    LinearLayout ll1, ll2;
    /**
     * Shuffled permutation of word positions from getRandomIndex; tile i shows sentence word
     * list.get(i).
     */
    List<Integer> list;

    /**
     * Created only on the MMEDIA ad path, hence the null checks in onResume and onPause.
     */
    RefreshHandler refreshHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setTheme(SampleList.THEME);
	setContentView(R.layout.sentence1);

	next = (ImageView) findViewById(R.id.next);
	previous = (ImageView) findViewById(R.id.previous);
	speaker = (ImageView) findViewById(R.id.speaker);
	speaker.setOnClickListener(this);
	if (AppConstants.PHONICS_MUTED) {
	    speaker.setImageResource(R.drawable.speaker_mute1);
	} else {
	    speaker.setImageResource(R.drawable.speaker1);
	}
	imgObject = (ImageView) findViewById(R.id.iv_picture);
	imgObject.setOnClickListener(this);
	// Application context used to create the word views and apply their text styles.
	context = getApplicationContext();

	number1 = 0;
	number2 = 0;
	lastTxtParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);

	previous.setOnClickListener(this);
	next.setOnClickListener(this);
	speaker.setOnClickListener(this);

	selectedIndex = 1;

	ad = (AdView) findViewById(R.id.ad);
	// AppConstants.MMEDIA selects which AdUtils setup runs for the banner ad.
	if (AppConstants.MMEDIA) {
	    AdUtils.setAdSize(this, ad);
	    AdUtils.initMMAdView(this);
	    refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
	} else {
	    AdUtils.initAdMobView(ad);
	}
	ll1 = (LinearLayout) findViewById(R.id.llv1);
	ll2 = (LinearLayout) findViewById(R.id.llv2);

	// The index is a shared static, so each creation of this screen starts again at the first
	// sentence.
	AppConstants.SELECTED_INDEX = 0;

	getSupportActionBar().setBackgroundDrawable(
		getResources().getDrawable(R.drawable.bg_banner));
	getSupportActionBar().setTitle("Speller - 1");
	getSupportActionBar().setIcon(R.drawable.home);
	getSupportActionBar().setHomeButtonEnabled(true);

	// let the hardware volume keys control the music stream
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	display = getWindowManager().getDefaultDisplay();
	img_animation = (ImageView) findViewById(R.id.imgBanner);
	params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();
	// The banner starts one display height below its place and slides up to it over three seconds;
	// this activity receives the end callback.
	animation = new TranslateAnimation(0, 0, display.getHeight(), 0);
	animation.setDuration(3000);
	animation.setAnimationListener(this);
	img_animation.setOnClickListener(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
	// Share item, always shown on the ActionBar.
	menu.add("Share").setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	return true;
    }

    protected void onSaveInstanceState(Bundle outState) {
	// Intentionally saves no state.
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	// Home returns to the home screen; the Share item is recognised by its title because it was
	// added without an id.
	if (item.getItemId() == android.R.id.home) {
	    // Handle the case when the home button is pressed
	    Intent i = new Intent(Sentences1.this, KidsSpellerHome.class);
	    startActivity(i);
	} else if (((String) item.getTitle()).equals("Share")) {
	    Intent i = new Intent(android.content.Intent.ACTION_SEND);
	    if (i != null) {
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT,
			getResources().getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT,
			getResources().getString(R.string.share_msg));

		startActivity(Intent.createChooser(i, getResources()
			.getString(R.string.app_name)));
	    }
	}
	return true;
    }

    @Override
    public void onResume() {
	super.onResume();
	// Message 1 shuffles and rebuilds both word rows for the current sentence.
	// The rebuilt slots are empty, so the sentence starts again at its first word.
	letterIndex = 0;
	handler.sendEmptyMessage(1);
	clkCount = 0;
	if (refreshHandler != null)
	    refreshHandler.onResume();
    }

    @Override
    public void onPause() {
	super.onPause();
	if (refreshHandler != null)
	    refreshHandler.onPause();
	// Shutting down TTS and releasing the player stops audio when the screen leaves the
	// foreground; the released player stays referenced, and playSound stops and releases it again
	// inside a catch.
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

    @Override
    public void onClick(View v) {
	// Next advances the shared index, shows previous, and hides itself at the last sentence, so
	// this button never moves the index past letters.length - 1.
	if (v == next) {
	    letterIndex = 0;
	    AppConstants.SELECTED_INDEX++;
	    if (AppConstants.SELECTED_INDEX >= 1) {
		if (!previous.isShown()) {
		    previous.setVisibility(View.VISIBLE);
		}
		if (AppConstants.SELECTED_INDEX == letters.length - 1) {
		    next.setVisibility(View.GONE);
		}
	    }

	    // The rebuild is posted to the handler, while narration starts here at once from the first
	    // word; because loop is true, onCompletion plays the rest.
	    if (AppConstants.SELECTED_INDEX != letters.length) {
		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
		handler.sendEmptyMessage(1);
		voice = letters[AppConstants.SELECTED_INDEX].split(" ");
		voiceIndex = 0;
		playSound(voice[voiceIndex] + ".mp3", true);
		img_animation.setVisibility(View.GONE);
	    }
	} else if (v == previous) {
	    // Previous hides itself at index 0, then rebuilds both rows inline with the same steps as
	    // handler message 1 before narrating.
	    letterIndex = 0;
	    AppConstants.SELECTED_INDEX--;
	    if (AppConstants.SELECTED_INDEX >= 0) {
		if (AppConstants.SELECTED_INDEX == 0) {
		    previous.setVisibility(View.GONE);
		}
		if (!next.isShown()) {
		    next.setVisibility(View.VISIBLE);
		}
	    }

	    if (AppConstants.SELECTED_INDEX >= 0) {

		int len = letters[AppConstants.SELECTED_INDEX].split(" ").length;
		getRandomIndex(letters[AppConstants.SELECTED_INDEX]);

		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

		ll1.removeAllViews();
		ll2.removeAllViews();

		tv1 = new TextView[len];
		tv2 = new TextView[len];

		LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		lastTxtParams.setMargins(10, 0, 10, 0);

		// The tag set on ll1 by the inflated layout chooses between the smaller and larger sizing
		// below.
		String tagx = (String) ll1.getTag();

		for (int i = 0; i < len; i++) {
		    tv1[i] = new TextView(context);
		    tv2[i] = new TextView(context);

		    // The placeholder text gives each empty slot a width, and its grey colour marks the
		    // slot as empty for the drop check, which treats white text as filled.
		    tv1[i].setText("abcd");
		    tv1[i].setBackgroundResource(R.drawable.bg_purple111);
		    tv2[i].setText(""
			    + letters[AppConstants.SELECTED_INDEX]
				    .split(" ")[list.get(i)]);
		    tv2[i].setBackgroundResource(R.drawable.bg_purple12);
		    tv1[i].setOnDragListener(new MyDragListener());
		    tv2[i].setOnTouchListener(new MyTouchListener());
		    // For the layout and layout-small tags the slot background is the same grey as its
		    // text, so the placeholder does not show.
		    if (tagx.equals("layout") || tagx.equals("layout-small")) {
			tv1[i].setTextColor(Color.parseColor("#c0c0c0"));
			tv1[i].setBackgroundColor(Color
				.parseColor("#c0c0c0"));
			tv1[i].setTextSize(20);
			tv1[i].setPadding(20, 20, 20, 20);
			tv2[i].setPadding(10, 10, 10, 10);
			tv1[i].setLayoutParams(lastTxtParams);
			tv2[i].setLayoutParams(lastTxtParams);
			tv2[i].setTextAppearance(context,
				R.style.ButtonText);
		    } else {
			tv1[i].setTextColor(Color.parseColor("#c0c0c0"));
			tv2[i].setTextAppearance(context,
				R.style.ButtonMediumText);
			tv1[i].setPadding(30, 20, 30, 20);
			tv2[i].setPadding(10, 10, 10, 10);
			tv1[i].setTextSize(30);
			tv1[i].setLayoutParams(lastTxtParams);
			tv2[i].setLayoutParams(lastTxtParams);
		    }
		    ll1.addView(tv1[i]);
		    ll2.addView(tv2[i]);
		}
		voice = letters[AppConstants.SELECTED_INDEX].split(" ");
		voiceIndex = 0;
		playSound(voice[voiceIndex] + ".mp3", true);

	    }
	} else if (v == imgObject) {
	    // Tapping the picture narrates the whole current sentence again from its first word.
	    voice = letters[AppConstants.SELECTED_INDEX].split(" ");
	    voiceIndex = 0;
	    playSound(voice[voiceIndex] + ".mp3", true);
	} else if (v == img_animation) {
	    img_animation.setVisibility(View.GONE);
	    // The banner is dismissed and one clip plays with no chaining.
	    playSound("baloon.mp3", false);
	} else if (v == speaker) {
	    // Toggles the shared mute flag; in this class it gates only the word clip played after an
	    // accepted drop, not narration.
	    if (AppConstants.PHONICS_MUTED) {
		speaker.setImageResource(R.drawable.speaker1);
		AppConstants.PHONICS_MUTED = false;
		Toast.makeText(Sentences1.this, "Letter sounds unmuted",
			Toast.LENGTH_LONG).show();
	    } else {
		speaker.setImageResource(R.drawable.speaker_mute1);
		AppConstants.PHONICS_MUTED = true;
		Toast.makeText(Sentences1.this, "Letter sounds muted",
			Toast.LENGTH_LONG).show();
	    }
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Check the requestCode and resultCode to see if you should
	// initialise TTS again
	if (requestCode == MY_DATA_CHECK_CODE) {
	    if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		// Initialise TTS
		mTts = new TextToSpeech(this, this);
		mTts.setLanguage(Locale.US);
	    } else {
		// When voice data is missing, Yes opens the installer and No clears
		// AppConstants.downloadtts, so initialize stops starting the check.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(
			getResources().getString(R.string.ttsinstall))
			.setCancelable(false)

			.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
				    public void onClick(
					    DialogInterface dialog, int id) {
					Intent installIntent = new Intent();
					installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
				    }
				})

			.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,
					    int id) {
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
	// Starts the voice-data check only while downloadtts is set; the outcome arrives in
	// onActivityResult under MY_DATA_CHECK_CODE.
	if (AppConstants.downloadtts) {
	    Intent checkIntent = new Intent();
	    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	    startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
	}
    }

    @Override
    public void onInit(int status) {
	if (AppConstants.SELECTED_INDEX >= 0
		&& AppConstants.SELECTED_INDEX < letters.length) {
	}
    }

    /**
     * Adapter with one cell per word of the current sentence, showing the words in order as grey
     * drop targets.
     */
    public class TargetAdapter extends BaseAdapter {
	Context mContext;

	public TargetAdapter(Context _MyContext) {
	    this.mContext = _MyContext;
	}

	/**
	 * Recomputed from the shared index on every call, so the count follows navigation.
	 */
	public int getCount() {
	    return letters[AppConstants.SELECTED_INDEX].split(" ").length;
	}

	public Object getItem(int position) {
	    return null;
	}

	public long getItemId(int position) {
	    return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
	    View grid;
	    // Only a newly inflated cell gets its text and listener; a recycled convertView is
	    // returned unchanged.
	    if (convertView == null) {
		grid = getLayoutInflater().inflate(R.layout.grid_item_a, null);
		TextView textView = (TextView) grid
			.findViewById(R.id.grid_item_text);

		textView.setTextColor(Color.parseColor("#c0c0c0"));
		textView.setText("" + letters[AppConstants.SELECTED_INDEX]
			.charAt(position));
		// This assignment replaces the character set just above, so the cell shows the whole word
		// at position.
		textView.setText(""
			+ letters[AppConstants.SELECTED_INDEX].split(" ")[position]);
		textView.setOnDragListener(new MyDragListener());
	    } else {
		grid = convertView;
	    }

	    return grid;
	}
    }

    /**
     * Adapter with one draggable cell per word, ordered by the permutation in list.
     */
    public class TileAdapter extends BaseAdapter {
	Context mContext;

	public TileAdapter(Context _MyContext) {
	    mContext = _MyContext;
	    // Reshuffles list whenever the adapter is constructed, so its cells follow that new order.
	    Sentences1.this
		    .getRandomIndex(letters[AppConstants.SELECTED_INDEX]);
	}

	public int getCount() {
	    return letters[AppConstants.SELECTED_INDEX].split(" ").length;
	}

	public Object getItem(int position) {
	    return null;
	}

	public long getItemId(int position) {
	    return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
	    View grid;
	    if (convertView == null) {
		grid = getLayoutInflater().inflate(R.layout.grid_item_b, null);
		TextView textView = (TextView) grid
			.findViewById(R.id.grid_item_text);

		textView.setText(""
			+ letters[AppConstants.SELECTED_INDEX].split(" ")[list
				.get(position)]);

		textView.setOnTouchListener(new MyTouchListener());

	    } else {
		grid = convertView;
	    }

	    return grid;
	}

    }

    /**
     * Releases the previous player before creating a new one, so only one clip plays at a time.
     * With loop true, onCompletion chains the next word of voice.
     */
    public void playSound(String str, boolean loop) {
	// Names shorter than four characters after trimming play nothing.
	if (str.trim().length() >= 4) {
	    try {
		if (mMediaPlayer != null) {
		    mMediaPlayer.stop();
		    mMediaPlayer.release();
		}

	    } catch (Exception e) {
	    }

	    try {
		// Clips are read from the app's assets; a missing file raises IOException, which is
		// printed, and no new clip plays.
		AssetFileDescriptor afd = getAssets().openFd(str);
		// get starting position
		long start = afd.getStartOffset();
		// get the length of data to play
		long length = afd.getLength();
		mMediaPlayer = new MediaPlayer();
		// Only looped calls chain: the completion callback advances voiceIndex and plays the next
		// word.
		if (loop) {
		    mMediaPlayer.setOnCompletionListener(this);
		}
		mMediaPlayer
			.setDataSource(afd.getFileDescriptor(), start, length);
		// The descriptor is closed once setDataSource has taken it, before the synchronous prepare
		// and start.
		afd.close();

		// prepare
		mMediaPlayer.prepare();

		mMediaPlayer.start();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
	    long id) {
	// Plays the tapped cell's text in upper case plus .mp3, so a cell reading cat requests
	// CAT.mp3.
	TextView tv = (TextView) v.findViewById(R.id.grid_item_text);
	if (tv.getText().length() > 0) {
	    playSound(((String) tv.getText()).toUpperCase() + ".mp3", false);
	}
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
	// Example: for this is a book, after book.mp3 finishes voiceIndex becomes 4, equal to
	// voice.length, so the chain stops.
	voiceIndex++;
	if (voiceIndex < voice.length) {
	    playSound(voice[voiceIndex] + ".mp3", true);
	}
    }

    /**
     * QUEUE_FLUSH drops any queued speech; nothing happens until mTts has been created.
     */
    private void playTts(String strText) {
	if (mTts != null) {
	    mTts.speak(strText, TextToSpeech.QUEUE_FLUSH,
		    null);
	}
    }

    // A handler class can be used to automate changing of displayed content
    private Handler handler = new Handler() {

	public void handleMessage(Message msg) // Update ui
	{
	    switch (msg.what) {
	    // Message 0 shows the completion banner and starts its slide-up.
	    case 0:
		img_animation.setVisibility(View.VISIBLE);
		img_animation.startAnimation(animation);
		break;
	    case 1:
		// Message 1 rebuilds both rows from scratch for the current index: a fresh shuffle, len
		// slots in ll1 and len tiles in ll2.
		int len = letters[AppConstants.SELECTED_INDEX].split(" ").length;
		getRandomIndex(letters[AppConstants.SELECTED_INDEX]);

		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

		ll1.removeAllViews();
		ll2.removeAllViews();

		tv1 = new TextView[len];
		tv2 = new TextView[len];

		LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		lastTxtParams.setMargins(10, 0, 10, 0);

		String tagx = (String) ll1.getTag();

		for (int i = 0; i < len; i++) {
		    tv1[i] = new TextView(context);
		    tv2[i] = new TextView(context);

		    tv1[i].setText("abcd");
		    tv1[i].setBackgroundResource(R.drawable.bg_purple111);
		    // Tile i shows word list.get(i), so with list [2,0,3,1] the sentence this is a book
		    // reads a, this, book, is.
		    tv2[i].setText(""
			    + letters[AppConstants.SELECTED_INDEX]
				    .split(" ")[list.get(i)]);
		    tv2[i].setBackgroundResource(R.drawable.bg_purple12);
		    tv1[i].setOnDragListener(new MyDragListener());
		    tv2[i].setOnTouchListener(new MyTouchListener());
		    if (tagx.equals("layout") || tagx.equals("layout-small")) {
			tv1[i].setTextColor(Color.parseColor("#c0c0c0"));
			tv1[i].setBackgroundColor(Color
				.parseColor("#c0c0c0"));
			tv1[i].setTextSize(20);
			tv1[i].setPadding(20, 20, 20, 20);
			tv2[i].setPadding(10, 10, 10, 10);
			tv1[i].setLayoutParams(lastTxtParams);
			tv2[i].setLayoutParams(lastTxtParams);
			tv2[i].setTextAppearance(context,
				R.style.ButtonText);
		    } else {
			tv1[i].setTextColor(Color.parseColor("#c0c0c0"));
			tv2[i].setTextAppearance(context,
				R.style.ButtonMediumText);
			tv1[i].setPadding(30, 20, 30, 20);
			tv2[i].setPadding(10, 10, 10, 10);
			tv1[i].setTextSize(30);
			tv1[i].setLayoutParams(lastTxtParams);
			tv2[i].setLayoutParams(lastTxtParams);
		    }
		    ll1.addView(tv1[i]);
		    ll2.addView(tv2[i]);
		}
	    }
	}
    };


    /**
     * Listener on each empty slot; the dragged tile arrives as the drag's local state set by
     * MyTouchListener.
     */
    class MyDragListener implements View.OnDragListener {
	Drawable enterShape = getResources().getDrawable(
		R.drawable.shape_droptarget);
	Drawable normalShape = getResources().getDrawable(R.drawable.shape);

	@Override
	public boolean onDrag(View v, DragEvent event) {
	    TextView view = (TextView) event.getLocalState();
	    switch (event.getAction()) {
	    case DragEvent.ACTION_DRAG_STARTED:
		// do nothing
		break;
	    case DragEvent.ACTION_DRAG_ENTERED:
		break;
	    // Leaving a slot makes the dragged tile visible in its row again while the drag continues.
	    case DragEvent.ACTION_DRAG_EXITED:
		view.setVisibility(View.VISIBLE);
		break;
	    case DragEvent.ACTION_DROP:
		// Dropped, accept only the next word of the sentence
		TextView target = (TextView) v;
		// Only the next word in order is accepted, on whichever empty slot it is dropped.
		// Duplicate words such as "the" match by text, so either copy fits either position.
		if (target.getCurrentTextColor() != Color.WHITE && (view.getText())
			.equals(String
				.valueOf(letters[AppConstants.SELECTED_INDEX]
					.split(" ")[letterIndex]))) {
		    // White text marks the slot as filled, and the check above uses it to refuse a second
		    // drop onto that slot.
		    target.setTextColor(Color.WHITE);
		    target.setText(view.getText());
		    String tag = (String) ll1.getTag();
		    if (!tag.equals("layout") && !tag.equals("layout-small")) {
			target.setTextAppearance(context,
				R.style.ButtonMediumText);
		    } else {
			target.setTextAppearance(context,
				R.style.ButtonText);
		    }
		    target.setBackgroundColor(Color.parseColor("#6a3ab2"));
		    lastTxtParams.setMargins(0, 0, 0, 0);
		    target.setLayoutParams(lastTxtParams);
		    // Advancing here makes the following drop expect the next word of the sentence.
		    letterIndex++;
		    if (!AppConstants.PHONICS_MUTED)
		    playSound(((String) target.getText())
			    + ".mp3", false);
		    // The used tile stays in its row, showing a tick.
		    view.setText("\u2713");
		} else {
		    // A wrong word or a drop on a filled slot puts the tile back in view.
		    view.setVisibility(View.VISIBLE);
		}
		break;
	    case DragEvent.ACTION_DRAG_ENDED:
		view.setVisibility(View.VISIBLE);
		// Every slot listener receives the end event, so the first to see a full sentence sends
		// message 0 and resets letterIndex, which keeps the others from sending it again; for this
		// is a book, letterIndex reaches 4.
		if (letters[AppConstants.SELECTED_INDEX].split(" ").length == letterIndex) {
		    handler.sendEmptyMessage(0);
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
     * Starts a drag as soon as a tile is pressed, passing the tile as local state and hiding it
     * until the drag listener shows it again; other touch actions are not consumed.
     */
    private final class MyTouchListener implements View.OnTouchListener {
	public boolean onTouch(View view, MotionEvent motionEvent) {
	    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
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
     * Builds list as 0 to n-1 for the n space-separated words of str, then shuffles it; a
     * four-word sentence could give [3,1,0,2].
     */
    public void getRandomIndex(String str) {
	list = new ArrayList<Integer>();
	for (int i = 0; i < str.split(" ").length; i++) {
	    list.add(i);
	}
	Collections.shuffle(list);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
	// After the slide-up, the top margin is cleared and the banner is laid out at its current
	// position with its measured size.
	params.topMargin = 0;
	int left = img_animation.getLeft();
	img_animation.layout(left, img_animation.getTop(), left
		+ img_animation.getMeasuredWidth(), img_animation.getTop()
		+ img_animation.getMeasuredHeight());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Created in onCreate and started by handler message 0.
     */
    TranslateAnimation animation;
    Display display;

}
