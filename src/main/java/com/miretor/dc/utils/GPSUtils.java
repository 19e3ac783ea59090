/*
 * Gets the device position through one shared instance built on the application context.
 * getLngAndLat checks permission and picks a provider. It then either hands over the last known
 * fix at once or registers mLocationListener for updates on the main looper. The listener sends
 * the first fix to onLocationResult and later fixes to OnLocationChange, using mHasResult to tell
 * them apart. Because there is one instance, a new call replaces any earlier callback;
 * removeListener clears the callback and stops updates.
 */
package com.miretor.dc.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 获取经纬度（异步回调）
 */
public class GPSUtils {

    private static GPSUtils instance;
    private final Context mContext;
    private final LocationManager mLocationManager;
    private OnLocationResultListener mOnLocationResultListener;
    private boolean mHasResult;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates that arrive after removeListener has cleared the callback are dropped here.
            if (mOnLocationResultListener == null || location == null) {
                return;
            }
            // 第一次定位结果走 onLocationResult，之后的更新走 OnLocationChange
            if (!mHasResult) {
                mHasResult = true;
                mOnLocationResultListener.onLocationResult(location);
            } else {
                mOnLocationResultListener.OnLocationChange(location);
            }
        }
    };

    private GPSUtils(Context context) {
        // The application context is kept so that the long-lived singleton does not hold the
        // caller's activity.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtils(context);
        }
        return instance;
    }

    /**
     * 获取经纬度：先取最后一次已知位置，没有则监听定位更新（主线程回调）；无定位权限时不做任何事
     */
    public void getLngAndLat(OnLocationResultListener onLocationResultListener) {
        // Returns without any callback when neither fine nor coarse location is granted; one of
        // the two is enough.
        if (mLocationManager == null
                || (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        List<String> providers = mLocationManager.getProviders(true);
        String provider;
        // GPS is preferred over network; with neither enabled the call returns and the callback is
        // never called.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        mOnLocationResultListener = onLocationResultListener;
        // Reset so that the next fix from the listener counts as the first result.
        mHasResult = false;

        Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            mHasResult = true;
            onLocationResultListener.onLocationResult(location);
            return;
        }
        // Updates come at most every 2000 ms and only after a move of 10 m, delivered on the main
        // thread.
        mLocationManager.requestLocationUpdates(provider, 2000, 10, mLocationListener, Looper.getMainLooper());
    }

    /**
     * 移除定位监听
     */
    public void removeListener() {
        mOnLocationResultListener = null;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    public interface OnLocationResultListener {
        /**
         * 第一次定位结果
         */
        void onLocationResult(Location location);

        /**
         * 位置变化
         */
        void OnLocationChange(Location location);
    }
}
