/*
 * Runs a drag-and-drop matching round. numItems distinct random indices into the parallel letters,
 * lettersVoice and images arrays are drawn and kept twice: in draw order in options and in
 * shuffled order in list. PictureAdapter fills the first grid with pictures in list order, and
 * WordAdapter fills the second with words in options order, each word cell listening for drops.
 * MyTouchListener starts a drag from a picture. MyDragListener then compares the picture cell's
 * label with the target word, counting drops in attempts and matches in count until count reaches
 * numItems and the round is scored. Every sound goes through playSound's single shared
 * MediaPlayer.
 */
package com.velmedex.preschool3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.util.Random;

@SuppressLint("NewApi")
public class MatchingGame1 extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener {
	int letterIndex = 0;

	/**
	 * Subtracted against count when the round is scored, so each drop beyond the matches costs 20
	 * points.
	 */
	int attempts =0;
	/**
	 * Running total over all rounds, not reset by Next or on resume, and shown as the title of the
	 * first menu item.
	 */
	int score = 0;
	int wordLength = 0;

	
	/**
	 * Kept so the drop handler can retitle the score entry; it is assigned in onCreateOptionsMenu.
	 */
	MenuItem scoreItem;

	private static final int MY_DATA_CHECK_CODE = 1;
	
	private TextToSpeech mTts;
	/**
	 * Indexes line up across letters, lettersVoice and images: a drawn index picks the picture,
	 * the word shown and the asset '<word>.mp3' played on a tap. A new word must go at the same
	 * position in all three arrays.
	 */
	String[] letters = {"ant", "art", "bag", "bed", "bat", "boy", "cat", "car", "cup", "dog", "egg", "ear", "eye", "fox", "gem", "hat", "hen", "ice", "ink", "jam", "jug", "key", "kid", "leg","log", "lip", "map", "mug", "net", "nut", "one", "owl", "pig", "pen", "pot", "red", "rug", "rat", "sun", "sky", "tap", "ten", "van", "yen", "zoo"};
	String[] lettersVoice = {"ant", "art", "bag", "bed", "bat", "boy", "cat","car", "cup", "dog", "egg", "ear", "eye", "fox", "gem", "hat", "hen", "ice", "ink", "jam", "jug", "key", "kid", "leg","log", "lip", "map", "mug", "net", "nut", "one", "owl", "pig", "pen", "pot", "red", "rug", "rat", "sun", "sky", "tap", "ten", "van", "yen", "zoo"};
	/**
	 * Each entry names an asset '<entry>.mp3' that is played when a round is completed.
	 */
	String[] praises = {"greatjob", "excellent", "welldone", "verygood", "awesome", "superduper"};
	/**
	 * Set to this at the end of onCreate; the drag listener uses it to inflate the score toast
	 * layout.
	 */
	MatchingGame1 matchingGame;
	int[] images = { R.drawable.ant, R.drawable.art, R.drawable.bag,
			R.drawable.bed, R.drawable.bat, R.drawable.boy, R.drawable.cat, R.drawable.car,
			R.drawable.cup, R.drawable.dog, R.drawable.egg, R.drawable.ear, R.drawable.eye,
			R.drawable.fox, R.drawable.gem, R.drawable.hat, R.drawable.hen, R.drawable.ice,
			R.drawable.ink, R.drawable.jam, R.drawable.jug, R.drawable.key,
			R.drawable.kid, R.drawable.leg, R.drawable.log, R.drawable.lip, R.drawable.map, R.drawable.mug, R.drawable.net, R.drawable.nut, 
			R.drawable.one, R.drawable.owl, R.drawable.pig, R.drawable.pen, R.drawable.pot, R.drawable.red, R.drawable.rug, R.drawable.rat, 
			R.drawable.sun, R.drawable.sky, R.drawable.tap, R.drawable.ten, R.drawable.van, R.drawable.yen, R.drawable.zoo};

	
	private Context context;
	String[] tokens;

	private AdView ad;

	private GridView gridView1;
	private GridView gridView2;

	private PictureAdapter gridAdapter1;
	private WordAdapter gridAdapter2;

	private ImageView next;

	/**
	 * Matches in the current round; the round is complete when this equals numItems.
	 */
	int count = 0;
	private int selectedIndex = 1;

	private Random generator;
	
	/**
	 * The round's indices in draw order; WordAdapter reads words from here while PictureAdapter
	 * reads the shuffled list, so both grids hold the same set in different orders.
	 */
	int[] options;

	private MediaPlayer mMediaPlayer;


	int number1;
	int number2;

	int maxNum1 = 10;
	int maxNum2 = 10;

	int dp;
	ImageView[] numbersView;

	List<Integer> list;
	/**
	 * Cells per grid. It is raised to 5 in onCreate on tall displays and stays fixed after that,
	 * since options is sized from it only once.
	 */
	int numItems = 4;
	
	
 /**
  * Only created on the MMEDIA ad path, which is why onResume and onPause check it for null.
  */
 RefreshHandler refreshHandler;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.matching);
	
		next = (ImageView) findViewById(R.id.next);

		context = getApplicationContext();

		number1 = 0;
		number2 = 0;

		next.setOnClickListener(this);
		this.selectedIndex = 1;

		ad = (AdView)findViewById(R.id.ad);
		if(AppConstants.MMEDIA){
			AdUtils.initMMAdView(this);
		refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}else{
		
			AdUtils.initAdMobView(ad);
		}

		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);
		
		// Clamps the shared index used by onInit and the drag-end check so it cannot point past
		// lettersVoice; negative values are left as they are.
		if (AppConstants.SELECTED_INDEX >= this.letters.length)
			AppConstants.SELECTED_INDEX = 0;

		
		
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Matching Game");
		getSupportActionBar().setIcon(R.drawable.home);

		getSupportActionBar().setHomeButtonEnabled(true);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		list = new ArrayList<Integer>();

		display  = getWindowManager().getDefaultDisplay();
		// Displays taller than 900 pixels get five items per grid; all others get four.
		if(display.getHeight() >900 ){
			numItems = 5;
		}
		options = new int[numItems];
		
		// Rejection sampling: a repeated index is skipped, so the loop ends only if numItems is at
		// most letters.length (45). j advances only on a new index, so it fills options slots 0 to
		// numItems-1 exactly once.
		int j = 0;
		generator = new Random();
		while (list.size() < numItems) {
			int num = generator.nextInt(this.letters.length);
			if (!list.contains(num)){
				list.add(num);
				options[j] = num;
				j++;
			}
		};
		// Shuffling only list leaves options in draw order. For example, options {7, 2, 30, 11}
		// may become list {30, 7, 11, 2}, so a picture and its word sit at different positions.
		Collections.shuffle(list);
		
		Toast.makeText(context, "Drag image to the word", Toast.LENGTH_SHORT).show();
		matchingGame = this;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Added first so that menu.getItem(0) returns it; the drop handler retitles it with each
		// new total.
		menu.add("Score:"+score).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		scoreItem = menu.getItem(0);
		
		menu
				.add("Share")
				.setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	/**
	 * Leaves outState empty, so a recreated activity keeps no matched state and onCreate draws a
	 * new round.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
						R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(
						R.string.share_msg));
				startActivity(Intent.createChooser(i,
						getResources().getString(R.string.app_name)));
			}
		}

		return true;

	}
	
	Display display;
	@Override
	public void onResume() {
		super.onResume();
		
		// New adapters re-inflate every cell from the current list and options.
		// The rebuilt grids show the round unmatched, so its matches and drops count again.
		count = 0;
		attempts = 0;
		gridAdapter1 = new PictureAdapter(this);
		gridAdapter2 = new WordAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);
		gridView2.setAdapter(gridAdapter2);
		
		clkCount = 0;
		if(refreshHandler!=null)
		refreshHandler.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The engine is shut down on every pause and is only created again through the TTS data
		// check in onActivityResult.
		if (mTts != null) {
			mTts.shutdown();
		}
		
		if(refreshHandler!=null)
		refreshHandler.onPause();
		
		// The field still refers to the released player afterwards; playSound's guarded stop and
		// release absorb the exception that a released player throws.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}


	int clkCount ;
	@Override
	public void onClick(View v) {

		// A new round redraws the words and resets count and attempts, so numItems more matches
		// are needed to finish.
		if (v == next) {
			// Uses the same sampling as onCreate, but into a fresh list, while the existing
			// options array is overwritten in place.
			int j = 0;
			list = new ArrayList<Integer>();
			while (list.size() < numItems) {
				int num = generator.nextInt(this.letters.length);
				if (!list.contains(num)){
					list.add(num);
					options[j] = num;
					j++;
				}
			};
			Collections.shuffle(list);
			
			// The adapters are rebuilt rather than notified because getView binds content only
			// when it inflates a cell.
			gridAdapter1 = new PictureAdapter(this);
			gridAdapter2 = new WordAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			count = 0;
			attempts = 0;
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is the result of the ACTION_CHECK_TTS_DATA request started by initialize.
		if (requestCode == MY_DATA_CHECK_CODE) {
			// On a pass, this activity becomes the init listener, so onInit speaks the current
			// word once the engine is up.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				mTts = new TextToSpeech(this, this); // dont call this again if there's already one running!!!
				mTts.setLanguage(Locale.US);
				// success, create the TTS instance
				
			} else {
				// missing data, install it

				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog
						.setMessage(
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
										// Cleared so that initialize skips the data check from
										// then on.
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

	protected void initialize() {
		// Starts the check only while downloadtts is set; answering "No" in the install dialog
		// clears it.
		if (AppConstants.downloadtts) {

			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}

	}


	public void onInit(int status) {
		// Runs once the engine reports init; the range test keeps an out-of-range shared index
		// from reaching lettersVoice.
		if (AppConstants.SELECTED_INDEX >= 0 && AppConstants.SELECTED_INDEX<this.letters.length)
			mTts.speak(lettersVoice[AppConstants.SELECTED_INDEX],
					TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Attached to every word cell by WordAdapter. It returns true for every event, so each cell
	 * keeps receiving the drag through to its ended event.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources()
				.getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			 // The local state is the picture ImageView that MyTouchListener passed to startDrag.
			 ImageView view = (ImageView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				 
				
				break;
			case DragEvent.ACTION_DROP:
				TextView target = (TextView) v;
				// The picture's parent is its grid cell, whose label holds the picture's word, so
				// a match is plain text equality with the target word.
				TextView source =(TextView) ((View) view.getParent()).findViewById(R.id.grid_item_text);
				
				// Every drop counts, right or wrong; the count is cleared when a round is scored,
				// by Next and on resume.
				attempts += 1;

				if(source.getText().equals(target.getText())){
					
					
					// On a match, the picture's label is shown and the word is hidden.
					source.setVisibility(View.VISIBLE);
					target.setVisibility(View.INVISIBLE);
					
				
					
					Random generator = new Random();
					// Yields 0 to length-1, so any praise may be chosen.
					int index = generator.nextInt(praises.length);
				
					
					
					count += 1;
					
					// Scoring runs only on the drop that completes the round.
					if(numItems==count){
						try{
				    	        playSound(praises[index]+".mp3",false);
				        
				        // Adds 100 minus 20 for each drop beyond the matches. With 4 items and 6
				        // drops this gives 100 - (6-4)*20 = 60; with no misses, attempts equals
				        // count and 100 is added. From 10 drops on nothing is added, and attempts
				        // is not cleared here.
				        if (attempts < 10) {
							score += 100 - (attempts-count)*20;
				        	
							scoreItem.setTitle("Score:"+score);
							
							attempts = 0;
							LayoutInflater inflater = matchingGame.getLayoutInflater();
							
							View layout = inflater.inflate(R.layout.custom_toast,

							  (ViewGroup) matchingGame.findViewById(R.id.toast_layout_root));

							 TextView tv = (TextView) layout.findViewById(R.id.tvToast);
							 
							 TextView time = (TextView) layout.findViewById (R.id.time);
							 // A custom toast shows the label "Score" next to the running total.
							 Toast toast = new  Toast(context);
							 toast.setGravity(Gravity.CENTER, 0, 0);
							
							toast.setView(layout);
							tv.setTextAppearance(context,
									R.style.ButtonLargeText);
				    
							time.setTextAppearance(context,
									R.style.ButtonLargeText);
							
							tv.setBackgroundResource(R.drawable.bg_yellow);
				    		tv.setText("Score");
				    		time.setText(""+score);
					
					
					    	toast.setDuration(Toast.LENGTH_LONG);
							
							  toast.show();
							
							
						}
				        	
				     }catch(Exception e){
				    	
				     }
					}else{
						// A correct match that does not finish the round plays the short beep.
						playSound("beep_s.mp3", false);
				     }  
					
					
					
				}else{
					// A wrong word plays a different beep; attempts has already grown, so this
					// miss lowers the round's score.
					playSound("beep4.mp3", false);
				}
				
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Shows again the picture hidden when the drag began; a matched picture comes back
				// too, now with its label visible.
				view.setVisibility(View.VISIBLE);
				if(lettersVoice[AppConstants.SELECTED_INDEX].length() == letterIndex){
				letterIndex = 0;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// Leaving a word cell also shows the picture again while the drag is still
				// running.
				view.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			return true;
		}
	}


	/**
	 * Starts a drag with empty clip data on touch-down and passes the view as local state so the
	 * drop can find its cell. The view is hidden so only the shadow moves; other touch actions are
	 * not consumed.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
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
	 * Speaks only when an engine exists; QUEUE_FLUSH drops anything still queued.
	 */
	private void playTts(String text) {
		if (mTts != null)
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Tapping a picture plays its word's sound; a cell with an empty label plays nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View clicked, int position, long idl) {

		TextView sourceGrid = (TextView) clicked.findViewById(R.id.grid_item_text);
		
		if(sourceGrid.getText().length()>0){
			playSound((String)sourceGrid.getText()+".mp3", false);
			
		}
	}

	public class PictureAdapter extends BaseAdapter {

		Context mContext;

		public PictureAdapter(Context _MyContext) {

			mContext = _MyContext;
		}

		@Override
		public int getCount() {
			return numItems;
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

			// Content is bound only when a cell is inflated; a recycled convertView is returned as
			// it was.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.grid_item_c, null);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.grid_item_image);
				// The same drawn index picks both the picture and its label, and the label is what
				// the drop handler compares.
				iv.setImageResource(images[list.get(position)]);
				iv.setOnTouchListener(new MyTouchListener());
				TextView tv = (TextView) convertView
						.findViewById(R.id.grid_item_text);
				tv.setText(letters[list.get(position)]);


			}
			return convertView;
		}
	}

	public class WordAdapter extends BaseAdapter 
	implements View.OnClickListener{

		Context mContext;

		public WordAdapter(Context _MyContext) {
			
			mContext = _MyContext;
			
		}

		@Override
		public int getCount() {
			return numItems;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("NewApi") 
		@Override
		
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.grid_item_d, null);
				TextView tv = (TextView) convertView
						.findViewById(R.id.grid_item_text);
				// Position indexes options, which keeps the unshuffled order.
				tv.setText(letters[options[position]]);
				tv.setOnClickListener(this);
				// Each word cell gets its own listener, and each listener loads its two drawables
				// when it is constructed.
				tv.setOnDragListener(new MyDragListener());


			}
			return convertView;
		}

		@Override
		public void onClick(View clicked) {
			

			try {
			
				String filename = (String)((TextView)clicked).getText();
			    playSound(filename + ".mp3", false);
				
			} catch (Exception e) {

			}
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}
	
	/**
	 * Plays an asset file through one shared player, stopping and releasing the previous one
	 * first, so a new sound cuts off the old. Names shorter than four characters after trimming
	 * are ignored.
	 */
	public void playSound(String sound, boolean loop){
		if(sound.trim().length()<4){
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
            // openFd gives the asset's offset and length inside the package, which setDataSource
            // needs; the descriptor can be closed once the source is set.
            AssetFileDescriptor afd = getAssets().openFd(sound);
            long start = afd.getStartOffset();
            long length = afd.getLength();

            mMediaPlayer = new MediaPlayer();
            if (loop)
                    mMediaPlayer.setOnCompletionListener(this);
        
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);
            afd.close();
            // prepare is synchronous, so the file loads on the calling thread before start. Only
            // IOException is caught here.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

    }
}
