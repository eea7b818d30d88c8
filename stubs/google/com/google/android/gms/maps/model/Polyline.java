/* Stand-in for Google Play services' Polyline: a line kept on the stand-in map until removed. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;
import java.util.Objects;

public final class Polyline {

	private final GoogleMap map;
	private final PolylineOptions options;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		// Like the real map, a line needs its options.
		this.options = Objects.requireNonNull(options);
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public int getColor() {
		return options.color;
	}

	public void remove() {
		map.polylines.remove(this);
	}
}
