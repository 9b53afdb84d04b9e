/*
 * Runs a spelling game for short words, one word at a time, chosen by the shared index
 * AppConstants.SELECTED_INDEX. For the current word it shows a picture, a grid of grey target
 * letters and a grid of the same letters in shuffled order as draggable tiles. A tile dropped on a
 * target is accepted only if it matches that target and is also the next letter of the word; each
 * accepted letter can play its letter sound. Once every letter is placed, a banner slides up and
 * the word's sound plays after a delay. Next and previous change the shared index, rebuild both
 * grids and play the new word, while letterIndex tracks spelling progress for the drop handler,
 * the grid rebuilds and navigation alike.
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

@SuppressLint("NewApi")
public class Speller1 extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener, AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener, Animation.AnimationListener {
	private ImageView speaker;
	private ImageView imgObject;
	private Context context;
	private TextToSpeech mTts;
	private static final int MY_DATA_CHECK_CODE = 1;

	int wordLength = 0;
	private GridView gridView1;
	private GridView gridView2;

	String tokens[];
	private ImageView previous;
	private ImageView next;

	private TargetAdapter gridAdapter1;
	private TileAdapter gridAdapter2;

	private AdView ad;
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Position in the current word of the next letter a drop must supply; reset to 0 whenever the
	 * grids are rebuilt or the word is completed.
	 */
	int letterIndex = 0;

	int clkCount;
	int number1;
	int number2;

	ImageView[] numbersView;

	Display display;

	AnimationSet set;
	TranslateAnimation animation;
	private LinearLayout.LayoutParams params;

	private ImageView img_animation;
	int dp;

	/**
	 * Starts a drag on touch down and passes the tile itself as local state, so the drop handler
	 * can read its letter and blank it; other touch actions are not consumed.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				// The tile is hidden while dragged; MyDragListener makes it visible again on a
				// rejected drop, on drag exit or when the drag ends.
				view.setVisibility(View.INVISIBLE);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * One instance is attached to each target cell by TargetAdapter, so each cell checks drops
	 * against its own letter.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {

			// Every drag here starts in MyTouchListener, so the local state is always the dragged
			// tile's TextView.
			TextView dragView = (TextView) event.getLocalState();

			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				TextView target = (TextView) v;
				// A drop counts only when the tile's letter matches the target's grey letter and
				// is also the next letter of the word, so letters must be placed in word order.
				// With a repeated letter, such as the two g's in "egg", either matching target
				// that is still empty accepts it.
				if (dragView.getText().equals(target.getText())
						&& target.getCurrentTextColor() != Color.WHITE) {
					// Accept only the next expected letter of the word
					if (dragView.getText().equals(
							String.valueOf(letters[AppConstants.SELECTED_INDEX]
									.charAt(letterIndex)))) {
						// White text marks the cell as filled, and the colour test above then
						// rejects any further drop on it.
						target.setTextColor(Color.WHITE);
						target.setText(dragView.getText());
						// The grid's tag names the layout variant in use, so the layout must give
						// the grid a String tag; the two named variants get ButtonText and any
						// other gets ButtonMediumText.
						String layout = (String) gridView1.getTag();
						if (layout.equals("layout")
								|| layout.equals("layout-small")) {
							target.setTextAppearance(context,
									R.style.ButtonText);
						} else
							target.setTextAppearance(context,
									R.style.ButtonMediumText);
						target.setBackgroundResource(R.drawable.bg_purple12);
						// For "cat", after c and a have been placed letterIndex is 2, and after t
						// it is 3, the word length, which the drag-end branch checks for
						// completion.
						letterIndex++;
						if (!AppConstants.PHONICS_MUTED)
							playSound(target.getText().toString().toUpperCase()
									+ ".mp3", false);
						// The tile is blanked rather than removed; it reappears on drag end with
						// no letter, so it can never match a target again.
						dragView.setText("");
					} else {
						// Right letter but out of order, such as dropping t on its target before c
						// in "cat": the tile goes back to view.
						dragView.setVisibility(View.VISIBLE);
					}
				} else {
					dragView.setVisibility(View.VISIBLE);
				}

				break;
			// Drag end is delivered to every target cell that took part in the drag, so this block
			// can run once per cell; the first run resets letterIndex, so the completion branch
			// fires only once.
			case DragEvent.ACTION_DRAG_ENDED:
				try {
					dragView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}

				// Whole word spelled: show the banner and say the word
				if (lettersVoice[AppConstants.SELECTED_INDEX].length() == letterIndex) {
					// Message 0 shows and animates the banner at once; message 1 carries the
					// word's mp3 name and plays it two seconds later.
					handler.sendEmptyMessage(0);
					handler.sendMessageDelayed(handler.obtainMessage(1,
							lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3"), 2000);
					letterIndex = 0;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				dragView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Words to spell, indexed by AppConstants.SELECTED_INDEX; lettersVoice and images are read at
	 * the same index, so all three arrays must keep the same order and length.
	 */
	String[] letters = { "ant", "art", "bag", "bed", "bat", "boy", "cat",
			"car", "cup", "dog", "egg", "ear", "eye", "fox", "gem", "hat",
			"hen", "ice", "ink", "jam", "jug", "key", "kid", "leg", "log",
			"lip", "map", "mug", "net", "nut", "one", "owl", "pig", "pen",
			"pot", "red", "rug", "rat", "sun", "sky", "tap", "ten", "van",
			"yen", "zoo" };

	/**
	 * Each entry gives the word's sound asset name (entry plus ".mp3"), and its length sizes both
	 * grids and decides when the word is complete, so each entry must be as long as the matching
	 * letters entry.
	 */
	String[] lettersVoice = { "ant", "art", "bag", "bed", "bat", "boy", "cat",
			"car", "cup", "dog", "egg", "ear", "eye", "fox", "gem", "hat",
			"hen", "ice", "ink", "jam", "jug", "key", "kid", "leg", "log",
			"lip", "map", "mug", "net", "nut", "one", "owl", "pig", "pen",
			"pot", "red", "rug", "rat", "sun", "sky", "tap", "ten", "van",
			"yen", "zoo" };

	int[] images = { R.drawable.ant, R.drawable.art, R.drawable.bag,
			R.drawable.bed, R.drawable.bat, R.drawable.boy, R.drawable.cat,
			R.drawable.car, R.drawable.cup, R.drawable.dog, R.drawable.egg,
			R.drawable.ear, R.drawable.eye, R.drawable.fox, R.drawable.gem,
			R.drawable.hat, R.drawable.hen, R.drawable.ice, R.drawable.ink,
			R.drawable.jam, R.drawable.jug, R.drawable.key, R.drawable.kid,
			R.drawable.leg, R.drawable.log, R.drawable.lip, R.drawable.map,
			R.drawable.mug, R.drawable.net, R.drawable.nut, R.drawable.one,
			R.drawable.owl, R.drawable.pig, R.drawable.pen, R.drawable.pot,
			R.drawable.red, R.drawable.rug, R.drawable.rat, R.drawable.sun,
			R.drawable.sky, R.drawable.tap, R.drawable.ten, R.drawable.van,
			R.drawable.yen, R.drawable.zoo };

	private int selectedIndex = 1;

	/**
	 * Sets up the views, ads and action bar, resets the shared index to the first word and plays
	 * that word; the grids are filled in onResume, which runs after this.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.speller1);

		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		if (AppConstants.PHONICS_MUTED)
			speaker.setImageResource(R.drawable.speaker_mute1);
		else
			speaker.setImageResource(R.drawable.speaker1);

		imgObject = (ImageView) findViewById(R.id.iv_picture);
		imgObject.setOnClickListener(this);

		context = getApplicationContext();

		number1 = 0;
		number2 = 0;
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		speaker.setOnClickListener(this);
		selectedIndex = 1;
		ad = (AdView) findViewById(R.id.ad);
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {

			AdUtils.initAdMobView(ad);
		}

		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);

		// Every launch of this screen starts from the first word, whatever value the shared index
		// held before.
		AppConstants.SELECTED_INDEX = 0;
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Speller - 1");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Lets the hardware volume keys control the music stream, which the MediaPlayer sounds use
		// by default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);

		display = getWindowManager().getDefaultDisplay();
		img_animation = (ImageView) findViewById(R.id.imgBanner);
		params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();

		// Slides the banner from one screen height below its place up into place over three
		// seconds; this activity is the listener, so onAnimationEnd runs when the slide finishes.
		animation = new TranslateAnimation(0, 0, display.getHeight(), 0);
		animation.setDuration(3000);

		animation.setAnimationListener(this);

		img_animation.setOnClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	protected void onSaveInstanceState(android.os.Bundle outState) {};


	/**
	 * Home opens KidsSpellerHome; Share opens a chooser with the app name as subject and the share
	 * message as text.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);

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
		// Both grids are rebuilt on each resume, and the new TileAdapter reshuffles the tiles, so
		// any partly spelled word starts over.
		imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);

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

	/**
	 * Releases audio whenever the screen leaves the foreground; errors from stopping the player
	 * are swallowed.
	 */
	public void onPause() {
		super.onPause();
		if (refreshHandler != null)
			refreshHandler.onPause();
		if (mTts != null)
			mTts.shutdown();
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}

	public void onClick(View v) {

		if (v == next) {
			letterIndex = 0;
			// The index only moves while it is below the last position; moving onto the last word
			// hides next, and any forward step shows previous again.
			if (AppConstants.SELECTED_INDEX < letters.length - 1) {
				if (!previous.isShown())
					previous.setVisibility(View.VISIBLE);

				AppConstants.SELECTED_INDEX += 1;

				if (AppConstants.SELECTED_INDEX == letters.length - 1) {
					next.setVisibility(View.GONE);
				}
			}

			// New adapters reset the targets to grey and reshuffle the tiles for the current word,
			// and hiding the banner clears the reward from the word just finished.
			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
			img_animation.setVisibility(View.GONE);
		} else if (v == previous) {
			letterIndex = 0;
			// Mirrors next: reaching index 0 hides previous, and any step back shows next again.
			if (AppConstants.SELECTED_INDEX > 0) {

				AppConstants.SELECTED_INDEX -= 1;
				if (AppConstants.SELECTED_INDEX == 0)
					previous.setVisibility(View.GONE);

				if (!next.isShown())
					next.setVisibility(View.VISIBLE);
			}

			imgObject.setImageResource(images[AppConstants.SELECTED_INDEX]);
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
			img_animation.setVisibility(View.GONE);
		} else if (v == imgObject) {
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
		} else if (v == img_animation) {
			img_animation.setVisibility(View.GONE);
			playSound("baloon.mp3", false);
		} else if (v == speaker) {
			if (AppConstants.PHONICS_MUTED) {
				speaker.setImageResource(R.drawable.speaker1);
				AppConstants.PHONICS_MUTED = false;
				Toast.makeText(this, "Letter sounds unmuted",
						Toast.LENGTH_LONG).show();
			} else {
				speaker.setImageResource(R.drawable.speaker_mute1);
				AppConstants.PHONICS_MUTED = true;
				Toast.makeText(this, "Letter sounds muted", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Handles the result of the TTS data check: a pass creates the engine, whose onInit speaks the
	 * current word; otherwise it offers to install voice data, and "No" clears downloadtts so
	 * initialize stops asking.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {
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
										AppConstants.downloadtts = false;
										dialog.cancel();
									}
								});

				final AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();

			}
		}
	}

	/**
	 * Starts the TTS data check only while downloadtts is set; the answer arrives in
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
	 * Speaks the current word once the engine is ready; the range check keeps the shared index
	 * inside the arrays.
	 */
	public void onInit(int status) {
		if (AppConstants.SELECTED_INDEX >= 0
				&& AppConstants.SELECTED_INDEX < letters.length)

			mTts.speak(lettersVoice[AppConstants.SELECTED_INDEX],
					TextToSpeech.QUEUE_FLUSH, null);

	}

	/**
	 * Draggable tiles: the constructor reshuffles list for the current word, and getView shows, at
	 * position p, letter list.get(p) of that word.
	 */
	public class TileAdapter extends BaseAdapter {
		Context mContext;

		public TileAdapter(Context c) {
			mContext = c;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TextView textView;

			// Only new cells get a letter and a touch listener; a recycled view is returned
			// unchanged, with whatever letter it already shows.
			if (convertView == null) { // if it's not recycled, initialize it
				view = getLayoutInflater().inflate(R.layout.grid_item_b, null);
				textView = (TextView) view.findViewById(R.id.grid_item_text);

				// Letters of the word in shuffled order
				textView.setText("" + letters[AppConstants.SELECTED_INDEX]
						.charAt(list.get(position)));
				textView.setOnTouchListener(new MyTouchListener());

			} else { // Otherwise re-use the converted view
				view = convertView;
			}
			return view;
		}
	}

	/**
	 * Shuffled letter positions of the current word, written by getRandomIndex and read by
	 * TileAdapter.getView; each new TileAdapter replaces it.
	 */
	List<Integer> list;

	/**
	 * Fills list with 0..length-1 and shuffles it, e.g. "cat" might give [2, 0, 1] and show the
	 * tiles t, c, a. TileAdapter reads list, so this must run before its getView.
	 */
	public void getRandomIndex(String word) {
		list = new ArrayList<Integer>();
		for (int i = 0; i < word.length(); i++) {
			list.add(i);
		}

		Collections.shuffle(list);

	}

	/**
	 * Drop targets: cell p shows letter p of the word in grey, and the grey colour means empty
	 * until a correct drop turns the cell white.
	 */
	public class TargetAdapter extends BaseAdapter {
		Context mContext;

		public TargetAdapter(Context c) {
			mContext = c;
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

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TextView textView;

			if (convertView == null) { // if it's not recycled, initialize it
				view = getLayoutInflater().inflate(R.layout.grid_item_a, null);
				textView = (TextView) view.findViewById(R.id.grid_item_text);
				textView.setTextColor(Color.parseColor("#c0c0c0"));
				textView.setText(""
						+ letters[AppConstants.SELECTED_INDEX].charAt(position));
				textView.setOnDragListener(new MyDragListener());


			} else { // Otherwise re-use the converted view
				view = convertView;
			}
			return view;
		}
	}

	/**
	 * Tapping a target cell replays its letter sound, upper-cased as the asset name, so "a" plays
	 * "A.mp3"; every target shows its letter, grey or white, and any exception is swallowed.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		try {
			TextView tv = (TextView) arg1.findViewById(R.id.grid_item_text);
			if (tv.getText().length() > 0)
				playSound(tv.getText().toString().toUpperCase() + ".mp3", false);
		} catch (Exception e) {

		}
	}

	/**
	 * Plays one asset mp3 through a new MediaPlayer, stopping and releasing the previous one first
	 * so sounds never overlap.
	 */
	public void playSound(String asset, boolean loop) {

		// When muted only the balloon sound is played
		if (AppConstants.PHONICS_MUTED
				&& (!asset.startsWith("baloon.mp3"))) {

		} else if (asset.trim().length() < 4)
			return;

		else {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (Exception e) {

			}
			try {
				// openFd gives the offset and length of the file inside the packaged assets, so
				// the player reads only that slice; the descriptor may be closed once
				// setDataSource has returned.
				AssetFileDescriptor afd = getAssets().openFd(asset);
				long startOffset = afd.getStartOffset();
				long length = afd.getLength();
				mMediaPlayer = new MediaPlayer();
				if (loop) {
					mMediaPlayer.setOnCompletionListener(this);
				}
				mMediaPlayer.setDataSource(afd.getFileDescriptor(),
						startOffset, length);
				afd.close();
				// prepare runs synchronously on the calling thread before playback starts.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onCompletion(MediaPlayer mp) {
	}

	/**
	 * Speaks text through the engine, dropping any queued speech, and does nothing until the
	 * engine has been created.
	 */
	private void playTts(String speech) {
		if (mTts != null)
			mTts.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
	}

	RefreshHandler refreshHandler;
	int maxNum1 = 10;
	int maxNum2 = 10;

	/**
	 * Created on the main thread, so the delayed message 1 plays the word there while the banner
	 * is moving; both messages come from the drag-end branch.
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

			default:
				break;
			}
		}
	};

	/**
	 * Zeroes the banner's top margin and lays it out again at its current left and top with its
	 * measured size, so it rests where the slide ended.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		params.topMargin = 0;
		int left = img_animation.getLeft();
		img_animation.layout(left, img_animation.getTop(), left
				+ img_animation.getMeasuredWidth(),
				img_animation.getTop()
						+ img_animation.getMeasuredHeight());

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
