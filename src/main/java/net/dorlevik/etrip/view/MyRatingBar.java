/*
 * Builds a row of five star TextViews and keeps one count of how many are lit. A tap on a star
 * sets that count, recolours every star from it and then notifies the listener. The count starts
 * at 0 and changes only through taps.
 */
package net.dorlevik.etrip.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five tappable stars. Tapping star i (1-based) selects stars 1..i and reports i; 0 means none
 * selected yet.
 */
public class MyRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_SELECTED = Color.parseColor("#FFB400");
    private static final int COLOR_UNSELECTED = Color.parseColor("#CCCCCC");

    private int countSelected;
    private OnRatingChangeListener listener;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Horizontal padding of 4dp, converted to pixels for the current screen density and
        // applied to both sides of each star.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        for (int i = 1; i <= STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            star.setPadding(padding, 0, padding, 0);
            // Final copy of the loop index, so each click listener keeps its own 1-based star
            // number.
            final int count = i;
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(count);
                }
            });
            addView(star);
        }
        // Paints all five stars grey at the start, since countSelected is still 0.
        updateStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void select(int count) {
        // Tapping the star that is already selected sets the same count and still calls the
        // listener.
        countSelected = count;
        updateStars();
        if (listener != null) {
            listener.onChange(count);
        }
    }

    private void updateStars() {
        // Child i is star i+1, so with countSelected 3, children 0, 1 and 2 turn gold and 3 and 4
        // stay grey.
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < countSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }
}
