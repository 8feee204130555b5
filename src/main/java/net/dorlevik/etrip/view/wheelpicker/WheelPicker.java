/*
 * Draws a list as a vertical wheel around selectedPosition and turns drags into selection changes.
 * A drag only sets dragOffset, which onDraw() uses to slide the rows. On lift, the offset is
 * rounded to whole rows, the position moves (wrapped when cyclic, clamped otherwise) and the
 * offset returns to 0. Size comes from the widest item text and from visibleItemCount rows of
 * itemHeight(). The curved and atmospheric flags change only how rows are drawn.
 */
package net.dorlevik.etrip.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (shown by their toString()). The selected item sits in the middle;
 * dragging up or down moves the selection by one item per item height, and the listener hears
 * the new item when the finger lifts. setSelectedItemPosition() moves the wheel without telling
 * the listener.
 */
public class WheelPicker extends View implements IWheelPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Raw List: items can be of any type and are drawn through String.valueOf.
     */
    private List data = new ArrayList();
    private int selectedPosition;
    private int visibleItemCount = 7;
    private int itemTextSize;
    private int itemTextColor = Color.parseColor("#888888");
    private int selectedItemTextColor = Color.parseColor("#333333");
    private int itemSpace;
    private boolean indicator;
    private int indicatorSize = 1;
    private int indicatorColor = Color.parseColor("#DDDDDD");
    private boolean cyclic;
    private boolean curved;
    private boolean atmospheric;
    private OnItemSelectedListener listener;

    private float downY;
    /**
     * Finger travel in pixels since ACTION_DOWN; a positive value means dragged down, toward
     * earlier items.
     */
    private float dragOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list is kept, not copied: a caller that changes it calls setData again.
     */
    public void setData(List data) {
        this.data = data;
        // A shorter list clamps the selection to its last item, or to 0 when empty: position 30
        // with a new 28-item list becomes 27.
        if (selectedPosition >= this.data.size()) {
            selectedPosition = Math.max(0, this.data.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    @Override
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    @Override
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    private int itemHeight() {
        // Row pitch in pixels; at 2 pixels per sp and per dp, the defaults give 36 + 24 = 60.
        return itemTextSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        // The width is the widest item's text plus one itemSpace and the padding; the height fits
        // exactly visibleItemCount rows.
        int width = (int) Math.ceil(textWidth) + itemSpace + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        if (indicator) {
            paint.setColor(indicatorColor);
            // Two bars, each indicatorSize thick, sit just outside the middle row: one ends at its
            // top edge and the other starts at its bottom edge.
            canvas.drawRect(0, centerY - itemHeight / 2f - indicatorSize, getWidth(), centerY - itemHeight / 2f, paint);
            canvas.drawRect(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f + indicatorSize, paint);
        }
        int size = data.size();
        if (size == 0) {
            return;
        }
        // Draws one row beyond half the visible count on each side, so rows sliding in during a
        // drag already appear: with 7 visible, k runs from -4 to 4.
        int half = visibleItemCount / 2 + 1;
        // The distance from the middle to the wheel's edge: 3.5 rows when 7 are visible.
        float radius = visibleItemCount * itemHeight / 2f;
        // While dragging, the item nearest the middle is selectedPosition - shift.
        int shift = Math.round(dragOffset / itemHeight);
        // With itemHeight 60 and dragOffset 80, shift is 1 and rest is 20, so every row is drawn
        // one index earlier and 20 pixels lower.
        float rest = dragOffset - shift * itemHeight;
        for (int k = -half; k <= half; k++) {
            int index = selectedPosition - shift + k;
            if (cyclic) {
                // The double modulo keeps negative indexes in range: with size 10, -2 becomes 8.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float offset = k * itemHeight + rest;
            float textSize = itemTextSize;
            float y = centerY + offset;
            if (curved) {
                // Items lie on a drum seen from the front: further ones shrink and crowd together.
                double angle = offset / radius;
                // Rows a quarter turn or more from the front would face sideways or away, so they
                // are skipped.
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                // At an offset equal to radius, the angle is 1 radian, so the text shrinks to
                // about cos(0.6) ≈ 0.83 of its size and y lands about 0.84 radius from the middle.
                textSize *= (float) Math.cos(angle * 0.6);
                y = centerY + (float) (radius * Math.sin(angle));
            } else if (Math.abs(offset) > radius) {
                continue;
            }
            paint.setTextSize(textSize);
            // Only the row within half a row of the middle gets the selected colour; during a
            // drag, that is the row nearest the centre.
            paint.setColor(Math.abs(offset) < itemHeight / 2f ? selectedItemTextColor : itemTextColor);
            if (atmospheric) {
                // setColor resets alpha for each row, and this then fades it linearly from 255 at
                // the middle to 51 at radius and beyond.
                paint.setAlpha((int) (255 * (1f - Math.min(1f, Math.abs(offset) / radius) * 0.8f)));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent (negative) plus descent centres the glyphs on y instead
            // of putting the baseline there.
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // Ignores gestures on an empty wheel, which also keeps the size modulo below away from
            // zero.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over a vertical drag that starts on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel puts the wheel back without changing the selection or calling the
                // listener.
                dragOffset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Dragging up moves to later items: a drag of -100 with itemHeight 60 gives
                // round(1.67) = 2 steps.
                int steps = Math.round(-dragOffset / itemHeight());
                dragOffset = 0;
                int size = data.size();
                int target = selectedPosition + steps;
                if (cyclic) {
                    target = ((target % size) + size) % size;
                } else {
                    // Non-cyclic targets stop at the ends: from position 1, steps of -3 end at 0.
                    target = Math.max(0, Math.min(size - 1, target));
                }
                // A drag that rounds to zero steps, or is clamped back to the same position,
                // reports nothing.
                if (target != selectedPosition) {
                    selectedPosition = target;
                    listener.onItemSelected(this, data.get(target), target);
                }
                invalidate();
                break;
        }
        // Returns true so the later events of the same gesture keep arriving here.
        return true;
    }
}
