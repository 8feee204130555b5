// Stand-in for com.jude.rollviewpager (RollPagerView), not served here: the page indicator a RollPagerView shows over its pages.
package com.jude.rollviewpager;

public interface HintView {
    /** Builds the indicator for this many pages. */
    void initView(int length);

    /** Marks the page at this real position as current. */
    void setCurrent(int current);
}
