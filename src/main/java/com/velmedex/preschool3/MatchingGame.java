/*
 * Runs a picture-to-word matching round for young children: each round draws numItems distinct
 * word indices from a pool, shows their pictures in one grid in shuffled order, and shows the same
 * words in a second grid in draw order. The child drags each picture onto its word. A drop is
 * judged by comparing the picture's label with the target word's text; a match reveals the label
 * and hides the word. The last match of a round plays a praise clip and adds to a running score
 * shown in the action bar. Drawn indices leave the pool, so words don't repeat until the pool runs
 * short; tapping a word or a picture speaks it through text-to-speech, which is set up on resume
 * and shut down on pause.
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
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

@SuppressLint("NewApi")
public class MatchingGame extends SherlockActivity implements
		OnClickListener, OnInitListener, OnItemClickListener,
		OnCompletionListener {

	/**
	 * Counts drops onto any word in the current round; reset when a round starts, on resume, and
	 * after a scored finish.
	 */
	int attempts =0;
	/**
	 * Running total across rounds; only zeroed when onClick refills the pool.
	 */
	int score=0;
	/**
	 * The "Score:" action item, captured in onCreateOptionsMenu so the drop handler can retitle
	 * it.
	 */
	MenuItem scoreItem;
	/**
	 * Word for each index. Entry k must name the picture at images[k], because both grids look up
	 * the same index in both arrays.
	 */
	String[] letters = { "Ant", "Art", "Bag", "Bed",
			"Bat", "Boy", "Cat", "Car", "Cup", "Dog", "Egg", "Ear", "Eye",
			"Fox", "Gem", "Hat", "Hen", "Ice", "Ink", "Jam", "Jug", "Key",
			"Kid", "Leg", "Log", "Lip", "Map", "Mug", "Net", "Nut", "One",
			"Owl", "Pig", "Pen", "Pot", "Red", "Rug", "Rat", "Sun", "Sky",
			"Tap", "Ten", "Van", "Yen", "Zoo","Apple", "Banana", "Blackberry", "Cherries", "Grapes", "Guava", "Mango", "Orange", "Papaya", "Peach", "Pear", "Pineapple", "Plum", "Pomegranate", "Strawberry", "Watermelon",
    		"Butterfly", "Camel", "Cheetah", "Chimpanzee", "Crocodile",
    		"Crow", "Deer", "Dolphin", "Donkey", "Duck", "Elephant", "Fish",
    		"Frog", "Giraffe", "Goat", "Golden Eagle", "Goose", "Hippopotamus",
    		"Horse", "Snake", "Cow", "Kangaroo", "Lion", "Monkey", "Bull", "Panda",
    		"Peacock", "Penguin", "Polar Bear", "Puppy", "Rabbit", "Rein Deer", "Sea Lion",
    		"Sheep", "Squirrel", "Star Fish", "Swan", "Tiger", "Turtle", "Whale", "Zebra",
    		"Beans", "Beetroot", "Bitter Gourd", "Bottle Gourd", "Eggplant", "Broccoli", "Cabbage", 
    		"Capsicum", "Carrot", "Cauliflower", "Cilantro", "Drumstick", "Garlic", "Ginger", "Green Chilli", "Lemon", "Lettuce", "Mushroom", "Okra", "Onion", "Peas", "Potato", "Pumpkin", "Radish",
    		"Red Chilli", "Ridge Gourd", "Sweet Potatoes", "Tomato", "Turnip", "Bicycle", 
    		"Motorbike", "Taxi", "Bus", "School Bus", "Ambulance", "Truck", "Fire Truck", "Tractor",
    		"JCB", "Train", "Ship", "Cruise Ship", "Helicopter", "Aeroplane", "Burger", "Cake",
    		"Cheese", "Chocolate", "Cookie", "Cotton Candy", "Ice Cream", "Juice", "Lollipop", 
    		"Milk", "Pizza", "Popsicle", "Pretzel", "Feet", "Fingers", "Hands", "Head", "Mouth", "Nose", "Teeth", "Tongue"  };
	
	

	/**
	 * Asset clip names without extension; the drop handler appends ".mp3" to a randomly chosen
	 * one.
	 */
	String[] praises = { "greatjob", "excellent", "welldone", "verygood","awesome","superduper"};

	/**
	 * Picture for each index, parallel to letters; both arrays must keep the same order and length
	 * or pictures appear under the wrong word.
	 */
	int[] images = { 
			
			 R.drawable.ant, R.drawable.art,
			 R.drawable.bag, R.drawable.bed, R.drawable.bat,
			 R.drawable.boy, R.drawable.cat, R.drawable.car, R.drawable.cup,
			 R.drawable.dog, R.drawable.egg, R.drawable.ear, R.drawable.eye,
			 R.drawable.fox, R.drawable.gem, R.drawable.hat, R.drawable.hen,
			 R.drawable.ice, R.drawable.ink, R.drawable.jam, R.drawable.jug,
			 R.drawable.key, R.drawable.kid, R.drawable.leg, R.drawable.log,
			 R.drawable.lip, R.drawable.map, R.drawable.mug, R.drawable.net,
			 R.drawable.nut, R.drawable.one, R.drawable.owl, R.drawable.pig,
			 R.drawable.pen, R.drawable.pot, R.drawable.red, R.drawable.rug,
			 R.drawable.rat, R.drawable.sun, R.drawable.sky, R.drawable.tap,
			 R.drawable.ten, R.drawable.van, R.drawable.yen, R.drawable.zoo,
			 R.drawable.apple1, R.drawable.banana, R.drawable.blackberry, R.drawable.cherry, 
			 R.drawable.grape, R.drawable.guava, R.drawable.mango, R.drawable.orange1, R.drawable.papaya,
			 R.drawable.peach, R.drawable.pear, R.drawable.pineapple, R.drawable.plum, R.drawable.pomegranate,
			 R.drawable.strawberry, R.drawable.watermelon, R.drawable.butterfly, R.drawable.camel,
			 R.drawable.cheetah, R.drawable.chimpanzee, R.drawable.crocodile,
			 R.drawable.crow, R.drawable.deer, R.drawable.dolphin,
			 R.drawable.donkey, R.drawable.duck, R.drawable.elephant,
			 R.drawable.fish, R.drawable.frog, R.drawable.giraffe,
			 R.drawable.goat, R.drawable.goldeneagle, R.drawable.goose,
			 R.drawable.hippopotamus, R.drawable.horse, R.drawable.snake,
			 R.drawable.cow, R.drawable.kangaroo, R.drawable.lion,
			 R.drawable.monkey, R.drawable.ox, R.drawable.panda,
			 R.drawable.peacock, R.drawable.penguin, R.drawable.polarbear,
			 R.drawable.puppy, R.drawable.rabbit, R.drawable.reindeer,
			 R.drawable.sealion, R.drawable.sheep, R.drawable.squirreljp,
			 R.drawable.starfish, R.drawable.swan, R.drawable.tiger,
			 R.drawable.turtle, R.drawable.whale, R.drawable.zebra,
			 R.drawable.beans, R.drawable.beetroot, R.drawable.bittergourd, R.drawable.bottlegourd, 
			 R.drawable.brinjal, R.drawable.broccoli, R.drawable.cabbage, R.drawable.capsicum, R.drawable.carrot, R.drawable.cauliflower,
			 R.drawable.cilantro, R.drawable.drumstick, R.drawable.garlic, R.drawable.ginger, R.drawable.greenchilli, R.drawable.lemon,
			 R.drawable.lettuce, R.drawable.mushroom, R.drawable.okra, R.drawable.onion, R.drawable.peas, R.drawable.potato, 
			 R.drawable.pumpkin, R.drawable.radish1, R.drawable.redchilli, R.drawable.ridgegourd, R.drawable.sweetpotatoes,
			 R.drawable.tomatoes, R.drawable.turnip, R.drawable.bike,
			 R.drawable.motorbike, R.drawable.taxi, R.drawable.bus,
			 R.drawable.schoolbus, R.drawable.ambulance, R.drawable.truck,
			 R.drawable.firetruck, R.drawable.tractor, R.drawable.jcb,
			 R.drawable.train, R.drawable.ship, R.drawable.cruise,
			 R.drawable.helicopter, R.drawable.aeroplane, R.drawable.burger,
			 R.drawable.cake, R.drawable.cheese, R.drawable.chocolate,
			 R.drawable.cookie, R.drawable.cotton_candy, R.drawable.icecream1,
			 R.drawable.juice, R.drawable.lollipop, R.drawable.milk,
			 R.drawable.pizza, R.drawable.popsicle, R.drawable.pretzel,
			 R.drawable.feet, R.drawable.fingers, R.drawable.hands,
			 R.drawable.head, R.drawable.mouth, R.drawable.nose,
			 R.drawable.teeth, R.drawable.tongue};

	/**
	 * Items per round, raised to 5 in onCreate on tall displays; it also sizes options and is the
	 * count both adapters report.
	 */
	int numItems = 4;
	int clkCount;

	int dp;

	Display display ;
	/**
	 * Matches made this round; reaching numItems ends the round.
	 */
	int count =0;
	private ImageView next;
	/**
	 * Self reference used inside the drag listener to reach this activity's inflater and views.
	 */
	MatchingGame matchingGame;
	private TextToSpeech mTts;
	private static final int MY_DATA_CHECK_CODE = 1;
	private Context context;
	int letterIndex =0;
    private PictureAdapter gridAdapter1;
    private WordAdapter gridAdapter2;
	private GridView gridView1;
	private GridView gridView2;
	/**
	 * Set only by onInit; the tap handlers check it so nothing is spoken before the engine is
	 * ready.
	 */
	boolean mTtsInit = false;

	ImageView[] numbersView;
	private MediaPlayer mMediaPlayer;
	private AdView ad;
	private RefreshHandler refreshHandler;

    private int selectedIndex = 1;
    /**
     * The round's indices in draw order, read by the word grid; reused across rounds, so its
     * length stays the numItems fixed in onCreate.
     */
    int[] options;
	int number1, number2;

    /**
     * Pool of Integer indices into letters not yet used since the last refill; each draw removes
     * its pick.
     */
    Vector objectList;
    private Random generator;
    /**
     * The same indices as options, shuffled, feeding the picture grid so pictures and words appear
     * in different orders.
     */
    List<Integer> list ;
    String[] tokens;
    int maxNum1 = 10, maxNum2 = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

		// Applied before setContentView so the inflated views pick up the theme.
		setTheme(SampleList.THEME);
		setContentView(R.layout.matching);
		next = (ImageView) findViewById(R.id.next);
		
		context = getApplicationContext();
		number1 = 0;
		number2 = 0;
		objectList = new Vector();
		
		
		next.setOnClickListener(this);
		selectedIndex =1;
		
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
	
		if (AppConstants.SELECTED_INDEX >= objectList.size())
			AppConstants.SELECTED_INDEX = 0;
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Matching Game");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Volume keys then adjust the music stream that the clips play on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
 							
		list = new ArrayList<Integer>();
		display = getWindowManager().getDefaultDisplay();
		// getHeight is in pixels: taller than 900 gives 5 items per round, otherwise 4.
		if(display.getHeight() > 900)
			numItems = 5;
		// The pool must be filled before the draw, since nextInt(objectList.size()) throws on an
		// empty pool.
		initObjectList();
		options= new int[numItems];
		int j=0;
		
	    generator = new Random();
   	// Each successful pick is removed from the pool, so the loop ends after exactly numItems picks
   	// as long as the pool holds that many. Example: with the pool still 0..N-1, nextInt returning
   	// 7 puts 7 into list and options[0], then drops it from the pool.
   	while (list.size() < numItems) {
    			int num = generator.nextInt(objectList.size());
    			if (!list.contains(objectList.get(num))) {
    				list.add((Integer) objectList.get(num));
    				options[j] = (Integer) objectList.get(num);
    				Log.d("Index:",""+options[j]);
    				objectList.remove(num);
    				j++;

    			}
    		} 
    		
		
    	// Only list is shuffled; options keeps draw order, so the two grids list the same words in
    	// different orders.
    	Collections.shuffle(list);

		Toast.makeText(context, "Drag image to the word", Toast.LENGTH_SHORT).show();
		

		matchingGame = this;

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// The title reflects the score at the moment the menu is built; this item is added first,
		// so getItem(0) returns it.
		com.actionbarsherlock.view.MenuItem item = menu.add("Score:"+score);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		scoreItem = menu.getItem(0);
		item = menu.add("Share");
		item.setIcon(R.drawable.ic_share);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	

	/**
	 * Empty and without a call to super, so nothing, not even the base class's view state, is
	 * written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// The home icon returns to KidsSpellerHome; every item, handled or not, reports true.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, KidsSpellerHome.class);
			startActivity(i);

		}  else if (((String) item.getTitle()).equals("Share")) {
			
		// Items were added without ids, so Share is recognised by its title; the chooser offers
		// any app that accepts plain text.
		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		if (i != null) {
			i.setType("text/plain");
	        i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		}
		return true;

	}
	
	/**
	 * Puts every index from 0 to letters.length-1 into the pool; onClick clears the pool first
	 * when refilling.
	 */
	private void initObjectList() {
		for (int k = 0; k < letters.length; k++)
			objectList.add(k);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshHandler != null) {
			refreshHandler.onResume();
		}
		
		// mTts is null on the first resume and after every onPause, so the voice-data check runs
		// each time the activity comes back.
		if(mTts == null){
			mTtsInit = false;
			initialize();
		}
		
		// New adapters are built on each resume so both grids are rebound to the current round.
		// The rebuilt grids show the round unmatched, so its matches and drops count again.
		count = 0;
		attempts = 0;
		gridAdapter1 = new PictureAdapter(this);
		gridAdapter2 = new WordAdapter(this);
		gridView1.setAdapter(gridAdapter1);
		// Only the picture grid gets item clicks; words are spoken through WordAdapter's own click
		// listener on each text view.
		gridView1.setOnItemClickListener(this);
		gridView2.setAdapter(gridAdapter2);
		
		
		clkCount = 0;
	}

	@Override
	public void onPause() {
		super.onPause();

        // The engine is released on pause and rebuilt through initialize on the next resume.
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
		if (refreshHandler != null) {
			refreshHandler.onPause();
		}
		// Stops any clip still playing; exceptions here are ignored so pausing always completes.
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception ex) {
		}
	}

	

	@Override
	public void onClick(View v) {
		
		// The next button starts a new round.
		if (v == next) {
			int j=0;
	    	list = new ArrayList<Integer>();
	    	
	    	// When the pool can't fill a round (for example 3 left with numItems 4), the cycle
	    	// restarts: score back to zero and every index back in the pool.
	    	if(objectList.size()<numItems){
	    		score=0;
	    		objectList.clear();
	    		initObjectList();
	    	}	
	    		
	    	attempts= 0;
	    	// Same draw as in onCreate, overwriting options from slot 0.
	    	while (list.size() < numItems) {
	    			int num = generator.nextInt(objectList.size());
	    			if (!list.contains(objectList.get(num))) {
	    				list.add((Integer) objectList.get(num));
	    				options[j] = (Integer) objectList.get(num);
	    				objectList.remove(num);
	    				j++;

	    			}
	    		} 
	    		
			
	    	Collections.shuffle(list);
	    	
			// Fresh adapters are needed because both getView methods only fill views they inflate,
			// so the old adapters would keep showing the previous words.
			gridAdapter1 = new PictureAdapter(this);
			gridAdapter2 = new WordAdapter(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			count =0;
		}

	}
	
	 @Override
		protected void onActivityResult(int requestCode,int resultCode, Intent data) {
			// Result of the voice-data check started by initialize.
			if (requestCode == MY_DATA_CHECK_CODE) {
				if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
					// The engine reports readiness later through onInit on this activity.
					mTts = new TextToSpeech(this, this);

				} else {

					// Voice data is missing, so the user is asked whether to install it.
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			        dialog.setMessage(getResources().getString(R.string.ttsinstall))
			               .setCancelable(false)
			               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                        Intent installIntent = new Intent();
			                        installIntent.setAction(
			                            TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
			                        startActivity(installIntent);
			                   }
			               })
			               .setNegativeButton("No", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                		// Answering No turns off downloadtts, so initialize skips the
			                		// check on later resumes and speech stays off.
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
	  * Runs the voice-data check only while downloadtts is on; if the check can't be started the
	  * exception is swallowed, leaving mTts null.
	  */
	 protected void initialize() {
			if (AppConstants.downloadtts) {
				Intent checkIntent = new Intent();
			    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			    try{
			    startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);	
			    } catch (Exception e) {
				}
			}
		}

	

		@Override
		public void onInit(int status) {
			// Marks the engine ready so the tap handlers start speaking.
			mTts.setLanguage(Locale.US);
			mTtsInit = true;

		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			// Reads the tapped picture's label; empty labels are skipped, and QUEUE_FLUSH cuts off
			// any speech still playing.
			TextView tv = (TextView)view.findViewById(R.id.grid_item_text);
			if((tv.getText().length()>0) && mTtsInit)
				mTts.speak((String)tv.getText(), TextToSpeech.QUEUE_FLUSH, null);	
		}
		
	    
	    /**
	     * Paths shorter than 4 characters after trimming are ignored. Any previous player is
	     * stopped and released first, so only one clip plays at a time. The loop flag only decides
	     * whether onCompletion is registered; an IOException such as a missing asset is printed
	     * and nothing plays.
	     */
	    public void playSound(String path, boolean loop){
	    	if(path.trim().length() < 4)
	    		return;
	    	try {
	    		if( mMediaPlayer != null){
	    		mMediaPlayer.stop();
	    		mMediaPlayer.release();
	    		}
	    	} catch (Exception ex) {}
	    			
	    	AssetFileDescriptor fd;
	    	try {
	    		fd = getAssets().openFd(path);
	    		// The offset and length locate the clip inside the packaged file, so the player
	    		// reads just that slice.
	    		long offset = fd.getStartOffset();

	    		long length = fd.getLength();
	    		mMediaPlayer = new MediaPlayer();
	    		if(loop)
	    			mMediaPlayer.setOnCompletionListener(this);
	    		mMediaPlayer.setDataSource(fd.getFileDescriptor(),offset,length);
	    		// MediaPlayer does not need the descriptor once setDataSource returns, so it is
	    		// closed before prepare.
	    		fd.close();
	    		// prepare blocks until the clip is ready, so start can follow at once.
	    		mMediaPlayer.prepare();
	    		mMediaPlayer.start();

	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }

		@Override
		public void onCompletion(MediaPlayer mp) {			

			
		}
		private void playTts(String text){
			if(mTts != null)
				mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	

		/**
		 * Attached to each word view; judges drops and restores the dragged picture when a drag
		 * ends.
		 */
		class MyDragListener implements View.OnDragListener {
		    Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		    Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		    @Override
		    public boolean onDrag(View v, DragEvent event) {

		        // The local state is the picture ImageView that MyTouchListener passed to
		        // startDrag.
		        ImageView dView = (ImageView) event.getLocalState();
		        switch (event.getAction()) {
		        case DragEvent.ACTION_DROP:
		        	TextView textView = (TextView) v;
		        	// The label is the text view in the same grid cell as the dragged picture.
		        	TextView dragText=(TextView)((View) dView.getParent()).findViewById(R.id.grid_item_text);
		        	attempts++;
		        	// Labels and words both come from letters, so equal text means the picture was
		        	// dropped on its own word.
		        	if(dragText.getText().equals(textView.getText())) {
		        		dragText.setVisibility(View.VISIBLE);
                     textView.setVisibility(View.INVISIBLE);
                     Random rn = new Random();
        			 int answer = rn.nextInt(praises.length);
        			 count++;
        			 // The last match of the round triggers praise and scoring.
        			 if(numItems==count)
        			 {
                         try {
							playSound(praises[answer]+".mp3",false);
							// Score rule: 100 minus 20 per drop beyond the matches. Example: with
							// 4 items and 6 drops, 100 - (6-4)*20 = 60 is added; 4 drops add 100,
							// 9 drops add 0, and 10 or more add nothing.
							if(attempts < 10) {
									score=score+100-((attempts-count)*20);
									scoreItem.setTitle("Score:"+score);
								attempts=0;
							 // Show the score once the remaining words are too few for another round
							 if(objectList.size()<numItems) {
									 
									 // The score is shown in a custom toast view inflated from the
									 // activity, centred on screen.
									 LayoutInflater inflater = matchingGame.getLayoutInflater();
										View layout = inflater.inflate(R.layout.custom_toast2,
										  (ViewGroup)matchingGame.findViewById(R.id.toast_layout_root));

										TextView tv = (TextView)layout.findViewById(R.id.tvToast);
										TextView time = (TextView)layout.findViewById(R.id.time);
										Toast toast = new Toast(context);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.setView(layout);
										tv.setTextAppearance(context, R.style.ButtonLargeText);
	    								time.setTextAppearance(context, R.style.ButtonLargeText);
	    								tv.setBackgroundResource(R.drawable.bg_yellow);
	    								tv.setText("Score");
	    								time.setText(""+score);
										toast.setDuration(Toast.LENGTH_LONG);
										toast.show();
							 	  }
							 }
						} catch (Exception e) {
			            }
                       } else {

		        			// Correct but not the last match: short confirmation beep.
		        			playSound("beep_s.mp3",false);
		        			
		        			
		        		}
		        		
		        	} else {
    					// Wrong word: a different beep, and the picture reappears when the drag
    					// ends.
    					playSound("beep4.mp3",false);
    					
        				
        			}
		                break;
		        // This event reaches every listener that accepted the drag, and this one accepts
		        // all events, so the picture is shown again after any drop or a release outside
		        // the words.
		        case DragEvent.ACTION_DRAG_ENDED:
		        	dView.setVisibility(View.VISIBLE);
                    letterIndex=0;
		            break;
		        case DragEvent.ACTION_DRAG_EXITED:
		        	dView.setVisibility(View.VISIBLE);
		            break;
		        default:
		            break;
		        }
		        // Returning true for every event, ACTION_DRAG_STARTED included, keeps this view
		        // receiving the rest of the drag's events.
		        return true;
		    }

		}


		

		/**
		 * One text cell per round item, showing letters[options[position]], with a click listener
		 * that speaks it and a drag listener that judges drops.
		 */
		public class WordAdapter extends BaseAdapter implements OnClickListener{
		    Context mContext;

		    public WordAdapter(Context _MyContext)
		    {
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
				View MyView;
				TextView tv;
				// Only freshly inflated views get text and listeners; a recycled convertView is
				// returned unchanged.
				if (convertView == null) {
					MyView = getLayoutInflater()
							.inflate(R.layout.grid_item_d, null);
					tv = (TextView) MyView.findViewById(R.id.grid_item_text);
					tv.setText(letters[options[position]]);
					tv.setOnClickListener(this);
					tv.setOnDragListener(new MyDragListener());
					
				} else {
					MyView = convertView;

				}

				return MyView;
			}
		    
			@Override
			public void onClick(View v) {
				// Speaks the tapped word once the engine is ready; any exception, such as a cast
				// failure, is swallowed.
				try {
					TextView tv = (TextView)v;
					if(mTtsInit)
						mTts.speak((String)tv.getText(), TextToSpeech.QUEUE_FLUSH, null);
				} catch (Exception e) {
					
				}

}

		}
		/**
		 * One picture cell per round item from the shuffled list; image and label come from the
		 * same index, and touching the image starts a drag.
		 */
		public class PictureAdapter extends BaseAdapter{
		    Context mContext;

		    public PictureAdapter(Context _MyContext)
		    {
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
				View MyView;
				ImageView iv;
				TextView tv;
				if (convertView == null) {
					MyView = getLayoutInflater()
							.inflate(R.layout.grid_item_c, null);
					// Any exception here is swallowed, leaving the cell without image or label.
					try {

					 iv = (ImageView) MyView.findViewById(R.id.grid_item_image);
					iv.setImageResource(images[list.get(position)]);
					iv.setOnTouchListener(new MyTouchListener());
					 tv = (TextView) MyView.findViewById(R.id.grid_item_text);
					tv.setText(letters[list.get(position)]);

					
					
					
					} catch (Exception e) {
					}
				} else {
					MyView = convertView;

				}

				return MyView;
			}
		}

		/**
		 * Starts a drag on touch-down with empty clip data and the touched view as local state,
		 * then hides the view so only the shadow moves; other touch actions are not consumed.
		 */
		private final class MyTouchListener implements OnTouchListener {
		    @Override
		    public boolean onTouch(View view, MotionEvent motionEvent) {
		        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
		            ClipData data = ClipData.newPlainText("", "");
		            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
		                    view);
		            view.startDrag(data, shadowBuilder, view, 0);
		            view.setVisibility(View.INVISIBLE);
		            return true;
		        } else {
		            return false;
		        }
		    }
		}



}
