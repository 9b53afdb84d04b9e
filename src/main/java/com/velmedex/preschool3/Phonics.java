/*
 * Teaches 40 phonics sounds as swipeable flash cards. A ViewPager shows the cards, and the
 * next/previous buttons, page swipes and a replay button all move the shared
 * AppConstants.SELECTED_INDEX and trigger audio. For each card, playSound plays the uppercase
 * letter asset twice and then the matching example word once, sequenced by playCount and the
 * MediaPlayer completion callback. AppConstants.MUTED gates all sound and is toggled from the
 * action bar. initialize can start a text-to-speech data check whose outcome is handled in
 * onActivityResult.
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
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Locale;

@SuppressLint("NewApi")
public class Phonics extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener, MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener {

	private ImageView previous, next, grid, replay;
	private Context context;
	private TextToSpeech mTts;
	/**
	 * Request code that ties the TTS data check started in initialize to its result in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	TextView tv_number1, tv_number2;
	Display display;
	int letterIndex = 0;
	/**
	 * playCount counts plays of the current card: 1 and 2 mean the letter sound has played once or
	 * twice, and -1 marks the final word play.
	 */
	int wordLength = 0, playCount = 0;
	/**
	 * Remembers the last requested asset so onCompletion can replay the letter sound.
	 */
	String mp3file = "";
	private AdView ad;
	private ViewPager myPager;
	private PhonicsPagerAdapter adapter;
	RefreshHandler refreshHandler;
	
	/**
	 * Parallel with lettersVoice: both hold 40 entries, and index i gives the sound for letters[i]
	 * and its example word; for example, index 4 pairs "ch" with "chicken".
	 */
	String[] letters = { "a", "ai", "ar", "b", "ch", "ck", "d", "e", "ee", "er", "f", "g",
			"h", "i", "ie", "j", "l", "m", "n", "ng", "o", "oa", "oi", "oo", "or", "ou", "p", "qu", "r", "s",
			"sh", "t", "th", "u", "ue", "v", "w", "x", "y", "z" };
	
	String[] lettersVoice = { "ant", "pain", "are", "bat", "chicken", "cat", "dog", "egg", "bee", 
			"mixer", "fish","goggle", "hat", "ink", "tie", "jam", "lamp", "map", "net", 
			"strong", "on", "goat", "oil", "book", "fork", "out", "puff", "quack", "rat", "snake", 
			"bush", "ten", "this", "umbrella", "queen","van", "watch","fox", "yogurt", "buzz"  };
								   
	
	private int selectedIndex = 1;
	private MediaPlayer mMediaPlayer;
	private MenuItem speakerIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setTheme(SampleList.THEME);
	      setContentView(R.layout.phonics);
	      next = (ImageView)findViewById(R.id.next);
	      previous = (ImageView)findViewById(R.id.previous);
	      grid = (ImageView)findViewById(R.id.grid);
	      replay = (ImageView)findViewById(R.id.replay);
	      next.setOnClickListener(this);
	      previous.setOnClickListener(this);
	      grid.setOnClickListener(this);
	      replay.setOnClickListener(this);
	      this.adapter = new PhonicsPagerAdapter(this);
		 
		  this.myPager = (ViewPager) this.findViewById(R.id.myfivepanelpager);
		  this.myPager.setAdapter(this.adapter);
		  myPager.setOnPageChangeListener(this);
		
		  context = getApplicationContext();
		  selectedIndex = 1;
		  
		  ad = (AdView) findViewById(R.id.ad);
	        if (AppConstants.MMEDIA) {
	        	AdUtils.setAdSize(this, ad);
	            AdUtils.initMMAdView(this);
	            refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
	        } else 
	           AdUtils.initAdMobView(ad);
		  // Every new Phonics screen starts on the first card. onResume then moves the pager to
		  // this stored index.
		  AppConstants.SELECTED_INDEX = 0;
		  getSupportActionBar().setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.bg_banner));
		  getSupportActionBar().setTitle("Phonics");
		  getSupportActionBar().setIcon(R.drawable.home);
		  getSupportActionBar().setHomeButtonEnabled(true);
		    
		    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    Toast.makeText(this, "Swipe on the flash card to navigate", Toast.LENGTH_LONG).show();
   
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add("Sound").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Kept so the Sound branch of onOptionsItemSelected can swap the icon when muting toggles.
		// The initial icon reflects the shared MUTED flag at the moment the menu is created.
		speakerIcon = menu.getItem(0);
		if (AppConstants.MUTED) 
			speakerIcon.setIcon(R.drawable.speaker_mute);
		else
			speakerIcon.setIcon(R.drawable.speaker1);
     	menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	    return true; 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)   {   
		 if ( item.getItemId() == android.R.id.home){
				Intent i = new Intent(this,KidsSpellerHome.class);
				startActivity(i);
		 }
		 else if (((String)item.getTitle()).equals("Share"))  {
	        	Intent i = new Intent(android.content.Intent.ACTION_SEND);
	    		if (i != null) {
	    			i.setType("text/plain");
	    			i.putExtra(android.content.Intent.EXTRA_SUBJECT,
	    					getResources().getString(R.string.app_name));
	    			i.putExtra(android.content.Intent.EXTRA_TEXT,
	    					getResources().getString(R.string.share_msg));
	    			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
	    		}
		 }
		 else if (((String)item.getTitle()).equals("Sound")) {
			 // Flips the app-wide MUTED flag. Muting does not stop a sound already playing; it
			 // only makes later playSound calls return early.
			 if (AppConstants.MUTED) {
					speakerIcon.setIcon(R.drawable.speaker1);
					AppConstants.MUTED = false;
				}
				else {
					speakerIcon.setIcon(R.drawable.speaker_mute);
					AppConstants.MUTED = true;
				}
		 }
        return true;
    }  
	
	@Override
	public void onResume() {
		super.onResume();
		display = getWindowManager().getDefaultDisplay();
		// Reads the shared index, so the card shown on return is whichever index AppConstants
		// holds. playCount is reset so the letter-twice-then-word sequence starts over.
		myPager.setCurrentItem(AppConstants.SELECTED_INDEX);  
		playCount = 0;
		playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase() + ".mp3", true);
		if (refreshHandler != null)
	    	refreshHandler.onResume();
	}

	 @Override
	 public void onPause() {
		 super.onPause();
		 // Releases the speech engine and stops playback so audio does not continue after the
		 // screen leaves the foreground. Errors from the player are ignored.
		 if (mTts != null) {
				mTts.shutdown();
			}
		    if(refreshHandler != null)
		    	refreshHandler.onPause();
		    try { 
			     if (mMediaPlayer != null) {
			    	mMediaPlayer.stop();					
					mMediaPlayer.reset();
					mMediaPlayer.release();
			     }
		    }
		    catch (Exception e) {

		    }
      }
	 
	@Override
	public void onClick(View view) {

		if (view == next) {
			letterIndex = 0;
			// The index stops at letters.length - 1 (39). Reaching it hides next, and moving off 0
			// reveals previous.
			if (AppConstants.SELECTED_INDEX < letters.length - 1) {				
				if (!previous.isShown())
					previous.setVisibility(View.VISIBLE);
				AppConstants.SELECTED_INDEX++;				
				if(AppConstants.SELECTED_INDEX == letters.length - 1)
					next.setVisibility(View.GONE);
			}
			// When the index changed, setting the pager fires onPageSelected, which plays the new
			// card's sound.
			myPager.setCurrentItem(AppConstants.SELECTED_INDEX);
		}
		if (view == previous) {
			letterIndex = 0;
			if (AppConstants.SELECTED_INDEX > 0) {
				AppConstants.SELECTED_INDEX--;				
				if(AppConstants.SELECTED_INDEX == 0)
					previous.setVisibility(View.GONE);
				if (!next.isShown())
					next.setVisibility(View.VISIBLE);
			}
		    myPager.setCurrentItem(AppConstants.SELECTED_INDEX);			
		} else if (view == replay) {
			playCount = 0;
			playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase() + ".mp3",true);
			
		} else if (view == grid) {
			Intent i = new Intent(this, PhonicsGrid.class);
			startActivity(i);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == MY_DATA_CHECK_CODE) {
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            // success, create the TTS instance
            mTts = new TextToSpeech(this, this);
            mTts.setLanguage(Locale.US);
        } 
        else {
        	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(getResources().getString(R.string.ttsinstall))
			.setCancelable(false).setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent installIntent = new Intent();
							installIntent
									.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
							startActivity(installIntent);
						}
					})
			.setNegativeButton(
					"No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							// Declining clears downloadtts, so later initialize calls skip the
							// check.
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
		
		// Starts the platform check for installed TTS voice data only while downloadtts is set.
		if (AppConstants.downloadtts) {
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
		
	 }

	@Override
	public void onInit(int status) {
		
		
	}
	
	public void playSound(String sound, boolean loop) {	
		// Returns silently when muted or when the name is shorter than four characters; for
		// example, "mp3" (3) is rejected while "A.mp3" (5) plays.
		if (AppConstants.MUTED || sound.trim().length() < 4)
			return;
	try { 
	     // Tears down the previous player so only one sound plays at a time. Exceptions here are
	     // swallowed.
	     if (mMediaPlayer != null) {
	    	mMediaPlayer.stop();					
			mMediaPlayer.reset();
			mMediaPlayer.release();
	     }
	}
	catch (Exception e) {
			
		}
    try {
    	playCount++;
    	mp3file = sound;
		AssetFileDescriptor afd = getAssets().openFd(sound);
		// An asset can sit inside the package at an offset, so the offset and length are passed
		// rather than the whole file.
		long start = afd.getStartOffset();
		long length = afd.getLength();
		
		mMediaPlayer = new MediaPlayer();
		// Only looping plays register the completion listener, so the word play (loop false) ends
		// the sequence.
		if (loop)
		  mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);
		afd.close();
		mMediaPlayer.prepare();
		mMediaPlayer.start();
	} catch (IOException e) {
		e.printStackTrace();
	}
   }

	// Plays the letter sound twice, then the example word once
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Trace: a card change sets playCount to 0 and playSound raises it to 1. On completion the
		// letter replays and the count becomes 2. The next completion sets -1 and plays, for
		// example, "chicken.mp3", which raises the count to 0 with no listener attached, so
		// playback stops.
		if (playCount == 1) {
			playSound(mp3file, true);
		}
		else if (playCount == 2) {
			playCount = -1;
			playSound(lettersVoice[AppConstants.SELECTED_INDEX] + ".mp3", false);
		}
		
	}
	
	private void playTts(String text) {
		if (mTts != null)
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	@Override
	public void onPageSelected(int pos) {
		// Swipes and button moves both land here, so this is where the new card's sound starts and
		// the arrow visibility is synced.
		AppConstants.SELECTED_INDEX = pos;
		playCount = 0;
		playSound(letters[AppConstants.SELECTED_INDEX].toUpperCase() + ".mp3",true);
		// Index 0 hides previous, middle indices show both arrows, and the last index (39) hides
		// next.
		if(AppConstants.SELECTED_INDEX == 0)
			previous.setVisibility(View.GONE);
		else if (AppConstants.SELECTED_INDEX < letters.length - 1) {				
			if (!previous.isShown()) {
				previous.setVisibility(View.VISIBLE);
			}
			if (!next.isShown())
				next.setVisibility(View.VISIBLE);	
		}
		else if(AppConstants.SELECTED_INDEX == letters.length - 1) {
			next.setVisibility(View.GONE);
		}
		
	}

}
