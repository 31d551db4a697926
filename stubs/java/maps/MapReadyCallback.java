// Stand-in for the maps library's map-ready callback.
package maps;

public interface MapReadyCallback {
    void onMapReady(MapHandle map);
}
