// Stand-in for Google Maps' Marker: what its MarkerOptions said.
package com.google.android.gms.maps.model;

public final class Marker {
	public final LatLng position;
	public final String snippet;
	public final BitmapDescriptor icon;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}
}
