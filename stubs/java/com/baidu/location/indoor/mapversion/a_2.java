// Stand-in for the Baidu location SDK's indoor sensor recorder (obfuscated name mapversion.a_2; not served here):
// keeps the sensor samples indoor.p hands it, up to a fixed number, in memory.
package com.baidu.location.indoor.mapversion;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final int CAPACITY = 5000;

    private static final class Sample {
        final int type;
        final float[] values;
        final long timestamp;

        Sample(int type, float[] values, long timestamp) {
            this.type = type;
            this.values = values;
            this.timestamp = timestamp;
        }
    }

    private static final List<Sample> SAMPLES = new ArrayList<Sample>();

    private a_2() {
    }

    /** Whether the recorder still takes samples (it is not full). */
    public static synchronized boolean b() {
        return SAMPLES.size() < CAPACITY;
    }

    /** Records one sample; type 1 accelerometer, 4 gyroscope, 5 orientation; timestamp in nanoseconds. */
    public static synchronized void a(int type, float[] values, long timestamp) {
        if (SAMPLES.size() < CAPACITY) {
            SAMPLES.add(new Sample(type, values.clone(), timestamp));
        }
    }
}
