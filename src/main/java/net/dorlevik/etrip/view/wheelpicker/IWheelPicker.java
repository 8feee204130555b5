/*
 * Lets a holder set up one wheel or a group of wheels alike; WheelPicker and WheelDatePicker both
 * implement it.
 */
package net.dorlevik.etrip.view.wheelpicker;

/**
 * What a picker dialog sets on any wheel-style picker.
 */
public interface IWheelPicker {
    void setVisibleItemCount(int count);

    void setCurved(boolean curved);

    void setAtmospheric(boolean atmospheric);

    void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener);
}
