package com.borland.dx.dataset;

import java.util.EventObject;

/**
 * Stand-in for the outside com.borland.dx data set library: the data set whose rows changed.
 */
public class DataChangeEvent extends EventObject {

    public DataChangeEvent(DataSet source) {
        super(source);
    }
}
