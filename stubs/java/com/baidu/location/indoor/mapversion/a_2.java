// Stand-in for the Baidu location SDK's indoor sensor recorder (obfuscated name mapversion.a_2; not served here):
// takes the sensor samples indoor.p hands it until it is full. Nothing reads them back, so only their number is kept.
package com.baidu.location.indoor.mapversion;

public class a_2 {
    private static final int CAPACITY = 5000;

    private static int count;

    private a_2() {
    }

    /** Whether the recorder still takes samples (it is not full). */
    public static synchronized boolean b() {
        return count < CAPACITY;
    }

    /** Records one sample; type 1 accelerometer, 4 gyroscope, 5 orientation; timestamp in nanoseconds. */
    public static synchronized void a(int type, float[] values, long timestamp) {
        if (count < CAPACITY) {
            count++;
        }
    }
}
