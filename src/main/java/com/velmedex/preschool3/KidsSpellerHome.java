/*
 * Home screen of the app: a grid of activity tiles, an ad banner, a share action and a background
 * check of a settings file that can prompt for an update. onCreate wires the views and ads, then
 * posts message 2 to the handler, which starts a ConfigReader thread. That thread reads the cached
 * file in external cache, refreshes it over HTTP when it is older than three days, then reads it
 * again. Parsed values go into static fields of AppConstants and AdUtils. When a newer version is
 * seen, the thread posts message 10 so the update dialog is shown from the handler.
 */
package com.velmedex.preschool3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KidsSpellerHome extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private GridView gridView; 
	/**
	 * Tile images in grid order; the index matches the position switch in onItemClick. Positions 9
	 * and 10 use the empty drawable and have no case there, so tapping them does nothing.
	 */
	private int[] icons = { R.drawable.speller1, R.drawable.sightwords1, R.drawable.speller2, R.drawable.sightwords2, R.drawable.match, R.drawable.quiz, R.drawable.sentence, R.drawable.kb4, R.drawable.apps, R.drawable.empty, R.drawable.empty, 
	};
	private Display display;
	private ImageView imageView;
	private TextView moreApps;
	/**
	 * Store link written by the config thread just before it posts message 10; updateApp reads it
	 * on the main thread.
	 */
	public String updateUrl;
	
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	
		// The theme must be set before super.onCreate and setContentView, or the inflated views
		// would not pick it up.
		setTheme(SampleList.THEME); 
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_math);
        
        gridView = (GridView) findViewById(R.id.home_grid);
        imageView = (ImageView) findViewById(R.id.iv_picture);
        imageView.setOnClickListener(this);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Phonics - Speller & Sight Words");
        
        ad = (AdView) findViewById(R.id.ad);
		// A refresh handler is only created on this branch, so the lifecycle methods check it for
		// null before forwarding to it.
		if ( AppConstants.MMEDIA ) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			AdUtils.initAdMobView(ad);
		}
		ImageUtilities.initMemCache(getApplicationContext());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        File root = getExternalCacheDir();
		// settings stays null when external cache is missing or not writable, and run then skips
		// the download.
		if (root != null && root.canWrite()) {
			settings = new File(root, settingsfile);
		}
        // The config read starts only after the views, ads and image cache are set up, and it runs
        // off the main thread.
        handler.sendEmptyMessage(2);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A fresh adapter is set on every resume, so the grid rebuilds its tiles each time the
		// screen returns.
		gridView.setAdapter(new HomeImageAdapter(this));
		gridView.setOnItemClickListener(this);
		if( refreshHandler != null ) {
			refreshHandler.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if( refreshHandler != null ) {
			refreshHandler.onPause();
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem share = menu.add("Share").setIcon( R.drawable.ic_share );
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	String title = (String) item.getTitle();
    	
    	// The menu has a single item, which is matched by its title text rather than by an id.
    	if ( title.equals("Share")) {
    		final Intent i = new Intent(Intent.ACTION_SEND);
        	i.setType("text/plain");
        	i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        	i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
        	startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
    	} 
    	return true;
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
    /**
     * Adapter over icons; getItem and getItemId return placeholders because clicks are dispatched
     * by position alone.
     */
    public class HomeImageAdapter extends BaseAdapter {
    	
	    Context mContext;


		/**
		 * This method sets the context to local mContext
		 */
		public HomeImageAdapter(Context c) {
		    mContext = c;
		}


		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
		    return icons.length;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
		    return null;
		}


		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
		    return 0;
		}
		
	

        public View getView(int position, View convertView, ViewGroup parent) {
            
            View item;
            // Reuses the recycled row when the grid offers one and inflates grid_item only on
            // first use.
            if (convertView == null) { 
                item = getLayoutInflater().inflate(R.layout.grid_item, null); 
            } else {
                item = convertView;
            }
            
    		ImageView iv = (ImageView) item.findViewById(R.id.grid_item_image);
    		// The cache key is "item" plus the drawable id, so each resource is decoded once and
    		// later calls reuse the cached bitmap.
    		Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item"+icons[position]);
    		
    		if( bitmap == null ) {
    			bitmap = BitmapFactory.decodeResource(mContext.getResources(), icons[position]);
    			iv.setImageBitmap(bitmap);
    			ImageUtilities.addBitmapToMemoryCache("item"+icons[position], bitmap);
    		} else {
    			iv.setImageBitmap(bitmap);
    		}
    		
    		return item;
    }
 }
    
	public void displayErrorMessage() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Unable to connect to network. Please check network settings")
	           .setCancelable(false)
	           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	            	  
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long item) {
		// Each position opens one activity; position 7 first tries an installed companion app.
		switch ( position ) {
			case 0:
			{
				Intent intent = new Intent(this, Speller1.class);
				startActivity(intent);
				break;
			}
			case 1:
			{
				Intent intent = new Intent(this, SightWords.class);
				startActivity(intent);
				break;	
			}
			case 2:
			{
				Intent intent = new Intent(this, Speller2.class);
				startActivity(intent);
				break;
			}
			case 3:
			{
				Intent intent = new Intent(this, SightWords2.class);
				startActivity(intent);
				break;
			}

			case 4:
			{
				Intent intent = new Intent(this, MatchingGame.class);
				startActivity(intent);
				break;
			}
			case 5:
			{
				Intent intent = new Intent(this, Quiz.class);
				startActivity(intent);
				break;
			}
			case 6:
			{
				
				Intent intent = new Intent(this, Sentences.class);
				startActivity(intent);
				break;
			}
			case 7:
			{
				try {
					// Throws NameNotFoundException when the package is absent, which sends control
					// to the store link instead.
					getPackageManager().getApplicationInfo("com.velmedex.preschool4", 0);  
					Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.velmedex.preschool4");
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(launchIntent);
			   } catch (PackageManager.NameNotFoundException e) {
					// If no app can handle the store URI, startActivity throws and the in-app web
					// view opens instead.
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.kb4)));
						startActivity(myIntent);
					} catch (Exception e1) {
						Intent i = new Intent(this, MyWebView.class);
						startActivity(i);
					}
			   }
				break;
			}
			case 8:
			{
				Intent intent = new Intent(this, MyWebView.class);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The header picture opens Phonics, and any other view that routes here opens the web
		// view.
		if ( v == imageView ) {
			Intent intent = new Intent(this, Phonics.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MyWebView.class);
			startActivity(intent);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process; the call to super below is still made afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			try {
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (Exception e) {
	
			}
        }
        return super.onKeyDown(keyCode,event);
    }
	
	private File settings;
	private String settingsfile = "kb3.cfg";
	private ProgressDialog mProgressDialog;
	private AdView ad;
	RefreshHandler refreshHandler;

	/**
	 * Created on the main thread, so messages posted from ConfigReader are handled there. Code 1
	 * shows the network error, code 2 starts the config thread and code 10 shows the update
	 * prompt.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				displayErrorMessage();
				break;
			case 2:
				Thread configReader = new Thread(new ConfigReader(true));
				configReader.start();
				break;
			case 10:
				updateApp();
				break;
			}
		}
	};

	/**
	 * Runs once per start. It reads the cached file, then, if a settings file exists, downloads a
	 * fresh copy and re-reads it. It sets AppConstants.LOADED at the end whether or not either
	 * step worked.
	 */
	public class ConfigReader implements Runnable {

		boolean offlineFileAvailable;

		public ConfigReader(boolean offlineFileAvailable) {
			this.offlineFileAvailable = offlineFileAvailable;
		}

		String tempVal;

		/**
		 * retryCount and parsedSuccessfully are not read by the shown methods, and neither is
		 * offlineFileAvailable.
		 */
		private int retryCount = 5;
		private boolean parsedSuccessfully = false;
		
		public void run() {
			
			parseDocument();
			
			if (settings != null) {
				downloadConfig();
			}
			AppConstants.LOADED = true;
		}

		private void parseDocument() {
			

			try {
				if (settings.exists()) {
					BufferedReader br = new BufferedReader(new FileReader(settings));
					String line;
					while (( line = br.readLine()) != null) {
					   // Lines have the form KEY:VALUE; a line with no colon, or with more than
					   // one, does not split into two tokens and is skipped.
					   String[] tokens = line.split(":"); 	
					   if ( tokens.length != 2) {
						   continue;
					   }
					   if ( tokens[0].equals("CHILD_DIRECTED") ) {
						   if ( tokens[1].equals("TRUE")) {
							   AppConstants.CHILD_DIRECTED = true;
						   } else {
							   AppConstants.CHILD_DIRECTED = false;
						   }
					   } else if ( tokens[0].equals("MMEDIA") ) {
						   if ( tokens[1].equals("TRUE")) {
							   AppConstants.MMEDIA = true;
						   } else {
							   AppConstants.MMEDIA = false;
						   }
					   } else if ( tokens[0].equals("MMEDIA_ID") ) {
						   // A value of NO keeps the current AdUtils.MMID.
						   if ( ! tokens[1].trim().equals("NO") ) {
							   AdUtils.MMID = tokens[1].trim();
						   }
					   } else if ( tokens[0].equals("VERSION") ) {
						   PackageManager manager = getPackageManager();
						   PackageInfo info;
						   try {
							   info = manager.getPackageInfo(getPackageName(), 0);
							   int version = info.versionCode;
							   // The value holds three dash-separated version codes: index 0 for
							   // googleplay, 1 for amazon and 2 for samsung, picked by the
							   // store_name string. For example, VERSION:12-11-10 with an
							   // installed versionCode of 11 under googleplay gives 12 > 11, so
							   // the market link is set and message 10 is posted.
							   tokens = tokens[1].split("-");
							   updateUrl = null;
							   if( getResources().getString(R.string.store_name).equals("samsung") ) {
								   if ( Integer.parseInt(tokens[2]) > version ) {	
									   updateUrl = "samsungapps://ProductDetail/"+getPackageName();
									   handler.sendEmptyMessage(10);
								   }
							   } else if( getResources().getString(R.string.store_name).equals("googleplay") ) {
								   if ( Integer.parseInt(tokens[0]) > version ) {	
									   updateUrl = "market://details?id="+getPackageName();
									   handler.sendEmptyMessage(10);
								   }
								   
								   
							   }  else if( getResources().getString(R.string.store_name).equals("amazon") ) {
								   if ( Integer.parseInt(tokens[1]) > version ) {	
									   updateUrl = "amzn://apps/android?p="+getPackageName();
									   handler.sendEmptyMessage(10);
								   }
							   	}		  
								  
						       
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							} catch ( Exception e ) {
								e.printStackTrace();
							}
					   }
					}
					br.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns true only when a new file was written and parsed again.
		 */
		private boolean downloadConfig() {
			boolean success = false;
			if (settings.exists()) {
				// 1000*60*60*24*3 is 259,200,000 ms, or three days, and it fits in an int. A file
				// modified within that window is kept and no request is made.
				if (settings.lastModified() > System.currentTimeMillis()
						- (1000 * 60 * 60 * 24 * 3)) {
					return success;
				}
			}
			try {
				URL configUrl = new URL(AppConstants.CONFIG_URL);
				HttpURLConnection conn = (HttpURLConnection) configUrl
						.openConnection();
				if (conn != null) {
					conn.setDoInput(true);
					conn.connect();
					int length = conn.getContentLength();
					// The file is only overwritten when the server reports a positive length, so a
					// response with unknown length (-1) leaves the old file in place.
					if (length > 0) {
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = new FileOutputStream(settings);
						byte[] buffer = new byte[1024];
						int uBytes;
						while ((uBytes = bis.read(buffer, 0, buffer.length)) != -1) {
							fos.write(buffer, 0, uBytes);
						}
						try {
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						fos.close();
						bis.close();
						// Re-reads the new file so its values replace the ones from the first
						// parse in the same run.
						parseDocument();
						success = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

	}
	protected void updateApp() {
		// Copied into a final local so the anonymous click listener can capture it.
		final String url = updateUrl;
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Application Update available. Do you want to update now?")
		       .setCancelable(false)
		       .setPositiveButton("Yes",
		       new DialogInterface.OnClickListener() {
		    	  private  Intent myIntent = null;
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	   try {
		        		   myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        		   startActivity(myIntent);
		        	   } catch (Exception e) {
		        		   myIntent = new Intent(KidsSpellerHome.this, MyWebView.class);
		        		   startActivity(myIntent);
		        	   }
		           }
		       }).setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = dialog.create();
		alert.setTitle(getResources().getString(R.string.app_name));
		alert.show();
	}

}
