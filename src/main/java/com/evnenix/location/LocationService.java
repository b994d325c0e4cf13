/*
 * Listens for GPS fixes and saves each one to the shared preferences as strings. Latitude and
 * longitude are always saved. The first address line and postal code are saved when the Geocoder
 * returns an address. One instance is shared, and startLocation registers it with the
 * LocationManager of MainActivity.mainActivity, so that activity must exist first.
 */
package com.evnenix.location;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.evnenix.MainActivity;
import com.evnenix.preference.BaseSettings;
import com.evnenix.preference.PreferenceHelper;

import java.io.IOException;
import java.util.List;

public class LocationService implements LocationListener {
    private static final LocationService instance = new LocationService();

    public static LocationService getInstance() {
        return instance;
    }

    public void startLocation() {
        // Asks for updates at most every 10000 ms, with no minimum distance.
        MainActivity.mainActivity.getSystemService(LocationManager.class)
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        SharedPreferences.Editor editor = PreferenceHelper.getSharedPreferences().edit()
                .putString(BaseSettings.DATA_LOCATION_LAT.getId(), String.valueOf(location.getLatitude()))
                .putString(BaseSettings.DATA_LOCATION_LNG.getId(), String.valueOf(location.getLongitude()));
        // A geocoder IOException is only printed. The coordinates are still saved, while the
        // address and city code from an earlier fix stay as they were.
        try {
            List<Address> addresses = new Geocoder(MainActivity.mainActivity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                editor.putString(BaseSettings.DATA_LOCATION_ADDRESS.getId(), addresses.get(0).getAddressLine(0))
                        .putString(BaseSettings.DATA_LOCATION_CITY_CODE.getId(), addresses.get(0).getPostalCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.apply();
    }
}
