/*
 * Holds one serializable display tag: an id, a title, a checked flag and three drawable resource
 * ids for its background and side icons, all plain fields with getters and setters.
 */
package net.dorlevik.etrip.view.evaluationtag;

import java.io.Serializable;

/**
 * 标签实体类
 */

public class Tag implements Serializable{

    /**
     * A fixed version id keeps serialized tags readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 2684657309332033242L;
    private int id;
    private String title;

    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * These resource ids stay 0 until a setter assigns them.
     */
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Leaves title null, every id 0 and isChecked false until setters run.
     */
    public Tag() { }
}
