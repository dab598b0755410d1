package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Stand-in for the outside com.borland.dx data set library: validate runs before a value is
 * stored (the old value still readable), changed after.
 */
public interface ColumnChangeListener extends EventListener {

    void changed(DataSet dataSet, Column column, Variant value);

    void validate(DataSet dataSet, Column column, Variant value) throws Exception, DataSetException;
}
