/*
 * Stand-in for Google Play services' Maps API (MapView): a plain view that shows one tappable view
 * per marker (its icon), in the order they were added; a tap calls the map's
 * OnMarkerClickListener. No tiles, no real renderer.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends LinearLayout {

	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public GoogleMap getMap() {
		return map;
	}

	void addMarkerView(final Marker marker) {
		ImageView view = new ImageView(getContext());
		view.setImageBitmap(marker.getIcon().getBitmap());
		view.setTag(marker);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.onMarkerClickListener != null)
					map.onMarkerClickListener.onMarkerClick(marker);
			}
		});
		addView(view);
	}
}
