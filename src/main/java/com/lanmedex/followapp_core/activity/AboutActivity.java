/*
 * Shows an about screen with a version label, a contact address, a website link and an embedded
 * map. onCreate binds the views, sets a fixed version text, sizes the map fragment to a third of
 * the display height and asks for the map asynchronously. onMapReady then clears the map, adds one
 * marker titled with the com_name string and centres the camera on it. The email and website
 * handlers get their clicks through the view binding's debouncing listeners.
 */
package com.lanmedex.followapp_core.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmedex.almedan.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;

import app.user.ApiConfig;

import dynamic.ObjectWrapper;

import maps.CameraUpdates;
import maps.MapHandle;
import maps.MapReadyCallback;

import maps.internal.MapDelegate;

import maps.model.MarkerSpec;
import maps.model.RemoteCallException;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutActivity extends FragmentActivity implements MapReadyCallback {

    @BindView(R.id.ver)
    protected TextView ver;
    @BindView(R.id.email)
    protected TextView email;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before ver is used below, because ButterKnife fills ver and email and
        // attaches the click listeners at this point.
        ButterKnife.bind(this);
        final int Height = this.getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        String info = "1.0.0";
        ver.setText(info);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map view gets one third of the display height and fills the parent's width. For
        // example, a display 1920 pixels tall gives a map 640 pixels tall.
        layoutParams.height = Height / 3;
        fragment.getView().setLayoutParams(layoutParams);
        fragment.getMapAsync(this);
    }

    @Override
    public final void attachBaseContext(Context newBase) {

        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public final void onMapReady(MapHandle googleMap) {
        LatLng latLng = new LatLng(33.53603, 36.29911);
        // Clearing before adding means the new marker is the only one on the map.
        try {
            ((MapDelegate) googleMap.delegate).clear();
        } catch (RemoteException e) {
            // The remote failure is rethrown unchecked, so onMapReady needs no throws clause and
            // the error is not swallowed.
            throw new RemoteCallException(e);
        }
        MarkerSpec options = new MarkerSpec();
        options.position = latLng;
        options.title = (String) getString(R.string.com_name);

        googleMap.addMarker(options);

        MapHandle yourLocation = CameraUpdates.newLatLng(latLng);
        try {
            ((MapDelegate) googleMap.delegate).moveCamera((ObjectWrapper) yourLocation.delegate);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @OnClick(R.id.email)
    public void senEmail() {
        // The chooser lets the user pick a mail app. The recipient is whatever address the email
        // view shows at the time of the click.
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getText().toString()});
        startActivity(Intent.createChooser(Email, getString(R.string.send_email)));
    }

    @OnClick(R.id.website)
    public void visitWeb() {
        String url = ApiConfig.start;
        // Opens the fixed site address in whichever app handles ACTION_VIEW for web links.
        final Uri webLink = Uri.parse("http://www.company.example/");
        Intent i = new Intent(Intent.ACTION_VIEW, webLink);
        startActivity(i);
    }
}
