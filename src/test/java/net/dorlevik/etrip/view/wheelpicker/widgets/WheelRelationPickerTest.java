/*
 * Checks that WheelRelationPicker's three linked wheels report province, city and district to its
 * listener as "first second third" after finger drags. The data is a province to city to district
 * LinkedHashMap whose insertion order sets the order of items on each wheel. drag measures a
 * wheel, works out one item's height from the visible count and sends down, move and up events
 * that shift the wheel by whole items. Each step relies on the selection the drag before it left.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;

@RunWith(RobolectricTestRunner.class)
public class WheelRelationPickerTest {

    /**
     * Must match setVisibleItemCount, since drag divides the wheel's height by it to get one
     * item's height.
     */
    private static final int VISIBLE = 5;
    /**
     * The last text the listener received; it stays null until a wheel is moved.
     */
    private String reported;

    @Test
    public void linkedWheelsReportTheChosenItems() {
        LinkedHashMap<String, ArrayList<String>> zhejiang = new LinkedHashMap<>();
        zhejiang.put("杭州", new ArrayList<>(Arrays.asList("西湖", "滨江")));
        zhejiang.put("宁波", new ArrayList<>(Arrays.asList("海曙", "鄞州")));
        LinkedHashMap<String, ArrayList<String>> jiangsu = new LinkedHashMap<>();
        jiangsu.put("南京", new ArrayList<>(Arrays.asList("玄武", "鼓楼", "江宁")));
        jiangsu.put("苏州", new ArrayList<>(Arrays.asList("姑苏")));
        LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> data = new LinkedHashMap<>();
        data.put("浙江", zhejiang);
        data.put("江苏", jiangsu);

        WheelRelationPicker picker = new WheelRelationPicker(RuntimeEnvironment.getApplication());
        picker.setVisibleItemCount(VISIBLE);
        picker.setData(data);
        picker.setOnPickerSelectedListener(new WheelRelationPicker.OnPickerSelectedListener() {
            @Override
            public void onPickerSelected(WheelRelationPicker p, String area) {
                reported = area;
            }
        });
        WheelPicker first = (WheelPicker) picker.findViewById(R.id.wheel_picker_first);
        WheelPicker second = (WheelPicker) picker.findViewById(R.id.wheel_picker_second);
        WheelPicker third = (WheelPicker) picker.findViewById(R.id.wheel_picker_third);
        // Before any drag every wheel shows the first item of its list.
        assertEquals("浙江 杭州 西湖", picker.getFirst() + " " + picker.getSecond() + " " + picker.getThird());

        // Turning the first wheel one item on resets the other two to the new province's lists.
        drag(first, 1);
        assertEquals("江苏 南京 玄武", reported);

        drag(second, 1);
        // Moving the city resets the district to the new city's first one, 姑苏.
        assertEquals("江苏 苏州 姑苏", reported);

        drag(second, -1);
        // Back to 南京, then two items on the third wheel: from 玄武 past 鼓楼 to 江宁.
        drag(third, 2);
        assertEquals("江苏 南京 江宁", reported);
        assertEquals("江苏", picker.getFirst());
        assertEquals("南京", picker.getSecond());
        assertEquals("江宁", picker.getThird());

        // Back to the first province: its first city and district come back.
        drag(first, -1);
        assertEquals("浙江 杭州 西湖", reported);
    }

    /** A finger drag moving the wheel by the given number of items (positive: towards later items). */
    private static void drag(WheelPicker wheel, int items) {
        // The wheel is never attached to a window, so it is measured here with no limit to get a
        // height to work from.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a measured height of 500 px with no padding gives 100 px an item.
        float itemHeight = (wheel.getMeasuredHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom())
                / (float) VISIBLE;
        float startY = 500f;
        // Moving the finger up, to a smaller y, brings later items: one item on from 500 with 100
        // px items ends at 400.
        float endY = startY - items * itemHeight;
        long t = SystemClock.uptimeMillis();
        send(wheel, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, startY, 0));
        send(wheel, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20f, endY, 0));
        // The up comes at the same place as the move, so the finger has already stopped where the
        // drag ends.
        send(wheel, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20f, endY, 0));
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and is not used again.
        event.recycle();
    }
}
