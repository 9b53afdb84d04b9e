/*
 * Feeds a list widget with one text item per name in tables, reusing recycled views where it can.
 */
package com.velmedex.preschool3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The Quiz gallery: one item per word list of Quiz.letters, named after the screen the list
 * comes from.
 */
public class TableAdapter extends BaseAdapter {
	/**
	 * Position indexes this array and doubles as the item id, so the order here is the order
	 * shown.
	 */
	String[] tables = { "Speller - 1", "Speller - 2", "Sight Words - 1", "Sight Words - 2" };
	private Context mContext;

	public TableAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return tables.length;
	}

	public Object getItem(int position) {
		return tables[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates only when no recycled view is given; either way the text is reset for this
		// position.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_b, parent, false);
		}
		((TextView) view.findViewById(R.id.grid_item_text)).setText(tables[position]);
		return view;
	}
}
