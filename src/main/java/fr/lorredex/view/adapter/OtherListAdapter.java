package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.lorredex.object.OtherLinkItem;
import fr.lorredex.view.OthersItemView;

import java.util.List;

/**
 * List of other links: one OthersItemView per OtherLinkItem, in list order.
 */
public class OtherListAdapter extends ArrayAdapter<OtherLinkItem> {

	public OtherListAdapter(Context context, List<OtherLinkItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time: a row view keeps its old text where an item has none.
		OthersItemView view = new OthersItemView(getContext());
		view.setItem(getItem(position));
		return view;
	}
}
