/*
 * Runs a sentence-building quiz screen. For the sentence at AppConstants.SELECTED_INDEX it shows
 * the matching picture, lays out that sentence's words as shuffled tiles, and plays the sentence's
 * audio clip from assets. Tapping tiles appends words to a running answer; once the answer has as
 * many words as the sentence, it is compared whole: a match sends the handler a balloon-rise
 * message and plays a random praise clip, and a mismatch beeps and clears. Next and previous move
 * the shared index and rebuild the tiles, and every clip goes through playSound or
 * playSoundEvenIfMuted, which share a single MediaPlayer.
 */
package com.velmedex.preschool3;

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
import android.util.DisplayMetrics;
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
 * The activity is itself the click, TTS-init, item-click, completion, animation and item-selected
 * listener, so one object receives all of these callbacks, and onClick compares the view against
 * the stored fields to tell which one fired.
 */
@SuppressLint("NewApi")
public class Sentences extends SherlockActivity implements View.OnClickListener,TextToSpeech.OnInitListener, AdapterView.OnItemClickListener,MediaPlayer.OnCompletionListener,Animation.AnimationListener,AdapterView.OnItemSelectedListener{
	/**
	 * Request code that pairs the TTS data check started in initialize with its result in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	private ImageButton clear;
	private Context context;
	private TextToSpeech mTts;
	private int voiceIndex;
	private MediaPlayer mMediaPlayer;
	private String[] voice;
	private ImageView next,previous,speaker,imgObject;
	TextView tvSpelling,tv2[];
	LinearLayout ll2,ll3;
	int number1;
	int number2;
	int dp;
	ImageView[] numbersView;
	String[] tokens;
	DisplayMetrics metrics;
	int letterIndex = 0;
	int wordLength = 0;
	/**
	 * Quiz sentences, with words split on single spaces. Each entry also names its audio asset as
	 * the sentence followed by ".mp3", so the text must match the asset file name exactly.
	 */
	String[] letters = 
		{"this is a book","that is a pen","this is a cat","the cat is on the mat",
			"the boy is on the bed","this is an apple","the apple is red","the cat is in the pan",
			"the pig is pink","the dog is brown","the tree is green","the fan is black",
			"the cat is in the bag","the dog is on the bed","the cake is in the box","the duck is in the water",
			"the flower is pink","the fish is in the water","the cub is on the tree","the ball is in water",
			"the cat is on the chair", "the water is in the tub", "the stars are in the sky"};
	/**
	 * Base names of praise clips; one is picked at random and given ".mp3" after a correct answer.
	 */
	String[] praises = { "greatjob","excellent","welldone","verygood","awesome","superduper"};
	
	/**
	 * Pictures parallel to letters: index i illustrates sentence i, so both arrays must keep the
	 * same order and length (23 entries each).
	 */
	int[] images = {R.drawable.book,R.drawable.pen,R.drawable.cat,R.drawable.catonmat,
			R.drawable.bed,R.drawable.apple,R.drawable.apple,R.drawable.catinpan,R.drawable.pig,
			R.drawable.dog1,
			R.drawable.tree,
			R.drawable.fan,R.drawable.catinbag,
			R.drawable.dogonbed,R.drawable.cakeinbox,R.drawable.duckinwater,
			R.drawable.pinkflower,R.drawable.fishinwater,R.drawable.cubintree,R.drawable.ballinwater,
			R.drawable.catonchair, R.drawable.waterintub, R.drawable.starsinsky
		};

	private LinearLayout.LayoutParams params;
	Random rand;
	RefreshHandler refreshHandler;
	TranslateAnimation animation;
	/**
	 * Balloon images; handler message 0 shows one of these eight at random.
	 */
	int[] balloons = new int[]{R.drawable.b1,
			R.drawable.b2,R.drawable.b3,R.drawable.b5,R.drawable.b6,R.drawable.b7,R.drawable.b8,R.drawable.b9};
	private AdView ad;
	private ImageView img_animation;
	private int selectedIndex = 1;
	int maxNum1 = 10;
	int maxNum2 = 10;
	public String spelling = "";
	AnimationSet set;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView, because the layout is inflated with the
		// theme active at that moment.
		setTheme(SampleList.THEME);
		setContentView(R.layout.sentence);
		rand = new Random();
		next = (ImageView)findViewById(R.id.next);
		previous = (ImageView)findViewById(R.id.previous);
		speaker = (ImageView)findViewById(R.id.speaker);
		tvSpelling = (TextView)findViewById(R.id.tv_spelling);
		ll2 = (LinearLayout)findViewById(R.id.llv2);
		ll3 = (LinearLayout)findViewById(R.id.llv3);
		speaker.setOnClickListener(this);
		imgObject = (ImageView)findViewById(R.id.iv_picture);
		imgObject.setOnClickListener(this);
		clear = (ImageButton)findViewById(R.id.clear);
		clear.setOnClickListener(this);
		// The application context is kept for building word tiles and applying text styles later.
		context = getApplicationContext();
		number1 = number2 = 0;
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		speaker.setOnClickListener(this);
		selectedIndex = 1;
		// The sentence index lives in AppConstants rather than in this activity and is reset here,
		// so each new instance starts at the first sentence.
		AppConstants.SELECTED_INDEX = 0;
		ad = (AdView)findViewById(R.id.ad);
		// One of two ad setups is chosen; only the MMEDIA path creates refreshHandler, which is
		// why onResume and onPause check it for null.
		if(AppConstants.MMEDIA)
		{
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}
		else
		{
			AdUtils.initAdMobView(ad);
		}
		AppConstants.SELECTED_INDEX = 0;
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Quiz");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		display = getWindowManager().getDefaultDisplay();
		img_animation = (ImageView)findViewById(R.id.imgBanner);
		// getLayoutParams returns the view's live params object, so onAnimationEnd can change its
		// margin in place.
		params = (LinearLayout.LayoutParams)img_animation.getLayoutParams();
		// Moves the balloon from one full screen height below its laid-out spot up to that spot
		// over 3000 ms.
		animation = new TranslateAnimation(0,0,display.getHeight(),0);
		animation.setDuration(3000);
		animation.setAnimationListener(this);
		img_animation.setOnClickListener(this);
	}

	/**
	 * The items are added without ids, so onOptionsItemSelected tells them apart by their titles
	 * "Share" and "Volume"; the Volume icon reflects the current mute flag.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		if(AppConstants.MUTED)
			menu.add("Volume").setIcon(R.drawable.speaker_mute1)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		else
			menu.add("Volume").setIcon(R.drawable.speaker1)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	/**
	 * Overrides without calling super, so nothing, not even view state, is written to the bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	/**
	 * Choosing a quiz entry restarts at its first sentence and rebuilds the tiles.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		AppConstants.SELECTED_QUIZ = position;
		AppConstants.SELECTED_INDEX = 0;
		handleNext();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home)
		{
			Intent i  = new Intent(this,KidsSpellerHome.class);
			startActivity(i);
		}
		else if(((String)item.getTitle()).equals("Share"))
		{
			// create the send intent
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			if(shareIntent != null)
			{
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
			}
		}
		else if(((String)item.getTitle()).equals("Volume"))
		{
			// Toggles the shared mute flag, which playSound checks on every call, and swaps the
			// icon to match.
			if(AppConstants.MUTED == false)
			{
				AppConstants.MUTED = true;
				item.setIcon(R.drawable.speaker_mute1);
			}
			else
			{
				AppConstants.MUTED = false;
				item.setIcon(R.drawable.speaker1);
			}
		}
		return true;
	}

	/**
	 * The picture is set for the current index before handleNext rebuilds the tiles; handleNext
	 * also plays the sentence clip on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(images.length>1)
		{
			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
			imgObject.setVisibility(View.VISIBLE);
		}
		     else
		    	 imgObject.setVisibility(View.GONE);
		metrics = getResources().getDisplayMetrics();
		handleNext();
		clkCount = 0;
		if (refreshHandler != null)
			refreshHandler.onResume();
	}
	int clkCount;
	
	/**
	 * Shuts down speech and releases the player. The mMediaPlayer field keeps pointing at the
	 * released player, and the next playSound absorbs the resulting stop or release exception in
	 * its catch.
	 */
	public void onPause() {
		super.onPause();
		if (refreshHandler != null)
			refreshHandler.onPause();
		if (mTts != null) {
			mTts.shutdown();
		}
		try
		{
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		}
		catch(Exception e)
		{}
	}
	
	@Override
	public void onClick(View view) 
	{
		if(view == next)
		{
			tvSpelling.setText("");
			spelling = "";
			// The index is raised before handleNext runs. handleNext hides next at the last
			// sentence, so the button cannot push the index past letters.length - 1.
			AppConstants.SELECTED_INDEX++;
			handleNext();		
		}
		else if(view == previous)
		{
			letterIndex = 0;
			spelling = "";
			tvSpelling.setText("");
			// The index only drops while above zero; reaching zero hides previous, and next is
			// shown again because moving back always leaves a later sentence.
			if(AppConstants.SELECTED_INDEX > 0)
			{
				AppConstants.SELECTED_INDEX--;
				if(AppConstants.SELECTED_INDEX == 0)
					previous.setVisibility(View.GONE);
				if(!next.isShown())
					next.setVisibility(View.VISIBLE);
			}
			if(images.length>1)
			{
				imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
				imgObject.setVisibility(View.VISIBLE);
			}
			     else
			    	 imgObject.setVisibility(View.GONE);
			// Same rebuild steps as handleNext: count the words, reshuffle list, and make one tile
			// per word in shuffled order.
			int len = (letters[AppConstants.SELECTED_INDEX].split(" ")).length;
			getRandomIndex(len);
			ll2.removeAllViews();
			tv2 = new TextView[len];
			LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lastTxtParams.setMargins(20, 0, 20, 20);
			String tag = (String) ll2.getTag();
			for (int i = 0; i < len; i++) {
				// getRandomIndex fills list with exactly len entries, so this check always passes.
				if(i<list.size()){
				tv2[i] = new TextView(context);
				tv2[i].setText(""
						+ (letters[AppConstants.SELECTED_INDEX].split(" "))[list.get(i)]);
				tv2[i].setBackgroundResource(R.drawable.bg_purple12);
				tv2[i].setOnTouchListener(new MyTouchListener());
				// Relies on llv2 having a String tag in its layout; the "layout" and
				// "layout-small" variants get the smaller text style and padding.
				if (tag.equals("layout") || tag.equals("layout-small")) {
					tv2[i].setPadding(20, 10, 20, 10);
					tv2[i].setLayoutParams(lastTxtParams);
					tv2[i].setTextAppearance(context, R.style.ButtonText);
				} else {
					tv2[i].setTextAppearance(context, R.style.ButtonMediumText);
					tv2[i].setPadding(40, 10, 40, 10);
					tv2[i].setLayoutParams(lastTxtParams);
				}
				ll2.addView(tv2[i]);
			}
			}
			playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3",false);
			img_animation.setVisibility(View.GONE);
		}
		else if(view == clear)
		{
			tvSpelling.setText("");
			spelling = "";
		}
		else if(view == imgObject)
		{
			playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3",false);
		}
		else if(view == img_animation)
		{
			img_animation.setVisibility(View.GONE);
			// Tapping the balloon hides it and plays the pop clip.
			playSound("baloon.mp3",false);		}
		else if(view == speaker)
		{
			// Plays the sentence even when muted, because the speaker is an explicit request to
			// hear it.
			playSoundEvenIfMuted(letters[AppConstants.SELECTED_INDEX] + ".mp3",false);
			
		}		
	}
	/**
	 * Resets the answer and letter counter, updates the navigation arrows, then replaces every
	 * tile in ll2 with fresh tiles for the sentence at the current index.
	 */
	private void handleNext() {
		letterIndex = 0;
		tvSpelling.setText("");
		spelling = "";
		// Previous is shown for any index above zero, and next is hidden at the last sentence.
		if(AppConstants.SELECTED_INDEX > 0)
		{
			if(!previous.isShown())
				previous.setVisibility(View.VISIBLE);
			if(AppConstants.SELECTED_INDEX == letters.length-1)
				next.setVisibility(View.GONE);
		}
		if(images.length>1)
		{
			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
			imgObject.setVisibility(View.VISIBLE);
		}
		     else
		    	 imgObject.setVisibility(View.GONE);
		int len = (letters[AppConstants.SELECTED_INDEX].split(" ")).length;
		// Must run before the tile loop, which reads list.get(i) for every i below len.
		getRandomIndex(len);
		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
		ll2.removeAllViews();
		tv2 = new TextView[len];
		LinearLayout.LayoutParams lastTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lastTxtParams.setMargins(20, 0, 20, 20);
		// For "this is a book", len is 4 and list might be [2,0,3,1], giving tiles "a", "this",
		// "book", "is".
		String tag = (String) ll2.getTag();		for (int i = 0; i < len; i++) {
			tv2[i] = new TextView(context);
			tv2[i].setText(""
					+ (letters[AppConstants.SELECTED_INDEX].split(" "))[list.get(i)]);
			tv2[i].setBackgroundResource(R.drawable.bg_purple12);
			tv2[i].setOnTouchListener(new MyTouchListener());
			if (tag.equals("layout") || tag.equals("layout-small")) {
				tv2[i].setPadding(20, 10, 20, 10);
				tv2[i].setLayoutParams(lastTxtParams);
				tv2[i].setTextAppearance(context, R.style.ButtonText);
			} else {
				tv2[i].setTextAppearance(context, R.style.ButtonMediumText);
				tv2[i].setPadding(40, 10, 40, 10);
				tv2[i].setLayoutParams(lastTxtParams);
			}
			ll2.addView(tv2[i]);
		}
		playSound(letters[AppConstants.SELECTED_INDEX] + ".mp3",false);
		img_animation.setVisibility(View.GONE);	
	}

	/**
	 * Message 0 picks a random balloon image and starts the rise animation on it. Message 1 plays
	 * the clip named by its obj.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case 0:
					img_animation.setImageResource(balloons[rand.nextInt(balloons.length)]);
					img_animation.setVisibility(View.VISIBLE);
					// The same TranslateAnimation object is restarted for every balloon, so each
					// one rises from the bottom.
					img_animation.startAnimation(animation);	
				break;
				case 1:
					playSound((String) msg.obj, false);
				break;
			} 
		}
	};
	/**
	 * When voice data is present, speech is created with this activity as its init listener;
	 * otherwise a dialog asks whether to install the data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == MY_DATA_CHECK_CODE)
		{
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
			{
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(
						getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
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
										// Declining clears downloadtts, so later calls to
										// initialize skip the data check.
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
	/**
	 * Starts the voice-data check only while downloadtts is set, and the result comes back with
	 * MY_DATA_CHECK_CODE.
	 */
	protected void initialize() {
		if (AppConstants.downloadtts) {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	public void onInit(int status) {
		if(AppConstants.SELECTED_INDEX >= 0 && AppConstants.SELECTED_INDEX < letters.length)
		{
			
		}
	}
	/**
	 * Each ACTION_DOWN on a word tile adds that word to the answer. Tiles are not removed, so the
	 * same word can be tapped more than once.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
		  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// Words are joined by single spaces with no leading space, so the answer can be
			// compared directly with the sentence string.
			if(spelling.length() == 0)
				spelling = spelling + ((TextView)view).getText();
			else
				spelling = spelling + " " + ((TextView)view).getText();
			
			tvSpelling.setText(spelling);
			// The check waits for the word counts to match. For "the pig is pink", three taps do
			// nothing, and on the fourth "the pig is pink" succeeds while "pig the is pink" beeps
			// and clears.
			if( (letters[AppConstants.SELECTED_INDEX].split(" ")).length == spelling.split(" ").length)
			{
				// On success, tvSpelling keeps the finished sentence while the balloon rises and a
				// praise clip plays; only the internal answer is reset.
				if(letters[AppConstants.SELECTED_INDEX].equals(spelling))
				{
					handler.sendEmptyMessage(0);
					playSound(praises[rand.nextInt(praises.length)] +".mp3",false);
					spelling = "";
					letterIndex = 0;
				}
				else
				{
					playSound("beep4.mp3",false);
					tvSpelling.setText("");
					spelling = "";
				}
			}
			// Returning true for ACTION_DOWN consumes the touch; other actions return false.
			return true;
		  } else {
		    return false;
		  }
		}
	}

	

	/**
	 * Plays the upper-cased cell text as a clip name, for example "a" becomes "A.mp3"; empty cells
	 * are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView tv = (TextView)view.findViewById(R.id.grid_item_text);
		if(tv.getText().length()>0)
		playSound(((String)tv.getText()).toUpperCase()+".mp3",false );
	}
	/**
	 * Returns without sound when muted or when the trimmed name is under four characters.
	 * Otherwise it stops and releases any previous player so that only one clip plays at a time,
	 * then opens the asset and plays it.
	 */
	public void playSound(String sound,boolean loop) {
		if(AppConstants.MUTED) return;
		if(sound.trim().length() < 4)
		{
			return;
		}
		try
		{
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		}
		catch(Exception e)
		{}

		try {
			// openFd throws IOException for a missing asset, which is printed and leaves no clip
			// playing.
			AssetFileDescriptor descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long length = descriptor.getLength();
			mMediaPlayer = new MediaPlayer();
			// Only looping calls get a completion listener, and onCompletion does nothing; every
			// call shown here passes false.
			if(loop)
				mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					length);
			descriptor.close();
			// prepare is synchronous, so start can follow right away.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same steps as playSound without the mute check.
	 */
	public void playSoundEvenIfMuted(String sound,boolean loop) {
		if(sound.trim().length() < 4)
		{
			return;
		}
		try
		{
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		}
		catch(Exception e)
		{}
		try {
			AssetFileDescriptor descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long length = descriptor.getLength();
			mMediaPlayer = new MediaPlayer();
			if(loop)
				mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					length);
			descriptor.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Shuffled word order: entry i is the index in the sentence of the word shown on tile i.
	 * getRandomIndex must refill it whenever the sentence changes.
	 */
	List<Integer> list;
	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	/**
	 * Speaks only once speech has been created in onActivityResult; otherwise the call does
	 * nothing.
	 */
	private void playTts(String text) {
		if (mTts != null) {

			mTts.speak(text, TextToSpeech.QUEUE_FLUSH // flushes pending speech
					, null);
		}
	}

	/**
	 * One grid cell per character of the current sentence, spaces included, each a grey drop
	 * target for a dragged letter.
	 */
	public class TargetAdapter extends BaseAdapter {
		Context mContext;

		public TargetAdapter(Context _MyContext) {
			this.mContext = _MyContext;
		}

		public int getCount() {
			return letters[AppConstants.SELECTED_INDEX].length();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int pos, View v, ViewGroup vg) {
			View gridCell = v;

			// Text and the drag listener are set only on newly inflated cells; a recycled view is
			// returned unchanged.
			if (v == null) {
				gridCell = getLayoutInflater().inflate(
						R.layout.grid_item_a, null);
				TextView tv = (TextView) gridCell
						.findViewById(R.id.grid_item_text);
				tv.setTextColor(Color.parseColor("#c0c0c0"));
				tv.setText(""+letters[AppConstants.SELECTED_INDEX].charAt(pos));
				tv.setOnDragListener(new MyDragListener());
			} else {
				gridCell = v;
			}
			return gridCell;
		}
	}

	/**
	 * One grid cell per word, shown in list order, each using the same tap handling as the tiles
	 * in ll2.
	 */
	public class TileAdapter extends BaseAdapter {
		Context mContext;

		public TileAdapter(Context _MyContext) {
			this.mContext = _MyContext;
			// Fills list in the constructor so getView can read list.get(pos) for every position
			// up to getCount.
			getRandomIndex((letters[AppConstants.SELECTED_INDEX].split(" ")).length);
		}

		public int getCount() {
			return (letters[AppConstants.SELECTED_INDEX].split(" ")).length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int pos, View v, ViewGroup vg) {
			View gridCell = v;

			if (v == null) {
				gridCell = getLayoutInflater().inflate(
						R.layout.grid_item_b, null);
				TextView tv = (TextView) gridCell
						.findViewById(R.id.grid_item_text);
				tv.setText(""
						+ (letters[AppConstants.SELECTED_INDEX].split(" "))[list
								.get(pos)]);
				tv.setOnTouchListener(new MyTouchListener());
			} else {
				gridCell = v;
			}
			return gridCell;
		}
	}

	/**
	 * Builds the indices 0 to len-1, shuffles them, and then makes sure index 0 is not first. It
	 * reads position 1, so len must be at least 2; every sentence has at least three words.
	 */
	public void getRandomIndex(int len) {
		list = new ArrayList<Integer>();
		for (int i = 0; i < len; i++) {
			list.add(i);
		}
		// For example, a shuffle of [0,2,3,1] becomes [2,0,3,1] after the swap below, while
		// [3,0,1,2] is kept as is.
		Collections.shuffle(list);
		// keep the first word from staying in first place
		if(list.get(0) == 0)
		{
			list.set(0, list.get(1));
			list.set(1, 0);
		}
	}

	/**
	 * Sets the top margin to zero and lays the balloon out again at its current left and top with
	 * its measured size, so it stays where the rise ended.
	 */
	@Override
	public void onAnimationEnd(Animation anim) {
		params.topMargin = 0;
		int left = img_animation.getLeft();
		img_animation.layout(left, img_animation.getTop(), left + img_animation.getMeasuredWidth(), img_animation.getTop() + img_animation.getMeasuredHeight());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	Display display;
	
	/**
	 * Letter drops are accepted in strict order through letterIndex, which counts characters of
	 * the sentence and is shared with the tile handlers.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			TextView view = (TextView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				// accept the dropped letter only if it is the next one expected
				TextView dropTxt = (TextView) v;
				// A drop counts only if the letter matches this cell, the cell is not yet filled
				// (white), and it equals the character at letterIndex. For "this is a book" the
				// first drop must be 't'; dropping 'h' first is refused.
				if(view.getText().equals(dropTxt.getText()) && dropTxt.getCurrentTextColor() != Color.WHITE && view.getText().equals(String.valueOf(letters[AppConstants.SELECTED_INDEX].charAt(letterIndex))))
				{
					dropTxt.setTextColor(Color.WHITE);
					dropTxt.setText(view.getText());
					String tag = (String) ll2.getTag();
					if (tag.equals("layout") || tag.equals("layout-small")) {
						dropTxt.setTextAppearance(context, R.style.ButtonText);
					} else {
						dropTxt.setTextAppearance(context, R.style.ButtonMediumText);
					}
					dropTxt.setBackgroundResource(R.drawable.bg_purple12);
					// Advancing here sets which character the next drop must match.
					letterIndex++;
					if(!AppConstants.PHONICS_MUTED)
						playSound(letters[AppConstants.SELECTED_INDEX]+".mp3",false);
					// The dragged source is emptied, so the same letter cannot be used again.
					view.setText("");
				}
				else 
				{
					// A refused drop shows the dragged view again.
					view.setVisibility(View.VISIBLE);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// When letterIndex equals the sentence length, the balloon rises, message 1
				// replays the sentence after 2000 ms, and the counter goes back to zero.
				view.setVisibility(View.VISIBLE);
				// When letterIndex reaches the sentence's character count (spaces included), a
				// drag end shows the balloon, message 1 replays the sentence 2000 ms later, and the
				// counter is reset for another round.
				if(letters[AppConstants.SELECTED_INDEX].length() == letterIndex)
				{
					handler.sendEmptyMessage(0);
					handler.sendMessageDelayed(handler.obtainMessage(1,
							letters[AppConstants.SELECTED_INDEX]+".mp3"), 2000);
					letterIndex = 0;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// A drag leaving this cell shows the dragged view again.
				view.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return true;
		}
	}
	
	@Override
	
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
