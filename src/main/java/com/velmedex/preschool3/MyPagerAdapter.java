/*
 * Supplies ViewPager pages of words for the blend list chosen by AppConstants.SELECTED_BLEND. Each
 * page inflates pager_main, shows the split form from splitWords and puts the joined word from
 * words into a second view, which is then hidden. Pages are added to the pager when instantiated
 * and removed in destroyItem. The page view itself serves as the key object, which
 * isViewFromObject checks by identity.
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

public class MyPagerAdapter extends PagerAdapter {

	/**
	 * splitWords holds the split form shown on screen and words the joined word. Rows must match
	 * entry for entry: row 0 has 29 entries and row 1 has 73.
	 */
	String[][] splitWords = {
			{ "A  B", "A  D", "A  T", "A  N", "A  M", "A  G", "A  P", "E  D",
					"E  G", "E  N", "E  T", "I  G", "I  N", "I  T", "I  M",
					"I  D", "I  P", "O  G", "O  P", "O  T", "O  D", "O  B",
					"O  X", "U  G", "U  P", "U  N", "U  T", "U  M", "U  D" },
			{ "B ig", "P ig", "F in", "P in", "P it", "S it", "H im", "L ip",
					"H ip", "B ed", "R ed", "B eg", "L eg", "H en", "T en",
					"M en", "J et", "P et", "B ug", "H ug", "M ug", "C up",
					"P up", "S un", "F un", "C ut", "G um", "M ud", "C at",
					"B at", "C an", "F an", "J am", "H am", "S ad", "D ad",
					"B ag", "C ab", "C ap", "M ap", "D og", "H og", "M op",
					"H op", "D ot", "P ot", "N od", "J ob", "B ox", "F ox",
					"Bl ue", "Br ow", "Ch ip", "Dr um", "Fr og", "Gl ue",
					"S ick", "G ift", "G olf", "B all", "B elt", "M ilk",
					"H elp", "L amp", "R ing", "P ant", "B ath", "B ird",
					"H orn", "W ash", "D esk", "M ess", "C ast" } };
	/**
	 * SELECTED_BLEND must be 0 or 1, the only rows here; any other value throws in getCount and
	 * instantiateItem.
	 */
	String[][] words = {
			{ "AB", "AD", "AT", "AN", "AM", "AG", "AP", "ED", "EG", "EN", "ET",
					"IG", "IN", "IT", "IM", "ID", "IP", "OG", "OP", "OT", "OD",
					"OB", "OX", "UG", "UP", "UN", "UT", "UM", "UD" },
			{ "Big", "Pig", "Fin", "Pin", "Pit", "Sit", "Him", "Lip", "Hip",
					"Bed", "Red", "Beg", "Leg", "Hen", "Ten", "Men", "Jet",
					"Pet", "Bug", "Hug", "Mug", "Cup", "Pup", "Sun", "Fun",
					"Cut", "Gum", "Mud", "Cat", "Bat", "Can", "Fan", "Jam",
					"Ham", "Sad", "Dad", "Bag", "Cab", "Cap", "Map", "Dog",
					"Hog", "Mop", "Hop", "Dot", "Pot", "Nod", "Job", "Box",
					"Fox", "Blue", "Brow", "Chip", "Drum", "Frog", "Glue",
					"Sick", "Gift", "Golf", "Ball", "Belt", "Milk", "Help",
					"Lamp", "Ring", "Pant", "Bath", "Bird", "Horn", "Wash",
					"Desk", "Mess", "Cast" } };

	private Activity mContext;
	private TableLayout tl = null;

	public MyPagerAdapter(Activity context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The page count comes from splitWords, so the matching words row must be at least as long.
		return splitWords[AppConstants.SELECTED_BLEND].length;
	}

	@Override
	public Object instantiateItem(View collection, int index) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pager_main, null);
		TextView tvWord1 = (TextView) view.findViewById(R.id.tv_number1);
		TextView tvWord2 = (TextView) view.findViewById(R.id.tv_number2);

		tvWord1.setText(splitWords[AppConstants.SELECTED_BLEND][index]);
		tvWord2.setText(words[AppConstants.SELECTED_BLEND][index]);
		
		
		// The "small" tag comes from the pager_main layout. With SELECTED_BLEND 1, tv_number1 must
		// carry a tag, or equals is called on null; when it matches, both views take the black
		// large style.
		if (AppConstants.SELECTED_BLEND == 1
				&& tvWord1.getTag().equals("small")) {
			tvWord1.setTextAppearance(mContext,
					R.style.ButtonLargeTextBlack);
			tvWord2.setTextAppearance(mContext,
					R.style.ButtonLargeTextBlack);
		}

		// words is set but hidden, so only the split form is visible.
		tvWord2.setVisibility(View.GONE);

		((ViewPager) collection).addView(view, 0);

		// Returning the view makes it the page key that isViewFromObject matches and destroyItem
		// removes.
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public TableLayout getTableLayout() {
		return tl;
	}

}
