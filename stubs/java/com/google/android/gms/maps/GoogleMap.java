// Stand-in for Google Maps' GoogleMap: draws nothing, keeps the markers, the camera, the UI
// settings and the info-window listener it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public LatLng cameraTarget;
	public float cameraZoom;
	public OnInfoWindowClickListener infoWindowClickListener;
	private final UiSettings uiSettings = new UiSettings();

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	/**
	 * Moves the camera at once, ignoring durationMs and callback, unlike Google Maps, which
	 * animates and then calls onFinish or onCancel.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}
}
