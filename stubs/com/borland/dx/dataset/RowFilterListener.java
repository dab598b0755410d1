package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the outside com.borland.dx data set library: decides which rows a data set shows.
 */
public interface RowFilterListener extends EventListener {

    void filterRow(ReadRow row, RowFilterResponse response);
}
