/*
 * Wraps one centred WheelPicker loaded with the string array views_areas and turns its position
 * callbacks into area-name callbacks. Only user picks are reported; the wheel starts at the first
 * area.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;

/**
 * One wheel of China's provincial-level areas (array views_areas); reports the area's name when
 * the user picks one.
 */
public class WheelAreaPicker extends LinearLayout implements IWheelAreaPicker {

    public interface OnAreaSelectedListener {
        void onAreaSelected(WheelAreaPicker picker, String area);
    }

    private OnAreaSelectedListener listener;

    public WheelAreaPicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Arrays.asList gives a fixed-size list over the resource array, and the wheel keeps this
        // same list as its data.
        final List<String> areas = Arrays.asList(getResources().getStringArray(R.array.views_areas));
        WheelPicker wheel = new WheelPicker(context);
        wheel.setData(areas);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // With no listener set, picks are dropped.
                if (listener != null) {
                    // Looks the name up at the reported position in the same list the wheel draws
                    // from.
                    listener.onAreaSelected(WheelAreaPicker.this, areas.get(position));
                }
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }
}
