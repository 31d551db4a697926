// Stand-in for the maps library's SupportMapFragment (the map needs the phone's map service and
// renderer): its view is a TextView showing where the markers are; getMapAsync hands over the map
// at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import maps.MapHandle;
import maps.MapReadyCallback;

public class SupportMapFragment extends Fragment {
    private final MapHandle map = MapHandle.newMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(inflater.getContext());
        map.show();
        return map.view;
    }

    public void getMapAsync(MapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
