/*
 * Stand-in for Google Play services' Maps API (MapView): a plain view that shows one tappable view
 * per marker (its icon), placed by the markers' relative latitude and longitude so that all of
 * them fit in the view; a tap calls the map's OnMarkerClickListener. No tiles, no real renderer.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final int BACKGROUND_COLOR = 0xFFE5E3DF;
	private static final int DEFAULT_MARKER_COLOR = 0xFFD32F2F;

	private final GoogleMap map;
	private final List<ImageView> markerViews = new ArrayList<ImageView>();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new GoogleMap(this);
		if (getBackground() == null) {
			setBackgroundColor(BACKGROUND_COLOR);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// Nothing to restore.
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	public GoogleMap getMap() {
		return map;
	}

	/** One ImageView per marker, showing its icon (a red dot without one); a tap goes to the map. */
	void addMarkerView(final Marker marker) {
		ImageView view = new ImageView(getContext());
		if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
			view.setImageBitmap(marker.getIcon().getBitmap());
		} else {
			int size = (int) (24 * getResources().getDisplayMetrics().density);
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(DEFAULT_MARKER_COLOR);
			dot.setIntrinsicWidth(size);
			dot.setIntrinsicHeight(size);
			view.setImageDrawable(dot);
		}
		view.setTag(marker);
		view.setContentDescription(marker.getSnippet());
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.onMarkerTapped(marker);
			}
		});
		markerViews.add(view);
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeMarkerViews() {
		for (ImageView view : markerViews) {
			removeView(view);
		}
		markerViews.clear();
	}

	/**
	 * Places each marker view with the bottom centre of its icon on its point. The points are
	 * spread over the whole view: the westmost on the left, the northmost at the top; a single
	 * point (or a single latitude or longitude) goes to the middle.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (markerViews.isEmpty()) {
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (ImageView view : markerViews) {
			LatLng position = ((Marker) view.getTag()).getPosition();
			if (position != null) {
				minLat = Math.min(minLat, position.latitude);
				maxLat = Math.max(maxLat, position.latitude);
				minLng = Math.min(minLng, position.longitude);
				maxLng = Math.max(maxLng, position.longitude);
			}
		}
		int width = right - left;
		int height = bottom - top;
		for (ImageView view : markerViews) {
			LatLng position = ((Marker) view.getTag()).getPosition();
			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			double fx = 0.5, fy = 0.5;
			if (position != null) {
				if (maxLng > minLng) {
					fx = (position.longitude - minLng) / (maxLng - minLng);
				}
				if (maxLat > minLat) {
					fy = (maxLat - position.latitude) / (maxLat - minLat);
				}
			}
			// The anchor (bottom centre of the icon) moves within the area that keeps the icon
			// inside the view.
			int xMin = getPaddingLeft() + childWidth / 2;
			int xMax = width - getPaddingRight() - (childWidth - childWidth / 2);
			int yMin = getPaddingTop() + childHeight;
			int yMax = height - getPaddingBottom();
			int x = xMax >= xMin ? xMin + (int) Math.round(fx * (xMax - xMin)) : width / 2;
			int y = yMax >= yMin ? yMin + (int) Math.round(fy * (yMax - yMin)) : (height + childHeight) / 2;
			view.layout(x - childWidth / 2, y - childHeight, x - childWidth / 2 + childWidth, y);
		}
	}
}
