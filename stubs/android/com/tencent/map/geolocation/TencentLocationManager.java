// Stands in for Tencent location SDK's TencentLocationManager: the device's position comes from the system property tencent.location = "lat,lng,province,city,district,address"; without it every update is an error.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    public static final String LOCATION_PROPERTY = "tencent.location";

    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // The context is ignored in this stub, while the SDK's manager uses it to reach the
        // device's location services.
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    /** 0 when the request is accepted; updates then come every interval until removeUpdates. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        if (request == null || listener == null) return 1;
        removeUpdates(listener);
        Runnable update = new Runnable() {
            @Override
            public void run() {
                Fix fix = Fix.read(request.getRequestLevel());
                if (fix != null) listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                else listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location available");
                if (updates.get(listener) == this && request.getInterval() > 0) handler.postDelayed(this, request.getInterval());
            }
        };
        updates.put(listener, update);
        handler.post(update);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) handler.removeCallbacks(update);
    }

    private static final class Fix implements TencentLocation {
        private final double latitude, longitude;
        private final String province, city, district, address;

        private Fix(double latitude, double longitude, String province, String city, String district, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        /** Below admin-area level only the coordinates are filled in. */
        static Fix read(int level) {
            String value = System.getProperty(LOCATION_PROPERTY);
            if (value == null || value.trim().isEmpty()) return null;
            String[] p = value.split(",", -1);
            try {
                double lat = Double.parseDouble(p[0].trim());
                double lng = Double.parseDouble(p[1].trim());
                // In the SDK the name level, the default request level, also brings a place name
                // and address, but here the address stays empty below admin-area level as well.
                boolean admin = level >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA;
                return new Fix(lat, lng, admin ? part(p, 2) : "", admin ? part(p, 3) : "", admin ? part(p, 4) : "", admin ? part(p, 5) : "");
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static String part(String[] p, int i) {
            return i < p.length ? p[i].trim() : "";
        }

        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public String getProvince() { return province; }
        @Override public String getCity() { return city; }
        @Override public String getDistrict() { return district; }
        @Override public String getAddress() { return address; }

        @Override
        public String toString() {
            return "TencentLocation{" + latitude + "," + longitude + " " + province + city + district + "}";
        }
    }
}
