/*
 * Clips all drawing, background included, to a circle centred in the view, rebuilt on every draw
 * so it follows size changes.
 */
package net.dorlevik.etrip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds; background and image are
 * both clipped, so avatars set either way come out round.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side: a 200 by 100 view gets a circle of radius 50
        // centred at (100, 50).
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f,
                Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
