// Stand-in for the maps library's camera update factory.
package maps;

import com.google.android.gms.maps.model.LatLng;

import dynamic.ObjectWrapper;

public final class CameraUpdates {
    public static MapHandle newLatLng(LatLng latLng) {
        return new MapHandle(new ObjectWrapper(latLng));
    }
}
