// Stand-in for the maps library's map delegate: clears the markers and moves the camera of its map.
package maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import dynamic.ObjectWrapper;
import maps.MapHandle;

public final class MapDelegate {
    public MapHandle map;

    public void clear() throws RemoteException {
        map.markers.clear();
        map.show();
    }

    public void moveCamera(ObjectWrapper update) throws RemoteException {
        map.cameraTarget = (LatLng) update.value;
    }
}
