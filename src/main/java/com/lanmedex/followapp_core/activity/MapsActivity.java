/*
 * Shows a map screen with one marker. onCreate requests the map from the layout's fragment. When
 * onMapReady runs, it keeps the handle in map, clears it, adds a marker titled with the com_name
 * string at fixed coordinates and moves the camera to that point.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.fragment.app.FragmentActivity;

import com.lanmedex.almedan.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import dynamic.ObjectWrapper;

import maps.CameraUpdates;
import maps.MapHandle;
import maps.MapReadyCallback;

import maps.internal.MapDelegate;

import maps.model.MarkerSpec;
import maps.model.RemoteCallException;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MapsActivity extends FragmentActivity implements MapReadyCallback {

    /**
     * Stays null until onMapReady runs, and then holds the ready map handle.
     */
    public MapHandle map;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public final void onMapReady(MapHandle googleMap) {
        // Stored in the field so the handle remains reachable after this callback returns.
        map = googleMap;
        LatLng latLng = new LatLng(33.53603, 36.29911);
        try {
            ((MapDelegate) map.delegate).clear();
        } catch (RemoteException e) {
            // Remote failures are rethrown as unchecked exceptions, so the callback needs no
            // throws clause.
            throw new RemoteCallException(e);
        }
        MarkerSpec options = new MarkerSpec();
        options.position = latLng;
        options.title = (String) getString(R.string.com_name);
        map.addMarker(options);
        MapHandle yourLocation = CameraUpdates.newLatLng(latLng);
        try {
            ((MapDelegate) map.delegate).moveCamera((ObjectWrapper) yourLocation.delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
