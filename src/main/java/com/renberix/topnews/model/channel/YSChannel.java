/*
 * category_id and category_name come from the channel data; isFixed and select are booleans that
 * start false.
 */
package com.renberix.topnews.model.channel;

import java.io.Serializable;

/**
 * A news or food channel (tab). isFixed and select are local flags: a fixed channel cannot be
 * moved, select marks the current channel in the channel grid.
 */
public class YSChannel implements Serializable {
    /**
     * Read through getCategory_id and getCategory_name; both are null when the data lacks them.
     */
    public String category_id;
    public String category_name;
    public boolean isFixed;
    public boolean select;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
