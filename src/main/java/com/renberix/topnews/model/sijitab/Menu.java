/*
 * Pairs a display name with an int type fixed at construction. Both fields are private and have no
 * setters, so a Menu never changes once built.
 */
package com.renberix.topnews.model.sijitab;

import java.io.Serializable;

/**
 * A sub-list of a food category. type 0 is 最新, 1 最热, 2 专题. Serializable: it is passed in a
 * Bundle.
 */
public class Menu implements Serializable {
    private String name;
    private int type;

    public Menu(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
