/*
 * Lays out tag CheckBoxes in wrapping rows, like words in a paragraph, and mirrors each box's
 * checked state back into its Tag. setTags() rebuilds every child from the list. onMeasure() and
 * onLayout() walk the children with the same wrapping rule, so the measured size matches where the
 * children are placed. Children marked GONE take no space in either pass.
 */
package net.dorlevik.etrip.view.evaluationtag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

/**
 * Shows each Tag as a CheckBox, laid out left to right and wrapped onto new lines. Checking a
 * tag stores the state in the Tag and tells the listener.
 */
public class TagListView extends ViewGroup {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(CheckBox tagView, Tag tag);
    }

    private final int spacing;
    private OnTagCheckedChangedListener listener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 8dp in pixels, used both between tags on a line and between lines.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
    }

    /**
     * Replaces the shown tags. With checkable false the tags are shown but can't be toggled.
     */
    public void setTags(List<Tag> tags, boolean checkable) {
        removeAllViews();
        for (Tag tag : tags) {
            addView(createTagView(tag, checkable));
        }
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.listener = listener;
    }

    private CheckBox createTagView(final Tag tag, boolean checkable) {
        CheckBox tagView = new CheckBox(getContext());
        tagView.setText(tag.getTitle());
        // Each box starts from the Tag's current checked value.
        tagView.setChecked(tag.isChecked());
        // With checkable false the box doesn't respond to taps as a click, so the user can't
        // toggle it.
        tagView.setClickable(checkable);
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Tag is updated before the listener runs, so the listener reads the new state
                // from the Tag.
                tag.setChecked(isChecked);
                listener.onTagCheckedChanged((CheckBox) buttonView, tag);
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit (UNSPECIFIED), every child fits on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the specs, so with a bounded width a
            // child is measured at most as wide as the space inside the padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child starts a new line only when the current line already holds something and the
            // gap plus the child would overflow, so a child wider than maxWidth still gets a line
            // of its own. Example: with maxWidth 300, spacing 8 and widths 120, 120, 100, the line
            // grows to 120 and then 248, and 248 + 8 + 100 = 356 > 300 sends the third child down.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last line's height, which the loop adds only when a later child wraps.
        totalHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure: x already includes the gap after the previous child, so x +
            // w > maxRight matches lineWidth + spacing + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
