/*
 * Promotes a word puzzle app on an ad-supported screen. On create it applies the theme and layout,
 * sets up either the MM ad view (when AppConstants.MMEDIA is set) or the AdMob banner, and routes
 * taps on the icon and both text views to one handler. That handler opens the installed package,
 * else the URL in the wordpuzzle string, else an in-app web view. The menu offers Share and home
 * navigation.
 */
package com.velmedex.preschool3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class WPDownload extends SherlockActivity implements View.OnClickListener {
	private AdView ad;
	private ImageView blends_icon;
	TextView tv_number1,tv_number2;
	/**
	 * Stays null unless AppConstants.MMEDIA is true, which is why onResume and onPause check it
	 * before use.
	 */
	RefreshHandler refreshHandler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the inflated layout picks it up.
		setTheme(SampleList.THEME);
		setContentView(R.layout.kw_download);
		ad = (AdView) this.findViewById(R.id.ad);
		AdUtils.setAdSize(this,ad);
		if (AppConstants.MMEDIA){
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}
		else
			AdUtils.initAdMobView(ad);
		blends_icon = (ImageView) findViewById(R.id.blends_icon);
		tv_number1 = (TextView) findViewById(R.id.tv_number1);
		tv_number2 = (TextView) findViewById(R.id.tv_number2);
		blends_icon.setOnClickListener(this);
		tv_number1.setOnClickListener(this);
		tv_number2.setOnClickListener(this);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Kids Word Puzzle");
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

	// Instance state is intentionally not saved.
	protected void onSaveInstanceState(Bundle state) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon starts KidsSpellerHome as a new activity rather than finishing this one.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/html");
				i.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_msg)

				);
				startActivity(Intent.createChooser(i, getResources()
						.getString(R.string.app_name)));
			}
		}
		// Returns true for every item, so unmatched items are also reported as handled.
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		if (refreshHandler != null)
			refreshHandler.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (refreshHandler != null)
			refreshHandler.onPause();
	}
	@Override
	public void onClick(View view) {
		try {
			// Throws NameNotFoundException when the package is not installed, sending control to
			// the fallback before any launch intent is built.
			getPackageManager().getApplicationInfo(
					"com.velmedex.kidswordpuzzle", 0);
			Intent launchIntent = getPackageManager()
					.getLaunchIntentForPackage("com.velmedex.kidswordpuzzle");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		} catch (PackageManager.NameNotFoundException e) {
			// If no activity can handle the VIEW intent, startActivity throws and the catch below
			// opens MyWebView instead.
			try {
				Intent myIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(R.string.wordpuzzle)));
				startActivity(myIntent);
			} catch (Exception ex) {
				Intent myIntent = new Intent(WPDownload.this, MyWebView.class);
				startActivity(myIntent);
			}
		}
		
	}

}
