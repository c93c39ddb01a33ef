// A stand-in for the Baidu location SDK (com.baidu.location), written for this app: the phone's position from a system property.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The position is the system property {@value #POSITION_PROPERTY}, "latitude,longitude" (as a test
 * or the start command sets it). After start() the client reports, on the main thread, the city
 * nearest that position: at once, then every scan span (only once when the span is 0), until
 * stop(). While no position is set, nothing is reported.
 */
public class LocationClient {

    public static final String POSITION_PROPERTY = "quarinex.location";

    /** City centres: names, and their latitude and longitude. */
    private static final String[] CITY_NAMES = {
            "北京市", "天津市", "上海市", "重庆市", "广州市", "深圳市", "东莞市", "杭州市",
            "宁波市", "苏州市", "无锡市", "成都市", "南京市", "武汉市", "西安市"
    };
    private static final double[][] CITY_CENTRES = {
            {39.904, 116.407},
            {39.343, 117.362},
            {31.230, 121.474},
            {29.563, 106.552},
            {23.129, 113.264},
            {22.543, 114.058},
            {23.021, 113.752},
            {30.274, 120.155},
            {29.868, 121.544},
            {31.299, 120.585},
            {31.491, 120.312},
            {30.573, 104.067},
            {32.060, 118.797},
            {30.593, 114.306},
            {34.342, 108.940}
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            report();
            if (mStarted && mOption.mScanSpan > 0) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    private final Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mScan);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
        mHandler.removeCallbacks(mRequest);
    }

    /** Asks for one extra report; does nothing while the client is stopped. */
    public void requestLocation() {
        if (mStarted) {
            mHandler.post(mRequest);
        }
    }

    private void report() {
        if (!mStarted) {
            return;
        }
        // The city comes from this property and the fixed list above, while the Baidu SDK locates
        // the device itself.
        String city = cityAt(System.getProperty(POSITION_PROPERTY));
        if (city == null) {
            return;
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(new BDLocation(city));
        }
    }

    /** The nearest city centre to "latitude,longitude", or null if no position is set. */
    private static String cityAt(String position) {
        if (position == null) {
            return null;
        }
        String[] parts = position.split(",");
        if (parts.length != 2) {
            return null;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < CITY_NAMES.length; i++) {
            double dLat = CITY_CENTRES[i][0] - latitude;
            double dLng = (CITY_CENTRES[i][1] - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = CITY_NAMES[i];
            }
        }
        return nearest;
    }
}
