// Stand-in for com.jude.rollviewpager (RollPagerView), not served here: a FrameLayout holding a ViewPager with a page indicator at its bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private HintView hintView;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realPosition(position));
                }
            }
        });
    }

    /** hintView must be a View. */
    public void setHintView(HintView hintView) {
        this.hintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView((View) hintView, lp);
        refreshHint();
    }

    /** A LoopPagerAdapter starts in the middle of its range so it can be swiped both ways. */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter && realCount() > 1) {
            int start = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(start - start % realCount(), false);
        }
        refreshHint();
    }

    /** Rebuilds the indicator for the adapter's pages and marks the current one. */
    public void refreshHint() {
        if (hintView != null) {
            hintView.initView(realCount());
            hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private int realPosition(int position) {
        int count = realCount();
        return count == 0 ? 0 : position % count;
    }
}
