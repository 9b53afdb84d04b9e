/*
 * Runs a sight-word spelling game in which the shared static AppConstants.SELECTED_INDEX picks the
 * current word from the parallel letters and lettersVoice arrays. The word is shown as text,
 * played from an asset mp3, and split across two grids: TargetAdapter fills gridView1 with greyed
 * drop targets in word order, and TileAdapter fills gridView2 with the same letters in shuffled
 * order as drag sources. MyDragListener accepts drops one letter at a time through letterIndex.
 * When letterIndex reaches the word length, it posts handler messages that slide a balloon image
 * up and replay the word. The next and previous buttons, and onResume, move or keep the index and
 * rebuild both adapters, and playSound is the single audio path, gated by the shared mute flag.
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

@SuppressLint("NewApi")
public class SightWords2 extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener, AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener, Animation.AnimationListener {
	/**
	 * Request code that initialize sends with the TTS data check and that onActivityResult matches
	 * to recognise its reply.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	int clkCount, number1, number2;
	private ImageView next, previous;
	int dp;
	private Context context;
	private TileAdapter gridAdapter2;
	private TargetAdapter gridAdapter1;
	private GridView gridView1, gridView2;
	private ImageView speaker;
	private AdView ad;
	private MediaPlayer mMediaPlayer;
	private TextToSpeech mTts;
	/**
	 * Shuffled positions built by getRandomIndex and read by TileAdapter.getView. Each TileAdapter
	 * constructor replaces it, so it belongs to the adapter built last.
	 */
	List<Integer> list;
	String[] tokens;
	ImageView[] numbersView;
	private ImageView img_animation;
	private LinearLayout.LayoutParams params;
	private TranslateAnimation animation;
	Display display;
	/**
	 * Position in the current word of the next letter to be placed, from 0 up to the word length.
	 * It returns to 0 on navigation, on resume and after a completed word.
	 */
	int letterIndex = 0, wordLength = 0;
	/**
	 * Words to spell, in uppercase. Index i here and in lettersVoice name the same word. Drop
	 * matching and tile text read this array, while counts and the completion check read
	 * lettersVoice, so each pair must have the same length.
	 */
	String[] letters = { "BAY", "DAY", "HAY", "MAY", "PAY", "RAY", "SAY",
			"WAY", "FRAY", "GRAY", "PLAY", "PRAY", "STRAY", "BAKE", "CAKE",
			"FAKE", "LAKE", "MAKE", "TAKE", "ATE", "DATE", "FATE", "GATE",
			"HATE", "LATE", "MATE", "RATE", "AGE", "CAGE", "PAGE", "RAGE",
			"DAMP", "LAMP", "STAMP", "BOW", "HOW", "NOW", "COW", "WOW", "HERE",
			"THERE", "TIE", "PIE", "LIE", "DIE", "BIKE", "DIKE", "HIKE",
			"LIKE", "PIKE", "BY", "CRY", "DRY", "FRY", "TRY", "TOE", "HOE",
			"PAW", "RAW", "SAW", "BOW", "LOW", "MOW", "TOW", "CROW", "STOW",
			"ALL", "BALL", "CALL", "FALL", "HALL", "MALL", "TALL", "WALL",
			"ASK", "BASK", "MASK", "TASK", "HAD", "HAVE", "AS", "IF", "IN",
			"IS", "WITH", "BENT", "DENT", "LENT", "TENT", "BEE", "BEEF",
			"BEET", "FEET", "MEET", "BEEP", "DEEP", "JEEP", "PEEP", "BELL",
			"FELL", "WELL", "BOOK", "COOK", "TOOK", "BOLD", "COLD", "FOLD",
			"HOLD", "MOLD", "SOLD", "TOLD", "CONE", "BONE", "ONE", "TWO",
			"THREE", "FOUR", "FIVE", "SIX", "AND", "BAND", "HAND", "LAND",
			"CUBE", "TUBE", "EAT", "HEAT", "MEAT", "SEAT", "DUST", "GUST",
			"MUST", "RUST", "LAW", "PAW", "RAW", "SAW", "FIND", "HIND",
			"KIND", "MIND", "CAT", "COW", "BIRD", "DEER", "DOG", "DUCK",
			"FROG", "LION", "BALL", "DOLL", "GAME", "TOY", "TRAIN", "GET",
			"GOT", "SAY", "SAID", "CAR", "BUS", "BOAT", "BEST", "PEST", "REST",
			"TEST", "WEST", "HIDE", "RIDE", "WIDE", "BUMP", "DUMP", "HUMP",
			"LUMP", "PUMP", "DAD", "MOM", "BABY", "GIRL", "BOY", "HIS", "HER",
			"MINE", "OURS", "THEY", "THEM", "HIM", "HER", "IT", "BOWL", "FORK",
			"SPOON", "HOME", "LAWN", "MALL" };
	/**
	 * Lowercase forms of letters, used as asset names ("<word>.mp3") and as text for speech.
	 */
	String[] lettersVoice = { "bay", "day", "hay", "may", "pay", "ray", "say",
			"way", "fray", "gray", "play", "pray", "stray", "bake", "cake",
			"fake", "lake", "make", "take", "ate", "date", "fate", "gate",
			"hate", "late", "mate", "rate", "age", "cage", "page", "rage",
			"damp", "lamp", "stamp", "bow", "how", "now", "cow", "wow", "here",
			"there", "tie", "pie", "lie", "die", "bike", "dike", "hike",
			"like", "pike", "by", "cry", "dry", "fry", "try", "toe", "hoe",
			"paw", "raw", "saw", "bow", "low", "mow", "tow", "crow", "stow",
			"all", "ball", "call", "fall", "hall", "mall", "tall", "wall",
			"ask", "bask", "mask", "task", "had", "have", "as", "if", "in",
			"is", "with", "bent", "dent", "lent", "tent", "bee", "beef",
			"beet", "feet", "meet", "beep", "deep", "jeep", "peep", "bell",
			"fell", "well", "book", "cook", "took", "bold", "cold", "fold",
			"hold", "mold", "sold", "told", "cone", "bone", "one", "two",
			"three", "four", "five", "six", "and", "band", "hand", "land",
			"cube", "tube", "eat", "heat", "meat", "seat", "dust", "gust",
			"must", "rust", "law", "paw", "raw", "saw", "find", "hind",
			"kind", "mind", "cat", "cow", "bird", "deer", "dog", "duck",
			"frog", "lion", "ball", "doll", "game", "toy", "train", "get",
			"got", "say", "said", "car", "bus", "boat", "best", "pest",
			"rest", "test", "west", "hide", "ride", "wide", "bump", "dump",
			"hump", "lump", "pump", "dad", "mom", "baby", "girl", "boy",
			"his", "her", "mine", "ours", "they", "them", "him", "her",
			"it", "bowl", "fork", "spoon", "home", "lawn", "mall" };
	private int selectedIndex = 1;
	TextView tv_number1, tv_number2;
	int maxNum1 = 10, maxNum2 = 10;
	/**
	 * Message 0 shows and starts the balloon animation. Message 1 plays the file name carried in
	 * obj. Both are posted from the drag-end check, with message 1 delayed so the word replays
	 * while the balloon rises.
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
	 * Created only when MMEDIA is set and null otherwise, which is why onResume and onPause test
	 * it.
	 */
	RefreshHandler refreshHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView, so the inflated layout picks it up.
		this.setTheme(SampleList.THEME);
		setContentView(R.layout.addition);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		// The mute flag is static, so the icon reflects whatever state other screens left it in.
		if (AppConstants.PHONICS_MUTED) {
			speaker.setImageResource(R.drawable.speaker_mute1);
		} else {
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
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			AdUtils.initAdMobView(ad);
		}
		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);
		// Each new instance starts from the first word, so the first sound played is "bay.mp3".
		AppConstants.SELECTED_INDEX = 0;
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Sight Words - 2");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The hardware volume keys then adjust the media stream, which is the one MediaPlayer
		// output uses here.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		display = getWindowManager().getDefaultDisplay();
		img_animation = (ImageView) findViewById(R.id.imgBanner);
		params = (LinearLayout.LayoutParams) img_animation.getLayoutParams();
		// Starts the image one full screen height below its laid-out position and slides it up to
		// rest over the 3000 ms set next.
		animation = new TranslateAnimation(0, 0, display.getHeight(), 0);
		animation.setDuration(3000);
		animation.setAnimationListener(this);
		img_animation.setOnClickListener(this);
		playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem share = menu.add("Share");
		share.setIcon(R.drawable.ic_share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon starts KidsSpellerHome as a new activity instead of finishing this one.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {

			// Sends the app name and share message as plain text through the system chooser.
			Intent i = new Intent(Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain"); // put the message in the
											// intent
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
						.getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(
						R.string.app_name)));
			}
		}
		// Returns true for every item, so all menu selections are treated as handled.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		display = getWindowManager().getDefaultDisplay();
		tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
		tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
		// The rebuilt targets are empty, so spelling starts again at the first letter.
		letterIndex = 0;
		// Both adapters are rebuilt here. The TileAdapter constructor reshuffles list, so tile
		// order changes after each resume.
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
		// Stops speech and frees the player. The field still points at the released player, so the
		// next playSound call stops it again, and the empty catch there absorbs the
		// IllegalStateException this throws.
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

	@Override
	public void onClick(View view) {
		// The index stops at the last word, and next is hidden once it is reached. Even at the
		// end, the grids are rebuilt and the word is replayed.
		if (view == next) {
			letterIndex = 0;
			if (AppConstants.SELECTED_INDEX < letters.length - 1) {
				AppConstants.SELECTED_INDEX += 1;
				if (previous.isShown() == false) {
					previous.setVisibility(View.VISIBLE);
				}
				if (AppConstants.SELECTED_INDEX == letters.length - 1) {
					next.setVisibility(View.GONE);
				}
			}

			tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
			tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
			// A new TileAdapter reshuffles list for the new word before either grid requests
			// views.
			gridAdapter1 = new TargetAdapter(this);
			gridAdapter2 = new TileAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
			// Hides a balloon left over from a finished word.
			img_animation.setVisibility(View.GONE);
		} else if (view == previous) {
			// Mirrors the next branch: the index stops at 0, where previous is hidden and next is
			// shown again.
			letterIndex = 0;
			if (AppConstants.SELECTED_INDEX > 0) {
				AppConstants.SELECTED_INDEX -= 1;
				if (next.isShown() == false) {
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
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
			img_animation.setVisibility(View.GONE);
		} else if (view == tv_number1 || view == tv_number2) {
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
		} else if (view == img_animation) {
			img_animation.setVisibility(View.GONE);
			playSound("baloon.mp3", false);

		} else if (view == speaker) {
			// Flips the static flag, so the choice carries over to other screens that read it.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the TTS data check. On success it creates the engine, and onInit speaks once it
		// is ready. Otherwise it asks whether to install voice data.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(this, this);
				mTts.setLanguage(Locale.US);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						SightWords2.this);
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
										// Clears the shared flag so initialize skips the check on
										// later calls.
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
	 * Launches the TTS data check only while AppConstants.downloadtts is set, and the result
	 * arrives in onActivityResult.
	 */
	protected void initialize() {
		if (AppConstants.downloadtts) {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	@Override
	public void onInit(int status) {
		// Speaks the current word whatever the status value is. The bounds test keeps the array
		// access within range.
		if (AppConstants.SELECTED_INDEX >= 0 && AppConstants.SELECTED_INDEX < letters.length) {
			mTts.speak(lettersVoice[AppConstants.SELECTED_INDEX],
					TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Plays one asset file. It releases any previous player, then opens the asset's descriptor and
	 * plays the byte range it covers with a new player. Only one sound plays at a time, because
	 * each call stops the last.
	 */
	public void playSound(String sound, boolean loop) {
		// only the balloon pop may play while letter sounds are muted
		if (AppConstants.PHONICS_MUTED && !sound.startsWith("baloon.mp3")) {
			return;
		}
		// A name that is only whitespace or shorter than 4 characters is skipped. Any name ending
		// in ".mp3" passes.
		if (sound.trim().length() < 4) {
			return;
		}
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
		try {
			// openFd throws an IOException when the asset is missing or compressed. The catch
			// below then logs it, and no new player is created.
			AssetFileDescriptor descriptor = getAssets().openFd(sound);
			long start = descriptor.getStartOffset();
			long length = descriptor.getLength();
			mMediaPlayer = new MediaPlayer();
			// The completion listener is attached only when loop is true, and every call in this
			// class passes false.
			if (loop) {
				mMediaPlayer.setOnCompletionListener(this);
			}
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start,
					length);
			// The descriptor can be closed as soon as setDataSource returns, because the player
			// keeps its own reference.
			descriptor.close();
			// Synchronous prepare briefly blocks the UI thread, which is tolerable only for short
			// clips.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

	}

	/**
	 * Speaks text when the engine exists, cutting off anything queued.
	 */
	private void playTts(String text) {
		if (mTts != null)
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * One instance is attached to each target view. It judges drops on that target and detects a
	 * finished word when the drag ends.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// The tile TextView handed to startDrag by MyTouchListener.
			TextView view = (TextView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				// accept the letter only if it matches the target and is the next one in the word
				try {
					TextView target = (TextView) v;
					// A drop is accepted only when the dragged letter matches both this target and
					// the next letter of the word. For "CAT" with letterIndex 1, only an "A" tile
					// placed on an "A" target counts. In a word with a repeated letter, such as
					// "BEE", either "E" target that is still empty accepts the next "E".
					if (view.getText().equals(target.getText())
							&& target.getCurrentTextColor() != Color.WHITE
							&& view.getText()
									.equals(String
											.valueOf(letters[AppConstants.SELECTED_INDEX]
													.charAt(letterIndex)))) {
						// A white text colour marks the target as filled, and the colour test
						// above then rejects any further drop on it.
						target.setTextColor(Color.WHITE);
						target.setText(view.getText());
						// The string tag on gridView1 picks the text style: "layout" and
						// "layout-small" use ButtonText, and any other value uses
						// ButtonMediumText.
						String kind = (String) gridView1.getTag();
						if (kind.equals("layout")
								|| kind.equals("layout-small")) {
							target.setTextAppearance(context,
									R.style.ButtonText);
						} else {
							target.setTextAppearance(context,
									R.style.ButtonMediumText);
						}
						target.setBackgroundResource(R.drawable.bg_purple12);

						// Advances to the next letter, then plays that letter's clip, for example
						// "C.mp3" for a C tile.
						letterIndex++;
						if (!AppConstants.PHONICS_MUTED) {
							playSound(target.getText() + ".mp3", false);
						}

						// The tile is left blank, so its empty text can no longer match any
						// one-letter target.
						view.setText("");
					} else {
						// A rejected tile is made visible again where it started.
						view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Every registered target receives DRAG_ENDED, so this check runs once per target
				// view. For "CAT", after the third accepted drop letterIndex is 3, which equals
				// "cat".length(). The first target to see this posts the messages and resets
				// letterIndex to 0, so the other targets fail the test.
				view.setVisibility(View.VISIBLE);
				// whole word spelled: show the balloon and say the word
				if (lettersVoice[AppConstants.SELECTED_INDEX].length() == letterIndex) {
					handler.sendEmptyMessage(0);
					handler.sendMessageDelayed(handler.obtainMessage(1,
							lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3"), 2000);
					letterIndex = 0;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// The tile reappears while the drag shadow leaves a target.
				view.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Returning true for every event, including the drag start, keeps this view receiving
			// the drop and end events.
			return true;
		}

	}

	/**
	 * Builds a random order of the positions 0 to length-1. For "cat", [0,1,2] might shuffle to
	 * [2,0,1], and the tiles then read T, C, A.
	 */
	public void getRandomIndex(String word) {
		list = new ArrayList<Integer>();
		for (int i = 0; i < word.length(); i++) {
			list.add(i);
		}
		Collections.shuffle(list);
	}

	/**
	 * On finger down, starts a drag with the tile itself as local state and hides the tile. Other
	 * actions return false.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip data is empty because the letter travels as the local state view
				// instead.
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
	 * Drag sources for the current word. The constructor reshuffles the shared list, so it must be
	 * built after SELECTED_INDEX changes.
	 */
	public class TileAdapter extends BaseAdapter {
		Context mContext;

		public TileAdapter(Context context) {
			mContext = context;
			getRandomIndex(lettersVoice[AppConstants.SELECTED_INDEX]);
		}

		@Override
		public int getCount() {
			return lettersVoice[AppConstants.SELECTED_INDEX].length();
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
			View gView;
			// A view is filled with a letter only when it is first created. A recycled convertView
			// is returned unchanged.
			if (convertView == null) {
				gView = getLayoutInflater().inflate(R.layout.grid_item_b, null);

				// letters of the word in shuffled order, to be dragged
				TextView tv = (TextView) gView.findViewById(R.id.grid_item_text);
				tv.setText(""
						+ letters[AppConstants.SELECTED_INDEX].charAt(list.get(position)));
				tv.setOnTouchListener(new MyTouchListener());

			} else {
				gView = convertView;

			}
			return gView;
		}
	}

	/**
	 * Drop targets for the current word, one per letter and in word order, each with its own
	 * MyDragListener.
	 */
	public class TargetAdapter extends BaseAdapter {
		Context mContext;

		public TargetAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return lettersVoice[AppConstants.SELECTED_INDEX].length();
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
			View gView;
			if (convertView == null) {
				gView = getLayoutInflater().inflate(R.layout.grid_item_a, null);

				// greyed-out drop targets in word order
				TextView tv = (TextView) gView
						.findViewById(R.id.grid_item_text);
				// Grey marks an empty target. The drop check treats any colour other than white as
				// still open.
				tv.setTextColor(Color.parseColor("#c0c0c0"));
				tv.setText("" + letters[AppConstants.SELECTED_INDEX].charAt(position));
				tv.setOnDragListener(new MyDragListener());

			} else {
				gView = convertView;

			}
			return gView;
		}
	}

	/**
	 * After the slide, resets the top margin and lays the image out again at its current bounds
	 * with its measured size.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		params.topMargin = 0;
		int left = img_animation.getLeft();
		int top = img_animation.getTop();
		img_animation.layout(left, top, left + img_animation.getMeasuredWidth(),
				top + img_animation.getMeasuredHeight());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
