package com.borland.dx.dataset;

/**
 * Stand-in for the outside com.borland.dx data set library: a filter's answer for one row, which
 * is shown only when add() is called.
 */
public class RowFilterResponse {

    boolean added;

    public void add() {
        added = true;
    }
}
