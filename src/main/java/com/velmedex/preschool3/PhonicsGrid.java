/*
 * Shows all 40 phonics sounds in a grid and plays a sound's clip once when its cell is tapped.
 * onResume builds a fresh SoundAdapter, which fills each cell's text from letters. onItemClick
 * reads that text back from the tapped cell, upper-cases it and passes it with ".mp3" to
 * playSound. One MediaPlayer field is released before each clip and in onPause, and banner ads are
 * set up as in Phonics1.
 */
package com.velmedex.preschool3;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class PhonicsGrid extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener {
	private static final int MY_DATA_CHECK_CODE = 1;
	private GridView gridView1;
	private SoundAdapter gridAdapter1;
	private MediaPlayer mMediaPlayer;
	RefreshHandler refreshHandler;
	private Display display;
	int dp;
	private AdView ad;
	/**
	 * Counts getView calls since onCreate, one per cell bound, including rebinds on scroll.
	 */
	int gridIndex;
	
	/**
	 * Grid labels, one cell per entry; the array's length also bounds the clamp on the shared
	 * index in onCreate.
	 */
	String[] letters={"a","ai","ar","b","ch","ck","d","e","ee","er","f","g","h","i","ie","j","l","m","n","ng","o","oa","oi","oo","or","ou","p","qu","r","s","sh","t",
			"th","u","ue","v","w","x","y","z"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.phonics_grid);
		
		ad = (AdView) this.findViewById(R.id.ad);
		ad.setVisibility(View.VISIBLE);
		// refreshHandler exists only with MMEDIA, hence the null checks in onResume and onPause.
		if (AppConstants.MMEDIA) {
			AdUtils.setAdSize(this,ad);
			AdUtils.initMMAdView(this);
			// refresh handler that refreshes the banner ads
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}
		else
			AdUtils.initAdMobView(ad);
		
		gridIndex = 0;

		gridView1 = (GridView) findViewById(R.id.home_grid1);
		// Pulls an out-of-range shared index back to 0, e.g. any value of 40 or more.
		if (AppConstants.SELECTED_INDEX >= letters.length)
			AppConstants.SELECTED_INDEX = 0;

		
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Phonics");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}

	/**
	 * Saves nothing and skips super; onResume rebuilds the grid anyway.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both items return true; the Share check must match the title added in
		// onCreateOptionsMenu.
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

		// A new adapter on every resume redraws the grid from letters, and the click listener is
		// attached along with it.
		gridAdapter1 = new SoundAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);
		
		if(refreshHandler!=null){
			refreshHandler.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The player is released without a reset here; the field keeps the released instance, so
		// the next playSound's stop() throws into its catch.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}

		} catch (Exception ex) {
		}
		
		if(refreshHandler!=null){
			refreshHandler.onPause();
		}
	}

	/**
	 * Empty, because grid taps arrive through onItemClick instead.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onInit(int arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		// Uses the tapped cell's displayed text rather than letters[position], e.g. "sh" becomes
		// "SH.mp3"; loop is false, so no completion listener is set.
		TextView tv=(TextView)view.findViewById(R.id.grid_item_text);
		playSound(((String)tv.getText()).toUpperCase()+".mp3",false);
	
	
	}

	public void playSound(String sound,boolean loop) {
		// Same guard as Phonics1.playSound: names shorter than four characters after trimming are
		// skipped.
		if (sound.trim().length() >= 4) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}

			} catch (Exception ex) {

			}

			// An IOException from opening or preparing the clip only prints a trace, and nothing
			// plays.
			try {
				
				AssetFileDescriptor afd = getAssets().openFd(sound);
				long offset = afd.getStartOffset();
				long len = afd.getLength();
				mMediaPlayer = new MediaPlayer();
				if (loop) {

					mMediaPlayer.setOnCompletionListener(this);

				}
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), offset, len);
				afd.close();

				mMediaPlayer.prepare();
				mMediaPlayer.start();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * getItem and getItemId return placeholders, so callers cannot look up items through the
	 * adapter; onItemClick reads the view instead.
	 */
	public class SoundAdapter extends BaseAdapter {
		Context mContext;

		/**
		 * Stores the context, but getView inflates through the enclosing activity's
		 * getLayoutInflater.
		 */
		public SoundAdapter(Context applicationContext) {
			mContext = applicationContext;

		}

		@Override
		public int getCount() {
			
			return letters.length;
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
			View v = convertView;

			// A recycled convertView keeps its layout and only gets new text; otherwise
			// grid_item_b is inflated without a parent.
			if (v == null) {
				LayoutInflater inflater =  getLayoutInflater();
				v = inflater.inflate(R.layout.grid_item_b, null);
				
			}
			final TextView tv = (TextView) v
					.findViewById(R.id.grid_item_text);
			tv.setText(letters[position]);
			

			gridIndex++;
			
			
			return v;
		}

	}

	
	/**
	 * Empty and never registered, since the only playSound call here passes loop false.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

}
