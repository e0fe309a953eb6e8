// Stand-in for the Baidu Map SDK's map controller (the map renderer): it keeps the map state, the overlays
// and "my location"; a state change is reported to the listener (start, change, finish) on the main thread,
// as the renderer reports it once the map has moved. Nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason of a state change made by the app (not by a gesture). */
    public static final int REASON_DEVELOPER_CHANGE = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final Runnable onChanged;
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private boolean myLocationEnabled;

    BaiduMap(Runnable onChanged) { this.onChanged = onChanged; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate update) { move(update); }

    public void animateMapStatus(MapStatusUpdate update) { move(update); }

    private void move(MapStatusUpdate update) {
        status = update.applyTo(status);
        onChanged.run();
        final MapStatus now = status;
        main.post(() -> {
            OnMapStatusChangeListener l = listener;
            if (l == null) return;
            l.onMapStatusChangeStart(now);
            l.onMapStatusChangeStart(now, REASON_DEVELOPER_CHANGE);
            l.onMapStatusChange(now);
            l.onMapStatusChangeFinish(now);
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        overlays.add(o);
        onChanged.run();
        return o;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { this.listener = listener; }

    /** The old, misspelt name of setMyLocationConfiguration. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) { setMyLocationConfiguration(configuration); }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { locationConfiguration = configuration; }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) locationData = data;
    }

    int overlayCount() { return overlays.size(); }
}
