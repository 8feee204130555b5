/*
 * Holds three equally weighted WheelPicker children, each showing a list of integers, and maps
 * positions straight to date fields. Year index 0 is 50 years back, the month position equals
 * Calendar's zero-based month, and the day position is the day minus one. A pick on the year or
 * month wheel rebuilds the day list before any listener runs, so getDate() sees an existing day.
 * Every pick then goes to the item listener and then the date listener.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.etrip.view.wheelpicker.IWheelPicker;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;

/**
 * Year, month and day wheels, starting at today; years run 50 back and 50 ahead. The day wheel
 * follows the chosen month's length. Any change reports the chosen date (at midnight).
 */
public class WheelDatePicker extends LinearLayout implements IWheelPicker {

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    /**
     * Gives 101 years, from thisYear - 50 to thisYear + 50 inclusive; index 50 is this year.
     */
    private static final int YEAR_RANGE = 50;

    private final WheelPicker yearWheel;
    private final WheelPicker monthWheel;
    private final WheelPicker dayWheel;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    /**
     * The day wheel keeps this same list, so updateDays() refills it in place and calls setData
     * only to clamp and relayout.
     */
    private final List<Integer> days = new ArrayList<>();
    private OnDateSelectedListener dateListener;
    private WheelPicker.OnItemSelectedListener itemListener;

    public WheelDatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        for (int y = thisYear - YEAR_RANGE; y <= thisYear + YEAR_RANGE; y++) {
            years.add(y);
        }
        for (int m = 1; m <= 12; m++) {
            months.add(m);
        }
        yearWheel = addWheel(context, years);
        monthWheel = addWheel(context, months);
        dayWheel = addWheel(context, days);
        // Year and month are selected first because updateDays() reads both to size the day list;
        // the day can only be selected once that list is filled.
        yearWheel.setSelectedItemPosition(YEAR_RANGE);
        monthWheel.setSelectedItemPosition(today.get(Calendar.MONTH));
        updateDays();
        // DAY_OF_MONTH is 1-based, while wheel positions are 0-based.
        dayWheel.setSelectedItemPosition(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelPicker addWheel(Context context, List<Integer> items) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setData(items);
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // dayWheel is read at pick time, after the constructor has assigned it; a day pick
                // needs no refill.
                if (picker != dayWheel) {
                    updateDays();
                }
                if (itemListener != null) {
                    itemListener.onItemSelected(picker, data, position);
                }
                if (dateListener != null) {
                    dateListener.onDateSelected(WheelDatePicker.this, getDate());
                }
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(wheel, params);
        return wheel;
    }

    /**
     * Refills the day wheel for the chosen year and month, keeping the day if the month has it.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month goes in as the 0-based position, matching Calendar.MONTH: position 1 in a leap
        // year gives 29 days.
        calendar.set(years.get(yearWheel.getCurrentItemPosition()), monthWheel.getCurrentItemPosition(), 1);
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int d = 1; d <= count; d++) {
            days.add(d);
        }
        // If the old day position no longer exists, setData clamps it to the month's last day: day
        // 31 followed by February in a non-leap year gives day 28.
        dayWheel.setData(days);
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The result is midnight because clear() zeroed the time fields before set.
        calendar.set(years.get(yearWheel.getCurrentItemPosition()), monthWheel.getCurrentItemPosition(),
                dayWheel.getCurrentItemPosition() + 1);
        return calendar.getTime();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener) {
        itemListener = listener;
    }

    @Override
    public void setVisibleItemCount(int count) {
        // Forwarded to each wheel so all three keep the same height.
        yearWheel.setVisibleItemCount(count);
        monthWheel.setVisibleItemCount(count);
        dayWheel.setVisibleItemCount(count);
    }

    @Override
    public void setCurved(boolean curved) {
        yearWheel.setCurved(curved);
        monthWheel.setCurved(curved);
        dayWheel.setCurved(curved);
    }

    @Override
    public void setAtmospheric(boolean atmospheric) {
        yearWheel.setAtmospheric(atmospheric);
        monthWheel.setAtmospheric(atmospheric);
        dayWheel.setAtmospheric(atmospheric);
    }
}
