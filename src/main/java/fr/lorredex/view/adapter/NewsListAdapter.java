package fr.lorredex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.lorredex.object.NewsItem;
import fr.lorredex.view.NewsItemView;

import java.util.ArrayList;

/**
 * List of news: one NewsItemView per NewsItem, in list order.
 */
public class NewsListAdapter extends ArrayAdapter<NewsItem> {

	public NewsListAdapter(Context context, ArrayList<NewsItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time: a row view keeps its old text where an item has none.
		NewsItemView view = new NewsItemView(getContext());
		view.setItem(getItem(position));
		return view;
	}
}
