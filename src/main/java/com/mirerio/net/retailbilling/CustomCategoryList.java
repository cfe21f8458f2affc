/*
 * Adapter that shows categories as list_row rows. Each row shows the id and the name found at the
 * same position in two parallel arrays.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomCategoryList extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] item_id;
	private final String[] item_name;
	
	public CustomCategoryList(Activity context, String[] item_id, String[] item_name) {
		// item_id backs the adapter, so its length sets the row count, and item_name must be at
		// least as long.
		super(context, R.layout.list_row, item_id);
		this.context = context;
		this.item_id = item_id;
		this.item_name = item_name;

	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; the recycled view passed in is not used.
		View rowView = inflater.inflate(R.layout.list_row, null, true);

		TextView txtId = (TextView) rowView.findViewById(R.id.tvId);
		TextView txtName = (TextView) rowView.findViewById(R.id.tvItemName);

		txtId.setText(item_id[position]);
		txtName.setText(item_name[position]);
		return rowView;
	}
}
