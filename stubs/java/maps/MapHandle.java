// Stand-in for the maps library's map handle (the map needs the phone's map service and renderer).
// The code uses this one name both for the map and for a camera update: a map's delegate is a
// MapDelegate that keeps the markers and the camera target, a camera update's delegate is an
// ObjectWrapper holding the target.
package maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import maps.internal.MapDelegate;
import maps.model.MarkerSpec;

public final class MapHandle {
    public final Object delegate;
    public final List<MarkerSpec> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public TextView view;

    public MapHandle(Object delegate) {
        this.delegate = delegate;
    }

    public static MapHandle newMap() {
        MapDelegate delegate = new MapDelegate();
        MapHandle map = new MapHandle(delegate);
        delegate.map = map;
        return map;
    }

    public MarkerSpec addMarker(MarkerSpec options) {
        markers.add(options);
        show();
        return options;
    }

    /** Writes "title: latitude, longitude" per marker into the fragment's view. */
    public void show() {
        if (view == null) return;
        StringBuilder text = new StringBuilder();
        for (MarkerSpec marker : markers) {
            text.append(marker.title).append(": ").append(marker.position.latitude)
                    .append(", ").append(marker.position.longitude).append('\n');
        }
        view.setText(text.toString().trim());
    }
}
