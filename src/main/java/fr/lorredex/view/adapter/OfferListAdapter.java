package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.lorredex.object.OfferItem;
import fr.lorredex.view.OfferItemView;

import java.util.ArrayList;

/**
 * List of offers: one OfferItemView per OfferItem, in list order.
 */
public class OfferListAdapter extends ArrayAdapter<OfferItem> {

	public OfferListAdapter(Context context, ArrayList<OfferItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time: a row view keeps its old text where an item has none.
		OfferItemView view = new OfferItemView(getContext());
		view.setItem(getItem(position));
		return view;
	}
}
