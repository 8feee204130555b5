/*
 * Shows three linked wheel columns, where the choice in each column fixes the items of the next.
 * setData takes a two-level map, lists its outer keys in the first wheel and selects the first
 * key. setSecondAndThirdData then fills the second wheel from that key's inner map, and
 * setThirdData fills the third wheel from the inner list. firstList, secondList and thirdList
 * mirror each wheel's items, and getFirst, getSecond and getThird index them by each wheel's
 * current position. Each wheel's selection listener rebuilds the columns after it and reports the
 * three values joined by spaces.
 */
package net.dorlevik.etrip.view.wheelpicker.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.utils.CommonTools;
import net.dorlevik.etrip.view.wheelpicker.WheelPicker;

/**
 * 选择三个相关的值，后选项与前选项相关。
 * 其中后选项列表和数据通过前选项的选择结果确定。
 */
public class WheelRelationPicker extends LinearLayout implements IWheelRelationPicker {
    private static final String SELECTED_ITEM_COLOR = "#353535";
    private static final float ITEM_TEXT_SIZE = 18f;

    /**
     * Maps each first-column value to an inner map, which in turn maps each second-column value to
     * its list of third-column values.
     */
    private LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> firstData;
    /**
     * The inner map for the currently chosen first value. setThirdData reads it, so
     * setSecondAndThirdData must have run at least once before setThirdData.
     */
    private LinkedHashMap<String, ArrayList<String>> secondData;

    private ArrayList<String> firstList;
    private ArrayList<String> secondList;
    private ArrayList<String> thirdList;

    // 联动菜单的列表控件
    private WheelPicker mWPFirst;
    private WheelPicker mWPSecond;
    private WheelPicker mWPThird;

    private TextView unitFirst;
    private TextView unitSecond;
    private TextView unitThird;

    private Context mContext;
    private LayoutParams mLayoutParams;

    private OnPickerSelectedListener mListener;

    public WheelRelationPicker(Context context) {
        this(context, null);
    }

    public WheelRelationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates into this layout, so the three wheels and the unit labels found below come from
        // view_wheel_relation_picker.
        LayoutInflater.from(context).inflate(R.layout.view_wheel_relation_picker, this);
        mWPFirst = (WheelPicker) findViewById(R.id.wheel_picker_first);
        initWheelPicker(mWPFirst);

        mWPSecond = (WheelPicker) findViewById(R.id.wheel_picker_second);
        initWheelPicker(mWPSecond);

        mWPThird = (WheelPicker) findViewById(R.id.wheel_picker_third);
        initWheelPicker(mWPThird);

        unitFirst = (TextView) findViewById(R.id.unit_first);
        unitSecond = (TextView) findViewById(R.id.unit_second);
        unitThird = (TextView) findViewById(R.id.unit_third);

        firstList = new ArrayList<>();
        secondList = new ArrayList<>();
        thirdList = new ArrayList<>();

        addListenerToWheelPicker();
    }

    /**
     * 设置数据。
     * 第一列的选择决定第二列的数据，第二列的选择决定第三列的数据。
     *
     * @param data 数据
     */
    public void setData(LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> data) {
        // The map is kept by reference, not copied, so later changes to it affect what the second
        // and third columns get.
        firstData = data;
        firstList.clear();
        // Key order follows the LinkedHashMap's insertion order, so the first wheel lists items in
        // the order they were put in.
        for (String s : firstData.keySet()) {
            firstList.add(s);
        }
        mWPFirst.setData(firstList);
        // An empty map makes get(0) throw IndexOutOfBoundsException. Otherwise the first key is
        // selected and the other two columns are filled from it.
        setSelectedFirst(firstList.get(0));
    }

    private void initLayoutParams() {
        mLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(5, 5, 5, 5);
        mLayoutParams.width = 0;
    }

    private void initView(Context context) {
        initLayoutParams();
        setOrientation(HORIZONTAL);
        mContext = context;
        mWPFirst = new WheelPicker(context);
        mWPSecond = new WheelPicker(context);
        mWPThird = new WheelPicker(context);

        initWheelPicker(mWPFirst, 1.0f);
        initWheelPicker(mWPSecond, 1.0f);
        initWheelPicker(mWPThird, 1.0f);
    }

    /**
     * 设置比重，比重则占得空间大
     *
     * @param wheelPicker
     * @param weight
     */
    private void initWheelPicker(WheelPicker wheelPicker, float weight) {
        mLayoutParams.weight = weight;
        wheelPicker.setItemTextSize(dip2px(mContext, ITEM_TEXT_SIZE));
        wheelPicker.setSelectedItemTextColor(Color.parseColor(SELECTED_ITEM_COLOR));
        wheelPicker.setCurved(true);
        wheelPicker.setLayoutParams(mLayoutParams);
        addView(wheelPicker);
    }

    /**
     * 设置列表控件的文字、间距和指示器样式
     *
     * @param wheelPicker
     */
    private void initWheelPicker(WheelPicker wheelPicker) {
        wheelPicker.setItemTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
        wheelPicker.setItemTextSize(CommonTools.dpToPx(20, mContext));
        wheelPicker.setItemSpace(CommonTools.dpToPx(14, mContext));
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(mContext, R.color.text_black));
        wheelPicker.setCurved(true);
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorSize(2);
        wheelPicker.setIndicatorColor(ContextCompat.getColor(mContext, R.color.line_gray));
    }

    /**
     * 给3个滑动列表添加选择监听
     */
    private void addListenerToWheelPicker() {
        mWPFirst.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Rebuilding the second and third columns first resets them to their top items, so
                // the report shows the new dependent values. For example, picking A reports A,
                // then the first key of A's inner map, then the first entry of that key's list.
                setSecondAndThirdData(getFirst());
                if (mListener != null) {
                    // Values are joined by single spaces: first X, second Y and third Z give "X Y
                    // Z".
                    mListener.onPickerSelected(WheelRelationPicker.this, getFirst() + " " + getSecond() + " " + getThird());
                }
            }
        });
        mWPSecond.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Only the third column is rebuilt; the first column stays as chosen.
                setThirdData(getSecond());
                if (mListener != null) {
                    mListener.onPickerSelected(WheelRelationPicker.this, getFirst() + " " + getSecond() + " " + getThird());
                }
            }
        });
        mWPThird.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (mListener != null) {
                    mListener.onPickerSelected(WheelRelationPicker.this, getFirst() + " " + getSecond() + " " + getThird());
                }
            }
        });
    }

    /**
     * 设置第二个和第三个数据
     *
     * @param first 需要知道第一个选择了的数据
     */
    private void setSecondAndThirdData(String first) {
        // 获取第一个单元选中的内容，以此来确定第二个关联数据
        secondData = firstData.get(first);
        // If first is not a key, secondData becomes null and keySet throws NullPointerException.
        // An empty inner map instead makes secondList.get(0) throw below.
        secondList.clear();
        for (String secondDatum : secondData.keySet()) {
            secondList.add(secondDatum);
        }
        mWPSecond.setData(secondList);
        // Resets the second wheel to its top item, so its position matches secondList.get(0),
        // which is handed on to setThirdData.
        mWPSecond.setSelectedItemPosition(0);
        setThirdData(secondList.get(0));
    }


    /**
     * 设置第三个单元数据
     *
     * @param second 需要知道第二个选择了的数据
     */
    private void setThirdData(String second) {
        // 获取第二个单元选中的内容，以此来确定第三个关联数据
        thirdList.clear();
        // When second is not a key, the list is taken from the item at the second wheel's current
        // position instead.
        if (secondData.containsKey(second)) {
            thirdList.addAll(secondData.get(second));
        } else {
            thirdList.addAll(secondData.get(secondList.get(mWPSecond.getCurrentItemPosition())));
        }
        mWPThird.setData(thirdList);
        // The third wheel is reset to its top item after every rebuild.
        mWPThird.setSelectedItemPosition(0);
    }

    @Override
    public String getFirst() {
        // Indexes the mirrored list by the wheel's position. Before setData the list is empty, so
        // get throws. The same holds for getSecond and getThird.
        return firstList.get(mWPFirst.getCurrentItemPosition());
    }

    @Override
    public String getSecond() {
        return secondList.get(mWPSecond.getCurrentItemPosition());
    }

    @Override
    public String getThird() {
        return thirdList.get(mWPThird.getCurrentItemPosition());
    }

    @Override
    public void hideThird() {
        // Removes the child at index 2 of this layout, following the child order of the inflated
        // view_wheel_relation_picker.
        removeViewAt(2);
    }

    @Override
    public void setOnPickerSelectedListener(OnPickerSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 设置第一列选中的项，第二列和第三列的数据随之更新。
     *
     * @param first 选中的名字
     */
    @Override
    public void setSelectedFirst(String first) {
        // An unknown name gives -1, which is passed to the wheel as is; setSecondAndThirdData then
        // looks up that unknown key in firstData.
        int position = firstList.indexOf(first);
        mWPFirst.setSelectedItemPosition(position);
        setSecondAndThirdData(first);
    }

    @Override
    public void setSelectedSecond(String second) {
        // Same pattern one column down. The third column is rebuilt for second, and setThirdData
        // falls back to the wheel's current item when second is not a key.
        int position = secondList.indexOf(second);
        mWPSecond.setSelectedItemPosition(position);
        setThirdData(second);
    }

    @Override
    public void setSelectedThird(String third) {
        // Only the third wheel's position changes. No other column is rebuilt and mListener is not
        // called here.
        int position = thirdList.indexOf(third);
        mWPThird.setSelectedItemPosition(position);
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating: 18dp at density 3.0 gives
        // 18 * 3 + 0.5 = 54.5, which becomes 54.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * WheelPicker是否循环滚动
     *
     * @param isCyclic true 是，false 否
     */
    public void setCyclic(boolean isCyclic) {
        mWPFirst.setCyclic(isCyclic);
        mWPSecond.setCyclic(isCyclic);
        mWPThird.setCyclic(isCyclic);
    }

    /**
     * 可见的item的数量
     *
     * @param count 可见的item数量
     */
    public void setVisibleItemCount(int count) {
        mWPFirst.setVisibleItemCount(count);
        mWPSecond.setVisibleItemCount(count);
        mWPThird.setVisibleItemCount(count);
    }

    /**
     * 设置单位
     *
     * @param sFirst  第一列的单位
     * @param sSecond 第二列的单位
     * @param sThird  第三列的单位
     */
    public void setUnit(String sFirst, String sSecond, String sThird) {
        unitFirst.setText(sFirst);
        unitSecond.setText(sSecond);
        unitThird.setText(sThird);
    }

    /**
     * Receives the three current values joined by single spaces each time any wheel reports a
     * selection.
     */
    public interface OnPickerSelectedListener {
        void onPickerSelected(WheelRelationPicker picker, String area);
    }
}
