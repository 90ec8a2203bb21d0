/*
 * Reads the device's last known position once, when the tracker is built, and returns it as
 * latitude and longitude. It tries the GPS provider before the network provider. Callers check
 * canGetLocation first. When that is false, they can show a dialog that opens the system location
 * settings. No updates are requested, so the position never changes after construction.
 */
package com.elrenor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSTracker {
    private final Context mContext;
    /**
     * This turns true as soon as a provider is enabled, even if that provider has no cached fix,
     * so true does not mean location is non-null.
     */
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        // Without fine-location permission the tracker stays unable to locate, and location stays
        // null.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The first enabled provider wins and the loop returns, so an enabled GPS provider with no
        // fix never falls through to the network provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(provider);
                return;
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // This yields 0 whenever no fix is held, including when canGetLocation is true but the
        // provider had nothing cached.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        // The context must be able to show a dialog. The Settings button starts the location
        // settings screen from that same context.
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is off. Do you want to open the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }
}
