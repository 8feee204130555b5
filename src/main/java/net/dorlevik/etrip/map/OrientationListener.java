/*
 * Wraps the device orientation sensor for map code: construct with a Context, set a listener, then
 * call start() and stop() around the time headings are wanted. Readings arrive through
 * onSensorChanged and are forwarded only while a listener is set; with none set they are dropped.
 */
package net.dorlevik.etrip.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass heading from the orientation sensor: reports each azimuth (clockwise degrees from north,
 * 0-360) to its listener.
 */
public class OrientationListener implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    public OrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    /** Does nothing on a device without an orientation sensor. */
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            // SENSOR_DELAY_UI is the rate meant for UI updates; with no Handler given, events are
            // delivered on the main thread.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Drops this object from every sensor it was registered for; calling stop without a prior
        // start does nothing.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (onOrientationListener != null) {
            // values[0] is the azimuth; pitch and roll in values[1] and values[2] are ignored.
            onOrientationListener.onOrientationChanged(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
