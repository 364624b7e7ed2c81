// Stand-in for Google Maps' UiSettings: keeps the zoom-controls setting.
package com.google.android.gms.maps;

public class UiSettings {
	public boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
