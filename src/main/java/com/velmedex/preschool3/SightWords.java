/*
 * Runs a sight-word spelling game for the word at the shared index AppConstants.SELECTED_INDEX,
 * shown in capitals and lower case. The upper grid holds one grey slot per letter, and the lower
 * grid holds the same letters as shuffled tiles. A tile drag starts in MyTouchListener and is
 * judged by the MyDragListener on each slot, which accepts only the next letter in order and
 * tracks progress in letterIndex. When letterIndex reaches the word length, the handler shows a
 * sliding banner and later plays the word's clip. Next and previous move the shared index, rebuild
 * both adapters and play the new word's clip from assets through playSound unless sounds are
 * muted.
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
 * The activity is itself the click, animation, TTS-init and media listener, so each callback below
 * branches on which view or event reached it.
 */
@SuppressLint("NewApi")
public class SightWords extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener {

	/**
	 * Request code that ties the TTS data check started in initialize to its answer in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	private TextToSpeech mTts;
	int clkCount;
	Display display;
	int dp;
	private MediaPlayer mMediaPlayer;
	private TargetAdapter gridAdapter1;
	private TileAdapter gridAdapter2;
	List<Integer> list;
	/**
	 * letterIndex is the position in the current word of the letter the next accepted drop must
	 * supply; it returns to 0 on a word change, on resume and after a completed word.
	 */
	int letterIndex = 0, wordLength = 0;
	String[] tokens;
	private ImageView next, previous, speaker;
	private AdView ad;
	/**
	 * Uppercase words drawn on slots and tiles; each entry must have the same length as the entry
	 * at the same index in lettersVoice, since the adapters count cells by lettersVoice but read
	 * characters from letters.
	 */
	String[] letters = { "AND", "AT", "BE", "FOR", "HAD", "HE", "HIS", "IN",
			"IS", "IT", "OF", "ON", "THAT", "THE", "TO", "WAS", "WITH", "YOU",

			"MOM", "DAD", "MY", "LOOK", "WILL", "LIKE", "ARE", "THE", "NOT",
			"HAVE", "ALL", "SHE", "WHAT", "ABOUT", "YOUR", "PEOPLE", "WHICH",
			"DO", "BEEN", "WHO", "TWO", "MAY", "FIRST", "NEW", "WAY", "EACH",
			"THROUGH", "GET", "SUCH", "EVEN", "TOO", "LONG", "ANY", "USED", "GREAT", "SAME",

			"CAT", "DOG", "SEE", "CAN", "SAW", "GO", "FROM", "THIS", "BUT",
			"WHEN", "AN", "UP", "OUT", "THEM", "OTHER", "THEN", "MANY",
			"COULD", "HAS", "ONLY", "MOST", "VERY", "ALSO", "CALL", "DID",
			"BECAUSE", "WHERE", "MUCH", "OUR", "ME", "YEAR", "THINGS",
			"WELL", "CAME", "COME", "BOY", "GIRL",

			"AS", "SAID", "AM", "WE", "BY", "WERE", "ONE", "THEIR", "THERE",
			"HER", "WOULD", "SOME", "IF", "MORE", "INTO", "SO", "THESE",
			"TIME", "NO", "HIM", "THAN", "HOW", "ITS", "MADE", "OVER", "DOWN",
			"MAKE", "NOW", "AFTER", "WATER", "JUST", "KNOW", "LITTLE", "BACK",
			"MUST", "BEFORE", "GOOD", "DAY", "USE", "WORK", "ANOTHER",
			"AROUND", "MAN", "RIGHT", "SHOULD", "SMALL" };

	/**
	 * Lowercase forms used for the second label, for TTS and as asset clip names; for example,
	 * index 1 gives "at.mp3".
	 */
	String[] lettersVoice = {"and", "at", "be", "for", "had", "he", "his", "in",
			 "is", "it", "of", "on", "that", "the", "to", "was", "with", "you",

			 "mom", "dad", "my", "look", "will", "like", "are", "the", "not",
			 "have", "all", "she", "what", "about", "your", "people", "which",
			 "do", "been", "who", "two", "may", "first", "new", "way", "each",
			 "through", "get", "such", "even", "too", "long", "any", "used", "great", "same",

			 "cat", "dog", "see", "can", "saw", "go", "from", "this", "but",
			 "when", "an", "up", "out", "them", "other", "then", "many",
			 "could", "has", "only", "most", "very", "also", "call", "did",
			 "because", "where", "much", "our", "me", "year", "things",
			 "well", "came", "come", "boy", "girl",

			 "as", "said", "am", "we", "by", "were", "one", "their", "there",
			 "her", "would", "some", "if", "more", "into", "so", "these",
			 "time", "no", "him", "than", "how", "its", "made", "over", "down",
			 "make", "now", "after", "water", "just", "know", "little", "back",
			 "must", "before", "good", "day", "use", "work", "another",
			 "around", "man", "right", "should", "small" };

	private int selectedIndex = 1;
	ImageView[] numbersView;
	int number1, number2;
	TextView tv_number1, tv_number2;
	int maxNum1 = 10, maxNum2 = 10;
	RefreshHandler refreshHandler;
	private Context context;
	private GridView gridView1, gridView2;
	private ImageView img_animation;
	private TranslateAnimation animation;
	/**
	 * Layout params of the banner, kept so onAnimationEnd can reset its top margin.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Message 0 reveals the banner and starts its slide-in; it is sent when a word is fully
	 * spelled. Message 1 plays the clip named by its obj.
	 */
	private Handler handler = new Handler() {
		// Handler() with no looper binds to the creating thread; the field is set while the
		// activity is built on the main thread, so both cases run on the UI thread and may touch
		// views.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(SampleList.THEME);
		setContentView(R.layout.addition);

		
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		// The speaker icon mirrors the static mute flag, which any screen reading AppConstants
		// shares.
		if (AppConstants.PHONICS_MUTED) {
			speaker.setImageResource(R.drawable.speaker_mute1); }
		else {
			speaker.setImageResource(R.drawable.speaker1);
		}

		tv_number1 = (TextView) findViewById(R.id.tv_number1);
		tv_number1.setOnClickListener(this);
		tv_number2 = (TextView) findViewById(R.id.tv_number2);
		tv_number2.setOnClickListener(this);

		context = getApplicationContext();
		number1 = 0;
		number2 = 0;

		next.setOnClickListener(this);
		previous.setOnClickListener(this);
	
		selectedIndex = 1;
		ad = (AdView) findViewById(R.id.ad);
		// With MMEDIA set, a RefreshHandler is built for the AdUtils ad view and onResume and
		// onPause forward to it; otherwise refreshHandler stays null and those calls are skipped.
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);

			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			AdUtils.initAdMobView(ad);
		}
		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);

		
		// Each creation starts at the first word; the index is static, so next, previous, the
		// adapters and onInit all read the same value.
		AppConstants.SELECTED_INDEX = 0;

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Sight Words - 1");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		display = getWindowManager().getDefaultDisplay();

		img_animation = (ImageView) findViewById(R.id.imgBanner);
		params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();
		// Starts the banner one display height below its laid-out spot and slides it up over 3000
		// ms; the listener lets onAnimationEnd fix its final layout.
		animation = new TranslateAnimation(0, 0, display.getHeight(), 0);
		animation.setDuration(3000);
		animation.setAnimationListener(this);
		img_animation.setOnClickListener(this);
		// The first word's clip plays at start unless sounds are muted.
		if(!AppConstants.PHONICS_MUTED) {
		playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title "Share" is also the key that onOptionsItemSelected matches, so the two strings
		// must stay equal.
		menu.add("Share")
				.setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;

	}

	/**
	 * Nothing is written to the bundle and super is not called, so the framework saves no view
	 * state for this screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home icon opens KidsSpellerHome as a new activity.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {

			// Plain-text share with the app name as subject and share_msg as body, offered through
			// a chooser.
			Intent i = new Intent(Intent.ACTION_SEND);

			if (i != null) {

				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_msg));

				startActivity(Intent.createChooser(i, getResources().getString(
						R.string.app_name)));
			}
		}
		return true;
	}

	public void onResume() {
		super.onResume();
		display = getWindowManager().getDefaultDisplay();
		tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
		tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);

		// Fresh adapters each resume pick up the current word and reshuffle the tiles.
		// The rebuilt targets are empty, so spelling starts again at the first letter.
		letterIndex = 0;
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

	@Override
	public void onPause() {
		super.onPause();

		// TTS and the media player are released on pause; mMediaPlayer keeps its reference, and
		// the next playSound stops and releases it again inside a try that ignores exceptions.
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
		if (refreshHandler != null) {
			refreshHandler.onPause();
		}

	}

	public void onClick(View v) {
		// At the last word the index stays put and next is hidden; previous is shown once the
		// index leaves 0. Example: from index 0, next gives index 1 and reveals previous.
		if (v == next) {
			letterIndex = 0;
			if (AppConstants.SELECTED_INDEX < letters.length - 1) {
				AppConstants.SELECTED_INDEX += 1;
				if (!previous.isShown()) {
					previous.setVisibility(View.VISIBLE);
				}
				if (AppConstants.SELECTED_INDEX == (letters.length - 1)) {
					next.setVisibility(View.GONE);
				}

			}
			tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
			tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
			// New adapters rebuild the slots and reshuffle the tiles for the new word; the banner
			// from a finished word is hidden.
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			if(!AppConstants.PHONICS_MUTED) {
				playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3",
					false);
			}
			img_animation.setVisibility(View.GONE);
		} else if (v == previous) {
			letterIndex = 0;
			if (AppConstants.SELECTED_INDEX > 0) {
				AppConstants.SELECTED_INDEX -= 1;
				if (!next.isShown()) {
					next.setVisibility(View.VISIBLE);
				}
				if (AppConstants.SELECTED_INDEX == 0) {
					previous.setVisibility(View.GONE);
				}
			}
			tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
			tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			if(!AppConstants.PHONICS_MUTED) {
				playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3",
					false);
			}
			img_animation.setVisibility(View.GONE);
		} else if (v == tv_number1 || v == tv_number2) {
			if(!AppConstants.PHONICS_MUTED) {
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
			}
		} else if(v == img_animation) {
			img_animation.setVisibility(View.GONE);
			playSound("baloon.mp3",
					false);
		} else if(v == speaker) {
			if(AppConstants.PHONICS_MUTED) {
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

	/**
	 * Answer to the TTS data check: with voice data, a US-English engine is created and onInit
	 * speaks the current word; without it, a dialog offers to install data, and No clears
	 * downloadtts so initialize skips the check afterwards.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);

			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall))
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
									public void onClick(
											DialogInterface dialog, int id) {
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
	 * Starts the TTS data check only while downloadtts is set; the result arrives in
	 * onActivityResult under MY_DATA_CHECK_CODE.
	 */
	protected void initialize() {
		if (AppConstants.downloadtts) {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}

	}

	/**
	 * Upper grid with one slot per letter of the current word, showing the letter in grey; each
	 * slot carries a MyDragListener so it can receive tiles.
	 */
	public class TargetAdapter extends BaseAdapter {
		Context mContext;

		public TargetAdapter(Context context) {
			mContext = context;

		}

		public int getCount() {
			// Read on every call, so the count follows SELECTED_INDEX; for example, "WITH" gives
			// four slots.
			return lettersVoice[AppConstants.SELECTED_INDEX].length();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;

			// Only a freshly inflated view is filled and given a drag listener; a recycled
			// convertView is returned as it is.
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.grid_item_a, null);
				TextView tv = (TextView) v.findViewById(R.id.grid_item_text);
				tv.setTextColor(Color.parseColor("#c0c0c0"));
					tv.setText(""
							+ letters[AppConstants.SELECTED_INDEX]
									.charAt(position));
					tv.setOnDragListener(new MyDragListener());
				
			} else {
				v = convertView;
			}

			return v;
		}
	}

	/**
	 * Lower grid of draggable letter tiles; the constructor shuffles the order into list before
	 * any getView call reads it.
	 */
	public class TileAdapter extends BaseAdapter {
		Context mContext;

		public TileAdapter(Context context) {
			mContext = context;
			getRandomIndex(lettersVoice[AppConstants.SELECTED_INDEX]);

		}

		public int getCount() {
			return lettersVoice[AppConstants.SELECTED_INDEX].length();

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;

			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.grid_item_b, null);
				TextView tv = (TextView) v.findViewById(R.id.grid_item_text);
				// letters are shown in the shuffled order from getRandomIndex
				tv.setText(""
						+ letters[AppConstants.SELECTED_INDEX].charAt(list
								.get(position)));
				// A touch starts the drag, with the tile itself as the drag's local state.
				tv.setOnTouchListener(new MyTouchListener());

			} else {
				v = convertView;
			}

			return v;
		}
	}

	/**
	 * Speaks the current lowercase word once the engine is ready, and only while the static index
	 * lies inside the array.
	 */
	public void onInit(int status) {
		if (AppConstants.SELECTED_INDEX >= 0
				&& AppConstants.SELECTED_INDEX < letters.length) {

			mTts.speak(lettersVoice[AppConstants.SELECTED_INDEX],
					TextToSpeech.QUEUE_FLUSH, null);

		}

	}

	/**
	 * Grid clicks do nothing; spelling works only by dragging.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private final class MyTouchListener implements View.OnTouchListener {

		/**
		 * On touch-down, starts a drag with empty clip data and the tile as local state, then
		 * hides the tile so only its shadow moves; any other action is not consumed.
		 */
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
	 * One instance per slot; every slot with a listener receives each event of a drag, so the
	 * branches below can run once per slot.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// The local state is the tile that MyTouchListener passed to startDrag.
			TextView dragView = (TextView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				break;
			// Leaving any slot makes the tile visible again while the drag goes on.
			case DragEvent.ACTION_DRAG_EXITED:
				dragView.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DROP:
				// Example with "AT": at letterIndex 0, tile A on slot A passes all three tests and
				// letterIndex becomes 1, while tile T on slot A fails the first test and
				// reappears. The test compares letters, not slot positions, so in "PEOPLE" a P
				// tile may fill either P slot that is still grey.
				TextView target = (TextView) v;

				// only the next letter of the word, dropped on its own slot, is accepted
				if (!dragView.getText().equals(target.getText())
						|| target.getCurrentTextColor() == Color.WHITE
						|| !dragView.getText().equals(
								String.valueOf(letters[AppConstants.SELECTED_INDEX]
										.charAt(letterIndex)))) {
					
					dragView.setVisibility(View.VISIBLE);

				} else {
					// White text marks the slot as filled, which the white test above uses to
					// refuse a second drop on it.
					target.setTextColor(Color.WHITE);
					target.setText(dragView.getText());
					// The grid's tag selects the text style for the layout in use: ButtonText for
					// "layout" and "layout-small", ButtonMediumText otherwise.
					final String tag = (String)gridView1.getTag();
					if(tag.equals("layout") || tag.equals("layout-small")) {
						target.setTextAppearance(context ,
							R.style.ButtonText);
					} else {
						target.setTextAppearance(context ,
								R.style.ButtonMediumText);
					}
					target.setBackgroundResource(R.drawable.bg_purple12);

					letterIndex++;
					if(!AppConstants.PHONICS_MUTED) {
					// The letter's clip is named from the slot text in capitals; for example,
					// "A.mp3".
					playSound(target.getText() + ".mp3", false);
					}
					// Emptying the tile's text means it can never match a slot again, so each tile
					// is used once.
					dragView.setText("");

				}

				break;
			// ACTION_DRAG_ENDED reaches every slot's listener. The first one to see a complete
			// word resets letterIndex to 0, so the others skip the block and the banner and clip
			// fire once. For example, with "AT", letterIndex 2 equals the length 2.
			case DragEvent.ACTION_DRAG_ENDED:
				dragView.setVisibility(View.VISIBLE);
				// whole word spelled: show the banner and say the word
				if (lettersVoice[AppConstants.SELECTED_INDEX].length() == letterIndex) {
					// The banner starts at once; message 1 says the word 2000 ms later.
					handler.sendEmptyMessage(0);
					
					if(!AppConstants.PHONICS_MUTED) {
						handler.sendMessageDelayed(handler.obtainMessage(1,
								lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3"), 2000);
					}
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
	 * Plays an asset clip and replaces any current one; names shorter than four characters after
	 * trimming are ignored. The descriptor's start offset and length are passed because the asset
	 * sits inside the packaged file. A missing asset raises IOException, which is printed, and no
	 * sound plays.
	 */
	public void playSound(String file, boolean loop) {
		if (file.trim().length() >= 4) {
			try {
				// release the previous player before playing the next sound
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (Exception e) {
			}
			try {
				AssetFileDescriptor descriptor;
				descriptor = getAssets().openFd(file);
				long start = descriptor.getStartOffset();
				long length = descriptor.getLength();

				mMediaPlayer = new MediaPlayer();
				// A completion listener is set only when looping; every call shown passes false.
				if (loop)
					mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),
						start, length);
				descriptor.close();
				mMediaPlayer.prepare();
				mMediaPlayer.start();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Empty; playSound registers it only when asked to loop.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		
	}

	/**
	 * Speaks text only once an engine exists from onActivityResult, dropping any speech already
	 * queued.
	 */
	private void playTts(String introStr) {
		if (mTts != null)
			mTts.speak(introStr, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Fills list with a random permutation of 0 to length minus 1; for "CAT", a shuffle of [0, 1,
	 * 2] to [2, 0, 1] lays the tiles out as T, C, A.
	 */
	public void getRandomIndex(String str) {
		list = new ArrayList<Integer>();
		for (int i = 0; i < str.length(); i++) {
			list.add(i);
		}
		Collections.shuffle(list);
	}

	/**
	 * Zeroes the top margin in the shared params object and lays the banner out again at its
	 * current left and top with its measured size, so it stays where the slide ended.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		params.topMargin = 0;
		int l = img_animation.getLeft();
		img_animation.layout(l, img_animation.getTop(), l
				+ img_animation.getMeasuredWidth(), img_animation.getTop()
				+ img_animation.getMeasuredHeight());
	}

	/**
	 * Nothing happens on repeat or start; only the end of the slide needs handling.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
