/*
 * Shows a page listing the publisher's apps inside a JavaScript-enabled WebView, with an ad banner
 * below it and an action bar offering home and share buttons. onCreate picks the page from the
 * store_name string resource and sets up one of two ad paths. The pause and resume callbacks pass
 * through to the ad refresher only when that path created one.
 */
package com.velmedex.preschool3;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

public class MyWebView extends SherlockActivity{
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private AdView ad;
	/**
	 * Stays null when AppConstants.MMEDIA is false, which is why onResume and onPause check it
	 * before use.
	 */
	RefreshHandler refreshHandler;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
	    setContentView(R.layout.pediaweb);
	
		getSupportActionBar().setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Free Apps");
	    getSupportActionBar().setIcon(R.drawable.home);
	    getSupportActionBar().setHomeButtonEnabled(true);

		mWebView = (WebView)findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		ad = (AdView) findViewById(R.id.ad);
        if (AppConstants.MMEDIA) {
        	AdUtils.setAdSize(this, ad);
            AdUtils.initMMAdView(this);
            refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
        } else 
           AdUtils.initAdMobView(ad);
 
		// The app list page depends on which store this build targets
		try {
			// Each known store name maps to its own page. An unknown name, or any exception while
			// reading the resource, loads the generic Android page instead.
			if(getResources().getString(R.string.store_name).equals("samsung"))
				mWebView.loadUrl("https://apps.publisher.example/samsungapps1.html");
			else if(getResources().getString(R.string.store_name).equals("googleplay"))
				mWebView.loadUrl("https://apps.publisher.example/googleplay1.html");
			else if(getResources().getString(R.string.store_name).equals("amazon"))
				mWebView.loadUrl("https://apps.publisher.example/amazon1.html");
			else if(getResources().getString(R.string.store_name).equals("lg"))
				mWebView.loadUrl("https://apps.publisher.example/lg1.html");
			else
				mWebView.loadUrl("https://apps.publisher.example/androidapps1.html");
		}
		catch (Exception e) {
			mWebView.loadUrl("https://apps.publisher.example/androidapps1.html");
		}

	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items are matched by title in onOptionsItemSelected, so this text must match the
		// "Share" check there.
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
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
	    if(refreshHandler != null)
	    	refreshHandler.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)   {   
		 // Home starts KidsSpellerHome as a new activity rather than finishing this one. Every
		 // item returns true, marking it handled.
		 if ( item.getItemId() == android.R.id.home){
				Intent i = new Intent(this,KidsSpellerHome.class);
				startActivity(i);
		 }
		 else if (((String)item.getTitle()).equals("Share"))  {
	        	// Sends plain text through a system chooser, with the app name as the subject and
	        	// the share message as the body.
	        	Intent i = new Intent(android.content.Intent.ACTION_SEND);
	    		if (i != null) {
	    			i.setType("text/plain");
	    			i.putExtra(android.content.Intent.EXTRA_SUBJECT,
	    					getResources().getString(R.string.app_name));
	    			i.putExtra(android.content.Intent.EXTRA_TEXT,
	    					getResources().getString(R.string.share_msg));
	    			startActivity(Intent.createChooser(i, "Kids Cartoon Videos & Learning"));
	    		}
		 }
        return true;
    }  
	
}
