/*
 * An Origin plus an int type; DbManager groups saved places by this type and treats places as
 * duplicates only within it.
 */
package net.dorlevik.etrip.dao.bean;

import net.dorlevik.etrip.vo.Origin;

/**
 * A place chosen before, kept per kind of choice (type = the choosing screen's request code).
 */
public class HistoryAddress extends Origin {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
