package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.lorredex.object.RHItem;
import fr.lorredex.view.RHItemView;

import java.util.List;

/**
 * List of HR contents: one RHItemView per RHItem, in list order.
 */
public class RHContentListAdapter extends ArrayAdapter<RHItem> {

	public RHContentListAdapter(Context context, List<RHItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time: a row view keeps its old text where an item has none.
		RHItemView view = new RHItemView(getContext());
		view.setItem(getItem(position));
		return view;
	}
}
