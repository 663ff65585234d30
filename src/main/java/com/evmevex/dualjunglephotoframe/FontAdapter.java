/*
 * Backs a list of typefaces. Each row is a new TextView that shows the same sample string in that
 * row's typeface, at size 20, black and centred, with side padding. The list is stored as passed,
 * not copied, so later changes to it show up in the count and the rows.
 */
package com.evmevex.dualjunglephotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The font list: one item per typeface, showing the sample text in it. */
public class FontAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Typeface> fonts;
	private String sample;

	public FontAdapter(Context context, ArrayList<Typeface> fonts, String sample) {
		this.context = context;
		this.fonts = fonts;
		this.sample = sample;
	}

	public int getCount() {
		return fonts.size();
	}

	public Object getItem(int position) {
		return fonts.get(position);
	}

	public long getItemId(int position) {
		// The position is also the id, so ids run from 0 to getCount() - 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView sampleView = new TextView(context);
		sampleView.setText(sample);
		sampleView.setTypeface(fonts.get(position));
		sampleView.setTextSize(20);
		sampleView.setTextColor(Color.BLACK);
		sampleView.setGravity(Gravity.CENTER);
		sampleView.setPadding(16, 0, 16, 0);
		return sampleView;
	}
}
