// Stand-in for com.jude.rollviewpager (RollPagerView), not served here: a row of dots, the current one drawn with the focus icon.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class IconHintView extends LinearLayout implements HintView {

    private final int focusRes;
    private final int normalRes;
    private final int size;

    /** size: the dot's width and height in px; 0 or less keeps the icons' own size. */
    public IconHintView(Context context, int focusRes, int normalRes, int size) {
        super(context);
        this.focusRes = focusRes;
        this.normalRes = normalRes;
        this.size = size;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length) {
        removeAllViews();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            int side = size > 0 ? size : LayoutParams.WRAP_CONTENT;
            LayoutParams lp = new LayoutParams(side, side);
            lp.setMargins(gap, 0, gap, 0);
            dot.setImageDrawable(ContextCompat.getDrawable(getContext(), normalRes));
            addView(dot, lp);
        }
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), i == current ? focusRes : normalRes));
        }
    }
}
