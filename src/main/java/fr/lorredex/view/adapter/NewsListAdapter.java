package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.lorredex.object.NewsItem;
import fr.lorredex.view.NewsItemView;

import java.util.ArrayList;

/**
 * List of news: one NewsItemView per NewsItem, in list order.
 */
public class NewsListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<NewsItem> items;

	public NewsListAdapter(Context context, ArrayList<NewsItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public NewsItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItemView view;
		if (convertView instanceof NewsItemView) {
			view = (NewsItemView) convertView;
		} else {
			view = new NewsItemView(context != null ? context : parent.getContext());
		}
		view.setItem(getItem(position));
		return view;
	}
}
