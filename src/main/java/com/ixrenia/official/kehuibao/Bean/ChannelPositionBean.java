/*
 * Describes where a channel is and how far from it a member may be, as five Strings with plain
 * accessors.
 */
package com.ixrenia.official.kehuibao.Bean;

/**
 * A channel's position: limit_status "0" = no distance limit, distance in metres.
 */
public class ChannelPositionBean {
    private String address;
    /**
     * Coordinates are text, so map or distance code must first parse them to numbers, for example
     * with Double.parseDouble.
     */
    private String latitude;
    private String longitude;
    private String limit_status;
    /**
     * A string of metres: "1500" parsed gives 1500 m, that is 1.5 km.
     */
    private String distance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLimit_status() {
        return limit_status;
    }

    public void setLimit_status(String limit_status) {
        this.limit_status = limit_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
