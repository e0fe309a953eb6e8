// Stand-in for the Baidu Map SDK's map view (a map renderer with native tiles): a plain view that shows the
// map centre, zoom and marker count as text. Its BaiduMap keeps the state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final TextView label;
    private final BaiduMap map;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE4));
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        map = new BaiduMap(this::show);
        show();
    }

    public BaiduMap getMap() { return map; }

    public void showScaleControl(boolean show) { }

    public void showZoomControls(boolean show) { }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }

    private void show() {
        MapStatus s = map.getMapStatus();
        label.setText(String.format(java.util.Locale.US, "%.6f, %.6f  z%.0f  (%d)", s.target.latitude, s.target.longitude, s.zoom, map.overlayCount()));
    }
}
