package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.lorredex.object.OtherLinkItem;
import fr.lorredex.view.OthersItemView;

import java.util.List;

/**
 * List of other links: one OthersItemView per OtherLinkItem, in list order.
 */
public class OtherListAdapter extends BaseAdapter {

	private final Context context;
	private final List<OtherLinkItem> items;

	public OtherListAdapter(Context context, List<OtherLinkItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public OtherLinkItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OthersItemView view;
		if (convertView instanceof OthersItemView) {
			view = (OthersItemView) convertView;
		} else {
			view = new OthersItemView(context != null ? context : parent.getContext());
		}
		view.setItem(getItem(position));
		return view;
	}
}
