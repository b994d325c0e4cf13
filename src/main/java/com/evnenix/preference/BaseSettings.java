/*
 * Names the preference keys; each key string is the constant's own name.
 */
package com.evnenix.preference;

public enum BaseSettings {
    DATA_LOCATION_LAT,
    DATA_LOCATION_LNG,
    DATA_LOCATION_ADDRESS,
    DATA_LOCATION_CITY_CODE;

    public String getId() {
        return name();
    }
}
