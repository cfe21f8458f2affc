/*
 * Adapter that lists items as item_list_row rows, showing the name and rate found at the same
 * position in parallel arrays.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomItemList extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] item_id;
	private final Double[] item_rate;
	private final String[] item_name;

	public CustomItemList(Activity context, Double[] item_rate, String[] item_name, String[] item_id) {
		// item_id backs the adapter, so its length sets the row count and getItem returns an id.
		// item_rate and item_name must be at least as long.
		super(context, R.layout.item_list_row, item_id);
		this.context = context;
		this.item_id = item_id;
		this.item_rate = item_rate;
		this.item_name = item_name;

	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.item_list_row, null, true);

		TextView txtRate = (TextView) rowView.findViewById(R.id.tvRate);
		TextView txtName = (TextView) rowView.findViewById(R.id.tvItemName);

		// The rate is shown through Double.toString, so 50 appears as "50.0". A null entry throws
		// here.
		txtRate.setText(item_rate[position].toString());
		txtName.setText(item_name[position]);
		return rowView;
	}
}
