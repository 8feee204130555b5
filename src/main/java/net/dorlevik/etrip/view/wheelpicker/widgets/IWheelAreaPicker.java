/*
 * A single-method hook that WheelAreaPicker implements to report the picked area.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

public interface IWheelAreaPicker {
    void setOnAreaSelectedListener(WheelAreaPicker.OnAreaSelectedListener listener);
}
