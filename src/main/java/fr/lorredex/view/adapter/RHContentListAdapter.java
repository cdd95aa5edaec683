package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.lorredex.object.RHItem;
import fr.lorredex.view.RHItemView;

import java.util.List;

/**
 * List of HR contents: one RHItemView per RHItem, in list order.
 */
public class RHContentListAdapter extends BaseAdapter {

	private final Context context;
	private final List<RHItem> items;

	public RHContentListAdapter(Context context, List<RHItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public RHItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RHItemView view;
		if (convertView instanceof RHItemView) {
			view = (RHItemView) convertView;
		} else {
			view = new RHItemView(context != null ? context : parent.getContext());
		}
		view.setItem(getItem(position));
		return view;
	}
}
