// Stand-in for the Baidu location SDK's indoor motion and heading monitor (obfuscated name indoor.o; not served here):
// registers indoor.p for the accelerometer, orientation and gyroscope sensors and holds the state p updates: the
// motion flag n (gravity removed by a low-pass filter), the smoothed orientation r, the recent azimuths P.
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class o {
    /** Weight of the old gravity estimate in the low-pass filter. */
    private static final float GRAVITY_ALPHA = 0.8f;

    final SensorManager d;
    final SensorEventListener b;
    /** The orientation sensor; null when the device has none. */
    final Sensor h;
    /** Whether samples are also handed to the recorder (mapversion.a_2). */
    boolean k;
    /** Last raw accelerometer values. */
    float[] q = new float[3];
    /** Accelerometer events seen. */
    int v;
    /** Motion flag: 1 while the device moves, 0 while it is still. */
    int n;
    /** Orientation events seen. */
    int w;
    /** Ring of the last N azimuths, O the next slot. */
    final int N = 20;
    float[] P = new float[N];
    int O;
    /** Whether the orientation sensor gives usable azimuths. */
    boolean Q = true;
    /** Azimuth (smoothed), pitch, roll in degrees. */
    float[] r = new float[3];
    private final float[] gravity = new float[3];

    public o(Context context, boolean record) {
        d = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        b = new p(this);
        h = d.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        k = record;
    }

    /** Registers p for every one of the three sensors the device has. */
    public void start() {
        register(d.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        register(h);
        register(d.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    }

    private void register(Sensor sensor) {
        if (sensor != null) {
            d.registerListener(b, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /** Linear acceleration: the values minus the low-pass gravity estimate, which this call updates. */
    float[] a(float x, float y, float z) {
        float[] in = {x, y, z};
        float[] linear = new float[3];
        for (int i = 0; i < 3; i++) {
            gravity[i] = GRAVITY_ALPHA * gravity[i] + (1 - GRAVITY_ALPHA) * in[i];
            linear[i] = in[i] - gravity[i];
        }
        return linear;
    }

    /** Whether every recent azimuth is a real heading in [0, 360). */
    boolean i() {
        for (int j = 0; j < N; j++) {
            if (Float.isNaN(P[j]) || P[j] < 0 || P[j] >= 360) {
                return false;
            }
        }
        return true;
    }

    /** Blends an angle: keeps weight of old and takes the rest of now, the short way round; result in [0, 360). */
    float a(float old, float now, double weight) {
        double diff = now - old;
        diff = diff - 360 * Math.floor((diff + 180) / 360);
        double blended = old + (1 - weight) * diff;
        return (float) (blended - 360 * Math.floor(blended / 360));
    }
}
