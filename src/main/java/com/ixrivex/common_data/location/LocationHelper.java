/*
 * Keeps one shared instance that fetches a single location fix from the Tencent location SDK and
 * hands it to one waiting callback. requestLocation binds the SDK manager, fails any callback
 * still waiting, stores the new one and starts periodic updates. onLocationChanged then reports
 * success or failure. Either outcome clears the callback and removes the updates, so each request
 * ends after one answer. The last fix stays in the location field for the getters. The listener,
 * failure count and requesting flag are shared by all callers of the single instance.
 */
package com.ixrivex.common_data.location;

import android.app.Application;
import android.text.TextUtils;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationHelper implements TencentLocationListener {
    private final String tag = "LocationHelper";
 
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LocationHelper instance  ;

    private LocationCallback listener;
    private TencentLocationManager locationManager;
    private TencentLocation location;

    /**
     * Counts invalid fixes in a row; it is reset by a valid fix, by a new request, or after a
     * failure is reported.
     */
    private int failureCount = 0;
    /**
     * Set while updates are registered, so startLocation does not register twice and stopLocation
     * removes updates only when there are some.
     */
    private boolean requesting;
    private final int maxRetries = 3;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for an update every 2000 ms at admin-area level, which supplies the province, city and
     * district read by the getters below.
     */
    public static TencentLocationRequest createRequest() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(2000);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        return request;
    }

    /**
     * The argument is ignored; only the stored field is checked.
     */
    public boolean hasCurrentLocation(TencentLocation location) {
        return this.location != null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public boolean hasLocation() {
        return hasCurrentLocation(location);
    }

    public String getLatitudeString() {
        return location != null ? String.valueOf(location.getLatitude()) : null;
    }

    public String getLongitudeString() {
        return location != null ? String.valueOf(location.getLongitude()) : null;
    }

    public String getProvince() {
        return location != null ? location.getProvince() : null;
    }

    public String getCity() {
        return location != null ? location.getCity() : null;
    }

    /**
     * replace removes every occurrence of the character, not just a trailing one. Null or empty
     * input is returned unchanged.
     */
    public String getCityName() {
        String city = getCity();
        if (!TextUtils.isEmpty(city) && city.contains("市")) {
            city = city.replace("市", "");
        }
        return city;
    }

    public String getDistrict() {
        return location != null ? location.getDistrict() : null;
    }

    public String getDistrictName() {
        String district = getDistrict();
        if (!TextUtils.isEmpty(district) && district.contains("区")) {
            district = district.replace("区", "");
        }
        return district;
    }

    public String getAddress() {
        return location != null ? location.getAddress() : null;
    }

    /**
     * Called on each request, and it replaces the manager reference every time.
     */
    public void init(Application app) {
        locationManager = TencentLocationManager.getInstance(app);
        LogUtils.info(tag, "init() called with: application = [" + locationManager + "]");
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        LogUtils.info(tag, "onLocationChanged() called with: locationSuccess = [" + location + "], error = [" + error + "], reason = [" + reason + "]");
        // An SDK error fails the request at once, without touching failureCount or the stored
        // location.
        if (error == TencentLocation.ERROR_OK) {
            this.location = location;
            // Invalid results are tolerated a few times before reporting failure
            if (isInvalidLocation(location)) {
                // An invalid fix counts as a failure only on the fourth one in a row (count > 3),
                // after which the count restarts from zero. A valid fix or a new request resets the count.
                if (++failureCount > maxRetries) {
                    failureCount = 0;
                    notifyFailure();
                }
            } else {
                failureCount = 0;
                notifySuccess(location);
            }
        } else {
            notifyFailure();
        }
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        LogUtils.info(tag, "onStatusUpdate() called with: name = [" + name + "], status = [" + status + "], desc = [" + desc + "]");
    }

    /**
     * A latitude or longitude of exactly 0, or the city "Unknown", counts as no real fix.
     */
    private boolean isInvalidLocation(TencentLocation location) {
        return location == null ||
                location.getLatitude() == 0 ||
                location.getLongitude() == 0 ||
                "Unknown".equals(location.getCity());
    }

    /**
     * If updates are already registered, r stays 0 and nothing is reported. A nonzero result code,
     * or an exception such as one from an unset manager, fails the waiting callback.
     */
    public synchronized void startLocation() {
        TencentLocationRequest request = createRequest();
        int r = 0;
        try {
            if (!requesting) {
                r = locationManager.requestLocationUpdates(request, this);
                requesting = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
            return;
        }
        if (r != 0) {
            notifyFailure();
        }
        LogUtils.info(tag, "startLocation() called " + r);
    }

    public void requestLocation(LocationCallback listener) {
        try {
            init((Application) AppBase.getContext());
        } catch (Exception e) {
            LogUtils.error(tag, "startLocation: ", e);
        }
        // The waiting callback must be failed before the new one is stored; otherwise the new
        // callback would get this failure. notifyFailure also stops updates, so startLocation
        // registers again.
        if (this.listener != null) {
            notifyFailure();
        }
        this.listener = listener;
        failureCount = 0;
        startLocation();
    }


    /**
     * The listener is cleared after it is called, so it fires at most once. Updates are stopped
     * even when no listener is waiting.
     */
    private void notifySuccess(TencentLocation location) {
        LogUtils.info(tag, "locationSuccess() called with: locationListener = [" + listener + "]");

        if (listener != null) {
            listener.onSuccess(location);
            listener = null;
        }
        stopLocation();
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
            listener = null;
        }
        stopLocation();
    }


    public void stopLocation() {
        if (requesting) {
            locationManager.removeUpdates(this);
            requesting = false;
        }
    }

    /**
     * A no-op callback for callers that only want the stored location refreshed.
     */
    public static class EmptyCallback implements LocationCallback {

        @Override
        public void onSuccess(TencentLocation location) {

        }

        @Override
        public void onFailure() {

        }
    }

    public interface LocationCallback {
        void onSuccess(TencentLocation location);

        void onFailure();
    }

}
