package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.lorredex.object.OfferItem;
import fr.lorredex.view.OfferItemView;

import java.util.ArrayList;

/**
 * List of offers: one OfferItemView per OfferItem, in list order. The row shows a star for a
 * bookmarked offer.
 */
public class OfferListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<OfferItem> items;

	public OfferListAdapter(Context context, ArrayList<OfferItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public OfferItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfferItemView view;
		if (convertView instanceof OfferItemView) {
			view = (OfferItemView) convertView;
		} else {
			view = new OfferItemView(context != null ? context : parent.getContext());
		}
		view.setItem(getItem(position));
		return view;
	}
}
