/*
 * Adapter for list_row rows that shows an id and a name and gives each row its own background
 * colour, all taken by position from three parallel arrays.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomListView extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] item_id;
	private final String[] item_name;
	private final int[] item_color;

	public CustomListView(Activity context, String[] item_id, String[] item_name, int[] item_color) {
		// item_id backs the adapter and sets the row count. item_name and item_color must be at
		// least that long.
		super(context, R.layout.list_row, item_id);
		this.context = context;
		this.item_id = item_id;
		this.item_name = item_name;
		this.item_color = item_color;

	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.list_row, null, true);

		// The colour is an ARGB int set on the whole row, so a value with zero alpha leaves the
		// row transparent.
		rowView.setBackgroundColor(item_color[position]);
		TextView txtId = (TextView) rowView.findViewById(R.id.tvId);
		TextView txtName = (TextView) rowView.findViewById(R.id.tvItemName);

		txtId.setText(item_id[position]);
		txtName.setText(item_name[position]);
		return rowView;
	}
}
