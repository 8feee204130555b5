// Stand-in for the Baidu map SDK's MyLocationData (not served here): the position the location layer shows.
package com.baidu.mapapi.map;

public final class MyLocationData {
    public final double latitude;
    public final double longitude;

    private MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static final class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        // The layer is not drawn, so its accuracy circle and heading are not kept.
        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
