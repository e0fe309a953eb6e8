// Stand-in for the Baidu Location SDK client: start() reports the last fix of the device's GPS or network location
// provider (Android's LocationManager), or TypeServerError when there is none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = new BDLocation(lastFix());
            for (Object l : new ArrayList<>(listeners)) {
                if (l instanceof BDAbstractLocationListener) ((BDAbstractLocationListener) l).onReceiveLocation(location);
                else ((BDLocationListener) l).onReceiveLocation(location);
            }
        }
    };

    private final Context context;

    public LocationClient(Context context) throws Exception {
        this.context = context;
    }

    private android.location.Location lastFix() {
        try {
            android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            android.location.Location fix = lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            return fix != null ? fix : lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * In this stub the consent is ignored, whereas the Baidu SDK records it here.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This stub delivers the last known fix only once and never reads the stored option, so a
     * scanSpan gives no periodic updates as in the Baidu SDK.
     */
    public void start() {
        started = true;
        MAIN.removeCallbacks(deliver);
        MAIN.post(deliver);
    }

    public void stop() {
        started = false;
        MAIN.removeCallbacks(deliver);
    }
}
