// Stand-in for the Baidu Map SDK's overlay options: what addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
