/*
 * Steps a child through 40 phonics sounds one at a time, showing each sound with an example word
 * and playing audio clips from the app's assets. The shared index AppConstants.SELECTED_INDEX
 * picks the sound and is reset to 0 on create. onResume and the next, previous and replay buttons
 * all set playCount to 0 and call playSound with the upper-cased sound file. onCompletion then
 * uses playCount to chain a repeat of that file and then the example-word file. One MediaPlayer
 * field is released before each new clip and in onPause, and a TextToSpeech instance is created
 * only after a passing voice-data check result arrives.
 */
package com.velmedex.preschool3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Locale;

@SuppressLint("NewApi") public class Phonics1 extends SherlockActivity implements
		View.OnClickListener, TextToSpeech.OnInitListener, MediaPlayer.OnCompletionListener {
	/**
	 * Created only in onActivityResult after a passing voice-data check and shut down in onPause;
	 * it stays null otherwise, which playTts checks.
	 */
	private TextToSpeech mTts;
	/**
	 * Request code that ties the check started in initialize to the branch in onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	private ImageView next,previous,grid,replay;
	private Context context;
	Display display;
	TextView tv_number1,tv_number2;
	private AdView ad;
	/**
	 * The one player for the current clip; each playSound call replaces it after stopping and
	 * releasing the previous instance.
	 */
	private MediaPlayer mMediaPlayer;
	RefreshHandler refreshHandler;
	int letterIndex=0;
	int wordLength=0;
	/**
	 * Position in the current sequence. playSound raises it to 1 for the first letter play and to
	 * 2 for the repeat; onCompletion sets it to -1 before the word clip, so playSound leaves it at
	 * 0 and no branch fires again.
	 */
	int playCount=0;
	/**
	 * Name of the last asset requested, replayed by onCompletion for the second letter play.
	 */
	String mp3file="";
		
	
	/**
	 * Parallel to lettersVoice, with 40 entries each, and indexed by AppConstants.SELECTED_INDEX;
	 * the letter clip is the upper-cased entry plus ".mp3", e.g. "ch" gives "CH.mp3".
	 */
	String[] letters={"a","ai","ar","b","ch","ck","d","e","ee","er","f","g","h","i","ie","j","l","m","n","ng","o","oa","oi","oo","or","ou","p","qu","r","s","sh","t",
			"th","u","ue","v","w","x","y","z"};
	/**
	 * Example word for each sound; its clip name is the word as written plus ".mp3", e.g. index 4
	 * gives "chicken.mp3".
	 */
	String[] lettersVoice={"ant","pain","are","bat","chicken","cat","dog","egg","bee","mixer","fish","goggle","hat","ink","tie","jam","lamp",
			"map","net","strong","on","goat","oil","book","fork","out","puff","quack","rat","snake","bush","ten","this","umbrella","queen","van","watch","fox",
			"yogurt","buzz"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(SampleList.THEME);
		setContentView(R.layout.phonics);
		
		next=(ImageView)findViewById(R.id.next);
		previous=(ImageView)findViewById(R.id.previous);
		grid=(ImageView)findViewById(R.id.grid);
		replay=(ImageView)findViewById(R.id.replay);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		grid.setOnClickListener(this);
		replay.setOnClickListener(this);
		
		
		tv_number1=(TextView)findViewById(R.id.tv_number1);
		tv_number2=(TextView)findViewById(R.id.tv_number2);
		
		
		context = getApplicationContext();		
		selectedIndex=1;
		// Look up the AdView as a resource.
		ad = (AdView) this.findViewById(R.id.ad);
		
		// With the MMEDIA flag the banner uses AdUtils' MM setup plus a RefreshHandler, otherwise
		// AdMob; refreshHandler stays null in the AdMob case, hence the null checks in onResume
		// and onPause.
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this,ad);
			AdUtils.initMMAdView(this);
			// refresh handler that refreshes the banner ads
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}
		else
			AdUtils.initAdMobView(ad);
		
		// Every new instance starts at index 0, whatever an earlier screen left in the shared
		// index.
		AppConstants.SELECTED_INDEX=0;
		
		
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Phonics");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The hardware volume keys then adjust the music stream, which MediaPlayer plays on by
		// default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}

	/**
	 * Saves nothing and skips super, so the current sound survives only through
	 * AppConstants.SELECTED_INDEX.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches return true; the Share branch depends on the title matching the "Share"
		// label added in onCreateOptionsMenu.
		if (item.getItemId() == android.R.id.home) {
		
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
			
		} else if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
						.getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources()
						.getString(R.string.app_name)));
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		display = getWindowManager().getDefaultDisplay();

		
		// Redraws and replays the current sound each time the screen returns to the foreground,
		// e.g. when coming back from PhonicsGrid.
		tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
		tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
		playCount = 0;
		playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase()+".mp3",true);
		
		if(refreshHandler!=null){
			refreshHandler.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Frees the TTS and player resources while paused; mMediaPlayer still points at the
		// released player, so a later stop() in playSound throws and is absorbed by its catch.
		if (mTts != null)
			mTts.shutdown();
		
		if(refreshHandler!=null){
			refreshHandler.onPause();
		}
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
			}

		} catch (Exception ex) {
		}
		
	}

	@Override
	public void onClick(View v) {
		
		
		// Advances only while below the last index 39, hiding next on reaching it and re-showing
		// previous; at the end the current sound is simply replayed.
		if (v == next) {
			letterIndex=0;
			if(AppConstants.SELECTED_INDEX < letters.length-1){
				if(previous.isShown()==false)
					previous.setVisibility(View.VISIBLE);
				
				AppConstants.SELECTED_INDEX++;
				
				if(AppConstants.SELECTED_INDEX== letters.length-1)
					next.setVisibility(View.GONE);
				
				
				
			}
			tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
			tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
			playCount = 0;
			playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase()+".mp3",true);
			
			
			
		}
		// At most one branch runs because v matches only one view. This mirrors next: it stops at
		// 0, hides previous there and re-shows next.
		if (v == previous) {
			letterIndex=0;
			if(AppConstants.SELECTED_INDEX> 0){
				AppConstants.SELECTED_INDEX--;
				if(AppConstants.SELECTED_INDEX==0)
					previous.setVisibility(View.GONE);
				
				if(next.isShown()== false)
					next.setVisibility(View.VISIBLE);
				
				
			}
			tv_number1.setText(letters[AppConstants.SELECTED_INDEX]);
			tv_number2.setText(lettersVoice[AppConstants.SELECTED_INDEX]);
			playCount = 0;
			playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase()+".mp3",true);
			}
		
		else if (v == replay) {
			// Restarts the full sequence: the letter twice, then the word.
			playCount = 0;
			playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase()+".mp3",true);
			
		}
		else if (v == grid) {
			Intent i = new Intent(this, PhonicsGrid.class);
			startActivity(i);
		}
		
		
		
		
	}
	

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the voice-data check's result is handled; other request codes are ignored.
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
										// Clearing the flag stops initialize from launching the
										// check again.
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
		// Starts the voice-data check only while AppConstants.downloadtts is set; the outcome
		// arrives in onActivityResult under MY_DATA_CHECK_CODE.
		if (AppConstants.downloadtts) {
			// Check TTS data
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
	}

	@Override
	public void onInit(int arg0) {

	}

	public void playSound(String sound,boolean loop) {
		// Names shorter than four characters after trimming are ignored; every name built here is
		// at least five, e.g. "A.mp3".
		if (sound.trim().length() >= 4) {
			// Any exception is swallowed here because the field may hold a player already
			// released, e.g. by onPause, whose stop() throws.
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.reset();
					mMediaPlayer.release();
				}

			} catch (Exception ex) {

			}
			

			try {
				// Counted before the asset is opened, so a failed open still advances the
				// sequence.
				playCount++;
				
				mp3file=sound;
				AssetFileDescriptor afd = getAssets().openFd(sound);
				long offset = afd.getStartOffset();
				long len = afd.getLength();
				mMediaPlayer = new MediaPlayer();
				// Only looping plays register onCompletion, so the word clip (loop false) ends the
				// chain.
				if (loop) {

					mMediaPlayer.setOnCompletionListener(this);

				}
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), offset, len);
				// Closing right after setDataSource is allowed, because the player keeps its own
				// reference to the file.
				afd.close();

				// prepare() is synchronous, so start() follows directly; an IOException here or
				// from openFd only prints a trace, and nothing plays.
				mMediaPlayer.prepare();
				mMediaPlayer.start();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private int selectedIndex = 1;

	// The letter sound plays twice, then the example word once.
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Trace: a button sets playCount to 0, and the first playSound makes it 1; completion
		// replays mp3file and makes it 2; the next completion sets -1 and starts the word clip,
		// and playSound brings the count to 0.
		if (playCount == 1) {
			
			playSound(mp3file, true);
			
		}
		else if (playCount == 2) {
			playCount=-1;
			
			
			// The word clip name is not upper-cased, e.g. "ant.mp3" for index 0.
			playSound(lettersVoice[AppConstants.SELECTED_INDEX]+".mp3", false);
			
		}

	}
	private void playTts(String word) {

		// Speaks only if the engine exists; QUEUE_FLUSH drops anything still queued.
		if (mTts != null)
			mTts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	
	
}
