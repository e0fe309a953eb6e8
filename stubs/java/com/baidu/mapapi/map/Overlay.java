// Stand-in for the Baidu Map SDK's overlay: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;
}
