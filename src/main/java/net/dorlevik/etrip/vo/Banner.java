/*
 * Immutable holder of one drawable resource id, set in the constructor and only read afterwards.
 */
package net.dorlevik.etrip.vo;

/**
 * One picture of the home screen's banner carousel.
 */
public class Banner {

    // drawable resource id
    private int drawableId;

    public Banner(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
