/*
 * Sensor listener tied to one o instance that copies each accelerometer, orientation and gyroscope
 * reading into that instance's fields. A reading of any of the three types goes to a_2.a with the
 * tag 1, 5 or 4 when a.k and a_2.b() are both true. Accelerometer readings drive a two-state flag
 * in a.n. Orientation readings fill the ring buffer a.P and, from the 20th one on, update a.r.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.location.indoor.mapversion.a_2;

class p implements SensorEventListener {
   final o a;

   p(o outer) {
      this.a = outer;
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      switch(event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
         float[] accValues = event.values.clone();
         this.a.q = accValues.clone();
         if(this.a.k && a_2.b()) {
            a_2.a(1, accValues, event.timestamp);
         }

         float[] filtered = this.a.a(accValues[0], accValues[1], accValues[2]);
         ++this.a.v;
         // From the 20th accelerometer event on, n goes from 0 to 1 when the squared length of the
         // filtered vector exceeds 4 (a length above 2). It goes back to 0 only when the squared
         // length drops below 0.01 (a length under 0.1). Values in between keep the current state.
         if(this.a.v >= 20) {
            double magnitude = filtered[0] * filtered[0] + filtered[1] * filtered[1] + filtered[2] * filtered[2];
            if(this.a.n == 0) {
               if(magnitude > 4.0D) {
                  this.a.n = 1;
               }
            } else if(magnitude < 0.01F) {
               this.a.n = 0;
            }
         }
         break;
      case Sensor.TYPE_ORIENTATION:
         float[] orientationValues = event.values.clone();
         if(this.a.k && a_2.b()) {
            a_2.a(5, orientationValues, event.timestamp);
         }

         // P is a ring buffer of azimuth values: O wraps to 0 on reaching N, so with an N of 10
         // the eleventh value overwrites slot 0.
         this.a.P[this.a.O] = orientationValues[0];
         ++this.a.O;
         if(this.a.O == this.a.N) {
            this.a.O = 0;
         }

         ++this.a.w;
         if(this.a.w >= 20) {
            this.a.Q = this.a.i();
            if(!this.a.Q) {
               this.a.d.unregisterListener(this.a.b, this.a.h);
            }

            this.a.r[0] = this.a.a(this.a.r[0], orientationValues[0], 0.7D);
            this.a.r[1] = orientationValues[1];
            this.a.r[2] = orientationValues[2];
         }
         break;
      case Sensor.TYPE_GYROSCOPE:
         float[] gyroValues = event.values.clone();
         if(this.a.k && a_2.b()) {
            a_2.a(4, gyroValues, event.timestamp);
         }
         break;
      default:
         break;
      }

   }
}
