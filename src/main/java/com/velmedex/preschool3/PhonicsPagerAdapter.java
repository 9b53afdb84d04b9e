/*
 * Supplies ViewPager pages, one for each phonics sound, and each page shows the sound and its
 * example word taken from the two parallel arrays at the same position. The pager calls
 * instantiateItem to build and attach a page, then uses the returned view itself as the page key
 * in isViewFromObject, and detaches it in destroyItem.
 */
package com.velmedex.preschool3;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

public class PhonicsPagerAdapter extends PagerAdapter {
	/**
	 * Parallel to lettersVoice; getCount uses letters' length, so lettersVoice must be at least as
	 * long.
	 */
	String[] letters={"a","ai","ar","b","ch","ck","d","e","ee","er","f","g","h","i","ie","j","l","m","n","ng","o","oa","oi","oo","or","ou","p","qu","r","s","sh","t",
			"th","u","ue","v","w","x","y","z"};
	String[] lettersVoice={"ant","pain","are","bat","chicken","cat","dog","egg","bee","mixer","fish","goggle","hat","ink","tie","jam","lamp",
			"map","net","strong","on","goat","oil","book","fork","out","puff","quack","rat","snake","bush","ten","this","umbrella","queen","van","watch","fox",
			"yogurt","buzz"};

	private TableLayout tl = null;
	private Activity mContext;

	public PhonicsPagerAdapter(Activity activity) {
		this.mContext = activity;
	}

	@Override
	public int getCount() {
		return letters.length;
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		// Each page inflates pager_phonics and fills both texts from position, e.g. position 1
		// shows "ai" and "pain".
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.pager_phonics, null);
		TextView tvWord1=(TextView)view.findViewById(R.id.tv_number1);
		TextView tvWord2=(TextView)view.findViewById(R.id.tv_number2);
		tvWord1.setText(letters[position]);
		tvWord2.setText(lettersVoice[position]);
		
		
		((ViewPager) collection).addView(view, 0);

		// The page view is its own key, which isViewFromObject compares by identity and
		// destroyItem removes from the pager.
		return view;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state.
		return null;
	}

	public TableLayout getTableLayout() {
		return tl;
	}
}
