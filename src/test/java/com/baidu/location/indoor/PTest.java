/*
 * Feeds synthetic accelerometer readings through Robolectric's shadow SensorManager to every
 * listener registered for that sensor, then reads field n of o. setUp builds the sensor, creates o
 * with the application context and false, and starts it. Each test then plays a sequence of events
 * and checks n after chosen ones.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** p, registered by o for the accelerometer, keeps o's motion flag n from the events it gets. */
@RunWith(RobolectricTestRunner.class)
public class PTest {
    private static final float G = 9.81f;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private o monitor;
    private long time;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added to the shadow manager before o is created and started, so it already
        // exists then.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        monitor = new o(context, false);
        monitor.start();
    }

    /** Delivers one accelerometer event to the listeners registered for the accelerometer. */
    private void accelerate(float x, float y, float z) {
        // SensorEvent timestamps are in nanoseconds, so events arrive 20 ms apart, 50 per second,
        // starting at 20 ms in each test.
        time += 20_000_000L;
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(time).build(), accelerometer);
    }

    private void shake(int events) {
        for (int i = 0; i < events; i++) {
            // x swings between +8 and -8 while z holds gravity; the first event has x = 8.
            accelerate(i % 2 == 0 ? 8f : -8f, 0f, G);
        }
    }

    private void still(int events) {
        for (int i = 0; i < events; i++) {
            accelerate(0f, 0f, G);
        }
    }

    @Test
    public void shakingSetsTheFlagOnlyFromTheTwentiethEventAndStillnessClearsIt() {
        shake(19);
        assertEquals("no motion check during the first 19 events", 0, monitor.n);

        shake(1);
        assertEquals(1, monitor.n);

        still(1);
        assertEquals("a small residue does not clear the flag yet", 1, monitor.n);

        still(40);
        assertEquals(0, monitor.n);
    }

    @Test
    public void gentleMovementKeepsTheFlagClearAndAStrongJoltSetsIt() {
        // Thirty still readings first carry the event count past 19, so the following events are
        // checked at once.
        still(30);
        accelerate(0.5f, 0f, G);
        assertEquals(0, monitor.n);

        accelerate(6f, 0f, G);
        assertEquals(1, monitor.n);
    }
}
