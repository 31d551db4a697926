// Stand-in for the maps library's marker options.
package maps.model;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerSpec {
    public LatLng position;
    public String title;
}
